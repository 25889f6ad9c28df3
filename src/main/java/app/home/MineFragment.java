/*
 * Shows the signed-in user's own profile page and keeps it in step with the current session.
 * onCreateView inflates the layout and initViews binds the views, attaches one shared click
 * listener and fills the views through updateUserInfo. updateUserInfo reads acc and the
 * UserSession singleton and hands off to updateAvatar and updateWalletStatus. A refresh can start
 * from pull-to-refresh (onRefresh) or from overscrolling the banner (bannerListener), and both
 * call refreshToken. On completion refreshToken re-renders the user info and posts message 0 to
 * uiHandler to close the refresh header. mainActivity must be set, which baseDataInit does, before
 * onCreateView runs, because onCreateView and initViews dereference it.
 */
package app.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ZenraVo.FileDb;
import com.dev.baseClass.BaseFragment;
import com.dev.baseClass.CustomClickListener;
import com.dev.customv.view.RoundImageView;
import com.dev.recycle.refushView.RefreshLayout;
import com.dev.shimmer.textview.ShimmerTextView;
import com.view.im.EmjoyGoods.EmjoyGoodsActivity;
import com.view.im.GiftGoods.GiftGoodsActivity;
import com.view.loading.RefushUtils;
import com.view.main.mainpage.PersonIDAutoActivity;
import com.view.main.mainpage.PersonInfoActivity;
import com.view.mine.Intimacy.MineIntimacyStoreActivity;
import com.view.mine.InviteCodeActivity;
import com.view.mine.MyWallet.MyWalletActivity;
import com.view.mine.OrderActivity;
import com.view.mine.SettingActivity;
import com.view.mine.VisitorActivity;
import com.view.mine.box.GiftActivity;
import com.view.mine.myProp.MyProp2Activity;
import com.view.main.MainActivity;
import com.view.mine.myalbum.MyAlbumActivity;
import com.view.mine.order.MineOderActivity;
import app.user.UserSession;
import app.image.ImageLoader2;
import app.ui.ToastUtil;
import app.widget.refresh.RefreshViewHolder;
import app.ui.widget.OverscrollStretcher;
import app.ui.widget.WobbleAnimation;
import app.util.LogUtil;
import app.common.util.StringUtils;

/**
 * Registered with refreshLayout as its delegate in initViews, so pull-to-refresh and load-more
 * gestures arrive in onRefresh and onLoadMore.
 */
public class MineFragment extends BaseFragment implements RefreshLayout.RefreshDelegate {
    /**
     * Replaced with a new instance on each refreshToken call made while the network is connected.
     */
    public RefushUtils refreshUtils;
    public ShimmerTextView nicknameText;
    public TextView accountIdText;
    public TextView badgeText;
    public TextView signatureText;
    public RoundImageView avatarImage;
    /**
     * updateUserInfo keeps exactly one of these two visible, chosen by the session user type.
     */
    public ImageView certifiedIcon, uncertifiedIcon;
    public TextView certifiedText;
    public TextView identityTitle, identityDetail, identityTag1, identityTag2;
    public ImageView identityIcon;
    public ImageView onlineStatusIcon;
    /**
     * walletButton is also the screen anchor for the wallet guide in showGuideTips.
     */
    public RadioButton vipButton, walletButton, giftButton;
    public TextView orderStatusText, tipText;
    public ScrollView scrollView;
    public LinearLayout orderEntry;
    public ImageView bannerImageTop, vipIcon;
    public ImageView visitorIcon;
    /**
     * Stretches bannerImageTop when scrollView is overscrolled; its start event calls
     * refreshToken, and both refreshToken outcomes call stopLoading on it.
     */
    public OverscrollStretcher bannerManager;
    public LinearLayout intimacyLayout, personIdLayout, propLayout, albumLayout, giftLayout, helpLayout, emojiLayout;
    public LinearLayout inviteCodeLayout, profileLayout, mineOrderLayout;
    public ImageView settingIcon, bannerImageBottom;
    public LinearLayout orderLayout;
    public ImageView loadingIcon;
    public ProgressBar progressBar;
    public TextView hintText;
    public Button actionButton;
    /**
     * Stays null until initRefreshLayout runs; onRefresh and onLoadMore dereference it without a
     * check.
     */
    public RefreshViewHolder refreshHolder = null;
    public RefreshLayout refreshLayout;
    public MainActivity mainActivity;
    /**
     * Overscrolling the banner takes the same token refresh path as pull-to-refresh.
     */
    public OverscrollStretcher.StretchListener bannerListener = new OverscrollStretcher.StretchListener() {
        @Override
        public void onStart() {
            refreshToken();
        }
    };

    /**
     * Message 0 ends the pull-to-refresh and message 1 ends load-more; other codes are ignored.
     * refreshToken posts 0 here instead of calling endRefresh directly, so the call runs on this
     * handler's looper.
     */
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    refreshLayout.endRefresh();
                    break;
                case 1:
                    refreshLayout.endLoadMore();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The null check matters because refreshLayout is assigned only in initViews, after the view
     * has been created.
     */
    public void autoRefresh() {
        if (refreshLayout != null)
            refreshLayout.beginRefresh();
    }

    /**
     * A step counts as pending when either source says so: the FileDb record equals "0" or acc
     * reports the guide as not shown. Example: wallet is "1" and shown, vip's record is "0", so
     * the second branch runs and passes step 2. Each listener waits for the first global layout,
     * so getLocationOnScreen returns real screen coordinates. Only the y coordinate is passed on.
     */
    public void showGuideTips() {
        String ifMineWallet = FileDb.getInstance().init(mainActivity).getGuideInfoFile(acc.getUid(), "mine_wallet");
        boolean mineWallet = acc.isGuideShown("mine_wallet");
        String ifMineVip = FileDb.getInstance().init(mainActivity).getGuideInfoFile(acc.getUid(), "mine_vip");
        boolean mineVip = acc.isGuideShown("mine_vip");
        String ifMineIntimacy = FileDb.getInstance().init(mainActivity).getGuideInfoFile(acc.getUid(), "mine_intimacy");
        boolean mineIntimacy = acc.isGuideShown("mine_intimacy");

        // Starts at the first guide step that has not been completed yet
        if (ifMineWallet.equals("0") || !mineWallet) {
            // The wallet step shows the wallet and intimacy guides together, both at step 1.
            walletButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed before anything else, so later layout passes do not show the guide a
                    // second time.
                    walletButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int[] location = new int[2];
                    walletButton.getLocationOnScreen(location);
                    int walletX = location[0]; //x坐标
                    int walletY = location[1]; //y坐标
                    mainActivity.showWalletGuide(1, walletY, walletButton);
                }
            });
            intimacyLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    intimacyLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int[] location = new int[2];
                    intimacyLayout.getLocationOnScreen(location);
                    int intimacyX = location[0]; //x坐标
                    int intimacyY = location[1]; //y坐标
                    mainActivity.showIntimacyGuide(1, intimacyY, intimacyLayout);
                }
            });
        } else if (ifMineVip.equals("0") || !mineVip) {
            // The vip step shows the same two guides with step 2.
            walletButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    walletButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int[] location = new int[2];
                    walletButton.getLocationOnScreen(location);
                    int walletX = location[0]; //x坐标
                    int walletY = location[1]; //y坐标
                    mainActivity.showWalletGuide(2, walletY, walletButton);
                }
            });
            intimacyLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    intimacyLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int[] location = new int[2];
                    intimacyLayout.getLocationOnScreen(location);
                    int intimacyX = location[0]; //x坐标
                    int intimacyY = location[1]; //y坐标
                    mainActivity.showIntimacyGuide(2, intimacyY, intimacyLayout);
                }
            });
        } else if (ifMineIntimacy.equals("0") || !mineIntimacy) {
            // The last step shows only the intimacy guide, at step 3.
            intimacyLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    intimacyLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int[] location = new int[2];
                    intimacyLayout.getLocationOnScreen(location);
                    int intimacyX = location[0]; //x坐标
                    int intimacyY = location[1]; //y坐标
                    mainActivity.showIntimacyGuide(3, intimacyY, intimacyLayout);
                }
            });
        }
    }

    /**
     * The flag is cleared even when refreshLayout is still null, so each language change asks for
     * at most one refresh.
     */
    public void refreshOnLanguageChange() {
        if (app.appChangeLanguage) {
            if (refreshLayout != null)
                refreshLayout.beginRefresh();
            app.appChangeLanguage = false;
        }
    }

    public void resetOnlineIcon() {
        if (onlineStatusIcon != null)
            onlineStatusIcon.setImageResource(R.mipmap.goddess_icon_offline);
    }

    /**
     * Inflating with a null parent and attachToRoot false means the root's layout attributes are
     * not resolved against container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_info, null, false);
        LinearLayout linearLayout = rootView.findViewById(R.id.mine_root_ll);
        // Dereferences mainActivity, so baseDataInit must already have run.
        mainActivity.setTopBarStyleWithStatus(linearLayout, false);
        initViews();
        return rootView;
    }

    /**
     * The callback ignores state: whatever the result, the page is re-rendered from the session
     * and the refresh header is closed. With no network, the toast appears and the header and
     * banner are closed without touching the user info. Both paths finish by posting message 0.
     */
    public void refreshToken() {
        if (StringUtils.isNetworkConnected(context)) {
            refreshUtils = new RefushUtils();
            refreshUtils.refushToken(context, new RefushUtils.OnRefushTokenCallBack() {
                @Override
                public void onBackState(int state) {
                    if (bannerManager != null)
                        bannerManager.stopLoading();
                    onUserInfoChanged();
                    uiHandler.sendEmptyMessage(0);
                }
            });
        } else {
            ToastUtil.showBottom(context, context.getResources().getString(R.string.network_error_msg), 1);
            if (bannerManager != null)
                bannerManager.stopLoading();
            uiHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Sets the header tip and refreshing state first, then starts the token refresh that later
     * ends it through uiHandler.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refreshHolder.setTipText(context.getResources().getString(R.string.refresh_view_refresh_tip));
        refreshHolder.onRefreshing();
        refreshToken();
    }

    /**
     * Only updates the footer tip and state; no data is fetched here. initRefreshLayout also turns
     * load-more off.
     */
    @Override
    public boolean onLoadMore(RefreshLayout refreshLayout) {
        refreshHolder.setTipText(context.getResources().getString(R.string.refresh_view_load_tip));
        refreshHolder.onLoadingMore();
        return true;
    }

    /**
     * A repeat count of -1 equals Animation.INFINITE, and the linear interpolator keeps the wobble
     * speed even. The animation runs until updateWalletStatus clears it for apply states "1" and
     * "2".
     */
    public void startLoadingAnimation() {
        Animation animation = WobbleAnimation.getInstance();
        animation.setDuration(500);
        animation.setRepeatCount(-1);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        loadingIcon.startAnimation(animation);
    }

    /**
     * Must run after refreshLayout has been found, which is why initViews calls it immediately
     * after setDelegate.
     */
    public final void initRefreshLayout() {
        refreshHolder = new RefreshViewHolder(context, false, true);
        refreshLayout.setRefreshViewHolder(refreshHolder);
        refreshHolder.setTipText(context.getResources().getString(R.string.refresh_view_refresh_tip));
        refreshHolder.setLoadingMoreEnabled(false);
    }

    /**
     * With staus 1 the session value picks the icon: 1 shows offline and -1 shows online. Any
     * other session value leaves the icon as it is. Any staus other than 1 shows offline. Example:
     * staus 1 with session status -1 gives the online icon.
     */
    public void updateOnlineStatus(int staus) {
        if (onlineStatusIcon == null)
            return;
        if (staus == 1) {
            int mystatus = UserSession.getInstance().getOnlineStatus();
            switch (mystatus) {
                case 1: // 在线状态：1隐身，-1在线
                    LogUtil.debug("--我的页面-", staus + "隐身状态" + mystatus);
                    onlineStatusIcon.setImageResource(R.mipmap.goddess_icon_offline);
                    break;
                case -1:
                    LogUtil.debug("--我的页面-", staus + "在线状态" + mystatus);
                    onlineStatusIcon.setImageResource(R.mipmap.goddess_icon_online);
                    break;
                default:
                    break;
            }
        } else {
            LogUtil.debug("--我的 自己-", "离线状态");
            onlineStatusIcon.setImageResource(R.mipmap.goddess_icon_offline);
        }
    }

    /**
     * Every exception is printed and swallowed. If a step fails partway, the views set before it
     * keep their new values and everything after it is skipped, including the avatar and wallet
     * updates.
     */
    public void updateUserInfo() {
        try {
            if (rootView == null)
                return;
            nicknameText.setText("" + acc.getNickname().trim());
            accountIdText.setText("" + acc.getUid());
            signatureText.setText("" + acc.getSignature());

            // VIP type "1" shows the annual badge and "3" the monthly badge; "2" and any other
            // value hide the badge.
            String ifUserVip = acc.getVipType();
            if (ifUserVip.equals("1")) {
                badgeText.setVisibility(View.VISIBLE);
                badgeText.setText(context.getString(R.string.vip_annua));
            } else if (ifUserVip.equals("2")) {
                badgeText.setVisibility(View.GONE);
            } else if (ifUserVip.equals("3")) {
                badgeText.setVisibility(View.VISIBLE);
                badgeText.setText(context.getString(R.string.vip_month));
            } else {
                badgeText.setVisibility(View.GONE);
            }

            // An invite binding of "1" hides the invite-code entry; any other value shows it.
            if (UserSession.getInstance().getInviteBound().equals("1")) {
                inviteCodeLayout.setVisibility(View.GONE);
            } else {
                inviteCodeLayout.setVisibility(View.VISIBLE);
            }

            // User type "1" is shown as certified. The album entry is hidden and the order entry
            // is shown, and the order entry's click listener is attached only here, not in
            // initViews. Other users see the album entry only for auth status "2" or "4". For "4",
            // a tap shows the auth message instead of opening the album.
            if (UserSession.getInstance().getUserType().equals("1")) {
                certifiedText.setText(context.getResources().getString(R.string.authenticated));
                certifiedIcon.setVisibility(View.VISIBLE);
                uncertifiedIcon.setVisibility(View.GONE);
                albumLayout.setVisibility(View.GONE);
                mineOrderLayout.setVisibility(View.VISIBLE);
                mineOrderLayout.setOnClickListener(clickListener);
            } else {
                certifiedText.setText(context.getResources().getString(R.string.unauthenticated));
                certifiedIcon.setVisibility(View.GONE);
                uncertifiedIcon.setVisibility(View.VISIBLE);
                mineOrderLayout.setVisibility(View.GONE);
                String authType = UserSession.getInstance().getAuthStatus();
                if (authType.equals("2") || authType.equals("4"))
                    albumLayout.setVisibility(View.VISIBLE);
                else
                    albumLayout.setVisibility(View.GONE);
            }
            // Both run inside the same try, so an earlier failure skips them.
            updateAvatar();
            updateWalletStatus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Shows the apply state: "0", "1" or "2"; other values leave the views as they are
    public void updateWalletStatus() {
        try {
            String userStatus = UserSession.getInstance().getApplyStatus();
            // State "0" shows the in-progress texts and starts the infinite wobble on the visible
            // loadingIcon; both tags get the same text.
            if (userStatus.equals("0")) {
                orderEntry.setVisibility(View.VISIBLE);
                orderStatusText.setText(context.getResources().getString(R.string.mine_order_doing));
                identityIcon.setVisibility(View.GONE);
                vipIcon.setVisibility(View.VISIBLE);
                identityTitle.setText(R.string.apply_in_progress);
                identityDetail.setText(context.getResources().getString(R.string.mine_order_doing));
                identityTag1.setText(R.string.mine_claim_your_coins);
                identityTag2.setText(R.string.mine_claim_your_coins);
                loadingIcon.setVisibility(View.VISIBLE);
                identityTag2.setBackgroundResource(R.drawable.mine_identity_button_3);
                startLoadingAnimation();
            } else if (userStatus.equals("1")) {
                orderEntry.setVisibility(View.VISIBLE);
                identityIcon.setVisibility(View.VISIBLE);
                identityIcon.setImageResource(R.mipmap.mine_icon_goddess_certified_s);
                vipIcon.setVisibility(View.VISIBLE);
                identityTitle.setText(R.string.currency_dev_identity);
                // Role 3482 puts the amount after the label with a space, and other roles put it
                // before the label. Example: amount 100 gives "label 100" for role 3482 and
                // "100label" otherwise. The same ordering is used in orderStatusText.
                if (UserSession.getInstance().getRoleId() == 3482) {
                    identityDetail.setText(context.getResources().getString(R.string.mine_claim_money) + " " + UserSession.getInstance().getClaimMoney());
                    orderStatusText.setText(getResources().getString(R.string.currency_dev_identity) + "," + getResources().getString(R.string.mine_claim_money) + UserSession.getInstance().getClaimMoney());
                } else {
                    identityDetail.setText(UserSession.getInstance().getClaimMoney() + context.getResources().getString(R.string.mine_claim_money));
                    orderStatusText.setText(getResources().getString(R.string.currency_dev_identity) + "," + UserSession.getInstance().getClaimMoney() + getResources().getString(R.string.mine_claim_money));
                }
                identityTag1.setText(R.string.mine_claims);
                identityTag2.setText(R.string.mine_claims);
                identityTag2.setBackgroundResource(R.drawable.mine_identity_button_2);
                // Hiding the icon and clearing its animation stops the wobble started in state
                // "0".
                loadingIcon.setVisibility(View.GONE);
                loadingIcon.clearAnimation();
            } else if (userStatus.equals("2")) {
                orderEntry.setVisibility(View.VISIBLE);
                vipIcon.setVisibility(View.VISIBLE);
                identityIcon.setVisibility(View.VISIBLE);
                identityIcon.setImageResource(R.mipmap.mine_icon_goddess_certified_f);
                identityTitle.setText(R.string.currency_dev_identity_f);
                if (UserSession.getInstance().getRoleId() == 3482) {
                    identityDetail.setText(context.getResources().getString(R.string.mine_claim_money) + " " + UserSession.getInstance().getClaimMoney());
                    orderStatusText.setText(getResources().getString(R.string.currency_dev_identity_f) + "," + getResources().getString(R.string.mine_claim_money) + UserSession.getInstance().getClaimMoney());
                } else {
                    identityDetail.setText(UserSession.getInstance().getClaimMoney() + context.getResources().getString(R.string.mine_claim_money));
                    orderStatusText.setText(getResources().getString(R.string.currency_dev_identity_f) + "," + UserSession.getInstance().getClaimMoney() + getResources().getString(R.string.mine_claim_money));
                }
                identityTag1.setText(R.string.mine_claims);
                identityTag2.setText(R.string.mine_claims);
                identityTag2.setBackgroundResource(R.drawable.mine_identity_button_2);
                loadingIcon.setVisibility(View.GONE);
                loadingIcon.clearAnimation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The tip mapping follows the VIP codes: "1" shows the non-VIP text, "3" the monthly text, and
     * "2" or any other value hides it. With an empty image path, a fallback drawable is chosen by
     * user type and tipText is left unchanged.
     */
    public void updateAvatar() {
        if (avatarImage == null)
            return;
        String userImg = acc.getHeadImg();
        if (!StringUtils.isEmpty(userImg)) {
            String ifHeadimg = acc.getHeadImgState();
            if (ifHeadimg.equals("1")) {
                tipText.setVisibility(View.VISIBLE);
                tipText.setText(getResources().getText(R.string.unmember_non_vip));
            } else if (ifHeadimg.equals("2")) {
                tipText.setVisibility(View.GONE);
            } else if (ifHeadimg.equals("3")) {
                tipText.setVisibility(View.VISIBLE);
                tipText.setText(getResources().getText(R.string.vip_month));
            } else {
                tipText.setVisibility(View.GONE);
            }
            // The image type is set on the shared loader just before displayImage, with
            // progressBar passed to the loader along with the target view.
            ImageLoader2.getInstance().setImageType(UserSession.getInstance().getUserType());
            ImageLoader2.getInstance().displayImage(context, userImg, avatarImage, progressBar);
        } else {
            if (UserSession.getInstance().getUserType().equals("1"))
                avatarImage.setImageResource(R.drawable.g2);
            else
                avatarImage.setImageResource(R.drawable.u2);
        }
    }

    /**
     * Called from the refreshToken callback and simply re-renders the whole page from the session.
     */
    public void onUserInfoChanged() {
        updateUserInfo();
    }

    /**
     * The refresh layout is set up first, then the banner stretcher is bound to the scroll view
     * and both crown images, then views are looked up and click handlers attached. updateUserInfo
     * runs last so every field it touches is already bound.
     */
    public void initViews() {
        refreshLayout = rootView.findViewById(R.id.rl_modulename_refresh);
        refreshLayout.setDelegate(this);
        initRefreshLayout();
        scrollView = (ScrollView) rootView.findViewById(com.google.zxing.R.id.scrollView);
        ImageView identityBg = rootView.findViewById(R.id.imageViewID);
        bannerImageTop = rootView.findViewById(R.id.crown_top_iv);
        bannerImageBottom = rootView.findViewById(R.id.crown_ivID);
        bannerManager = new OverscrollStretcher(mainActivity);
        bannerManager.bind(scrollView, bannerImageTop);
        bannerManager.setLoadingImage(bannerImageBottom);
        bannerManager.setListener(bannerListener);

        LinearLayout hintLayout = rootView.findViewById(R.id.hint_ll);
        actionButton = rootView.findViewById(R.id.check_detail_button);
        hintText = rootView.findViewById(R.id.text_mine_hint);
        // The hint text and action button start hidden.
        hintText.setVisibility(View.GONE);
        actionButton.setVisibility(View.GONE);
        tipText = rootView.findViewById(R.id.tip_text);
        TextView orderText = rootView.findViewById(R.id.mine_order_text);
        orderLayout = rootView.findViewById(R.id.mine_order_layout);
        loadingIcon = rootView.findViewById(R.id.loading_icon);
        avatarImage = rootView.findViewById(R.id.head_img);
        progressBar = rootView.findViewById(R.id.mine_avagar_progress);
        settingIcon = rootView.findViewById(R.id.setting_id);
        nicknameText = rootView.findViewById(R.id.nick_name_text);

        accountIdText = rootView.findViewById(R.id.uid_text);
        TextView signatureImage = rootView.findViewById(R.id.gender_img);
        identityTitle = rootView.findViewById(R.id.identity_title);
        identityDetail = rootView.findViewById(R.id.identity_detail);
        identityTag1 = rootView.findViewById(R.id.identity_tip_text);
        identityTag2 = rootView.findViewById(R.id.identity_tip_2);
        badgeText = rootView.findViewById(R.id.badge_text);
        signatureText = rootView.findViewById(R.id.mine_signature);
        identityIcon = rootView.findViewById(R.id.identity_icon);
        onlineStatusIcon = rootView.findViewById(R.id.online_status_icon);
        intimacyLayout = rootView.findViewById(R.id.intimacy_layout);
        propLayout = rootView.findViewById(R.id.prop_layout);
        albumLayout = rootView.findViewById(R.id.album_layout);
        giftLayout = rootView.findViewById(R.id.gift_layout);
        helpLayout = rootView.findViewById(R.id.help_layout);
        emojiLayout = rootView.findViewById(R.id.emoji_layout);
        inviteCodeLayout = rootView.findViewById(R.id.invite_code_layout);
        vipButton = rootView.findViewById(R.id.mine_vip_linear);
        walletButton = rootView.findViewById(R.id.mine_wallet_linear);
        giftButton = rootView.findViewById(R.id.mine_gift_linear);
        personIdLayout = rootView.findViewById(R.id.personal_id_layout);
        profileLayout = rootView.findViewById(R.id.firstAvataID);
        mineOrderLayout = rootView.findViewById(R.id.mine_my_order);
        settingIcon = rootView.findViewById(R.id.setting_id);
        visitorIcon = rootView.findViewById(R.id.image_visitor);
        vipIcon = rootView.findViewById(R.id.vip_icon_iv);
        orderEntry = rootView.findViewById(R.id.mine_order_wallet);
        orderStatusText = rootView.findViewById(R.id.mine_order_status);
        orderEntry.setOnClickListener(clickListener);
        certifiedIcon = rootView.findViewById(R.id.certified_icon);
        uncertifiedIcon = rootView.findViewById(R.id.uncertified_icon);
        certifiedText = rootView.findViewById(R.id.certified_text);
        // The props entry is forced visible whatever the layout sets.
        propLayout.setVisibility(View.VISIBLE);
        profileLayout.setOnClickListener(clickListener);
        orderLayout.setOnClickListener(clickListener);
        settingIcon.setOnClickListener(clickListener);
        avatarImage.setOnClickListener(clickListener);
        vipButton.setOnClickListener(clickListener);
        walletButton.setOnClickListener(clickListener);
        giftButton.setOnClickListener(clickListener);
        personIdLayout.setOnClickListener(clickListener);
        intimacyLayout.setOnClickListener(clickListener);
        propLayout.setOnClickListener(clickListener);
        // The album entry gets its listener even while hidden, so it responds once updateUserInfo
        // shows it.
        albumLayout.setOnClickListener(clickListener);
        giftLayout.setOnClickListener(clickListener);
        helpLayout.setOnClickListener(clickListener);
        inviteCodeLayout.setOnClickListener(clickListener);
        emojiLayout.setOnClickListener(clickListener);
        visitorIcon.setOnClickListener(clickListener);
        updateUserInfo();
    }

    /**
     * Single clicks are dispatched by view id, and fast repeat clicks fall into the empty
     * onFastClick and are dropped. Some branches clear the shared extraMap first; the others
     * (visitor, gift, invite, album, wallet and intimacy) pass along whatever entries it still
     * holds from earlier navigations.
     */
    public CustomClickListener clickListener = new CustomClickListener() {
        @Override
        public void onSingleClick(View view) {
            switch (view.getId()) {
                case R.id.image_visitor:
                    skip_classView(VisitorActivity.class, extraMap, false, 0);
                    break;
                case R.id.emoji_layout:
                    getExtraMap().clear();
                    skip_classView(EmjoyGoodsActivity.class, extraMap, false, false);
                    break;
                case R.id.gift_layout:
                    skip_classView(GiftActivity.class, extraMap, false, 0);
                    break;
                case R.id.invite_code_layout:
                    skip_classView(InviteCodeActivity.class, extraMap, false, 10017);
                    break;
                case R.id.help_layout:
                    ToastUtil.showBottom(context, context.getResources().getString(R.string.mine_help), 1);
                    break;
                case R.id.album_layout:
                    // Auth status "4" shows the auth message and returns before navigating or
                    // touching extraMap.
                    if (UserSession.getInstance().getAuthStatus().equals("4")) {
                        ToastUtil.showBottom(context, "" + UserSession.getInstance().getAuthMessage(), 1);
                        return;
                    }
                    extraMap.put("fromPage", "myAlbum");
                    skip_classView(MyAlbumActivity.class, extraMap, false, 10024);
                    break;
                case R.id.mine_wallet_linear:
                    skip_classView(MyWalletActivity.class, extraMap, false, false);
                    break;
                // The profile header and the avatar open the same person page with the user's own
                // uid, style 1 and role.
                case R.id.firstAvataID:
                case R.id.head_img:
                    getExtraMap().clear();
                    extraMap.put("fromPage", "mine");
                    extraMap.put("to", acc.getUid());
                    extraMap.put("style", 1);
                    extraMap.put("role", acc.getRole());
                    skip_classView(PersonInfoActivity.class, extraMap, false, 1004);
                    break;
                case R.id.setting_id:
                    getExtraMap().clear();
                    skip_classView(SettingActivity.class, extraMap, false, 1002);
                    break;
                case R.id.mine_gift_linear:
                    getExtraMap().clear();
                    extraMap.put("fromPage", "mine");
                    extraMap.put("to", acc.getUid());
                    skip_classView(GiftGoodsActivity.class, extraMap, false, 1015);
                    break;
                case R.id.personal_id_layout:
                    getExtraMap().clear();
                    extraMap.put("inviteUid", "0");
                    skip_classView(PersonIDAutoActivity.class, extraMap, false, -1);
                    break;
                case R.id.prop_layout:
                    getExtraMap().clear();
                    skip_classView(MyProp2Activity.class, extraMap, false, false);
                    break;
                case R.id.intimacy_layout:
                    extraMap.put("fromPage", "person");
                    skip_classView(MineIntimacyStoreActivity.class, extraMap, false, 0);
                    break;
                case R.id.mine_my_order:
                    getExtraMap().clear();
                    // setAminStyle(1) is called before navigating to the order list.
                    setAminStyle(1);
                    skip_classView(MineOderActivity.class, extraMap, false, -1);
                    break;
                // Three separate entries open the same order page with type "11".
                case R.id.mine_order_layout:
                case R.id.mine_vip_linear:
                case R.id.mine_order_wallet:
                    getExtraMap().clear();
                    extraMap.put("type", "11");
                    skip_classView(OrderActivity.class, extraMap, false, 1008);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFastClick(View view) {

        }
    };

    /**
     * The cast throws ClassCastException if the host activity is not a MainActivity.
     */
    @Override
    public void baseDataInit() {
        mainActivity = (MainActivity) getActivity();
    }
}
