/*
 * Shows a list screen whose title, top banner and list fragment depend on the integer "type"
 * extra, with the banner shown while the account's vip status is "0". deaultDataInit reads
 * listType; initContentView sets the layout, binds views and calls viewInit, which calls
 * initFragments to add one MoveItemFragment to move_frame. That fragment reports a like count
 * through a listener, which rewrites the banner texts and stores heartCount. The click listener
 * later reads heartCount to choose between a prompt dialog and opening the order page directly.
 * Both paths start the order page with request code 1008, and onActivityResult uses that code to
 * reload moveFragment.
 */
package com.view.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dev.baseClass.BaseActivity;
import com.dev.baseClass.CustomClickListener;
import com.view.main.movefagment.MoveItemFragment;
import com.view.mine.OrderActivity;

import app.chat.list.PromptDialog;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

public class HeartMoreListActivity extends BaseActivity {
	@BindView(R.id.public_left_back_btn)
	public Button public_left_back_btn;
	@BindView(R.id.text_title_content)
	public TextView text_title_content;
	@BindView(R.id.search_img_btn)
	public ImageButton search_img_btn;
	@BindView(R.id.tv_my_crush)
	public TextView tv_my_crush;
	@BindView(R.id.tv_my_heart)
	public TextView tv_my_heart;
	@BindView(R.id.ll_move_top_view)
	public RelativeLayout ll_move_top_view;
	@BindView(R.id.btn_action_vip)
	public Button btn_action_vip;
	@BindView(R.id.tv_top_no_vip_name)
	public TextView tv_top_no_vip_name;
	@BindView(R.id.tv_top_no_vip_content)
	public TextView tv_top_no_vip_content;
	@BindView(R.id.tv_heart_no_vip_count)
	public TextView tv_heart_no_vip_count;
	@BindView(R.id.ll_top_btn)
	public LinearLayout ll_top_btn;
	@BindView(R.id.iv_top_bg)
	public ImageView iv_top_bg;
	/**
	 * Header panel, looked up by findViewById in initContentView rather than bound, and handed to
	 * cqNav for its top background.
	 */
	public LinearLayout topLayout;
	
	public int tabType = 1; // 1: tv_my_crush tab, 2: tv_my_heart tab
	/**
	 * The type-1 fragment, kept as a field so onActivityResult can reload it; initFragments builds
	 * it even when listType selects the other fragment.
	 */
	public MoveItemFragment moveFragment;
	public int currentIndex; // index in fragments of the fragment currently shown
	public int listType; // from the "type" extra
	public int heartCount; // count last reported by moveFragment
	/**
	 * Tab fragments indexed by showFragment: the crush tab asks for index 0 and the heart tab for
	 * index 1.
	 */
	public Fragment[] fragments;

    @Override
    public void deaultDataInit() {
        super.deaultDataInit();
		// parseInt throws NumberFormatException when the extra is null or not a decimal integer; 1
		// selects the crush title and fragment, any other value the heart ones.
		listType = Integer.parseInt(getStringExtra("type"));
    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        // The layout must be set before findViewById and ButterKnife.bind, which both look up
        // views in it.
        setContentView(R.layout.activity_heart_more_list);
		topLayout = findViewById(R.id.head_panel);
		cqNav.accTopViewsetStatusStyleResource(topLayout, R.drawable.default_top_bg);
        cqNav.setStatusBarFullTransparent();
        cqNav.setFitSystemWindow(false);
        getSwipeBackLayout().setSwipeEnabled(true, 0);
        setSoftInputMode();
        setStatus(true);
        // Binding fills the @BindView fields, so it has to come before viewInit, which reads them.
        ButterKnife.bind(this);
        viewInit();
    }

    /**
     * Reloads the list when coming back from the order page (request code 1008) as a VIP.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1008 matches the request code of both order-page launches below; the reload is skipped
        // while the status is still "0", the value that also keeps the banner visible.
        if (requestCode == 1008) {
        	if (!acc.getVipStatus().equals("0")) {
        		moveFragment.reloadData();
        	}
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Routing Back through the back button's click runs the same exit as a tap
                // (setAminStyle(1), then backHistory); returning true keeps the default handling
                // from running.
                public_left_back_btn.performClick();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

	@Override
	public void onResume() {
		super.onResume();
		// Re-checked on each resume, so the banner follows a status change made on the order page;
		// when listType is not 1 the banner is never shown. The banner's click listener is
		// attached only here.
		if (listType == 1) {
			if (acc.getVipStatus().equals("0")) {
				ll_move_top_view.setVisibility(View.VISIBLE);
				ll_move_top_view.setOnClickListener(clickListener);
			} else {
				ll_move_top_view.setVisibility(View.GONE);
			}
		} else {
			ll_move_top_view.setVisibility(View.GONE);
		}
		
	}

    @Override
    public void swipFinishResult() {
        super.swipFinishResult();
        // A swipe-back ends in the same back-button path as the Back key.
        public_left_back_btn.performClick();
    }

    public final void viewInit() {
		iv_top_bg.setAlpha(1);
		iv_top_bg.setBackground(getResources().getDrawable(R.drawable.heart_top_bg));
		tv_top_no_vip_name.setTextColor(getResources().getColor(R.color.heart_top_name));
		tv_top_no_vip_content.setTextColor(getResources().getColor(R.color.heart_top_content));
		ll_top_btn.setVisibility(View.GONE);
        text_title_content.setText(listType == 1 ? R.string.my_crush : R.string.my_heart);
        text_title_content.setVisibility(View.VISIBLE);
        public_left_back_btn.setOnClickListener(clickListener);
		search_img_btn.setImageResource(R.mipmap.heart_search_icon);
		search_img_btn.setOnClickListener(clickListener);
		tv_my_crush.setOnClickListener(clickListener);
		tv_my_heart.setOnClickListener(clickListener);
		btn_action_vip.setOnClickListener(clickListener);
		// Decides by vip status alone; onResume also requires listType 1.
		if (acc.getVipStatus().equals("0")) {
			ll_move_top_view.setVisibility(View.VISIBLE);
		} else {
			ll_move_top_view.setVisibility(View.GONE);
		}
		initFragments();
	}
	
	// Creates both list fragments and adds the one matching listType
	public final void initFragments() {
		// Type 1 is kept in moveFragment; the type-2 fragment exists only in this local and, when
		// listType is not 1, in the transaction below.
		moveFragment = new MoveItemFragment(1);
		MoveItemFragment loveFragment = new MoveItemFragment(2);
        // With tabType at its initial 1, only moveFragment gets a count listener and loveFragment
        // reports to nothing.
        if (tabType == 1) {
        	moveFragment.setLikeCountListener(new MoveItemFragment.LikeCountListener() {
				
				@Override
				public void onLikeCountChanged(String count) {
					// Stored for the click listener: a count above 0 makes a banner tap open the
					// prompt dialog instead of the order page.
					heartCount = Integer.parseInt(count) ;
					// Counts of 10 or more get a plus sign: "3" shows 3, "12" shows 12+. parseInt
					// throws on a non-numeric string.
					if (heartCount >= 10) {
						tv_heart_no_vip_count.setText(heartCount + "+");
					} else {
						tv_heart_no_vip_count.setText("" + heartCount);
					}
					// A positive count fills the name line with the same formatted count and
					// labels the button immediately_unlock; zero or less uses user_low_text,
					// user_up_vip_text and open_vip.
					if (heartCount > 0) {
						tv_top_no_vip_name.setText(String.format(mContext.getResources().getString(R.string.have_user_heart_text), heartCount >= 10 ? heartCount + "+" : "" + heartCount));
						tv_top_no_vip_content.setText(mContext.getResources().getString(R.string.heart_user_text));
						btn_action_vip.setText(mContext.getResources().getString(R.string.immediately_unlock));
					} else {
						tv_top_no_vip_name.setText(mContext.getResources().getString(R.string.user_low_text));
						tv_top_no_vip_content.setText(mContext.getResources().getString(R.string.user_up_vip_text));
						btn_action_vip.setText(mContext.getResources().getString(R.string.open_vip));
					}

				}
			});
		} else {
			loveFragment.setLikeCountListener(new MoveItemFragment.LikeCountListener() {
				
				@Override
				public void onLikeCountChanged(String count) {
					// Same display rules as the listener above, but the count is not stored in
					// heartCount, so banner taps keep going by moveFragment's last value.
					int count_type = Integer.parseInt(count);
					if (count_type >= 10) {
						tv_heart_no_vip_count.setText(count_type + "+");
					} else {
						tv_heart_no_vip_count.setText("" + count_type);
					}
					if (count_type > 0) {
						tv_top_no_vip_name.setText(String.format(mContext.getResources().getString(R.string.have_user_heart_text), count_type >= 10 ? count_type + "+" : "" + count_type));
						tv_top_no_vip_content.setText(mContext.getResources().getString(R.string.heart_user_text));
						btn_action_vip.setText(mContext.getResources().getString(R.string.immediately_unlock));
					} else {
						tv_top_no_vip_name.setText(mContext.getResources().getString(R.string.user_low_text));
						tv_top_no_vip_content.setText(mContext.getResources().getString(R.string.user_up_vip_text));
						btn_action_vip.setText(mContext.getResources().getString(R.string.open_vip));
					}

				}

			});
		}
		
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// Only the fragment for listType is added. commitAllowingStateLoss does not throw if the
		// activity state was already saved, but the add may then be lost on restore.
		transaction.add(R.id.move_frame, listType == 1 ? moveFragment : loveFragment).commitAllowingStateLoss();
	}


	/**
	 * Hides the current fragment and shows the one at index.
	 * @param index
	 */
	public final void showFragment(int index) {
		// currentIndex starts at 0, so calling with 0 before any switch does nothing.
		if (currentIndex == index) {
			return ;
		}
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		// A fragment is added on its first show and afterwards only hidden and shown, so it keeps
		// its view and state between tab switches.
		fragmentTransaction.hide(fragments[currentIndex]);
		if (!fragments[index].isAdded()) {
			fragmentTransaction.add(R.id.move_frame, fragments[index]);
            fragmentTransaction.show(fragments[index]);
		} else {
			fragmentTransaction.show(fragments[index]);
		}
		fragmentTransaction.commit();
		// Updated after the commit, so the next call hides the fragment just shown.
		currentIndex = index;
	}
	// Receives message 20057 from the prompt dialog and opens the order page
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 20057 is the code passed to promptDialog.showState in the click listener; this
			// branch repeats the direct order-page launch there, with type "11" and request code
			// 1008.
			if(msg.what == 20057) {
				getExtraMap().clear();
				extraMap.put("type", "11");
				setAminStyle(0);
				skip_classView(OrderActivity.class, extraMap, false, 1008);
			}
		}
	};
	public CustomClickListener clickListener = new CustomClickListener() {
        @Override
        public void onFastClick(View v) {

        }

		@Override
		public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.btn_action_vip:
                case R.id.ll_move_top_view:
					// heartCount of 0 or less, which is also its value before any count arrives,
					// goes straight to the order page. Otherwise a PromptDialog gets this class's
					// handler, which does the same launch when it receives 20057.
					if (heartCount <= 0) {
						getExtraMap().clear();
						extraMap.put("type", "11");
						setAminStyle(0);
						skip_classView(OrderActivity.class, extraMap, false, 1008);
					} else {
						PromptDialog promptDialog = new PromptDialog(HeartMoreListActivity.this, handler);
						promptDialog.show();
						promptDialog.showState(20057, mContext.getResources().getString(R.string.user_heart_list_dialog_text));
					}

                    break;
                case R.id.public_left_back_btn:
                	setAminStyle(1);
                    backHistory(0, true, false, extraMap);
                    break;
				case R.id.tv_my_crush:
					tabType = 1;
					showFragment(0);
					// Unlike onResume, this ignores listType and goes by vip status alone.
					if (acc.getVipStatus().equals("0")) {
						ll_move_top_view.setVisibility(View.VISIBLE);
					} else {
						ll_move_top_view.setVisibility(View.GONE);
					}
					updateTabStyle(tv_my_crush, tv_my_heart);
					break;
				case R.id.tv_my_heart:
					tabType = 2;
					showFragment(1);
					// The heart tab never shows the banner.
					ll_move_top_view.setVisibility(View.GONE);
					updateTabStyle(tv_my_heart, tv_my_crush);
					break;
				
			}
		}
	};
	
	// Marks tab_on as selected and tab_off as unselected
	public void updateTabStyle(TextView tab_on, TextView tab_off) {
		// The bottom compound drawable serves as the tab underline; passing null for the other
		// sides removes any left, top or right drawable.
		tab_on.setCompoundDrawablesWithIntrinsicBounds(null, null, null, ContextCompat.getDrawable(mContext, R.drawable.tab_line_selected));
		tab_on.setTextColor(ContextCompat.getColor(mContext, R.color.heart_tab_selected));
		tab_on.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		tab_off.setCompoundDrawablesWithIntrinsicBounds(null, null, null, ContextCompat.getDrawable(mContext, R.drawable.tab_line_normal));
		tab_off.setTextColor(ContextCompat.getColor(mContext, R.color.heart_tab_normal));
		tab_off.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
	}
}
