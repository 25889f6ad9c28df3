/*
 * Lets the user crop an image that arrives through the "path" extra, then returns the saved crop
 * to the previous screen. initContentView loads the image into one of two ClipImageLayout views,
 * chosen by clipType, and hides the other. A path containing "http" is loaded through Glide; any
 * other path is read as a local file. The clip button or the right title button crops on a worker
 * thread, saves the result and posts message 2000 to messageHandler. That message triggers the
 * back button, which returns imagePath and clipType with result code 10026.
 */
package com.view.main.mainpage;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dev.baseClass.BaseActivity;
import com.view.main.clipheadphoto.clip.ClipImageLayout;

import app.upload.ImageBlurUtils;
import app.upload.UploadHelper;
import app.user.UserSession;
import app.ui.ToastUtil;
import app.util.LogUtil;
import app.common.util.StringUtils;

import java.io.File;

public class ClipActivity extends BaseActivity {

  @BindView(R.id.text_title_content)
  public TextView text_title_content;//标题

  @BindView(R.id.public_left_back_btn)
  public Button public_left_back_btn;//返回按钮

  @BindView(R.id.public_right_btn)
  public Button public_right_btn;//右侧按钮

  /**
   * Glide loads the remote image into this placeholder view; it is hidden once a bitmap is ready
   * or a local file is found.
   */
  public ImageView imageView;
  public ClipImageLayout clipLayoutFirst;
  public ClipImageLayout clipLayoutSecond;

  /**
   * Holds the source path or URL at first and, after a crop, the path from
   * ImageBlurUtils.saveBitmap; the back button sends whatever it holds at that moment.
   */
  public String imagePath;
  /**
   * Read from the "type" extra. It picks which layer shows the image and which layer is
   * clipped.
   */
  public int clipType = 0;//0-使用第一个剪切图层 其他-使用第二个剪切图层

  /**
   * Created with messageHandler, whose cases 10000 and 10001 handle upload results.
   */
  public UploadHelper uploader;

  /**
   * Shared by the back button, the title's right button and the clip button, which are told apart
   * by view id.
   */
  public View.OnClickListener onCLickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      int i = view.getId();
      if (i == R.id.public_left_back_btn) {
        // The map is cleared first so that only "path" and "type" go back with result code 10026.
        getExtraMap().clear();
        extraMap.put("path", ClipActivity.this.imagePath);
        extraMap.put("type", ClipActivity.this.clipType);
        setAminStyle(1);
        backHistory(10026, true, false, extraMap);
      } else if (i == R.id.clip || i == R.id.public_right_btn) {
        try {
          showMbProgress();
          // Clipping and saving run off the UI thread. messageHandler runs its messages on the
          // thread that created it, so the view work in case 2000 happens on the UI thread.
          new Thread(new Runnable() {
            @Override
            public void run() {
              Bitmap bitmap = null;
              // Clips the same layer that initContentView made visible for this clipType.
              if (ClipActivity.this.clipType == 0) {
                bitmap = ClipActivity.this.clipLayoutFirst.clip();
              } else {
                bitmap = ClipActivity.this.clipLayoutSecond.clip();
              }
              // Overwrites imagePath with the saved crop, so the back button returns the new file
              // instead of the original.
              imagePath = ImageBlurUtils.saveBitmap(bitmap, "tempImg");
              messageHandler.sendEmptyMessage(2000);
            }
          }).start();
        } catch (Exception e) {
          e.printStackTrace();
          dissMbProgress();
        }

      }
    }
  };

  @Override
  public void deaultDataInit() {
    super.deaultDataInit();
    // Integer.parseInt throws NumberFormatException if the extra is not a whole number; a missing
    // extra falls back to "0", the first layer.
    this.clipType = Integer.parseInt(getStringExtra("type", "0"));
    uploader = new UploadHelper(mContext, messageHandler);
  }

  @Override
  public void initContentView(Bundle savedInstanceState) {
    super.initContentView(savedInstanceState);
    setContentView(R.layout.clip_main_activity);
    LinearLayout layout = (LinearLayout) findViewById(R.id.top_relative);
    cqNav.accTopViewsetStatusStyle(layout, getResources().getColor(R.color.black));
    cqNav.setStatusBarFullTransparent();
    cqNav.setFitSystemWindow(false);
    getSwipeBackLayout().setSwipeEnabled(false, 0);
    setSoftInputMode();
    // Binding comes after setContentView so that the annotated views exist in the inflated layout.
    ButterKnife.bind(this);

    text_title_content.setText(R.string.photo_clip_title);
    text_title_content.setVisibility(View.VISIBLE);
    public_right_btn.setVisibility(View.VISIBLE);
    this.public_left_back_btn.setOnClickListener(onCLickListener);
    this.public_right_btn.setOnClickListener(onCLickListener);
    imageView = (ImageView) findViewById(R.id.clip_loading);
    this.clipLayoutFirst = ((ClipImageLayout) findViewById(R.id.clipImg));
    this.clipLayoutSecond = ((ClipImageLayout) findViewById(R.id.clipImgTwo));
    Button clipbutton = (Button) findViewById(R.id.clip);//剪切按钮
    clipbutton.setOnClickListener(onCLickListener);
    this.imagePath = this.getIntent().getStringExtra("path");//网络地址或本地路径

    // A path containing "http" anywhere is treated as remote; "https" also contains "http", so the
    // first test matches nothing the second does not.
    if (this.imagePath.contains("https") || this.imagePath.contains("http")) {
      RequestOptions requestOptions = new RequestOptions()
          .diskCacheStrategy(DiskCacheStrategy.ALL)
          .placeholder(R.drawable.head_background)
          .fallback(R.drawable.head_background)
          .error(R.drawable.head_background);
      Glide.with(app.getApplicationContext())
          .asBitmap()
          .load(this.imagePath)
          .listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object o, Target<Bitmap> target, boolean b) {
              // Returning true tells Glide the failure is handled, so Glide does not set the error
              // drawable on imageView. The placeholder stays and neither clip layer receives a
              // bitmap.
              return true;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object o, Target<Bitmap> target, DataSource dataSource, boolean b) {
              try {
                imageView.setVisibility(View.GONE);
                LogUtil.debug("resource===", imagePath + "==" + resource.getWidth());
                // Scales the download to the screen size held by app before handing it to the clip
                // layer; scaleBitmap decides when the bitmap is left as it is.
                Bitmap newImg = scaleBitmap(resource, app.phoneResolution_w, app.phoneResolution_h);
                if (clipType == 0) {
                  clipLayoutSecond.setVisibility(View.GONE);
                  clipLayoutFirst.setVisibility(View.VISIBLE);
                  clipLayoutFirst.setBitmap(newImg);
                } else {
                  clipLayoutFirst.setVisibility(View.GONE);
                  clipLayoutSecond.setVisibility(View.VISIBLE);
                  clipLayoutSecond.setBitmap(newImg);
                }

              } catch (Exception e) {
                e.printStackTrace();
              }
              // Returning false lets Glide still deliver the bitmap to imageView, which was hidden
              // just above.
              return false;
            }
          }).apply(requestOptions).into(imageView);
    } else {
      // An empty path or a missing file shows the same failure toast as a bitmap that fails to
      // decode.
      if (!TextUtils.isEmpty(this.imagePath) && new File(this.imagePath).exists()) {
        imageView.setVisibility(View.GONE);
        Bitmap bitmap = ImageBlurUtils.loadBitmap(this.imagePath);//加载剪辑原图
        if (bitmap != null) {
          if (clipType == 0) {
            clipLayoutSecond.setVisibility(View.GONE);
            clipLayoutFirst.setVisibility(View.VISIBLE);
            clipLayoutFirst.setBitmap(bitmap);
          } else {
            clipLayoutFirst.setVisibility(View.GONE);
            clipLayoutSecond.setVisibility(View.VISIBLE);
            clipLayoutSecond.setBitmap(bitmap);
          }
        } else {
          Toast.makeText(this, mContext.getResources().getString(R.string.pick_img_fail), Toast.LENGTH_SHORT).show();
        }
      } else {
        Toast.makeText(this, mContext.getResources().getString(R.string.pick_img_fail), Toast.LENGTH_SHORT).show();
      }
    }
  }

  /**
   * Returns origin unchanged when its height is at most newHeight; width is not checked. Otherwise
   * both sides are scaled by the smaller factor, so the picture keeps its shape within newWidth x
   * newHeight. For example, 1000x3000 into 720x1280 uses about 0.427 for both.
   */
  public Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
    int width = origin.getWidth();
    int height = origin.getHeight();
    if (height <= newHeight) {
      LogUtil.debug("小于原图" + newHeight, "===" + height);
      return origin;
    } else {
      LogUtil.debug("图片大于手机分辨率" + newHeight, "===" + height);
    }
    Matrix matrix = new Matrix();
    float scaleWidth = ((float) newWidth) / width;
    float scaleHeight = ((float) newHeight) / height;
    float scale = Math.min(scaleWidth, scaleHeight);
    matrix.postScale(scale, scale);// 使用后乘
    // Filtering is on, which smooths the downscaled pixels; in the example above the new bitmap is
    // about 427x1280.
    return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
  }

  /**
   * Dispatches on msg.what. This class itself sends only 2000; 10000 and 10001 reach it through
   * whoever holds this handler.
   */
  public Handler messageHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case 10000://监听上传
          dissMbProgress();
          String headimgUrl = (String) msg.obj;
          if (!StringUtils.isEmpty(headimgUrl)) {
            // msg.obj is split on ";": for "abc;.jpg", headimg is "abc", fileType is ".jpg" and
            // the stored URL becomes "abc.jpg".
            String headimg = headimgUrl.split(";")[0];
            String fileType = headimgUrl.split(";")[1];
            headimgUrl = headimg + fileType;
            // The joined URL is stored in the session before the head image upload is requested
            // with the same file type.
            UserSession.getInstance().setHeadImgUrl(headimgUrl);
            uploader.uploadHeadImg(UserSession.getInstance().getUserId(), fileType);

          } else {
            ToastUtil.showBottom(mContext, "上传失败", 1);
          }
          break;
        case 2000://剪切图片已保存
          // Reuses the back button's listener, so the saved crop path is returned exactly as on a
          // manual back press.
          public_left_back_btn.performClick();
          dissMbProgress();
          break;
        case 10001://监听上传错误
          ToastUtil.showBottom(mContext, "上传失败", 1);
          dissMbProgress();
          break;
      }
    }
  };

}
