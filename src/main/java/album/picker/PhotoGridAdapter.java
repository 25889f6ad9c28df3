/*
 * Drives a grid of images or videos to pick from and keeps selection state in two places:
 * SelectionStore, and a local list of SelectedItem records that tie each chosen path to the row
 * views showing it. getView builds a fresh row per position, loads the thumbnail through Glide,
 * and draws checked, badge or overlay state from albumSelections, previewSelections and
 * selectedItems, depending on selectMode and the AppConfig flags. bindClickListeners turns each
 * tap into a Message for the constructor's handler (what 1 selects, 0 deselects) and updates the
 * local state and views at once. In badge mode each pick carries a number, and removeSelectedItem
 * and updateSelectionViews close the gap left when one is dropped.
 */
package album.picker;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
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
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dev.baseClass.RichsmileyApp;

import app.config.AppConfig;
import app.media.MediaItem2;
import app.ui.ToastUtil;
import app.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class PhotoGridAdapter extends BaseAdapter {
    public Context context;
    public LayoutInflater inflater;
    public RichsmileyApp app;
    /**
     * Must be set through setImages before the grid asks for its count, because getCount reads its
     * size directly.
     */
    public List<MediaItem2> images;
    /**
     * Picks passed to setPickedImages; pickNumber matches a path against each entry's title.
     */
    public List<ImageItem> albumSelections;
    /**
     * Starts empty; indexOfImage looks paths up in it by title when overlayMode and badgeMode are
     * both on.
     */
    public List<ImageItem> previewSelections;
    public RequestOptions imageOptions;
    public Handler handler;
    public int pageSize = 100;
    /**
     * Upper bound on SelectionStore's selected images in select mode 0; changed through
     * setMaxCount.
     */
    public int maxCount = 9;
    /**
     * Set after an item with albumStyle 1 is picked, so the next pick of another item, or the next
     * setPickedImages, first clears that selection.
     */
    public boolean clearPending;
    /**
     * One record per chosen path, holding the row views to redraw and, in badge mode, the number
     * shown on the badge.
     */
    public List<SelectedItem> selectedItems;
    /**
     * 0 allows several picks up to maxCount and 1000 allows a single pick; for any other value
     * getView draws no selection state and bindClickListeners attaches no listeners.
     */
    public int selectMode = 0;

    public void setImages(List<MediaItem2> images) {
        // The list is stored by reference, so later changes to it appear after the next redraw.
        this.images = images;
        int leftNumber = images.size() % pageSize;
        notifyDataSetChanged();
    }

    /**
     * Tap Messages are sent to h; initOptions must run here, because getView and the click code
     * use selectedItems and imageOptions.
     */
    public PhotoGridAdapter(Context c, Handler h) {
        context = c;
        handler = h;
        inflater = LayoutInflater.from(c);
        app = RichsmileyApp.getInstance();
        initOptions();
    }

    public void initOptions() {
        context.getContentResolver();
        BitmapFactory.decodeResource(context.getResources(),
                R.drawable.ic_empty);
        // Both lists start empty here; clearSelection iterates selectedItems and addSelected adds
        // to it with no null check.
        selectedItems = new ArrayList<SelectedItem>();
        previewSelections = new ArrayList<ImageItem>();
        // A transparent placeholder is shown while loading; a missing-image drawable is shown for
        // a null path or a failed load.
        imageOptions = new RequestOptions()
                .placeholder(R.drawable.transwhite)
                .fallback(R.drawable.img_missing)
                .error(R.drawable.img_missing);
    }

    public void setPickedImages(List<ImageItem> pick) {
        // A null list becomes empty, so pickNumber then reports every path as not picked.
        if (pick == null) {
            pick = new ArrayList<ImageItem>();
        }
        // The local records are dropped because, in badge mode, getView rebuilds them from the new
        // picks.
        if (selectedItems != null && selectedItems.size() != 0) {
            selectedItems.clear();
        }
        albumSelections = pick;
        // A pending clear left by an albumStyle 1 pick is consumed here.
        if (clearPending) {
            clearSelection();
            clearPending = false;
        }
        notifyDataSetChanged();
    }


    public int getCount() {
        return images.size();
    }

    public Object getItem(int position) {
        return images.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // A row is inflated on every call instead of reusing convertView, so the views a
        // SelectedItem holds are never rebound to another position.
        convertView = inflater.inflate(R.layout.images_item, null);
        final ViewHolder holder = new ViewHolder(convertView);
        convertView.setTag(holder);

        // The path is both the Glide model and the key for every selection lookup below.
        String imgPath = images.get(position).getPath();
        LogUtil.debug("imgPath===", imgPath + "");

        // The load goes through the application context, so the request is not tied to an
        // activity's lifecycle; both listener methods return false, leaving Glide to set the image
        // or the error drawable on the target.
        Glide.with(app.getApplicationContext()).load(imgPath).apply(imageOptions)
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        LogUtil.debug("GlideException", e.toString() + "");
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        LogUtil.debug("onResourceReady", isFirstResource + "");
                        return false;
                    }
                })
                .into(holder.thumbnail);

        // A nonzero order marks a row with a duration to show, and the same value goes to
        // bindClickListeners as albumStyle.
        int order = images.get(position).getOrder();
        if (order == 0) {
            holder.durationLayout.setVisibility(android.view.View.GONE);
        } else {
            holder.durationLayout.setVisibility(android.view.View.VISIBLE);
            holder.durationText.setText(formatDuration(images.get(position).getDuration()));
        }

        if (selectMode == 0) {
            // pickNumber gives the badge number in badge mode and the list position otherwise; -1
            // means not picked.
            if (pickNumber(imgPath) != -1) {
                holder.checkBox.setChecked(true);
                if (AppConfig.badgeMode) {
                    holder.checkBox.setVisibility(View.GONE);
                    holder.overlay.setVisibility(View.VISIBLE);
                    holder.countBadge.setVisibility(View.VISIBLE);
                    holder.countBadge.setText(pickNumber(imgPath) + "");
                    holder.countBadge.setBackgroundResource(R.drawable.badge_selected);
                    // Any earlier record for this path is replaced, so the record points at this
                    // newly inflated row's views and carries the pick number.
                    int oldEntry = indexOfSelectedItem(imgPath);
                    if (oldEntry != -1) {
                        selectedItems.remove(oldEntry);
                    }
                    addSelectedAt(holder.checkBox, holder.countBadge, holder.overlay, imgPath, pickNumber(imgPath));
                } else {
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.overlay.setVisibility(View.GONE);
                    holder.countBadge.setVisibility(View.GONE);
                }
            } else {
                holder.checkBox.setChecked(false);
                // Not picked: in badge mode the row shows an empty badge on the plain background.
                if (AppConfig.badgeMode) {
                    holder.checkBox.setVisibility(View.GONE);
                    holder.overlay.setVisibility(View.GONE);

                    holder.countBadge.setVisibility(View.VISIBLE);
                    holder.countBadge.setText("");
                    holder.countBadge.setBackgroundResource(R.drawable.badge);
                } else {
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.overlay.setVisibility(View.GONE);
                    holder.countBadge.setVisibility(View.GONE);
                }
            }


            // With overlayMode and badgeMode both on, this replaces the visibility set above:
            // paths in previewSelections show only the overlay, and all others show only the
            // badge.
            if(AppConfig.overlayMode&&AppConfig.badgeMode){
                if (indexOfImage(imgPath) != -1) {
                    holder.checkBox.setVisibility(View.GONE);
                    holder.overlay.setVisibility(View.VISIBLE);
                    holder.countBadge.setVisibility(View.GONE);
                }else{
                    holder.checkBox.setVisibility(View.GONE);
                    holder.overlay.setVisibility(View.GONE);
                    holder.countBadge.setVisibility(View.VISIBLE);
                }

            }

        } else if (selectMode == 1000) {

            // In badge mode, single-pick rows switch back to the checkbox.
            if (AppConfig.badgeMode) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.countBadge.setVisibility(View.GONE);
            }

            // A checked row points its record at this row's checkbox, so a later tap elsewhere
            // unchecks the box that is on screen.
            if (indexOfSelectedPath(imgPath) != -1) {
                holder.checkBox.setChecked(true);
                selectedItems.get(indexOfSelectedPath(imgPath)).setCheckBox(holder.checkBox);
            } else {
                holder.checkBox.setChecked(false);
            }
        }
        bindClickListeners(holder.container, holder.checkBox, holder.countBadge, holder.overlay, holder.thumbnail, position, order);
        return convertView;
    }


    /**
     * Attaches the tap handling for the current selectMode; albumStyle is the item's order value
     * as read in getView.
     */
    public void bindClickListeners(final LinearLayout container, final CheckBox checkBox, final TextView countBadge, final View overlay, final ImageView thumbnail, final int position, final int albumStyle) {

        if (selectMode == 0) {
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // With clearOnTap, every tap starts by wiping the local records and their
                    // views; SelectionStore is not touched.
                    if (AppConfig.clearOnTap) {
                        clearSelection();
                        selectedItems.clear();
                    }
                    String file = images.get(position).path;
                    // The Message carries the row position in arg1, albumStyle in arg2, the path
                    // in obj, and a bundle with the item's duration and, under "size", its id.
                    Message msg = Message.obtain();
                    Bundle bundle = new Bundle();
                    bundle.putInt("duration", images.get(position).getDuration());

                    bundle.putInt("size", images.get(position).getId());

                    msg.setData(bundle);
                    msg.arg1 = position;
                    msg.arg2=albumStyle;
                    msg.obj = file;
                    LogUtil.debug("albumStyle===", albumStyle + "");
                    // Already picked, so the tap deselects. In badge mode, removeSelectedItem
                    // still needs the record to renumber later picks, and updateSelectionViews
                    // needs it to redraw every record, so the record is removed from the list only
                    // after both.
                    if (pickNumber(file) != -1) {
                        if (AppConfig.badgeMode) {
                            removeSelectedItem(file);
                            updateSelectionViews(file);
                            int idx = indexOfSelectedItem(file);
                            if (idx != -1) {
                                selectedItems.remove(idx);
                            }
                        }
                        msg.what = 0;
                        checkBox.setChecked(false);
                        handler.sendMessage(msg);

                    } else {

                        // Room left: an albumStyle 1 item replaces the whole selection and leaves
                        // clearPending set; any other item first clears a selection left by an
                        // albumStyle 1 pick.
                        if (SelectionStore.getSelectedImages().size() < maxCount) {
                            if (albumStyle == 1) {
                                SelectionStore.getSelectedImages().clear();
                                clearPending = true;
                                clearSelection();
                            } else {
                                if (clearPending) {
                                    SelectionStore.getSelectedImages().clear();
                                    clearSelection();
                                }
                                clearPending = false;
                            }
                            msg.what = 1;
                            checkBox.setChecked(true);
                            handler.sendMessage(msg);
                            addSelected(checkBox, countBadge, overlay, file);

                        } else if (albumStyle == 1) {
                            clearPending = true;
                            SelectionStore.getSelectedImages().clear();
                            clearSelection();
                            msg.what = 1;
                            checkBox.setChecked(true);
                            handler.sendMessage(msg);
                            addSelected(checkBox, countBadge, overlay, file);
                        } else {
                            checkBox.setChecked(false);
                            // The first "xxx" in the string resource is replaced by maxCount.
                            String alert = context.getString(R.string.album_pick_max_limit_reached).replaceFirst("xxx", String.valueOf(maxCount));
                            ToastUtil.showBottom(context, alert, Toast.LENGTH_LONG);

                        }
                    }
                }
            });
        } else if (selectMode == 1000) {
            // Single pick: a tap on the row or on the thumbnail selects only this item, unchecking
            // every earlier record's checkbox before the list is emptied and refilled with this
            // one.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    String file = images.get(position).path;
                    Message msg = Message.obtain();
                    Bundle bundle = new Bundle();
                    bundle.putInt("duration", images.get(position).getDuration());
                    bundle.putInt("size", images.get(position).getId());

                    msg.setData(bundle);
                    msg.arg1 = position;
                    msg.obj = file;
                    msg.what = 1;
                    handler.sendMessage(msg);

                    for (int i = 0; i < selectedItems.size(); i++) {
                        selectedItems.get(i).setSelected(false);
                        selectedItems.get(i).getCheckBox().setChecked(false);
                    }
                    checkBox.setChecked(true);
                    selectedItems.clear();
                    addSelected(checkBox, countBadge, overlay, file);
                }
            });

            thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unlike the row tap, this message carries no bundle and no albumStyle.
                    String file = images.get(position).path;
                    Message msg = Message.obtain();
                    msg.arg1 = position;
                    msg.obj = file;
                    msg.what = 1;
                    handler.sendMessage(msg);

                    for (int i = 0; i < selectedItems.size(); i++) {
                        selectedItems.get(i).setSelected(false);
                        selectedItems.get(i).getCheckBox().setChecked(false);
                    }
                    checkBox.setChecked(true);
                    selectedItems.clear();
                    addSelected(checkBox, countBadge, overlay, file);
                }
            });
        }

    }


    /**
     * Records a new pick for these row views; in badge mode it is numbered one above the highest
     * number in use, and the badge shows that number at once.
     */
    public void addSelected(CheckBox checkBox, TextView countBadge, View overlay, String path) {
        SelectedItem item = new SelectedItem();
        item.setSelected(true);
        item.setCheckBox(checkBox);
        item.setBadge(countBadge);
        item.setItemView(overlay);
        item.setPath(path);
        if (AppConfig.badgeMode) {
            item.setIndex(nextSelectionIndex());
        }
        selectedItems.add(item);
        if (AppConfig.badgeMode) {
            overlay.setVisibility(View.VISIBLE);
            countBadge.setText(selectionNumber(path) + "");
            countBadge.setBackgroundResource(R.drawable.badge_selected);
        }
    }

    /**
     * Same as addSelected, but the badge number comes from the caller, such as a pick number from
     * pickNumber.
     */
    public void addSelectedAt(CheckBox checkBox, TextView countBadge, View overlay, String path, int i) {
        SelectedItem item = new SelectedItem();
        item.setSelected(true);
        item.setCheckBox(checkBox);
        item.setItemView(overlay);
        item.setBadge(countBadge);
        item.setPath(path);
        if (AppConfig.badgeMode) {
            item.setIndex(i);
        }
        selectedItems.add(item);
        if (AppConfig.badgeMode) {
            overlay.setVisibility(View.VISIBLE);
            countBadge.setText(selectionNumber(path) + "");
            countBadge.setBackgroundResource(R.drawable.badge_selected);
        }
    }

    /**
     * Resets the views of every record, meaning the overlay and badge in badge mode or the
     * checkbox otherwise, then empties the list; SelectionStore is left alone.
     */
    public void clearSelection() {
        for (int i = 0; i < selectedItems.size(); i++) {
            if (AppConfig.badgeMode) {
                selectedItems.get(i).setSelected(false);
                selectedItems.get(i).getItemView().setVisibility(View.GONE);
                selectedItems.get(i).getBadge().setText("");
                selectedItems.get(i).getBadge().setBackgroundResource(R.drawable.badge);
            } else {
                selectedItems.get(i).setSelected(false);
                selectedItems.get(i).getCheckBox().setChecked(false);
            }
        }
        selectedItems.clear();
    }

    /**
     * Looks up a row's views once per inflated row.
     */
    public class ViewHolder {
        public LinearLayout container;
        public LinearLayout durationLayout;

        public ImageView thumbnail;
        public TextView countBadge;
        public TextView durationText;
        public CheckBox checkBox;
        public View overlay;


        public ViewHolder(View view) {
            thumbnail = (ImageView) view.findViewById(R.id.image_view);
            overlay = view.findViewById(R.id.overlay);
            container = (LinearLayout) view.findViewById(R.id.ll_item_root);
            checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            durationLayout = (LinearLayout) view.findViewById(R.id.duration_layout);

            durationText = (TextView) view.findViewById(R.id.duration_text);
            countBadge = (TextView) view.findViewById(R.id.count_badge);
        }
    }

    /**
     * Takes milliseconds and drops any remainder below one second: 3725000 gives 3725 s, or 1 h 2
     * min 5 s, shown as 01:02:05, while 65000 gives 01:05 with no hour field.
     */
    public String formatDuration(long duration) {
        int secondsAll = (int) (duration / 1000);
        int hours = secondsAll / 3600;
        int mins = (secondsAll / 60) % 60;
        int seconds = secondsAll % 60;

        if (hours > 0) {
            return String.format("%02d:%02d:%02d", hours, mins, seconds);
        } else {
            return String.format("%02d:%02d", mins, seconds);
        }
    }

    /**
     * Returns one more than the highest number in use, not the lowest free one: numbers 1, 2 and 4
     * give 5, and an empty list gives 1.
     */
    public int nextSelectionIndex() {
        int idx = 0;
        int max = selectedItems.size();
        for (int i = 0; i < max; i++) {
            if (selectedItems.get(i).getIndex() > idx) {
                idx = selectedItems.get(i).getIndex();
            }
        }
        idx = idx + 1;
        return idx;
    }

    /**
     * Returns the position in previewSelections of the first entry whose title equals path, or -1.
     */
    public int indexOfImage(String path) {
        if (previewSelections == null || previewSelections.size() == 0) {
            return -1;
        } else {
            int count = previewSelections.size();
            for (int i = 0; i < count; i++) {
                ImageItem img = previewSelections.get(i);
                if (path.equals(img.getTitle())) {
                    return i;
                }
            }
            return -1;

        }
    }

    public int pickNumber(String path) {
        if (albumSelections == null || albumSelections.size() == 0) {
            return -1;
        } else {
            int count = albumSelections.size();
            for (int i = 0; i < count; i++) {
                ImageItem img = albumSelections.get(i);

                if (path.equals(img.getTitle())) {
                    if (AppConfig.badgeMode)
                        return img.getStatus();
                    else
                        return i;
                }
            }
            return -1;
        }
    }


    /**
     * Returns the position of the first record with this path, or -1; indexOfSelectedPath computes
     * the same result.
     */
    public int indexOfSelectedItem(String path) {
        if (selectedItems == null || selectedItems.size() == 0) {
            return -1;
        } else {
            int count = selectedItems.size();
            for (int i = 0; i < count; i++) {
                SelectedItem item = selectedItems.get(i);
                if (path.equals(item.getPath())) {
                    return i;
                }
            }
            return -1;
        }
    }

    /**
     * Returns the badge number of the first record with this path, or -1 when no record has it.
     */
    public int selectionNumber(String path) {
        if (selectedItems == null || selectedItems.size() == 0) {
            return -1;
        } else {
            int count = selectedItems.size();
            for (int i = 0; i < count; i++) {
                SelectedItem item = selectedItems.get(i);
                String path1 = item.getPath();
                if (path.equals(path1)) {
                    return item.getIndex();
                }
            }
            return -1;
        }
    }

    public int indexOfSelectedPath(String path) {

        if (selectedItems == null || selectedItems.size() == 0) {
            return -1;
        } else {
            int count = selectedItems.size();
            for (int i = 0; i < count; i++) {
                SelectedItem item = selectedItems.get(i);
                String path1 = item.getPath();
                if (path.equals(path1)) {
                    return i;
                }
            }
            return -1;
        }
    }

    // Shifts down the indexes of items selected after the removed path
    public void removeSelectedItem(String path) {
        // An index of 0 means the path was not found or was never numbered, and then nothing
        // shifts; removing number 2 from 1, 2, 3 turns 3 into 2, while the removed record keeps 2
        // until the caller drops it.
        int idx = 0;
        int max = selectedItems.size();
        for (int i = 0; i < max; i++) {
            SelectedItem item = selectedItems.get(i);
            String path1 = item.getPath();
            if (path.equals(path1)) {
                idx = item.getIndex();
                break;
            }
        }
        if (idx == 0) {
            return;
        }
        for (int i = 0; i < max; i++) {
            SelectedItem s;
            if (selectedItems.get(i).getIndex() > idx) {
                s = selectedItems.get(i);
                s.setIndex(s.getIndex() - 1);
            }
        }
    }


    /**
     * Redraws every record after a removal: the row with this path loses its overlay and number,
     * and every other row shows its overlay and current number; the return value is -1 in every
     * case.
     */
    public int updateSelectionViews(String path) {
        if (selectedItems == null || selectedItems.size() == 0) {
            return -1;
        } else {
            int count = selectedItems.size();
            if (count == 0) clearSelection();
            for (int i = 0; i < count; i++) {
                if (selectedItems.get(i).getPath().equals(path)) {
                    selectedItems.get(i).getItemView().setVisibility(View.GONE);
                    selectedItems.get(i).getBadge().setBackgroundResource(R.drawable.badge);
                    selectedItems.get(i).getBadge().setText("");
                } else {
                    selectedItems.get(i).getItemView().setVisibility(View.VISIBLE);
                    selectedItems.get(i).getBadge().setBackgroundResource(R.drawable.badge_selected);
                    selectedItems.get(i).getBadge().setText(selectedItems.get(i).getIndex() + "");
                }
            }
            return -1;
        }
    }

    public void setMaxCount(int max) {
        maxCount = max;
    }

    /**
     * Static accessors that read or write the given adapter's fields; setClearPending returns the
     * value it stored.
     */
    public static List getSelectedItems(PhotoGridAdapter userListAdapter) {
        return userListAdapter.selectedItems;
    }

    public static List getImages(PhotoGridAdapter userListAdapter) {
        return userListAdapter.images;
    }

    public static Handler getHandler(PhotoGridAdapter userListAdapter) {
        return userListAdapter.handler;
    }

    public static int getMaxCount(PhotoGridAdapter userListAdapter) {
        return userListAdapter.maxCount;
    }


    public static boolean isClearPending(PhotoGridAdapter userListAdapter) {
        return userListAdapter.clearPending;
    }

    public static boolean setClearPending(PhotoGridAdapter userListAdapter, boolean clearPending) {
        return userListAdapter.clearPending = clearPending;
    }

    public static Context getContext(PhotoGridAdapter userListAdapter) {
        return userListAdapter.context;
    }

    /**
     * Links one picked path to the views of the row it was last drawn in, plus its badge number,
     * which stays 0 when badge mode is off.
     */
    public class SelectedItem {

        public View itemView;
        public CheckBox checkBox;
        public TextView badge;
        public int index;
        public String path;


        public View getItemView() {
            return itemView;
        }

        public void setItemView(View itemView) {
            this.itemView = itemView;
        }

        public CheckBox getCheckBox() {
            return checkBox;
        }

        public void setCheckBox(CheckBox checkBox) {
            this.checkBox = checkBox;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setSelected(boolean selected) {
        }


        public TextView getBadge() {
            return badge;
        }

        public void setBadge(TextView badge) {
            this.badge = badge;
        }


    }

    /**
     * Takes effect when rows are next drawn, since getView reads it and also picks the listeners
     * to attach.
     */
    public void setSelectMode(int mode) {
        selectMode =  mode;
    }
}
