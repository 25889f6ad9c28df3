/*
 * Shows a list of MyHeartModel entries as blurred images in a RecyclerView, one ImageView per row.
 * setData stores the list and redraws every row. Each bind loads the model's cover through Glide,
 * or its avatar when the cover is empty, and applies a blur transformation.
 */
package app.heart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.http.requstData.ajaxModel.MyHeartModel;

import app.common.util.StringUtils;

import jp.wasabeef.glide.transformations.BlurTransformation;

import java.util.ArrayList;
import java.util.List;

public class HeartAvatarAdapter extends RecyclerView.Adapter<HeartAvatarAdapter.PhotoHolder> {

	public Context context;
	public LayoutInflater inflater;
	/**
	 * Stays null until setData is first called. getItemCount treats null as zero rows, and setData
	 * swaps null for an empty list.
	 */
	public List<MyHeartModel> models;

	public HeartAvatarAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getItemCount() {
		if (models == null)
			return 0;
		return models.size();
	}

	@Override
	public void onBindViewHolder(PhotoHolder holder, final int position) {
		// Unlike the list adapters, this passes 4, not 3, as the blur sampling and sets no
		// placeholder.
		Glide.with(context)
				.load(StringUtils.isEmpty(models.get(position).getCover()) ? models.get(position).getAvatar() : models.get(position).getCover())
				.apply(RequestOptions.bitmapTransform(new BlurTransformation(15, 4)))
				.into(holder.photo);
	}

	@Override
	public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflates against the parent without attaching, so the item layout's own size parameters
		// apply. The holder only looks up img_item.
		return new PhotoHolder(inflater.inflate(R.layout.my_heart_avatar_list_item, parent, false));
	}

	public void setData(List<MyHeartModel> models) {
		this.models = models;
		if (models == null) {
			this.models = new ArrayList<>();
		}
		notifyDataSetChanged();
	}

	public class PhotoHolder extends RecyclerView.ViewHolder {

		public ImageView photo;

		public PhotoHolder(View itemView) {
			super(itemView);
			photo = itemView.findViewById(R.id.img_item);
		}
	}
}
