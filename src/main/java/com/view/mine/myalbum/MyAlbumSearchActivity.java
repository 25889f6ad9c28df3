/*
 * Searches the user's photos and albums as the user types, and shows server suggestions, matching
 * album groups and a saved search history. Each edit of search_edit goes through
 * searchTextWatcher. Non-empty text starts searchPhotos, whose reply reaches messageHandler as
 * what 100 only while that text is still the current keyword. Empty text swaps back to history
 * chips read from the ImManager database. Picking a suggestion or a result saves the term to that
 * database, and results open either AlbumPreviewActivity or AlbumDetailsActivity. The back key, a
 * swipe-back and the back button all leave through the same click handler.
 */
package com.view.mine.myalbum;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dev.baseClass.BaseActivity;
import com.dev.baseClass.CustomClickListener;
import com.dev.baseClass.LzBaseAdapter;
import com.dev.customv.view.FlowLayout;
import com.http.requstData.AnalysisJson;
import com.http.requstData.PostRequst;
import com.view.im.album.AlbumPreviewActivity;

import app.chat.ImManager;
import app.media.MediaItem2;
import app.ui.ToastUtil;
import app.util.LogUtil;
import app.common.util.StringUtils;
import album.picker.SelectionStore;
import app.chat.list.PromptDialog;
import app.album.ui.FeedAdapter;
import app.order.model.OrderGroup;
import app.order.model.OrderItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索相册操作界面
 */
public class MyAlbumSearchActivity extends BaseActivity {


    @BindView(R.id.public_right_back_btn)
    public TextView public_right_back_btn;
    @BindView(R.id.search_edit)
    public EditText search_edit;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.flowLayout)
    public FlowLayout flowLayout;
    @BindView(R.id.delete_img)
    public ImageView delete_img;
    @BindView(R.id.search_history_liner)
    public LinearLayout search_history_liner;
    @BindView(R.id.search_content_liner)
    public LinearLayout search_content_liner;
    @BindView(R.id.search_listView)
    public ListView search_listView;
    @BindView(R.id.search_content_listView)
    public ListView search_content_listView;
    @BindView(R.id.no_data_liner)
    public LinearLayout no_data_liner;
    @BindView(R.id.nodata_textView)
    public TextView nodata_textView;
    @BindView(R.id.nodata_imgView)
    public ImageView nodata_imgView;
    /**
     * Drives search_listView; after each updateData it holds the same suggestions list and keyword
     * as the activity, so a row position maps straight into suggestions.
     */
    public SearchSuggestAdapter searchSuggestAdapter;
    public FeedAdapter searchResultAdapter;
    /**
     * Album groups from the last accepted search reply, replaced rather than merged on each reply
     * and handed to searchResultAdapter.
     */
    public ArrayList<OrderGroup> searchResults;
    /**
     * Read from the launching intent, with "myAlbum" as default, and forwarded to both the preview
     * and the album details screens.
     */
    public String fromPage = "";
    public PostRequst photoSearchRequest;


    /**
     * The text currently in search_edit; searchPhotos compares its own argument against this field
     * to drop replies for older text, and the suggestion adapter highlights it.
     */
    public String keyword = "";
    public ArrayList<String> suggestions;
    /**
     * Set true after the text was filled in from a suggestion or a history chip, and false after
     * any edit seen by the watcher.
     */
    public boolean historySelected;

    public PromptDialog loadingDialog;

    public TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            LogUtil.log("afterTextChanged=", "11111111111" + count + "========");
        }

        @Override
        public void afterTextChanged(Editable s) {

            // Runs on every change, including the setText calls made when a suggestion or a
            // history chip is picked, so those picks also trigger a search.
            keyword = s.toString();
            historySelected = false;
            if (keyword.length() > 0) {
                search_listView.setVisibility(View.VISIBLE);
                search_history_liner.setVisibility(View.GONE);
                search_content_liner.setVisibility(View.VISIBLE);
                // One request goes out per change, so typing "cat" sends searches for "c", "ca"
                // and "cat", and only the reply whose text still equals keyword is shown.
                searchPhotos(keyword);
            } else {
                LogUtil.log("afterTextChanged=", "222222");
                // Empty text never searches; the history chips are reloaded from the database so
                // that terms saved since the last load appear, and the no-data panel is hidden.
                search_history_liner.setVisibility(View.VISIBLE);
                search_content_liner.setVisibility(View.GONE);
                keyword = "";
                loadSearchHistory();
                no_data_liner.setVisibility(View.GONE);
            }
        }
    };

    public CustomClickListener clickListener = new CustomClickListener() {
        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.public_right_back_btn:
                    // extraMap is cleared before backHistory so that keys left over from opening
                    // an album are not sent back with the result.
                    getExtraMap().clear();
                    setAminStyle(1);
                    backHistory(1016, true, false, extraMap);
                    break;
                case R.id.delete_img:
                    // The dialog is built with messageHandler and given the code 20059, which
                    // messageHandler handles by deleting the stored history.
                    loadingDialog = new PromptDialog(MyAlbumSearchActivity.this, messageHandler);
                    loadingDialog.show();
                    loadingDialog.setExtraText(mContext.getResources().getString(R.string.chat_delete_history_content));
                    loadingDialog.showState(20059, mContext.getResources().getString(R.string.chat_delete_history));
                    break;
            }
        }

        @Override
        public void onFastClick(View view) {

        }
    };


    @Override
    public void deaultDataInit() {
        // initView relies on the lists and adapters made here, so this has to run before
        // initContentView.
        super.deaultDataInit();
        fromPage = getStringExtra("fromPage", "myAlbum");
        searchResults = new ArrayList<OrderGroup>();
        suggestions = new ArrayList<>();
        searchSuggestAdapter = new SearchSuggestAdapter(mContext);
        searchResultAdapter = new FeedAdapter(mContext);
    }

    @Override
    public void initContentView(Bundle bundle) {
        super.initContentView(bundle);
        // ButterKnife.bind must follow setContentView, and initView must follow bind, because
        // initView uses the bound views at once.
        setContentView(R.layout.activity_my_album_search);
        LinearLayout topView = (LinearLayout) findViewById(R.id.top_view);
        cqNav.accTopViewsetStatusStyleResource(topView, R.drawable.app_background);
        cqNav.setStatusBarFullTransparent();
        cqNav.setFitSystemWindow(false);
        getSwipeBackLayout().setSwipeEnabled(true, 0);
        this.setSoftInputMode();
        ButterKnife.bind(this);
        initView();
    }

    public void initView() {
        public_right_back_btn.setOnClickListener(clickListener);
        openKey(0, search_edit);

        delete_img.setOnClickListener(clickListener);
        search_edit.addTextChangedListener(searchTextWatcher);
        searchSuggestAdapter.updateData(suggestions, keyword);
        search_listView.setAdapter(searchSuggestAdapter);
        // Both panels start hidden; loadSearchHistory then shows the history panel only when the
        // database holds saved terms.
        search_history_liner.setVisibility(View.GONE);
        search_content_liner.setVisibility(View.GONE);
        loadSearchHistory();
        search_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                keyword = suggestions.get(position);
                // setText runs searchTextWatcher synchronously, which clears historySelected,
                // shows search_listView and starts a search; the lines after it must come after
                // setText to undo this and hide the list for the picked term.
                search_edit.setText(keyword);
                search_edit.setSelection(keyword.length());
                historySelected = true;
                search_listView.setVisibility(View.GONE);
                // Terms enter the history only when picked here or through a result row, not while
                // typing.
                ImManager.getInstance().getDatabase().insertSearchStrCacheData(keyword);
            }
        });
        searchResultAdapter.setItems(searchResults);
        search_content_listView.setAdapter(searchResultAdapter);
        searchResultAdapter.setListener(new FeedAdapter.OnSectionClickListener() {
            @Override
            public void onSectionItemClick(int section, int position, ArrayList<OrderItem> itemObjects, String album_group_id) {
                switch (section) {
                    case 0:
                        // 照片预览
                        List<MediaItem2> alibumImageArrayList = new ArrayList<>();
                        for (OrderItem orderItem : itemObjects) {
                            MediaItem2 albumImage = new MediaItem2();
                            albumImage.setId(Integer.parseInt(StringUtils.orDefault(orderItem.price, "0")));
                            albumImage.setPath(orderItem.orderNo);
                            albumImage.setOrder(0);
                            alibumImageArrayList.add(albumImage);
                        }
                        ImManager.getInstance().getDatabase().insertSearchStrCacheData(itemObjects.get(position).name + "");
                        // The preview reads its images from SelectionStore, so the list is stored
                        // before the activity starts; an empty group shows a toast instead.
                        SelectionStore.setAlbumImages(alibumImageArrayList);
                        if (SelectionStore.getAlbumImages().size() != 0) {
                            Intent intent = new Intent();
                            intent.putExtra("baseType", 0);
                            intent.putExtra("maxSelect", 9);
                            intent.putExtra("isOffBar", "true");
                            intent.putExtra("position", position);
                            intent.putExtra("fromPage", fromPage);
                            intent.setClass(mContext, AlbumPreviewActivity.class);
                            // Request code 900; onActivityResult clears the selected images when
                            // the result code is also 900.
                            startActivityForResult(intent, 900);
                            overridePendingTransition(R.anim.activity_open, R.anim.activity_ori);
                        } else {
                            ToastUtil.showBottom(mContext, "请选择照片", 0);
                        }
                        break;
                    case 1:
                        //相册 进入图片展示界面
                        getExtraMap().clear();
                        setAminStyle(1);
                        extraMap.put("fromPage", fromPage);
                        extraMap.put("style", "0");
                        // The album name comes from the tapped item's quantity field and the id
                        // from album_group_id; the name is also saved to the history.
                        extraMap.put("albumName", itemObjects.get(position).quantity);
                        extraMap.put("album_id", album_group_id);
                        ImManager.getInstance().getDatabase().insertSearchStrCacheData(itemObjects.get(position).quantity + "");
                        skip_classView(AlbumDetailsActivity.class, extraMap, false, -1);
                        break;
                }
            }
        });
        // The image and text of the no-data panel are chosen here from the network state when the
        // view is set up, not on each search.
        updateNoDataView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an Intent is ignored, even when its result code is 900.
        if (data == null) {
            return;
        }
        if (resultCode == 900) {
            // Clears the images picked in the preview from the shared SelectionStore.
            SelectionStore.getSelectedImages().clear();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key goes through the on-screen button's handler, so extraMap is cleared
                // and the exit animation is set in the same way.
                public_right_back_btn.performClick();
                handled = true;
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

    @Override
    public void swipFinishResult() {
        // A finished swipe-back also leaves through the back button's handler.
        public_right_back_btn.performClick();
    }

    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 20059:
                    //清空搜索记录
                    ImManager.getInstance().getDatabase().deleteSearchWithUserId();
                    search_history_liner.setVisibility(View.GONE);
                    break;
                // searchPhotos passes on here the search responses of the text still typed.
                case 100://搜索后事件执行
                    int arg1 = msg.arg1;
                    // The bar is hidden here as well as by the ten-second timer in searchPhotos,
                    // whichever comes first.
                    progressBar.setVisibility(View.GONE);
                    String jsonString = msg.obj.toString();
                    AnalysisJson.getInstance().analysSearchPhotoJson(jsonString, new AnalysisJson.AnalysisResult2() {
                        @Override
                        public void status(boolean issuccess, Object suggestionData, Object albumData) {
                            if (issuccess) {
                                // The parsed list replaces suggestions and is passed to the
                                // adapter, so the adapter and onItemClick index the same list.
                                suggestions = (ArrayList<String>) suggestionData;
                                adjustListHeight(suggestions.size());
                                searchSuggestAdapter.updateData(suggestions, keyword);
                                // The no-data panel follows the suggestion count only: with 0
                                // suggestions it shows unless search_edit is empty, and album
                                // results are set either way.
                                if (suggestions.size() == 0) {
                                    if (search_edit.getText().toString().length() == 0) {
                                        no_data_liner.setVisibility(View.GONE);
                                    } else {
                                        no_data_liner.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    no_data_liner.setVisibility(View.GONE);
                                }
                                searchResults = (ArrayList<OrderGroup>) albumData;
                                searchResultAdapter.setItems(searchResults);
                            } else {
                                // On failure the parsed object is read as text in the form
                                // "message;code" split on ";"; index 0 is shown as a toast only
                                // when index 1 equals 30007, and the panel shows for every
                                // failure.
                                if (suggestionData.toString().split(";")[1].equals(String.valueOf(30007))) {
                                    ToastUtil.showBottom(mContext, "" + suggestionData.toString().split(";")[0], 1);
                                }
                                no_data_liner.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    break;
            }
        }
    };

    public void updateNoDataView() {
        no_data_liner.setBackgroundColor(mContext.getResources().getColor(R.color.BlankPage_BC));
        if (StringUtils.isNetworkAvailable(mContext)) {
            nodata_imgView.setImageResource(R.drawable.no_data_img);
            nodata_textView.setText(mContext.getResources().getString(R.string.tip_no_search_data));
        } else {
            nodata_imgView.setImageResource(R.drawable.icon_no_networks);
            nodata_textView.setText(mContext.getResources().getString(R.string.no_network));
        }
    }



    /*加载搜索记录*/
    public void loadSearchHistory() {
        // The chips are rebuilt from scratch on each call, so repeated calls do not stack
        // duplicate chips.
        if (flowLayout != null) {
            flowLayout.removeAllViews();
        }
        final ArrayList<String> list = ImManager.getInstance().getDatabase().querySearchContentData();
        // A null or empty list from the database hides the whole history panel.
        if (list == null || list.size() == 0) {
            search_history_liner.setVisibility(View.GONE);
        } else {
            search_history_liner.setVisibility(View.VISIBLE);
            for (int i = 0; i < list.size(); i++) {
                // Inflating with flowLayout as parent but attachToRoot false gives the chip layout
                // params from FlowLayout before addView adds it.
                View layout = LayoutInflater.from(mContext).inflate(R.layout.item_search_cache_layout, flowLayout, false);
                TextView tv_text = (TextView) layout.findViewById(R.id.tv_text);
                tv_text.setText(list.get(i));
                flowLayout.addView(layout);
                // Each chip captures its own index, so a click reads the term at that position of
                // the list loaded in this call.
                final int index = i;
                tv_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // setText starts a search through searchTextWatcher; historySelected and
                        // the hidden suggestion list are set after it because the watcher resets
                        // them.
                        search_edit.setText(list.get(index));
                        EditText editText = search_edit;
                        editText.setSelection(editText.getText().length());
                        historySelected = true;
                        search_listView.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    public void adjustListHeight(int size) {
        // Up to 4 suggestions wrap their content; more are capped at 5 rows of 44 dp, or 4.5 rows
        // when app.phoneScale is 0.45 or less. If dip2px gives 88 px for 44 dp, the cap is 88 × 5
        // = 440 px or (int)(88 × 4.5) = 396 px.
        if (size > 4) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) search_listView.getLayoutParams();
            if (app.phoneScale <= 0.45) {
                layoutParams.height = (int) ((StringUtils.dip2px(mContext, 44.0F) * 4.5));
            } else {
                layoutParams.height = StringUtils.dip2px(mContext, 44.0F) * 5;
            }
            search_listView.setLayoutParams(layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) search_listView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            search_listView.setLayoutParams(layoutParams);
        }
    }
//===========================================实现主要逻辑=======================================

    public void searchPhotos(final String keyword) {
        // Each search has its own request, whose reply is shown only while its text is still the
        // one searched for.
        photoSearchRequest = new PostRequst(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The parameter keyword shadows the field, so the field is reached as
                // MyAlbumSearchActivity.this.keyword; a match is handed straight to
                // messageHandler.handleMessage in the same call instead of being posted again.
                if (keyword.equals(MyAlbumSearchActivity.this.keyword)) {
                    messageHandler.handleMessage(msg);
                }
            }
        });
        progressBar.setVisibility(View.VISIBLE);
        // A ten-second fallback hides the progress bar when no accepted reply has hidden it first.
        messageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                messageHandler.removeCallbacks(this);
            }
        }, 10000L);
        // Sends the user's id and this call's keyword, and the reply arrives on the handler built
        // above.
        photoSearchRequest.photoSearch(acc.getUserId(), keyword);
    }


    /**
     * Lists suggestion strings and colours the first occurrence of the current keyword in each
     * row.
     */
    public class SearchSuggestAdapter extends LzBaseAdapter {
        public String keyword = "";
        public ArrayList<String> suggestions = new ArrayList<>();


        public SearchSuggestAdapter(Context ctx) {
            super(ctx);
        }

        /**
         * Keeps the given list by reference, so later changes the caller makes to it show on the
         * next redraw.
         */
        public void updateData(ArrayList<String> suggestions, String keyword) {
            this.suggestions = suggestions;
            this.keyword = keyword;
            notifyDataSetChanged();
        }

        public void highlightMatch(String text, TextView tv) {
            String content = tv.getText().toString();
            // Only the first occurrence is coloured: for "ca" in "my cat", indexOf gives 3 and the
            // span covers 3 to 5. An empty text matches at 0 with an empty span, so the row stays
            // uncoloured.
            if (content.contains(text)) {
                int startPosition = content.indexOf(text);
                int endPosition = content.indexOf(text) + text.length();

                SpannableStringBuilder sp = new SpannableStringBuilder(content);
                sp.setSpan(new ForegroundColorSpan(MyAlbumSearchActivity.this.mContext.getResources().getColor(R.color.label_color)), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv.setText(sp);
            }
        }


        @Override
        public int getCount() {
            return suggestions.size();
        }

        @Override
        public Object getItem(int position) {
            return suggestions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row is inflated on every call, and convertView is not reused; highlightMatch
            // runs after setText because it reads the text back from the view.
            convertView = inflater.inflate(R.layout.item_mail_search_suggest, null);
            TextView tv_search_content = (TextView) convertView.findViewById(R.id.tv_search_content);
            tv_search_content.setText(suggestions.get(position));
            highlightMatch(keyword, tv_search_content);
            return convertView;
        }
    }


}
