/*
 * Shows a grid of LabelValue photos from the static albumList and lets the user delete the ones
 * tagged "3". The right button turns on edit mode, in which AlbumAdapter narrows the grid to tag
 * "3" items and records checked ones in selectedMap, keyed by label. submitDelete joins the
 * checked labels into selectedIds and opens a confirmation dialog that shares the handler. Handler
 * message 20093 sends the delete request, and message 100 carries its result; on success those ids
 * are removed from albumList. The back key, swipe-back and the back button all go through the back
 * button's click, which leaves edit mode first and otherwise returns deleteSuccess to the previous
 * page.
 */
package com.view.main.mainpage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dev.baseClass.BaseActivity;
import com.dev.baseClass.CustomClickListener;
import com.dev.baseClass.LzBaseAdapter;
import com.dev.customv.view.CustomRoundAngleImageView;
import com.http.requstData.PostRequst;

import app.ads.LabelValue;
import app.chat.list.PromptDialog;
import app.ui.ToastUtil;
import app.upload.ImageBlurUtils;
import app.common.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 全部类型的图集
 */
public class AutoAllImageShowActivity extends BaseActivity {

    @BindView(R.id.public_left_back_btn)//返回按钮
    public Button public_left_back_btn;

    @BindView(R.id.text_title_content)
    public TextView text_title_content;

    @BindView(R.id.public_right_btn)
    public Button public_right_btn;

    @BindView(R.id.albumGridview)
    public GridView albumGridview;

    @BindView(R.id.delete_liner)
    public LinearLayout delete_liner;

    @BindView(R.id.selectAll_liner)
    public LinearLayout selectAll_liner;

    @BindView(R.id.selectAll_imageView)
    public ImageView selectAll_imageView;

    @BindView(R.id.selectAll_textView)
    public TextView selectAll_textView;

    @BindView(R.id.selectDelete_textView)
    public TextView selectDelete_textView;

    @BindView(R.id.no_data_liner)
    public LinearLayout no_data_liner;//无数据页面
    @BindView(R.id.nodata_imgView)
    public ImageView nodata_imgView;
    @BindView(R.id.nodataview_textview)
    public TextView nodataview_textview;

    public AlbumAdapter adapter;
    /**
     * True while the grid shows only editable items with checkboxes. The back button and the right
     * button both read it to decide whether to leave edit mode or enter it.
     */
    public boolean editMode;
    /**
     * Mirrors the select-all footer state that updateSelectAll sets. The select-all click reads it
     * to choose between selecting everything and clearing.
     */
    public boolean allSelected;
    /**
     * Static, so the list handed over through setAlbumList is shared by reference. The removals in
     * deleteSelected therefore change the caller's list as well, and initView replaces a null list
     * with an empty one.
     */
    public static ArrayList<LabelValue> albumList;

    public static void setAlbumList(ArrayList<LabelValue> albumList1){
        albumList=albumList1;
    }


    /**
     * Read from the "style" extra in deaultDataInit. "0" picks the "all albums" title and any
     * other value picks the alternate title.
     */
    public String style="0";
    /**
     * Outcome of the latest delete request: "1" after success, "0" after failure. It is sent back
     * as deleteSuccess when the page closes, so a failure after an earlier success reports "0".
     */
    public String deleteResult="0";

    /**
     * 设置按钮右侧的状态图标
     */
    public void setPressedDrawable(Button btn,int imgId){
        // The only state added is "not pressed", so no state matches while the button is held and
        // no right-hand icon is shown during the press.
        final StateListDrawable selected = new StateListDrawable();
        selected.addState(new int[] { -android.R.attr.state_pressed },
                mContext.getResources().getDrawable(imgId));
        btn.setCompoundDrawablesWithIntrinsicBounds(null,null,selected,null);
    }

    public CustomClickListener clickListener = new CustomClickListener() {

        @Override
        public void onFastClick(View v) {

        }

        @Override
        public void onSingleClick(View v) {
            switch (v.getId()){
                case R.id.public_left_back_btn:
                    //返回
                    if(editMode){//如果是编辑模式,点击退出编辑模式
                        // Leaving edit mode takes priority, so a back press in edit mode only
                        // restores the full grid and does not close the page.
                        exitEditMode();
                        editMode=false;
                    }else{
                        //返回上次的图集页面，并更新数据
                        getExtraMap().clear();
                        extraMap.put("deleteSuccess",deleteResult);
                        // Returns to the previous page with the delete outcome so that page can
                        // refresh. The extra map is cleared first so deleteSuccess is the entry
                        // added here.
                        backHistory(10023,true,false, extraMap);
                    }

                    break;
                case R.id.public_right_btn://编辑按钮

                    // Edit mode cannot be entered or left while offline; the toast appears and
                    // nothing else changes.
                    if(!StringUtils.isNetworkAvailable(mContext)){
                        // 当前网络不可用
                        ToastUtil.showBottom(mContext, getResources().getString(R.string.Network_error_message),1);
                        return;
                    }
                    if(!editMode){
                        delete_liner.setVisibility(View.VISIBLE);
                        editMode=true;
                        adapter.setEditMode(editMode);
                        selectDelete_textView.setTextColor(mContext.getResources().getColor(R.color.red));

                        //判断当前是否多数据，如果不多无数据就显示无数据页面
                        ArrayList<LabelValue> tmpList = adapter.getSelectedItems();
                        if(tmpList==null || tmpList.size()==0){
                            delete_liner.setVisibility(View.GONE);//隐藏删除按钮
                            no_data_liner.setVisibility(View.VISIBLE);//显示无数据页面
                        }else{
                            no_data_liner.setVisibility(View.GONE);//隐藏无数据页面
                        }

                    }else{
                        no_data_liner.setVisibility(View.GONE);//隐藏无数据页面
                        delete_liner.setVisibility(View.GONE);
                        editMode=false;
                        adapter.setEditMode(editMode);
                    }


                    break;
                case R.id.selectAll_liner://全选按钮
                    // Toggles: if every editable item is already checked, this clears the
                    // selection; otherwise it checks them all.
                    if(allSelected){
                        adapter.deselectAll();
                    }else{
                        adapter.selectAll();
                    }
                    break;
                case R.id.selectDelete_textView://删除按钮
                    submitDelete();
                    break;
            }
        }
    };

    @Override
    public void deaultDataInit() {
        super.deaultDataInit();
        adapter = new AlbumAdapter(this);
        style = getStringExtra("style","0");
    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        setContentView(R.layout.activity_auto_album);
        LinearLayout cq_item = (LinearLayout) findViewById(R.id.top0);
        cqNav.accTopViewsetStatusStyleResource(cq_item, R.drawable.certificate_bg);

        cqNav.setStatusBarFullTransparent();
        cqNav.setFitSystemWindow(false);
        getSwipeBackLayout().setSwipeEnabled(true, 0);// 滑动返回
        setSoftInputMode();
        setStatus(true);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Comma-separated labels of the checked items, built by submitDelete. The handler sends it
     * with the delete request, and deleteSelected consumes it and clears it after a success.
     */
    public String selectedIds="";
    @SuppressLint("HandlerLeak")
    public Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 20093 is the same code that submitDelete passes, together with this handler, to
                // the confirmation dialog.
                case 20093:
                    showMbProgress(mContext.getResources().getString(R.string.please_wait));
                    //执行删除
                    new PostRequst(handler).consumptionDelete(selectedIds);

                    break;
                case 100:
                    dissMbProgress();
                    int errCode=msg.arg1;
                    String message=msg.obj.toString();
                    // arg1 == 1 means the server accepted the delete, so only then are the items
                    // removed locally; otherwise the message text is shown in a toast.
                    if(errCode==1){
                        //删除成功
                        deleteResult="1";
                        deleteSelected();
                    }else{
                        //删除失败
                        deleteResult="0";
                        ToastUtil.showBottom(mContext, message+"",1);
                    }
                    break;
            }
        }
    };

    //对选中的数据进行删除
    public void deleteSelected()  {
        if(StringUtils.isEmpty(selectedIds)){
            return;
        }
        // Each id is searched again with indexOfId, so earlier removals shifting the indices do
        // not matter. For example, with labels [a, b, c] and ids "a,c": "a" is found at 0 and
        // removed, then "c" is found at its new index 1. Ids that are not found are skipped.
        String[] idList=selectedIds.split(",");
        for(int i=0;i<idList.length;i++){
            int index=indexOfId(idList[i]);
            if(index!=-1){
                albumList.remove(index);
            }
        }

        selectedIds="";
        adapter.setItems(albumList);//更新数据
        exitEditMode();//退出编辑模式

        // Once the last photo is deleted, the page closes through the back button click.
        // exitEditMode has already cleared editMode, so that click takes the return path with
        // deleteResult.
        if(albumList.size()==0){
            public_left_back_btn.performClick();
        }

    }

    /**
     * Only sets the look of the no-data view: a white background, plus an empty-album or
     * network-error image depending on connectivity. Whether the view is shown is decided
     * elsewhere.
     */
    public void  showNoData(){
        no_data_liner.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        nodataview_textview.setVisibility(View.GONE);
        //判断网络
        if(StringUtils.isNetworkAvailable(mContext)){
            nodata_imgView.setImageResource(R.drawable.photo_no_data);
            nodataview_textview.setText(mContext.getResources().getString(R.string.wufanhui_wuzhaopian));
        }else{
            nodata_imgView.setImageResource(R.drawable.network_err);
            nodataview_textview.setText(mContext.getResources().getString(R.string.no_network_tip));
        }
    }

    /**
     * Linear search by label, returning the first match or -1. It is used to turn ids from
     * selectedIds back into positions in albumList.
     */
    public int indexOfId(String id){
        for(int i=0;i<albumList.size();i++){
            if(albumList.get(i).getLabel().equals(id)){
                return i;
            }
        }
        return -1;
    }

    public void initView(){
        if(style.equals("0")){
            text_title_content.setText(R.string.allImageShowActivityName);//全部图集
        }else{
            text_title_content.setText(R.string.allImageShowActivityName1);//全部特色图片
        }

        text_title_content.setVisibility(View.VISIBLE);
        // The edit button stays hidden unless the loop below finds at least one item tagged "3",
        // since only those can be deleted.
        public_right_btn.setVisibility(View.GONE);
        setPressedDrawable(public_right_btn,R.mipmap.personal_delete_photo_icon);
        public_left_back_btn.setOnClickListener(clickListener);

        public_right_btn.setOnClickListener(clickListener);
        selectAll_liner.setOnClickListener(clickListener);
        selectDelete_textView.setOnClickListener(clickListener);

        if(albumList ==null){
            albumList=new ArrayList<>();
        }

        adapter.setItems(albumList);
        albumGridview.setAdapter(adapter);

        for(LabelValue label : albumList){
            if(label.getTag().equals("3")) {
                //类型为3的照片才可编辑
                public_right_btn.setVisibility(View.VISIBLE);
            }
        }


        showNoData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 监控/拦截/屏蔽返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is routed through the back button's click, so it follows the same
        // edit-mode-first logic. Returning true stops the default finish.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                public_left_back_btn.performClick();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void swipFinishResult() {
        // A swipe-back gesture ends the same way as tapping the back button.
        public_left_back_btn.performClick();
    }

    // 相册布局
    public class ViewHolder {
        public CustomRoundAngleImageView image;
        public ProgressBar progress;
        public TextView title;
        public CheckBox checkBox;

        /**
         * Stores itself as the view's tag so that getView can fetch it again when a row view is
         * recycled.
         */
        public ViewHolder(View view) {
            image = view.findViewById(R.id.image);
            progress = view.findViewById(R.id.progress_bar);
            title = view.findViewById(R.id.title);
            checkBox = view.findViewById(R.id.check_box);
            view.setTag(this);
        }
    }

    // 相册适配器
    public class AlbumAdapter extends LzBaseAdapter {

        /**
         * When true, the adapter lists selectedItems (editable items only) instead of items.
         */
        public boolean inSelectMode = false;
        public ArrayList<LabelValue> items = new ArrayList<>();
        /**
         * Despite its name, this is the set of editable items (tag "3") gathered by setEditMode.
         * The actual checked items live in selectedMap.
         */
        public ArrayList<LabelValue> selectedItems = new ArrayList<>();
        public RequestOptions glideOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.app_icon)
                .fallback(R.drawable.app_icon)
                .error(R.drawable.app_icon);

        /**
         * Checked items keyed by String.valueOf(label). Its keys become the ids sent for deletion.
         */
        public Map<String, LabelValue> selectedMap = new HashMap<>();


        public AlbumAdapter(Context context) {
            super(context);
        }

        public void clearSelection() {
            if (selectedMap != null) {
                selectedMap.clear();
            }
        }

        public ArrayList<LabelValue> getSelectedItems() {
            return selectedItems;
        }
        public Map<String, LabelValue> getSelectedMap() {
            return selectedMap;
        }

        /**
         * The progress bar shows until Glide reports either failure or success.
         */
        public void loadImage(String url, final CustomRoundAngleImageView imageView, final ProgressBar progressBar) {
            progressBar.setVisibility(View.VISIBLE);
            Glide.with(AutoAllImageShowActivity.this.mContext)
                    .asBitmap()
                    .load(url)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            // Returning false lets Glide apply the error drawable from
                            // glideOptions.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);

                            if(resource != null){
                                // Shows a blurred copy of the bitmap, with 8 passed to
                                // ImageBlurUtils.blur. Returning true stops Glide from then
                                // setting the unblurred bitmap into the view.
                                imageView.setImageBitmap(ImageBlurUtils.blur(AutoAllImageShowActivity.this.mContext,resource, 8));
                                return true;
                            }
                            return false;
                        }
                    })
                    .apply(glideOptions)
                    .into(imageView);
        }

        public boolean isSelected(String item) {
            return selectedMap.get(item) != null;
        }

        @Override
        public int getCount() {
            // getCount, getItem and getView all switch lists on inSelectMode, so in edit mode
            // positions index selectedItems.
            if (inSelectMode) {
                return selectedItems.size();
            } else {
                return items.size();
            }
        }

        @Override
        public Object getItem(int position) {
            if (inSelectMode) {
                return selectedItems.get(position);
            } else {
                return items.get(position);
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.auto_album_item, null);
                holder = new ViewHolder(convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

           final ArrayList<LabelValue> tmpList;
            if(inSelectMode){
                tmpList=selectedItems;
            }else{
                tmpList=items;
            }
            final LabelValue item=tmpList.get(position);

            // 加载图片
            loadImage(item.getValue(), holder.image, holder.progress);
            // 设置文字
            holder.title.setText(item.getHint());

            if (item.getTag().equals("1")) {
                holder.title.setVisibility(View.VISIBLE);

            } else if (item.getTag().equals("2")) {
                holder.title.setVisibility(View.VISIBLE);
            }else{
                holder.title.setVisibility(View.VISIBLE);
            }



            // 绑定选中事件
            if (inSelectMode) {//编辑模式
                holder.checkBox.setVisibility(View.VISIBLE);
                // The checked state is rebuilt from selectedMap on every bind, so a recycled row
                // never keeps a stale check.
                if (isSelected(String.valueOf(item.getLabel()))) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }

                // Tapping either the title or the checkbox toggles the item. notifyDataSetChanged
                // in toggleSelection then rebinds the checkbox from selectedMap.
                holder.title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toggleSelection(item);
                    }
                });
                holder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toggleSelection(item);
                    }
                });
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * A null list is replaced with an empty one, so getCount and getView never see null.
         */
        public void setItems(ArrayList<LabelValue> item) {
            if (item == null) {
                item = new ArrayList<>();
            }
            items = item;
            // 重新通知view更新数据
            notifyDataSetChanged();
        }


        public void setEditMode(boolean inEditMode) {
            inSelectMode = inEditMode;
            // The editable list is rebuilt only when entering edit mode with items present.
            // Leaving edit mode keeps it, but getCount then reads items instead.
            if(inSelectMode && items.size()!=0){
                selectedItems.clear();
                for(LabelValue label : items){
                    if(label.getTag().equals("3")) {
                        //类型为3的照片才可编辑
                        selectedItems.add(label);
                    }
                }
            }

            notifyDataSetChanged();
        }

        /**
         * Checks every editable item. Clearing first means items no longer editable do not stay in
         * the map.
         */
        public void selectAll() {
            clearSelection();
            for (LabelValue item : selectedItems) {
                selectedMap.put(String.valueOf(item.getLabel()), item);
            }

            updateSelectAll(1);

            notifyDataSetChanged();
        }

        public void deselectAll() {
            clearSelection();
            updateSelectAll(0);
            notifyDataSetChanged();
        }

        public void toggleSelection(LabelValue item) {

            if (selectedMap.get(String.valueOf(item.getLabel())) != null) {
                selectedMap.remove(String.valueOf(item.getLabel()));
            } else {
                selectedMap.put(String.valueOf(item.getLabel()), item);
            }

            // Select-all state follows the counts. For example, with 3 editable items and 2
            // already checked, checking the third makes the map size 3, which equals 3, so the
            // footer switches to "deselect all".
            if(selectedMap.size()==selectedItems.size()){
                updateSelectAll(1);
            }else{
                updateSelectAll(0);
            }


            notifyDataSetChanged();
        }
    }

    public void exitEditMode(){
        editMode=false;
        adapter.setEditMode(editMode);
        // Drops every check, so re-entering edit mode starts with nothing selected.
        adapter.clearSelection();
        delete_liner.setVisibility(View.GONE);
        selectDelete_textView.setTextColor(mContext.getResources().getColor(R.color.red));

        // Resets the footer to "select all" directly instead of through updateSelectAll.
        selectAll_imageView.setImageResource(R.mipmap.re_ptv);
        selectAll_textView.setText(mContext.getResources().getString(R.string.quanxuan));
        allSelected=false;

        no_data_liner.setVisibility(View.GONE);
        for(LabelValue label : albumList){
            if(label.getTag().equals("3")) {
                //类型为3的照片才可编辑
                public_right_btn.setVisibility(View.VISIBLE);
            }
        }
    }


    //提交删除
    public void submitDelete(){
        // Nothing happens when nothing is checked, which also keeps the substring below from
        // running on an empty string.
        if(adapter.getSelectedMap().size()==0){
            return;
        }

        StringBuffer stringBuffer=new StringBuffer();
        for (Map.Entry<String, LabelValue> entry : adapter.getSelectedMap().entrySet()) {
            String mapKey = entry.getKey();
            stringBuffer.append(mapKey+",");
        }
        String  itemKeys=stringBuffer.toString();
        // Removes the trailing comma. For example, keys "7" and "9" build "7,9," which becomes
        // "7,9"; the order follows HashMap iteration.
        selectedIds=itemKeys.substring(0,itemKeys.length()-1);

        PromptDialog dialog = new PromptDialog(this,handler);
        dialog.show();
        dialog.showState(20093, mContext.getString(R.string.confirm_delete_photo));
    }

    /**
     * sign 1 puts the footer in the "deselect all" state, and any other value puts it in the
     * "select all" state.
     */
    public void updateSelectAll(int sign){
        if(sign==1){
            selectAll_imageView.setImageResource(R.mipmap.sele_ptv);
            selectAll_textView.setText(mContext.getResources().getString(R.string.qu_xiao_quan_xuan));
            allSelected=true;
        }else{
            selectAll_imageView.setImageResource(R.mipmap.re_ptv);
            selectAll_textView.setText(mContext.getResources().getString(R.string.quanxuan));
            allSelected=false;
        }

        // The delete text is red while nothing is checked and white once at least one item is.
        if(adapter.getSelectedMap().size()==0){
            selectDelete_textView.setTextColor(mContext.getResources().getColor(R.color.red));
        }else{
            selectDelete_textView.setTextColor(mContext.getResources().getColor(R.color.white));
        }
    }

}
