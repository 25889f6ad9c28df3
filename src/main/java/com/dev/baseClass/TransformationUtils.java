/*
 * Glide target that shows the loaded bitmap and sets the view's height so the image keeps its
 * aspect ratio at the view's current width. The width is read when the bitmap arrives, so a view
 * that has not been measured gets height 0.
 */
package com.dev.baseClass;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

public class TransformationUtils extends ImageViewTarget<Bitmap> {

    private ImageView target ;

    public TransformationUtils(ImageView target) {
        super(target);
        this.target = target ;
    }

    @Override
    public void setResource(Bitmap resource) {
        view.setImageBitmap(resource);
        int height = resource.getHeight();
        int width = resource.getWidth();
        // The 0.1 factors cancel out. For example, view width 1080 and bitmap 540×300 give v1 =
        // 108, v2 = 54, v3 = 2, and a height of 600.
        double v = 0.1;
        float v1 = (float) (v * target.getWidth());
        float v2 = (float) (v * width);
        float v3 = (v1 / v2);
        //按照控件宽度与图片宽度的比例计算控件高度
        int realHeight = (int) (height * v3);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        params.height = realHeight;
        target.setLayoutParams(params);
    }
}
