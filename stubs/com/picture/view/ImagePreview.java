package com.picture.view;

import android.content.Context;
import android.content.Intent;

import com.picture.bean.ImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the image preview library: set the images and the first one to show, then start()
 * opens ImagePreviewActivity, a full-screen pager over them.
 */
public class ImagePreview {

    /**
     * Which copy of an image to load. Default loads each image's url.
     */
    public enum LoadStrategy {
        Default
    }

    private static ImagePreview instance;

    public Context context;
    public List<ImageInfo> imageInfoList = new ArrayList<>();
    public int index;
    public LoadStrategy loadStrategy = LoadStrategy.Default;

    public static synchronized ImagePreview getInstance() {
        if (instance == null) {
            instance = new ImagePreview();
        }
        return instance;
    }

    public ImagePreview setContext(Context context) {
        this.context = context;
        return this;
    }

    public ImagePreview setImageInfoList(List<ImageInfo> imageInfoList) {
        this.imageInfoList = imageInfoList != null ? imageInfoList : new ArrayList<ImageInfo>();
        return this;
    }

    public ImagePreview setIndex(int index) {
        this.index = index;
        return this;
    }

    public ImagePreview setLoadStrategy(LoadStrategy loadStrategy) {
        this.loadStrategy = loadStrategy;
        return this;
    }

    public List<ImageInfo> getImageInfoList() {
        return imageInfoList;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Opens the preview screen; needs a context and at least one image.
     */
    public void start() {
        if (context == null || imageInfoList.isEmpty()) {
            return;
        }
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
