/*
 * Backs a grid of media thumbnails for a picker. getView binds each MediaItem2 to a recycled cell,
 * loads its path with Glide, shows a formatted duration, and ticks the checkbox when the path is
 * found in selectedItems. Tapping a thumbnail does not change selectedItems here; it posts a
 * message with what 1, the position and the path to the Handler given at construction. Locally,
 * only the tapped cell's checkbox stays ticked, tracked through checkedItems. setPhotos must be
 * called before the grid asks for getCount or getView, because photos starts null.
 */
package app.photo.picker;

import android.content.Context;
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

import album.picker.ImageItem;

import app.media.MediaItem2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dev.baseClass.RichsmileyApp;

import java.util.ArrayList;
import java.util.List;

public class PhotoGridAdapter extends BaseAdapter {

    public List<MediaItem2> photos;
    public LayoutInflater inflater;
    /**
     * The selection that cells are compared against, matched by ImageItem title; the picker dialog
     * stores the media path in that title.
     */
    public List<ImageItem> selectedItems;
    /**
     * Cells ticked by the most recent tap; bindItemClick unticks all of them and then replaces the
     * list with the cell just tapped.
     */
    public List<SelectedItem> checkedItems;
    public RichsmileyApp app;
    public RequestOptions glideOptions;
    public Handler handler;
    public int pageSize = 100;

    public PhotoGridAdapter(Context context,Handler handler) {
        this.handler=handler;
        inflater = LayoutInflater.from(context);
        app = RichsmileyApp.getInstance();
        initOptions();
    }

    /**
     * Converts milliseconds to mm:ss, or to hh:mm:ss once an hour is reached. Minutes wrap at 60
     * so the hour field carries the rest: 3725000 gives 3725 s, 62 % 60 = 2 min, 5 s and 1 h, so
     * 01:02:05, while 65000 gives 01:05.
     */
    public String formatDuration(long duration) {
        int seconds = (int)(duration / 1000);
        int mins = (int)(seconds / 60) % 60;
        seconds = seconds % 60;
        int hour = (int)(duration / 1000 / 3600);
        String text =  hour > 0?String.format("%02d:%02d:%02d",hour,mins,seconds):String.format("%02d:%02d",mins,seconds);
        return text;
    }
    /**
     * Linear search for the first selected item whose title equals path. Returns -1 for a null or
     * empty selection or when nothing matches; path must be non-null.
     */
    public int indexOfPath(String path) {
        if(selectedItems == null || selectedItems.size() == 0) {
            return -1;
        }
        int index = -1;
        int size = selectedItems.size();
        for(int i = 0;i < size;++i) {
            if(path.equals(selectedItems.get(i).getTitle())) {
                index = i;
                break;
            }
        }
        return index;
    }

    public void setPhotos(List<MediaItem2> photos) {
        this.photos = photos;
        int count = photos.size();
        int num = count % pageSize;

        notifyDataSetChanged();
    }

    public void setSelectedItems(List<ImageItem> items) {
        // A null list becomes an empty one so indexOfPath can iterate over it. A non-null list is
        // kept itself, not copied, so later changes to it show on the next redraw.
        selectedItems = items == null?new ArrayList<ImageItem>():items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder holder = null;
        // Inflates and caches a holder only for a new cell; a recycled cell reuses the holder
        // stored in its tag.
        if(v == null) {
            v = inflater.inflate(R.layout.photo_picker_item, null);
            holder = new ViewHolder(v);
            v.setTag(holder);
        } else {
            holder = (ViewHolder)v.getTag();
        }
        String path = photos.get(position).getPath();
        Glide.with(app.getApplicationContext()).load(path).apply(glideOptions).into(holder.thumbnail);
        // Sets the tick both ways because a recycled cell may still carry the state of an earlier
        // position.
        if(indexOfPath(path) != -1) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        // Listeners are rebound on every bind, so a recycled cell reports the position it
        // currently shows.
        bindItemClick(holder.thumbnail,holder.checkBox,position);
        holder.itemLayout.setVisibility(View.VISIBLE);
        holder.durationText.setText(formatDuration(photos.get(position).getDuration()));
        return v;
    }

    public void initOptions() {
        // Created during construction, so bindItemClick never sees a null list.
        checkedItems = new ArrayList<PhotoGridAdapter.SelectedItem>();
        glideOptions = new RequestOptions().placeholder(R.drawable.glide_default_placeholder)
               .fallback(R.drawable.glide_default_placeholder)
               .error(R.drawable.glide_default_placeholder);
    }
    public class ViewHolder {
        public ImageView thumbnail;
        public CheckBox checkBox;
        public LinearLayout itemLayout;
        public TextView durationText;

        public ViewHolder(View root) {
            LinearLayout previewContainer = (LinearLayout) root.findViewById(R.id.album_preview_container);
            thumbnail = (ImageView) root.findViewById(R.id.image);
            checkBox = (CheckBox) root.findViewById(R.id.checkmark);
            itemLayout = (LinearLayout) root.findViewById(R.id.item_layout);
            durationText = (TextView) root.findViewById(R.id.duration_tv);
        }
    }

    public class SelectedItem {
        public CheckBox checkBox;
        public CheckBox getCheckBox() {
            return checkBox;
        }
        public void setCheckBox(CheckBox checkBox) {
            this.checkBox = checkBox;
        }

        public void setChecked2(boolean checked){

        }
        public void setPath(String path){

        }


    }

    /**
     * The position and checkbox are captured from the cell as bound at this moment. Because
     * getView rebinds on each reuse, the latest binding replaces the earlier listener.
     */
    public void bindItemClick(ImageView iv,CheckBox cb,int position) {
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String path = photos.get(position).path;
                Message msg=Message.obtain();
                msg.arg1=position;
                msg.obj=path;
                msg.what=1;
                handler.sendMessage(msg);
                // only the most recently tapped item stays checked
                for(int i=0;i<checkedItems.size();i++){
                    checkedItems.get(i).setChecked2(false);
                    checkedItems.get(i).getCheckBox().setChecked(false);
                }

                cb.setChecked(true);
                checkedItems.clear();
                SelectedItem item = new SelectedItem();
                item.setChecked2(true);
                item.setCheckBox(cb);
                item.setPath(path);
                checkedItems.add(item);

            }
        });
    }

}
