/*
 * Shows MyHeartModel entries as profile cards in a RecyclerView, each with work, age, country,
 * online state, a cover image and a like button. The type and isProfile flags decide whether
 * covers are blurred and the badge shown. isProfile can be changed later through setData. Taps on
 * a card and on its like button both go to one OnItemActionListener, which tells them apart by
 * firstActionCode and secondActionCode.
 */
package app.heart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dev.customv.view.RoundRectImageView;
import com.http.requstData.ajaxModel.MyHeartModel;

import app.common.util.StringUtils;

import jp.wasabeef.glide.transformations.BlurTransformation;

import java.util.ArrayList;
import java.util.List;

public class MyHeartAdapter extends RecyclerView.Adapter<MyHeartAdapter.ItemHolder> {
	public Context context;
	public int type;
	public boolean isProfile;
	public List<MyHeartModel> models;
	public OnItemActionListener listener;
	/**
	 * These codes are passed with the row index: firstActionCode for a tap on the whole card,
	 * secondActionCode for a tap on the like button.
	 */
	public int firstActionCode = 0x456;
	public int secondActionCode = 0x457;

	public final RequestOptions placeholderOptions;

	public MyHeartAdapter(Context context, List<MyHeartModel> models, int type, boolean isProfile) {
		this.context = context;
		this.type = type;
		this.isProfile = isProfile;
		// Stored as given, and getItemCount reads its size directly, so the list passed here must
		// not be null. setData, by contrast, accepts null.
		this.models = models;

		placeholderOptions = new RequestOptions()
				.placeholder(R.drawable.default_image)
				.fallback(R.drawable.default_image)
				.error(R.drawable.default_image);
	}

	@Override
	public int getItemCount() {
		return models.size();
	}

	public void setOnclick(OnItemActionListener listener) {
		this.listener = listener;
	}

	@Override
	public void onBindViewHolder(final ItemHolder holder, int position) {
		// Both click listeners below capture this bind-time position.
		final int index = position;
		MyHeartModel model = models.get(position);
		//work
		if (!StringUtils.isEmpty(model.getWork())) {
			holder.workText.setVisibility(View.VISIBLE);
			holder.workText.setText("" + model.getWork());
		} else {
			holder.workText.setVisibility(View.GONE);
		}

		//age
		if (!StringUtils.isEmpty(model.getAge())) {
			holder.ageText.setVisibility(View.VISIBLE);
			holder.ageText.setText(model.getAge() + context.getResources().getString(R.string.age_desc));
		} else {
			holder.ageText.setVisibility(View.GONE);
		}
		//country
		if (!StringUtils.isEmpty(model.getCountry())) {
			holder.countryText.setVisibility(View.VISIBLE);
			holder.countryText.setText("" + model.getCountry());
		} else {
			holder.countryText.setVisibility(View.GONE);
		}

		//online
		if (model.getOnline().equals("1")) {
			holder.onlineIcon.setImageResource(R.drawable.online);
		} else {
			holder.onlineIcon.setImageResource(R.drawable.offline);
		}

		//cover
		holder.coverImage.setCornerRadius(24);
		// With type 1, the cover or avatar is blurred (radius 15, sampling 3) and the badge shows,
		// unless isProfile.
		// In that case the plain placeholder options apply and the badge is hidden. Other types
		// always hide the badge and never blur.
		if (type == 1) {
			Glide.with(context)
					.load(StringUtils.isEmpty(model.getCover()) ? model.getAvatar() : model.getCover())
					.apply(isProfile ? placeholderOptions : RequestOptions.bitmapTransform(new BlurTransformation(15, 3)))
					.into(holder.coverImage);

			holder.badgeImage.setVisibility(isProfile ? View.GONE : View.VISIBLE);
		} else {
			if (StringUtils.isEmpty(model.getCover())) {
				holder.badgeImage.setVisibility(View.GONE);
				Glide.with(context)
						.load(model.getAvatar())
						.apply(placeholderOptions)
						.into(holder.coverImage);
			} else {
				holder.badgeImage.setVisibility(View.GONE);
				Glide.with(context)
						.load(model.getCover())
						.apply(placeholderOptions)
						.into(holder.coverImage);
			}
		}

		// The listener field is read at click time, so one set by setOnclick after binding still
		// receives taps.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemAction(index, firstActionCode);
				}
			}
		});

		// The like button's own listener takes this tap, so it reports secondActionCode only and
		// not firstActionCode as well.
		holder.likeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemAction(index, secondActionCode);
				}
			}
		});
	}

	@Override
	public ItemHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		// Inflates against the parent without attaching, so the item layout's own size parameters
		// are kept.
		return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.my_heart_list_item, viewGroup, false));
	}

	public void setData(List<MyHeartModel> models, boolean isProfile) {
		// Replaces the list and isProfile together and redraws every row. Null becomes an empty
		// list, and a non-null list is stored as is, not copied.
		this.models = models;
		this.isProfile = isProfile;
		if (models == null) {
			this.models = new ArrayList<>();
		}
		notifyDataSetChanged();
	}

	/**
	 * Holds the views of my_heart_list_item. badgeImage is shown only for type 1 rows when
	 * isProfile is false.
	 */
	public class ItemHolder extends RecyclerView.ViewHolder {
		public RoundRectImageView coverImage;
		public RoundRectImageView badgeImage;
		public ImageView onlineIcon;
		public ImageView likeButton;
		public TextView workText;
		public TextView ageText;
		public TextView countryText;

		public ItemHolder(View itemView) {
			super(itemView);
			coverImage = itemView.findViewById(R.id.img_cover);
			onlineIcon = itemView.findViewById(R.id.img_online);
			badgeImage = itemView.findViewById(R.id.img_gps);
			likeButton = itemView.findViewById(R.id.img_fav);
			workText = itemView.findViewById(R.id.txt_work);
			ageText = itemView.findViewById(R.id.txt_age);
			countryText = itemView.findViewById(R.id.txt_dis);;
		}
	}

	/**
	 * position is the row index at bind time, and code is one of the two action codes above.
	 */
	public interface OnItemActionListener {
		void onItemAction(int position, int code);
	}
}
