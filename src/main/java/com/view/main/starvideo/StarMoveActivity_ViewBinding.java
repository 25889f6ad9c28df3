/*
 * Binds the intro screen's seven views to StarMoveActivity's fields and clears them on unbind. The
 * constructor looks each view up in source by id and casts it to the field's type. unbind nulls
 * the same seven fields and forgets the target, so a second call throws.
 */
package com.view.main.starvideo;

import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

public class StarMoveActivity_ViewBinding implements Unbinder {
    public StarMoveActivity target;

    /**
     * source must contain every id; a missing view or a wrong type makes findRequiredViewAsType
     * throw IllegalStateException naming the field.
     */
    public StarMoveActivity_ViewBinding(StarMoveActivity target, View source) {
        this.target = target;

        target.public_left_back_btn = Utils.findRequiredViewAsType(source, R.id.public_left_back_btn, "field 'public_left_back_btn'", Button.class);
        target.text_title_content = Utils.findRequiredViewAsType(source, R.id.text_title_content, "field 'text_title_content'", TextView.class);
        target.public_right_btn = Utils.findRequiredViewAsType(source, R.id.public_right_btn, "field 'public_right_btn'", Button.class);
        target.amrp_surfaceview = Utils.findRequiredViewAsType(source, R.id.amrp_surfaceview, "field 'amrp_surfaceview'", SurfaceView.class);
        target.video_fristcover_imageView = Utils.findRequiredViewAsType(source, R.id.video_fristcover_imageView, "field 'video_fristcover_imageView'", ImageView.class);
        // The layout must use LottieAnimationView under this id, because StarMoveActivity calls
        // play, pause and cancel on it.
        target.animation_view = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'animation_view'", LottieAnimationView.class);
        target.enter_btn = Utils.findRequiredViewAsType(source, R.id.enter_btn, "field 'enter_btn'", Button.class);
    }

    @Override
    public void unbind() {
        StarMoveActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so a later unbind fails at the check above.
        this.target = null;

        target.public_left_back_btn = null;
        target.text_title_content = null;
        target.public_right_btn = null;
        target.amrp_surfaceview = null;
        target.video_fristcover_imageView = null;
        target.animation_view = null;
        target.enter_btn = null;
    }
}
