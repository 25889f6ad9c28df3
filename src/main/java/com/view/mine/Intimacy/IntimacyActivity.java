/*
 * Lists the users the signed-in user is closest to and lets the user open one of them.
 * deaultDataInit reads the optional "to" uid and connects rankCallback to rankListener. Only then
 * does initContentView bind the views, attach RankAdapter and call requestRank, so the callback
 * exists before any request is sent. The reply replaces the contents of rankList, refreshes the
 * adapter and the empty view, and scrolls to the "to" row. RankAdapter reads rankList and toUid
 * directly, so both are state shared with the listener. The back button, the back key and
 * swipe-close all end in the same backHistory call.
 */
package com.view.mine.Intimacy;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dev.baseClass.BaseActivity;
import com.dev.baseClass.CustomClickListener;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;
import com.http.requstData.ajaxModel.PersonModel;
import com.http.requstData.ajaxModel.PublicJsonObjList;

import app.common.util.StringUtils;
import app.ui.ToastUtil;

import java.util.ArrayList;

/**
 * The intimacy rank of the signed-in user: the users they are closest to, highest intimacy
 * first. A row opens IntimacyMoreDetailsActivity with that user ("to", "name"). The optional "to"
 * extra marks and scrolls to that user's row.
 */
public class IntimacyActivity extends BaseActivity {
    public Button public_left_back_btn;
    public TextView text_title_content;
    public ListView rankListView;
    public LinearLayout no_data_liner;
    public ImageView nodata_imgView;
    public TextView nodata_textView;

    /**
     * Read before the list loads, so the reply can mark that user's row and scroll to it. When no
     * row's uid equals it, nothing is marked or scrolled.
     */
    public String toUid;
    /**
     * Backs RankAdapter. Each reply clears and refills this list but never replaces it, so the
     * adapter keeps reading the same object.
     */
    public ArrayList<PersonModel> rankList;
    public RankAdapter adapter;
    public NetRequstAjaxCallBack rankCallback;

    public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack rankListener = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {
        @Override
        public void AjaxCallBack(boolean status, String msg, Object data) {
            dissMbProgress();
            // The list is cleared before the status is checked, so a failed or malformed reply
            // leaves no stale rows behind, only the empty view.
            rankList.clear();
            if (status && data instanceof PublicJsonObjList && ((PublicJsonObjList) data).list != null) {
                rankList.addAll(((PublicJsonObjList) data).list);
            } else if (!status) {
                ToastUtil.showBottom(mContext, ToastUtil.localizeError(mContext, msg), 1);
            }
            // The adapter is refreshed before the search below, so setSelection works against the
            // new row count.
            adapter.notifyDataSetChanged();
            updateEmptyView();
            // Scrolls to the first row whose uid equals toUid. For example, if that user is third,
            // setSelection(2) is called. With no match, no scroll is made.
            for (int i = 0; i < rankList.size(); i++) {
                if (rankList.get(i).uid != null && rankList.get(i).uid.equals(toUid)) {
                    rankListView.setSelection(i);
                    break;
                }
            }
        }
    };

    public CustomClickListener clickListener = new CustomClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v.getId() == R.id.public_left_back_btn) {
                // Back returns RESULT_OK with the extra map emptied first, so no entries from an
                // earlier navigation go back with it.
                getExtraMap().clear();
                setAminStyle(1);
                backHistory(Activity.RESULT_OK, true, false, extraMap);
            }
        }

        @Override
        public void onFastClick(View v) {
        }
    };

    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes rankList directly, because no header rows are added to this
            // ListView.
            PersonModel model = rankList.get(position);
            getExtraMap().clear();
            // The "" + prefix turns a null uid or name into the text "null" rather than passing a
            // null extra.
            extraMap.put("to", "" + model.uid);
            extraMap.put("name", "" + model.name);
            skip_classView(IntimacyMoreDetailsActivity.class, extraMap, false, 0);
        }
    };

    @Override
    public void deaultDataInit() {
        super.deaultDataInit();
        toUid = getStringExtra("to");
        rankList = new ArrayList<PersonModel>();
        // Made here, before initContentView calls requestRank, so the reply always has a listener
        // to reach.
        rankCallback = new NetRequstAjaxCallBack(mContext);
        rankCallback.setOnNetRequstAjaxCallBack(rankListener);
    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        setContentView(R.layout.activity_intimacy_rank);
        cqNav.setStatusBarFullTransparent();
        cqNav.setFitSystemWindow(false);
        getSwipeBackLayout().setSwipeEnabled(true, 0);
        setStatus(true);

        public_left_back_btn = (Button) findViewById(R.id.public_left_back_btn);
        text_title_content = (TextView) findViewById(R.id.text_title_content);
        rankListView = (ListView) findViewById(R.id.intimacy_rank_list);
        no_data_liner = (LinearLayout) findViewById(R.id.no_data_liner);
        nodata_imgView = (ImageView) findViewById(R.id.nodata_imgView);
        nodata_textView = (TextView) findViewById(R.id.nodata_textView);

        text_title_content.setText(R.string.mine_intimacy);
        text_title_content.setVisibility(View.VISIBLE);
        public_left_back_btn.setOnClickListener(clickListener);
        adapter = new RankAdapter();
        rankListView.setAdapter(adapter);
        rankListView.setOnItemClickListener(itemClickListener);
        // The list loads once, when the screen is created. Nothing in this class reloads it.
        requestRank();
    }

    public void requestRank() {
        // When offline, no request is made and the empty view shows the network message over the
        // still-empty list.
        if (StringUtils.isNetworkAvailable(mContext)) {
            showMbProgress(getString(R.string.loading));
            // The progress dialog shown above is closed in rankListener, whatever the reply.
            app.netRequst.intimacyListRequst(acc.getUserId(), rankCallback.dataCallback);
        } else {
            updateEmptyView();
        }
    }

    /**
     * Picks the message by the network state at the time of the call, not by the request result,
     * so a failed request made while online shows the no-data tips. The block is visible only when
     * rankList is empty.
     */
    public void updateEmptyView() {
        if (StringUtils.isNetworkAvailable(mContext)) {
            nodata_imgView.setImageResource(R.mipmap.message_icon_nodata);
            nodata_textView.setText(R.string.intimacy_nodata_tips);
        } else {
            nodata_imgView.setImageResource(R.mipmap.message_icon_timeout);
            nodata_textView.setText(R.string.gy_net_error);
        }
        no_data_liner.setVisibility(rankList.size() == 0 ? View.VISIBLE : View.GONE);
    }

    /** Rows: place, avatar, name and intimacy; the "to" user's row is marked. */
    public class RankAdapter extends BaseAdapter {
        /**
         * One options object is shared by every row. The default image covers the load in
         * progress, a null avatar and a failed load.
         */
        public RequestOptions avatarOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.bg_image_default)
                .fallback(R.drawable.bg_image_default)
                .error(R.drawable.bg_image_default);

        @Override
        public int getCount() {
            return rankList.size();
        }

        @Override
        public Object getItem(int position) {
            return rankList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // ListView may hand back a reused row, so every view below is set on each call,
            // including the background, which clears a mark left by an earlier row.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_intimacy_rank, parent, false);
            }
            PersonModel model = rankList.get(position);
            TextView rankText = (TextView) convertView.findViewById(R.id.rank_text);
            ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar_image);
            TextView name = (TextView) convertView.findViewById(R.id.name_text);
            TextView intimacy = (TextView) convertView.findViewById(R.id.intimacy_text);

            // The server's rank when it sends one, else the place in the list.
            rankText.setText(String.valueOf(model.rank > 0 ? model.rank : position + 1));
            Glide.with(mContext).load(model.avatar).apply(avatarOptions).into(avatar);
            name.setText(model.name == null ? "" : model.name);
            // A missing intimacy shows as "0" and a missing name as empty text.
            intimacy.setText(model.intimacy == null ? "0" : model.intimacy);
            // Uses the same uid test as the scroll in rankListener, so the marked row matches the
            // row scrolled to.
            boolean marked = model.uid != null && model.uid.equals(toUid);
            convertView.setBackgroundColor(getResources().getColor(marked ? R.color.intimacy_rank_marked : R.color.white));
            return convertView;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through the back button's click, so every exit returns the
        // same result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            public_left_back_btn.performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void swipFinishResult() {
        super.swipFinishResult();
        // Swipe-to-close also finishes through the back button's click path.
        public_left_back_btn.performClick();
    }
}
