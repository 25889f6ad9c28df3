/*
 * Backs a photo and video grid in which each cell is freshly inflated and Glide loads its
 * thumbnail from the item's path. Each cell's checkbox, dim mask and number badge are drawn from
 * two selection lists. selectedImages, supplied from outside, says which paths are already picked
 * and, in numbered mode, their number through getStatus. selectedItems holds this adapter's own
 * records, each tying a picked path to its current cell views and badge number. Taps in
 * multi-select mode (mode 0) or single-select mode (mode 1000) update those records and views in
 * place and report each pick to the Handler as a Message, with what 1 for select and 0 for
 * deselect.
 */
package app.album.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dev.baseClass.RichsmileyApp;

import album.picker.ImageItem;
import album.picker.SelectionStore;
import app.util.LogUtil;
import app.media.MediaItem2;
import app.ui.ToastUtil;
import app.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends BaseAdapter {
    /**
     * Rows of the grid; getCount and getItem read it without a null check, so setMediaItems must
     * supply it before the list is drawn.
     */
    public List<MediaItem2> mediaItems;
    public int pageSize = 100;
    public Context context;
    public LayoutInflater inflater;
    public Handler handler;
    public RequestOptions glideOptions;
    /**
     * Before a new pick in mode 0, the size of SelectionStore's list is checked against this
     * limit, not the size of selectedItems.
     */
    public int maxSelect = 9;//最多选择的数量
    //0: 多选, 1000: 单选
    public int mode = 0;
    /**
     * Set when an item whose order is 1 is picked, so the next pick of any other item first
     * empties SelectionStore and all selections. Example: pick A (order 1), then B (order 2); A is
     * cleared and only B remains.
     */
    public boolean pendingClear;
    public RichsmileyApp app;

    public AlbumAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        inflater = LayoutInflater.from(context);
        app = RichsmileyApp.getInstance();
        initResources();
    }
    /**
     * When false, getView skips selection state and shows either the unselected look or, with
     * hideCheckbox false, the header with the item's title.
     */
    public boolean showBadge = true;
    public boolean hideCheckbox = true;

    /**
     * One record per picked path holding the cell views to redraw and, in numbered mode, its badge
     * number; created empty in initResources and emptied by setSelectedImages and clearSelections.
     */
    public List<SelectedItem> selectedItems;

    /**
     * Matched by ImageItem title against item paths; when markHistory and showSelectNumber are
     * both on, matching cells show only the mask.
     */
    public List<ImageItem> historyList;

    //行选控制
    public List<ImageItem> selectedImages;

    @Override
    public int getCount() {
        return mediaItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mediaItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow positions, not items, so after setMediaItems the same id can name a different
        // item.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is always replaced by a new inflation, so every call yields fresh views;
        // that is why stored SelectedItem records are rebound to these views below
        // (restoreSelected, and the mode 1000 branch).
        convertView = inflater.inflate(R.layout.item_album_photo, null);
        ViewHolder viewHolder = new ViewHolder(convertView);
        convertView.setTag(viewHolder);
        ViewHolder holder = (ViewHolder) convertView.getTag();
        //加载图片路径
        String mediaPath = mediaItems.get(position).getPath();
        // Uses the application context, so the request is not tied to an Activity; glideOptions
        // supplies the loading, fallback and error drawables.
        Glide.with(app.getApplicationContext())
                .asBitmap()
                .load(mediaPath)
                .apply(this.glideOptions)
                .into(holder.thumbnail);
        // Captured here for the click handler, where an order of 1 makes the pick exclusive.
        int order = mediaItems.get(position).getOrder();

        int index;
        if (showBadge) {
            holder.badgeText.setVisibility(View.VISIBLE);
            if (mode == 0) {
                holder.headerLayout.setVisibility(View.GONE);
                // In numbered mode this is the stored number from ImageItem.getStatus, otherwise a
                // list position; -1 means not picked.
                index = selectedIndexOf(mediaPath);
                if (index != -1) {
                    holder.checkBox.setChecked(true);

                    if (AppConfig.showSelectNumber){
                        holder.checkBox.setVisibility(View.GONE);
                        holder.maskView.setVisibility(View.VISIBLE);
                        holder.badgeText.setVisibility(View.VISIBLE);
                        holder.badgeText.setText(""+index);
                        holder.badgeText.setBackgroundResource(R.mipmap.pick_badge_selected);
                        // Re-registers this path in selectedItems against the new cell views,
                        // because the earlier ones belonged to a discarded inflation; the badge is
                        // then redrawn from the stored number.
                        restoreSelected(holder.checkBox,holder.badgeText,holder.maskView,mediaPath,index);
                    }else {
                        //原辑的选中方式
                        holder.checkBox.setVisibility(View.VISIBLE);
                        holder.maskView.setVisibility(View.GONE);
                        holder.badgeText.setVisibility(View.GONE);
                    }
                } else {
                    holder.checkBox.setChecked(false);

                    if (AppConfig.showSelectNumber){
                        holder.checkBox.setVisibility(View.GONE);
                        holder.maskView.setVisibility(View.GONE);
                        holder.badgeText.setVisibility(View.VISIBLE);
                        holder.badgeText.setText("");
                        holder.badgeText.setBackgroundResource(R.mipmap.badge_unselected);
                    }else {
                        //原辑的选中方式
                        holder.checkBox.setVisibility(View.VISIBLE);
                        holder.maskView.setVisibility(View.GONE);
                        holder.badgeText.setVisibility(View.GONE);
                    }
                }
                //判断历史记录列表中是否存在
                if (AppConfig.markHistory && AppConfig.showSelectNumber){
                    // This replaces the visibility chosen by the branches above: a path found in
                    // historyList shows only the mask, any other path shows only the badge,
                    // whatever its selection.
                    int hisPos = indexInHistory(mediaPath);
                    if (hisPos != -1){
                        holder.checkBox.setVisibility(View.GONE);
                        holder.maskView.setVisibility(View.VISIBLE);
                        holder.badgeText.setVisibility(View.GONE);
                    }else {
                        holder.checkBox.setVisibility(View.GONE);
                        holder.maskView.setVisibility(View.GONE);
                        holder.badgeText.setVisibility(View.VISIBLE);
                    }
                }
            } else if (mode == 1000) {
                // In single-select mode the numbered badge gives way to the plain checkbox.
                if (AppConfig.showSelectNumber){
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.badgeText.setVisibility(View.GONE);
                }
                // When this path has a record, the record is pointed at this new cell's views, so
                // a later tap on another cell can uncheck it.
                index = positionOfItem(mediaPath);
                if (index != -1) {
                    holder.checkBox.setChecked(true);
                    selectedItems.get(index).setCheckBox(holder.checkBox);
                    selectedItems.get(index).setItemView(holder.maskView);
                    selectedItems.get(index).setBadge(holder.badgeText);

                } else {
                    holder.checkBox.setChecked(false);
                }
            }
        } else {
            // Without badges, hideCheckbox true draws every cell as unpicked; false shows the
            // header with the item's title and leaves the checkbox as inflated.
            if (hideCheckbox) {
                holder.headerLayout.setVisibility(View.GONE);
                holder.checkBox.setChecked(false);

                if (AppConfig.showSelectNumber){
                    holder.checkBox.setVisibility(View.GONE);
                    holder.maskView.setVisibility(View.GONE);
                    holder.badgeText.setVisibility(View.VISIBLE);
                    holder.badgeText.setText("");
                    holder.badgeText.setBackgroundResource(R.mipmap.badge_unselected);
                }else {
                    //原辑的选中方式
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.maskView.setVisibility(View.GONE);
                    holder.badgeText.setVisibility(View.GONE);
                }
            } else {
                holder.headerLayout.setVisibility(View.VISIBLE);
                holder.durationText.setText("" + mediaItems.get(position).getTitleOrDefault());
                holder.badgeText.setVisibility(View.GONE);
            }
        }
        // Listeners capture this row's position and order; since the views are new on each call,
        // no older listener remains on them.
        bindClickListeners(holder.container, holder.checkBox, holder.badgeText, holder.maskView, holder.thumbnail, position, order);
        return convertView;
    }

    /**
     * Appends a record for a newly picked path; in numbered mode it gets the next number after the
     * current highest, and its cell shows the mask and that number. If the path is already listed,
     * a second record is added and the badge shows the first record's number, since
     * getSelectedIndex returns the first match.
     */
    public void addSelected(final CheckBox checkBox, final TextView badgeText, final View maskView, String url) {
        final SelectedItem selectedItem = new SelectedItem();
        selectedItem.setSelectedState(true);
        selectedItem.setCheckBox(checkBox);
        selectedItem.setItemView(maskView);
        selectedItem.setBadge(badgeText);
        selectedItem.setPath(url);
        if (AppConfig.showSelectNumber){
            // Taken before the add, so the new record is not yet counted in the maximum.
            int index = nextSelectionIndex();
            selectedItem.setIndex(index);
        }

        LogUtil.log("albumStyle===","我要添加====2222="+selectedItems.size()+"==="+selectedItem.getIndex());

        selectedItems.add(selectedItem);
        if (AppConfig.showSelectNumber){
            maskView.setVisibility(View.VISIBLE);
            badgeText.setText(""+getSelectedIndex(url));
            badgeText.setBackgroundResource(R.mipmap.pick_badge_selected);
        }
    }

    /**
     * Called by getView for cells already picked. Without a record for the path, a new one
     * carrying the given number is added. With one, only its views are swapped for the new cell's,
     * and the badge shows the stored number, not the argument.
     */
    public void restoreSelected(final CheckBox checkBox, final TextView badgeText, final View maskView, String url,int index) {
        final SelectedItem selectedItem = new SelectedItem();
        selectedItem.setSelectedState(true);
        selectedItem.setCheckBox(checkBox);
        selectedItem.setItemView(maskView);
        selectedItem.setBadge(badgeText);
        selectedItem.setPath(url);
        if (AppConfig.showSelectNumber){
            int temp = index;
            selectedItem.setIndex(temp);
        }

        int pos = positionOfSelected(url);
        if (pos == -1){
            LogUtil.log("albumStyle===","我要添加====eee="+selectedItems.size());
            selectedItems.add(selectedItem);
        } else {
            SelectedItem stored = selectedItems.get(pos);
            stored.setCheckBox(checkBox);
            stored.setItemView(maskView);
            stored.setBadge(badgeText);
        }
        if (AppConfig.showSelectNumber){
            maskView.setVisibility(View.VISIBLE);
            badgeText.setText(""+getSelectedIndex(url));
            badgeText.setBackgroundResource(R.mipmap.pick_badge_selected);
        }
    }

    //把移除的那个排序后减1
    public void removeSelected(String url){
        //移除的这个的索引位置
        int pos = 0;
        int value = 0;
        // Finds the removed path's number. pos stays 0 when the path is absent or its record never
        // got a number (numbering off), and then nothing is renumbered.
        for (int i = 0, len = selectedItems.size(); i < len; i++) {
            SelectedItem item = selectedItems.get(i);
            value = item.getIndex();
            if (url.equals(item.getPath())){
                pos = value;
                break;
            }
        }

        if (pos == 0) return;
        // Each number above the removed one moves down by one, so numbers stay contiguous.
        // Example: numbers 1, 2, 3 with 2 removed makes 3 into 2; the removed record keeps 2 until
        // the caller deletes it.
        for (int i = 0, len = selectedItems.size(); i < len; i++) {
            SelectedItem item = selectedItems.get(i);
            int indexValue = item.getIndex();
            if (indexValue > pos){
                int temp = indexValue-1;
                item.setIndex(temp);
            }
        }
    }

    //绑定事件
    public void bindClickListeners(LinearLayout container, final CheckBox checkBox, final TextView badgeText, final View maskView, ImageView imageView, final int position, final int order) {
        // Mode 0 toggles one cell within a multi-pick, and mode 1000 replaces the single pick; any
        // other mode value leaves the cell without listeners.
        if (mode == 0) {
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String url = mediaItems.get(position).path;
                    // Message for the handler: the bundle holds the duration and, under the key
                    // size, the item's id; arg1 holds the subtitle, arg2 the order and obj the
                    // path.
                    final Message message = Message.obtain();
                    Bundle bundle = new Bundle();
                    bundle.putInt("duration", mediaItems.get(position).getDuration());
                    bundle.putInt("size", mediaItems.get(position).getId());
                    message.setData(bundle);
                    message.arg1 = mediaItems.get(position).getSubtitle();
                    message.arg2 = order;
                    message.obj = url;
                    // Whether the cell counts as picked comes from selectedImages, not
                    // selectedItems, so the list given to setSelectedImages decides between
                    // removing and adding.
                    if (selectedIndexOf(url) != -1) {
                        if (AppConfig.showSelectNumber){
                            // Order matters: renumber first, then redraw all badges while the
                            // removed record is still present so its own cell is reset, then
                            // delete the record. Without numbering, selectedItems is left
                            // unchanged here.
                            removeSelected(url);
                            updateBadges(url);
                            int index = positionOfSelected(url);
                            if (index != -1) {
                                selectedItems.remove(index);
                            }
                        }
                        LogUtil.log("albumStyle===","移除成功===="+selectedItems.size()+"====");
                        // what 0 tells the handler the path was deselected.
                        message.what = 0;
                        checkBox.setChecked(false);
                        handler.sendMessage(message);

                    } else {
                        // The limit is counted on the list held by the static SelectionStore, not
                        // on this adapter's records.
                        if (SelectionStore.getSelectedImages().size() < maxSelect) {
                            // An order-1 item starts a fresh selection: the store and all cell
                            // selections are cleared, and pendingClear makes the next pick of
                            // another item clear this one in turn.
                            if (order == 1) {
                                SelectionStore.getSelectedImages().clear();
                                pendingClear = true;
                                clearSelections();
                            } else {
                                if (pendingClear){
                                    SelectionStore.getSelectedImages().clear();
                                    clearSelections();
                                }
                                pendingClear = false;
                            }
                            // what 1 reports a pick; the message is queued before addSelected
                            // records it in selectedItems.
                            message.what = 1;
                            checkBox.setChecked(true);
                            handler.sendMessage(message);
                            addSelected(checkBox, badgeText, maskView, url);

                        } else {
                            // At the limit an order-1 item is still accepted because it clears
                            // everything first; other items are refused, the checkbox reverts and
                            // a toast shows the limit in place of the xxx marker.
                            if (order == 1) {
                                pendingClear = true;
                                SelectionStore.getSelectedImages().clear();
                                clearSelections();
                                message.what = 1;
                                checkBox.setChecked(true);
                                handler.sendMessage(message);
                                addSelected(checkBox, badgeText, maskView, url);
                            } else {
                                checkBox.setChecked(false);
                                String badgeStr = context.getString(R.string.my_album_send_maxnum).replaceFirst("xxx", String.valueOf(maxSelect));
                                ToastUtil.showBottom(context, badgeStr, Toast.LENGTH_LONG);
                            }
                        }
                    }
                }
            });
        } else if (mode == 1000) {
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final String url = mediaItems.get(position).path;
                    final Message message = Message.obtain();
                    Bundle bundle = new Bundle();
                    bundle.putInt("duration", mediaItems.get(position).getDuration());
                    bundle.putInt("size", mediaItems.get(position).getId());
                    message.setData(bundle);
                    // In single-select mode arg1 carries the row position instead of the subtitle,
                    // and no order is sent.
                    message.arg1 = position;
                    message.obj = url;
                    message.what = 1;
                    handler.sendMessage(message);
                    // Unchecks every earlier pick through its stored checkbox before the list is
                    // emptied; this depends on getView having rebound those records to the views
                    // now on screen.
                    for (int i = 0; i < selectedItems.size(); i++) {
                        selectedItems.get(i).setSelectedState(false);
                        selectedItems.get(i).getCheckBox().setChecked(false);
                    }
                    checkBox.setChecked(true);
                    selectedItems.clear();
                    addSelected(checkBox, badgeText, maskView, url);
                }
            });
            // Tapping the thumbnail does the same as tapping the cell, but this message carries no
            // bundle.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final String url = mediaItems.get(position).path;
                    final Message message = Message.obtain();
                    message.arg1 = position;
                    message.obj = url;
                    message.what = 1;
                    handler.sendMessage(message);
                    for (int i = 0; i < selectedItems.size(); i++) {
                        selectedItems.get(i).setSelectedState(false);
                        selectedItems.get(i).getCheckBox().setChecked(false);
                    }
                    checkBox.setChecked(true);
                    selectedItems.clear();
                    addSelected(checkBox, badgeText, maskView, url);
                }
            });
        }

    }

    /**
     * Resets each record's cell to the unpicked look, then empties the list: in numbered mode by
     * hiding the mask and blanking the badge, otherwise by unchecking the checkbox. SelectionStore
     * is not touched, so callers clear it themselves.
     */
    public void clearSelections() {
        for (int i = 0; i < selectedItems.size(); i++) {
            if (AppConfig.showSelectNumber){
                selectedItems.get(i).setSelectedState(false);
                selectedItems.get(i).getItemView().setVisibility(View.GONE);
                selectedItems.get(i).getBadge().setText("");
                selectedItems.get(i).getBadge().setBackgroundResource(R.mipmap.badge_unselected);
            }else {
                selectedItems.get(i).setSelectedState(false);
                selectedItems.get(i).getCheckBox().setChecked(false);
            }

        }
        selectedItems.clear();
    }
    //取下一个最大值
    public int nextSelectionIndex() {
        // Largest number in use plus one, so gaps are not reused: numbers 1 and 3 give 4, and an
        // empty list gives 1.
        int maxValue = 0;
        for (int i = 0, len = selectedItems.size(); i < len; i++) {
            //存储所有取到的参数的最大值
            int value = selectedItems.get(i).getIndex();
            if (value > maxValue){
                maxValue = value;
            }
        }
        return maxValue+1;
    }

    /**
     * Position in historyList of the entry whose title equals the path; -1 when it is absent or
     * the list is null or empty.
     */
    public int indexInHistory(String message) {
        if (historyList == null || historyList.size() == 0) {
            return -1;
        }
        int count = historyList.size();
        for (int i = 0; i < count; i++) {
            if (message.equals(historyList.get(i).getTitle())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Looks a path up among titles in selectedImages and returns -1 when it is not found.
     * Otherwise the result is the item's getStatus value in numbered mode, else its list position;
     * for example, a path matching the second item gives 1 without numbering.
     */
    public int selectedIndexOf(String message) {
        if (selectedImages == null || selectedImages.size() == 0) {
            return -1;
        }
        int count = selectedImages.size();
        for (int i = 0; i < count; i++) {
            ImageItem imageItem = selectedImages.get(i);
            if (message.equals(imageItem.getTitle())) {
                if (AppConfig.showSelectNumber) return imageItem.getStatus();
                return i;
            }
        }
        return -1;
    }

    /**
     * Position in selectedItems of the first record with this path, or -1.
     */
    public int positionOfSelected(String message) {
        if (selectedItems == null || selectedItems.size() == 0) {
            return -1;
        }
        int count = selectedItems.size();
        for (int i = 0; i < count; i++) {
            if (message.equals(selectedItems.get(i).getPath())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Badge number of the first record with this path, or -1 when there is none.
     */
    public int getSelectedIndex(String message) {
        if (selectedItems == null || selectedItems.size() == 0) {
            return -1;
        }
        int count = selectedItems.size();
        for (int i = 0; i < count; i++) {
            SelectedItem selectedItem = selectedItems.get(i);
            if (message.equals(selectedItem.getPath())) {
                return selectedItem.getIndex();
            }
        }
        return -1;
    }

    /**
     * Same lookup as positionOfSelected; getView uses it in single-select mode.
     */
    public int positionOfItem(String message) {
        if (selectedItems == null || selectedItems.size() == 0) {
            return -1;
        }
        int count = selectedItems.size();
        for (int i = 0; i < count; i++) {
            if (message.equals(selectedItems.get(i).getPath())) {
                return i;
            }
        }
        return -1;
    }

    //刷新已选项的序号角标
    public int updateBadges(String markImg) {
        // The result is -1 on every path through this method.
        if (selectedItems == null || selectedItems.size() == 0) {
            return -1;
        }
        int count = selectedItems.size();
        if (count == 0){
            clearSelections();
        }else {
            for (int i = 0; i < count; i++) {
                // The path being removed gets the unpicked look; every other record shows the mask
                // and its current number, already renumbered by removeSelected.
                if (selectedItems.get(i).getPath().equals(markImg)) {
                    selectedItems.get(i).getItemView().setVisibility(View.GONE);
                    selectedItems.get(i).getBadge().setBackgroundResource(R.mipmap.badge_unselected);
                    selectedItems.get(i).getBadge().setText("");
                } else {
                    selectedItems.get(i).getItemView().setVisibility(View.VISIBLE);
                    selectedItems.get(i).getBadge().setBackgroundResource(R.mipmap.pick_badge_selected);
                    selectedItems.get(i).getBadge().setText("" + selectedItems.get(i).getIndex());
                }
            }
        }

        return -1;
    }



    /**
     * Applies from the next mode 0 pick; current selections above a lower limit are kept.
     */
    public void setMaxSelect(int max) {
        this.maxSelect = max;
    }

    //行选
    public void setSelectedImages(List<ImageItem> selected) {
        // A null list is replaced by an empty one, so later reads find a list.
        if (selected == null) {
            selected = new ArrayList<>();
        }
        // Old records are dropped because, in numbered mode, getView rebuilds them from the new
        // list through restoreSelected as cells are drawn.
        if (selectedItems != null && selectedItems.size() != 0) {
            selectedItems.clear();
        }
        this.selectedImages = selected;
        // Resetting pendingClear stops the next pick from clearing the store again after a new
        // list has arrived.
        if (pendingClear) {
            clearSelections();
            pendingClear = false;
        }
        notifyDataSetChanged();
    }

    public void setMediaItems(List<MediaItem2> items) {
        // Keeps the caller's list itself, so later changes to it appear after the next
        // notifyDataSetChanged.
        this.mediaItems = items;
        int row = (mediaItems.size()) % pageSize;
        notifyDataSetChanged();
    }

    public void setCheckboxHidden(boolean hidden) {
        this.hideCheckbox = hidden;
    }

    public void setShowBadge(boolean showBadge) {
        this.showBadge = showBadge;
    }

    /**
     * Finds the cell's subviews once per inflation of item_album_photo.
     */
    public class ViewHolder {
        public ImageView thumbnail;
        public TextView durationText;
        public CheckBox checkBox;
        public TextView badgeText;
        public View maskView;
        public LinearLayout headerLayout;
        public LinearLayout container;

        public ViewHolder(View convertView) {
            thumbnail = (ImageView) convertView.findViewById(R.id.thumb_image);
            maskView = convertView.findViewById(R.id.mask_view);
            container = (LinearLayout) convertView.findViewById(R.id.item_container);
            checkBox = (CheckBox) convertView.findViewById(R.id.check_box);
            headerLayout = (LinearLayout) convertView.findViewById(R.id.video_header);
            durationText = (TextView) convertView.findViewById(R.id.duration_label);
            badgeText = (TextView) convertView.findViewById(R.id.badge_count);
        }
    }

    /**
     * One picked path with the views of the cell that last showed it and its badge number; the
     * views are replaced whenever that path's cell is drawn again.
     */
    public class SelectedItem {
        public View itemView;
        public CheckBox checkBox;
        public int index;
        public TextView badge;
        public String url;

        public void setSelectedState(boolean selectedState) {
        }

        public View getItemView() {
            return itemView;
        }

        public CheckBox getCheckBox() {
            return checkBox;
        }

        public int getIndex() {
            return index;
        }

        public String getPath() {
            return url;
        }

        public TextView getBadge() {
            return badge;
        }

        public void setItemView(View itemView) {
            this.itemView = itemView;
        }

        public void setCheckBox(CheckBox checkBox) {
            this.checkBox = checkBox;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setPath(String url) {
            this.url = url;
        }

        public void setBadge(TextView badge) {
            this.badge = badge;
        }
    }

    /**
     * Read by getView and bindClickListeners, so a change applies as cells are drawn again; only 0
     * and 1000 are handled.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * The constructor calls this, so selectedItems, historyList and the Glide options exist before
     * any cell is drawn.
     */
    public void initResources() {
        context.getContentResolver();
        BitmapFactory.decodeResource(context.getResources(), R.drawable.notify_default_avatar);
        selectedItems = new ArrayList<>();
        this.historyList = new ArrayList<>();
        //媒体加载
        this.glideOptions =
                new RequestOptions()
                        .placeholder(R.drawable.img_loading)
                        .fallback(R.drawable.img_missing)
                        .error(R.drawable.img_error);
    }
}
