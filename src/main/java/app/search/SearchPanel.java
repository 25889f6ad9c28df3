package app.search;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dev.baseClass.RichsmileyApp;
import com.dev.mbprogress.MbDialog;
import com.http.requstData.NetRequst;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;
import com.http.requstData.ajaxModel.PersonModel;
import com.http.requstData.ajaxModel.PublicJsonObjList;

import app.R;
import app.dialog.LoadingDialog;
import app.ui.ToastUtil;
import app.common.util.StringUtils;
import app.user.UserSession;

import java.util.ArrayList;

public class SearchPanel {
    public Context context;
    public TextView backButton;
    public MbDialog dialog;
    public RelativeLayout rootLayout;
    public EditText searchInput;

    public ImageView emptyIcon;
    public TextView emptyText;
    public LinearLayout emptyView;
    public ListView listView;
    public PersonListAdapter adapter;
    public SearchListener listener;
    public int selectedIndex;
    /**
     * Created once here and handed to the adapter by reference, so replies that clear and refill
     * it change what the adapter draws.
     */
    public ArrayList<PersonModel> persons;
    public LoadingDialog loadingDialog;

    public SearchPanel(Context context) {
        this.context = context;
        RichsmileyApp.getInstance();
        persons = new ArrayList<PersonModel>();

        // Init Ajax
        request = new NetRequstAjaxCallBack(context);
        // Field initializers, ajaxCallback among them, run before the constructor body, so the
        // callback registered here is already set.
        request.setOnNetRequstAjaxCallBack(ajaxCallback);
    }

    public void updateEmptyState() {
        // Only init calls this, so the icon and text reflect the network state at the moment the
        // panel opened.
        emptyView.setBackgroundColor(context.getResources().getColor(R.color.white));

        // Check network
        if (StringUtils.isNetworkAvailable(context)) {
            emptyIcon.setImageResource(R.drawable.search_empty_result);
            emptyText.setText(context.getResources().getString(R.string.search_mian));
        } else {
            emptyIcon.setImageResource(R.drawable.network_off);
            emptyText.setText(context.getResources().getString(R.string.no_network_tips));
        }
    }

    /*
       Text Watcher
    */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String textValue = editable.toString();

            // An empty box sends no request and leaves the earlier results in place; every
            // non-empty edit, so every keystroke, sends its own request.
            if (textValue.length() > 0) {
                // Request
                search(textValue);
            }
        }
    };

    /*
        Editor action listener -> Perform request
     */
    public TextView.OnEditorActionListener editorListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
            // Only the search action is consumed; returning false lets other actions get their
            // default handling.
            if (id == EditorInfo.IME_ACTION_SEARCH) {
                String searchValue = searchInput. getText().toString();
                searchKeyword(searchValue);

                return true;
            }

            return false;
        }
    };

    /*
        hideLoading
    */
    public void hideLoading(){
        // The loading dialog exists only after the first showLoading, and replies to search arrive
        // without one ever being shown, hence the null check.
        if(loadingDialog != null)
            loadingDialog.dismiss();
    }

    /*
        showLoading
    */
    public void showLoading(String message){
        // Created on first use and reused for every later message.
        if(loadingDialog == null){
            loadingDialog = new LoadingDialog(context, false);
        }

        loadingDialog.showMessage(message);
    }

    /*
        Back button click listener
     */
    public View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();

            switch (id) {
                case R.id.search_back_btn:
                    // Dismissing fires the listener registered in show, so the SearchListener is
                    // told as well.
                    dialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /*
        Item click listener
     */
    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            selectedIndex = i;
            adapter.refreshItem(i);

            if (listener != null) {
                // i indexes persons, the same list the adapter draws from; this caller always
                // passes type 1.
                listener.onItemSelected(persons.get(i), 1);
            }
        }
    };

    /**
     * page goes out with every request as text and nothing in this class changes it. lastId starts
     * at "0" and is replaced by each non-empty reply, so a reply carrying lastId "17" makes the
     * next request send "17".
     */
    public int page = 1;
    public String lastId = "0";
    public NetRequstAjaxCallBack request;
    public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack ajaxCallback = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {
        @Override
        public void AjaxCallBack(boolean flag, String ajaxCallBackMsg, Object jsonObject) {
            // Runs first so the loading dialog closes on success and failure alike.
            hideLoading();

            if (flag) {
                PublicJsonObjList jobj = (PublicJsonObjList)jsonObject;
                ArrayList<PersonModel> recentPersons;
                recentPersons = jobj.list;

                // A null or empty list leaves the previous rows in persons and only makes the
                // empty view visible.
                if (recentPersons == null || recentPersons.size() == 0){
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    // Cleared only once new rows are known to exist, then refilled and passed back
                    // to the adapter, whose setPersons triggers the redraw.
                    persons.clear();
                    // Hide empty view
                    emptyView.setVisibility(View.GONE);
                    lastId = jobj.lastId;
                    persons.addAll(recentPersons);
                    adapter.setPersons(persons);
                }
            } else {
                // Show empty view
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    };

    /*
        Init
     */
    public void init(View parent) {
        // Back button
        backButton = (TextView) parent.findViewById(R.id.search_back_btn);
        rootLayout = (RelativeLayout) parent.findViewById(R.id.search_root_layout);
        listView = (ListView) parent.findViewById(R.id.search_list);
        emptyView = parent.findViewById(R.id.no_data_liner);
        emptyIcon = parent.findViewById(R.id.nodata_imgView);
        emptyIcon.setImageResource(R.drawable.search_empty_icon);
        emptyText = parent.findViewById(R.id.nodata_textView);
        updateEmptyState();

        // Search input
        searchInput = (EditText) parent.findViewById(R.id.search_input);

        // Init adapter
        adapter = new PersonListAdapter(context);
        // persons is created in the constructor, so it is non-null here; clearing drops results
        // left from an earlier show of the same panel.
        if(persons != null) persons.clear();
        adapter.setPersons(persons);
        listView.setAdapter(adapter);
        // Listener
        listView.setOnItemClickListener(itemClickListener);
        // Consume clicks on the root layout
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        backButton.setOnClickListener(backClickListener);
        searchInput.setOnEditorActionListener(editorListener);
        searchInput.addTextChangedListener(textWatcher);
        // Show keyboard
        showKeyboard(0, searchInput);
    }

    /*
        Show keyboard
     */
    public void showKeyboard(final int mode, final EditText input) {
        // Delays focus and keyboard handling by 400 ms on the looper of the calling thread, which
        // must have one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                input.requestFocus();
                input.setFocusable(true);
                InputMethodManager inputMethodManager = (InputMethodManager)input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                inputMethodManager.toggleSoftInput(0, 2);

                // Mode 0 shows the keyboard for the input; any other mode hides it from the
                // input's window.
                if (mode == 0) {
                    inputMethodManager.showSoftInput(input, 0);
                } else {
                    InputMethodManager imm = (InputMethodManager)input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(input.getWindowToken(), 2);
                }
            }
        }, 400);
    }

    /*
        Send request
     */
    public void search(final String key) {
        // Without a network only a toast appears and no request is sent.
        if (StringUtils.isNetworkAvailable(context)) {
            NetRequstAjaxCallBack callback = new NetRequstAjaxCallBack(context);
            // Each call gets its own callback that captures its key, so replies arriving out of
            // order are filtered: after typing a then an, a late reply for a is dropped once the
            // box reads an.
            callback.setOnNetRequstAjaxCallBack(new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {
                @Override
                public void AjaxCallBack(boolean flag, String msg, Object data) {
                    // Only the reply for the text now in the box is shown.
                    if (key.equals(searchInput.getText().toString())) {
                        ajaxCallback.AjaxCallBack(flag, msg, data);
                    }
                }
            });
            NetRequst.getInstance().homeInfoSearchRequst(
                UserSession.getInstance().getUserId(), UserSession.getInstance().getGender(),
                page+"", lastId+"",
                key, callback.dataCallback
            );
        } else {
            ToastUtil.showBottom(context, context.getString(R.string.network_nouse_tips), 1);
        }
    }

    /*
        Search by keyword
     */
    public void searchKeyword(final String keyword) {
        // Unlike search, the reply goes straight to the shared ajaxCallback with no key check, and
        // that callback closes the loading dialog shown here.
        showLoading(context.getResources().getString(R.string.data_requst_tips));
        NetRequst.getInstance().homeInfoSearchRequst(
            UserSession.getInstance().getUserId(), UserSession.getInstance().getGender(),
            page+"", lastId+"",
            keyword, request.dataCallback
        );
    }

    /*
        Set listener
     */
    public void setListener(SearchListener value) {
        listener = value;
    }

    /*
        Show popup dialog
     */
    public void show() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_search_panel, null);
        LinearLayout contentLayout = (LinearLayout) contentView.findViewById(R.id.search_content_layout);

        // Each show builds a new dialog and view tree, and init then rewires every view field to
        // it.
        dialog = new MbDialog(context, R.style.dialog_plain, true);
        dialog.setGravity(MbDialog.DIALOG_GRAVITY.CENTER_FULL);
        dialog.setAnimation(0);
        dialog.showView(contentView, 0, 0);
        // Every dismissal, from the back button or otherwise, is passed on to the listener if one
        // is set.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (listener != null) {
                    listener.dismiss();
                }
            }
        });

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Height is the screen height from the app singleton plus 150 pixels; width is the screen
        // width.
        lp.height = RichsmileyApp.getInstance().phoneResolution_h + 150;
        lp.width = RichsmileyApp.getInstance().phoneResolution_w;
        dialog.getWindow().setAttributes(lp);

        // Init
        init(contentView);
    }

    /**
     * dismiss is called when the dialog closes; onItemSelected receives the chosen PersonModel as
     * an Object together with a type code.
     */
    public interface SearchListener {
        void dismiss();
        void onItemSelected(Object value, int type);
    }
}
