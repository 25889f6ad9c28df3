/*
 * Shows one image, loaded with Glide from the "topUrl" extra, under a title bar with a back
 * button. deaultDataInit reads the extra. initContentView then finds the views and either loads
 * the image or, when there is no usable link, hides the image view and shows a no-data panel. The
 * back button, the back key and a completed swipe all leave through the same click handler with
 * RESULT_OK and no extras.
 */
package com.view.personorder;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dev.baseClass.BaseActivity;
import com.dev.baseClass.CustomClickListener;

import app.common.util.StringUtils;

/**
 * The picture behind the personal-posts banner ("topUrl"), at full width in a scrolling page.
 */
public class PersonOrderImgDetailsActivity extends BaseActivity {
    public Button public_left_back_btn;
    public TextView text_title_content;
    public ImageView detailImage;
    public LinearLayout no_data_liner;
    public ImageView nodata_imgView;
    public TextView nodata_textView;

    /**
     * Set in deaultDataInit and read in initContentView, which relies on deaultDataInit having run
     * first.
     */
    public String topUrl;

    public CustomClickListener clickListener = new CustomClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v.getId() == R.id.public_left_back_btn) {
                getExtraMap().clear();
                setAminStyle(1);
                backHistory(Activity.RESULT_OK, true, false, extraMap);
            }
        }

        @Override
        public void onFastClick(View v) {
        }
    };

    @Override
    public void deaultDataInit() {
        super.deaultDataInit();
        topUrl = getStringExtra("topUrl");
    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        setContentView(R.layout.activity_person_order_img_details);
        cqNav.setStatusBarFullTransparent();
        cqNav.setFitSystemWindow(false);
        getSwipeBackLayout().setSwipeEnabled(true, 0);
        setStatus(true);

        // Views are looked up by id here directly; each must exist in
        // activity_person_order_img_details, or findViewById returns null and the calls below
        // fail.
        public_left_back_btn = (Button) findViewById(R.id.public_left_back_btn);
        text_title_content = (TextView) findViewById(R.id.text_title_content);
        detailImage = (ImageView) findViewById(R.id.detail_image);
        no_data_liner = (LinearLayout) findViewById(R.id.no_data_liner);
        nodata_imgView = (ImageView) findViewById(R.id.nodata_imgView);
        nodata_textView = (TextView) findViewById(R.id.nodata_textView);

        text_title_content.setText(R.string.title_personal_order);
        text_title_content.setVisibility(View.VISIBLE);
        public_left_back_btn.setOnClickListener(clickListener);

        // The caller sends "null" when the banner had no link.
        if (StringUtils.isEmpty(topUrl) || topUrl.equals("null")) {
            detailImage.setVisibility(View.GONE);
            no_data_liner.setVisibility(View.VISIBLE);
            nodata_imgView.setImageResource(R.drawable.view_nodata_hint);
            nodata_textView.setText(R.string.hint_nodata);
            return;
        }
        // With a link, the no-data panel is hidden and the image takes its place.
        no_data_liner.setVisibility(View.GONE);
        // The same placeholder drawable stands in while loading and when loading fails, so a
        // broken link never brings up the no-data panel. ALL keeps both the source and the resized
        // images in the disk cache.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.csc_big_placehoder)
                .error(R.drawable.csc_big_placehoder);
        Glide.with(mContext).load(topUrl).apply(options).into(detailImage);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key and goes through the back button's click, so the result sent back
        // is the same as for a tap.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            public_left_back_btn.performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void swipFinishResult() {
        super.swipFinishResult();
        public_left_back_btn.performClick();
    }
}
