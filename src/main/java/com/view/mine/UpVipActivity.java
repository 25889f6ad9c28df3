/*
 * Shows the membership upgrade screen: it fetches the purchasable levels from the server, lists
 * them with their images, and opens OrderActivity with the chosen level's id, amount, level and
 * type. initContentView binds the views, wires the click handlers and calls loadVipLevels. When
 * the reply arrives, ajaxCallback parses its "list" array into vipLevels and attaches
 * LevelAdapter. Two fixed rows also open the order screen with hard-coded tiers. A payment result
 * with code 1008 can set payResult to "1", and the back button or back key returns it with code
 * 1009.
 */
package com.view.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dev.baseClass.BaseActivity;
import com.dev.baseClass.LzBaseAdapter;
import com.dev.customv.view.CustomListView;
import com.dev.customv.view.RoundRectImageView;
import com.http.requstData.NetRequst;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import app.image.ItemData;
import app.ui.ToastUtil;
import app.common.util.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpVipActivity extends BaseActivity {

    /**
     * Becomes "1" only after an order screen returns result code 1008 with a "success" extra of
     * "1". Nothing here sets it back to "0", and the back button sends it as the "success" extra.
     */
    public String payResult = "0";

    @BindView(R.id.public_left_back_btn)
    public Button public_left_back_btn;

    @BindView(R.id.text_title_content)
    public TextView text_title_content;

    @BindView(R.id.public_right_btn)
    public Button public_right_btn;

    @BindView(R.id.upVipBtn)
    public Button upVipBtn;
    @BindView(R.id.nodataview_textview)
    public TextView nodataview_textview;

    @BindView(R.id.vip_line)public LinearLayout vip_line;
    @BindView(R.id.superVip_line)public LinearLayout superVip_line;

    @BindView(R.id.vip_list_view)public CustomListView vip_list_view;

    public LevelAdapter adapter;
    /**
     * Filled by ajaxCallback and read by position in the list click handler. It is never cleared,
     * so each successful reply appends to what is already there.
     */
    public ArrayList<ItemData> vipLevels;
    public NetRequstAjaxCallBack levelCallback;
    /**
     * Runs when the level request finishes. The progress dialog is dismissed first so it closes on
     * success, on failure and on a parse error alike.
     */
    public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack ajaxCallback = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {
        @Override
        public void AjaxCallBack(boolean data, String isVipInfo, Object vipObject) {
            dissMbProgress();
            if(data){
                String result = vipObject.toString();
                try {
                    JSONObject json = new JSONObject(result);
                    // getJSONArray throws JSONException when "list" is missing or is not an array,
                    // and the catch below then shows the empty view.
                    JSONArray array = json.getJSONArray("list");
                    if(array.length() < 1){
                        nodataview_textview.setVisibility(View.VISIBLE);
                    }else {
                        // Copies each JSON item into an ItemData: id→code, amount→title, img→name,
                        // level→count, days→extraCode, type→level, name→extraText. Later code
                        // reads them through these field names.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject item = array.getJSONObject(i);
                            ItemData level = new ItemData();
                            level.setCode(item.getInt("id"));
                            level.setTitle(item.getString("amount"));
                            // The "img" value goes into name, which LevelAdapter.getView passes to
                            // the image loader as the URL.
                            level.setName(item.getString("img"));
                            // The server "level" goes into count, and the item click later sends
                            // count as both "level" and "vipStyle".
                            level.setCount(item.getInt("level"));

                            level.setExtraCode(item.getInt("days"));
                            level.setLevel(item.getInt("type"));
                            level.setExtraText(item.getString("name"));
                            getLevels().add(level);
                        }
                        // setData runs before setAdapter, so LevelAdapter.levels is non-null when
                        // the list first calls getCount.
                        getAdapter().setData(getLevels());
                        vip_list_view.setAdapter(getAdapter());
                    }
                } catch (JSONException e) {
                    // If a later item has a missing or mistyped field, the items parsed before it
                    // stay in vipLevels, but the adapter is not set and the empty view is shown.
                    e.printStackTrace();
                    nodataview_textview.setVisibility(View.VISIBLE);
                }
            }else {
                nodataview_textview.setVisibility(View.VISIBLE);
            }
        }
    };

    private ArrayList<ItemData> getLevels() {
        return vipLevels;
    }

    private LevelAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void deaultDataInit() {
        super.deaultDataInit();
        levelCallback = new NetRequstAjaxCallBack(mContext);
        levelCallback.setOnNetRequstAjaxCallBack(ajaxCallback);
        adapter = new LevelAdapter(mContext);
        vipLevels = new ArrayList<ItemData>();
    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        // Order matters: the layout must be set before findViewById and ButterKnife.bind, and bind
        // must run before initView touches the bound fields.
        super.initContentView(savedInstanceState);
        setContentView(R.layout.activity_vip_layout);
        //color use statusbar
        LinearLayout top_bg = (LinearLayout) findViewById(R.id.top_title_layout);
        cqNav.accTopViewsetStatusStyleResource(top_bg,R.drawable.bg_bar_activity);
        cqNav.setStatusBarFullTransparent();
        cqNav.setFitSystemWindow(false);

        getSwipeBackLayout().setSwipeEnabled(true, 0);
        setSoftInputMode();
        ButterKnife.bind(this);
        initView();

        // Starts the level request for the current user as soon as the views are ready.
        loadVipLevels(acc.getUid());
    }

    public void initView() {
        text_title_content.setText("升级会员");
        text_title_content.setVisibility(View.VISIBLE);
        public_right_btn.setVisibility(View.GONE);
        public_left_back_btn.setOnClickListener(onClickListener);
        upVipBtn.setOnClickListener(onClickListener);

        vip_line.setOnClickListener(onClickListener);
        superVip_line.setOnClickListener(onClickListener);
        vip_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                // Subtracts one from the list position to index vipLevels, so position 1 maps to
                // the first level.
                ItemData level = getLevels().get(i - 1);
                int vipLevel = level.getCount();
                // acc.getVipLevel() must be a numeric string, or parseInt throws
                // NumberFormatException before the order screen opens.
                int c_viplevel = Integer.parseInt(acc.getVipLevel());
                // extraMap is not cleared here, so keys left by earlier clicks or back presses are
                // sent along. These puts overwrite the order keys with the chosen level's integer
                // values.
                extraMap.put("level_id",level.getCode());
                extraMap.put("level",level.getCount());
                extraMap.put("amount",level.getTitle());
                extraMap.put("type",level.getLevel());
                extraMap.put("vipStyle",level.getCount());
                // Request code 1008 pairs with the resultCode check in onActivityResult.
                skip_classView(OrderActivity.class,extraMap,false,1008);
            }
        });
    }

    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.public_left_back_btn:
                    // Passes the current payResult back to the caller. It is "0" unless a 1008
                    // result reported "1".
                    extraMap.put("success",payResult);
                    backHistory(1009, true, false,extraMap);
                    break;
                case R.id.upVipBtn:
                    // Opens the order screen with whatever extraMap holds at that moment and no
                    // request code, so no result is expected back.
                    skip_classView(OrderActivity.class,extraMap,false);
                    break;
                case R.id.vip_line:
                    // Fixed tier for the plain row: amount "25", type and vipStyle "2". The values
                    // go in as strings, while the list click uses integers.
                    extraMap.put("amount","25");
                    extraMap.put("level_id","2");
                    extraMap.put("level","2");
                    extraMap.put("type","2");
                    extraMap.put("vipStyle","2");
                    skip_classView(OrderActivity.class,extraMap,false,1008);
                    break;
                case R.id.superVip_line:
                    // Fixed tier for the super row: amount "99", type and vipStyle "3", with the
                    // same level_id and level as the plain row.
                    extraMap.put("amount","99");
                    extraMap.put("level_id","2");
                    extraMap.put("level","2");
                    extraMap.put("type","3");
                    extraMap.put("vipStyle","3");
                    skip_classView(OrderActivity.class,extraMap,false,1008);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult( requestCode, resultCode, data );
        if (resultCode ==1008){
            String result = data.getStringExtra("success");
            if(result.equals("1")){
                payResult = result;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed through the back button's click, so payResult is returned the
        // same way as a tap, and the event is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            public_left_back_btn.performClick();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    ///////////////////////////////////////
    public void loadVipLevels(String uid){
        // When offline, only a toast is shown: no request is sent and no progress dialog opens, so
        // ajaxCallback never runs.
        if(StringUtils.isNetworkAvailable(mContext)){
            showMbProgress("数据加载中");
            // The progress dialog shown above is dismissed at the start of ajaxCallback.
            NetRequst.getInstance().orderLevelRequst(uid, levelCallback.callback);
        }else {
            ToastUtil.showBottom(mContext,"网络不可用",1);
        }
    }

    //////////////////////////////////////////////////////////
    public class LevelAdapter extends LzBaseAdapter{
        /**
         * Stays null until setData runs. getCount, getItem and getView all read it directly.
         */
        public ArrayList<ItemData> levels;
        /**
         * Builds the shared image options: the same drawable for loading, an empty URI and
         * failure; RGB_565 bitmaps, which use two bytes per pixel; and caching in memory and on
         * disk.
         */
        public LevelAdapter(Context context) {
            super(context);
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.showImageOnLoading(R.drawable.no_echarts);
            builder.showImageForEmptyUri(R.drawable.no_echarts);
            builder.showImageOnFail(R.drawable.no_echarts);
            builder.bitmapConfig(Bitmap.Config.RGB_565);
            builder.cacheInMemory(true);
            builder.cacheOnDisk(true);
            options = builder.build();
        }

        /**
         * Keeps a reference to the caller's list rather than a copy, then asks the list view to
         * redraw.
         */
        public void setData(ArrayList<ItemData> levels) {
            this.levels = levels;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return levels.size();
        }

        @Override
        public Object getItem(int position) {
            return levels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LevelHolder holder;
            // A new row is inflated only when no recycled view is given. LevelHolder stores itself
            // as the tag, which the else branch reads back.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_vip_level_layout,null);
                holder = new LevelHolder(convertView);
            } else {
                holder = (LevelHolder) convertView.getTag();
            }
            // The level's name field holds the image URL taken from the JSON "img" value.
            String url = levels.get(position).getName();
            loadImage(url,holder);
            return convertView;
        }

        public void loadImage(String url, final LevelHolder holder) {
            // The spinner shows when loading starts and hides on completion or failure.
            app.imageLoader.displayImage(url,holder.levelImage,options,new ImageLoadingListener(){
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    holder.progress.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    holder.progress.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    holder.progress.setVisibility(View.VISIBLE);
                }

                // Cancellation leaves the spinner in whatever state it already had.
                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }
        /**
         * Caches the image and spinner lookups for one row and attaches itself to the row view as
         * its tag.
         */
        public class LevelHolder{
            public RoundRectImageView levelImage;
            public ProgressBar progress;
            public LevelHolder(View view){
                levelImage = (RoundRectImageView) view.findViewById(R.id.levelImage);
                progress = (ProgressBar) view.findViewById(R.id.progress);
                view.setTag(this);
            }
        }
    }
}
