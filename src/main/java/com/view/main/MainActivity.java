/*
 * Runs the main tab screen a user reaches after login: a ViewPager holds five fragment pages, and
 * bottom tab buttons drive it. Tab clicks choose a page. Page changes recolor the tabs and start
 * first-run guide overlays. During setup a push client starts, a repeating task binds the push
 * registration id to the user through a PostRequst, and the chat client logs in once user config
 * has loaded. Replies come back to the UI thread through two Handlers: mainHandler takes push-bind
 * results, refresh flags and server error codes, and navHandler takes link and push navigation.
 * Launch intents, push extras and activity results are routed to fragments or other screens by
 * numeric type codes.
 */
package com.view.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.WelreRen.RmEvent;
import com.ZenraVo.FileDb;
import com.ZenraVo.IMMessage;
import com.dev.baseClass.BaseActivity;
import com.dev.baseClass.DownApk;
import com.dev.baseClass.FreamentAdapter;
import com.dev.baseClass.PublicHandler;
import com.dev.baseClass.RichsmileyApp;
import com.dev.customv.view.CustomeViewPager;
import com.dev.jpush.JPush;
import com.http.requstData.PostRequst;
import com.toolkit.toolkit.json.CommonConvert;
import com.view.loading.SplashScreenActivity;
import com.view.main.notfaction.SystemNoticeActivity;
import com.view.mine.MyWallet.MyWalletActivity;
import com.view.mine.OrderActivity;
import com.view.mine.myProp.MyPropActiviry;
import com.view.mine.order.MineOderActivity;
import com.view.personorder.PersonOrderFragment;

import app.oss.LocalCache;
import app.user.UserSession;
import app.chat.ImClient;
import app.chat.ImManager;
import app.video.cache.NotifyStateManager;
import app.video.cache.VideoCacheManager;
import app.ui.ToastUtil;
import app.util.LogUtil;
import app.common.util.StringUtils;
import app.home.AppUpdater;
import app.home.HomeFragment;
import app.home.MessageListFragment;
import app.home.MineFragment;
import app.home.StarSkyFragment;
import app.home.StarVideoDialog;
import app.userconfig.UserConfigLoader;
import app.dialog2.LinkHandler;
import app.notify.Alerts;
import app.notify.PermissionDialog;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

import lib.json.JsonObjectWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 主界面
 */
public class MainActivity extends BaseActivity {

	/**
	 * 重试次数
	 */
	public int retryCount;

	/**
	 * Set by setBottomBarHidden. While it is true, the back key asks personOrderFragment to leave
	 * fullscreen instead of exiting the app.
	 */
	public boolean bottomBarHidden;
	@BindView(R.id.video_guide_relative)
	public RelativeLayout video_guide_relative;
	@BindView(R.id.main_bottom_item_star_cb)
	public RadioButton star_rb;
	@BindView(R.id.main_bottom_item_msg_cb)
	public RadioButton msg_rb;
	@BindView(R.id.main_bottom_item_home_cb)
	public RadioButton home_rb;
	@BindView(R.id.like_guide_relative)
	public RelativeLayout like_guide_relative;

	/**
	 * Recorded by showLikeGuideAt. While it is non-null, showGuideIfAnchored (called from onResume
	 * and from mainHandler message 201) runs the like guide chain again.
	 */
	public View guideAnchorView;
	/**
	 * Read and set only in mainHandler's expired-session branch. Once it is true, later
	 * expired-session codes are ignored, so only one toast and one delayed splash jump are
	 * scheduled.
	 */
	public boolean guideShowing;
	@BindView(R.id.main_bottom_item_mine)
	public LinearLayout mine_liner;
	@BindView(R.id.main_bottom_item_person)
	public LinearLayout person_liner;
	@BindView(R.id.main_bottom_item_msg)
	public LinearLayout msg_liner;
	@BindView(R.id.main_bottom_item_star)
	public LinearLayout star_liner;
	@BindView(R.id.main_bottom_item_home)
	public LinearLayout home_liner;
	@BindView(R.id.person_guide_relative)
	public RelativeLayout person_guide_relative;
	@BindView(R.id.person_top_guide_relative)
	public RelativeLayout person_top_guide_relative;
	@BindView(R.id.home_intimacy_guide_relative)
	public RelativeLayout home_intimacy_guide_relative;
	@BindView(R.id.mine_guide_relative)
	public RelativeLayout mine_guide_relative;
	@BindView(R.id.home_vip_guide_relative)
	public RelativeLayout home_vip_guide_relative;
	@BindView(R.id.home_wallet_guide_relative)
	public RelativeLayout home_wallet_guide_relative;
	@BindView(R.id.main_bottom_bar)
	public FrameLayout main_bottom_bar;
	@BindView(R.id.main_bottom_relative)
	public RelativeLayout main_bottom_relative;
	@BindView(R.id.main_bottom_item_person_cb)
	public RadioButton person_rb;
	@BindView(R.id.main_bottom_item_mine_cb)
	public RadioButton mine_rb;
	@BindView(R.id.guide_content_tips)
	public TextView guide_content_tips;
	@BindView(R.id.guide_img)
	public ImageView guide_img;
	@BindView(R.id.guide_relative)
	public RelativeLayout guide_relative;
	@BindView(R.id.guide_tile_tips)
	public TextView guide_tile_tips;
	@BindView(R.id.guide_top_img)
	public ImageView guide_top_img;
	
	/**
	 * Index of the page last reported to onPageSelected. showGuide("like") draws the first like
	 * overlay only while this is 0.
	 */
	public int currentPage = 0;
	/**
	 * ARGB text colors that updateTabSelection applies. The person tab's one-second reset also
	 * uses unselectedColor.
	 */
	public int selectedColor = 0xFF542B9D;
	public int unselectedColor = 0xFF323232;
	@BindView(R.id.content_lienr)
	public LinearLayout content_lienr;
	@BindView(R.id.intimacy_content_lienr)
	public LinearLayout intimacy_content_lienr;
	@BindView(R.id.home_vip_content_lienr)
	public LinearLayout home_vip_content_lienr;
	@BindView(R.id.main_bottom_item_home_image_view)
	public ImageView home_star_imageView;
	@BindView(R.id.wallet_content_lienr)
	public LinearLayout wallet_content_lienr;
	@BindView(R.id.main_view_pager)
	public CustomeViewPager viewPager;
	/**
	 * Created lazily in bindJpushRegistration and reused on later runs. It is built with
	 * mainHandler, so its replies are handled there.
	 */
	public PostRequst postRequest;
	/**
	 * Push registration id last read in bindJpushRegistration. mainHandler case 100 stores this
	 * value for the current uid when the bind reply has status 10000.
	 */
	public String registrationId;
	/**
	 * Entry i is checked and colored when page i is selected. The list order is home, msg, person,
	 * star, mine, so person_rb pairs with the StarSkyFragment page (2) and star_rb with
	 * PersonOrderFragment (3).
	 */
	public List<RadioButton> tabButtons;
	/**
	 * Pages in fixed order: 0 home, 1 message, 2 StarSkyFragment, 3 PersonOrderFragment, 4 mine.
	 * Every page index used in this class refers to this order.
	 */
	public List<Fragment> fragments;
	public JPush jpush;
	public FreamentAdapter pagerAdapter;
	/**
	 * Built in initTabs with navHandler. onMessage calls requestPushAction on it for pushes whose
	 * msg_type is "3".
	 */
	public StarVideoDialog messageManager;
	/**
	 * Reports its results to navHandler. handleJpushExtra uses it for msg_type "7" to request the
	 * person info for to_uid.
	 */
	public LinkHandler friendManager;
	public PersonOrderFragment personOrderFragment;
	/**
	 * Set to true when mainHandler receives what 200.
	 */
	public boolean needRefresh;
	/**验证token返回码状态*/
	public String checkUserResult = "0", pageStart = "0";
	/**
	 * Previous account uid, taken from the start intent or from a 1002 result. It is sent with the
	 * registration id in the push bind request.
	 */
	public String lastUid = "";


	/**
	 * initTabs below fills tabButtons and reads pageStart, and both are set in deaultDataInit, so
	 * that method must already have run when this one executes.
	 */
	@Override
	public void initContentView(Bundle savedInstanceState) {
		super.initContentView(savedInstanceState);	
		setContentView(R.layout.activity_main);
		getSwipeBackLayout().setSwipeEnabled(false, 0);
		setSoftInputMode();
		setStatus(true);
		// Binding must happen before initTabs, which dereferences the bound tab views and
		// viewPager.
		ButterKnife.bind(this);
		initTabs();
		// Routes the launching intent the same way onNewIntent does, passing false as the
		// new-instance flag.
		handleIntent(false, getIntent());
	}

	@Override
	public void deaultDataInit() {
		super.deaultDataInit();
		permissionRequestV2(this);
		checkUserResult=getStringExtra("checkUserSuccess");
		lastUid = getStringExtra("last_uid");
		pageStart = getStringExtra("pageStart", "0");
		// A missing checkUserSuccess resets both values, so lastUid is kept only when the caller
		// also passed the check result.
		if(StringUtils.isEmpty(checkUserResult)){
			checkUserResult = "0";
			lastUid = "";
		}
		tabButtons = new ArrayList<RadioButton>();
		jpush = new JPush(mContext);
		jpush.init();
		JPush.isOpen=true;
		jpush.start();
		jpush.setOnJPushOnListener(jpushListener);
		// Runs once, one second after setup. Unless UserSession reports update state 1, an
		// AppUpdater is created with this activity and mainHandler. The removeCallbacks call only
		// drops any pending copy of this runnable.
		mainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(UserSession.getInstance().getUpdateState()!=1){
					new AppUpdater(MainActivity.this, mainHandler, false);
					mainHandler.removeCallbacks(this);
				}
			}
		}, 1000);
		// Starts the 30-second bind loop right away and initializes the chat client. onRegistered
		// calls this again once the push client has an id.
		startRefresh();
		PublicHandler.getIntences().setHandler(mainHandler);
		friendManager = new LinkHandler(this);
		friendManager.setHandler(navHandler);
	}
	@BindView(R.id.main_bottom_item_star_unread_tv)
	public TextView star_unread_tv;
	/**
	 * A count of 0 hides the badge. Above 99 the badge shows "99+" on the wide background, and
	 * otherwise the number on the normal background: 150 gives "99+", 7 gives "7". A negative
	 * count takes the number branch.
	 */
	public void updateStarBadge(final int unreadCount) {
		if (null == star_unread_tv)return;
		if (0 == unreadCount) {
			star_unread_tv.setVisibility(View.GONE);
			return;
		}
		star_unread_tv.setVisibility(View.VISIBLE);
		star_unread_tv.setText(String.valueOf(unreadCount));
		if (unreadCount>99){
			star_unread_tv.setBackgroundResource(R.drawable.unread_badge_wide_bg);
			star_unread_tv.setText("99+");
		}else {
			star_unread_tv.setBackgroundResource(R.drawable.unread_badge_bg);
			star_unread_tv.setText(String.valueOf(unreadCount));
		}
	}
	/**
	 * Title layout last passed to one of the setTopBarStyle variants. setBottomBarHidden changes
	 * the bars only after this has been set.
	 */
	public LinearLayout topBarView;
	/**
	 * Stores the fragment's title layout, gives it the default top background over a fully
	 * transparent status bar that does not fit system windows, and calls setStatus(true). Any
	 * exception is printed and swallowed, so a failed style leaves the bar as it was.
	 */
	public void setTopBarStyle(final LinearLayout cs_ll) {
		try {
			topBarView = cs_ll;
			cqNav.accTopViewsetStatusStyleResource(cs_ll, R.drawable.default_top_bg);
			cqNav.setStatusBarFullTransparent();
			cqNav.setFitSystemWindow(false);
			setStatus(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 设置透明状态栏
	 *
	 * @param cs_ll
	 *            设置Title布局
	 * @param darkMode
	 *            传给setStatus的状态栏样式
	 */
	public void setTopBarStyleWithStatus(final LinearLayout cs_ll, boolean darkMode) {
		try {
			// Same steps as setTopBarStyle, except the caller chooses the setStatus flag instead
			// of always passing true.
			topBarView = cs_ll;
			cqNav.accTopViewsetStatusStyleResource(cs_ll, R.drawable.default_top_bg);
			cqNav.setStatusBarFullTransparent();
			cqNav.setFitSystemWindow(false);
			setStatus(darkMode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Same steps as setTopBarStyle, but the title background, status bar and divider resources
	 * come from the caller.
	 */
	public void setTopBarResStyle(final LinearLayout cs_ll, int titleBgColorId,int statusBarColorId,int lineColorId) {
		try {
			topBarView = cs_ll;
			cqNav.accTopViewsetStatusStyleResource(cs_ll, titleBgColorId,statusBarColorId,lineColorId);
			cqNav.setStatusBarFullTransparent();
			cqNav.setFitSystemWindow(false);
			setStatus(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 跳转链接处理
	 */
	public Handler navHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// what 100 carries a JSON reply whose msg is toasted unless status is 10000. 2000
			// carries text split on ';'. 2001 opens OrderActivity with type "11" and request code
			// 1008. 2002 opens the wallet screen.
			switch (msg.what) {
				case 100: {
					String result = msg.obj.toString();
					try {
						JsonObjectWrapper jsonObject = new JsonObjectWrapper(result);
						CommonConvert convert = new CommonConvert(jsonObject);
						int status = convert.getInt("status");
						String message = convert.getString("msg");
						if (status != 10000) {
							ToastUtil.showBottom(mContext, message, 1);
						}
					} catch (JSONException e3) {
						e3.printStackTrace();
					}
				}
				break;
				case 2000: {
					final String cIntent = msg.obj.toString();
					// The payload must contain at least two ';'-separated parts. The first two are
					// passed to the star-sky page together with source "0".
					videoFragment.jumpToStarMoveWithPush("0", cIntent.split(";")[0], cIntent.split(";")[1]);
				}
				break;
				case 2001: {
					getExtraMap().put("type", "11");
					skip_classView(OrderActivity.class, getExtraMap(), false, 1008);
				}
				break;
				case 2002: {
					skip_classView(MyWalletActivity.class, getExtraMap(), false, -1);
				}
				break;
				default:
					break;
			}
		}};
	public void initTabs() {
		// A limit of 4 with five pages keeps every page alive once it has been created, so
		// switching tabs does not rebuild fragments.
		viewPager.setOffscreenPageLimit(4);
		fragments = new ArrayList<>();
		pagerAdapter = new FreamentAdapter(getSupportFragmentManager());
		homeFragment = new HomeFragment();
		fragments.add(homeFragment);
		messageFragment = new MessageListFragment();
		fragments.add(messageFragment);
		videoFragment = new StarSkyFragment();
		fragments.add(videoFragment);
		personOrderFragment = new PersonOrderFragment();
		fragments.add(personOrderFragment);
		mineFragment = new MineFragment();
		fragments.add(mineFragment);
		pagerAdapter.setListData(fragments);
		viewPager.setAdapter(pagerAdapter);
		// Order matters: updateTabSelection uses each button's position in this list as a page
		// index.
		tabButtons.add(home_rb);
		tabButtons.add(msg_rb);
		tabButtons.add(person_rb);
		tabButtons.add(star_rb);
		tabButtons.add(mine_rb);
		home_liner.setOnClickListener(tabClickListener);
		home_rb.setOnClickListener(tabClickListener);
		msg_liner.setOnClickListener(tabClickListener);
		msg_rb.setOnClickListener(tabClickListener);
		person_liner.setOnClickListener(tabClickListener);
		person_rb.setOnClickListener(tabClickListener);
		star_liner.setOnClickListener(tabClickListener);
		star_rb.setOnClickListener(tabClickListener);
		mine_liner.setOnClickListener(tabClickListener);
		mine_rb.setOnClickListener(tabClickListener);
		// Registered before the optional jump below, so starting on page 3 still goes through
		// onPageSelected for tab colors and guides.
		viewPager.addOnPageChangeListener(pageChangeListener);
		messageManager=new StarVideoDialog(this, navHandler);
		if(pageStart.equals("3")){
			viewPager.setCurrentItem(3);
		}
	}

	public View.OnClickListener tabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Each tab answers both its container layout and its radio button, and both ids share
			// one case.
			switch (v.getId()) {
				case R.id.main_bottom_item_home:
				case R.id.main_bottom_item_home_cb:
					springAnimation(home_rb);
					viewPager.setCurrentItem(0, false);
					setStatus(true);
					break;
				case R.id.main_bottom_item_msg:
				case R.id.main_bottom_item_msg_cb:
					springAnimation(msg_rb);
					viewPager.setCurrentItem(1, false);
					setStatus(true);
					break;
				case R.id.main_bottom_item_person:
				case R.id.main_bottom_item_person_cb:
					// The person tab never selects a page of its own. It ends the guide timer and
					// asks StarSkyFragment to jump. One second later it unchecks person_rb, grays
					// its text and puts the pager back on page 0 without animation.
					endGuideTimer();
					springAnimation(person_rb);
					videoFragment.jumpToStarMove();
					mainHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							person_rb.setChecked(false);
							person_rb.setTextColor(unselectedColor);
							viewPager.setCurrentItem(0, false);
						}
					}, 1000);
					setStatus(true);
					break;
				case R.id.main_bottom_item_star:
				case R.id.main_bottom_item_star_cb:
					springAnimation(star_rb);
					viewPager.setCurrentItem(3, false);
					setStatus(true);
					// The person_top overlay appears only while FileDb's stored value for this uid
					// and key is "0". Tapping it hides it and records person_top in both acc and
					// FileDb.
					String person_top_guide= FileDb.getInstance().init(mContext).getGuideInfoFile(acc.getUid(), "person_top");
					acc.isGuideShown("person_top");
					if(person_top_guide.equals("0")){
						person_top_guide_relative.setVisibility(View.VISIBLE);
						person_top_guide_relative.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								person_top_guide_relative.setVisibility(View.GONE);
								acc.setGuideShown("person_top");
								FileDb.getInstance().init(mContext).saveGuideInfoFile(acc.getUid(), "person_top");
							}
						});
					}
					break;
				case R.id.main_bottom_item_mine:
				case R.id.main_bottom_item_mine_cb:
					springAnimation(mine_rb);
					viewPager.setCurrentItem(4, false);
					// The mine tab is the only tab click that passes false to setStatus. The mine
					// guide chain later uses the same flag.
					setStatus(false);
					break;
				default:
					break;
			}
		}
	};

	public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			// Any exception in page handling is swallowed with no log. A failure in one fragment
			// call quietly skips the rest of that page's work.
			try {
				currentPage = position;
				// Any page other than 3 stops PersonOrderFragment's videos, so they do not keep
				// playing after the user leaves that page.
				if (currentPage != 3 && personOrderFragment != null) {
					personOrderFragment.stopAllVideos();
				}
				updateTabSelection(currentPage);
				// Pages 0 and 1 run the like guide chain, page 2 only ends the guide timer, page 3
				// runs the person chain and page 4 runs the mine chain. Page 0 also notifies
				// HomeFragment, and page 4 shows the permission dialog and refreshes the mine
				// page.
				switch (position) {
					case 0:
						showGuide("like");
						homeFragment.onPageShown();
						break;
					case 1:
						showGuide("like");
						break;
					case 2:
						showGuide("video");
						break;
					case 3:
						showGuide("person");
						break;
					case 4:
						showGuide("mine");
						PermissionDialog.showPermissionDialog(MainActivity.this);
						mineFragment.refreshOnLanguageChange();
						mineFragment.showGuideTips();
						// The online status is 1 only when the socket exists, the socket reports
						// connected, and ImManager also reports connected. Otherwise it is 0, and
						// with no socket the mine page is not updated at all.
						if (ImManager.getInstance().getSocket() != null) {
							boolean sessionActive = ImManager.getInstance().getSocket().connected();
							boolean connected = ImManager.getInstance().isConnected();
							if (sessionActive && connected) {
								mineFragment.updateOnlineStatus(1);
							} else {
								mineFragment.updateOnlineStatus(0);
							}
						}
						break;
					default:
						break;
				}
			} catch (Exception e) {
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	/**
	 * A click that isFastClick rejects skips only the animation, because callers still switch the
	 * page afterward. CycleInterpolator(1) makes the fraction follow one sine cycle over 300 ms.
	 * The view moves toward 4 px down and 0.8 alpha, swings past its start the other way, and ends
	 * where it began.
	 */
	public void springAnimation(View view) {
		if(isFastClick())return;
		view.clearAnimation();
		ViewPropertyAnimatorCompat animator = ViewCompat.animate(view);
		animator.translationY(4.0F);
		animator.alpha(0.8F);
		animator.setDuration(300L);
		animator.setInterpolator(new CycleInterpolator(1.0F));
		animator.start();
	}
	public void refreshMessages() {
		if (messageFragment != null) {
			messageFragment.showHeaderHint();
		}
	}

	public Handler mainHandler = new Handler() {

		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 100:
					try {
						// Only replies with arg1 equal to 1 are parsed. Status 10000 stores
						// registrationId under the current uid through acc. A JSONException is
						// printed and the message is dropped.
						if(msg.arg1==1){
							String result = msg.obj.toString();
							JsonObjectWrapper jsonObject = new JsonObjectWrapper(result);
							int status = jsonObject.getInt("status");
							jsonObject.getString("msg");
							if(status==10000){
								/**设置绑定状态，以备用*/
								acc.saveJpushRegId(acc.getUid(), registrationId);
							}
						}
					} catch (JSONException e) {e.printStackTrace();}
					break;
				case 200:
					// what 200 only raises the refresh flag.
					needRefresh = true;
					break;
				case 201:
					// what 201 restores the status bar style and shows the like guide again if an
					// anchor has been recorded.
					setStatus(true);
					showGuideIfAnchored();
					break;
				case 404: {
					// arg1 holds the server state code, and msg.obj holds the text to show.
					int states = msg.arg1;
					LogUtil.d("====states==", "" + states);
					switch (states) {
						case 0:
							// State 0 shows the server text after ToastUtil localizes it.
							ToastUtil.showBottom(mContext, ToastUtil.localizeError(mContext, "" + msg.obj.toString()), 1);
							break;
						// 登录状态失效，提示后回到启动页
						case 20005:
						case 20016:
						case 20025:
						case 20028:
						case 30005:
							// The first expired-session reply toasts the text and schedules
							// gotoSplash one second later. guideShowing then blocks repeats for
							// the other codes.
							if(!guideShowing){
								mainHandler.postDelayed(new Runnable() {
									@Override
									public void run() {
										gotoSplash();
										mainHandler.removeCallbacks(this);
									}
								}, 1000);
								ToastUtil.showBottom(mContext, "" + msg.obj.toString(), 1);
								guideShowing = true;
							}
							break;
						case 50001:
							try {
								// retryCount is reset for each 50001 message and incremented in
								// each delayed runnable. For example, two 50001 messages arrive
								// close together: both resets happen first, the first runnable
								// counts to 1 and starts an AppUpdater, and the second counts to 2
								// and skips.
								retryCount = 0;
								LogUtil.d("isTryExitFunction===========", "888" + RichsmileyApp.curActivity.getClass().getName());
								String name = RichsmileyApp.curActivity.getClass().getName();
								// Acts only when the foreground activity is neither this class nor
								// the class named "com.dev.richsmiley". The updater is then
								// attached to that foreground activity.
								if (!name.equals(mContext.getClass().getName()) && !name.equals("com.dev.richsmiley")) {
									ToastUtil.showBottom(mContext, "" + msg.obj.toString(), 1);
									mainHandler.postDelayed(new Runnable() {
										@Override
										public void run() {
											retryCount++;
											// 只在第一次重试时执行
											if (retryCount <= 1) {
												new AppUpdater(RichsmileyApp.curActivity, mainHandler, false);
											}
											mainHandler.removeCallbacks(this);
										}
									}, 1000L);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						default:
							break;
					}
				} break;
				default:
					break;
			}
		}
	};
	/**
	 * Points the chat client at this activity, then reloads user config for the current uid. The
	 * chat client logs in only after the config callback reports 1. Code -1 toasts the
	 * time_low_tips string. Any other code asks for the config again while the network is
	 * connected, so repeated failures keep retrying as long as there is a connection.
	 */
	public void initImClient() {
		try {
			LogUtil.d("rmClinentInit", "首页im初始化开始");
			ImClient.getInstance().init(this);
			ImClient.getInstance().setCurrentActivity(this);
			setOnBaseLinstener(ImClient.getInstance().baseListener);
			UserConfigLoader.getInstance(mContext).release();
			UserConfigLoader.getInstance(mContext).loadUserConfig(UserSession.getInstance().getUid());
			UserConfigLoader.getInstance(mContext).setCallback(new UserConfigLoader.UserConfigCallback() {
				@Override
				public void onStatus(int code) {
					if (code == 1) {
						LogUtil.d("==================配置成功", "---");
						ImClient.getInstance().login();
					} else if(code ==-1){
						ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string.time_low_tips), 1);

					}else{
						if(StringUtils.isNetworkConnected(mContext)){
							UserConfigLoader.getInstance(mContext).loadUserConfig(UserSession.getInstance().getUid());
						}
						LogUtil.d("配置失败", "---");
					}
				}
			});
		} catch (Exception e) {
			// Setup errors are logged and not rethrown, so a failure here leaves the chat client
			// without a login.
			LogUtil.d("===========rmClinentInit==========", e.toString());
		}
	}
	public JPush.JPushListener jpushListener = new JPush.JPushListener() {
		@Override
		public void onRegistered(String registrationID, String nickname) {
			// An empty id is ignored. A real id restarts the bind loop and chat setup, then
			// reloads the home list, the message list and the mine page user info.
			if (StringUtils.isEmpty(registrationID))return;
			startRefresh();
			//初始化刷新数据
			if(homeFragment!=null){
				homeFragment.requestPersons(true);
			}
			if(messageFragment!=null){
				messageFragment.loadMessagesAndRefresh();
			}
			if(mineFragment!=null){
				mineFragment.onUserInfoChanged();
			}
		}

		/**
		* 收到推送消息
		* 
		* @param msgId
		*            消息id
		* @param title
		*            消息标题
		* @param msgContent
		*            消息内容
		* @param extra
		*            json数据
		* @param alert
		*/
		@Override
		public void onMessage(String msgId, String title, String msgContent, String extra, String alert) {
			// Every value that StringUtils.isEmpty accepts becomes "", so the parsing and
			// forwarding below always receive a string.
			title = StringUtils.isEmpty(title)?"" : title;
			msgContent = StringUtils.isEmpty(msgContent)?"": msgContent;
			extra = StringUtils.isEmpty(extra)?"": extra;

			if(messageFragment!=null){
				messageFragment.refreshOtherMessages();
			}
			if (messageManager!=null) {
				try {
					// msg_type "3" triggers a push action request through messageManager. A
					// JSONException skips only this check, and the notification handling below
					// still runs.
					JsonObjectWrapper jsonObject = new JsonObjectWrapper(extra);
					LogUtil.d("====OnJPushOnListener======"+jsonObject, extra + "====" +alert);
					CommonConvert convert=new CommonConvert(jsonObject);
					String type=convert.getString("msg_type");
					if(type.equals("3")){
						LogUtil.d("====OnJPushOnListener======", extra + "====" +alert);
						messageManager.requestPushAction();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			myNotification.handleJpushExtra(msgContent,title,extra);
		}
	
	};
	/**
	 * 绑定极光监听处理，处理
	 * */
	public void bindJpushRegistration() {
		// Called from refreshTask every 30 s. With no id yet it does nothing. When the stored id
		// for the uid is "0" and the push connection is up, it sends uid, lastUid and the id to
		// the server. Any other stored id makes it remove the pending refreshTask posts.
		registrationId = JPushInterface.getRegistrationID(this);
		if(StringUtils.isEmpty(registrationId)) return;
		String locationRegid=UserSession.getInstance().getJpushRegId(UserSession.getInstance().getUid());
		LogUtil.d("极光ID=====nativeregistrationID", "=="+registrationId);
		if(locationRegid.equals("0")){
			boolean isConnect=JPushInterface.getConnectionState(mContext);
			LogUtil.d("极光ID=====isconnect==", isConnect+"");
			if(isConnect){
				if(postRequest==null)
					postRequest =new PostRequst(mainHandler);
				postRequest.jpushBindSubmit(UserSession.getInstance().getUid(), lastUid, registrationId);
			}
		}else{
			mainHandler.removeCallbacks(refreshTask);
		}
	}

	/**
	 * 创建验证Runnable
	 */
	public Runnable refreshTask = new Runnable() {
		@Override
		public void run() {
			bindJpushRegistration();
			// Reposts itself after every bind attempt, so the check repeats every 30 000 ms.
			// startRefresh and onDestroy clear the pending post.
			mainHandler.postDelayed(this, 30*1000);
		}
	};
	/**
	 * Restarts the bind loop and chat setup, reloads home and other messages, and broadcasts type
	 * 101 with an empty map. It also resumes the single download task.
	 */
	public void onStartRefresh() {
		startRefresh();
		if(homeFragment!=null){
			homeFragment.requestPersons(true);
		}
		if(messageFragment!=null){messageFragment.refreshOtherMessages();}
		getExtraMap().clear();
		// Lifecycle broadcast types used in this class: 100 on stop, 101 on start, 102 on pause,
		// and 103 for online-state changes.
		sendTypeBroadcast(101, getExtraMap());
		DownApk.getInstance().init(this).startSingle();
	}
	/**
	 * The flag is stored even when no top bar is set yet, but the views change only once
	 * topBarView exists. Hiding sets the pager's bottom margin to 0 so it fills the screen, and
	 * showing restores 50 dp converted by dip2px.
	 */
	public void setBottomBarHidden(boolean hidden) {
		bottomBarHidden = hidden;
		if (topBarView != null) {
			// The cast requires viewPager's parent to be a RelativeLayout.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
			if (hidden) {
				topBarView.setVisibility(View.GONE);
				main_bottom_bar.setVisibility(View.GONE);
				main_bottom_relative.setVisibility(View.GONE);
				params.bottomMargin = 0;
			} else {
				topBarView.setVisibility(View.VISIBLE);
				main_bottom_bar.setVisibility(View.VISIBLE);
				main_bottom_relative.setVisibility(View.VISIBLE);
				params.bottomMargin = StringUtils.dip2px(mContext, 50.0F);
			}
			viewPager.setLayoutParams(params);
		}
	}
	/**
	 * Resets the online icon, releases message adapter data, broadcasts type 102 and pauses the
	 * download task.
	 */
	public void onPauseRefresh() {
		if(mineFragment!=null){mineFragment.resetOnlineIcon();}
		if(messageFragment!=null){messageFragment.releaseAdapterData();
		}
		getExtraMap().clear();
		sendTypeBroadcast(102, getExtraMap());
		DownApk.getInstance().init(this).taskPause();
	}
	public HomeFragment homeFragment;
	public MineFragment mineFragment;
	public MessageListFragment messageFragment;
	public StarSkyFragment videoFragment;
	/**
	 * Removing before posting keeps a single refreshTask chain alive, even when this runs from
	 * setup and again from onRegistered.
	 */
	public void startRefresh() {
		mainHandler.removeCallbacks(refreshTask);
		mainHandler.post(refreshTask);
		initImClient();
	}
	/**
	 * Reloads messages and broadcasts type 100 with an empty map.
	 */
	public void onStopRefresh() {
		if(messageFragment!=null){
			messageFragment.reloadMessages();
		}
		getExtraMap().clear();
		sendTypeBroadcast(100, getExtraMap());
	}
	/**
	 * Routes by msg_type in the push extra. "0" and "5" open the mine order screen. "1" does
	 * nothing. "3" and any unknown type open system notices. "4" opens the move list. "6" opens
	 * props. "7" requests person info for to_uid. With no extras bundle at all it opens system
	 * notices, and a bundle with an empty extra string does nothing.
	 */
	public void handleJpushExtra(Intent intent) {
		Bundle bundle = intent.getExtras();
		if(bundle!=null){
			bundle.getString(JPushInterface.EXTRA_MESSAGE);
			String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
			bundle.getString(JPushInterface.EXTRA_ALERT);
			bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);

			if ( !StringUtils.isEmpty(extra)) {
				try {
					JsonObjectWrapper jsonObject = new JsonObjectWrapper(extra);
					CommonConvert convert = new CommonConvert(jsonObject);
					String type = convert.getString("msg_type");
					// A parse failure is printed and no screen opens.
					if(type.equals("0")){
						openMineOrder();
					}else if(type.equals("1")){
					}else if(type.equals("3")){
						openSystemNotice();
					}else if(type.equals("4")){
						openMoveList();
					}else if(type.equals("5")){
						openMineOrder();
					}else if(type.equals("6")){
						openMyProp();
					}else if(type.equals("7")){
						if(friendManager!=null){
							String toUid = convert.getString("to_uid");
							friendManager.requestPersonInfo("2",toUid);
						}
					}else{
						openSystemNotice();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		} else {
			openSystemNotice();
		}
	}
	
	public final void handleIntent(boolean isNewInstant, Intent intent) {
		try {
			// With no login it goes to the splash screen, lets the chat client check its state and
			// stops. The steps below run only for a logged-in user.
			if(!acc.isLogin()){
				gotoSplash();
				ImClient.getInstance().checkState();
				return;
			}
			int type;
			// type defaults to -1 when the intent carries no type extra.
			type = intent.getIntExtra("type", -1);
			Bundle bundle = intent.getExtras();
			if(bundle!=null){
				bundle.getString(JPushInterface.EXTRA_EXTRA);
				LogUtil.d("主页通知", type + "-----------" + isNewInstant + "===intent=" + bundle.toString());
			}else{
				LogUtil.d("主页通知", type + "-----------" + isNewInstant);
			}
			// Before routing it clears posted notifications, resets the notify state and pauses
			// the video cache task.
			if(jpush!=null){jpush.clearAllNotifications();}
			NotifyStateManager.reset();
			VideoCacheManager.getInstance().pauseTask();
			LogUtil.d("通知栏点击type=", "===" + type);
			switch (type) {
				case -1:
					// With no type, "0" is recorded as the notification message id.
					setNotBarPushMsgId("0");
					break;
				case 0:
					// Type 0 records mid as the message id and opens the chat for the message that
					// the chat database returns for that id.
					final String tid = intent.getStringExtra("mid");
					setNotBarPushMsgId(tid);
					messageFragment.openChat(ImManager.getInstance().getDatabase().queryMessageWithMsgId(tid), 1);
					break;
				case 1:
					// Type 1 reads the app-wide jpushStr as "a;b". Fewer than two parts does
					// nothing, and two or more pass the first two to the star-sky page with source
					// "1".
					String cIntent = RichsmileyApp.getInstance().jpushStr;
					try {
						String reStr[] = cIntent.split(";");
						if (reStr!=null&&reStr.length>1) {
							videoFragment.jumpToStarMoveWithPush("1", reStr[0], reStr[1]);
						}
					} catch (ArrayIndexOutOfBoundsException e) {
						LogUtil.d("ArrayIndexOutOfBoundsException", "" + e.toString());
					}
					break;
				case 2:
					handleJpushExtra(intent);
					break;

			}
			// The chat client checks its state after every routed intent. Any exception above
			// skips this check.
			ImClient.getInstance().checkState();
		} catch(Exception e){e.printStackTrace();}
	}

	/**
	 * The switch tests resultCode, not requestCode, so the screen that returns chooses the branch.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.d("通知栏点击type=", "===" + 0);
		switch (resultCode) {
			// -1 equals RESULT_OK and is read as a QR scan result. Its qr_scan_result is sent to
			// qrcodeAppLogin, and the reply goes to navHandler.
			case -1: {
				/** 处理扫描二维码的返回 */
				Bundle bundle = data.getExtras();
				if (bundle==null) return;
				String codeuid = bundle.getString("qr_scan_result");
				new PostRequst(navHandler).qrcodeAppLogin(acc.getUid(),codeuid);
			}
				break;
			case 1002:
				// "1" means the account was switched, and both "2" and "3" go to the splash
				// screen. Any value stays in checkUserResult, which onDestroy reads to decide
				// whether the chat connection stays open.
				checkUserResult=data.getStringExtra("checkUserSuccess");
				if(checkUserResult.equals("1")){
					lastUid = data.getStringExtra("last_uid");
					// The account was switched: the tabs show the user now signed in.
					if(homeFragment!=null){homeFragment.loadData();}
					if(messageFragment!=null){messageFragment.loadMessagesAndRefresh();}
					if(mineFragment!=null){mineFragment.onUserInfoChanged();}
				}else if(checkUserResult.equals("2")){
					gotoSplash();
				}else if(checkUserResult.equals("3")){
					gotoSplash();
				}
				break;
			case 1004: {
				ImClient.getInstance().setCurrentActivity(this);
				if (messageFragment!=null) {
					messageFragment.reloadMessages();
					if(StringUtils.isNetworkConnected(mContext)){messageFragment.refreshOtherMessages();}else{messageFragment.releaseAdapterData();}
				}
				// Result 1004 reloads messages, refreshes them when online or releases their
				// adapter data when offline. It updates user info when userInfoChangeState is "1".
				if (data.getStringExtra("userInfoChangeState").equals("1")) {
					mineFragment.updateUserInfo();
				}
				break;
			}
			case 1008:
			case 1009:
				// An extra success of "1" makes the mine page refresh itself, and messages reload
				// in both cases.
				if(data.getStringExtra("success").equals("1")){mineFragment.autoRefresh();
				}
				if(messageFragment!=null){messageFragment.reloadMessages();}break;
			case 1010:
				if(messageFragment!=null){messageFragment.refreshOtherMessages();}break;
			// An issuccess of "1" refreshes the mine page user info.
			case 10017: if(data.getStringExtra("issuccess").equals("1")){mineFragment.onUserInfoChanged();}
				break;
			case 10024:
				if(mineFragment!=null){
					mineFragment.updateUserInfo();
				}
				break;
			case 0:
			case 1000:
			// These three results reload messages like 1004. userInfoChangeState "1" refreshes the
			// mine page and "3" jumps to page 3. Any exception, such as a missing extra, is
			// ignored.
			case 10015: {
				ImClient.getInstance().setCurrentActivity(this);
				if (messageFragment!=null) {
					messageFragment.reloadMessages();
					if(StringUtils.isNetworkConnected(mContext)){messageFragment.refreshOtherMessages();}else{messageFragment.releaseAdapterData();}
				}
				try {
					String userInfoChangeState = data.getStringExtra("userInfoChangeState");
					if (userInfoChangeState.equals("1")) {
						mineFragment.onUserInfoChanged();
					} else if(userInfoChangeState.equals("3")){
						viewPager.setCurrentItem(3);
					}
				} catch (Exception ignore) {}
				break;
			}
			default:
				break;
		}
	}
	/**
	 * Stops the bind loop, resets the stored registration id for the uid to "0" so a later session
	 * binds again, and clears the app-wide push state. The chat connection is closed only when
	 * checkUserResult is not "1", so it stays open after an account switch.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		mainHandler.removeCallbacks(refreshTask);
		try {
			String uid = acc.getUid();
			acc.saveJpushRegId(uid,  "0");
			Alerts.enabled = false;
			LogUtil.d("我 主页要死了", "---onDestroy--------");
			RichsmileyApp.getInstance().pushEntity = null;
			RichsmileyApp.getInstance().jpushStr = "";
			if(jpush!=null){jpush.stop();}
			if(!checkUserResult.equals("1")){
				ImClient.getInstance().release();
				ImManager.getInstance().disconnect();
			}
			LocalCache.getInstance().clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Alerts stay enabled only while this screen is paused. onResume and onDestroy turn them
		// off.
		Alerts.enabled = true;
	}
	@Override
	public void onRestart() {
		super.onRestart();
	}
	public void selectHomeTab(){
		viewPager.setCurrentItem(0,false);
	}
	/**
	 * Marks the main page as the current receiving page, turns alerts off and shows the like guide
	 * again if an anchor exists.
	 */
	@Override
	public void onResume() {
		super.onResume();
		try{
			RmEvent.currentPage = RmEvent.MSG_RECEIVE_PAGE.MAIN_PAGE;
			Alerts.enabled = false;
			showGuideIfAnchored();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears acc and logs out of the chat manager before opening the splash screen with animation
	 * style 1.
	 */
	public void gotoSplash() {
		acc.clear();
		ImManager.getInstance().logout();
		setAminStyle(1);
		skip_classView(SplashScreenActivity.class,extraMap, true, -1);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed. In fullscreen person-order mode it leaves fullscreen, and
		// otherwise it exits the app.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(bottomBarHidden&&personOrderFragment!=null){
				personOrderFragment.clickFullscreenIcon();
			}else{
				exitApp();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(true, intent);
	}
	public void openMoveList() {
		getExtraMap().clear();
		setAminStyle(0);
		skip_classView(MoveListActivity.class, extraMap, false, 0);
	}
	public void openSystemNotice() {
		setAminStyle(0);
		skip_classView(SystemNoticeActivity.class, extraMap, false, 1010);
	}
	/**
	 * Opens the order screen only when UserSession's user type is "1". Other user types get
	 * nothing.
	 */
	public void openMineOrder() {
		if(UserSession.getInstance().getUserType().equals("1")){
			getExtraMap().clear();
			skip_classView(MineOderActivity.class, extraMap, false, -1);
		}
	}
	public void openMyProp() {
		getExtraMap().clear();
		setAminStyle(0);
		skip_classView(MyPropActiviry.class, extraMap, false, 0);
	}
	/**
	 * type travels as a string extra, and putExtra adds the map entries before the broadcast is
	 * sent.
	 */
	public void sendTypeBroadcast(int type, Map<String, Object> map) {
		Intent intent = new Intent("com.huarui.lms.tab.CS_MESSAGE_RECEIVED_ACTION");
		intent.putExtra("type", String.valueOf(type));
		putExtra(intent, map);
		mContext.sendBroadcast(intent);
	}
	public void onNewMessage(IMMessage message) {
		messageFragment.deleteMessage(message);
	}

	/**
	 * The current user's own uid updates the mine page, and any other uid updates the home and
	 * message lists. Every call broadcasts type 103 with title set to the uid and message set to
	 * the count.
	 */
	public void updateOnlineStatus1(String uid,int unreadCount) {
		if(uid.equals(acc.getUid())){
			mineFragment.updateOnlineStatus(unreadCount);
		}else{
			homeFragment.updateOnlineState(uid, unreadCount);
			messageFragment.updateOnlineState(uid, unreadCount);
		}
		getExtraMap().clear();
		getExtraMap().put("title", ""+uid);
		getExtraMap().put("message", String.valueOf(unreadCount));
		sendTypeBroadcast(103, getExtraMap());
	}
	/**
	 * 设置选中的底部标签
	 * */
	public void updateTabSelection(int index) {
		// Index 3, for example, checks star_rb and colors it selectedColor, and the other four are
		// unchecked in gray. An index outside 0..4 unchecks every tab.
		try {
			int size = tabButtons.size();
			for (int i = 0; i < size; i++) {
				RadioButton tabButton = tabButtons.get(i);
				if(i == index){
					tabButton.setTextColor(selectedColor);
					tabButton.setChecked(true);
				}else{
					tabButton.setTextColor(unselectedColor);
					tabButton.setChecked(false);
				}
			}
		} catch (Exception e) {
		}
	}
	@BindView(R.id.main_bottom_item_msg_unread_tv)
    public TextView msg_unread_tv;
	/**
	 * Uses the same rule as updateStarBadge: 0 hides the badge, above 99 shows "99+" on the wide
	 * background, and otherwise the count shows on the normal one.
	 */
	public void updateMsgBadge(int unreadCount) {
		if (null == msg_unread_tv)
			return;
		if (0 == unreadCount) {
			msg_unread_tv.setVisibility(View.GONE);
			return;
		}
		msg_unread_tv.setVisibility(View.VISIBLE);
		if (unreadCount>99){
			msg_unread_tv.setBackgroundResource(R.drawable.unread_badge_wide_bg);
			msg_unread_tv.setText("99+");
		}else {
			msg_unread_tv.setBackgroundResource(R.drawable.unread_badge_bg);
			msg_unread_tv.setText(String.valueOf(unreadCount));
		}
	}

	public void showLikeGuideAt(int locatoinY, View view) {
		// Stored before the try block, so showGuideIfAnchored can replay the like chain even if
		// positioning fails.
		this.guideAnchorView= view;
		try {
			// measure(0, 0) measures with UNSPECIFIED specs, so getMeasuredHeight is usable before
			// layout has run.
			content_lienr.measure(0, 0);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) content_lienr.getLayoutParams();
			// The content bottom lands 20 dp below the anchor's middle, measured from locatoinY.
			// For example, y 800, content 200, view 100 and 20 dp as 60 px give 800 - 200 + 50 +
			// 60 = 710.
			params.topMargin = (locatoinY-content_lienr.getMeasuredHeight()+view.getHeight()/2+StringUtils.dip2px(mContext, 20.0F));
			content_lienr.setLayoutParams(params);
			showGuide("like");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void showIntimacyGuide(int intimacy, int locationY, View view) {
		try {
			// Ends any pending guide count so another chain does not show an overlay over this
			// one.
			endGuideTimer();
			intimacy_content_lienr.measure(0, 0);
			LogUtil.d("222222222","height=="+locationY+"==getTop="+view.getTop()+"==2="+intimacy_content_lienr.getMeasuredHeight()+"===");
		RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) intimacy_content_lienr.getLayoutParams();
		// The content bottom lines up with the anchor's bottom. For example, y 500, content 120
		// and view 80 give 460.
		params3.topMargin = (locationY-intimacy_content_lienr.getMeasuredHeight()+view.getHeight());
		intimacy_content_lienr.setLayoutParams(params3);
		// The overlay appears only when intimacy is 3, but the tap handler is attached for every
		// value. A tap records mine_intimacy and continues with the mine chain.
		if(intimacy==3){
			home_intimacy_guide_relative.setVisibility(View.VISIBLE);
		}
		home_intimacy_guide_relative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				home_intimacy_guide_relative.setVisibility(View.GONE);
				acc.setGuideShown("mine_intimacy");
				FileDb.getInstance().init(mContext).saveGuideInfoFile(acc.getUid(), "mine_intimacy");

				showGuide("mine");
			}
		});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Status 1 chains wallet, then vip, then the intimacy overlay. Status 2 starts at vip, then
	 * intimacy. Any other status only ends the guide timer.
	 */
	public void showWalletGuide(int walletStatus, int locationY, View view) {
		try {
			endGuideTimer();
			if(walletStatus==1){
				wallet_content_lienr.measure(0, 0);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) wallet_content_lienr.getLayoutParams();
				// The wallet and vip contents both put their bottom at the anchor's vertical
				// middle: topMargin = y - contentHeight + viewHeight/2.
				params.topMargin = (locationY-wallet_content_lienr.getMeasuredHeight()+view.getHeight()/2);
				wallet_content_lienr.setLayoutParams(params);
				home_wallet_guide_relative.setVisibility(View.VISIBLE);

				home_vip_content_lienr.measure(0, 0);
				RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) home_vip_content_lienr.getLayoutParams();
				params2.topMargin = (locationY-home_vip_content_lienr.getMeasuredHeight()+view.getHeight()/2);
				home_vip_content_lienr.setLayoutParams(params2);

				home_wallet_guide_relative.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						home_wallet_guide_relative.setVisibility(View.GONE);

						acc.setGuideShown("mine_wallet");
						FileDb.getInstance().init(mContext).saveGuideInfoFile(acc.getUid(), "mine_wallet");

						home_vip_guide_relative.setVisibility(View.VISIBLE);
						home_vip_guide_relative.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								home_vip_guide_relative.setVisibility(View.GONE);

								acc.setGuideShown("mine_vip");
								FileDb.getInstance().init(mContext).saveGuideInfoFile(acc.getUid(), "mine_vip");

								home_intimacy_guide_relative.setVisibility(View.VISIBLE);
							}
						});
					}
				});

			}else if(walletStatus==2){
				home_vip_content_lienr.measure(0, 0);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) home_vip_content_lienr.getLayoutParams();
				params.topMargin = (locationY-home_vip_content_lienr.getMeasuredHeight()+view.getHeight()/2);
				home_vip_content_lienr.setLayoutParams(params);
				home_vip_guide_relative.setVisibility(View.VISIBLE);
				home_vip_guide_relative.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						home_vip_guide_relative.setVisibility(View.GONE);
						acc.setGuideShown("mine_vip");
						FileDb.getInstance().init(mContext).saveGuideInfoFile(acc.getUid(), "mine_vip");

						home_intimacy_guide_relative.setVisibility(View.VISIBLE);

					}
				});

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 已记录引导锚点时显示引导
	 * */
	public void showGuideIfAnchored() {
		if(guideAnchorView!=null){
			showGuide("like");
		}else{
			LogUtil.d("fileDb", "为空不需要指导");
		}
	}
	/**
	 * 按顺序显示尚未看过的引导
	 * */
	public void showGuide(String s) {
		switch (s){
			case "person": {
				endGuideTimer();
				acc.setGuideShown(s);
				FileDb.getInstance().init(mContext).saveGuideInfoFile(acc.getUid(), s);

				String guide_video= FileDb.getInstance().init(mContext).getGuideInfoFile(acc.getUid(), "video");
				boolean video_Viewed=acc.isGuideShown("video");

				String guide_mine= FileDb.getInstance().init(mContext).getGuideInfoFile(acc.getUid(), "mine");
				boolean mine_Viewed=acc.isGuideShown("mine");

				// With video seen, only mine can remain. Otherwise video comes first, and mine is
				// checked again after the video overlay is tapped.
				if(!guide_video.equals("0") && video_Viewed) {
					if(!guide_mine.equals("0") && mine_Viewed) {
						break;
					}
					FileDb.getInstance().timeCount(new FileDb.OnFbResultLinstener() {
						@Override
						public void result(String result) {
							mine_guide_relative.setVisibility(View.VISIBLE);
							mine_guide_relative.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									setStatus(true);
									mine_guide_relative.setVisibility(View.GONE);

									acc.setGuideShown("mine");
									FileDb.getInstance().init(mContext).saveGuideInfoFile(acc.getUid(), "mine");
								}
							});
						}
					});
					break;
				}
				FileDb.getInstance().timeCount(new FileDb.OnFbResultLinstener() {
					@Override
					public void result(String result) {
						video_guide_relative.setVisibility(View.VISIBLE);
						video_guide_relative.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								setStatus(true);
								video_guide_relative.setVisibility(View.GONE);

								acc.setGuideShown("video");
								FileDb.getInstance().init(mContext).saveGuideInfoFile(acc.getUid(), "video");

								// The flags are read again because they can change while the video
								// overlay is up, for example when the mine tab runs its own chain.
								String guide_mine_now= FileDb.getInstance().init(mContext).getGuideInfoFile(acc.getUid(), "mine");
								boolean mine_Viewed_now=acc.isGuideShown("mine");
								if(!guide_mine_now.equals("0") && mine_Viewed_now){
									LogUtil.d("fileDb", "我的页面不需要提示");
								}else{
									FileDb.getInstance().init(mContext).timeCount(new FileDb.OnFbResultLinstener() {
										@Override
										public void result(String result) {
											mine_guide_relative.setVisibility(View.VISIBLE);
											mine_guide_relative.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View view) {
													setStatus(true);
													mine_guide_relative.setVisibility(View.GONE);

													acc.setGuideShown("mine");
													FileDb.getInstance().init(mContext).saveGuideInfoFile(acc.getUid(), "mine");
												}
											});
										}
									});
								}
							}
						});
					
					}
				});
				break;
			}
			case "like": {
				// All four flags are read once here. The nested callbacks use these captured
				// values, so later taps act on the state from when the chain started.
				String guide_like= FileDb.getInstance().init(mContext).getGuideInfoFile(acc.getUid(), "like");
				boolean like_Viewed=acc.isGuideShown("like");
				String guide_video= FileDb.getInstance().init(mContext).getGuideInfoFile(acc.getUid(), "video");
				boolean video_Viewed=acc.isGuideShown("video");

				String guide_mine= FileDb.getInstance().init(mContext).getGuideInfoFile(acc.getUid(), "mine");
				boolean mine_Viewed=acc.isGuideShown("mine");

				String guide_person= FileDb.getInstance().init(mContext).getGuideInfoFile(acc.getUid(), "person");
				boolean person_Viewed=acc.isGuideShown("person");

				// With like seen, the chain starts at the first unseen overlay. Video and mine
				// seen leads to person. Video seen leads to mine and then whatever remains.
				// Otherwise it leads to video and then the rest.
				if(!guide_like.equals("0") && like_Viewed){
					if(!guide_video.equals("0") && video_Viewed) {
						if(!guide_mine.equals("0") && mine_Viewed) {
							if(!guide_person.equals("0") && person_Viewed){
								break;
							}
							FileDb.getInstance().init(mContext).timeCount(new FileDb.OnFbResultLinstener() {
								@Override
								public void result(String result) {
									// In these three branches the overlay appears only when
									// timeCount's result equals the package name. Every other
									// timeCount callback in this method shows its overlay for any
									// result.
									if(result.equals(mContext.getPackageName())){
										person_guide_relative.setVisibility(View.VISIBLE);
										person_guide_relative.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View view) {
												setStatus(true);
												person_guide_relative.setVisibility(View.GONE);

												acc.setGuideShown("person");
												FileDb.getInstance().init(mContext).saveGuideInfoFile(acc.getUid(), "person");
												// These checks still use the captured values, so a
												// guide marked seen after the chain started is still
												// offered.
												if(!guide_video.equals("0") && video_Viewed){
													if(!guide_mine.equals("0") && mine_Viewed){
														return;
													}
													FileDb.getInstance().timeCount(new FileDb.OnFbResultLinstener() {
														@Override
														public void result(String result) {
															mine_guide_relative.setVisibility(View.VISIBLE);
															mine_guide_relative.setOnClickListener(new View.OnClickListener() {
																@Override
																public void onClick(View view) {
																	setStatus(true);
																	mine_guide_relative.setVisibility(View.GONE);

																	acc.setGuideShown("mine");
																	FileDb.getInstance().init(mContext).saveGuideInfoFile(acc.getUid(), "mine");
																}
															});
														}
													});
													return;
												}
												FileDb.getInstance().timeCount(new FileDb.OnFbResultLinstener() {
													@Override
													public void result(String result) {
														video_guide_relative.setVisibility(View.VISIBLE);
														video_guide_relative.setOnClickListener(new View.OnClickListener() {
															@Override
															public void onClick(View view) {
																setStatus(true);
																video_guide_relative.setVisibility(View.GONE);

																acc.setGuideShown("video");
																FileDb.getInstance().init(mContext).saveGuideInfoFile(acc.getUid(), "video");
																if(!guide_mine.equals("0") && mine_Viewed){
																	LogUtil.d("fileDb", "我的页面不需要提示");
																}else{
																	FileDb.getInstance().timeCount(new FileDb.OnFbResultLinstener() {
																		@Override
																		public void result(String result) {
																			mine_guide_relative.setVisibility(View.VISIBLE);
																			mine_guide_relative.setOnClickListener(new View.OnClickListener() {
																				@Override
																				public void onClick(View view) {
																					setStatus(true);
																					mine_guide_relative.setVisibility(View.GONE);

																					acc.setGuideShown("mine");
																					FileDb.getInstance().init(mContext).saveGuideInfoFile(acc.getUid(), "mine");
																				}
																			});
																		}
																	});
																}
															}
														});
													}
												});
											}
										});
									}
								}
							});
							break;
						}
						// With video seen but mine unseen, mine comes first. Person follows if
						// video was seen, and otherwise video then person.
						FileDb.getInstance().init(mContext).timeCount(new FileDb.OnFbResultLinstener() {
							@Override
							public void result(String result) {
								if(result.equals(mContext.getPackageName())){
									mine_guide_relative.setVisibility(View.VISIBLE);
									mine_guide_relative.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											setStatus(true);
											mine_guide_relative.setVisibility(View.GONE);

											acc.setGuideShown("mine");
											FileDb.getInstance().init(mContext).saveGuideInfoFile(acc.getUid(), "mine");
											if(!guide_video.equals("0") && video_Viewed){
												if(!guide_person.equals("0") && person_Viewed){
													return;
												}
												FileDb.getInstance().timeCount(new FileDb.OnFbResultLinstener() {
													@Override
													public void result(String result) {
														person_guide_relative.setVisibility(View.VISIBLE);
														person_guide_relative.setOnClickListener(new View.OnClickListener() {
															@Override
															public void onClick(View view) {
																setStatus(true);
																person_guide_relative.setVisibility(View.GONE);

																acc.setGuideShown("person");
																FileDb.getInstance().init(mContext).saveGuideInfoFile(acc.getUid(), "person");
															}
														});
													}
												});
												return;
											}
											FileDb.getInstance().timeCount(new FileDb.OnFbResultLinstener() {
												@Override
												public void result(String result) {
													video_guide_relative.setVisibility(View.VISIBLE);
													video_guide_relative.setOnClickListener(new View.OnClickListener() {
														@Override
														public void onClick(View view) {
															setStatus(true);
															video_guide_relative.setVisibility(View.GONE);

															acc.setGuideShown("video");
															FileDb.getInstance().init(mContext).saveGuideInfoFile(acc.getUid(), "video");
															if(!guide_person.equals("0") && person_Viewed){
																LogUtil.d("fileDb", "私人订制不需要提示");
															}else{
																FileDb.getInstance().timeCount(new FileDb.OnFbResultLinstener() {
																	@Override
																	public void result(String result) {
																		person_guide_relative.setVisibility(View.VISIBLE);
																		person_guide_relative.setOnClickListener(new View.OnClickListener() {
																			@Override
																			public void onClick(View view) {
																				setStatus(true);
																				person_guide_relative.setVisibility(View.GONE);

																				acc.setGuideShown("person");
																				FileDb.getInstance().init(mContext).saveGuideInfoFile(acc.getUid(), "person");
																			}
																		});
																	}
																});
															}
														}
													});
												}
											});
										}
									});
								}
							}
						});
						break;
					}
					// With like seen but video unseen, video comes first. Mine then follows, or
					// person if mine was already seen.
					FileDb.getInstance().init(mContext).timeCount(new FileDb.OnFbResultLinstener() {
						@Override
						public void result(String result) {
							if(result.equals(mContext.getPackageName())){
								video_guide_relative.setVisibility(View.VISIBLE);
								video_guide_relative.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										setStatus(true);
										video_guide_relative.setVisibility(View.GONE);

										acc.setGuideShown("video");
										FileDb.getInstance().init(mContext).saveGuideInfoFile(acc.getUid(), "video");
										if(!guide_mine.equals("0") && mine_Viewed){
											if(!guide_person.equals("0") && person_Viewed){
												return;
											}
											FileDb.getInstance().timeCount(new FileDb.OnFbResultLinstener() {
												@Override
												public void result(String result) {
													person_guide_relative.setVisibility(View.VISIBLE);
													person_guide_relative.setOnClickListener(new View.OnClickListener() {
														@Override
														public void onClick(View view) {
															setStatus(true);
															person_guide_relative.setVisibility(View.GONE);

															acc.setGuideShown("person");
															FileDb.getInstance().init(mContext).saveGuideInfoFile(acc.getUid(), "person");
														}
													});
												}
											});
											return;
										}
										FileDb.getInstance().timeCount(new FileDb.OnFbResultLinstener() {
											@Override
											public void result(String result) {
												mine_guide_relative.setVisibility(View.VISIBLE);
												mine_guide_relative.setOnClickListener(new View.OnClickListener() {
													@Override
													public void onClick(View view) {
														setStatus(true);
														mine_guide_relative.setVisibility(View.GONE);

														acc.setGuideShown("mine");
														FileDb.getInstance().init(mContext).saveGuideInfoFile(acc.getUid(), "mine");
														// Only the stored FileDb value is tested here, not
														// the acc flag that the other checks also require.
														if(guide_person.equals("0")){
															FileDb.getInstance().timeCount(new FileDb.OnFbResultLinstener() {
																@Override
																public void result(String result) {
																	person_guide_relative.setVisibility(View.VISIBLE);
																	person_guide_relative.setOnClickListener(new View.OnClickListener() {
																		@Override
																		public void onClick(View view) {
																			setStatus(true);
																			person_guide_relative.setVisibility(View.GONE);

																			acc.setGuideShown("person");
																			FileDb.getInstance().init(mContext).saveGuideInfoFile(acc.getUid(), "person");
																		}
																	});
																}
															});
														}else{
															LogUtil.d("fileDb", "私人订制不需要提示");
														}
													}
												});
											}
										});
									}
								});
							}
						}
					});
					break;
				}
				// An unseen like guide is drawn only on page 0. Tapping it walks video, mine and
				// person in turn without checking their flags.
				if(currentPage!=0)return;
				like_guide_relative.setVisibility(View.VISIBLE);
				like_guide_relative.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						setStatus(true);
						like_guide_relative.setVisibility(View.GONE);
						// Here s is "like", so the same key goes to acc and to FileDb.
						acc.setGuideShown(s);
						FileDb.getInstance().init(mContext).saveGuideInfoFile(acc.getUid(), "like");
						FileDb.getInstance().timeCount(new FileDb.OnFbResultLinstener() {
							@Override
							public void result(String result) {
								video_guide_relative.setVisibility(View.VISIBLE);
								video_guide_relative.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										setStatus(true);
										video_guide_relative.setVisibility(View.GONE);

										acc.setGuideShown("video");
										FileDb.getInstance().init(mContext).saveGuideInfoFile(acc.getUid(), "video");
										FileDb.getInstance().timeCount(new FileDb.OnFbResultLinstener() {
											@Override
											public void result(String result) {
												mine_guide_relative.setVisibility(View.VISIBLE);
												mine_guide_relative.setOnClickListener(new View.OnClickListener() {
													@Override
													public void onClick(View view) {
														setStatus(true);
														mine_guide_relative.setVisibility(View.GONE);

														acc.setGuideShown("mine");
														FileDb.getInstance().init(mContext).saveGuideInfoFile(acc.getUid(), "mine");

														FileDb.getInstance().timeCount(new FileDb.OnFbResultLinstener() {
															@Override
															public void result(String result) {
																person_guide_relative.setVisibility(View.VISIBLE);
																person_guide_relative.setOnClickListener(new View.OnClickListener() {
																	@Override
																	public void onClick(View view) {
																		setStatus(true);
																		person_guide_relative.setVisibility(View.GONE);

																		acc.setGuideShown("person");
																		FileDb.getInstance().init(mContext).saveGuideInfoFile(acc.getUid(), "person");
																	}
																});
															}
														});

													}
												});
											}
										});

									}
								});
							
							}
						});
					
					}
				});
				break;
			}
			case "mine": {
				// Mine marks itself seen at once, then offers video followed by person, or only
				// person when video was already seen.
				endGuideTimer();
				acc.setGuideShown(s);
				FileDb.getInstance().init(mContext).saveGuideInfoFile(acc.getUid(), s);

				String guide_video= FileDb.getInstance().init(mContext).getGuideInfoFile(acc.getUid(), "video");
				boolean video_Viewed=acc.isGuideShown("video");

				String guide_person= FileDb.getInstance().init(mContext).getGuideInfoFile(acc.getUid(),"person");
				boolean person_Viewed=acc.isGuideShown("person");

				if(!guide_video.equals("0") && video_Viewed) {
					if(!guide_person.equals("0") && person_Viewed){
						break;
					}
					LogUtil.d("fileDb", "===2=====guide_person===="+mContext);
					FileDb.getInstance().init(mContext).timeCount(new FileDb.OnFbResultLinstener() {
						@Override
						public void result(String result) {
							person_guide_relative.setVisibility(View.VISIBLE);
							person_guide_relative.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									// Taps in the mine chain pass false to setStatus, the same
									// flag the mine tab click uses. The like and person chains
									// pass true.
									setStatus(false);
									person_guide_relative.setVisibility(View.GONE);

									acc.setGuideShown("person");
									FileDb.getInstance().init(mContext).saveGuideInfoFile(acc.getUid(), "person");
								}
							});
						}
					});
					break;
				}
				FileDb.getInstance().init(mContext).timeCount(new FileDb.OnFbResultLinstener() {
					@Override
					public void result(String result) {
						video_guide_relative.setVisibility(View.VISIBLE);
						video_guide_relative.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								setStatus(false);
								video_guide_relative.setVisibility(View.GONE);

								acc.setGuideShown("video");
								FileDb.getInstance().init(mContext).saveGuideInfoFile(acc.getUid(), "video");

								// person is checked again after the video tap because another
								// chain may have recorded it in the meantime.
								String guide_person_now= FileDb.getInstance().init(mContext).getGuideInfoFile(acc.getUid(),"person");
								boolean person_Viewed_now=acc.isGuideShown("person");

								if(!guide_person_now.equals("0") && person_Viewed_now){
									LogUtil.d("fileDb", "私人订制页面不需要提示");
								}else{

									LogUtil.d("fileDb", "==1=========="+mContext);
									FileDb.getInstance().init(mContext).timeCount(new FileDb.OnFbResultLinstener() {
										@Override
										public void result(String result) {
											person_guide_relative.setVisibility(View.VISIBLE);
											person_guide_relative.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View view) {
													setStatus(false);
													person_guide_relative.setVisibility(View.GONE);

													acc.setGuideShown("person");
													FileDb.getInstance().init(mContext).saveGuideInfoFile(acc.getUid(), "person");
												}
											});
										}
									});
								}
							}
						});
					}
				});

				break;
			}
			// video only stops the pending count and shows nothing.
			case "video":
				endGuideTimer();
				break;
			default:
				break;
			}
	}
	
	/**
	 * 停止引导计时
	 * */
	public void endGuideTimer() {
		// Stops the FileDb count that the timeCount callbacks wait on. It is called before a new
		// chain starts and when the person tab is clicked.
		FileDb.getInstance().init(mContext).endTimeCount();
	}
}
