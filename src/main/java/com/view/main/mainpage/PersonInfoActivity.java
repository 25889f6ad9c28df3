/*
 * Displays one user's profile page and lets the viewer like, message, gift, report or edit it.
 * deaultDataInit reads the intent extras and creates the two network callbacks. initContentView
 * binds views, wires listeners and builds the pager, whose setup triggers loadPersonInfo; the load
 * result goes through personInfoLoadCallback into bindUserInfo, the album fragment and
 * ChatExtraBuilder. userInfo, role, avatarUrl and the inherited extraMap are shared by the click
 * handlers, the like callback, messageHandler and onActivityResult. Screens opened from here
 * report back through onActivityResult, which may reload the profile or the album.
 */
package com.view.main.mainpage;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ZenraVo.FileDb;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dev.baseClass.BaseActivity;
import com.dev.baseClass.CustomClickListener;
import com.dev.baseClass.FreamentAdapter;
import com.dev.customv.view.MyPageView;
import com.dev.customv.view.ObservableScrollView;
import com.dev.customv.view.RoundImageView;
import com.dev.shimmer.textview.ShimmerTextView;
import com.dev.tools.TextViewUtils;
import com.http.requstData.PostRequst;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;
import com.http.requstData.ajaxModel.PublicJsonObjList;
import com.opensource.svgaplayer.SVGAImageView;
import com.view.im.ChartActivity;
import com.view.im.GiftGoods.GiftGoodsActivity;
import com.view.mine.OrderActivity;

import app.user.UserSession;
import app.upload.FileUploader;
import app.chat.ChatExtraBuilder;
import app.chat.ImClient;
import app.base.permission.request.PermissionManager;
import app.util.LogUtil;
import app.common.util.StringUtils;
import app.ui.ToastUtil;
import app.chat.list.PromptDialog;
import app.ui.chat.CopyPopup;
import app.ui.chat.PersonAlbumFragment;
import app.ui.chat.ReportDialog;
import app.image.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * Whether the page is the viewer's own is decided throughout by comparing targetUid with
 * acc.getUserId(); the inline comment in bindUserInfo marks that case as self.
 */
public class PersonInfoActivity extends BaseActivity {
    /**
     * Null until the first successful profile load. The heart and identity click branches return
     * early while it is null.
     */
    public PublicJsonObjList userInfo;
    /**
     * Parsed from the "style" extra. Values 0 and 3 give the visitor layout: message and gift
     * buttons plus the report popup on the right button. Any other value hides bottom_other_liner
     * and sends the right button to the edit screens instead. updateTitleBar and the identity row
     * also test for the value 1.
     */
    public int pageStyle = 0;//页面的样式
    /**
     * Kept as a string. Unless the "to" extra supplies a value, it stays "0", and that value is
     * sent to the profile, like, visitor and chat calls.
     */
    public String targetUid = "0";//对方用户id
    public String role;
    public CopyPopup userIdTip;
    public ReportDialog sharePopup;
    public PromptDialog tipDialog;
    /**
     * Replaced in deaultDataInit by the "fromPage" extra. When it is "chat", the message button
     * returns to the caller instead of opening a new chat screen.
     */
    public String fromPage = "mian";
    /**
     * Set true only by a successful like. The back handler then returns result 1101 instead of
     * 1004 with the change flag.
     */
    public boolean liked = false;
    @BindView(R2.id.father_liner)
    public LinearLayout father_liner;
    @BindView(R2.id.bottom_other_liner)
    public LinearLayout bottom_other_liner;
    @BindView(R2.id.person_scrollview)
    public ObservableScrollView person_scrollview;
    @BindView(R2.id.top_relative)
    public RelativeLayout top_relative;
    public LinearLayout titleBarLayout;
    public LinearLayout bottomLayout;
    @BindView(R2.id.bg_imgView)
    public ImageView bg_imgView;
    @BindView(R2.id.user_person_id_img)
    public ImageView user_person_id_img;
    @BindView(R2.id.user_head_image)
    public ImageView user_head_image;
    @BindView(R2.id.load_img_progress)
    public ProgressBar load_img_progress;
    @BindView(R2.id.iv_user_photo)
    public RoundImageView iv_user_photo;
    @BindView(R2.id.iv_to_report)
    public ImageView iv_to_report;
    @BindView(R2.id.heart_btn)
    public ImageView heart_btn;
    @BindView(R2.id.user_name_textView)
    public ShimmerTextView user_name_textView;//名字
    @BindView(R2.id.user_vip_img)
    public ImageView user_vip_img;//会员
    @BindView(R2.id.user_id_textView)
    public TextView user_id_textView;//id
    @BindView(R2.id.user_nm_liner)
    public LinearLayout user_nm_liner;
    @BindView(R2.id.user_nm_textView)
    public TextView user_nm_textView;//魅力值数值
    @BindView(R2.id.user_age_textView)
    public TextView user_age_textView;//年纪
    @BindView(R2.id.user_sign_textView)
    public TextView user_sign_textView;//个性签名
    @BindView(R2.id.user_signstatus_textView)
    public TextView user_signstatus_textView;//个性签名状态
    @BindView(R2.id.user_sex_imageView)
    public ImageView user_sex_imageView;//性别
    @BindView(R2.id.editBtn)
    public Button editBtn;
    @BindView(R2.id.user_person_id_textView)
    public TextView user_person_id_textView;
    @BindView(R2.id.tv_is_auth)
    public TextView tv_is_auth;
    @BindView(R2.id.view_lines)
    public View view_lines;
    @BindView(R2.id.radio_personinfo)
    public TextView radio_personinfo;
    @BindView(R2.id.radio_album)
    public TextView radio_album;
    @BindView(R2.id.radio_question)
    public TextView radio_question;
    @BindView(R2.id.no_data_liner)
    public LinearLayout no_data_liner;
    @BindView(R2.id.nodata_imgView)
    public ImageView nodata_imgView;
    @BindView(R2.id.nodata_textView)
    public TextView nodata_textView;
    @BindView(R2.id.id_copy_image)
    public ImageView id_copy_image;
    @BindView(R2.id.id_auto_line)
    public LinearLayout id_auto_line;
    @BindView(R2.id.public_left_back_btn)
    public Button public_left_back_btn;
    @BindView(R2.id.text_title_content)
    public TextView text_title_content;
    @BindView(R2.id.public_right_btn)
    public Button public_right_btn;
    @BindView(R2.id.svgaimageview)
    public SVGAImageView svgaimageview;
    @BindView(R2.id.send_msg_btn)
    public ImageButton send_msg_btn;
    @BindView(R2.id.addFriends)
    public ImageButton addFriends;
    @BindView(R2.id.item_center_line)
    public View item_center_line;

    @BindView(R2.id.personinfo_barLine)
    public TextView personinfo_barLine;
    @BindView(R2.id.album_barLine)
    public TextView album_barLine;
    @BindView(R2.id.question_barLine)
    public TextView question_barLine;
    /**
     * Assigned in initView before setupViewPager reads it. Reordering those two calls would make
     * setAdapter throw a NullPointerException.
     */
    public MyPageView viewPager;
    public FreamentAdapter pagerAdapter;
    public List<Fragment> fragments;
    public List<TextView> tabViews;
    /**
     * Both are filled by bindUserInfo and then used as chat extras. avatarUrl starts as an empty
     * string, so a chat opened before the first load gets an empty avatar.
     */
    public String userName, avatarUrl = "";
    /**
     * Remembers which title-bar look is showing. updateTitleBar restyles only when the scroll
     * crosses the threshold, not on every scroll event.
     */
    public boolean titleShown;
    @BindView(R2.id.person_guide_relative)
    public RelativeLayout person_guide_relative;
    @BindView(R2.id.tv_address)
    public TextView tv_address;
    @BindView(R2.id.tv_age)
    public TextView tv_age;
    @BindView(R2.id.iv_address_icon)
    public ImageView iv_address_icon;
    /**
     * Returned to the caller by the back button as the "userInfoChangeState" extra. Edit results,
     * uploads and a changed lady_setting_img_off value set it to "1".
     */
    public String userInfoChangeState = "0";//修改标识 1为有更改
    public PersonAlbumFragment personInfoFragment;
    /**
     * onPageSelected sets it to 0 on the first page and to 2 on the third. The middle page leaves
     * it unchanged, so the edit button keeps the target of whichever of those pages was shown
     * last.
     */
    public int editMode = 0;//0个人信息 2我的回答
    @BindView(R2.id.llAddress_and_age)
    public RelativeLayout llAddress_and_age;
    /**
     * onPageSelected applies these two strings, through Color.parseColor, to the tab labels and
     * bar lines.
     */
    public String selectedColor = "#474747";
    public String unselectedColor = "#000000";
    /**
     * Read from the "curPageView" extra, default "0". When it differs from "0", bindUserInfo moves
     * the pager once and then resets it, so later reloads leave the current page alone.
     */
    public String initialPageView;

    //用户信息加载回调对象和点赞的回调
    public NetRequstAjaxCallBack personInfoCallBack, giveLikeCallBack;

    /**
     * Sizes the cover image to the full width stored in app.phoneResolution_w, with height equal
     * to width divided by 1.5. A width of 1080 px gives a height of 720 px; the cast truncates any
     * fraction.
     */
    public void adjustHeadImageHeight() {
        ViewGroup.LayoutParams params = user_head_image.getLayoutParams();
        int targetWidth = app.phoneResolution_w;
        int targetHeight = (int) (targetWidth / 1.5);
        params.width = targetWidth;
        params.height = targetHeight;
        user_head_image.setLayoutParams(params);
    }

    /**
     * Builds a pager with a single PersonAlbumFragment, and tabViews holds only the album tab.
     * personInfoFragment must exist before loadPersonInfo runs, because the load callback hands it
     * the profile data.
     */
    public void setupViewPager() {
        tabViews = new ArrayList<>();
        tabViews.add(radio_album);
        fragments = new ArrayList<>();
        pagerAdapter = new FreamentAdapter(getSupportFragmentManager());
        personInfoFragment = new PersonAlbumFragment();
        fragments.add(personInfoFragment);
        pagerAdapter.setListData(fragments);
        viewPager.setAdapter(pagerAdapter);
        // With one fragment, a limit of 1 already keeps every page alive.
        viewPager.setOffscreenPageLimit(1);//预加载
        viewPager.addOnPageChangeListener(pageChangeListener);
        loadPersonInfo();
    }

    /**
     * Shows the first-visit overlay when either store says it has not been seen: the file value is
     * "0" or the flag on acc is unset. bindUserInfo calls this only for other users' profiles.
     */
    public void showPersonGuide() {
        String readLogTime = FileDb.getInstance().init(mContext).getGuideInfoFile(acc.getUserId(), "person_msg");
        boolean yindaoState = acc.isGuideShown("person_msg");
        if (readLogTime.equals("0") || !yindaoState) {
            person_guide_relative.setVisibility(View.VISIBLE);

            // Tapping the overlay hides it and marks it as seen in both stores. Both must be
            // written, or the test above would show it again on the next visit.
            person_guide_relative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    person_guide_relative.setVisibility(View.GONE);
                    acc.setGuideShown("person_msg");
                    FileDb.getInstance().init(mContext).saveGuideInfoFile(acc.getUserId(), "person_msg");
                }
            });
        }
    }

    /**
     * Opens the question editor for targetUid with request code 1007. The answer comes back
     * through the 1007 case of onActivityResult.
     */
    public void skipToEditQus() {
        getExtraMap().clear();
        extraMap.put("to", targetUid);
        skip_classView(EditPersonQusActivity.class, extraMap, false,
                1007);
    }

    /**
     * When a network is available, the empty panel is hidden but preloaded with the loading image
     * and text. Offline, it is shown with the no-network image, and the title and dark back icon
     * are made visible so the page can still be left.
     */
    public void refreshNoDataView() {
        no_data_liner.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        if (StringUtils.isNetworkAvailable(mContext)) {
            no_data_liner.setVisibility(View.GONE);
            nodata_imgView.setImageResource(R.drawable.wifi_nodata_img);
            nodata_textView.setText(
                    mContext.getResources().getString(R.string.loadingdata)
            );
        } else {
            this.setStatus(true);
            this.text_title_content.setVisibility(View.VISIBLE);
            no_data_liner.setVisibility(View.VISIBLE);
            nodata_imgView.setImageResource(R.drawable.nonetwork_nodata_img);
            nodata_textView.setText(
                    mContext.getResources().getString(R.string.nonetworkerror)
            );
            TextViewUtils.setLeftPressedDrawable(mContext, this.public_left_back_btn, R.drawable.public_left_back_black_btn_selector);

        }
    }

    /**
     * Status 1 undoes the offline look set by refreshNoDataView (hidden panel and title, white
     * back icon) and reloads the profile. Any exception during that is printed and ignored.
     */
    @Override
    public void showNoNetWork(int status) {
        super.showNoNetWork(status);
        if (status == 1) {
            try {
                no_data_liner.setVisibility(View.GONE);
                this.text_title_content.setVisibility(View.GONE);
                this.setStatus(false);
                TextViewUtils.setLeftPressedDrawable(mContext, this.public_left_back_btn, R.drawable.public_left_back_white_btn_selector);
                loadPersonInfo();
            } catch (Exception w) {
                w.printStackTrace();
            }

        }
    }

    /**
     * The progress dialog shown here is dismissed by likeCallback. The request uses the
     * UserSession id rather than acc's id as the liker.
     */
    public void requestGiveLike() {
        showMbProgress(mContext.getResources().getString(R.string.load));
        app.netRequst.getGiveLike(UserSession.getInstance().getUserId(), "" + targetUid,
                giveLikeCallBack.callback);
    }

    public MyPageView getPager() {
        return viewPager;
    }

    // 0为透明标题栏，其他值使用标题栏背景图
    public void setTitleBarBackground(int state) {
        if (state == 0) {
            titleBarLayout.setBackgroundColor(Color.parseColor("#00000000"));
        } else {
            titleBarLayout.setBackgroundResource(R.drawable.default_status_bg);
        }
    }

    /**
     * On success, the cached giveLike is set to "2", the value bindUserInfo and the heart click
     * treat as already liked, so a second tap sends no request; a like message also goes out over
     * ImClient. On failure, data is parsed as an integer code: 30001 opens a PromptDialog in state
     * 20058 and 30002 in state 20057, which messageHandler turns into the order page. Any other
     * code, or data that is null or non-numeric (caught as an exception), only shows the server
     * message as a toast.
     */
    public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack likeCallback = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {
        @Override
        public void AjaxCallBack(boolean success, String message, Object data) {
            dissMbProgress();
            if (success) {
                userInfo.giveLike = "2";
                liked = true;
                heart_btn.setVisibility(View.VISIBLE);
                ImClient.getInstance().sendLike("" + targetUid, acc.getUserName());
                svgaimageview.setVisibility(View.GONE);
                heart_btn.setBackgroundResource(R.drawable.good_red_img);
            } else {
                liked = false;
                try {
                    int code = Integer.parseInt(data.toString());
                    switch (code) {
                        case 30001:
                            PromptDialog noMoneyDialog = new PromptDialog(PersonInfoActivity.this, messageHandler);
                            noMoneyDialog.show();
                            noMoneyDialog.showState(20058, "" + message);
                            break;
                        case 30002:
                            PromptDialog promptDialog = new PromptDialog(PersonInfoActivity.this, messageHandler);
                            promptDialog.show();
                            promptDialog.showState(20057, "" + message);
                            break;
                        default:
                            ToastUtil.showBottom(mContext, message, Toast.LENGTH_LONG);
                            break;
                    }
                } catch (Exception w) {
                    ToastUtil.showBottom(mContext, message, Toast.LENGTH_LONG);
                    w.printStackTrace();
                }
            }
        }
    };

    /**
     * Runs from messageHandler's 10006 case, the same code that the identity click passes to
     * tipDialog.showState. It fills extraMap with the chat parameters and opens ChartActivity with
     * request code 1000. A null role throws inside the try and is only printed.
     */
    public void openChat(String idInvite) {
        try {
            if (userInfo == null) {
                return;
            }
            // Role "2" marks the chat as pending in ChatExtraBuilder; any other role clears the
            // flag.
            if (role.equals("2")) {
                ChatExtraBuilder.getInstance().setPending(true);
            } else {
                ChatExtraBuilder.getInstance().setPending(false);
            }
            extraMap.clear();
            extraMap.put("schat", "0");
            extraMap.put("to", targetUid + "");
            extraMap.put("toName", userInfo.name);
            extraMap.put("role", role);
            extraMap.put("idInvite", "1");
            extraMap.put("avatar", avatarUrl);
            skip_classView(ChartActivity.class, extraMap, false,
                    1000);
        } catch (Exception w) {
            w.printStackTrace();
        }

    }

    /**
     * Profile data is applied only when the result is non-null and has a name. A success without a
     * name dismisses the progress dialog and changes nothing, so no visitor record is posted. The
     * order matters: bindUserInfo runs first so role and avatarUrl are set before the fragment and
     * ChatExtraBuilder receive the same object.
     */
    public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack personInfoLoadCallback = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {
        @Override
        public void AjaxCallBack(boolean success, String message, Object data) {
            dissMbProgress();
            if (success) {
                PublicJsonObjList jsonObjList = (PublicJsonObjList) data;
                if (jsonObjList != null && jsonObjList.name != null) {
                    bindUserInfo(jsonObjList);
                    if (personInfoFragment != null) {
                        personInfoFragment.setPersonInfo(targetUid + "", jsonObjList);
                    }
                    ChatExtraBuilder.getInstance().setPublicList(jsonObjList);
                    //添加来访
                    postVisitor();
                }
            }
        }
    };


    /**
     * Stores the peer in ChatExtraBuilder and ImClient, but not for the viewer's own profile and
     * not for a null argument. role is read here unguarded, so bindUserInfo must normalise it
     * before calling this method.
     */
    public void saveChatInfo(PublicJsonObjList userInfo) {
        if (!(targetUid + "").equals(acc.getUserId()) && userInfo != null) {
            ChatExtraBuilder.getInstance().setPeerInfo(targetUid + "", userInfo.name, avatarUrl, userInfo.sex, String.valueOf(userInfo.age), userInfo.role, userInfo.langId);
            ImClient.getInstance().setChatTarget("" + targetUid);
            if (role.equals("2")) {
                ChatExtraBuilder.getInstance().setPending(true);
            } else {
                ChatExtraBuilder.getInstance().setPending(false);
            }
        }
    }

    public void setEditBtnText(String hintText) {
        if (editBtn != null) {
            editBtn.setText(hintText);
        }
    }

    /**
     * Copies the profile into the shared fields, then drives every header widget from it. The code
     * compares sex, vip, giveLike, aboutStatus, identityStatus and lady_setting_img_off with
     * equals without null checks, so the server response must carry all of them.
     */
    public void bindUserInfo(PublicJsonObjList userInfo) {
        this.userInfo = userInfo;
        role = userInfo.role;
        avatarUrl = userInfo.avatar;
        userName = userInfo.name;
        // An empty role becomes "0", so later role.equals calls never see null.
        if (StringUtils.isEmpty(role)) {
            //如果为空，默认为"0"
            role = "0";
        }
        // The age-and-address row is hidden only when both values are empty. For example, age "25"
        // with an empty country still shows the row, with the age text filled in below.
        if (StringUtils.isEmpty(userInfo.age) && StringUtils.isEmpty(userInfo.country)) {
            //年龄和地址都为空则隐藏
            llAddress_and_age.setVisibility(View.GONE);
        } else {
            llAddress_and_age.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(userInfo.country)) {
                iv_address_icon.setVisibility(View.GONE);
                tv_address.setText(userInfo.country);
            } else {
                iv_address_icon.setVisibility(View.GONE);
            }
        }
        // "2" is the liked state, the same value likeCallback writes on success.
        if (userInfo.giveLike.equals("2")) {
            heart_btn.setBackgroundResource(R.drawable.good_red_img);
        } else {
            heart_btn.setBackgroundResource(R.drawable.good_img);
        }
        if (StringUtils.isEmpty(userInfo.age)) {
            tv_age.setText("");
        } else {
            tv_age.setText(userInfo.age + mContext.getResources().getString(R.string.info_old));
        }
        saveChatInfo(userInfo);
        ImageLoader2.getInstance().setImageType(userInfo.sex + "");
        // Cover selection: a non-empty cover is shown; otherwise bg, or avatar when bg is also
        // empty, is loaded into the same header view.
        if (!StringUtils.isEmpty(userInfo.cover)) {
            //封面
            LogUtil.log("22222", "封面图地址====" + userInfo.cover);
            ImageLoader2.getInstance().displayImage(mContext, userInfo.cover, user_head_image, load_img_progress);
        } else {
            if (StringUtils.isEmpty(userInfo.cover)) {
                //背景
                ImageLoader2.getInstance().displayImage(mContext, StringUtils.isEmpty(userInfo.bg) ? userInfo.avatar : userInfo.bg, user_head_image, load_img_progress);
            } else {
                user_head_image.setBackground(getResources().getDrawable(R.drawable.appbg));
            }
        }

        // Sex "1" gets the male default image and any other value the female one. The chosen image
        // serves as placeholder, fallback for an empty URL, and error image.
        int drawable = R.drawable.default_man_img;
        if (!userInfo.sex.equals("1")) {
            drawable = R.drawable.default_women_img;
        }
        //设置用户默认头像
        RequestOptions options = new RequestOptions()
                .placeholder(drawable)//等待时
                .fallback(drawable)//url为空时
                .error(drawable);//加载错误时
        Glide.with(app.getApplicationContext())
                .asBitmap()
                .load(userInfo.avatar)
                .apply(options)
                .into(iv_user_photo);
        user_name_textView.setText(userInfo.name);
        // For sex "1": vip "0" hides the badge, "1" shows the vip icon, and any other vip value
        // shows vip_nub. Every other sex value shows the crown icon whatever vip is.
        if (userInfo.sex.equals("1")) {
            if (userInfo.vip.equals("0")) {
                user_vip_img.setVisibility(View.GONE);
            } else if (userInfo.vip.equals("1")) {
                user_vip_img.setVisibility(View.VISIBLE);
                user_vip_img.setImageResource(R.drawable.vip);
            } else {
                user_vip_img.setVisibility(View.VISIBLE);
                user_vip_img.setImageResource(R.drawable.vip_nub);
            }
        } else {
            user_vip_img.setVisibility(View.VISIBLE);
            user_vip_img.setImageResource(R.drawable.crown_book_icon);
        }
        user_id_textView.setText(targetUid + "");
        user_nm_textView.setText(userInfo.charmValue + "");
        user_age_textView.setText(userInfo.age);
        user_sign_textView.setText(userInfo.about);
        String aboutStatus = userInfo.aboutStatus;
        // On the viewer's own profile, the avatar status, history avatar and invite-code state are
        // cached in UserSession, and the charm value row is shown.
        if (String.valueOf(targetUid).equals(acc.getUserId())) {
            //自己

            //获取头像的状态并缓存
            UserSession.getInstance().setAvatarStatus(userInfo.avatarStatus);
            //获取头像的路径并缓存
            UserSession.getInstance().setHistoryAvatar(userInfo.history_avater);
            //获取邀请码填写状态
            UserSession.getInstance().setWriteInviteCode(userInfo.isWriteInviteCode);

            // A server value differing from the cached one marks the profile as changed, so the
            // back button returns "1" to the caller. The cache is then overwritten with the new
            // value and its message.
            if (!userInfo.lady_setting_img_off.equals(UserSession.getInstance().getLadySettingImgOff())) {
                userInfoChangeState = "1";
            }
            UserSession.getInstance().setLadySettingImgOff(userInfo.lady_setting_img_off, userInfo.setting_img_off_msg);
            user_nm_liner.setVisibility(View.VISIBLE);
            // Signature review state for the owner: "1" shows the under-review label, "3" the
            // failed label, and "2" or anything else hides it.
            if (aboutStatus.equals("1")) {
                user_signstatus_textView.setVisibility(View.VISIBLE);
                user_signstatus_textView.setText(mContext.getString(R.string.personinfo_signature_inspection));
                user_signstatus_textView.setTextColor(getResources().getColor(R.color.white));
            } else if (aboutStatus.equals("2")) {
                user_signstatus_textView.setVisibility(View.GONE);
            } else if (aboutStatus.equals("3")) {
                user_signstatus_textView.setVisibility(View.VISIBLE);
                user_signstatus_textView.setText(mContext.getString(R.string.personinfo_signature_failure));
                user_signstatus_textView.setTextColor(getResources().getColor(R.color.white));
            } else {
                user_signstatus_textView.setVisibility(View.GONE);
            }
        } else {
            showPersonGuide();
            user_signstatus_textView.setVisibility(View.GONE);
            // Visitors see the signature only when aboutStatus is "2"; every other state hides it.
            if (aboutStatus.equals("2")) {
                user_sign_textView.setVisibility(View.VISIBLE);
            } else {
                user_sign_textView.setVisibility(View.GONE);
            }
        }
        if (userInfo.sex.equals("1")) {
            user_sex_imageView.setImageResource(R.drawable.sex_nan_info);
        } else {
            user_sex_imageView.setImageResource(R.drawable.sex_nv_info);
        }
        // identityStatus "2" shows the verified badge and divider. Otherwise, the hint text
        // depends on whose page it is, on role "1" and on sex; the male and female hints replace
        // "xxx" with the user's name.
        if (userInfo.identityStatus.equals("2")) {
            tv_is_auth.setVisibility(View.VISIBLE);
            view_lines.setVisibility(View.VISIBLE);
            if (String.valueOf(targetUid).equals(acc.getUserId())) {
                id_auto_line.setVisibility(View.GONE);
            } else {
                id_auto_line.setVisibility(View.GONE);
            }
        } else {
            view_lines.setVisibility(View.GONE);
            tv_is_auth.setVisibility(View.GONE);
            if (String.valueOf(targetUid).equals(acc.getUserId())) {
                id_auto_line.setVisibility(View.GONE);
                user_person_id_textView.setText(R.string.user_auto_hint);
            } else {
                id_auto_line.setVisibility(View.GONE);
                if (userInfo.role.equals("1")) {
                    if (userInfo.sex.equals("1")) {
                        String hintInfo = mContext.getResources().getString(R.string.male_no_auto_hint).replace("xxx", userInfo.name + "");
                        user_person_id_textView.setText("" + hintInfo);
                    } else {
                        String hintInfo = mContext.getResources().getString(R.string.famale_no_auto_hint).replace("xxx", userInfo.name + "");
                        user_person_id_textView.setText("" + hintInfo);
                    }
                } else {
                    user_person_id_textView.setText(R.string.user_auto_hint);
                }
            }
        }
        // The gift button responds to taps only when both the profile's role and acc.getUserType()
        // are "1".
        if (role.equals("1") && acc.getUserType().equals("1")) {
            addFriends.setClickable(true);
        } else {
            addFriends.setClickable(false);
        }
        if (!initialPageView.equals("0")) {
            viewPager.setCurrentItem(1);
            initialPageView = "0";
        }
    }

    /**
     * Called by the public avatar upload callback with "1" so the back button reports the change.
     */
    public void setUserInfoState(String state) {
        userInfoChangeState = state;
    }

    /**
     * 更新标题栏的显示
     *
     * @param scrollY 用户滚动的距离
     */
    public final void updateTitleBar(int scrollY, int height) {
        int offset = StringUtils.pxToDp(mContext, scrollY);
        if (offset >= height) {
            if (!titleShown) {
                titleShown = true;
                text_title_content.setVisibility(View.VISIBLE);
                titleBarLayout.setBackgroundResource(R.drawable.viewpagerbg);
                TextViewUtils.setLeftPressedDrawable(mContext, this.public_left_back_btn, R.drawable.public_left_back_black_btn_selector);
                if (pageStyle == 1) {
                    // Index 2 of getCompoundDrawables is the right-hand drawable. Style 1 tints
                    // that existing drawable, while other styles swap in the black or white
                    // selector resource.
                    Drawable drawable = public_right_btn.getCompoundDrawables()[2];
                    drawable.setColorFilter(Color.parseColor("#282828"), PorterDuff.Mode.SRC_ATOP);
                    public_right_btn.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                } else {
                    TextViewUtils.setRightPressedDrawable(mContext, this.public_right_btn, R.drawable.nav_more_black_img_select);
                }
                setStatus(true);
            }
        } else {
            if (titleShown) {
                titleShown = false;
                text_title_content.setVisibility(View.GONE);
                TextViewUtils.setLeftPressedDrawable(mContext, this.public_left_back_btn, R.drawable.public_left_back_white_btn_selector);
                if (pageStyle == 1) {
                    Drawable drawable = public_right_btn.getCompoundDrawables()[2];
                    drawable.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);
                    public_right_btn.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                } else {
                    TextViewUtils.setRightPressedDrawable(mContext, this.public_right_btn, R.drawable.nav_more_white_img_select);
                }
                // 透明度改变隐藏标题栏背景色
                titleBarLayout.setBackgroundColor(Color.parseColor("#00000000"));
                setStatus(false);
            }
        }
    }

    /**
     * 页面管理器
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            getPager().selectPage(position);
            switch (position) {
                case 0: {
                    editMode = 0;
                    editBtn.setText(R.string.person_info_profile_hint);
                    bottomLayout.setVisibility(View.VISIBLE);
                    // Styles 0 and 3 show the message and gift buttons, as initView does. Other
                    // styles show the edit button with the profile-edit text set just above.
                    if (pageStyle == 0) {
                        editBtn.setVisibility(View.GONE);
                        item_center_line.setVisibility(View.VISIBLE);
                        addFriends.setVisibility(View.VISIBLE);
                        send_msg_btn.setVisibility(View.VISIBLE);
                    } else if (pageStyle == 3) {
                        editBtn.setVisibility(View.GONE);
                        item_center_line.setVisibility(View.VISIBLE);
                        addFriends.setVisibility(View.VISIBLE);
                        send_msg_btn.setVisibility(View.VISIBLE);
                    } else {
                        editBtn.setVisibility(View.VISIBLE);
                        item_center_line.setVisibility(View.GONE);
                        send_msg_btn.setVisibility(View.GONE);
                    }

                    radio_personinfo.setText(R.string.person_information);
                    radio_personinfo.setTextSize(19);
                    radio_personinfo.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    radio_album.setText(R.string.album);
                    radio_album.setTextSize(14);
                    radio_album.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    radio_question.setText(R.string.personmy_question);
                    radio_question.setTextSize(14);
                    radio_question.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    personinfo_barLine.setVisibility(View.VISIBLE);
                    album_barLine.setVisibility(View.GONE);
                    question_barLine.setVisibility(View.GONE);
                    radio_personinfo.setTextColor(Color.parseColor(unselectedColor));
                    album_barLine.setTextColor(Color.parseColor(selectedColor));
                    question_barLine.setTextColor(Color.parseColor(selectedColor));
                    break;
                }
                case 1: {
                    if (String.valueOf(targetUid).equals(acc.getUserId())) {
                        editBtn.setVisibility(View.GONE);
                        bottomLayout.setVisibility(View.VISIBLE);
                        item_center_line.setVisibility(View.GONE);
                        addFriends.setVisibility(View.GONE);
                        send_msg_btn.setVisibility(View.GONE);
                    } else {
                        editBtn.setVisibility(View.GONE);
                        item_center_line.setVisibility(View.VISIBLE);
                        addFriends.setVisibility(View.VISIBLE);
                        send_msg_btn.setVisibility(View.VISIBLE);
                    }
                    radio_personinfo.setText(R.string.person_information);
                    radio_personinfo.setTextSize(14);
                    radio_personinfo.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    radio_album.setText(R.string.album);
                    radio_album.setTextSize(19);
                    radio_album.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    radio_question.setText(R.string.personmy_question);
                    radio_question.setTextSize(14);
                    radio_question.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    personinfo_barLine.setVisibility(View.GONE);
                    album_barLine.setVisibility(View.VISIBLE);
                    question_barLine.setVisibility(View.GONE);
                    radio_personinfo.setTextColor(Color.parseColor(selectedColor));
                    album_barLine.setTextColor(Color.parseColor(unselectedColor));
                    question_barLine.setTextColor(Color.parseColor(selectedColor));
                    break;
                }
                case 2: {
                    editMode = 2;
                    // Only the owner gets the edit button here, relabelled for answers. Together
                    // with editMode 2, this sends the edit click to EditPersonQusActivity.
                    if (String.valueOf(targetUid).equals(acc.getUserId())) {
                        editBtn.setText(R.string.prsonans);
                        editBtn.setVisibility(View.VISIBLE);
                        bottomLayout.setVisibility(View.VISIBLE);
                        item_center_line.setVisibility(View.GONE);
                        addFriends.setVisibility(View.GONE);
                        send_msg_btn.setVisibility(View.GONE);
                    } else {
                        editBtn.setVisibility(View.GONE);
                        item_center_line.setVisibility(View.VISIBLE);
                        addFriends.setVisibility(View.VISIBLE);
                        send_msg_btn.setVisibility(View.VISIBLE);
                    }
                    radio_personinfo.setText(R.string.person_information);
                    radio_personinfo.setTextSize(14);
                    radio_personinfo.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    radio_album.setText(R.string.album);
                    radio_album.setTextSize(14);
                    radio_album.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    radio_question.setText(R.string.personmy_question);
                    radio_question.setTextSize(19);
                    radio_question.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    personinfo_barLine.setVisibility(View.GONE);
                    album_barLine.setVisibility(View.GONE);
                    question_barLine.setVisibility(View.VISIBLE);
                    radio_personinfo.setTextColor(Color.parseColor(selectedColor));
                    album_barLine.setTextColor(Color.parseColor(selectedColor));
                    question_barLine.setTextColor(Color.parseColor(unselectedColor));
                    break;
                }
                default:
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    // 查看他人资料时提交来访记录
    public void postVisitor() {
        if (!String.valueOf(targetUid).equals(acc.getUserId())) {
            PostRequst postRequst = new PostRequst(messageHandler);
            postRequst.visitorAddSubmit(acc.getUserId(), String.valueOf(targetUid));
        }
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates the
     * activity, so these cases run on that thread. Case 10006 opens the chat. Case 20057, the
     * state likeCallback uses for failure code 30002, opens OrderActivity with type "11" and
     * request code 1008.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    msg.obj.toString();
                    break;
                case 10006:
                    openChat("1");
                    break;
                case 20057:
                    getExtraMap().clear();
                    extraMap.put("type", "11");
                    skip_classView(OrderActivity.class, extraMap, false, 1008);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void deaultDataInit() {
        super.deaultDataInit();
        pageStyle = getIntContent(getStringExtra("style"));
        targetUid = getStringExtra("to", "0");
        fromPage = getStringExtra("fromPage");
        initialPageView = getStringExtra("curPageView", "0");
        //地址信息
        String address = getStringExtra("address");
        //年龄信息
        String age = getStringExtra("age");
        personInfoCallBack = new NetRequstAjaxCallBack(mContext);
        personInfoCallBack.setOnNetRequstAjaxCallBack(personInfoLoadCallback);

        giveLikeCallBack = new NetRequstAjaxCallBack(mContext);
        giveLikeCallBack.setOnNetRequstAjaxCallBack(likeCallback);

    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        setContentView(R.layout.activity_person_info);
        titleBarLayout = (LinearLayout) findViewById(R.id.topBar);
        cqNav.accTopViewsetStatusStyle(titleBarLayout, Color.parseColor("#00000000"));
        cqNav.setStatusBarFullTransparent();
        cqNav.setFitSystemWindow(false);
        this.setStatus(false);
        getSwipeBackLayout().setSwipeEnabled(true, 0);
        setSoftInputMode();
        ButterKnife.bind(this);
        initView();
        setupViewPager();
    }

    /**
     * Wires all click targets to clickListener and the scroll listener to updateTitleBar with a
     * 180 threshold. It then applies the visitor or editor layout chosen by pageStyle and checks
     * connectivity through refreshNoDataView.
     */
    public void initView() {
        text_title_content.setText(R.string.personinfo_text_title_content);
        text_title_content.setVisibility(View.GONE);
        public_right_btn.setVisibility(View.GONE);
        TextViewUtils.setLeftPressedDrawable(mContext, this.public_left_back_btn, R.drawable.public_left_back_white_btn_selector);
        public_left_back_btn.setOnClickListener(clickListener);
        send_msg_btn.setOnClickListener(clickListener);
        iv_to_report.setOnClickListener(clickListener);
        user_head_image.setOnClickListener(clickListener);
        heart_btn.setOnClickListener(clickListener);
        adjustHeadImageHeight();
        viewPager = (MyPageView) this.findViewById(R.id.view_pager);

        if (pageStyle == 0) {
            editBtn.setVisibility(View.GONE);
            public_right_btn.setVisibility(View.VISIBLE);
            TextViewUtils.setRightPressedDrawable(mContext, this.public_right_btn, R.drawable.nav_more_white_img_select);
            item_center_line.setVisibility(View.VISIBLE);
            send_msg_btn.setVisibility(View.VISIBLE);

        } else if (pageStyle == 3) {
            editBtn.setVisibility(View.GONE);
            public_right_btn.setVisibility(View.VISIBLE);
            TextViewUtils.setRightPressedDrawable(mContext, this.public_right_btn, R.drawable.nav_more_white_img_select);
            item_center_line.setVisibility(View.VISIBLE);
            send_msg_btn.setVisibility(View.VISIBLE);
        } else {
            TextViewUtils.setRightPressedDrawable(mContext, this.public_right_btn, R.mipmap.person_more_icon);
            editBtn.setVisibility(View.GONE);
            public_right_btn.setVisibility(View.VISIBLE);
            bottom_other_liner.setVisibility(View.GONE);
        }

        person_scrollview.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
                updateTitleBar(y, 180);
            }
        });
        radio_personinfo.setOnClickListener(clickListener);
        radio_album.setOnClickListener(clickListener);
        radio_question.setOnClickListener(clickListener);
        // bottomLayout is looked up only here, so onPageSelected depends on initView having run
        // before any page change.
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_edit_liner);
        editBtn.setOnClickListener(clickListener);
        id_auto_line.setOnClickListener(clickListener);
        addFriends.setOnClickListener(clickListener);
        id_copy_image.setOnClickListener(clickListener);
        public_right_btn.setOnClickListener(clickListener);
        this.refreshNoDataView();
    }

    /**
     * Handles all taps in onSingleClick; onFastClick is left empty. The back branch, also reached
     * by the hardware back key and swipe-to-close, returns 1101 after a like, or else 1004
     * carrying userInfoChangeState.
     */
    public CustomClickListener clickListener = new CustomClickListener() {
        @Override
        public void onSingleClick(View v) {
            int id = v.getId();
            if (id == R.id.public_left_back_btn) {
                deleteFileWithTempDir("tempImg");
                //返回按钮
                if (liked) {
                    getExtraMap().clear();
                    backHistory(1101, true, false, extraMap);
                } else if (extraMap != null) {
                    getExtraMap().clear();
                    extraMap.put("userInfoChangeState", "" + userInfoChangeState);
                    backHistory(1004, true, false, extraMap);
                }
            } else if (id == R.id.editBtn || id == R.id.public_right_btn) {
                // The right button and the edit button share one path. Offline it shows a toast;
                // styles 0 and 3 open the report popup, created once and reused; other styles open
                // the editor that matches editMode.
                if (!StringUtils.isNetworkAvailable(mContext)) {
                    ToastUtil.showBottom(mContext, getResources().getString(R.string.nonetworkerror), Toast.LENGTH_LONG);
                    return;
                }
                if (pageStyle == 0 || pageStyle == 3) {
                    if (sharePopup == null) {
                        sharePopup = new ReportDialog(mContext);
                    }
                    sharePopup.show(public_right_btn, String.valueOf(targetUid));
                } else {
                    //底部按钮编辑
                    if (editMode == 0) {
                        // Request code 1005 pairs with the 1005 case in onActivityResult, which
                        // reloads the profile when the editor reports a change.
                        skip_classView(EditPersonInfoActivity.class, extraMap, false, 1005);
                    } else {
                        //编辑我的回答
                        extraMap.clear();
                        extraMap.put("to", targetUid);
                        skip_classView(EditPersonQusActivity.class, extraMap, false, 1007);
                    }
                }

            } else if (id == R.id.heart_btn) {
                if (userInfo == null) {
                    return;
                }
                // A profile already marked "2" only resets the heart views. Anything else sends a
                // like request, whose result arrives in likeCallback.
                if (userInfo.giveLike.equals("2")) {
                    svgaimageview.setVisibility(View.GONE);
                    heart_btn.setVisibility(View.VISIBLE);
                } else {
                    requestGiveLike();
                }
            } else if (id == R.id.send_msg_btn) {
                if (!StringUtils.isNetworkAvailable(mContext)) {
                    ToastUtil.showBottom(mContext, getResources().getString(R.string.nonetworkerror), Toast.LENGTH_LONG);
                    return;
                }
                // The gift total is reset to "0" before opening the chat. When the page was
                // reached from a chat, the same extras go back to that chat with result 1011
                // instead of opening a new ChartActivity.
                ChatExtraBuilder.getInstance().setGiftTotal("0");
                getExtraMap().clear();
                extraMap.clear();
                extraMap.put("schat", "0");
                extraMap.put("avatar", "" + avatarUrl);
                extraMap.put("to", "" + targetUid);
                extraMap.put("toName", "" + userName);
                extraMap.put("role", "" + role);
                if (fromPage.equals("chat")) {
                    backHistory(1011, true, false, extraMap);
                } else {
                    skip_classView(ChartActivity.class, extraMap, false,
                            1000);
                }
            } else if (id == R.id.radio_personinfo) {
                getPager().setCurrentItem(0);

            } else if (id == R.id.radio_album) {
                getPager().setCurrentItem(1);
            } else if (id == R.id.radio_question) {
                getPager().setCurrentItem(2);
            } else if (id == R.id.id_auto_line) {

                // In style 1 the tap opens the identity verification screen without a userInfo
                // check. Other styles show the invite prompt only for an unverified profile with
                // role "1"; confirming it reaches messageHandler through code 10006.
                if (pageStyle == 1) {
                    if (!StringUtils.isNetworkAvailable(mContext)) {
                        ToastUtil.showBottom(mContext, getResources().getString(R.string.nonetworkerror), Toast.LENGTH_LONG);
                        return;
                    }
                    getExtraMap().clear();
                    extraMap.put("inviteUid", "0");
                    skip_classView(PersonIDAutoActivity.class, extraMap, false, -1);
                } else {
                    if (userInfo == null) {
                        return;
                    }
                    if (!StringUtils.isNetworkAvailable(mContext)) {
                        ToastUtil.showBottom(mContext, getResources().getString(R.string.nonetworkerror), Toast.LENGTH_LONG);
                        return;
                    }
                    if (!userInfo.identityStatus.equals("2") && userInfo.role.equals("1")) {
                        if (tipDialog == null) {
                            tipDialog = new PromptDialog(PersonInfoActivity.this, messageHandler);
                        }
                        tipDialog.show();
                        String hintInfo;
                        if (userInfo.sex.equals("1")) {
                            hintInfo = getResources().getString(R.string.person_invite_man_tips).replace("xxx", userInfo.name);
                        } else {
                            hintInfo = getResources().getString(R.string.person_invite_woman_tips).replace("xxx", userInfo.name);
                        }
                        tipDialog.showState(10006, hintInfo);
                    }
                }

            } else if (id == R.id.id_copy_image) {
                // Copies the text currently shown in user_id_textView, which bindUserInfo set to
                // targetUid.
                ClipboardManager cmb = (ClipboardManager) mContext
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(user_id_textView.getText());
                ToastUtil.showBottom(mContext, mContext.getString(R.string.copysuc), Toast.LENGTH_LONG);

            } else if (id == R.id.user_id_textView) {
                if (userIdTip == null) {
                    userIdTip = new CopyPopup(PersonInfoActivity.this, user_id_textView);
                }
                userIdTip.show();
            } else if (id == R.id.addFriends) {
                if (!StringUtils.isNetworkAvailable(mContext)) {
                    ToastUtil.showBottom(mContext, getResources().getString(R.string.nonetworkerror), Toast.LENGTH_LONG);
                    return;
                }
                // Only styles 0 and 3 open the gift screen, with request code 1014 and "person" as
                // the source page.
                if (pageStyle == 0) {
                    extraMap.clear();
                    extraMap.put("fromPage", "person");
                    extraMap.put("to", targetUid);
                    skip_classView(GiftGoodsActivity.class, extraMap, false, 1014);
                } else if (pageStyle == 3) {
                    extraMap.clear();
                    extraMap.put("fromPage", "person");
                    extraMap.put("to", targetUid);
                    skip_classView(GiftGoodsActivity.class, extraMap, false, 1014);
                }
            }
        }

        @Override
        public void onFastClick(View v) {

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 900:
                if (personInfoFragment != null) {
                    personInfoFragment.reloadAlbum();
                }
                break;
            case 1005:
                // 编辑资料回调标志 1 有改变 0 未改变
                userInfoChangeState = data.getStringExtra("userInfoChangeState");
                if (userInfoChangeState.equals("1")) {
                    loadPersonInfo();
                }
                break;
            case 1006:
                // The "issuccess" extra overwrites the change flag. When it is "1", both the
                // profile and the album reload.
                userInfoChangeState = data.getStringExtra("issuccess");
                if (userInfoChangeState.equals("1")) {
                    loadPersonInfo();
                    if (personInfoFragment != null) {
                        personInfoFragment.reloadAlbum();
                    }
                }
                break;
            case 1007:
                String issuc = data.getStringExtra("issuccess");
                if (issuc.equals("1")) {
                    if (personInfoFragment != null) {
                        personInfoFragment.loadQuestions();
                    }
                }
                break;
            case 10026:
                String type = data.getStringExtra("type");
                String dataPath = data.getStringExtra("path");
                // A non-empty path is uploaded: type "0" goes to the public upload and counts only
                // when code is 0, while other types go to the private upload and count only when
                // code is 1. A public success also caches the new avatar with status "1" and marks
                // the profile as changed.
                if (!StringUtils.isEmpty(dataPath)) {
                    if (type.equals("0")) {
                        FileUploader uploader = FileUploader.getInstance();
                        uploader.attach(PersonInfoActivity.this);
                        uploader.uploadPublic(dataPath, (isSuccess, code, fileUrl) -> {
                            if (isSuccess && code == 0) {
                                UserSession.getInstance().setAvatarStatus("1");
                                UserSession.getInstance().setAvatar(fileUrl);
                                loadPersonInfo();
                                setUserInfoState("1");
                            }
                        });
                    } else {
                        FileUploader uploader = FileUploader.getInstance();
                        uploader.attach(PersonInfoActivity.this);
                        uploader.uploadPrivate(dataPath, (isSuccess, code, fileUrl) -> {
                            if (isSuccess && code == 1) {
                                loadPersonInfo();
                            }
                        });
                    }
                } else {
                    ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string.uploadSuc), Toast.LENGTH_LONG);
                    userInfoChangeState = "0";
                }
                break;
            case 10022:
                String refush = data.getStringExtra("isRefushPage");
                if (refush.equals("1")) {
                    if (personInfoFragment != null) {
                        personInfoFragment.reloadAlbum();
                    }
                }
                break;
            case 1014:
                //赠送礼物信息
                String isSend = data.getStringExtra("sendGiftsSucc");
                // After a successful gift, the chat parameters are written into extraMap,
                // overwriting its chat keys.
                if (isSend.equals("1")) {
                    extraMap.put("schat", "0");
                    extraMap.put("avatar", avatarUrl);
                    extraMap.put("to", targetUid);
                    extraMap.put("toName", userName);
                    extraMap.put("role", role);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception from releasing the image loader is swallowed, so destruction continues.
        try {
            ImageLoader2.getInstance().release();
        } catch (Exception ww) {
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is routed through the back button's click so the same result codes are
            // returned; returning true stops the default finish.
            case KeyEvent.KEYCODE_BACK:
                public_left_back_btn.performClick();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void swipFinishResult() {
        super.swipFinishResult();
        public_left_back_btn.performClick();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results go to PermissionManager before the base class sees them.
        PermissionManager.with(this).onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Shows a progress dialog that personInfoLoadCallback dismisses, then requests targetUid's
     * profile on behalf of acc's user.
     */
    public void loadPersonInfo() {
        showMbProgress(mContext.getResources().getString(R.string.load));
        app.netRequst.personInfoRequst(acc.getUserId(), targetUid + "",
                personInfoCallBack.dataCallback);
    }
}
