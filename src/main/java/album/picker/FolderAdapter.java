/*
 * Shows a list of media folders, one row per folder, with a cover image, a title and an item count
 * taken from the folder's items. setFolders stores the list, caches its size for getCount and asks
 * the list to redraw. getView then fills each row through a cached view holder. A tap on a row's
 * container goes by position to the listener set through setOnlistViewItemClickListener.
 */
package album.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import app.bitmap.DisplayOptions;
import app.image.ImageLoader2;
import app.media.MediaFolder;
import app.media.MediaItem2;

import java.util.ArrayList;

/**
 * The Class FolderAdapter.
 */
public class FolderAdapter extends BaseAdapter{

    /** The context. */
    public Context context;
    
    /** The img loader. */
    public ImageLoader2 imageLoader;
    
    /** The img options. */
    public DisplayOptions loadOptions;
    
    /** The inflater. */
    public LayoutInflater inflater;
	
	public ArrayList<MediaFolder> folders;
	
	/**
	 * Set only in setFolders, so items added to the list later are not counted until setFolders
	 * runs again; while it is 0 the list view requests no rows, even with folders still null.
	 */
	public int folderCount;

    /**
     * Instantiates a new folder adapter.
     * 
     * @param c
     *            the c
     */
    public FolderAdapter(Context c) {
        context = c;
        inflater = LayoutInflater.from(c);
        // initLoader reads drawables through context, so context must be assigned before it runs.
        initLoader();
    }

    /**
     * Inits the loader.
     */
    public void initLoader() {
    	
    	
        imageLoader = ImageLoader2.getInstance();

        loadOptions = new DisplayOptions();
        loadOptions.setLoadingDrawable(context.getResources().getDrawable(R.drawable.ic_empty));
		loadOptions.setFailedDrawable(context.getResources().getDrawable(R.drawable.ic_empty));
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getCount()
     */
    public int getCount() {
		return folderCount <= 0 ? 0 : folderCount;

    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getItem(int)
     */
    public Object getItem(int position) {
        return folders.get(position);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getItemId(int)
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds a row's views, looked up once when the row is inflated and then kept in the row's tag.
     */
    public class FolderViewHolder {
        public ImageView cover;
        public TextView nameText;
        public TextView countText;
        public TextView badge;
        public RelativeLayout container;

        public FolderViewHolder(View view) {
        	container = (RelativeLayout) view.findViewById(R.id.folder_item_container);
            cover = (ImageView) view.findViewById(R.id.cover);
            nameText = (TextView) view.findViewById(R.id.folder_name);
            countText = (TextView) view.findViewById(R.id.folder_count);
            badge = (TextView) view.findViewById(R.id.badge_text);
        }
    }

    public void setFolders(ArrayList<MediaFolder> folder) {
		this.folders = folder;
    	folderCount = folder.size();
        notifyDataSetChanged();
    }
    


    public View getView(final int position, View convertView, ViewGroup parent) {
    	// The folder's first item gives both the cover path and the row title, so every folder
    	// passed in must contain at least one item.
    	MediaItem2 image = folders.get(position).getItems().get(0);
		
        FolderViewHolder holder;
        // Rows are recycled: a layout is inflated only when the list view offers none; otherwise
        // the holder stored in the offered row's tag is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.folder_item, null);
            holder = new FolderViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (FolderViewHolder) convertView.getTag();
        }
        // Reset on every bind, since a recycled row keeps whatever state its views had.
        holder.badge.setVisibility(View.GONE);
        String imgPath="file://"+image.getPath();
		// ImageLoader2 needs a progress bar, which a folder row has not: the cover goes through
		// Glide with the loading and failure drawables of loadOptions.
		Glide.with(context).load(imgPath).placeholder(loadOptions.getLoadingDrawable())
				.error(loadOptions.getFailedDrawable()).into(holder.cover);
        holder.nameText.setText(image.getTitleOrDefault());
        // Shows the folder's item count followed by a fixed suffix.
        holder.countText.setText(folders.get(position).getItems().size() + "张");


        // A new listener is attached on each bind, so it captures this row's current position;
        // itemClickListener is read only at tap time.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.onItemClick(position);
               
            }
        });
        return convertView;
    }

    public OnItemClickListener itemClickListener;

    public static interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnlistViewItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    
    public static OnItemClickListener getItemClickListener(FolderAdapter folderAdapter) {
		return folderAdapter.itemClickListener;
	}
}
