/*
 * Adapter state is set in two steps. The constructor loads the count templates, the image options
 * and a one-time coin balance, and setData supplies the list and listener before the list can be
 * drawn. For types 0 to 2, getView builds a fresh row on each call in two passes over the item's
 * type: the first picks the layout and holder, the second sets visibility, text and click handlers
 * from mode, level, id and countText. Count text goes through bindCount's templates and row images
 * through loadImage's Glide request and spinner. Image taps hand the same item list to ImManager
 * before opening the detail screen.
 */
package app.eltavo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dev.R;
import com.dev.baseClass.LzBaseAdapter;
import com.dev.baseClass.PhoneScaleUtils;
import com.dev.baseClass.RichsmileyApp;
import com.dev.customv.view.CustomRoundAngleImageView;
import com.view.im.EltaVo.EltaVoDetailsImageActivity;

import app.chat.ImManager;
import app.userconfig.UserConfigLoader;
import app.util.LogUtil;
import app.common.util.StringUtils;
import app.ui.ToastUtil;

import java.util.ArrayList;

/**
 * List adapter for EltaVoItem rows. The item's type picks one of three row layouts. Taps are
 * reported to ItemActionListener as an int action code; only the image tap on type 0, type 2 and
 * level 2 rows, and the level 1 toast, are handled here.
 */
public class EltaVoAdapter extends LzBaseAdapter {
    /**
     * Context for inflation, Glide, resource strings, toasts and starting the detail screen for a
     * result.
     */
    public Activity activity;
    /**
     * Points from the user config, read once in the constructor. Status rows with id -1 show this
     * value, so a later change in points only appears if this field is reassigned.
     */
    public int coinBalance;
    /**
     * Text with an "xxx" marker that bindCount replaces with the rank label when the label is
     * neither empty nor "0".
     */
    public String countTemplate;
    public String gainTemplate;
    /**
     * Backing list for getCount, getItem and getView. It is null until setData runs. Image taps
     * also hand this same list to ImManager.
     */
    public ArrayList<EltaVoItem> items;
    /**
     * Receiver for the int action codes. It is replaced on each setData call and may be null, in
     * which case the guarded taps do nothing.
     */
    public ItemActionListener listener;
    public LayoutInflater inflater;
    /**
     * Built once and applied to every loadImage call, so all row images share one caching and
     * placeholder policy.
     */
    public RequestOptions requestOptions;
    /**
     * Text with an "xxx" marker that bindCount fills with countText when the rank label is exactly
     * "0".
     */
    public String zeroCountTemplate;

    /**
     * The actionType values sent from getView are: 0 from buttons labelled qlkj_theme_usenow, 1
     * from the extra row, 2 from level -1 rows, 10 from the status row with id -1, 11 from renew
     * buttons, and 20 from level 2 rows with no countText.
     */
    public interface ItemActionListener {
        void onItemAction(EltaVoItem item, int actionType);
    }

    public EltaVoAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        RichsmileyApp.getInstance();
        // Uses the same drawable for placeholder, fallback and error, so a row looks the same
        // while loading, when the model is null and when loading fails. DiskCacheStrategy.ALL
        // caches both the source data and the decoded result.
        this.requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.bank_card_default)
                .fallback(R.drawable.bank_card_default)
                .error(R.drawable.bank_card_default);
        // The three templates are read from resources once here and are not reloaded if the
        // configuration changes later.
        this.countTemplate = activity.getResources().getString(R.string.qlkj_theme_timeend);
        this.zeroCountTemplate = activity.getResources().getString(R.string.qlkj_theme_hourend);
        this.gainTemplate = activity.getResources().getString(R.string.qlkj_theme_coins);
        this.coinBalance = UserConfigLoader.getInstance(activity).getUserConfig().getPoints();
    }

    /**
     * The request URL is prefix plus path joined as strings, with no separator added. getView
     * passes the item's count as the prefix and its imageUrl as the path. The spinner is shown
     * first and hidden by either listener callback, so it disappears on success and on failure.
     */
    public void loadImage(String prefix, String path, CustomRoundAngleImageView imageView, ProgressBar progressBar) {
        progressBar.setVisibility(View.VISIBLE);
        Glide.with(this.activity)
                .asBitmap()
                .load(prefix + path)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        // Returning false leaves Glide to put the bitmap into the image view as
                        // usual; the listener only hides the spinner.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException glideException, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        // Returning false lets Glide go on and show the error drawable from
                        // requestOptions.
                        return false;
                    }
                })
                .apply(this.requestOptions)
                .into(imageView);
    }

    /**
     * Must run before the list is drawn, because getCount reads items directly. The position
     * argument is not used.
     */
    public void setData(ItemActionListener listener, ArrayList<EltaVoItem> items, int position) {
        this.listener = listener;
        this.items = items;
        // A null list is replaced by an empty one, so getCount returns 0 instead of failing.
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        // Makes the attached list view call getCount and getView again with the new data.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Throws NullPointerException if setData has not run yet, since items starts out null.
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes when items before it are added or
        // removed.
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final EltaVoItem item = (EltaVoItem) this.items.get(position);
        View view = convertView;
        TextHolder textHolder = null;
        StatusHolder statusHolder = null;
        ImageHolder imageHolder = null;
        // Inflating with a null parent gives the row no layout params from the list. Each holder
        // constructor then sets the container's height itself through applyItemHeight.
        switch (item.getType()) {
            case 0:
                view = this.inflater.inflate(R.layout.item_eltavo_text, null);
                textHolder = new TextHolder(view);
                break;
            case 1:
                view = this.inflater.inflate(R.layout.item_eltavo_status, null);
                statusHolder = new StatusHolder(view);
                break;
            case 2:
                view = this.inflater.inflate(R.layout.item_eltavo_image, null);
                imageHolder = new ImageHolder(view);
                break;
        }
        // Only the holder created for the item's type is non-null, so each case below reads just
        // that holder.
        switch (item.getType()) {
            case 0:
                // The item's count field is the URL prefix and imageUrl is the path; see
                // loadImage.
                loadImage(item.getCount(), item.getImageUrl(), textHolder.image, textHolder.progressBar);
                textHolder.titleText.setText(item.getTheme().trim());
                int mode = item.getMode();
                // Mode 0 shows the extra row with the point count and hides the badge, the action
                // row and the button. Any other mode hides the extra row and shows the action
                // button.
                if (mode == 0) {
                    textHolder.extraRow.setVisibility(View.VISIBLE);
                    this.gainTemplate = this.gainTemplate.replace("xxx", "" + item.getPointCount());
                    textHolder.countText.setText("" + item.getPointCount());
                    textHolder.badge.setVisibility(View.GONE);
                    textHolder.actionRow.setVisibility(View.GONE);
                    textHolder.actionButton.setVisibility(View.GONE);
                } else if (mode == 1) {
                    textHolder.badge.setVisibility(View.VISIBLE);
                    textHolder.actionRow.setVisibility(View.VISIBLE);
                    // Picks the detail text: an empty countText gives a blank line, "0" gives the
                    // qlkj_theme_endtime string, and any other number goes through bindCount.
                    // Example: countText "5" with rankLabel "0" fills zeroCountTemplate with "5".
                    // countText must parse as an int, otherwise parseInt throws
                    // NumberFormatException.
                    if (StringUtils.isEmpty(item.getCountText())) {
                        textHolder.detailText.setText("");
                    } else if (Integer.parseInt(item.getCountText()) == 0) {
                        textHolder.detailText.setText(this.activity.getResources().getString(R.string.qlkj_theme_endtime));
                    } else {
                        bindCount(textHolder.detailText, item.getRankLabel(), item.getCountText());
                    }
                    textHolder.extraRow.setVisibility(View.GONE);
                    textHolder.actionButton.setVisibility(View.VISIBLE);
                    textHolder.actionButton.setText(R.string.qlkj_theme_renew);
                    textHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (EltaVoAdapter.this.listener != null) {
                                EltaVoAdapter.this.listener.onItemAction(item, 11);
                            }
                        }
                    });
                } else {
                    textHolder.badge.setVisibility(View.GONE);
                    textHolder.actionRow.setVisibility(View.VISIBLE);
                    if (StringUtils.isEmpty(item.getCountText())) {
                        textHolder.detailText.setText("");
                    } else if (Integer.parseInt(item.getCountText()) == 0) {
                        textHolder.detailText.setText(this.activity.getResources().getString(R.string.qlkj_theme_endtime));
                    } else {
                        bindCount(textHolder.detailText, item.getRankLabel(), item.getCountText());
                    }
                    textHolder.extraRow.setVisibility(View.GONE);
                    textHolder.actionButton.setVisibility(View.VISIBLE);
                    textHolder.actionButton.setText(R.string.qlkj_theme_usenow);
                    textHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (EltaVoAdapter.this.listener != null) {
                                EltaVoAdapter.this.listener.onItemAction(item, 0);
                            }
                        }
                    });
                }
                // The handler is set in every mode, but the extra row is visible only in mode 0,
                // so action 1 can only come from mode 0 rows.
                textHolder.extraRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (EltaVoAdapter.this.listener != null) {
                            EltaVoAdapter.this.listener.onItemAction(item, 1);
                        }
                    }
                });
                // Opens the detail screen for this row's image.
                textHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The whole current list is handed to ImManager before the screen starts.
                        ImManager.getInstance().setSessions(EltaVoAdapter.this.items);
                        Intent intent = new Intent();
                        intent.setClass(EltaVoAdapter.this.activity, EltaVoDetailsImageActivity.class);
                        intent.putExtra("theme", item.getTheme().trim());
                        intent.putExtra("style", "3");
                        intent.putExtra("image", item.getImageUrl());
                        // Extras are all strings: the numeric id is turned into text here, and
                        // style and to are fixed values.
                        intent.putExtra("id", "" + item.getId());
                        intent.putExtra("to", "0");
                        // Request code 10018 routes the result back to this activity's
                        // onActivityResult.
                        EltaVoAdapter.this.activity.startActivityForResult(intent, 10018);
                        // Must run right after startActivityForResult so that it applies to this
                        // transition.
                        EltaVoAdapter.this.activity.overridePendingTransition(R.anim.dialog_push_up_in, R.anim.dialog_stay);
                    }
                });
                break;
            // Type 1 rows split first on id: -1 gives the coin balance row, and any other id is
            // driven by level.
            case 1:
                // Shows coinBalance in statusLayout instead of an image, hides the action row and
                // button, and makes the whole container report action 10.
                if (item.getId() == -1) {
                    statusHolder.titleText.setText(item.getTheme().trim());
                    statusHolder.actionRow.setVisibility(View.GONE);
                    statusHolder.extraRow.setVisibility(View.VISIBLE);
                    statusHolder.countText.setText("" + this.coinBalance);
                    statusHolder.badge.setVisibility(View.GONE);
                    statusHolder.actionButton.setVisibility(View.GONE);
                    statusHolder.statusLayout.setVisibility(View.VISIBLE);
                    statusHolder.image.setVisibility(View.GONE);
                    statusHolder.container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (EltaVoAdapter.this.listener != null) {
                                EltaVoAdapter.this.listener.onItemAction(item, 10);
                            }
                        }
                    });
                } else {
                    // Hides statusLayout and loads the image. The widgets set below depend on
                    // level, and levels other than 1, -1 and 2 keep the visibility they had when
                    // inflated and get no click handlers.
                    statusHolder.titleText.setText(item.getTheme().trim());
                    statusHolder.statusLayout.setVisibility(View.GONE);
                    statusHolder.image.setVisibility(View.VISIBLE);
                    loadImage(item.getCount(), item.getImageUrl(), statusHolder.image, statusHolder.progressBar);
                    int level = item.getLevel();
                    // Level 1 shows the title in a fixed colour with no button. INVISIBLE keeps
                    // the extra row's space in the layout, unlike GONE in the other branches. An
                    // image tap only shows the title as a toast.
                    if (level == 1) {
                        statusHolder.badge.setVisibility(View.GONE);
                        statusHolder.extraRow.setVisibility(View.INVISIBLE);
                        statusHolder.actionRow.setVisibility(View.VISIBLE);
                        statusHolder.priceText.setText(item.getTitle());
                        statusHolder.priceText.setTextColor(Color.parseColor("#FFBF17"));
                        statusHolder.actionButton.setVisibility(View.GONE);
                        statusHolder.actionButton.setBackgroundResource(R.drawable.eltavo_action_btn_bg);
                        statusHolder.image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ToastUtil.showBottom(EltaVoAdapter.this.activity, "" + item.getTitle(), 1);
                            }
                        });
                    } else if (level == -1) {
                        statusHolder.badge.setVisibility(View.GONE);
                        statusHolder.extraRow.setVisibility(View.GONE);
                        statusHolder.actionRow.setVisibility(View.VISIBLE);
                        statusHolder.priceText.setText(item.getTitle());
                        statusHolder.priceText.setTextColor(Color.parseColor("#F61111"));
                        statusHolder.actionButton.setVisibility(View.VISIBLE);
                        statusHolder.priceText.setText(item.getTitle());
                        statusHolder.actionButton.setBackgroundResource(R.drawable.eltavo_action_btn_bg);
                        statusHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EltaVoAdapter.this.listener.onItemAction(item, 2);
                            }
                        });
                        statusHolder.image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EltaVoAdapter.this.listener.onItemAction(item, 2);
                            }
                        });
                    } else if (level == 2) {
                        // Reuses the mode variable declared in case 0; in this case it only ever
                        // holds the value read here.
                        mode = item.getMode();
                        // Mode -1 shows the count text, using the same empty, "0" and bindCount
                        // rules as type 0 rows, and a qlkj_theme_usenow button that reports 0.
                        if (mode == -1) {
                            statusHolder.badge.setVisibility(View.GONE);
                            statusHolder.extraRow.setVisibility(View.GONE);
                            statusHolder.actionRow.setVisibility(View.VISIBLE);
                            if (StringUtils.isEmpty(item.getCountText())) {
                                statusHolder.priceText.setText("");
                            } else if (Integer.parseInt(item.getCountText()) == 0) {
                                statusHolder.priceText.setText(this.activity.getResources().getString(R.string.qlkj_theme_endtime));
                            } else {
                                bindCount(statusHolder.priceText, item.getRankLabel(), item.getCountText());
                            }
                            statusHolder.actionButton.setVisibility(View.VISIBLE);
                            statusHolder.actionButton.setText(R.string.qlkj_theme_usenow);
                            statusHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (EltaVoAdapter.this.listener != null) {
                                        EltaVoAdapter.this.listener.onItemAction(item, 0);
                                    }
                                }
                            });
                        } else if (mode == 1) {
                            statusHolder.badge.setVisibility(View.VISIBLE);
                            statusHolder.extraRow.setVisibility(View.GONE);
                            statusHolder.actionRow.setVisibility(View.VISIBLE);
                            if (StringUtils.isEmpty(item.getCountText())) {
                                statusHolder.priceText.setText("");
                            } else if (Integer.parseInt(item.getCountText()) == 0) {
                                statusHolder.priceText.setText(this.activity.getResources().getString(R.string.qlkj_theme_endtime));
                            } else {
                                bindCount(statusHolder.priceText, item.getRankLabel(), item.getCountText());
                            }
                            statusHolder.actionButton.setVisibility(View.VISIBLE);
                            statusHolder.actionButton.setText(R.string.qlkj_theme_renew);
                            statusHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (EltaVoAdapter.this.listener != null) {
                                        EltaVoAdapter.this.listener.onItemAction(item, 11);
                                    }
                                }
                            });
                        } else {
                            statusHolder.badge.setVisibility(View.GONE);
                            LogUtil.log("sssss", item.getTheme() + "=======" + item.getCountText());
                            // With no countText the action row is hidden and the still-visible
                            // button reports 20. With countText the row shows the end-time or
                            // bindCount text and the button reports 0.
                            if (StringUtils.isEmpty(item.getCountText())) {
                                statusHolder.actionRow.setVisibility(View.GONE);
                                statusHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (EltaVoAdapter.this.listener != null) {
                                            EltaVoAdapter.this.listener.onItemAction(item, 20);
                                        }
                                    }
                                });
                            } else {
                                statusHolder.actionRow.setVisibility(View.VISIBLE);
                                if (Integer.parseInt(item.getCountText()) == 0) {
                                    statusHolder.priceText.setText(this.activity.getResources().getString(R.string.qlkj_theme_endtime));
                                } else {
                                    bindCount(statusHolder.priceText, item.getRankLabel(), item.getCountText());
                                }
                                statusHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (EltaVoAdapter.this.listener != null) {
                                            EltaVoAdapter.this.listener.onItemAction(item, 0);
                                        }
                                    }
                                });
                            }
                            statusHolder.extraRow.setVisibility(View.GONE);
                            statusHolder.actionButton.setVisibility(View.VISIBLE);
                            statusHolder.actionButton.setText(R.string.qlkj_theme_usenow);
                        }
                        statusHolder.image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ImManager.getInstance().setSessions(EltaVoAdapter.this.items);
                                Intent intent = new Intent();
                                intent.setClass(EltaVoAdapter.this.activity, EltaVoDetailsImageActivity.class);
                                intent.putExtra("theme", item.getTheme().trim());
                                intent.putExtra("style", "3");
                                intent.putExtra("image", item.getImageUrl());
                                intent.putExtra("id", "" + item.getId());
                                // Only level 2 status rows pass ownFlag, as a string; the type 0
                                // and type 2 image taps omit this extra.
                                intent.putExtra("isOwn", "" + item.getOwnFlag());
                                intent.putExtra("to", "0");
                                EltaVoAdapter.this.activity.startActivityForResult(intent, 10018);
                                EltaVoAdapter.this.activity.overridePendingTransition(R.anim.dialog_push_up_in, R.anim.dialog_stay);
                            }
                        });
                    }
                }
                break;
            // Type 2 rows follow the same mode rules as type 0, except for the detail text set
            // below.
            case 2:
                loadImage(item.getCount(), item.getImageUrl(), imageHolder.image, imageHolder.progressBar);
                imageHolder.titleText.setText(item.getTheme().trim());
                // Reuses the mode variable declared in case 0 and assigns it here before reading
                // it.
                mode = item.getMode();
                if (mode == 0) {
                    imageHolder.extraRow.setVisibility(View.VISIBLE);
                    this.gainTemplate = this.gainTemplate.replace("xxx", "" + item.getPointCount());
                    imageHolder.countText.setText("" + item.getPointCount());
                    imageHolder.badge.setVisibility(View.GONE);
                    imageHolder.actionRow.setVisibility(View.GONE);
                    imageHolder.actionButton.setVisibility(View.GONE);
                } else if (mode == 1) {
                    imageHolder.badge.setVisibility(View.VISIBLE);
                    imageHolder.actionRow.setVisibility(View.VISIBLE);
                    // Unlike type 0, countText is not checked for empty or "0" here, so bindCount
                    // alone decides the text from rankLabel. An empty rankLabel clears the text.
                    bindCount(imageHolder.detailText, item.getRankLabel(), item.getCountText());
                    imageHolder.extraRow.setVisibility(View.GONE);
                    imageHolder.actionButton.setVisibility(View.VISIBLE);
                    imageHolder.actionButton.setText(R.string.qlkj_theme_renew);
                    imageHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (EltaVoAdapter.this.listener != null) {
                                EltaVoAdapter.this.listener.onItemAction(item, 11);
                            }
                        }
                    });
                } else {
                    imageHolder.badge.setVisibility(View.GONE);
                    imageHolder.actionRow.setVisibility(View.VISIBLE);
                    bindCount(imageHolder.detailText, item.getRankLabel(), item.getCountText());
                    imageHolder.extraRow.setVisibility(View.GONE);
                    imageHolder.actionButton.setVisibility(View.VISIBLE);
                    imageHolder.actionButton.setText(R.string.qlkj_theme_usenow);
                    imageHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (EltaVoAdapter.this.listener != null) {
                                EltaVoAdapter.this.listener.onItemAction(item, 0);
                            }
                        }
                    });
                }
                // As in type 0, the extra row reports action 1 but is visible only in mode 0.
                imageHolder.extraRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (EltaVoAdapter.this.listener != null) {
                            EltaVoAdapter.this.listener.onItemAction(item, 1);
                        }
                    }
                });
                imageHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImManager.getInstance().setSessions(EltaVoAdapter.this.items);
                        Intent intent = new Intent();
                        intent.setClass(EltaVoAdapter.this.activity, EltaVoDetailsImageActivity.class);
                        intent.putExtra("theme", item.getTheme().trim());
                        intent.putExtra("style", "3");
                        intent.putExtra("image", item.getImageUrl());
                        intent.putExtra("id", "" + item.getId());
                        intent.putExtra("to", "0");
                        EltaVoAdapter.this.activity.startActivityForResult(intent, 10018);
                        EltaVoAdapter.this.activity.overridePendingTransition(R.anim.dialog_push_up_in, R.anim.dialog_stay);
                    }
                });
                break;
        }
        // For types 0 to 2 this is the newly inflated row, with its holder stored as its tag.
        return view;
    }

    /**
     * Sets the row container's height to PhoneScaleUtils' height for the base value 182 on this
     * device. The container's parent must be a RelativeLayout, because its layout params are cast
     * to RelativeLayout.LayoutParams.
     */
    public void applyItemHeight(RelativeLayout container) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
        params.height = PhoneScaleUtils.getInstance().getViewHeight(this.activity, 182);
        container.setLayoutParams(params);
    }

    /**
     * Picks the template from rankLabel: an empty label clears the text, "0" fills
     * zeroCountTemplate with countText, and anything else fills countTemplate with the label
     * itself, ignoring countText. Example: rankLabel "3" with a template "A xxx B" gives "A 3 B".
     * String.replace swaps every "xxx", so a template with two markers gets the value twice.
     */
    public void bindCount(TextView textView, String rankLabel, String countText) {
        if (StringUtils.isEmpty(rankLabel)) {
            textView.setText("");
        } else if (rankLabel.equals("0")) {
            textView.setText(this.zeroCountTemplate.replace("xxx", countText));
        } else {
            textView.setText(this.countTemplate.replace("xxx", rankLabel));
        }
    }

    /**
     * View lookups for item_eltavo_text rows. ImageHolder reads the same ids from
     * item_eltavo_image.
     */
    public class TextHolder {
        public ImageView badge;
        public TextView actionButton;
        public LinearLayout actionRow;
        public LinearLayout extraRow;
        public TextView countText;
        public TextView detailText;
        public RelativeLayout container;
        public CustomRoundAngleImageView image;
        public ProgressBar progressBar;
        public TextView titleText;

        /**
         * Finds the widgets by id, sizes the container, and stores itself as the row's tag.
         * getView uses the holder's fields straight away rather than reading the tag back.
         */
        public TextHolder(View view) {
            this.container = (RelativeLayout) view.findViewById(R.id.relative_eltavo_container);
            EltaVoAdapter.this.applyItemHeight(this.container);
            this.image = (CustomRoundAngleImageView) view.findViewById(R.id.iv_eltavo_image);
            this.progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
            this.badge = (ImageView) view.findViewById(R.id.iv_eltavo_mark);
            this.actionRow = (LinearLayout) view.findViewById(R.id.linear_eltavo_top1);
            this.detailText = (TextView) view.findViewById(R.id.tv_eltavo_detail);
            this.titleText = (TextView) view.findViewById(R.id.tv_eltavo_title);
            this.actionButton = (TextView) view.findViewById(R.id.btn_eltavo_eltavo);
            this.extraRow = (LinearLayout) view.findViewById(R.id.linear_eltavo_invisible1);
            this.countText = (TextView) view.findViewById(R.id.tv_eltavo_invisibleCount1);
            view.setTag(this);
        }
    }

    /**
     * View lookups for item_eltavo_status rows. priceText uses the same tv_eltavo_detail id that
     * the other holders call detailText, and statusLayout holds the coin balance shown for id -1
     * rows.
     */
    public class StatusHolder {
        public TextView actionButton;
        public LinearLayout actionRow;
        public ImageView badge;
        public TextView countText;
        public TextView priceText;
        public RelativeLayout container;
        public LinearLayout extraRow;
        public CustomRoundAngleImageView image;
        public ProgressBar progressBar;
        public RelativeLayout statusLayout;
        public TextView titleText;

        /**
         * Sizes the container the same way as the other holders. The animation view is looked up
         * but not kept in a field.
         */
        public StatusHolder(View view) {
            this.container = (RelativeLayout) view.findViewById(R.id.relative_eltavo_container);
            EltaVoAdapter.this.applyItemHeight(this.container);
            this.statusLayout = (RelativeLayout) view.findViewById(R.id.relative_eltavo_invisible);
            this.image = (CustomRoundAngleImageView) view.findViewById(R.id.iv_eltavo_image);
            this.badge = (ImageView) view.findViewById(R.id.iv_eltavo_mark);
            this.actionRow = (LinearLayout) view.findViewById(R.id.linear_eltavo_top1);
            this.priceText = (TextView) view.findViewById(R.id.tv_eltavo_detail);
            this.titleText = (TextView) view.findViewById(R.id.tv_eltavo_title);
            this.actionButton = (TextView) view.findViewById(R.id.btn_eltavo_eltavo);
            this.progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
            ImageView ivAnimation = (ImageView) view.findViewById(R.id.iv_invisible_animation);
            this.extraRow = (LinearLayout) view.findViewById(R.id.linear_eltavo_invisible1);
            this.countText = (TextView) view.findViewById(R.id.tv_eltavo_invisibleCount1);
            view.setTag(this);
        }
    }

    /**
     * Same ids and fields as TextHolder, read from the item_eltavo_image layout.
     */
    public class ImageHolder {
        public ImageView badge;
        public TextView actionButton;
        public LinearLayout actionRow;
        public LinearLayout extraRow;
        public TextView countText;
        public TextView detailText;
        public RelativeLayout container;
        public CustomRoundAngleImageView image;
        public ProgressBar progressBar;
        public TextView titleText;

        public ImageHolder(View view) {
            this.container = (RelativeLayout) view.findViewById(R.id.relative_eltavo_container);
            EltaVoAdapter.this.applyItemHeight(this.container);
            this.image = (CustomRoundAngleImageView) view.findViewById(R.id.iv_eltavo_image);
            this.progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
            this.badge = (ImageView) view.findViewById(R.id.iv_eltavo_mark);
            this.actionRow = (LinearLayout) view.findViewById(R.id.linear_eltavo_top1);
            this.detailText = (TextView) view.findViewById(R.id.tv_eltavo_detail);
            this.titleText = (TextView) view.findViewById(R.id.tv_eltavo_title);
            this.actionButton = (TextView) view.findViewById(R.id.btn_eltavo_eltavo);
            this.extraRow = (LinearLayout) view.findViewById(R.id.linear_eltavo_invisible1);
            this.countText = (TextView) view.findViewById(R.id.tv_eltavo_invisibleCount1);
            view.setTag(this);
        }
    }
}
