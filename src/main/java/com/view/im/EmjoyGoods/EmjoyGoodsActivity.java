/*
 * Shows the current user's emoticon packs in a grid and opens the details screen for a tapped
 * pack. deaultDataInit builds the request callback and the adapter before initContentView finds
 * the views, attaches the adapter and calls loadPacks. Every load replaces packs as a whole, and
 * the adapter reads that list directly. successFlag stays set across reloads until the back
 * button, the back key or a swipe-close reports it to the caller.
 */
package com.view.im.EmjoyGoods;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dev.baseClass.BaseActivity;
import com.http.requstData.NetRequst;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;
import com.http.requstData.ajaxModel.LoadDataModel;

import java.util.ArrayList;

import app.common.util.StringUtils;

/**
 * Emoticon shop: the emoticon packs on sale, with their price and whether the user owns them. A
 * pack opens EmjoyDetailsActivity to buy or give it. The caller gets result 10020 with "success"
 * "1" when a pack was bought or given here, so the chat can refresh its emoticons.
 */
public class EmjoyGoodsActivity extends BaseActivity {

    public Button backButton;
    public LinearLayout noDataLayout;
    public ImageView noDataImage;
    public TextView noDataText;
    public GridView packGrid;

    /**
     * Shared with PackAdapter, which reads it directly, so every change here must be followed by
     * notifyDataSetChanged.
     */
    public final ArrayList<LoadDataModel> packs = new ArrayList<LoadDataModel>();
    public PackAdapter adapter;
    public NetRequstAjaxCallBack ajaxCallBack;
    /** "1" once a pack was bought or given from the details screen. */
    public String successFlag = "0";

    @Override
    public void deaultDataInit() {
        super.deaultDataInit();
        // Built before the views exist, because loadPacks passes its loadCallback to NetRequst.
        ajaxCallBack = new NetRequstAjaxCallBack(mContext);
        ajaxCallBack.setOnNetRequstAjaxCallBack(new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {
            @Override
            public void AjaxCallBack(boolean isSuccess, String message, Object data) {
                // Dismisses the progress shown by loadPacks, whether or not the request succeeded.
                dissMbProgress();
                // Cleared before anything is added, so a failed reload or a result that is not a
                // list leaves an empty grid and the no-data view rather than stale packs.
                packs.clear();
                if (isSuccess && data instanceof ArrayList) {
                    for (Object item : (ArrayList<?>) data) {
                        packs.add((LoadDataModel) item);
                    }
                }
                adapter.notifyDataSetChanged();
                showNoData(packs.isEmpty());
            }
        });
        // Created here so that it already exists when initContentView attaches it to packGrid.
        adapter = new PackAdapter();
    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        setContentView(R.layout.activity_emjoy_goods);
        // The top bar gets a fully transparent status colour, and the layout is allowed to draw
        // under the status bar.
        cqNav.accTopViewsetStatusStyle(findViewById(R.id.topbarLiner), 0x00000000);
        cqNav.setStatusBarFullTransparent();
        cqNav.setFitSystemWindow(false);

        backButton = findViewById(R.id.public_left_back_btn);
        TextView title = findViewById(R.id.text_title_content);
        title.setText(R.string.emjoyshop_title);
        title.setVisibility(View.VISIBLE);
        findViewById(R.id.public_right_btn).setVisibility(View.GONE);
        noDataLayout = findViewById(R.id.no_data_liner);
        noDataImage = findViewById(R.id.nodata_imgView);
        noDataText = findViewById(R.id.nodataview_textview);
        packGrid = findViewById(R.id.emjoy_goods_grid);
        packGrid.setAdapter(adapter);
        packGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes packs directly, matching the adapter's getItem.
                openPack(packs.get(position));
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the shared extra map so values left by openPack are not returned; only
                // "success" goes back to the caller.
                getExtraMap().clear();
                getExtraMap().put("success", successFlag);
                // Uses result code 10020, the same code the details screen was opened with.
                backHistory(10020, true, false, getExtraMap());
            }
        });
        loadPacks();
    }

    public void loadPacks() {
        // When offline no request is sent: the grid is emptied and the no-network view is shown.
        if (!StringUtils.isNetworkConnected(mContext)) {
            packs.clear();
            adapter.notifyDataSetChanged();
            showNoData(true);
            return;
        }
        showMbProgress(mContext.getString(R.string.data_requst_tips));
        NetRequst.getInstance().imEmotionPackageListRequst(acc.getUserId(), ajaxCallBack.loadCallback);
    }

    public void openPack(LoadDataModel pack) {
        getExtraMap().clear();
        // Every value is passed as a String; the "" + concatenation turns a null field into the
        // text "null".
        getExtraMap().put("id", String.valueOf(pack.id));
        getExtraMap().put("name", "" + pack.name);
        getExtraMap().put("price", "" + pack.price);
        getExtraMap().put("desc", "" + pack.desc);
        getExtraMap().put("image", "" + pack.image);
        getExtraMap().put("own", "" + pack.own);
        // Opened for a result with code 10020, so onActivityResult can learn whether a purchase or
        // gift happened.
        skip_classView(EmjoyDetailsActivity.class, getExtraMap(), false, 10020);
    }

    public void showNoData(boolean empty) {
        noDataLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        // The message follows the network state at the moment this runs, even when the layout is
        // being hidden.
        if (StringUtils.isNetworkConnected(mContext)) {
            noDataImage.setImageResource(R.drawable.icon_nodata_server);
            noDataText.setText(R.string.emptydata_tips);
        } else {
            noDataImage.setImageResource(R.drawable.icon_nonet);
            noDataText.setText(R.string.no_network_tips);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The details screen answers 10020 with "success" "1" after a purchase or a gift: the
        // owned marks change, and the caller is told on the way back.
        if (requestCode == 10020 && data != null && "1".equals(data.getStringExtra("success"))) {
            successFlag = "1";
            // Reloading refreshes the owned marks to include the new pack.
            loadPacks();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Sends the back key through the back button, so the result is delivered on every exit
            // path.
            backButton.performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void swipFinishResult() {
        super.swipFinishResult();
        // A swipe-close also goes through the back button, so the caller still gets "success".
        backButton.performClick();
    }

    /** One cell per pack: its cover, name, price and, when owned, the owned mark. */
    public class PackAdapter extends BaseAdapter {
        /**
         * The placeholder and error image are the same grey background, so a recycled cell shows
         * grey rather than an earlier pack's cover while its own cover loads or after the load
         * fails.
         */
        private final RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.default_gray_1dp_bg).error(R.drawable.default_gray_1dp_bg);

        @Override
        public int getCount() {
            return packs.size();
        }

        @Override
        public Object getItem(int position) {
            return packs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Recycled views are reused, so every field below is set on each call, including
                // hiding the owned mark.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_emjoy_goods, parent, false);
            }
            LoadDataModel pack = packs.get(position);
            ImageView image = convertView.findViewById(R.id.emjoy_goods_image);
            // The application context ties the image load to the application's lifecycle rather
            // than to this activity's.
            Glide.with(mContext.getApplicationContext()).load(pack.image).apply(options).into(image);
            ((TextView) convertView.findViewById(R.id.emjoy_goods_name)).setText(pack.name);
            ((TextView) convertView.findViewById(R.id.emjoy_goods_price)).setText(StringUtils.isEmpty(pack.price) ? "0" : pack.price);
            // Only the exact string "1" counts as owned; null or any other value hides the mark.
            convertView.findViewById(R.id.emjoy_goods_own).setVisibility("1".equals(pack.own) ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
