/*
 * Binds a list of FeedItem rows to swipeable row views, choosing a text, image-link or card layout
 * from each item's type and parsing the item's JSON content into those views. Clicks, long clicks
 * and menu-button presses are forwarded to an ItemActionListener with the row position; most plain
 * clicks are dropped when they only close an open swipe menu, which is tracked in openedView
 * through the SlidingButtonListener callbacks. Edit-mode selection lives in selectedItems keyed by
 * the item id as a string, and each change calls notifyDataSetChanged so getView redraws the
 * checkboxes. Text rows turn pairs of marker characters into clickable name links.
 */
package app.dialog2;

import android.content.Context;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dev.baseClass.LzBaseAdapter;
import com.dev.customv.view.CustomRoundAngleImageView;
import com.dev.customv.view.RoundImageView;
import com.dev.recycle.sliding.SlidingButtonView;
import com.dev.tools.TextViewUtils;
import com.toolkit.toolkit.json.CommonConvert;

import app.chat.ChatMessageHelper;
import app.util.display.ScreenUtils;
import app.util.LogUtil;
import app.common.util.StringUtils;
import lib.json.JsonArrayWrapper;
import lib.json.JsonObjectWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;

public class SlideMenuAdapter extends LzBaseAdapter implements SlidingButtonView.SlidingButtonListener{
    /**
     * Ids added by markChecked map to true; markChecked and clearCheckedStates are the only
     * methods here that touch this map.
     */
    public Map<String,Boolean> checkedIds;
    /**
     * 是否编辑模式
     */
    public boolean editMode = false;
    /**
     * items数据集合
     */
    public ArrayList<FeedItem> items;
    /**
     * 列表项操作监听
     */
    public ItemActionListener listener;
    /**
     * Edit-mode selection keyed by String.valueOf(item id); a present key means that row's
     * checkbox is drawn checked. Items with equal ids share one entry.
     */
    public Map<String,FeedItem> selectedItems;
    /**
     * 当前已经打开的SlidingButtonView
     */
    public SlidingButtonView openedView = null;
    /**
     * Glide options for image-link pictures, built once in the constructor and reused on every
     * bind.
     */
    public RequestOptions imageOptions;
    public RequestOptions avatarOptions;
    /**
     * Extra top margin for the first row's time label only; the constructor sets it to 16dp
     * converted to pixels.
     */
    public int topMargin = 0;
    /**
     * A link span in the displayed text: start is inclusive and end exclusive, since both go to
     * substring and setSpan. Name is matched against the spanned text on tap, and url is what
     * onLinkClick receives. Entries built from JSON fill only name and url; those from
     * findLinkRanges fill only start and end.
     */
    public class LinkRange {
        public int start;
        public int end;
        public String name;
        public String url;
    }

    /**
     * Reuses the ViewHolder stored as a recycled view's tag, then resets each per-row property,
     * because a recycled view still carries the previous row's margin, checkbox state, listeners
     * and layout visibility.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.slide_menu_item, null);
            viewHolder = new ViewHolder(convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Each bind re-registers this adapter so onDownOrMove and onMenuIsOpen can track which
        // row's menu is open.
        viewHolder.slidingButton.setSlidingButtonListener(this);
        viewHolder.slidingButton.setMove(false);

        int width = ScreenUtils.getScreenWidth(context);
        // Content is sized to the full screen width.
        viewHolder.contentContainer.getLayoutParams().width = width;

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)viewHolder.timeText.getLayoutParams();
        // Only position 0 gets topMargin; other rows are reset to 0 because a recycled first-row
        // view may still carry it.
        if (position == 0) {
            layoutParams.topMargin = topMargin;
        } else {
            layoutParams.topMargin = 0;
        }
        viewHolder.timeText.setLayoutParams(layoutParams);

        final FeedItem item = items.get(position);
        if (editMode) {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            // Checked state is set in both branches so a recycled checkbox never keeps another
            // row's state.
            if (isSelected(String.valueOf(item.getId()))) {
                viewHolder.checkBox.setChecked(true);
            } else {
                viewHolder.checkBox.setChecked(false);
            }
            viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closes any open swipe menu, then reports the position; the adapter itself
                    // does not change the selection here.
                    if (listener != null) {
                        closeMenuIfOpen();
                        listener.onCheckClick(position);
                    }
                }
            });
        } else {
            viewHolder.checkBox.setVisibility(View.GONE);
        }

        // The long time is turned into a decimal string before formatting.
        setFormattedText(viewHolder.timeText, position, item.getTime() + "");
        // Type shows exactly one of the three layouts and hides the other two; other types change
        // no visibility and bind nothing.
        switch (item.getType()) {
            case 1:
                viewHolder.textLayout.setVisibility(View.VISIBLE);
                viewHolder.linkLayout.setVisibility(View.GONE);
                viewHolder.cardLayout.setVisibility(View.GONE);
                bindTextItem(viewHolder, item, position, item.getContent());
                break;
            case 2:
                viewHolder.textLayout.setVisibility(View.GONE);
                viewHolder.linkLayout.setVisibility(View.VISIBLE);
                viewHolder.cardLayout.setVisibility(View.GONE);
                bindImageItem(viewHolder, item, position, item.getContent());
                break;
            case 10:
                /**名片 */
                viewHolder.textLayout.setVisibility(View.GONE);
                viewHolder.linkLayout.setVisibility(View.GONE);
                viewHolder.cardLayout.setVisibility(View.VISIBLE);
                bindCardItem(viewHolder, position, item.getContent());
                break;
            default:
                break;
        }

        return convertView;
    }

    /**
     * 列表项操作监听器
     */
    public interface ItemActionListener {

        /**
         * 编辑checkbox
         * @param select 若全部选择完了，返回1，否则返回0
         */
        void onSelectAllChanged(int select);

        /**
         * 点击名片卡片
         * @param card 名片数据
         */
        void onCardClick(String card, ViewHolder holder, int position);

        /**
         * 点击checkbox
         * @param position
         */
        void onCheckClick(int position);

        /**
         * 点击文本连接
         * @param url
         * @param holder
         * @param position
         */
        void onLinkClick(String url, ViewHolder holder, int position);

        /**
         * 长按view
         * @param position
         * @param view
         */
        void onItemLongClick(int position, View view);

        /**
         * 点击图片链接
         * @param json 图片消息数据
         * @param holder
         * @param position
         */
        void onImageLinkClick(String json, ViewHolder holder, int position);
    }

    /**
     * ViewHolder
     */
    public class ViewHolder {
        public ImageView menuButton; public ViewGroup contentContainer;

        public CheckBox checkBox;
        public CustomRoundAngleImageView imageView;
        public ImageView vipIcon;
        public TextView descriptionText;
        public LinearLayout linkLayout, textLayout;
        public RelativeLayout cardLayout;
        public RoundImageView avatarView;
        public SlidingButtonView slidingButton;

        public TextView timeText;
        public TextView titleText, contentText, headlineText;
        public TextView nameText, idText;

        /**
         * Looks up child views once per inflated row so reuse through getView skips findViewById.
         */
        public ViewHolder(View view) {
            this.contentContainer = view.findViewById(R.id.view_content);
            this.slidingButton = view.findViewById(R.id.slidingbtn);

            ImageView actionIcon = view.findViewById(R.id.iv_msg_record_icon);
            this.menuButton = view.findViewById(R.id.msg_menu_button);

            this.checkBox = view.findViewById(R.id.msg_checkbox);
            this.timeText = view.findViewById(R.id.text_date);
            this.textLayout = view.findViewById(R.id.layout_text_item);
            this.titleText = view.findViewById(R.id.tv_title);
            this.contentText = view.findViewById(R.id.tv_content);
            TextView tvApp = view.findViewById(R.id.tv_app);
            TextView tvTime = view.findViewById(R.id.tv_time);
            this.linkLayout =  view.findViewById(R.id.layout_link);
            this.imageView =  view.findViewById(R.id.info_image);
            this.descriptionText =  view.findViewById(R.id.info_text);
            this.headlineText =  view.findViewById(R.id.info_headline);
            TextView nativation_tv = view.findViewById(R.id.nativation_tv);
            this.cardLayout = view.findViewById(R.id.card_layout);
            LinearLayout cardInfoLayout = view.findViewById(R.id.card_info_layout);
            this.vipIcon = view.findViewById(R.id.iv_vip_level);
            LinearLayout cardInfoLayout2 = view.findViewById(R.id.card_info_layout_2);
            this.avatarView = view.findViewById(R.id.iv_avatar_img);
            this.nameText = view.findViewById(R.id.tv_user_name);
            this.idText =  view.findViewById(R.id.tv_user_id);

            // Stored as the tag so getView can get this holder back from a recycled convertView.
            view.setTag(this);
        }
    }

    /**
     * Builds the two Glide option sets, both caching everything on disk: images show default_image
     * while loading and zwtp on fallback or error, avatars show friend_default_avatar while
     * loading and default_head otherwise. Both selection maps start empty.
     */
    public SlideMenuAdapter(Context context) {
        super(context);
        RequestOptions options = new RequestOptions();
        RequestOptions imageRequest = options
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.default_image)
                .fallback(R.drawable.zwtp)
                .error(R.drawable.zwtp);
        this.imageOptions = imageRequest;
        options = new RequestOptions();
        RequestOptions avatarRequest = options
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.friend_default_avatar)
                .fallback(R.drawable.default_head)
                .error(R.drawable.default_head);
        this.avatarOptions = avatarRequest;
        this.checkedIds = new HashMap();
        this.selectedItems =  new HashMap();
        this.topMargin = StringUtils.dp2px(context, 16.0F);
    }

    /**
     * For each range from findLinkRanges, adds a click span, a no-underline span and a colour span
     * over [start, end) of text, then puts the text on contentText. On tap, the spanned substring
     * is compared with every name in ranges and onLinkClick gets the url of each match, unless the
     * tap only closed an open swipe menu. Example: text "see ab now" with target range {4,6} spans
     * "ab", and a JSON entry named ab supplies the url.
     */
    public void applyLinkSpans(final ViewHolder holder, final int position, final String text, final ArrayList<LinkRange> ranges, ArrayList<LinkRange> targetRanges, final int linkColor) {
        SpannableString spannable = new SpannableString(text);

        for(int i = 0; i < targetRanges.size(); ++i) {
            LinkRange range = targetRanges.get(i);
            final int start = range.start;
            final int end = range.end;
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String targetName = text.substring(start, end);

                    for(int j = 0; j < ranges.size(); ++j) {
                        LinkRange range = (LinkRange)ranges.get(j);
                        if (range.name.equals(targetName)) {
                            if (SlideMenuAdapter.this.listener != null && !SlideMenuAdapter.this.closeMenuIfOpen()) {
                                SlideMenuAdapter.this.listener.onLinkClick(range.url, holder, position);
                            }
                        }
                    }
                }
            };
            spannable.setSpan(new TextViewUtils.ListenerClickableSpan(listener), start, end, 33);
            spannable.setSpan(new TextViewUtils.NoUnderlineSpan(), start, end, 17);
            spannable.setSpan(new ForegroundColorSpan(linkColor), start, end, 33);
        }

        // LinkMovementMethod is what routes taps on the text to the ClickableSpan listeners.
        holder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
        holder.contentText.setText(spannable);
    }

    @Override
    public void onDownOrMove(SlidingButtonView slidingButtonView) {
        Log.i("TAG", "onDownOrMove    22");
        if (this.isMenuOpen() && this.openedView != slidingButtonView){
            Log.i("TAG", "关闭删除菜单111");
            this.closeMenu();
        }

    }

    /**
     * Parses the card JSON: top-level keys title, content, user and card, where user is itself a
     * JSON string holding id, avatar, name and vip. A JSONException from any key stops binding and
     * leaves the views with whatever they held, including a recycled row's previous card.
     */
    public void bindCardItem(final ViewHolder holder, final int position, String itemText) {
        try {
            JsonObjectWrapper jsonObject = new JsonObjectWrapper(itemText);
            String title = jsonObject.getString("title");
            String content = jsonObject.getString("content");
            String userJson = jsonObject.getString("user");
            JsonObjectWrapper cardJson = new JsonObjectWrapper(userJson);
            int userId = cardJson.getInt("id");
            final String avatarUrl = cardJson.getString("avatar");
            String nikeName = cardJson.getString("name");
            int vipLevel = cardJson.getInt("vip");

            holder.nameText.setText(nikeName);
            holder.idText.setText("ID:" + userId);
            Glide.with(app.getApplicationContext())
                    .asBitmap()
                    .load(avatarUrl)
                    .apply(this.avatarOptions)
                    .into(holder.avatarView);
            // Level 0 hides the icon; any other level shows person_year_card_black.
            if (vipLevel == 0) {
                holder.vipIcon.setVisibility(View.GONE);
            } else {
                if (vipLevel == 0) {
                    holder.vipIcon.setVisibility(View.VISIBLE);
                    holder.vipIcon.setImageResource(R.drawable.person_year_card);
                } else {
                    holder.vipIcon.setVisibility(View.VISIBLE);
                    holder.vipIcon.setImageResource(R.drawable.person_year_card_black);
                }
            }

            // The raw card JSON string is exactly what onCardClick receives.
            final String cardJson1 = jsonObject.getString("card");
            holder.cardLayout.setClickable(true);
            holder.cardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A click that only closes an open swipe menu is not forwarded.
                    if (SlideMenuAdapter.this.listener != null && !SlideMenuAdapter.this.closeMenuIfOpen()) {
                        SlideMenuAdapter.this.listener.onCardClick(cardJson1, holder, position);
                    }
                }
            });
            holder.cardLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (SlideMenuAdapter.this.listener != null) {
                        // Long click and the menu button both go to onItemLongClick, with nameText
                        // and cardLayout respectively as the reported view.
                        SlideMenuAdapter.this.listener.onItemLongClick(position, holder.nameText);
                    }
                    return true;
                }
            });

            // The menu button closes any open swipe menu but, unlike a plain click, still forwards
            // afterwards.
            holder.menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (SlideMenuAdapter.this.listener != null) {
                        SlideMenuAdapter.this.closeMenuIfOpen();
                        SlideMenuAdapter.this.listener.onItemLongClick(position,holder.cardLayout);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onMenuIsOpen(final View v) {
        // Records the row whose menu just opened; closeMenu later closes it through this
        // reference.
        this.openedView = (SlidingButtonView)v;
    }

    /**
     * Empties checkedIds without redrawing.
     */
    public void clearCheckedStates() {
        if (this.checkedIds != null) {
            this.checkedIds.clear();
        }
    }

    public void clearSelected() {
        if (this.selectedItems != null) {
            this.selectedItems.clear();
        }
    }

    /**
     * Returns true when it closed a menu, which click handlers use to drop the click that did the
     * closing.
     */
    public boolean closeMenuIfOpen() {
        if (this.isMenuOpen()) {
            this.closeMenu();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Clears the selection, reports 0 to onSelectAllChanged, then redraws so every checkbox
     * unchecks.
     */
    public void deselectAll() {
        this.clearSelected();
        if (this.listener != null) {
            this.listener.onSelectAllChanged(0);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // allSize is set by setItems from the list size; a value at or below zero gives an empty
        // list.
        return this.allSize <= 0 ? 0 : this.allSize;
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not follow an item when the list changes.
        return (long)position;
    }

    /**
     * Returns the field itself; changes made through it trigger no redraw.
     */
    public Map<String, FeedItem> getSelectedItems() {
        return this.selectedItems;
    }

    public boolean isSelected(String id) {
        // An id counts as selected when its key maps to a non-null item.
        return this.selectedItems.get(id) != null;
    }

    public void markChecked(String id) {
        if (this.checkedIds != null) {
            // Repeated ids just overwrite the same key before the redraw.
            this.checkedIds.put(id, true);
            this.notifyDataSetChanged();
        }

    }

    /**
     * Rebuilds the selection from items, reports 1 and redraws. Items sharing an id collapse into
     * one entry holding the last such item.
     */
    public void selectAll() {
        this.clearSelected();
        Iterator iterator = this.items.iterator();

        while(iterator.hasNext()) {
            FeedItem item = (FeedItem)iterator.next();
            this.selectedItems.put(String.valueOf(item.getId()), item);
        }

        if (this.listener != null) {
            this.listener.onSelectAllChanged(1);
        }
        this.notifyDataSetChanged();
    }

    public void setFormattedText(TextView textView, int position, String itemText) {
        // The time string goes through formatChatTime with 0 and true, then through
        // formatDateSeparators.
        String formatted = ChatMessageHelper.formatChatTime(itemText, 0, true);
        textView.setText(ChatMessageHelper.formatDateSeparators(context, formatted));
    }

    /**
     * Keeps the list and caches its size in allSize for getCount; changing the list afterwards
     * without calling setItems again leaves the count as it was.
     */
    public void setItems(ArrayList<FeedItem> items) {
        this.items = items;
        this.allSize = items.size();
        this.notifyDataSetChanged();
    }

    /**
     * The redraw shows or hides every checkbox.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        this.notifyDataSetChanged();
    }

    public void setListener(SlideMenuAdapter.ItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Adds or removes the item by id, then reports 1 when the selection size equals the list size,
     * else 0. Example: 3 items with 2 selected; toggling the third gives 3 == 3, so 1; toggling it
     * again gives 2, so 0.
     */
    public void toggleSelection(FeedItem item) {
        if (this.selectedItems.get(String.valueOf(item.getId())) != null) {
            this.selectedItems.remove(String.valueOf(item.getId()));
        } else {
            this.selectedItems.put(String.valueOf(item.getId()), item);
        }

        if (this.selectedItems.size() == this.items.size()) {
            if (this.listener != null) {
                this.listener.onSelectAllChanged(1);
            }
        } else if (this.listener != null) {
            this.listener.onSelectAllChanged(0);
        }

        this.notifyDataSetChanged();
    }

    /**
     * Reads image, title and content from the item JSON: image is loaded into imageView with
     * imageOptions, content fills descriptionText and title fills headlineText. Clicks pass the
     * whole raw JSON to onImageLinkClick. On JSONException the headline is cleared while the other
     * views keep what they had.
     */
    public void bindImageItem(final SlideMenuAdapter.ViewHolder holder, FeedItem item, final int position, final String itemText) {
        try {
            JsonObjectWrapper json = new JsonObjectWrapper(itemText);
            LogUtil.debug("dealImgJson===",json + "");
            CommonConvert convert = new CommonConvert(json);
            String image = convert.getString("image");
            String detail = convert.getString("title");
            String link = convert.getString("content");
            String linkText = convert.getString("link");
            String href = convert.getString("link_text");
            Glide.with(this.app.getApplicationContext())
                    .asBitmap().load(image).apply(this.imageOptions)
                    .into(holder.imageView);
            holder.descriptionText.setText(link);
            holder.headlineText.setText(detail);
            holder.linkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (SlideMenuAdapter.this.listener != null && !SlideMenuAdapter.this.closeMenuIfOpen()) {
                        SlideMenuAdapter.this.listener.onImageLinkClick(itemText, holder, position);
                    }
                }
            });
            holder.linkLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (SlideMenuAdapter.this.listener != null) {
                        SlideMenuAdapter.this.listener.onItemLongClick(position, holder.descriptionText);
                    }
                    return true;
                }
            });
            holder.menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (SlideMenuAdapter.this.listener != null) {
                        SlideMenuAdapter.this.closeMenuIfOpen();
                        SlideMenuAdapter.this.listener.onItemLongClick(position,holder.imageView);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            holder.headlineText.setText("");
        }
    }

    /**
     * Wires a text row: clicks on textLayout or contentText send url to onLinkClick, while long
     * clicks on either and the menu button go to onItemLongClick with contentText as the view.
     */
    public void bindClickListeners(final ViewHolder holder, final String url, final int position) {
        holder.textLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SlideMenuAdapter.this.listener != null && !SlideMenuAdapter.this.closeMenuIfOpen()) {
                    SlideMenuAdapter.this.listener.onLinkClick(url, holder, position);
                }
            }
        });
        holder.textLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (SlideMenuAdapter.this.listener != null) {
                    SlideMenuAdapter.this.listener.onItemLongClick(position, holder.contentText);
                }
                return true;
            }
        });
        holder.contentText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (SlideMenuAdapter.this.listener != null) {
                    SlideMenuAdapter.this.listener.onItemLongClick(position, holder.contentText);
                }
                return true;
            }
        });
        holder.contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SlideMenuAdapter.this.listener != null && !SlideMenuAdapter.this.closeMenuIfOpen()) {
                    SlideMenuAdapter.this.listener.onLinkClick(url, holder, position);
                }
            }
        });
        holder.menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SlideMenuAdapter.this.listener != null) {
                    SlideMenuAdapter.this.closeMenuIfOpen();
                    SlideMenuAdapter.this.listener.onItemLongClick(position, holder.contentText);
                }
            }
        });
    }

    /**
     * Reads the text already set on contentText, so bindTextItem must set content first. itemText
     * is a JSON array whose objects each give nickname and link, forming name and url pairs, plus
     * a delimiter; the last object's delimiter is replaced by & throughout the text. Empty
     * itemText adds no spans.
     */
    public void bindLinkText(final ViewHolder holder, final int position, String itemText) {
        String text = holder.contentText.getText().toString();
        if (!StringUtils.isEmpty(itemText)) {

            try {
                JsonArrayWrapper jsonArray = new JsonArrayWrapper(itemText);
                ArrayList<LinkRange> indexList = new ArrayList();

                String delimiter = "";
                for (int i = 0; i < jsonArray.length(); ++i) {
                    JsonObjectWrapper object = jsonArray.getObject(i);
                    CommonConvert convert = new CommonConvert(object);
                    delimiter = convert.getString("delimiter");
                    String nickname = convert.getString("nickname");
                    String link = convert.getString("link");
                    LinkRange linkRange = new LinkRange();
                    linkRange.name = nickname;
                    linkRange.url = link;
                    indexList.add(linkRange);
                }

                text = text.replace(delimiter, "&");
                ArrayList<LinkRange> targetRanges = new ArrayList();

                // Each pass finds the first remaining & pair, records its range and strips both
                // markers, so every recorded range indexes the final text. Example: "x&ab&y"
                // records {1,3} and becomes "xaby", where substring(1,3) is "ab". Spans are
                // applied once no pair is left; text holding 100 or more pairs ends the loop
                // without reaching that step.
                for(int i = 0; i < 100; ++i) {
                    int start = findLinkRanges(targetRanges, text);
                    if (start == -1) {
                        int color = this.context.getResources().getColor(R.color.grey_4a);
                        applyLinkSpans(holder, position, text, indexList, targetRanges, color);
                        break;
                    }

                    // 去掉已处理的一对 & 标记
                    text = text.substring(0, start + 1).replace("&", "") + text.substring(start + 1, text.length());
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads title, content, link and href from the item JSON; link is the url for whole-row clicks
     * and href is the JSON array of name links passed to bindLinkText. If parsing fails, whichever
     * of title and content were read before the failure are still shown and the rest stay empty.
     */
    public void bindTextItem(final ViewHolder holder, FeedItem item, final int position, String json) {
        String content = "";
        String title = "";
        String itemText = "";

        try {
            JsonObjectWrapper jsonObject = new JsonObjectWrapper(json);
            CommonConvert convert = new CommonConvert(jsonObject);
            content = convert.getString("content");
            title = convert.getString("title");
            String link = convert.getString("link");
            String linkText = convert.getString("link_text");
            itemText = convert.getString("href");

            holder.titleText.setText(title);
            this.bindClickListeners(holder, link, position);
            // Must come before bindLinkText, which reads this text back from contentText.
            holder.contentText.setText(content);
            this.bindLinkText(holder, position, itemText);
        } catch (JSONException e) {
            e.printStackTrace();
            holder.titleText.setText(title);
            holder.contentText.setText(content);
        }
    }

    /**
     * Expects openedView to be set; closeMenuIfOpen and onDownOrMove check isMenuOpen before
     * calling this.
     */
    public void closeMenu() {
        Log.i("TAG", "关闭菜单");
        this.openedView.closeMenu();
        this.openedView = null;
    }

    /**
     * 查找一对 & 标记，记录其间范围，返回第二个 & 的位置；找不到一对时返回 -1
     */
    public int findLinkRanges(ArrayList<LinkRange> ranges, String text) {
        // For "x&ab&y", the & at 1 opens and the & at 4 closes, so {1,3} is added and 4 returned.
        // End is i - 1 because the caller also removes the opening &, shifting the closing
        // position left by one.
        int openIndex = -1;

        for(int i = 0; i < text.length(); ++i) {
            char ch = text.charAt(i);
            if (ch == '&' && openIndex == -1) {
                openIndex = i;
            } else if (ch == '&') {
                LinkRange link = new LinkRange();
                link.start = openIndex;
                link.end = i - 1;
                ranges.add(link);
                return i;
            }
        }

        return -1;
    }

    public Boolean isMenuOpen() {
        // A menu counts as open exactly while openedView is non-null.
        if (this.openedView != null) {
            Log.i("asd", "删除菜单处于打开状态");
            return true;
        } else {
            Log.i("asd", "删除菜单处于关闭状态");
            return false;
        }
    }
}
