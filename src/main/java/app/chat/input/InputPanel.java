/*
 * Controls a chat screen's input bar: an EditText plus a bottom panel that switches between the
 * soft keyboard, an emoji pager and an attachment-menu pager by resizing bottomPanel and swapping
 * the ViewPager's adapter. The constructor builds every listener before initMenu and initViews
 * attach them, while faceManager, mediaHelper and the menu list are filled later in a Runnable
 * posted to uiHandler, which is why many paths test faceManager for null. Most menu taps store a
 * code in pendingAction and ask the activity to refresh; handlePendingAction later receives an
 * ItemInfo, checks the stored code against it and opens the matching dialog, picker or screen.
 * Results leave through PanelCallback and PanelListener, and the static panelMode, menuHeight and
 * keyboardHeight are shared by every instance.
 */
package app.chat.input;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.ZenraVo.IMMessage;
import com.dev.baseClass.RichsmileyApp;
import com.dev.customv.view.CustomListView;
import com.view.im.ChartActivity;
import com.view.im.EltaVo.EltaVoActivity;
import com.view.im.EmjoyGoods.EmjoyGoodsActivity;
import com.view.mine.intimacyStore.IntimacyStoreActivity;

import app.media.MediaScanner;
import app.base.permission.request.PermissionManager;
import app.ui.ToastUtil;
import app.util.LogUtil;
import app.common.util.StringUtils;
import app.chat.ChatExtraBuilder;
import app.chat.ImClient;
import app.chat.ImManager;
import app.user.UserSession;
import app.chat.ui.CardEditDialog;
import app.chat.ui.ImQuestionDialog;
import app.chat.ui.ItemInfo;
import app.chat.ui.QuestionCategoryLoader;
import app.chat.ui.SoftKeyBoardListener;
import album.picker.AlbumPickerPanel;
import album.picker.ImageItem;
import album.picker.SelectionStore;
import app.smiley.picker.SmileyDialog;
import app.order.list.OrderFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class InputPanel {
    /**
     * Height of the collapsed input bar. initViews replaces the default 80 with bottomPanel's
     * measured height, and closePanel, keyBoardHide and getKeyboardHeight all return panels to
     * this value. It is static, so the last InputPanel to run initViews sets it for every
     * instance.
     */
    public static int menuHeight = 80;
    /**
     * Selects what the pager shows: 0 is the emoji grid, 1 the attachment menu, 2 the set returned
     * by faceManager.loadSelected(currentPage). The emoji pick listener inserts into the text only
     * in mode 0 and otherwise forwards the pick to PanelCallback.
     */
    public static int panelMode;
    /**
     * Last ItemInfo passed to setMenuInfo or handlePendingAction. handleNormalChat reads it
     * without a null check, so it must be set before that path runs; handlePendingAction sets it
     * first.
     */
    public ItemInfo menuInfo;
    /**
     * Written by refreshMenuItems from info.getItemType(): 1, 2 and -1 are kept and any other
     * value becomes 1. A value of 2 makes refreshMenuItems remove the type-1000 menu entry, and -1
     * makes handleNormalChat show menuInfo's title instead of opening the album.
     */
    public int lastStatus;
    /**
     * Passed to onImagesSelected together with the selection: openImagePicker sets 1 and
     * openImagePanel sets 0, so the receiver can tell which path opened the album.
     */
    public int pendingType;
    /**
     * Menu code from 1000 to 1009 that handlePendingAction will run. openEltaVo, openIntimacyStore
     * and showMenuPanel reset it to 0; with 0 handlePendingAction only rebuilds the menu and
     * matches no case.
     */
    public int pendingAction;
    /**
     * currentWord, lastWord and cursorPosition are scratch values written by textWatcher on each
     * edit and passed to faceManager.handleContentChange; see onTextChanged for how they are
     * derived.
     */
    public String currentWord;
    public String lastWord;
    public int cursorPosition;
    public AlbumPickerPanel imagePicker;
    /**
     * Icon for each menu slot. Slot i becomes an EmoticonItem of type 1000 + i, and menuTitles
     * must hold titles in the same order and of the same length, because buildMenuItems indexes
     * both arrays with the same i.
     */
    public int[] menuIconIds = {R.mipmap.menu_album, R.mipmap.menu_truth, R.mipmap.menu_private, R.mipmap.menu_burn, R.mipmap.menu_couple_space, R.mipmap.menu_translation, R.mipmap.menu_flash, R.mipmap.menu_card, R.mipmap.menu_intimacy_store};
    public ArrayList<EmoticonItem> menuItems;
    public String[] menuTitles;
    public MediaScanner mediaHelper;
    public QuestionCategoryLoader packetHelper;
    public CardEditDialog voteHelper;
    public ImQuestionDialog photoHelper;
    public SmileyDialog giftHelper;
    public EmoticonManager faceManager;
    public LinearLayout dots;
    public String chatTarget;
    public ViewPager pager;
    public LinearLayout emojiPanel;
    public LinearLayout moreMenu;
    public LinearLayout extraLayout;
    public ImageView emojiIcon;
    public EditText inputEdit;
    public ImageView actionButton;
    public ImageView menuIcon;
    public ImageButton sendButton;
    public ImageButton goodsButton;
    public View rootView;
    public LinearLayout bottomPanel;
    /**
     * Set in initViews to 284 dp converted to pixels. Only getMenuHeight returns it, and in this
     * class that value is read only for a log line.
     */
    public static int keyboardHeight = 284;
    /**
     * 跟随软键盘弹出和收起的拓展布局是否打开
     * */
    public boolean keyOpen;
    /**
     * 代表emoji表情图面板的打开状态
     * */
    public boolean emojiOpen;
    /**
     * 代表附件面板的打开状态
     * */
    public boolean moreOpen;
    /**
     * Set when the emoji or menu panel opens while the keyboard is up. The keyBoardHide that
     * follows then keeps the enlarged panel instead of shrinking it, reports the panel as visible
     * and clears this flag.
     */
    public boolean inlineMode;
    public ChartActivity activity;
    public PanelListener panelListener;
    public PanelCallback panelCallback;
    public TextWatcher textWatcher;
    /**
     * Page key from the emoticon selector, kept as a numeric string. updateFaceList parses it with
     * Integer.parseInt, so a non-numeric value throws there, and any value of 1 or more forces
     * panelMode 2.
     */
    public String currentPage;
    public EmoticonManager.EmoticonSelectListener selectListener;
    public TextView.OnEditorActionListener editorActionListener;
    public EmoticonAdapter.OnEmoticonPickListener emoticonPickListener;
    public EmoticonMenuAdapter.OnMenuClickListener menuClickListener;
    /**
     * Time in milliseconds of the last tap that isClickTooFast accepted. It starts at 0, so the
     * first tap is always accepted.
     */
    public long lastClickTime;
    /**
     * True only after openSmileyDialogForced. It enables sending in the SmileyDialog and decides
     * whether message 1004 goes to onMenuSelected or instead rebuilds the menu and reopens the
     * keyboard.
     */
    public boolean forceRefresh;
    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * constructs InputPanel, which must therefore have one. It is handed to every dialog and
     * loader created here and also runs the deferred setup from initViews.
     */
    public Handler uiHandler;
    public AlbumPickerPanel.PickerCallback pickerListener;
    public ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Indicator dots in page order; selectDot and each dot's click listener rely on a dot's list
     * index equalling its pager page index.
     */
    public List<ImageView> dotList;
    public View.OnClickListener clickListener;
    public EmoticonPagerAdapter faceAdapter;
    public MenuPagerAdapter menuAdapter;
    /**
     * targetHeight, minHeight and panelParams are the state shared with heightAnimator: the
     * current step's height, the height to stop at, and the params object applied on each step.
     */
    public int targetHeight;
    public int minHeight;
    public LinearLayout.LayoutParams panelParams;

    public SoftKeyBoardListener.OnSoftKeyBoardChangeListener keyBoardListener;
    /**
     * Separate Handler on the constructing thread that only drives heightAnimator, so its
     * removeCallbacks touches the animation and none of uiHandler's work.
     */
    public Handler handler;
    public Runnable heightAnimator;

    /**
     * rootView must contain every id looked up in initViews, since those views are used without
     * null checks. All listener fields are assigned before initMenu, which attaches them.
     */
    public InputPanel(ChartActivity activity, View rootView, View attachView) {
        this.menuItems = new ArrayList<>();
        this.pendingType = 0;
        this.pendingAction = 0;
        this.textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text swaps the menu icon for the send button; empty text stores an
                // empty draft for chatTarget, shows the menu icon again and clears faceManager's
                // recorded emoji positions. A NullPointerException in this handler is only logged,
                // so a failure here never interrupts typing.
                try {
                    String cont = s.toString();
                    if (cont.length() != 0) {
                        InputPanel.getMenuIcon(InputPanel.this).setVisibility(View.GONE);
                        InputPanel.getSendButton(InputPanel.this).setVisibility(View.VISIBLE);

                        // Example: with "hello" in the field and "x" typed at the end, s is
                        // "hellox", start is 5 and count is 1, so lastWord becomes "x", the cursor
                        // is 6 and currentWord is the first 6 - 5 = 1 character of lastWord, "x".
                        InputPanel.setLastWord(InputPanel.this, cont.substring(start, cont.length()));
                        /**
                         * cursorPosition 从0开始计算
                         * */
                        InputPanel.setCursorPosition(InputPanel.this, InputPanel.getInputEdit(InputPanel.this).getSelectionStart());

                        // count is how many characters were added: 1 for one typed or inserted
                        // character (an emoji span also counts as one), 0 for a deletion, which
                        // passes the whole text with false, and more than 1 for a paste; the 1 and
                        // larger branches do the same work.
                        if (count == 1) {
                            InputPanel.setCurrentWord(InputPanel.this, InputPanel.getLastWord(InputPanel.this).substring(0, InputPanel.getCursorPosition(InputPanel.this) - start));
                            if (InputPanel.this.faceManager != null) {
                                InputPanel.this.faceManager.handleContentChange(InputPanel.getCurrentWord(InputPanel.this), start, InputPanel.getCursorPosition(InputPanel.this), true);
                            }
                        } else if (count == 0) {
                            if (InputPanel.this.faceManager != null) {
                                InputPanel.this.faceManager.handleContentChange(cont, start, InputPanel.getCursorPosition(InputPanel.this), false);
                            }
                        } else {
                            InputPanel.setCurrentWord(InputPanel.this, InputPanel.getLastWord(InputPanel.this).substring(0, InputPanel.getCursorPosition(InputPanel.this) - start));
                            if (InputPanel.this.faceManager != null) {
                                InputPanel.this.faceManager.handleContentChange(InputPanel.getCurrentWord(InputPanel.this), start, InputPanel.getCursorPosition(InputPanel.this), true);
                            }
                        }
                    } else {
                        // This is where a cleared field removes the saved draft; saveDraft itself
                        // skips blank text, so without this line an erased message would come back
                        // from loadDraft.
                        UserSession.getInstance().saveDraft(InputPanel.getChatTarget(InputPanel.this), "");
                        InputPanel.getMenuIcon(InputPanel.this).setVisibility(View.VISIBLE);
                        InputPanel.getSendButton(InputPanel.this).setVisibility(View.GONE);
                        if (InputPanel.this.faceManager != null) {
                            InputPanel.this.faceManager.clearPositions();
                        }
                    }
                } catch (NullPointerException e) {
                    LogUtil.log("NullPointerException====", "===" + e.toString());
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Works on the trimmed text, so input made only of spaces counts as empty here
                    // and restores the menu icon, even though onTextChanged had just shown the
                    // send button for the untrimmed text.
                    String text = s.toString().trim();
                    if (text.length() == 0) {
                        InputPanel.getMenuIcon(InputPanel.this).setVisibility(View.VISIBLE);
                        InputPanel.getSendButton(InputPanel.this).setVisibility(View.GONE);
                    } else {
                        InputPanel.getMenuIcon(InputPanel.this).setVisibility(View.GONE);
                        InputPanel.getSendButton(InputPanel.this).setVisibility(View.VISIBLE);
                    }
                    String content = text;
                    if (InputPanel.this.faceManager != null) {
                        // The 200-character limit is measured on the string returned by
                        // convertToPlainText, not on the raw editable with its image spans.
                        content = InputPanel.this.faceManager.convertToPlainText(content);
                    }
                    LogUtil.log("content===", "" + content);
                    // Example: 230 characters after conversion keep the first 200, which are
                    // written back as a plain String, so any image spans are replaced by that
                    // text; the cursor goes to 200 and a toast is shown. setText runs this watcher
                    // again, but 200 is not above the limit, so it stops there.
                    if (content.length() > 200) {
                        String shortContent = content.substring(0, 200);
                        InputPanel.getInputEdit(InputPanel.this).setText(shortContent);
                        InputPanel.getInputEdit(InputPanel.this).setSelection(shortContent.length());
                        ToastUtil.showBottom(InputPanel.this.activity, InputPanel.this.activity.getString(R.string.msg_maxlenght_tips), Toast.LENGTH_LONG);
                    }
                } catch (NullPointerException e) {
                    LogUtil.log("NullPointerException====", "===" + e.toString());
                }
            }
        };
        this.currentPage = "0";
        this.selectListener = new EmoticonManager.EmoticonSelectListener() {
            @Override
            public void onEmoticonSelected(int type, String page, GiftCatalog item) {
                // Stores the page, then sets panelMode 0 for type 0 and 2 for any other type
                // before redrawing the pager; updateFaceList can still force mode 2 when the page
                // parses to 1 or more.
                InputPanel.setCurrentPage(InputPanel.this, page);
                if (type == 0) {
                    InputPanel.panelMode = 0;
                } else {
                    InputPanel.panelMode = 2;
                }
                LogUtil.log("ssss", "" + item.getTitle());
                InputPanel.this.updateFaceList(InputPanel.panelMode);
            }
        };
        this.editorActionListener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // actionId 4 is EditorInfo.IME_ACTION_SEND: the keyboard's send key reuses the
                // send button's click path, and returning true consumes the action; other actions
                // fall through to default handling.
                if (actionId == 4 && InputPanel.getSendButton(InputPanel.this) != null) {
                    InputPanel.getSendButton(InputPanel.this).performClick();
                    return true;
                }
                return false;
            }
        };
        this.emoticonPickListener = new EmoticonAdapter.OnEmoticonPickListener() {
            @Override
            public void onItemPicked(int position, String id, String label, EmoticonItem item) {
                // In emoji mode the pick is inserted into the text at the cursor and recorded in
                // faceManager; in modes 1 and 2 the text is left alone and the pick goes to
                // PanelCallback.onEmojiSelected, if a callback is set.
                if (InputPanel.panelMode == 0) {
                    EmoticonManager manager = InputPanel.this.faceManager;
                    // The cell labelled "delete" acts as backspace: it removes the one character
                    // before the cursor, and an emoji inserted through Html.fromHtml occupies a
                    // single replacement character, so one deletion removes it whole.
                    if (label.equals("delete")) {
                        InputPanel.deleteLastChar(InputPanel.this, InputPanel.getInputEdit(InputPanel.this));
                        return;
                    }
                    Html.ImageGetter emojiGetter = new Html.ImageGetter() {
                        @Override
                        public Drawable getDrawable(String source) {
                            // source is not read; the bitmap is chosen from id instead. The part
                            // of id before the first dot, minus its first 11 and last 3
                            // characters, must parse as a 1-based index into
                            // faceManager.emoticonBitmaps. Example: a 16-character first part
                            // whose characters 11 and 12 read "07" selects emoticonBitmaps[6].
                            StringTokenizer nameToken = new StringTokenizer(id, ".");
                            String token = nameToken.nextToken();
                            EmoticonManager manager = InputPanel.this.faceManager;
                            String index = token.substring(11, token.length() - 3);
                            Drawable drawable = new BitmapDrawable(InputPanel.this.activity.getResources(), InputPanel.this.faceManager.emoticonBitmaps[Integer.parseInt(index) - 1]);
                            // A Drawable's bounds start empty, so without this the span would draw
                            // nothing; the intrinsic size keeps the bitmap's own dimensions.
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                            return drawable;
                        }
                    };
                    int cursor = InputPanel.getInputEdit(InputPanel.this).getSelectionStart();
                    // Html.fromHtml turns the img tag into one image-span character built by
                    // emojiGetter. It is inserted at the selection start, and that offset is
                    // recorded with id and label in faceManager, whose positions the watcher later
                    // updates through handleContentChange.
                    Spanned spanned = Html.fromHtml("<img src ='" + id + "'/>", emojiGetter, null);
                    InputPanel.getInputEdit(InputPanel.this).getText().insert(cursor, spanned);
                    InputPanel.this.faceManager.addPosition(cursor, id, label);
                } else {
                    if (InputPanel.getPanelCallback(InputPanel.this) != null) {
                        InputPanel.getPanelCallback(InputPanel.this).onEmojiSelected(id, item);
                    }
                }
            }
        };
        this.menuClickListener = new EmoticonMenuAdapter.OnMenuClickListener() {
            @Override
            public void onSelect(int menuType) {
                // Codes 1000 to 1007 each store the code in pendingAction and, when
                // StringUtils.isAvailable(activity) is true, call
                // activity.refreshChatStatus(true); the action itself runs in handlePendingAction.
                // When the check fails only a toast is shown, but the code stays stored.
                switch (menuType) {
                    case 1000: {
                        InputPanel.setPendingAction(InputPanel.this, 1000);
                        if (StringUtils.isAvailable(InputPanel.this.activity)) {
                            InputPanel.this.activity.refreshChatStatus(true);
                        } else {
                            ToastUtil.showBottom(InputPanel.this.activity, InputPanel.this.activity.getResources().getString(R.string.network_nouse_tips), Toast.LENGTH_LONG);
                        }
                        break;
                    }
                    case 1001: {
                        InputPanel.setPendingAction(InputPanel.this, 1001);
                        if (StringUtils.isAvailable(InputPanel.this.activity)) {
                            InputPanel.this.activity.refreshChatStatus(true);
                        } else {
                            ToastUtil.showBottom(InputPanel.this.activity, InputPanel.this.activity.getResources().getString(R.string.network_nouse_tips), Toast.LENGTH_LONG);
                        }
                        break;
                    }
                    case 1002: {
                        InputPanel.setPendingAction(InputPanel.this, 1002);
                        if (StringUtils.isAvailable(InputPanel.this.activity)) {
                            InputPanel.this.activity.refreshChatStatus(true);
                        } else {
                            ToastUtil.showBottom(InputPanel.this.activity, InputPanel.this.activity.getResources().getString(R.string.network_nouse_tips), Toast.LENGTH_LONG);
                        }
                        break;
                    }
                    case 1003: {
                        LogUtil.log("阅后即焚111===", "开启阅后即焚");
                        InputPanel.setPendingAction(InputPanel.this, 1003);
                        if (StringUtils.isAvailable(InputPanel.this.activity)) {
                            InputPanel.this.activity.refreshChatStatus(true);
                        } else {
                            ToastUtil.showBottom(InputPanel.this.activity, InputPanel.this.activity.getResources().getString(R.string.network_nouse_tips), Toast.LENGTH_LONG);
                        }
                        break;
                    }
                    case 1004: {
                        InputPanel.setPendingAction(InputPanel.this, 1004);
                        if (StringUtils.isAvailable(InputPanel.this.activity)) {
                            InputPanel.this.activity.refreshChatStatus(true);
                        } else {
                            ToastUtil.showBottom(InputPanel.this.activity, InputPanel.this.activity.getResources().getString(R.string.network_nouse_tips), Toast.LENGTH_LONG);
                        }
                        break;
                    }
                    case 1005: {
                        InputPanel.setPendingAction(InputPanel.this, 1005);
                        if (StringUtils.isAvailable(InputPanel.this.activity)) {
                            InputPanel.this.activity.refreshChatStatus(true);
                        } else {
                            ToastUtil.showBottom(InputPanel.this.activity, InputPanel.this.activity.getResources().getString(R.string.network_nouse_tips), Toast.LENGTH_LONG);
                        }
                        break;
                    }
                    case 1006: {
                        InputPanel.setPendingAction(InputPanel.this, 1006);
                        if (StringUtils.isAvailable(InputPanel.this.activity)) {
                            InputPanel.this.activity.refreshChatStatus(true);
                        } else {
                            ToastUtil.showBottom(InputPanel.this.activity, InputPanel.this.activity.getResources().getString(R.string.network_nouse_tips), Toast.LENGTH_LONG);
                        }
                        break;
                    }
                    case 1007: {
                        InputPanel.setPendingAction(InputPanel.this, 1007);
                        if (StringUtils.isAvailable(InputPanel.this.activity)) {
                            InputPanel.this.activity.refreshChatStatus(true);
                        } else {
                            ToastUtil.showBottom(InputPanel.this.activity, InputPanel.this.activity.getResources().getString(R.string.network_nouse_tips), Toast.LENGTH_LONG);
                        }
                        break;
                    }
                    // Code 1008 skips the refresh round trip and opens the intimacy store right
                    // away; openIntimacyStore then resets pendingAction to 0.
                    case 1008: {
                        InputPanel.setPendingAction(InputPanel.this, 1008);
                        if (StringUtils.isAvailable(InputPanel.this.activity)) {
                            InputPanel.this.openIntimacyStore();
                        } else {
                            ToastUtil.showBottom(InputPanel.this.activity, InputPanel.this.activity.getResources().getString(R.string.network_nouse_tips), Toast.LENGTH_LONG);
                        }
                        break;
                    }
                }

            }
        };
        this.uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Sets the question guide state for chatTarget to 1, which is the value
                    // openPicker checks, so later openPicker calls stop sending an ask request;
                    // then the question dialog is shown.
                    case 1002: {
                        UserSession.getInstance().setQuestionGuideState(InputPanel.getChatTarget(InputPanel.this), 1);
                        InputPanel.this.showPicker();
                        return;
                    }
                    // Same pattern for the category guide state that openPacketPanel checks,
                    // followed by loading the categories through openMessageDialog.
                    case 1003: {
                        UserSession.getInstance().setCategoryGuideState(InputPanel.getChatTarget(InputPanel.this), 1);
                        InputPanel.this.openMessageDialog();
                        return;
                    }
                    case 1004: {
                        // With forceRefresh false, set by openGiftPanel, the menu is rebuilt and
                        // the keyboard reopened. With forceRefresh true, set by
                        // openSmileyDialogForced, arg1 goes to onMenuSelected if a callback is
                        // set.
                        if (!InputPanel.this.forceRefresh) {
                            InputPanel.this.resetPager();
                            InputPanel.this.showKeyboard();
                            return;
                        }
                        if (InputPanel.getPanelCallback(InputPanel.this) != null) {
                            int arg1 = msg.arg1;
                            InputPanel.getPanelCallback(InputPanel.this).onMenuSelected(arg1);
                            return;
                        }
                        return;
                    }
                    case 1009: {
                        if (InputPanel.getPanelCallback(InputPanel.this) != null) {
                            int arg1 = msg.arg1;
                            // arg1 is passed on as a decimal string, e.g. 30 becomes "30".
                            InputPanel.getPanelCallback(InputPanel.this).onTimeChanged(String.valueOf(arg1));
                            return;
                        }
                        return;
                    }
                    case 10011: {
                        // Codes 10011 and 10012 forward the text of msg.obj as message types 2 and
                        // 3. obj must be non-null, since toString runs before the callback check.
                        String obj = msg.obj.toString();
                        if (InputPanel.getPanelCallback(InputPanel.this) != null) {
                            InputPanel.getPanelCallback(InputPanel.this).onMessageSend(obj, 2);
                            return;
                        }
                        return;
                    }
                    case 10012: {
                        String result = msg.obj.toString();
                        if (InputPanel.getPanelCallback(InputPanel.this) != null) {
                            InputPanel.getPanelCallback(InputPanel.this).onMessageSend(result, 3);
                            return;
                        }
                        return;
                    }
                    default:
                        return;
                }
            }
        };
        this.pickerListener = new AlbumPickerPanel.PickerCallback() {
            @Override
            public void onConfirm() {
                // Confirming sends the current album selection; dismissing the album closes the
                // whole input panel, keyboard included.
                InputPanel.this.sendPictures();
            }
            @Override
            public void onDismissed() {
                InputPanel.this.closePanel();
            }
        };
        this.pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
            @Override
            public void onPageSelected(int pos) {
                // Keeps the dot row in step with swipes; selectDot ignores positions beyond
                // dotList's size.
                InputPanel.this.selectDot(pos);
            }
        };
        this.dotList = new ArrayList<>();
        this.lastClickTime = 0;
        this.forceRefresh = false;
        this.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves six views, dispatched by view id.
                switch (v.getId()) {
                    case R.id.input_goods_button: {
                        Intent goods = new Intent();
                        goods.setClass(InputPanel.this.activity, EmjoyGoodsActivity.class);
                        // Request code 10020; the result is delivered to the activity's
                        // onActivityResult, not to this class.
                        InputPanel.this.activity.startActivityForResult(goods, 10020);
                        break;
                    }
                    case R.id.edit_content: {
                        // Tapping the field collapses any emoji or menu panel to the bar height
                        // and switches the window to adjustResize for the keyboard. keyOpen was
                        // cleared just above, so the check below passes and showKeyboard runs on
                        // each tap.
                        InputPanel.panelMode = 0;
                        InputPanel.this.emojiOpen = false;
                        InputPanel.this.moreOpen = false;
                        InputPanel.this.keyOpen = false;
                        InputPanel.getEmojiPanel(InputPanel.this).setVisibility(View.GONE);
                        LinearLayout.LayoutParams paramss = new LinearLayout.LayoutParams(-1,InputPanel.getKeyboardHeight());
                        InputPanel.getBottomPanel(InputPanel.this).setLayoutParams(paramss);
                        InputPanel.this.setupPager(InputPanel.getBottomPanel(InputPanel.this));
                        InputPanel.this.setAdjustResize();
                        LogUtil.log("editContent===","==keyOpen==="+InputPanel.this.keyOpen);
                        if (!InputPanel.this.keyOpen) {
                            InputPanel.this.showKeyboard();
                        }
                        InputPanel.getEmojiIcon(InputPanel.this).setImageResource(R.mipmap.input_emoji_icon_normal);
                        InputPanel.getMenuIcon(InputPanel.this).setImageResource(R.mipmap.input_menu_icon_normal);
                        break;
                    }
                    case R.id.input_emoji_icon: {
                        InputPanel.panelMode = 0;
                        InputPanel.getMoreMenu(InputPanel.this).setVisibility(View.VISIBLE);
                        LogUtil.log("EnjoykeyOpenButNotClose===" + InputPanel.this.emojiOpen, "==keyOpen===" + InputPanel.this.keyOpen);
                        // Toggle: if the emoji panel is open, it returns to the keyboard at bar
                        // height; otherwise the panel opens at the taller height computed below.
                        if (InputPanel.this.emojiOpen) {
                            InputPanel.this.emojiOpen = false;
                            InputPanel.getMenuIcon(InputPanel.this).setImageResource(R.mipmap.input_menu_icon_normal);
                            InputPanel.getEmojiIcon(InputPanel.this).setImageResource(R.mipmap.input_emoji_icon_normal);
                            InputPanel.getEmojiPanel(InputPanel.this).setVisibility(View.GONE);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1,InputPanel.getKeyboardHeight());
                            InputPanel.getBottomPanel(InputPanel.this).setLayoutParams(params);
                            InputPanel.this.setupPager(InputPanel.getBottomPanel(InputPanel.this));
                            InputPanel.this.showKeyboard();
                        } else {
                            InputPanel.getEmojiPanel(InputPanel.this).setVisibility(View.VISIBLE);
                            // Example: a screen height of 2340 and a bar of 150 give (int)(2340 /
                            // 2.86) = 818 plus 150 / 2 = 75, a 893 px panel. The cast truncates
                            // 818.18 before the integer half is added.
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, ((int) (RichsmileyApp.getInstance().phoneResolution_h / 2.86))+ InputPanel.getKeyboardHeight()/2);
                            InputPanel.getBottomPanel(InputPanel.this).setLayoutParams(params);
                            InputPanel.this.setupPager(InputPanel.getBottomPanel(InputPanel.this));
                            InputPanel.this.emojiOpen = true;
                            // If the keyboard is up it is hidden with inlineMode set, so the
                            // following keyBoardHide keeps this enlarged panel instead of
                            // shrinking it to bar height.
                            if (InputPanel.this.keyOpen) {
                                InputPanel.this.setAdjustResize();
                                InputPanel.this.inlineMode = true;
                                InputPanel.this.hideSoftInput();
                            }
                            InputPanel.this.updateFaceList(InputPanel.panelMode);
                            InputPanel.getEmojiIcon(InputPanel.this).setImageResource(R.mipmap.input_keyboard_icon);
                            InputPanel.getMenuIcon(InputPanel.this).setImageResource(R.mipmap.input_menu_icon_normal);
                            if (InputPanel.getPanelCallback(InputPanel.this) != null) {
                                InputPanel.getPanelCallback(InputPanel.this).onClose(true);
                            }
                            if (InputPanel.this.panelListener != null) {
                                InputPanel.this.panelListener.onPanelVisibility(true);
                            }
                        }
                        // Cleared in both branches because emoji and menu share emojiPanel and the
                        // pager, so showing either one replaces the other.
                        InputPanel.this.moreOpen = false;
                        break;
                    }
                    case R.id.input_action_button: {
                        // The action button reaches PanelCallback.onSendImages only after the
                        // availability check, and only if a callback is set.
                        if (StringUtils.isAvailable(InputPanel.this.activity)) {
                            if (InputPanel.getPanelCallback(InputPanel.this) != null) {
                                InputPanel.getPanelCallback(InputPanel.this).onSendImages();
                            }
                        } else {
                            ToastUtil.showBottom(InputPanel.this.activity, InputPanel.this.activity.getResources().getString(R.string.network_nouse_tips), Toast.LENGTH_LONG);
                        }

                        break;
                    }
                    case R.id.menu_content_layout: {
                        // Mirror of the emoji toggle with panelMode 1 and moreMenu hidden. Opening
                        // fills the pager with menuItems through showMenuPanel.
                        InputPanel.panelMode = 1;
                        InputPanel.getMoreMenu(InputPanel.this).setVisibility(View.GONE);
                        LogUtil.log("keyOpenButNotClose===" + InputPanel.this.moreOpen, "==keyOpen===" + InputPanel.this.keyOpen);
                        if (InputPanel.this.moreOpen) {
                            InputPanel.this.moreOpen = false;
                            InputPanel.getEmojiIcon(InputPanel.this).setImageResource(R.mipmap.input_emoji_icon_normal);
                            InputPanel.getMenuIcon(InputPanel.this).setImageResource(R.mipmap.input_menu_icon_normal);
                            InputPanel.getEmojiPanel(InputPanel.this).setVisibility(View.GONE);
                            LinearLayout.LayoutParams paramms = new LinearLayout.LayoutParams(-1,InputPanel.getKeyboardHeight());
                            InputPanel.getBottomPanel(InputPanel.this).setLayoutParams(paramms);
                            InputPanel.this.setupPager(InputPanel.getBottomPanel(InputPanel.this));
                            InputPanel.this.showKeyboard();
                            LogUtil.log("vvvvv===","=======2222===");
                        } else {
                            InputPanel.getEmojiPanel(InputPanel.this).setVisibility(View.VISIBLE);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1,((int) (RichsmileyApp.getInstance().phoneResolution_h / 2.86))+InputPanel.getKeyboardHeight()/2);
                            InputPanel.getBottomPanel(InputPanel.this).setLayoutParams(params);
                            InputPanel.this.setupPager(InputPanel.getBottomPanel(InputPanel.this));
                            if (InputPanel.this.keyOpen) {
                                InputPanel.this.setAdjustResize();
                                InputPanel.this.inlineMode = true;
                                InputPanel.this.hideSoftInput();
                                LogUtil.log("vvvvv===","=======3333===");
                            }
                            InputPanel.this.showMenuPanel();
                            InputPanel.this.moreOpen = true;
                            InputPanel.getMenuIcon(InputPanel.this).setImageResource(R.mipmap.input_menu_icon_open);
                            InputPanel.getEmojiIcon(InputPanel.this).setImageResource(R.mipmap.input_emoji_icon_normal);
                            if (InputPanel.getPanelCallback(InputPanel.this) != null) {
                                InputPanel.getPanelCallback(InputPanel.this).onClose(true);
                            }
                            if (InputPanel.this.panelListener != null) {
                                InputPanel.this.panelListener.onPanelVisibility(true);
                            }
                            LogUtil.log("vvvvv===","=======4444===");
                        }
                        // The page indicator is hidden while ChatExtraBuilder reports pending,
                        // matching showMenuPanel and refreshMenuItems, which build no dots in that
                        // state.
                        if (ChatExtraBuilder.getInstance().getPending()) {
                            InputPanel.getIndicatorLayout(InputPanel.this).setVisibility(View.GONE);
                        } else {
                            InputPanel.getIndicatorLayout(InputPanel.this).setVisibility(View.VISIBLE);
                        }
                        InputPanel.this.emojiOpen = false;
                        break;
                    }
                    case R.id.send_selfmsg: {
                        // Blank input is still sent, as a single space with type 1. The field is
                        // cleared afterwards even when no callback is set, and clearing runs
                        // textWatcher, which empties the stored draft.
                        String text = InputPanel.getInputEdit(InputPanel.this).getText().toString().trim();
                        if (InputPanel.getPanelCallback(InputPanel.this) != null) {
                            if(StringUtils.isEmpty(text)){
                                text=" ";
                            }
                            InputPanel.getPanelCallback(InputPanel.this).onMessageSend(text,1);
                        }
                        InputPanel.getInputEdit(InputPanel.this).setText("");
                        break;
                    }
                }
            }
        };
        this.keyBoardListener = new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardHide(int height) {
                // Unless inlineMode is set, the panel shrinks from its current height to the bar
                // height and the listener hears false. With inlineMode set, the panel keeps its
                // size, the listener hears true and inlineMode is cleared; without a listener the
                // flag stays set for the next hide.
                InputPanel.this.keyOpen = false;
                if (InputPanel.this.inlineMode) {
                    if (InputPanel.this.panelListener != null) {
                        InputPanel.this.panelListener.onPanelVisibility(true);
                        InputPanel.this.inlineMode = false;
                        return;
                    }
                    return;
                }
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) InputPanel.getBottomPanel(InputPanel.this).getLayoutParams();
                int height2 = InputPanel.getKeyboardHeight();
                InputPanel.this.animatePanel(lp.height, height2);
                LogUtil.log("vvvvv===","====e==="+"fsds==="+InputPanel.getKeyboardHeight());
                if (InputPanel.this.panelListener != null) {
                    InputPanel.this.panelListener.onPanelVisibility(false);
                }
            }
            @Override
            public void keyBoardShow(int h) {
                // The keyboard height is saved in UserSession and the panel is sized to bar height
                // plus keyboard height, e.g. 150 + 800 = 950 px. The emoji and menu states are
                // cleared because the keyboard replaces them.
                UserSession.getInstance().setKeyboardHeight(h);
                InputPanel.this.keyOpen = true;
                InputPanel.getMenuIcon(InputPanel.this).setImageResource(R.mipmap.input_menu_icon_normal);
                InputPanel.getEmojiIcon(InputPanel.this).setImageResource(R.mipmap.input_emoji_icon_normal);
                InputPanel.this.emojiOpen = false;
                InputPanel.this.moreOpen = false;
                InputPanel.getEmojiPanel(InputPanel.this).setVisibility(View.GONE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, InputPanel.getKeyboardHeight() + h);
                InputPanel.getBottomPanel(InputPanel.this).setLayoutParams(params);
                InputPanel.this.setupPager(InputPanel.getBottomPanel(InputPanel.this));
                LogUtil.log("onSoftKeyBoardChangeListener===",h + "==keyOpen=1==" + InputPanel.this.keyOpen + "==KEY_HEIGHT=" + InputPanel.getMenuHeight());
                if (InputPanel.getPanelCallback(InputPanel.this) != null) {
                    InputPanel.getPanelCallback(InputPanel.this).onClose(true);
                }
                if (InputPanel.this.panelListener != null) {
                    InputPanel.this.panelListener.onPanelVisibility(true);
                }
            }
        };
        this.handler = new Handler();
        // 每次收缩300像素，直到最小高度为止
        this.heightAnimator = new Runnable() {
            @Override
            public void run() {
                // Each run subtracts 300 px and reposts itself until the value reaches minHeight,
                // then applies minHeight exactly and stops. Example from 1200 to 150: 900, 600,
                // 300, then 0 is at or below 150, so the height is set to 150. A start less than
                // 300 px above the goal, or below it, reaches the goal on the first run.
                InputPanel.setTargetHeight(InputPanel.this, InputPanel.getTargetHeight(InputPanel.this) - 300);
                if (InputPanel.getTargetHeight(InputPanel.this) <= InputPanel.getMinHeight(InputPanel.this)) {
                    InputPanel.getPanelParams(InputPanel.this).height = InputPanel.getMinHeight(InputPanel.this);
                    InputPanel.getBottomPanel(InputPanel.this).setLayoutParams(InputPanel.getPanelParams(InputPanel.this));
                    // removeCallbacks clears any other queued runs of this Runnable on handler,
                    // including one posted by a second animatePanel call.
                    InputPanel.getHandler(InputPanel.this).removeCallbacks(this);
                    return;
                }
                InputPanel.getPanelParams(InputPanel.this).height = InputPanel.getTargetHeight(InputPanel.this);
                InputPanel.getBottomPanel(InputPanel.this).setLayoutParams(InputPanel.getPanelParams(InputPanel.this));
                InputPanel.getHandler(InputPanel.this).post(this);
            }
        };
        this.activity = activity;
        this.rootView = rootView;
        LayoutInflater.from(activity);
        // initMenu reads activity and rootView, so it must run after both are stored.
        initMenu();
    }

    /**
     * Returns the static keyboardHeight, the 284 dp value in pixels once initViews has run.
     */
    public static int getMenuHeight() {
        return keyboardHeight;
    }

    public void setAdjustResize() {
        // Lets the window resize for the soft keyboard; called whenever the field gains focus or a
        // panel takes over from a visible keyboard.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void setPanelListener(PanelListener listener) {
        panelListener = listener;
    }

    public void setPanelCallback(PanelCallback callback) {
        panelCallback = callback;
    }

    public void setListView(CustomListView listView) {

    }

    public void loadDraft(String to, String body) {
        // chatTarget is set before setText because the text watcher uses it: loading an empty
        // draft stores an empty draft for this target.
        chatTarget = to;
        if (inputEdit != null) {
            String draftMsg = UserSession.getInstance().getDraft(to)+"";
            inputEdit.setText(draftMsg);
        }
    }

    //每隔1s执行一次
    public synchronized boolean isClickTooFast() {
        // Throttle shared by the open methods. It returns true and leaves lastClickTime alone when
        // under 1000 ms have passed, so the window counts from the last accepted tap. Example:
        // with a tap accepted at 5000, taps at 5600 and 5900 are rejected and one at 6100 is
        // accepted. A gap of 0 ms or a clock moving backwards counts as accepted. One timestamp
        // serves every caller, so opening one feature blocks the others for a second; the method
        // is synchronized so concurrent calls update it one at a time.
        long currentTime = System.currentTimeMillis();
        long keepTime = currentTime - lastClickTime;
        if(0<keepTime&&keepTime<1000){
            Log.e("skip_classView",lastClickTime+"---1秒内多处被点击---");
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    public void openPacketPanel() {
        //每隔1s执行一次
        if (isClickTooFast()) {
            return;
        }

        // While the category guide state for chatTarget is 0, only an ask request of kind "2" is
        // sent; message 1003 later sets the state and loads the categories.
        if (UserSession.getInstance().getCategoryGuideState(chatTarget) == 0) {
            ImManager.getInstance().sendAskRequest("2", chatTarget);
            return;
        }
        // An unanswered record of kind "4" for this chat stops the loader with a toast.
        if (ImManager.getInstance().getDatabase().checkZxhUnAnswear(chatTarget, "4")) {
            ToastUtil.showBottom(activity, activity.getResources().getString(R.string.msg_smh_reply_tips), Toast.LENGTH_LONG);
            return;
        }
        // The loader is created once, bound to uiHandler, and reused on later opens.
        if (packetHelper == null) {
            packetHelper = new QuestionCategoryLoader(activity, uiHandler);
        }
        packetHelper.loadSecretCategories();
    }

    public void openMessageDialog() {
        // Same loading path as openPacketPanel but without the throttle or checks; reached through
        // message 1003.
        if (packetHelper == null) {
            packetHelper = new QuestionCategoryLoader(activity, uiHandler);
        }
        packetHelper.loadSecretCategories();
    }

    public void openEltaVo() {
        //每隔1s执行一次
        if (isClickTooFast()) {
            return;
        }
        // pendingAction is cleared before leaving, so a later handlePendingAction call does not
        // run this code again.
        pendingAction=0;
        Intent eltaVo = new Intent();
        eltaVo.putExtra("to", chatTarget);
        eltaVo.setClass(activity, EltaVoActivity.class);
        // Request code 10011; the slide-up animation replaces the default transition, and the
        // input panel closes behind the new screen.
        activity.startActivityForResult(eltaVo, 10011);
        activity.overridePendingTransition(R.anim.dialog_push_up_in, R.anim.dialog_stay);
        closePanel();
    }

    public void openGiftPanel() {
        // Both branches open a new SmileyDialog with sending disabled and forceRefresh false; a
        // bind state of -1 first rebuilds the menu through resetPager.
        if (UserSession.getInstance().getBindState() == -1) {
            resetPager();
            giftHelper = new SmileyDialog(activity, uiHandler);
            forceRefresh = false;
            giftHelper.setSendEnabled(forceRefresh);
        } else {
            giftHelper = new SmileyDialog(activity, uiHandler);
            forceRefresh = false;
            giftHelper.setSendEnabled(forceRefresh);
        }
    }

    /**
     * 刷新相册
     * */
    public void refreshImages() {
        // Does nothing until an album picker has been created.
        if (imagePicker != null) {
            imagePicker.refreshUi();
        }
    }

    /**
     * 处理软键盘返回事件
     * */
    public boolean handleBackPressed() {
        // Returns true after closing an open keyboard or panel so the caller can consume the back
        // press; false lets normal back handling continue.
        if (keyOpen || emojiOpen || moreOpen) {
            closePanel();
            return true;
        }
        return false;
    }

    /**
     * 关闭键盘面板
     * */
    public void closeIfOpen() {
        // Same close as handleBackPressed for callers that do not need the result.
        if (keyOpen || emojiOpen || moreOpen) {
            closePanel();
        }
    }

    /**
     * 重置面板
     * */
    public void resetPager() {
        // buildMenuItems(true) already reapplies menuInfo. The pager is then cleared and rebound
        // so old pages are dropped. menuAdapter must already exist; showMenuPanel creates it.
        buildMenuItems(true);
        pager.removeAllViews();
        menuAdapter.setItems(menuItems);
        pager.setAdapter(menuAdapter);
    }

    /**
     * 设置信息
     * */
    public void setMenuInfo(ItemInfo info) {
        // A null info is ignored and the previous menuInfo kept.
        if (info == null) {
            return;
        }
        menuInfo = info;
        refreshMenuItems(info);
    }

    /**
     * 处理事件
     * */
    public void handlePendingAction(ItemInfo info) {
        if (info == null) {
            return;
        }
        menuInfo = info;
        // Rebuilds without the automatic refresh and then refreshes with the new info, so each
        // item's state comes from the same field that gates its action below. For codes 1001 to
        // 1005 the action runs only when that field equals 1; otherwise a string from another
        // field of the same info is shown as a toast.
        buildMenuItems(false);
        refreshMenuItems(menuInfo);
        switch (pendingAction) {
            case 1000:
                // Code 1000 takes the album path, whose rules depend on the chat mode and user
                // type.
                handleNormalChat();
                break;
            case 1002:
                if (info.getStatus() == 1) {
                    openPacketPanel();
                } else {
                    ToastUtil.showBottom(activity, info.getUrl(), Toast.LENGTH_LONG);
                }
                break;
            case 1001:
                if (info.getSortOrder() == 1) {
                    openPicker();
                } else {
                    ToastUtil.showBottom(activity, info.getSubtitle(), Toast.LENGTH_LONG);
                }
                break;
            case 1003:
                if (info.getPageSize() == 1) {
                    toggleBurnAfterRead();
                } else {
                    ToastUtil.showBottom(activity, info.getLabel(), Toast.LENGTH_LONG);
                }
                break;
            case 1004:
                if (info.getLimit() == 1) {
                    openEltaVo();
                } else {
                    ToastUtil.showBottom(activity, info.getIconUrl(), Toast.LENGTH_LONG);
                }
                break;
            case 1005:
                if (info.getIndex() == 1) {
                    openGiftPanel();
                } else {
                    ToastUtil.showBottom(activity, info.getDescription(), Toast.LENGTH_LONG);
                }
                break;
            case 1006:
                // Codes 1006 to 1009 run without a gate; 1009 is stored only by requestPermission.
                handleIncomingMessage();
                break;
            case 1007:
                loadServerData("1");
                break;
            case 1008: {
                info.getCount();
                openIntimacyStore();
                break;
            }
            case 1009:
                openSmileyDialogForced();
                break;
        }
    }

    public void openPicker() {
        //每隔1s执行一次
        if (isClickTooFast()) {
            return;
        }
        // Message 1002 is what sets this guide state to 1 and shows the dialog.
        if (UserSession.getInstance().getQuestionGuideState(chatTarget) == 0) {
            ImManager.getInstance().sendAskRequest("1", chatTarget);
            return;
        }
        if (ImManager.getInstance().getDatabase().checkZxhUnAnswear(chatTarget, "3")) {
            ToastUtil.showBottom(activity, activity.getResources().getString(R.string.msg_zxh_reply_tips), Toast.LENGTH_LONG);
            return;
        }
        photoHelper = new ImQuestionDialog(activity, uiHandler, 1);
        if (photoHelper.isShowing()) {
            photoHelper.dismiss();
        }
        photoHelper.show();
    }

    public void showPicker() {
        // Reuses the dialog built by openPicker when there is one.
        if (photoHelper == null) {
            photoHelper = new ImQuestionDialog(activity, uiHandler, 1);
        }
        photoHelper.show();
    }

    public void openSmileyDialogForced() {
        // forceRefresh true enables sending in the dialog and sends a later message 1004 to
        // onMenuSelected.
        forceRefresh = true;
        giftHelper = new SmileyDialog(activity, uiHandler);
        giftHelper.setSendEnabled(forceRefresh);
    }

    public void requestPermission() {
        // Stores 1009, which handlePendingAction maps to openSmileyDialogForced, then requests the
        // same refresh as the menu taps.
        pendingAction = 1009;
        activity.refreshChatStatus(true);
    }

    public void toggleBurnAfterRead() {
        //每隔1s执行一次
        if (isClickTooFast()) {
            return;
        }
        // Turning the mode on (0 to 1) closes the emoji and menu states, resets both icons, shows
        // the keyboard and rebuilds the menu, where this mode leaves only slots 3 and 5 at status
        // 1. Any other stored value is switched to 0 and the menu rebuilt.
        if (UserSession.getInstance().getBurnState() == 0) {
            UserSession.getInstance().setBurnState(1);
            moreOpen = false;
            emojiOpen = false;
            emojiIcon.setImageResource(R.mipmap.input_emoji_icon_normal);
            menuIcon.setImageResource(R.mipmap.input_menu_icon_normal);
            showKeyboard();
            resetPager();
        } else {
            LogUtil.log("阅后即焚", "我要关闭");
            UserSession.getInstance().setBurnState(0);
            resetPager();
        }
    }

    public void sendFileMessage(String fileId) {
        // The previous CardEditDialog is reset and dropped, so only one is held. A file is filled
        // in after show with mode 1, while sendRecordMessage configures mode 0 before show.
        if (voteHelper != null) {
            voteHelper.reset();
            voteHelper = null;
        }
        voteHelper = new CardEditDialog(chatTarget, activity, uiHandler, 1);
        voteHelper.show();
        voteHelper.fillFromJson(1, fileId);
    }

    public void sendRecordMessage(String path) {
        if (voteHelper != null) {
            voteHelper.reset();
            voteHelper = null;
        }
        voteHelper = new CardEditDialog(chatTarget, activity, uiHandler, 1);
        voteHelper.configure(0, path);
        voteHelper.show();
    }

    public void sendGiftMessage(String giftId) {
        //每隔1s执行一次
        if (isClickTooFast()) {
            return;
        }
        // Throttled like the other open paths; sends a card ask of kind "22" for chatTarget with
        // the current user type.
        ImManager.getInstance().sendCardAsk(UserSession.getInstance().getUserType(), "22", chatTarget, giftId);
    }

    public void hideSoftInput() {
        // keyOpen is cleared at once rather than waiting for keyBoardHide; the window token comes
        // from inputEdit, so the field must be attached.
        keyOpen = false;
        InputMethodManager imm = (InputMethodManager) inputEdit.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
    }

    public void buildDots(int count, LinearLayout container) {
        // Rebuilds both the container and dotList. Each dot stores its index as its tag so a click
        // jumps to that page. A count of 0 leaves the row empty, and selectDot(0) then changes
        // nothing.
        container.removeAllViews();
        dotList.clear();
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
            ImageView dot = new ImageView(activity);
            dot.setImageResource(R.drawable.page_dot_selected);
            // 21 is Gravity.RIGHT | Gravity.CENTER_VERTICAL; the 10 px margins are raw pixels, not
            // dp.
            params.gravity = 21;
            params.leftMargin = 10;
            params.rightMargin = 10;
            dot.setTag(i);
            dot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InputPanel.getPager(InputPanel.this).setCurrentItem((int) view.getTag());
                }
            });
            dot.setLayoutParams(params);
            dotList.add(dot);
            container.addView(dot);
        }
        selectDot(0);
    }

    public void closePanel() {
        // inlineMode is cleared first so the keyBoardHide triggered by hideSoftInput runs its
        // normal shrink instead of keeping the panel; the height animates back to menuHeight.
        inlineMode = false;
        emojiOpen = false;
        moreOpen = false;
        emojiPanel.setVisibility(View.GONE);
        int height = menuHeight;
        animatePanel(((LinearLayout.LayoutParams) bottomPanel.getLayoutParams()).height, height);
        LogUtil.log("defaultKey", "=====");
        hideSoftInput();
        emojiIcon.setImageResource(R.mipmap.input_emoji_icon_normal);
        menuIcon.setImageResource(R.mipmap.input_menu_icon_normal);
        if (panelListener != null) {
            panelListener.onPanelVisibility(false);
            inlineMode = false;
        }
    }

    public void refreshMenuItems(ItemInfo info) {
        if (info == null) {
            return;
        }
        // Each type from 1000 to 1008 has a case, so with non-null info every entry's subType is
        // overwritten here; the status set by buildMenuItems is kept. lastStatus changes only when
        // a type-1000 entry is present.
        for (int i = 0; i < menuItems.size(); i++) {
            switch (menuItems.get(i).getType()) {
                case 1000:
                    int itemType = info.getItemType();
                    if (itemType == 1) {
                        lastStatus = 1;
                        menuItems.get(i).setSubType(1);
                    } else if (itemType == 2) {
                        lastStatus = 2;
                        menuItems.get(i).setSubType(1);
                    } else if (itemType == -1) {
                        lastStatus = -1;
                        menuItems.get(i).setSubType(1);
                    } else {
                        lastStatus = 1;
                        menuItems.get(i).setSubType(1);
                    }
                    break;
                case 1001:
                    if (info.getSortOrder() == 1) {
                        menuItems.get(i).setSubType(1);
                    } else {
                        menuItems.get(i).setSubType(0);
                    }
                    break;
                case 1002:
                    if (info.getStatus() == 1) {
                        menuItems.get(i).setSubType(1);
                    } else {
                        menuItems.get(i).setSubType(0);
                    }
                    break;
                case 1003:
                    if (info.getPageSize() == 1) {
                        menuItems.get(i).setSubType(1);
                    } else {
                        menuItems.get(i).setSubType(0);
                    }
                    break;
                case 1004:
                    if (info.getLimit() == 1) {
                        menuItems.get(i).setSubType(1);
                    } else {
                        menuItems.get(i).setSubType(0);
                    }
                    break;
                case 1005:
                    if (info.getIndex() == 1) {
                        menuItems.get(i).setSubType(1);
                    } else {
                        menuItems.get(i).setSubType(0);
                    }
                    break;
                case 1006:
                    if (info.getOffset() == 1) {
                        menuItems.get(i).setSubType(1);
                    } else {
                        menuItems.get(i).setSubType(1);
                    }
                    break;
                case 1007:
                    if (info.getCount() == 1) {
                        menuItems.get(i).setSubType(1);
                    } else {
                        menuItems.get(i).setSubType(1);
                    }
                    break;
                case 1008:
                    if (info.getCount() == 1) {
                        menuItems.get(i).setSubType(1);
                    } else {
                        menuItems.get(i).setSubType(0);
                    }
                    break;
            }
        }
        // The pager is refreshed only once showMenuPanel has created menuAdapter; with lastStatus
        // 2 the type-1000 entry is removed first. More than 8 entries give 2 dots, otherwise none:
        // the full menu of 9 shows 2, and after removing the type-1000 entry 8 remain and no dots
        // are built.
        if (menuAdapter != null) {
            if (lastStatus == 2) {
                removeMenuItems();
            }
            pager.removeAllViews();
            menuAdapter.setItems(menuItems);
            pager.setAdapter(menuAdapter);
            if (!ChatExtraBuilder.getInstance().getPending()) {
                boolean hasExtra = menuItems.size() > 8;
                if (hasExtra) {
                    buildDots(2, dots);
                } else {
                    buildDots(0, dots);
                }
            }
        }
    }

    public final void removeLastChar(EditText editText) {
        // Deletes the one character before the selection start; at position 0 nothing happens.
        int cursor = editText.getSelectionStart();
        if (cursor != 0) {
            editText.getText().delete(cursor - 1, cursor);
        }
    }

    public void animatePanel(int fromHeight, int toHeight) {
        // Stores the start and goal heights for heightAnimator, gives it a fresh full-width params
        // object and posts it on handler.
        targetHeight = fromHeight;
        minHeight = toHeight;
        panelParams = new LinearLayout.LayoutParams(-1, -2);
        handler.post(heightAnimator);
    }

    public void refreshFaces() {
        if (faceManager != null) {
            // Reloads the emoticon data once faceManager exists; before the deferred setup runs it
            // does nothing.
            faceManager.refreshEmoticons();
        }
    }

    public void openImagePicker() {
        //每隔1s执行一次
        if (isClickTooFast()) {
            return;
        }
        // pendingType 1 marks this picker path. A new picker is built only when none is showing;
        // selection is capped at 6 and reset, and confirm leads to sendPictures.
        pendingType = 1;
        if (imagePicker == null || !imagePicker.isPopupShowing()) {
            imagePicker = new AlbumPickerPanel(activity);
            imagePicker.showAlbum(mediaHelper);
            imagePicker.adjustMaxSelect(6);
            imagePicker.setResetSelection(true);
            imagePicker.setCallback(pickerListener);
            imagePicker.show();
            return;
        }
    }

    public void loadServerData(final String type) {
        // Sets the static OrderFilter.mode to 1 before the request (handleIncomingMessage sets 0).
        // The callback routes file data to sendFileMessage, record data to sendRecordMessage and
        // gift data to sendGiftMessage.
        OrderFilter.mode = 1;
        ImClient.getInstance().loadServerData(type, new ImClient.ServerDataCallback() {
            @Override
            public void onFileData(String body) {
                sendFileMessage(body);
            }

            @Override
            public void onRecordData(String body) {
                sendRecordMessage(body);
            }

            @Override
            public void onGiftData(String body) {
                sendGiftMessage(body);
            }
        });
    }

    public void initMenu() {
        // Titles are listed in the same order as menuIconIds. The keyboard listener is installed
        // before the views are found; resetInput removes it again.
        menuTitles = new String[]{activity.getResources().getString(R.string.chat_album), activity.getResources().getString(R.string.chat_zxh),
                activity.getResources().getString(R.string.chat_smh), activity.getResources().getString(R.string.chat_yhjf),
                activity.getResources().getString(R.string.chat_qlkj), activity.getResources().getString(R.string.chat_trans),
                activity.getResources().getString(R.string.chat_sz), activity.getResources().getString(R.string.chat_lxfs), activity.getResources().getString(R.string.intimacy_store)};
        /**
         * 注册软键盘状态监听
         * */
        SoftKeyBoardListener.install(activity,keyBoardListener);
        initViews();
    }


    public void initViews() {
        bottomPanel = rootView.findViewById(R.id.input_bottom_panel);
        // Both measure specs are 0, which is MeasureSpec.UNSPECIFIED, so this reads the bar's
        // natural height before any panel enlarges it.
        bottomPanel.measure(0, 0);
        menuHeight = bottomPanel.getMeasuredHeight();
        keyboardHeight = StringUtils.dp2px(activity, 284.0F);
        emojiPanel = rootView.findViewById(R.id.input_emoji_panel);
        moreMenu = rootView.findViewById(R.id.input_more_menu);
        inputEdit = rootView.findViewById(R.id.edit_content);
        actionButton = rootView.findViewById(R.id.input_action_button);
        emojiIcon = rootView.findViewById(R.id.input_emoji_icon);
        menuIcon = rootView.findViewById(R.id.menu_content_layout);
        sendButton = rootView.findViewById(R.id.send_selfmsg);
        goodsButton = rootView.findViewById(R.id.input_goods_button);
        extraLayout = (LinearLayout) rootView.findViewById(R.id.input_extra_layout);
        inputEdit.setOnClickListener(clickListener);
        actionButton.setOnClickListener(clickListener);
        emojiIcon.setOnClickListener(clickListener);
        menuIcon.setOnClickListener(clickListener);
        sendButton.setOnClickListener(clickListener);
        goodsButton.setOnClickListener(clickListener);
        inputEdit.addTextChangedListener(textWatcher);
        inputEdit.setOnEditorActionListener(editorActionListener);
        pager = rootView.findViewById(R.id.input_pager);
        pager.addOnPageChangeListener(pageChangeListener);
        dots = rootView.findViewById(R.id.point_layout);

        // Menu items, faceManager and mediaHelper are built in a posted Runnable, so they are null
        // until it runs. An exception is only logged and leaves later fields unset; if menuInfo is
        // still null, buildMenuItems' refresh returns at once.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    buildMenuItems(true);
                    faceManager = EmoticonManager.getInstance();
                    faceManager.init(activity);
                    faceManager.bindLayout(getExtraLayout(InputPanel.this), activity);
                    faceManager.setListener(getSelectListener(InputPanel.this));
                    mediaHelper = new MediaScanner(activity);
                    uiHandler.removeCallbacks(this);
                } catch (Exception e) {
                    LogUtil.log("===mainMenuDataInit=", "" + e.toString());
                }
            }
        });

    }

    public void openIntimacyStore () {
        //每隔1s执行一次
        if (isClickTooFast()) {
            return;
        }
        // Same throttle, pendingAction reset and closing as openEltaVo, with request code 10025
        // and a fromPage extra of "chat".
        pendingAction = 0;
        Intent intimacyStore = new Intent();
        intimacyStore.putExtra("to", chatTarget);
        intimacyStore.putExtra("fromPage", "chat");
        intimacyStore.setClass(activity, IntimacyStoreActivity.class);
        activity.startActivityForResult(intimacyStore, 10025);
        activity.overridePendingTransition(R.anim.dialog_push_up_in, R.anim.dialog_stay);
        closePanel();
    }

    public void handleNormalChat() {
        //相册逻辑
        if (ChatExtraBuilder.getInstance().getPending()) {
            LogUtil.log("==相册==", "我是客服聊天=====" + ChatExtraBuilder.getInstance().getGiftTotal());
            checkPermissionThenOpen();
        } else {
            LogUtil.log("==相册==", "我是普通聊天=====" + ChatExtraBuilder.getInstance().getGiftTotal());
            // For user type "1", a gift total of "1" or account type "2" opens the album directly;
            // otherwise menuInfo's item type must be 1, or its title is shown as a toast.
            if (UserSession.getInstance().getUserType().equals("1")) {
                if (ChatExtraBuilder.getInstance().getGiftTotal().equals("1") || UserSession.getInstance().getAccountType().equals("2")) {
                    checkPermissionThenOpen();
                } else {
                    if (menuInfo.getItemType() == 1) {
                        checkPermissionThenOpen();
                    } else {
                        ToastUtil.showBottom(activity, menuInfo.getTitle(), Toast.LENGTH_LONG);
                    }
                }
                return;
            }
            if (activity != null) {
                if (UserSession.getInstance().getUserType().equals("1")) {
                    if (menuInfo.getItemType() == 1) {
                        checkPermissionThenOpen();
                    } else {
                        ToastUtil.showBottom(activity, menuInfo.getTitle(), Toast.LENGTH_LONG);
                    }
                }else{
                    // For other user types a lastStatus of -1 shows menuInfo's title; any other
                    // value hands off to the activity's own album picker.
                    if (lastStatus == -1) {
                        ToastUtil.showBottom(activity, menuInfo.getTitle(), Toast.LENGTH_LONG);
                    }else{
                        activity.openAlbumPicker();
                    }
                }

            }
        }
    }

    public void checkPermissionThenOpen() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // Runs on uiHandler's thread. Permission is requested with a listener: a result of
                // 1 loads images and opens the album, anything else shows a toast. A
                // checkPermission result of -1 also loads images right away; if both routes reach
                // openImagePanel within a second, its throttle and showing-check stop the second
                // opening.
                int result = PermissionManager.getInstance(activity).checkPermission();
                PermissionManager.getInstance(activity).requestPermission(new PermissionManager.PermissionListener() {
                    @Override
                    public void onResult(int callbackResult) {
                        if (callbackResult == 1) {
                            getMediaHelper(InputPanel.this).loadImagesThen(new MediaScanner.DoneListener() {
                                @Override
                                public void onDone() {
                                    openImagePanel();
                                }
                            });
                        } else {
                            ToastUtil.showBottom(activity, activity.getResources().getString(R.string.album_close_tips), Toast.LENGTH_LONG);
                        }

                    }
                });
                if (result == -1) {
                    getMediaHelper(InputPanel.this).loadImagesThen(new MediaScanner.DoneListener() {
                        @Override
                        public void onDone() {
                            openImagePanel();
                        }
                    });
                }
                uiHandler.removeCallbacks(this);
            }
        });
    }

    public void handleIncomingMessage() {
        // OrderFilter.mode is set to 0 before the request. Posting to uiHandler runs the
        // permission step on that handler's thread whatever thread delivers onMessage, and this
        // path opens the picker through openImagePicker, so pendingType is 1.
        OrderFilter.mode = 0;
        ImClient.getInstance().requestMessage(new ImClient.MessageCallback() {
            @Override
            public void onMessage(IMMessage message) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        int result = PermissionManager.getInstance(activity).checkPermission();
                        PermissionManager.getInstance(activity).requestPermission(new PermissionManager.PermissionListener() {
                            @Override
                            public void onResult(int callbackResult) {
                                if (callbackResult == 1) {
                                    getMediaHelper(InputPanel.this).loadImagesThen(new MediaScanner.DoneListener() {
                                        @Override
                                        public void onDone() {
                                            openImagePicker();
                                        }
                                    });
                                } else {
                                    ToastUtil.showBottom(activity, activity.getResources().getString(R.string.album_close_tips), Toast.LENGTH_LONG);
                                }
                            }
                        });
                        if (result == -1) {
                            getMediaHelper(InputPanel.this).loadImagesThen(new MediaScanner.DoneListener() {
                                @Override
                                public void onDone() {
                                    openImagePicker();
                                }
                            });
                        }
                        uiHandler.removeCallbacks(this);
                    }
                });
            }
        });
    }

    public void buildMenuItems(boolean toRemove) {
        // The list is cleared in place, not replaced, so the same ArrayList stays shared with
        // menuAdapter.
        if (menuItems != null) {
            menuItems.clear();
        }
        // While pending or for account type "2" the menu holds only slots 0 and 5, types 1000 and
        // 1005, both enabled; this branch returns without applying menuInfo.
        if (ChatExtraBuilder.getInstance().getPending() || UserSession.getInstance().getAccountType().equals("2")) {
            for (int i = 0; i < menuIconIds.length; i++) {
                if (i == 0 || i == 5) {
                    EmoticonItem extra = new EmoticonItem();
                    extra.setIconRes(menuIconIds[i]);
                    extra.setType(i + 1000);
                    extra.setName(menuTitles[i]);
                    extra.setStatus(1);
                    extra.setSubType(1);
                    menuItems.add(extra);
                }
            }
            return;
        }
        int burnStatus = UserSession.getInstance().getBurnState();
        int bound = UserSession.getInstance().getBindState();
        // With the state at 1 only slots 3 and 5 stay at status and subType 1; the other seven get
        // 0.
        boolean hasBurn = burnStatus == 1;
        int i2;
        for (i2 = 0; i2 < menuIconIds.length; i2++) {
            EmoticonItem normal = new EmoticonItem();
            normal.setIconRes(menuIconIds[i2]);
            normal.setName(menuTitles[i2]);
            normal.setType(i2 + 1000);
            if (hasBurn) {
                switch (i2) {
                    case 0:
                    case 1:
                    case 2:
                    case 4:
                    case 6:
                    case 7:
                    case 8:
                        normal.setSubType(0);
                        normal.setStatus(0);
                        break;
                    case 3:
                    case 5:
                        normal.setSubType(1);
                        normal.setStatus(1);
                        break;
                    default:
                        normal.setStatus(1);
                        break;
                }
                menuItems.add(normal);
            } else {
                // Otherwise a bind state other than -1 enables all nine slots; with -1 only status
                // is set and subType keeps the EmoticonItem default until refreshMenuItems
                // overwrites it.
                boolean shouldClose = bound != -1;
                if (shouldClose) {
                    switch (i2) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                            normal.setSubType(1);
                            normal.setStatus(1);
                            break;
                        default:
                            normal.setStatus(1);
                            break;
                    }
                    menuItems.add(normal);
                } else {
                    normal.setStatus(1);
                    menuItems.add(normal);
                }
            }
        }
        // true reapplies menuInfo at once; handlePendingAction passes false because it refreshes
        // with the new info itself.
        if (toRemove) {
            refreshMenuItems(menuInfo);
        }
    }

    public void openImagePanel() {
        //每隔1s执行一次
        if (isClickTooFast()) {
            return;
        }
        // Throttled, and skipped while a picker is already showing. pendingType 0 marks this path,
        // with the same picker setup as openImagePicker.
        if (imagePicker != null && imagePicker.isPopupShowing()) {
            return;
        }
        pendingType = 0;
        imagePicker = new AlbumPickerPanel(activity);
        imagePicker.showAlbum(mediaHelper);
        imagePicker.adjustMaxSelect(6);
        imagePicker.setResetSelection(true);
        imagePicker.setCallback(pickerListener);
        imagePicker.show();
    }


    public void removeMenuItems() {
        if (menuItems == null) {
            return;
        }
        for (int i = 0; i < menuItems.size(); i++) {
            // Removes the entry of type 1000, built from slot 0.
            if (menuItems.get(i).getType() == 1000) {
                menuItems.remove(i);
            }
        }
    }

    public void saveDraft() {
        try {
            if (inputEdit != null) {
                String draft = inputEdit.getText().toString().trim();
                // Blank text is not saved, leaving the earlier draft; the text watcher clears
                // drafts when the field is emptied. faceManager must exist, and any exception is
                // only printed.
                if (StringUtils.isBlank(draft)) {
                    return;
                }
                String plainDraft = faceManager.convertToPlainText(draft);
                UserSession.getInstance().saveDraft(chatTarget, plainDraft);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendPictures() {
        // panelCallback must be set before the album is confirmed, as it is called without a
        // check. The keyboard is hidden after the selection is handed over; an empty selection
        // only shows a toast.
        if (SelectionStore.getSelectedImages().size() > 0) {
            panelCallback.onImagesSelected(pendingType, SelectionStore.getSelectedImages());
            InputPanel.this.hideSoftInput();
        } else {
            ToastUtil.showBottom(activity, "图片内容不能为空", Toast.LENGTH_LONG);
        }


    }

    public void selectDot(int pos) {
        for (int i = 0; i < dotList.size(); i++) {
            // The dot at pos gets the selected image and every other dot the normal one, each with
            // fresh 10 px side margins.
            if (i == pos) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
                dotList.get(i).setLayoutParams(params);
                params.leftMargin = 10;
                params.rightMargin = 10;
                dotList.get(i).setImageResource(R.drawable.page_dot_selected);
            } else {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
                params.leftMargin = 10;
                params.rightMargin = 10;
                dotList.get(i).setLayoutParams(params);
                dotList.get(i).setImageResource(R.drawable.page_dot_normal);
            }
        }
    }

    public void updateFaceList(int mode) {
        // Example: with 50 emoticons mode 0 shows ceil(50 / 24.0) = 3 dots. In mode 2, 10 selected
        // items give ceil(10 / 8.0) = 2 dots, while 8 or fewer give 1 and the dot row is cleared
        // instead. faceManager must exist for either mode.
        panelMode = mode;
        if (Integer.parseInt(currentPage) >= 1) {
            panelMode = 2;
        }
        faceAdapter = new EmoticonPagerAdapter(activity, emoticonPickListener);
        if (panelMode == 0) {
            faceAdapter.setEmoticons(faceManager.emoticonItems, panelMode);
            pager.setAdapter(faceAdapter);
            buildDots((int) Math.ceil(faceManager.emoticonItems.size() / 24.0),dots);
            setupPager(pager);
        } else if (panelMode == 2) {
            faceAdapter.setEmoticons(faceManager.loadSelected(currentPage),panelMode);
            pager.setAdapter(faceAdapter);
            int dotCount = (int) Math.ceil(faceManager.selectedItems.size()/8.0);
            if (dotCount > 1) {
                buildDots(dotCount,dots);
            } else {
                dots.removeAllViews();
                dotList.clear();
            }
            setupPager(pager);
        }
    }

    public void showMenuPanel() {
        // pendingAction is reset so an earlier stored code does not run on the next
        // handlePendingAction. Unlike the menu taps, this refresh passes false.
        panelMode = 1;
        pendingAction = 0;
        if (menuAdapter == null) {
            menuAdapter = new MenuPagerAdapter(activity, menuClickListener);
        }
        activity.refreshChatStatus(false);
        menuAdapter.setItems(menuItems);
        pager.setAdapter(menuAdapter);
        if (!ChatExtraBuilder.getInstance().getPending()) {
            boolean hasExtra = menuItems.size() > 8;
            if (hasExtra) {
                buildDots(2, dots);
            } else {
                buildDots(0, dots);
            }
        }
        setupPager(pager);
    }

    public void showKeyboard() {
        // Focus is requested before showSoftInput so the keyboard attaches to the input field.
        inputEdit.setFocusable(true);
        inputEdit.requestFocus();
        ((InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE)).showSoftInput(inputEdit, 0);
    }

    public void resetInput() {
        // Removes the keyboard listener installed in initMenu. The emoji positions, faceManager
        // state and currentPage are reset only when faceManager exists.
        SoftKeyBoardListener.getInstance().removeLayoutListener();
        if (faceManager != null) {
            faceManager.clearPositions();
            faceManager.reset();
            currentPage = "0";
        }
    }

    public void setupPager(View view) {
    }

    /**
     * Told true when the keyboard, emoji or menu panel shows, and false after closePanel or a
     * keyboard hide that is not inline.
     */
    public interface PanelListener {
        public void onPanelVisibility(boolean visibility);
    }

    /**
     * Receives the panel's results. onClose is passed true in the paths shown here; onMessageSend
     * gets type 1 for typed text and 2 or 3 for messages 10011 and 10012.
     */
    public interface PanelCallback {
        public void onClose(boolean show);

        public void onEmojiSelected(String code, EmoticonItem item);

        void onImagesSelected(int pendingType, List<ImageItem> selection);

        void onMenuSelected(int pendingAction);

        void onMessageSend(String message,int type);

        void onSendImages();

        void onTimeChanged(String burnTime);

    }

    /**
     * Static accessors from here on let the anonymous listeners read and write instance fields;
     * setters return the value just stored.
     */
    public static LinearLayout getIndicatorLayout(InputPanel inputPanel) {
        return inputPanel.dots;
    }

    public static int getTargetHeight(InputPanel inputPanel) {
        return inputPanel.targetHeight;
    }

    /**
     * Called by heightAnimator on each step to store the next height.
     */
    public static int setTargetHeight(InputPanel inputPanel, int level) {
        inputPanel.targetHeight = level;
        return inputPanel.targetHeight;
    }

    public static Handler getUiHandler(InputPanel inputPanel) {
        return inputPanel.uiHandler;
    }

    public static int getMinHeight(InputPanel inputPanel) {
        return inputPanel.minHeight;
    }

    public static LinearLayout.LayoutParams getPanelParams(InputPanel inputPanel) {
        return inputPanel.panelParams;
    }

    public static Handler getHandler(InputPanel inputPanel) {
        return inputPanel.handler;
    }

    public static ImageView getMenuIcon(InputPanel inputPanel) {
        return inputPanel.menuIcon;
    }

    public static ImageButton getSendButton(InputPanel inputPanel) {
        return inputPanel.sendButton;
    }

    public static String getLastWord(InputPanel inputPanel) {
        return inputPanel.lastWord;
    }

    public static String setLastWord(InputPanel inputPanel, String level) {
        inputPanel.lastWord = level;
        return inputPanel.lastWord;
    }

    public static int getCursorPosition(InputPanel inputPanel) {
        return inputPanel.cursorPosition;
    }

    public static int setCursorPosition(InputPanel inputPanel, int level) {
        inputPanel.cursorPosition = level;
        return inputPanel.cursorPosition;
    }

    public static EditText getInputEdit(InputPanel inputPanel) {
        return inputPanel.inputEdit;
    }

    public static String getCurrentWord(InputPanel inputPanel) {
        return inputPanel.currentWord;
    }

    public static String setCurrentWord(InputPanel inputPanel, String level) {
        inputPanel.currentWord = level;
        return inputPanel.currentWord;
    }

    public static LinearLayout getExtraLayout(InputPanel inputPanel) {
        return inputPanel.extraLayout;
    }

    public static EmoticonManager.EmoticonSelectListener getSelectListener(InputPanel inputPanel) {
        return inputPanel.selectListener;
    }

    public static String getChatTarget(InputPanel inputPanel) {
        return inputPanel.chatTarget;
    }

    public static String setCurrentPage(InputPanel inputPanel, String level) {
        inputPanel.currentPage = level;
        return inputPanel.currentPage;
    }

    /**
     * Used by the emoji delete cell to reach removeLastChar.
     */
    public static void deleteLastChar(InputPanel inputPanel, EditText editText) {
        inputPanel.removeLastChar(editText);
    }

    /**
     * Null until setPanelCallback runs; every caller here checks for null except sendPictures.
     */
    public static PanelCallback getPanelCallback(InputPanel inputPanel) {
        return inputPanel.panelCallback;
    }

    public static int setPendingAction(InputPanel inputPanel, int level) {
        inputPanel.pendingAction = level;
        return inputPanel.pendingAction;
    }

    public static boolean isForceRefresh(InputPanel inputPanel) {
        return inputPanel.forceRefresh;
    }

    public static ViewPager getPager(InputPanel inputPanel) {
        return inputPanel.pager;
    }

    public static boolean isEmojiOpen(InputPanel inputPanel) {
        return inputPanel.emojiOpen;
    }

    public static boolean setEmojiOpen(InputPanel inputPanel, boolean level) {
        inputPanel.emojiOpen = level;
        return inputPanel.emojiOpen;
    }

    public static boolean isMoreOpen(InputPanel inputPanel) {
        return inputPanel.moreOpen;
    }

    public static boolean setMoreOpen(InputPanel inputPanel, boolean level) {
        inputPanel.moreOpen = level;
        return inputPanel.moreOpen;
    }

    public static boolean isKeyOpen(InputPanel inputPanel) {
        return inputPanel.keyOpen;
    }

    public static boolean setKeyOpen(InputPanel inputPanel, boolean level) {
        inputPanel.keyOpen = level;
        return inputPanel.keyOpen;
    }

    /**
     * Null until initViews' posted setup builds the MediaScanner.
     */
    public static MediaScanner getMediaHelper(InputPanel inputPanel) {
        return inputPanel.mediaHelper;
    }

    public static LinearLayout getEmojiPanel(InputPanel inputPanel) {
        return inputPanel.emojiPanel;
    }

    public static MediaScanner setMediaHelper(InputPanel inputPanel, MediaScanner helper) {
        inputPanel.mediaHelper = helper;
        return inputPanel.mediaHelper;
    }

    /**
     * Returns the static menuHeight, the measured height of the collapsed bar, which every
     * panel-height formula in this class starts from.
     */
    public static int getKeyboardHeight() {
        return menuHeight;
    }

    public static LinearLayout getBottomPanel(InputPanel inputPanel) {
        return inputPanel.bottomPanel;
    }

    public static ImageView getEmojiIcon(InputPanel inputPanel) {
        return inputPanel.emojiIcon;
    }

    public static LinearLayout getMoreMenu(InputPanel inputPanel) {
        return inputPanel.moreMenu;
    }

    public static boolean isInlineMode(InputPanel inputPanel) {
        return inputPanel.inlineMode;
    }

    public static boolean setInlineMode(InputPanel inputPanel, boolean level) {
        inputPanel.inlineMode = level;
        return inputPanel.inlineMode;
    }

    public static PanelListener getPanelListener(InputPanel inputPanel) {
        return inputPanel.panelListener;
    }
}
