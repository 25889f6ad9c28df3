package app.chat.input;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dev.baseClass.RichsmileyApp;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;
import com.http.requstData.ajaxModel.LoadDataModel;
import com.view.im.KeyInputUtils.TextLink;

import app.util.LogUtil;
import app.common.util.StringUtils;
import app.user.UserSession;
import lib.json.JsonArrayWrapper;
import lib.json.JsonObjectWrapper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import org.json.JSONException;

public class EmoticonManager {

    public Context context;
    public NetRequstAjaxCallBack callback;
    public static EmoticonManager instance;
    public LayoutInflater inflater;

    public LinearLayout layout;
    public EmoticonSelectListener listener;
    /**
     * Maps each tab index, as a string, to that tab's container. highlightSelected walks this map
     * to colour the tabs, and reset clears it.
     */
    public Map<String, LinearLayout> layoutMap = new HashMap<>();
    /**
     * Tag (tab index) of the selected category
     */
    public String currentId = "0";

    /**
     * These static accessors take the manager explicitly. The click listener in renderEmoticons
     * uses them to read and change the manager's state.
     */
    public static String getCurrentId(EmoticonManager manager) {
        return manager.currentId;
    }

    public static String setCurrentId(EmoticonManager manager, String currentId) {
        manager.currentId = currentId;

        return currentId;
    }

    public static EmoticonSelectListener getListener(EmoticonManager manager) {
        return manager.listener;
    }

    public static ArrayList getCategories(EmoticonManager manager) {
        return manager.categories;
    }

    public static Context getContext(EmoticonManager manager) {
        return manager.context;
    }

    /**
     * Created on the first call and never replaced. init must still be called on it before
     * rendering or loading bitmaps.
     */
    public static EmoticonManager getInstance() {
        if (instance == null) {
            instance = new EmoticonManager();
        }
        return instance;
    }

    /**
     * Does nothing until a layout is bound, so categories loaded earlier are drawn when bindLayout
     * is called.
     */
    public void refreshView() {
        if (this.layout != null) {
            renderEmoticons(layout);
        }
    }

    /**
     * Stores the layout and renders the current categories into it at once.
     */
    public void bindLayout(LinearLayout layout, Context context) {
        this.layout = layout;
        refreshView();
    }

    public void setListener(EmoticonSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Null or empty input clears the view. Otherwise the text is unescaped, bracketed names become
     * img tags, and the result is set as spanned HTML. When toSpanned finds no image reference it
     * returns null, and the unescaped text is set as plain text instead. Any exception is logged
     * and leaves the view's text unchanged.
     */
    public void showText(final TextView textView, String html) {
        try {
            if (StringUtils.isNullOrEmpty(html)) {
                textView.setText("");
                return;
            }
            html = unescapeHtml(html);
            Spanned spanned = toSpanned(convertToTags(html));
            if (spanned == null) {
                textView.setText(html);
                return;
            }
            textView.setText(spanned);

        } catch (StringIndexOutOfBoundsException e) {
            LogUtil.log("setTextView", "" + e.toString());
        } catch (Exception e) {
            LogUtil.log("setTextView", "" + e.toString());
        }
    }

    /**
     * Takes the same conversion path as showText but has no empty check and no exception handling.
     * It then hands both the tagged text and the unescaped text to TextLink.
     */
    public void showLinkText(final TextView textView, String html, boolean needLink) {
        html = unescapeHtml(html);
        String newString = convertToTags(html);
        Spanned spanned = toSpanned(newString);
        if (spanned == null) {
            textView.setText(html);
        } else {
            textView.setText(spanned);
        }
        TextLink textLink = new TextLink(context);
        textLink.bindLinkActions(textView, newString, html, needLink);
    }

    /**
     * Records that the placeholder at text index position stands for the given bracketed name.
     */
    public void addPosition(int position, String description, String name) {
        EmoticonPosition emoticonPosition = new EmoticonPosition();

        emoticonPosition.setPosition(position);
        emoticonPosition.setDescription(description);
        emoticonPosition.setName(name);

        positions.add(emoticonPosition);
    }

    /**
     * Rebuilds the tab strip from scratch, with one inflated category view per entry in
     * categories, in list order.
     */
    public void renderEmoticons(LinearLayout layout) {
        layout.removeAllViews();

        for (int index = 0; index < categories.size(); index++) {
            final View view = inflater.inflate(R.layout.adapter_emoticon_category, null);
            View dividerLine = view.findViewById(R.id.divideView);
            // The first tab hides its divider, so the strip starts without a leading line.
            if (index == 0) {
                dividerLine.setVisibility(View.GONE);
            } else {
                dividerLine.setVisibility(View.VISIBLE);
            }
            layout.addView(view);
            final EmoticonViewHolder holder = new EmoticonViewHolder(view);
            final GiftCatalog category = categories.get(index);
            // The tag is the tab index as a string. The click handler reads it back as the new
            // currentId.
            holder.container.setTag(String.valueOf(index));
            layoutMap.put(String.valueOf(index), holder.container);


            // Position -1 marks the built-in custom category, which keeps its drawable resource id
            // in its total field. Every other category loads its icon URL through Glide using the
            // application context.
            if (category.position == -1) {
                holder.imageView.setImageResource(category.getTotal());
            } else {
                Glide.with(RichsmileyApp.getInstance().getApplicationContext())
                        .asBitmap()
                        .load(category.url)
                        .apply(requestOptions)
                        .into(holder.imageView);
            }

            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The selection is stored and highlighted before the listener runs, so the
                    // listener can already read the new currentId.
                    setCurrentId(EmoticonManager.this, view.getTag().toString());
                    highlightSelected(getCurrentId(EmoticonManager.this));

                    // The custom category is reported with mode 0, and its items are not parsed.
                    if (category.position == -1) {
                        if (getListener(EmoticonManager.this) != null) {
                            getListener(EmoticonManager.this).onEmoticonSelected(0, getCurrentId(EmoticonManager.this), category);
                        }
                    } else {
                        ArrayList array = category.getItems();
                        if (array != null) {
                            // The shared selectedItems list is refilled in place, so the list that
                            // loadSelected returned earlier changes as well.
                            selectedItems.clear();

                            try {
                                for (int index = 0; index < array.size(); index++) {
                                    String value = array.get(index).toString();
                                    // Each entry is the string built in ajaxListener as
                                    // "id&url&price_coin&position", so fields 0 to 3 become type,
                                    // url, reserved and flag. For example, "12&pic.png&5&3" gives
                                    // type 12, url pic.png, reserved 5 and flag 3. A malformed
                                    // entry throws and ends the loop, keeping the items parsed so
                                    // far, and the listener is still called.
                                    String[] item = value.split("&");
                                    EmoticonItem detail = new EmoticonItem();
                                    detail.setType(Integer.parseInt(StringUtils.defaultIfEmpty(item[0], "0")));
                                    detail.setUrl(StringUtils.defaultIfEmpty(item[1], ""));
                                    detail.setReserved(StringUtils.defaultIfEmpty(item[2], "0"));
                                    detail.setFlag(StringUtils.defaultIfEmpty(item[3], "0"));
                                    detail.setName("");
                                    selectedItems.add(detail);
                                }
                            } catch (Exception error) {
                                error.printStackTrace();
                            }
                        }

                        if (getListener(EmoticonManager.this) != null) {
                            getListener(EmoticonManager.this).onEmoticonSelected(1, getCurrentId(EmoticonManager.this), category);
                        }
                    }
                }
            });
        }

        // Reapplies the saved selection, so the highlight survives a rebuild.
        if (categories != null && categories.size() != 0) {
            this.highlightSelected(currentId);
        }
    }

    public class EmoticonViewHolder {
        public ImageView imageView;
        public LinearLayout container;

        public EmoticonViewHolder(View view) {
            imageView = (ImageView) view.findViewById(R.id.category);
            container = (LinearLayout) view.findViewById(R.id.container);
        }
    }

    /**
     * Returns the selection to the first tab and drops all categories and tabs. The positions list
     * and the bundled emoticons are kept.
     */
    public void reset() {
        currentId = "0";

        if (categories != null) {
            categories.clear();
            layoutMap.clear();
            if (layout != null) {
                layout.removeAllViews();
            }
        }
    }

    public void clearPositions() {
        if (positions != null) {
            positions.clear();
        }
    }

    /**
     * Colours the tab whose key equals value light grey and every other tab white. A value with no
     * matching key leaves all tabs white.
     */
    public void highlightSelected(String value) {
        for (Map.Entry<String, LinearLayout> entry : layoutMap.entrySet()) {
            String key = entry.getKey();
            LinearLayout container = entry.getValue();
            if (key.equals(value)) {
                int colorId = Color.parseColor("#ededed");
                container.setBackgroundColor(colorId);
            } else {
                int colorId = Color.parseColor("#ffffff");
                container.setBackgroundColor(colorId);
            }
        }
    }


    /**
     * Links one placeholder character's index in the edit text to the bracketed emoticon name it
     * stands for.
     */
    public class EmoticonPosition {
        public int position;
        public String name;
        
        public int getPosition() {
            return position;
        }

        public String getName() {
            return name;
        }

        public void setPosition(int p) {
            position = p;
        }

        public void setName(String value) {
            name = value;
        }

        public void setDescription(String value) {
        }
    }

    /**
     * "&amp;" is replaced last, so "&amp;lt;" becomes the literal text "&lt;" rather than "<".
     * "&nbsp;" is removed, not turned into a space.
     */
    public String unescapeHtml(String html) {
        // This step runs before &lt; and &gt; are decoded. Only a literal "<>" already in the text
        // is spaced, not one produced by decoding "&lt;&gt;".
        if (html.contains("<>")) {
            html = html.replaceAll("<>", "< >");
        }

        if (html.contains("&nbsp;")) {
            html = html.replaceAll("&nbsp;", "");
        }

        if (html.contains("&apos;")) {
            html = html.replaceAll("&apos;", "'");
        }

        if (html.contains("&quot;")) {
            html = html.replaceAll("&quot;", "\"");
        }

        if (html.contains("&gt;")) {
            html = html.replaceAll("&gt;", ">");
        }

        if (html.contains("&lt;")) {
            html = html.replaceAll("&lt;", "<");
        }

        if (html.contains("&amp;")) {
            html = html.replaceAll("&amp;", "&");
        }

        return html;
    }

    /**
     * Keeps positions in step with an edit of the composing text: before is the edit offset, and
     * add separates insertion from deletion. For a deletion, the character at before-1 is checked,
     * and any offset of 2 or less is checked at index 0; for before 5 that is index 4. If that
     * character is a placeholder, the record at offset before is dropped before later records
     * shift back by one. Exceptions, such as an index past the end of newText, are only logged.
     */
    public void handleContentChange(String newText, int before, int count, boolean add) {
        try {
            if (!add) {
                int oldIndex = before - 1;
                if (oldIndex < 0 || oldIndex <= 1) {
                    oldIndex = 0;
                }

                // '\uFFFC' marks an emoticon placeholder in the edited text
                char oldChar = newText.charAt(oldIndex);
                if (oldChar != '\uFFFC') {
                    shiftPositions(newText, before, count, false);
                } else {
                    removePosition(before);
                    shiftPositions(newText, before, count, false);
                }
            } else {
                shiftPositions(newText, before, count, true);
            }
        } catch (Exception e) {
            LogUtil.log("dealWithEnjoyContentInfo", "" + e.toString());
        }
    }

    /**
     * Runs only while emoticonItems is empty, so repeated init calls do not reload. It builds 100
     * items: indexes 23, 47, 71, 95 and 99 are delete buttons, and the others are Expression_1 to
     * Expression_95, named from emoticonNames in order.
     */
    public void initEmoticons() {
        if (emoticonItems.size() == 0) {
            emoticonBitmaps = new Bitmap[100];
            emoticonItems.clear();
            int deleteOffset = 0;
            for (int index = 0; index < 100; index++) {
                EmoticonItem item = new EmoticonItem();
                EmoticonItem instance = item;

                // deleteOffset counts the delete slots passed so far, which keeps expression
                // numbers continuous. Index 24 becomes Expression_24, and index 98 becomes
                // Expression_95 with emoticonNames[94].
                if (((index + 1) % 24) == 0) {
                    deleteOffset = deleteOffset + 1;
                    emoticonBitmaps[index] = loadBitmap("DeleteEmoticonBtn@2x.png");
                    instance.setUrl("DeleteEmoticonBtn@2x.png");
                    instance.setName("delete");
                } else if (index < 99) {
                    // Bitmaps are stored at expression number minus one, the slot
                    // EmoticonImageGetter reads. For example, Expression_24 lands in slot 23, over
                    // the delete bitmap stored there at index 23.
                    emoticonBitmaps[index - deleteOffset] = loadBitmap("Expression_" + (index + 1 - deleteOffset) + "@2x.png");
                    instance.setUrl("Expression_" + (index + 1 - deleteOffset) + "@2x.png");
                    instance.setName(emoticonNames[index - deleteOffset]);
                } else {
                    emoticonBitmaps[99] = loadBitmap("DeleteEmoticonBtn@2x.png");
                    instance.setUrl("DeleteEmoticonBtn@2x.png");
                    instance.setName("delete");
                }
                emoticonItems.add(instance);
            }
        }
    }

    /**
     * Returns the name of the first record at that text index, or an empty string if there is
     * none.
     */
    public String findNameAt(int position) {
        int size = positions.size();

        String value = "";
        for (int index = 0; index < size; index++) {
            EmoticonPosition item = positions.get(index);
            if (position == item.getPosition()) {
                value = item.getName();
                break;
            }
        }

        return value;
    }

    public String convertToTags(String source) {
        try {
            if (!(source.contains("]")) || source.equals("]")) {
                return source;
            }

            StringBuffer buffer = new StringBuffer();
            int startIndex = -1;

            // Characters after an unmatched '[' are held back until a ']' closes the run. A run
            // still open at the end is appended as written.
            for (int index = 0; index < source.length(); index++) {
                String temp = "" + source.charAt(index);
                if (temp.equals("[")) {
                    startIndex = index;
                } else if (temp.equals("]")) {
                    // A ']' seen before any '[' leaves startIndex at -1, so substring throws and
                    // the whole source is returned unchanged.
                    String key = source.substring(startIndex, index + 1);
                    String imageName = findImageName(key);

                    if (imageName.equals("-1")) {
                        buffer.append(key);
                    } else {
                        String url = "$";
                        String content = "<img src ='$'/>";
                        buffer.append(content.replace(url, imageName));
                    }

                    startIndex = -1;
                } else {
                    if (startIndex == -1) {
                        buffer.append(temp);
                    }
                }
            }

            if (startIndex != -1) {
                buffer.append(source.substring(startIndex));
            }

            return buffer.toString();
        } catch (StringIndexOutOfBoundsException e) {
            return "" + source;
        } catch (Exception e) {
            return "" + source;
        }
    }

    /**
     * Sets and highlights the tab, then returns the shared list that the last non-custom tab click
     * filled.
     */
    public ArrayList<EmoticonItem> loadSelected(String id) {
        currentId = id;

        if (categories != null && categories.size() != 0) {
            this.highlightSelected(currentId);
        }

        return selectedItems;
    }

    /**
     * Compares the whole bracketed name with each bundled item's name and returns the matching
     * item's asset file name, or "-1" when none matches.
     */
    public String findImageName(String key) {
        String value = "-1";

        for (int index = 0; index < emoticonItems.size(); index++) {
            EmoticonItem item = emoticonItems.get(index);
            if (item.getName().equals(key)) {
                value = item.getUrl();
                break;
            }
        }

        return value;
    }

    /**
     * Each placeholder character becomes the name recorded at its index, and one with no record is
     * dropped and logged. This depends on positions holding current indexes, which addPosition and
     * handleContentChange maintain.
     */
    public String convertToPlainText(String source) {
        LogUtil.log("--------发送内容 ---------------", source + "--------------");
        StringBuffer buffer = new StringBuffer();

        for (int index = 0; index < source.length(); index++) {
            char value = source.charAt(index);
            if (value == '\uFFFC') {
                String name = findNameAt(index);
                if (!(StringUtils.isEmpty(name))) {
                    buffer.append(name);
                } else {
                    LogUtil.log("--------我没有匹配上对应的表情图片 ---------------", "" + index + "--------------");
                }
            } else {
                buffer.append("" + value);
            }
        }

        return buffer.toString();
    }

    /**
     * Holds the bundled items in keyboard order, delete buttons included. initEmoticons fills it
     * once.
     */
    public ArrayList<EmoticonItem> emoticonItems = new ArrayList<>();
    public ArrayList<EmoticonItem> selectedItems = new ArrayList<>();
    public ArrayList<EmoticonPosition> positions = new ArrayList<EmoticonPosition>();

    /**
     * Indexed by expression number minus one. Slots that no expression fills either stay null or
     * hold a delete bitmap.
     */
    public Bitmap[] emoticonBitmaps;
    public ArrayList<GiftCatalog> categories = new ArrayList();
    /**
     * init replaces these options. After init, renderEmoticons uses the RGB_565 options set there,
     * which have no explicit disk cache strategy.
     */
    public RequestOptions requestOptions = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(R.drawable.icon_default_300_150)
            .fallback(R.drawable.icon_default_300_150)
            .error(R.drawable.icon_default_300_150);

    public class EmoticonImageGetter {
        public Html.ImageGetter imageGetter = new Html.ImageGetter() {
            public Drawable cachedDrawable = null;
            public Bitmap cachedBitmap = null;
            @Override
            public Drawable getDrawable(String source) {
                String key = "";

                if (StringUtils.isEmpty(source)) {
                    return cachedDrawable;
                }

                if (!(source.contains("http"))) {
                    if (cachedBitmap != null) {
                        cachedBitmap = null;
                    }
                    try {
                        StringTokenizer tokenizer = new StringTokenizer(source, ".");
                        key = tokenizer.nextToken();
                        key = key.substring(11, key.length() - 3);
                        cachedBitmap = emoticonBitmaps[Integer.parseInt(key) - 1];

                        cachedDrawable = new BitmapDrawable(
                                getContext(EmoticonManager.this).getResources(),
                                cachedBitmap);

                        cachedDrawable.setBounds(0, 0, cachedDrawable.getIntrinsicWidth(),
                                cachedDrawable.getIntrinsicHeight());
                    } catch (StringIndexOutOfBoundsException | NumberFormatException | ArrayIndexOutOfBoundsException e) {
                        LogUtil.log("表情", "" + key);
                    }
                }

                return cachedDrawable;
            }
        };
        public EmoticonImageGetter(String s) {
        }
    }

    /**
     * Returns null when the text has no .png, .jpg or http reference. Callers treat null as a
     * signal to show plain text.
     */
    public Spanned toSpanned(final String contentHtml) {
        if (contentHtml.contains(".png") || contentHtml.contains(".jpg") || contentHtml.contains("http")) {
            EmoticonImageGetter getter = new EmoticonImageGetter(contentHtml);
            return Html.fromHtml(contentHtml, getter.imageGetter, null);
        } else {
            return null;
        }
    }

    /**
     * The order matters here. The context must be set before initEmoticons reads assets, and the
     * callback with its listener must exist before requestEmoticons sends the request.
     */
    public void init(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        callback = new NetRequstAjaxCallBack(context);
        callback.setOnNetRequstAjaxCallBack(ajaxListener);

        this.initEmoticons();
        this.requestEmoticons();
        this.requestOptions = new RequestOptions()
                .format(DecodeFormat.PREFER_RGB_565)
                .placeholder(R.drawable.icon_default_300_150)
                .fallback(R.drawable.icon_default_300_150)
                .error(R.drawable.icon_default_300_150);
    }

    /**
     * Repeats the category request. Without a connection nothing is sent, and the current
     * categories stay.
     */
    public void refreshEmoticons() {
        if (StringUtils.isNetworkConnected(context)) {
            RichsmileyApp.getInstance().netRequst.imEmotionListRequst(UserSession.getInstance().getUserId(), callback.loadCallback);
        }
    }

    public String[] emoticonNames = {
            "[微笑]", "[撇嘴]", "[色]", "[发呆]", "[得意]",
            "[流泪]", "[害羞]", "[闭嘴]", "[睡]", "[大哭]",
            "[尴尬]", "[发怒]", "[调皮]", "[呲牙]", "[惊讶]",
            "[难过]", "[严肃]", "[冷汗]", "[抓狂]", "[吐]",
            "[偷笑]", "[可爱]", "[白眼]", "[傲慢]", "[饥饿]",
            "[困]", "[惊恐]", "[流汗]", "[憨笑]", "[大兵]",
            "[奋斗]", "[咒骂]", "[疑问]", "[嘘]", "[晕]",
            "[折磨]", "[衰]", "[骷髅]", "[敲打]", "[再见]",
            "[擦汗]", "[抠鼻]", "[鼓掌]", "[糗大了]", "[坏笑]",
            "[左哼哼]", "[右哼哼]", "[哈欠]", "[鄙视]", "[委屈]",
            "[快哭了]", "[阴险]", "[亲嘴]", "[吓]", "[可怜]",
            "[菜刀]", "[西瓜]", "[啤酒]", "[篮球]", "[乒乓]",
            "[咖啡]", "[饭]", "[猪头]", "[玫瑰]", "[凋谢]",
            "[示爱]", "[爱心]", "[心碎]", "[蛋糕]", "[闪电]",
            "[炸弹]", "[刀]", "[足球]", "[瓢虫]", "[便便]",
            "[月亮]", "[太阳]", "[礼物]", "[拥抱]", "[强]",
            "[弱]", "[握手]", "[胜利]", "[抱拳]", "[勾引]",
            "[拳头]", "[差劲]", "[爱你]", "[NO]", "[OK]",
            "[苹果]", "[可爱狗]", "[小熊]", "[彩虹]", "[皇冠]",
            "[钻石]",
    };

    /**
     * Handles the category list reply. On success with a non-null list, it rebuilds categories:
     * first the custom category at position -1, then one per model, with each item of the model's
     * JSON list stored as "id&url&price_coin&position". A model whose JSON fails to parse is
     * skipped, and the tabs are then redrawn.
     */
    public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack ajaxListener = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {
        @Override
        public void AjaxCallBack(boolean isLoad, String msg, Object obj) {
            if (isLoad) {
                ArrayList<LoadDataModel> list = (ArrayList<LoadDataModel>) obj;
                if (list != null) {
                    categories.clear();

                    GiftCatalog collect = new GiftCatalog();
                    collect.setPosition(-1);
                    collect.setTitle("custome");
                    collect.setTotal(R.drawable.emoticon_custom_icon);

                    categories.add(collect);

                    for (LoadDataModel ele : list) {
                        try {
                            int position = ele.id;
                            String title = ele.name;
                            String url = ele.img;
                            String itemId = ele.content_id;

                            GiftCatalog category = new GiftCatalog();
                            category.setPosition(position);
                            category.setTitle(title);
                            category.setUrl(url);
                            category.setMessage(itemId);

                            String json = ele.list;
                            JsonArrayWrapper array = new JsonArrayWrapper(json);
                            ArrayList items = new ArrayList();
                            for (int index = 0; index < array.length(); index++) {
                                JsonObjectWrapper item = array.getJsonObject(index);
                                int type = item.getInt("id");
                                String value = item.getString("url");
                                String reserved = item.getString("price_coin");
                                String flag = "" + position;
                                items.add(type + "&" + value + "&" + reserved + "&" + flag);
                            }
                            category.setItems(items);
                            categories.add(category);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    refreshView();
                }
            } else {
                // On failure only the custom category is kept, and the tabs are not redrawn until
                // the next refreshView.
                categories.clear();
                GiftCatalog collect = new GiftCatalog();
                collect.setPosition(-1);
                collect.setTitle("custome");
                collect.setTotal(R.drawable.emoticon_custom_icon);

                categories.add(collect);
            }
        }
    };

    /**
     * Sends nothing when offline. The reply is handled by the callback whose listener init set to
     * ajaxListener.
     */
    public void requestEmoticons() {
        if (StringUtils.isNetworkConnected(context)) {
            RichsmileyApp.getInstance().netRequst.imEmotionListRequst(UserSession.getInstance().getUserId(), callback.loadCallback);
        }
    }

    /**
     * Removes only the first record at that index.
     */
    public void removePosition(int position) {
        int size = this.positions.size();

        for (int index = 0; index < size; index++) {
            EmoticonPosition item = this.positions.get(index);
            if (item.getPosition() == position) {
                positions.remove(index);
                break;
            }
        }
    }

    /**
     * For a deletion, records after before move back by one. For an insertion, records at or after
     * before move forward by the length of newText. For example, records at 3 and 8, with before 5
     * and a two-character newText, become 3 and 10.
     */
    public void shiftPositions(String newText, int before, int count, boolean add) {
        int size = this.positions.size();

        for (int index = 0; index < size; index++) {
            EmoticonPosition item = this.positions.get(index);
            int position = item.getPosition();

            if (!add) {
                if (position > before) {
                    position -= 1;
                    item.setPosition(position);
                }
            } else {
                if (position >= before) {
                    position += newText.length();
                    item.setPosition(position);
                }
            }
        }
    }

    /**
     * Reads from the same asset folder as EmoticonAdapter.loadAssetBitmap, and a failed open is
     * only logged.
     */
    public final Bitmap loadBitmap(String name) {
        AssetManager assets = context.getAssets();
        InputStream is = null;

        try {
            is = assets.open("emoticons/" + name);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return BitmapFactory.decodeStream(is, null, null);
    }

    /**
     * mode is 0 for the custom category and 1 for a remote category. id is the tab index as a
     * string.
     */
    public interface EmoticonSelectListener {
        void onEmoticonSelected(int mode, String id, GiftCatalog category);
    }
}
