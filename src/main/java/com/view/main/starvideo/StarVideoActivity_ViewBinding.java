/*
 * Binds thirty-five views of the video screen to StarVideoActivity's public fields, looking up
 * each by resource id in the given source view and casting it to the field's type. unbind nulls
 * the same thirty-five fields and forgets the target, so the binding works once and a second
 * unbind throws. Some field names differ from their ids, so the id, not the field name, must match
 * the layout.
 */
package com.view.main.starvideo;

import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.dev.customv.view.LoadingView;
import com.dev.customv.view.RoundImageView;

/**
 * target is the only state; it is non-null from construction until the first unbind.
 */
public class StarVideoActivity_ViewBinding implements Unbinder {
    public StarVideoActivity target;

    /**
     * Lookups run in order. The first missing id or wrong type throws IllegalStateException naming
     * the field, which leaves the fields above it set and those below it unset.
     */
    public StarVideoActivity_ViewBinding(StarVideoActivity target, View source) {
        this.target = target;

        // Unlike on the intro and notice screens, the back control here is bound as a
        // RelativeLayout, so a Button with this id in the layout would fail the cast.
        target.public_left_back_btn = Utils.findRequiredViewAsType(source, R.id.public_left_back_btn, "field 'public_left_back_btn'", RelativeLayout.class);
        target.text_title_content = Utils.findRequiredViewAsType(source, R.id.text_title_content, "field 'text_title_content'", TextView.class);
        target.public_right_btn = Utils.findRequiredViewAsType(source, R.id.public_right_btn, "field 'public_right_btn'", Button.class);
        target.refushvideo_btn = Utils.findRequiredViewAsType(source, R.id.refushvideo_btn, "field 'refushvideo_btn'", ImageButton.class);
        // Its id must equal the id the layout gives this view.
        target.cover_imageView = Utils.findRequiredViewAsType(source, R.id.cover_imageView, "field 'cover_imageView'", ImageView.class);
        target.person_info_relative = Utils.findRequiredViewAsType(source, R.id.person_info_relative, "field 'person_info_relative'", RelativeLayout.class);
        target.name_textView = Utils.findRequiredViewAsType(source, R.id.name_textView, "field 'name_textView'", TextView.class);
        // The layout must declare RoundImageView or a subclass here, or the cast fails.
        target.user_head_image = Utils.findRequiredViewAsType(source, R.id.user_head_image, "field 'user_head_image'", RoundImageView.class);
        target.user_head_bg_ring = Utils.findRequiredViewAsType(source, R.id.user_head_bg_ring, "field 'user_head_bg_ring'", ImageView.class);
        target.user_IDAUTO_image = Utils.findRequiredViewAsType(source, R.id.user_IDAUTO_image, "field 'user_IDAUTO_image'", ImageView.class);
        target.tag_name_textView = Utils.findRequiredViewAsType(source, R.id.tag_name_textView, "field 'tag_name_textView'", TextView.class);
        target.star_box_frame = Utils.findRequiredViewAsType(source, R.id.star_box_frame, "field 'star_box_frame'", FrameLayout.class);
        // user_info_liner is a FrameLayout and userInfo_liner a LinearLayout; the two names differ
        // only in case and point at different ids.
        target.user_info_liner = Utils.findRequiredViewAsType(source, R.id.user_info_liner, "field 'user_info_liner'", FrameLayout.class);
        target.userInfo_liner = Utils.findRequiredViewAsType(source, R.id.userInfo_liner, "field 'userInfo_liner'", LinearLayout.class);
        target.bottom_line = Utils.findRequiredViewAsType(source, R.id.bottom_line, "field 'bottom_line'", LinearLayout.class);
        target.open_camera = Utils.findRequiredViewAsType(source, R.id.open_camera, "field 'open_camera'", ImageButton.class);
        target.video_play_liner = Utils.findRequiredViewAsType(source, R.id.video_play_liner, "field 'video_play_liner'", LinearLayout.class);
        target.video_btn_imageView = Utils.findRequiredViewAsType(source, R.id.video_btn_imageView, "field 'video_btn_imageView'", ImageView.class);
        target.video_email_btn = Utils.findRequiredViewAsType(source, R.id.video_email_btn, "field 'video_email_btn'", RelativeLayout.class);
        target.video_email_image = Utils.findRequiredViewAsType(source, R.id.video_email_image, "field 'video_email_image'", ImageView.class);
        target.like_imageView = Utils.findRequiredViewAsType(source, R.id.like_imageView, "field 'like_imageView'", ImageButton.class);
        // This is the same id name as on the intro screen, but it is looked up only within this
        // screen's source view.
        target.animation_view = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'animation_view'", LottieAnimationView.class);
        target.load_img_progress = Utils.findRequiredViewAsType(source, R.id.load_img_progress, "field 'load_img_progress'", ProgressBar.class);
        target.star_unread_tv = Utils.findRequiredViewAsType(source, R.id.star_unread_tv, "field 'star_unread_tv'", TextView.class);
        // A second SurfaceView besides the player surfaces on other
        // screens.
        target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceView, "field 'mSurfaceView'", SurfaceView.class);
        // As with mSurfaceView, the field name differs from its id, here loading_view; the quoted
        // text only names the field in error messages.
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
        target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
        // The guide views through to the end are required like the rest, so a layout without them
        // cannot be bound.
        target.guide_relative = Utils.findRequiredViewAsType(source, R.id.guide_relative, "field 'guide_relative'", RelativeLayout.class);
        target.guide_top_img = Utils.findRequiredViewAsType(source, R.id.guide_top_img, "field 'guide_top_img'", ImageView.class);
        target.guide_img = Utils.findRequiredViewAsType(source, R.id.guide_img, "field 'guide_img'", ImageView.class);
        target.guide_tile_tips = Utils.findRequiredViewAsType(source, R.id.guide_tile_tips, "field 'guide_tile_tips'", TextView.class);
        target.guide_content_tips = Utils.findRequiredViewAsType(source, R.id.guide_content_tips, "field 'guide_content_tips'", TextView.class);
        target.video_title = Utils.findRequiredViewAsType(source, R.id.video_title, "field 'video_title'", TextView.class);
        target.video_record_guide_relative = Utils.findRequiredViewAsType(source, R.id.video_record_guide_relative, "field 'video_record_guide_relative'", RelativeLayout.class);
        target.video_like_guide_relative = Utils.findRequiredViewAsType(source, R.id.video_like_guide_relative, "field 'video_like_guide_relative'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        StarVideoActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fields are nulled in the order they were bound; after this the activity's view fields
        // are null and must not be used.
        target.public_left_back_btn = null;
        target.text_title_content = null;
        target.public_right_btn = null;
        target.refushvideo_btn = null;
        target.cover_imageView = null;
        target.person_info_relative = null;
        target.name_textView = null;
        target.user_head_image = null;
        target.user_head_bg_ring = null;
        target.user_IDAUTO_image = null;
        target.tag_name_textView = null;
        target.star_box_frame = null;
        target.user_info_liner = null;
        target.userInfo_liner = null;
        target.bottom_line = null;
        target.open_camera = null;
        target.video_play_liner = null;
        target.video_btn_imageView = null;
        target.video_email_btn = null;
        target.video_email_image = null;
        target.like_imageView = null;
        target.animation_view = null;
        target.load_img_progress = null;
        target.star_unread_tv = null;
        target.mSurfaceView = null;
        target.mLoadingView = null;
        target.rl = null;
        target.guide_relative = null;
        target.guide_top_img = null;
        target.guide_img = null;
        target.guide_tile_tips = null;
        target.guide_content_tips = null;
        target.video_title = null;
        target.video_record_guide_relative = null;
        target.video_like_guide_relative = null;
    }
}
