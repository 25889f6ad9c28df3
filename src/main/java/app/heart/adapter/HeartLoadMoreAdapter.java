/*
 * Shows MyHeartModel entries as profile cards in a RecyclerView, with an optional footer row after
 * the last entry. setData and setDataWithNoMore set the list and the noMore flag. noMore, mode and
 * isLast drive getItemCount, which decides whether a footer row exists, while getItemViewType
 * marks position models.size() as the footer. Content rows show work, age, country, online state
 * and a cover image, and report taps to the OnPositionClickListener by position. Binding the
 * footer reports -1 to the same listener.
 */
package app.heart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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

public class HeartLoadMoreAdapter extends RecyclerView.Adapter {

	public Context context;
	public int footerViewType = 0x6e;
	public int itemViewType = 0x6f;
	public LayoutInflater inflater;
	public List<MyHeartModel> models = new ArrayList<>();

	public boolean noMore = false;
	/**
	 * Fixed at construction. In mode 1 it removes the footer unless noMore is set, and it switches
	 * covers from blurred to plain.
	 */
	public boolean isLast;
	public int mode;
	public OnPositionClickListener listener;

	public RequestOptions roundOptions;
	public RequestOptions defaultOptions;

	public HeartLoadMoreAdapter(Context context, int mode, boolean isLast) {
		this.context = context;
		this.mode = mode;
		this.inflater = LayoutInflater.from(context);
		this.isLast = isLast;
		// Built once and shared by every mode-1 bind. It only blurs (radius 15, sampling 3) and
		// sets no placeholder or error image.
		roundOptions = RequestOptions.bitmapTransform(new BlurTransformation(15, 3));
		defaultOptions = new RequestOptions()
				.placeholder(R.drawable.default_image)
				.fallback(R.drawable.default_image)
				.error(R.drawable.default_image);
	}

	@Override
	public int getItemViewType(int position) {
		// This only marks position models.size() as the footer; getItemCount decides whether that
		// position exists. For example, mode 0 with 12 models and noMore false gives 12 rows, so
		// the footer type is never asked for.
		if (models.size() == 0) {
			return itemViewType;
		}
		if (mode == 1) {
			if (noMore) {
				if (position == models.size()) {
					return footerViewType;
				} else {
					return itemViewType;
				}
			} else {
				if (position == models.size()) {
					return footerViewType;
				} else {
					return itemViewType;
				}
			}
		} else {
			if (noMore) {
				if (position == models.size()) {
					return footerViewType;
				} else {
					return itemViewType;
				}
			} else {
				if (models.size() < 10) {
					if (position == models.size()) {
						return footerViewType;
					} else {
						return itemViewType;
					}
				} else {
					return itemViewType;
				}
			}
		}
	}

	@Override
	public int getItemCount() {
		// An empty list shows no footer, even with noMore true. In mode 1 without noMore, isLast
		// hides the footer, fewer than 6 models hide it, and 6 or more add it, so 7 models give 8
		// rows. Other modes add a footer when noMore is set or when fewer than 10 models are
		// loaded, so 4 models give 5 rows.
		if (models.size() == 0) {
			return 0;
		}
		if (mode == 1) {
			if (noMore) {
				return models.size() + 1;
			} else {
				if (isLast) {
					return models.size();
				} else {
					if (models.size() != 0) {
						if (models.size() < 6) {
							return models.size();
						} else {
							return models.size() + 1;
						}
					} else {
						return 0;
					}
				}
			}
		} else {
			if (noMore) {
				return models.size() + 1;
			} else {
				if (models.size() < 10) {
					return models.size() + 1;
				} else {
					return models.size();
				}
			}
		}
	}

	public void setOnclick(OnPositionClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		if (holder instanceof ContentHolder) {
			ContentHolder contentHolder = (ContentHolder) holder;
			MyHeartModel model = models.get(position);

			// Runs on every bind so that a recycled holder moving away from the top two positions
			// gets its margin reset.
			applyTopMargin(position, contentHolder);
			//work
			if (!StringUtils.isEmpty(model.getWork())) {
				contentHolder.workText.setVisibility(View.VISIBLE);
				contentHolder.workText.setText("" + model.getWork());
			} else {
				contentHolder.workText.setVisibility(View.GONE);
			}

			//age
			if (!StringUtils.isEmpty(model.getAge())) {
				contentHolder.ageText.setVisibility(View.VISIBLE);
				contentHolder.ageText.setText(model.getAge() + context.getResources().getString(R.string.age_desc));
			} else {
				contentHolder.ageText.setVisibility(View.GONE);
			}
			//country
			if (!StringUtils.isEmpty(model.getCountry())) {
				contentHolder.countryText.setVisibility(View.VISIBLE);
				contentHolder.countryText.setText("" + model.getCountry());
			} else {
				contentHolder.countryText.setVisibility(View.GONE);
			}

			//online
			if (model.getOnline().equals("1")) {
				contentHolder.onlineIcon.setImageResource(R.drawable.online);
			} else {
				contentHolder.onlineIcon.setImageResource(R.drawable.offline);
			}

			// Mode 1 blurs the cover or avatar and shows the badge, unless isLast. Then
			// the default placeholder options apply and the badge is hidden.
			if (mode == 1) {
				Glide.with(context)
						.asBitmap()
						.load(StringUtils.isEmpty(model.getCover()) ? model.getAvatar() : model.getCover())
						.apply(isLast ? defaultOptions : roundOptions)
						.into(contentHolder.coverImage);

				contentHolder.badgeImage.setVisibility(isLast ? View.GONE : View.VISIBLE);
			} else {
				if (StringUtils.isEmpty(model.getCover())) {
					contentHolder.badgeImage.setVisibility(View.GONE);
					Glide.with(context)
							.asBitmap()
							.load(model.getAvatar())
							.apply(defaultOptions)
							.into(contentHolder.coverImage);
				} else {
					contentHolder.badgeImage.setVisibility(View.GONE);
					Glide.with(context)
							.asBitmap()
							.load(model.getCover())
							.apply(defaultOptions)
							.into(contentHolder.coverImage);
				}
			}
			// The listener is read at click time, so one set by setOnclick after binding still
			// gets taps. The position reported is the one captured at bind.
			contentHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onItemClick(position);
					}
				}
			});
		} else {
			// Any holder that is not a ContentHolder is treated as the footer. Without noMore,
			// only mode 1 shows the load-more tip, and other modes show the no-more tip either
			// way.
			FooterHolder footerHolder = (FooterHolder) holder;
			if (noMore) {
				footerHolder.footerText.setText(context.getResources().getString(R.string.load_no_more_tip));
			} else {
				if (mode == 1) {
					footerHolder.footerText.setText(context.getResources().getString(R.string.load_more_tip));
				} else {
					footerHolder.footerText.setText(context.getResources().getString(R.string.load_no_more_tip));
				}
			}
			// Fires each time the footer is bound, including when it scrolls back into view, so
			// the listener must tell -1 apart from a real row index.
			if (listener != null) {
				listener.onItemClick(-1);
			}
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		if (i == footerViewType) {
			View view = inflater.inflate(R.layout.heart_load_more_list_footer, null);
			return new FooterHolder(view);
		}
		View view = inflater.inflate(R.layout.my_heart_load_more_list_item, null);
		return new ContentHolder(view);
	}

	/**
	 * Returns true for position models.size() whenever footerViewType is nonzero, whether or not
	 * getItemCount includes that row.
	 */
	public boolean isFooterPosition(int position) {
		if (footerViewType == 0) {
			return false;
		}

		return position == models.size();
	}

	public void applyTopMargin(int position, ContentHolder holder) {
		// The cast requires itemLayout to sit directly in a LinearLayout. Positions 0 and 1 get a
		// 25 dp top margin, and every later position gets zero.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.itemLayout.getLayoutParams();
		if (position < 2) {
			params.topMargin = StringUtils.dpToPx(context, 25.0F);
			holder.itemLayout.setLayoutParams(params);
		} else {
			params.topMargin = 0;
			holder.itemLayout.setLayoutParams(params);
		}
	}

	public void setData(List<MyHeartModel> models) {
		// Clearing noMore leaves the footer to depend only on mode, isLast and list size. Null
		// becomes an empty list, and a non-null list is stored as is, not copied.
		noMore = false;
		this.models = models;
		if (models == null) {
			this.models = new ArrayList<>();
		}
		notifyDataSetChanged();
	}

	/**
	 * Works like setData but takes noMore from the caller. Passing true adds a footer with the
	 * no-more tip to any non-empty list.
	 */
	public void setDataWithNoMore(List<MyHeartModel> models, boolean loadNoMore) {
		this.models = models;
		this.noMore = loadNoMore;
		if (models == null) {
			this.models = new ArrayList<>();
		}
		notifyDataSetChanged();
	}

	public interface OnPositionClickListener {
		void onItemClick(int position);
	}

	public class ContentHolder extends RecyclerView.ViewHolder {
		public RoundRectImageView coverImage;
		public RoundRectImageView badgeImage;
		public final RelativeLayout itemLayout;
		public final ImageView onlineIcon;
		public final TextView workText;
		public final TextView ageText;
		public final TextView countryText;

		public ContentHolder(View itemView) {
			super(itemView);
			coverImage = itemView.findViewById(R.id.img_cover);
			badgeImage = itemView.findViewById(R.id.img_gps);
			ProgressBar progressBar = itemView.findViewById(R.id.progress_slow);
			onlineIcon = itemView.findViewById(R.id.img_online);
			workText = itemView.findViewById(R.id.txt_work);
			ageText = itemView.findViewById(R.id.txt_age);
			countryText = itemView.findViewById(R.id.txt_dis);
			itemLayout = itemView.findViewById(R.id.my_heart_item_layout);
		}
	}

	public class FooterHolder extends RecyclerView.ViewHolder {
		public TextView footerText;

		public FooterHolder(View itemView) {
			super(itemView);
			footerText = itemView.findViewById(R.id.txt_footer);
		}
	}
}
