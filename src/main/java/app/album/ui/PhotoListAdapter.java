/*
 * Shows MediaItem2 entries in a RecyclerView, each as a card with a thumbnail, a title and a
 * subtitle. An optional header view takes adapter position 0. When headerView is set, getItemCount
 * adds one and getItemViewType returns 0 for the first position. getAdjustedPosition then
 * subtracts one, so every data lookup and click callback uses the item index rather than the
 * adapter position. Taps on a card's layout go to OnPhotoClickListener with the card's root view
 * and its item index.
 */
package app.album.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dev.baseClass.CustomClickListener;
import com.dev.baseClass.RichsmileyApp;
import com.dev.customv.view.CustomRoundAngleImageView;

import app.media.MediaItem2;
import app.common.util.StringUtils;
import app.user.UserSession;

import java.util.ArrayList;
import java.util.HashMap;

public class PhotoListAdapter extends RecyclerView.Adapter<PhotoListAdapter.PhotoViewHolder>{
    public Context context;
    public RichsmileyApp app;
    public RequestOptions options;
    public LayoutInflater inflater;
    /**
     * Must be set through setItems before the RecyclerView asks for a count, because getItemCount
     * reads its size.
     */
    public ArrayList<MediaItem2> items;
    public OnPhotoClickListener clickListener;
    /**
     * Assigned from outside. Whether it is null decides whether position 0 is a header and every
     * other position shifts by one.
     */
    public View headerView;

    public PhotoListAdapter(Context context){
        new HashMap<>();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.app = RichsmileyApp.getInstance();
        String user_id = UserSession.getInstance().getUserId()+"";
        this.options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.ic_camera)
                .fallback(R.drawable.ic_camera)
                .error(R.drawable.ic_warn);
    }

    /**
     * A null argument is ignored, so a listener cannot be cleared through this method once set.
     */
    public void setClickListener(OnPhotoClickListener listener){
        if(listener!=null)
            this.clickListener = listener;
    }

    public void setItems(ArrayList<MediaItem2> items){
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Example: with a header, adapter position 3 maps to item 2. Without one it stays 3.
     */
    public int getAdjustedPosition(RecyclerView.ViewHolder holder){
        int position = holder.getAdapterPosition();
        if(headerView!=null)return position-1;
        return position;
    }

    @Override
    public int getItemCount() {
        return headerView!=null ? items.size()+1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Without a header every row is type 1. With one, only position 0 is type 0.
        if(headerView==null)return 1;
        if(position==0 )return 0;
        return 1;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The single headerView instance backs the header holder. Its width is forced to the app's
        // phoneResolution_w, which overrides the MATCH_PARENT just set.
        if(headerView!=null && viewType==0){
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.width = app.phoneResolution_w;
            headerView.setLayoutParams(lp);
            return new PhotoViewHolder(headerView);
        }
        View view2 = inflater.inflate(R.layout.photo_item_list,parent,false);
        return new PhotoViewHolder(view2);
    }

    @Override
    public void onBindViewHolder(final PhotoViewHolder holder, int position) {
        // The header has no card views to fill and its holder's fields stay null, so binding stops
        // here.
        if(getItemViewType(position)==0)return;
        final int adjusted = getAdjustedPosition(holder);
        // Items 0 and 1 get a 10dp top margin and all others are reset to 0. The reset matters
        // because a recycled holder keeps the margin from its previous position.
        holder.applyTopMargin(adjusted);
        MediaItem2 mItem = items.get(adjusted);

        Glide.with(app.getApplicationContext())
                .asBitmap()
                .load(mItem.getPath())
                .apply(options)
                .into(holder.photoImage);
        holder.titleText.setText(mItem.getTitleOrDefault());
        holder.subtitleText.setText(""+mItem.getSubtitleText());

        // The adjusted index is captured at bind time. Only onSingleClick forwards it, and
        // onFastClick does nothing.
        holder.cardLayout.setOnClickListener(new CustomClickListener() {
            @Override
            public void onFastClick(View v) {

            }

            @Override
            public void onSingleClick(View v) {
                if(clickListener!=null)
                    clickListener.onPhotoClick(holder.rootView,adjusted);
            }
        });
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder{

        public CustomRoundAngleImageView photoImage;
        public TextView titleText,subtitleText;
        public RelativeLayout cardLayout;
        public View rootView;
        public LinearLayout container;

        public PhotoViewHolder(View view){
            super(view);
            rootView = view;
            // The header view has none of the card ids, so the lookups are skipped and these
            // fields stay null for it.
            if(view==headerView)return;
            container = view.findViewById(R.id.lrContainer);
            cardLayout = view.findViewById(R.id.rlVideoItem);
            photoImage = view.findViewById(R.id.videoThumbnail);
            titleText = view.findViewById(R.id.tvVideoLabel);
            subtitleText = view.findViewById(R.id.tvVideoCount);
        }

        /**
         * position is the item index, not the adapter position, so the first two items get the
         * margin whether or not a header is present.
         */
        public void applyTopMargin(int position){
            RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams)container.getLayoutParams();
            if(position<2){
                rl.topMargin = StringUtils.dipToPx(PhotoListAdapter.this.context,10.0f);
            }else{
                rl.topMargin = 0;
            }
            container.setLayoutParams(rl);
        }
    }

    public interface OnPhotoClickListener{
        void onPhotoClick(View v,int pos);
    }
}
