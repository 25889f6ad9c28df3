/*
 * Assigns MainActivity's view fields from views found under a root view, and sets them back to
 * null on unbind. Each constructor line looks up one layout id, casts the view to the stated class
 * and stores it in the named field. unbind can run only once and afterwards drops its reference to
 * the activity. The fields cover a view pager and a bottom bar of five items, each with a layout
 * and a radio button. They also cover two unread-count text views and a set of guide layouts,
 * images and text views.
 */
package com.view.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dev.customv.view.CustomeViewPager;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Held only between construction and unbind; it is null afterwards, which is how unbind
     * detects a repeated call.
     */
    public MainActivity target;

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;
        // Field names differ from ids here and below, for example viewPager for main_view_pager.
        // Renaming an id in the layout means changing only the id argument. The quoted string
        // names the field, not the id, in the exception thrown when the view is missing or of
        // another class.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.main_view_pager, "field 'viewPager'", CustomeViewPager.class);
        target.main_bottom_bar = Utils.findRequiredViewAsType(source, R.id.main_bottom_bar, "field 'main_bottom_bar'", FrameLayout.class);
        target.main_bottom_relative = Utils.findRequiredViewAsType(source, R.id.main_bottom_relative, "field 'main_bottom_relative'", RelativeLayout.class);
        // The five bottom items map by id suffix. main_bottom_item_home gives home_liner and the
        // matching _cb id gives home_rb, and likewise for msg, person, star and mine.
        target.home_liner = Utils.findRequiredViewAsType(source, R.id.main_bottom_item_home, "field 'home_liner'", LinearLayout.class);
        target.msg_liner = Utils.findRequiredViewAsType(source, R.id.main_bottom_item_msg, "field 'msg_liner'", LinearLayout.class);
        target.person_liner = Utils.findRequiredViewAsType(source, R.id.main_bottom_item_person, "field 'person_liner'", LinearLayout.class);
        target.star_liner = Utils.findRequiredViewAsType(source, R.id.main_bottom_item_star, "field 'star_liner'", LinearLayout.class);
        target.mine_liner = Utils.findRequiredViewAsType(source, R.id.main_bottom_item_mine, "field 'mine_liner'", LinearLayout.class);
        target.home_rb = Utils.findRequiredViewAsType(source, R.id.main_bottom_item_home_cb, "field 'home_rb'", RadioButton.class);
        target.msg_rb = Utils.findRequiredViewAsType(source, R.id.main_bottom_item_msg_cb, "field 'msg_rb'", RadioButton.class);
        target.person_rb = Utils.findRequiredViewAsType(source, R.id.main_bottom_item_person_cb, "field 'person_rb'", RadioButton.class);
        target.star_rb = Utils.findRequiredViewAsType(source, R.id.main_bottom_item_star_cb, "field 'star_rb'", RadioButton.class);
        target.mine_rb = Utils.findRequiredViewAsType(source, R.id.main_bottom_item_mine_cb, "field 'mine_rb'", RadioButton.class);
        // Only the msg and star items have unread-count views.
        target.msg_unread_tv = Utils.findRequiredViewAsType(source, R.id.main_bottom_item_msg_unread_tv, "field 'msg_unread_tv'", TextView.class);
        target.star_unread_tv = Utils.findRequiredViewAsType(source, R.id.main_bottom_item_star_unread_tv, "field 'star_unread_tv'", TextView.class);
     
        // The id ends in home_image_view, but the view is stored as home_star_imageView.
        target.home_star_imageView = Utils.findRequiredViewAsType(source, R.id.main_bottom_item_home_image_view, "field 'home_star_imageView'", ImageView.class);
        // From here to the end each field has the same name as its id, so the quoted string and
        // the id agree.
        target.content_lienr = Utils.findRequiredViewAsType(source, R.id.content_lienr, "field 'content_lienr'", LinearLayout.class);
        target.guide_relative = Utils.findRequiredViewAsType(source, R.id.guide_relative, "field 'guide_relative'", RelativeLayout.class);
        target.like_guide_relative = Utils.findRequiredViewAsType(source, R.id.like_guide_relative, "field 'like_guide_relative'", RelativeLayout.class);
        target.video_guide_relative = Utils.findRequiredViewAsType(source, R.id.video_guide_relative, "field 'video_guide_relative'", RelativeLayout.class);
        target.person_guide_relative = Utils.findRequiredViewAsType(source, R.id.person_guide_relative, "field 'person_guide_relative'", RelativeLayout.class);
        target.mine_guide_relative = Utils.findRequiredViewAsType(source, R.id.mine_guide_relative, "field 'mine_guide_relative'", RelativeLayout.class);
        target.home_wallet_guide_relative = Utils.findRequiredViewAsType(source, R.id.home_wallet_guide_relative, "field 'home_wallet_guide_relative'", RelativeLayout.class);
        target.wallet_content_lienr = Utils.findRequiredViewAsType(source, R.id.wallet_content_lienr, "field 'wallet_content_lienr'", LinearLayout.class);
        target.home_vip_guide_relative = Utils.findRequiredViewAsType(source, R.id.home_vip_guide_relative, "field 'home_vip_guide_relative'", RelativeLayout.class);
        target.home_vip_content_lienr = Utils.findRequiredViewAsType(source, R.id.home_vip_content_lienr, "field 'home_vip_content_lienr'", LinearLayout.class);
        target.home_intimacy_guide_relative = Utils.findRequiredViewAsType(source, R.id.home_intimacy_guide_relative, "field 'home_intimacy_guide_relative'", RelativeLayout.class);
        target.intimacy_content_lienr = Utils.findRequiredViewAsType(source, R.id.intimacy_content_lienr, "field 'intimacy_content_lienr'", LinearLayout.class);
        target.person_top_guide_relative = Utils.findRequiredViewAsType(source, R.id.person_top_guide_relative, "field 'person_top_guide_relative'", RelativeLayout.class);
        target.guide_top_img = Utils.findRequiredViewAsType(source, R.id.guide_top_img, "field 'guide_top_img'", ImageView.class);
        target.guide_img = Utils.findRequiredViewAsType(source, R.id.guide_img, "field 'guide_img'", ImageView.class);
        target.guide_tile_tips = Utils.findRequiredViewAsType(source, R.id.guide_tile_tips, "field 'guide_tile_tips'", TextView.class);
        target.guide_content_tips = Utils.findRequiredViewAsType(source, R.id.guide_content_tips, "field 'guide_content_tips'", TextView.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A second call fails here, because the first one set target to null before clearing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is cleared here, so none of them keeps a view after
        // unbind; a field added above needs a matching line here.
        target.viewPager = null;
        target.main_bottom_bar = null;
        target.main_bottom_relative = null;
        target.home_liner = null;
        target.msg_liner = null;
        target.person_liner = null;
        target.star_liner = null;
        target.mine_liner = null;
        target.home_rb = null;
        target.msg_rb = null;
        target.person_rb = null;
        target.star_rb = null;
        target.mine_rb = null;
        target.msg_unread_tv = null;
        target.star_unread_tv = null;
        target.home_star_imageView = null;
        target.content_lienr = null;
        target.guide_relative = null;
        target.like_guide_relative = null;
        target.video_guide_relative = null;
        target.person_guide_relative = null;
        target.mine_guide_relative = null;
        target.home_wallet_guide_relative = null;
        target.wallet_content_lienr = null;
        target.home_vip_guide_relative = null;
        target.home_vip_content_lienr = null;
        target.home_intimacy_guide_relative = null;
        target.intimacy_content_lienr = null;
        target.person_top_guide_relative = null;
        target.guide_top_img = null;
        target.guide_img = null;
        target.guide_tile_tips = null;
        target.guide_content_tips = null;
    }
}
