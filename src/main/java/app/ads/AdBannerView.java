/*
 * Shows banner ads in an AdViewPaper as a looping carousel that advances by itself and opens the
 * ad that is tapped. Callers set the mode, the raw banners and the handlers first, then call bind,
 * which adds the page listener (mode 1 only) and runs setupAds. setupAds turns each BannerItem
 * into an AdItem. With more than one ad, it builds one page per ad plus a copy of the last ad in
 * front and a copy of the first ad at the end, and starts a timer that posts to scrollHandler
 * every three seconds. The timer, the page listener and the tap handlers all share currentIndex.
 * scrollHandler also passes message 130 from AdDetailDialog on to the OnAdClickListener.
 */
package app.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dev.baseClass.AdViewPaper;
import com.dev.baseClass.CustomClickListener;
import com.dev.baseClass.ViewPagerAdapter;
import com.dev.customv.view.RoundRectImageView;
import com.toolkit.toolkit.json.CommonConvert;
import com.view.im.GiftGoods.GiftGoodsActivity;
import com.view.main.starvideo.StarMoveActivity;
import com.view.mine.Intimacy.MineIntimacyStoreActivity;
import com.view.mine.MyWallet.AdDetailsActivity;
import com.view.mine.MyWallet.MyWalletActivity;
import com.view.mine.OrderActivity;
import app.util.LogUtil;
import app.user.UserSession;
import lib.json.JsonObjectWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class AdBannerView {
    /**
     * Receives the ad last opened by a tap, once the detail dialog's action button sends message
     * 130 to scrollHandler.
     */
    public interface OnAdClickListener {
        void onAdClicked(AdItem ad);
    }

    public Activity activity;
    public AdViewPaper viewPager;
    public LinearLayout indicatorLayout;
    public List<View> pageViews;
    public ViewPagerAdapter adapter;
    /**
     * Rebuilt by every setupAds call in rawAds order; with several ads, ads.get(i) is shown on
     * pager page i + 1.
     */
    public List<AdItem> ads;
    public ArrayList<BannerItem> rawAds;
    /**
     * One dot per ad, built only in mode 1 with at least two ads; dot i belongs to ads.get(i).
     */
    public List<ImageView> indicators = new ArrayList<>();
    /**
     * Page total including the two wrap copies, e.g. 3 ads give 5. It is set only when there are
     * at least two ads, so with a single ad it keeps its earlier value, 0 at first.
     */
    public int pageCount = 0;
    /**
     * Pager position, not an ads index: real ads sit at 1..ads.size(), and a tap reads
     * ads.get(currentIndex - 1).
     */
    public int currentIndex = 0;
    public int mode = 0; // 0: plain image pages; 1: rounded pages with indicators and page tracking
    /**
     * Gets empty message 4000 when a tapped ad's jump data names PRIVATE; if left null, that
     * function does nothing.
     */
    public Handler actionHandler;
    /**
     * Created on the first tap and reused afterwards; it is given scrollHandler so that its action
     * button can reach the listener.
     */
    public AdDetailDialog adDialog;
    /**
     * Ad chosen by the most recent tap; handed to the listener on message 130.
     */
    public AdItem currentAd;
    /**
     * Shared by every page image: full disk caching and one background drawable for placeholder,
     * null URL and load error.
     */
    public RequestOptions glideOptions;
    public OnAdClickListener listener;

    public AdBannerView(Activity context) {
        this.activity = context;
        this.pageViews = new ArrayList<>();
        this.adapter = new ViewPagerAdapter();
        this.rawAds = new ArrayList<>();
        this.glideOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.ic_multi_image_background)
                .fallback(R.drawable.ic_multi_image_background)
                .error(R.drawable.ic_multi_image_background);
    }

    public void setActionHandler(Handler handler) {
        this.actionHandler = handler;
    }

    public void setListener(OnAdClickListener listener) {
        this.listener = listener;
    }

    public void setRawAds(ArrayList<BannerItem> ads) {
        this.rawAds = ads;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Call this after setMode and setRawAds, because both steps inside it read those values; the
     * pager and dot layout stored here are used by every later call.
     */
    public void bind(AdViewPaper viewPaper, LinearLayout indicators) {
        this.viewPager = viewPaper;
        this.indicatorLayout = indicators;
        addPageChangeListener();
        setupAds();
    }

    /**
     * Only mode 1 listens for page changes and allows manual scrolling; in mode 0, currentIndex
     * changes only through the auto-scroll timer.
     */
    public final void addPageChangeListener() {
        if (mode == 1) {
            viewPager.addOnPageChangeListener(pageChangeListener);
            viewPager.setCanScroll(true);
        }
    }

    /**
     * When rawAds is empty this returns right after resetting ads, so no adapter, timer or tap
     * handler is installed.
     */
    public final void setupAds() {
        ads = new ArrayList<>();
        if (rawAds.size() == 0) return;

        for (int i = 0; i < rawAds.size(); i++) {
            BannerItem banner = rawAds.get(i);
            AdItem ad = new AdItem();
            // Every field gets "" appended, so nulls become "null" strings. The later equals
            // checks on id and button flag therefore never see null. The ad's id is how it opens
            // (reveal type 1: a page of its own, 3: its link), its html the banner's id.
            ad.setHtml(banner.id + "");
            ad.setImageUrl(banner.image + "");
            ad.ignore(banner.ignored + "");
            ad.setJumpData(banner.content + "");
            ad.setId(banner.revealType + "");
            ad.setCoverUrl(banner.popupImg + "");
            ad.setTitle(banner.title + "");
            ad.setThumbnailUrl(banner.thumbnailUrl + "");
            ad.setExtra(banner.extra + "");
            ad.setButtonFlag(banner.rechargeStatus + "");
            ads.add(ad);
        }

        // Mode 0 builds plain full-size images; any other value builds rounded pages and the dot
        // row.
        if (mode == 0) {
            pageViews = createSinglePageViews(ads);
        } else {
            pageViews = createMultiPageViews(ads);
        }

        adapter.setViewadata(pageViews);
        viewPager.setAdapter(adapter);
        // Opens on page 1, the first real ad, skipping the copy of the last ad at position 0.
        viewPager.setCurrentItem(1, false);

        // Auto-scroll runs only with several pages; removing the pending task first stops a
        // repeated setupAds from running two timers at once.
        if (pageViews.size() > 1) {
            scrollHandler.removeCallbacks(autoScrollTask);
            scrollHandler.postDelayed(autoScrollTask, 3000);
        }

        for (int i = 0; i < pageViews.size(); i++) {
            pageViews.get(i).setOnClickListener(new CustomClickListener() {
                @Override
                public void onSingleClick(View v) {
                    try {
                        if (adDialog == null) {
                            adDialog = new AdDetailDialog(activity, scrollHandler);
                        }
                        // Maps the pager position to an ad: currentIndex 3 reads ads.get(2), while
                        // 0 and 1 both read ads.get(0). An out-of-range position throws
                        // IndexOutOfBoundsException, which is caught and only printed.
                        currentAd = ads.get(currentIndex - 1 > 0 ? currentIndex - 1 : 0);
                        if (currentAd != null) {
                            String type = currentAd.getId();
                            // Type "1" fills and shows the dialog. Type "3" reads jumpData as JSON
                            // naming an in-app screen. Any other type, "null" included, opens
                            // AdDetailsActivity with the banner id (kept in html) and the type.
                            if (type.equals("1")) {
                                adDialog.showAd(currentAd);
                                adDialog.show();
                            } else if (type.equals("3")) {
                                String jumpData = currentAd.getJumpData();
                                handleAction(jumpData);
                            } else {
                                Intent intent = new Intent();
                                intent.setClass(activity, AdDetailsActivity.class);
                                intent.putExtra("id", "" + currentAd.getHtml());
                                intent.putExtra("reveal_type", "" + type);
                                activity.startActivity(intent);
                                activity.overridePendingTransition(R.anim.system_in, R.anim.system_out);
                            }
                        }
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                    LogUtil.log("fffff", "====" + currentIndex);
                }

                @Override
                public void onFastClick(View v) {
                }
            });
        }

        // A tap on the pager itself runs the same lookup and dispatch as a tap on a page view.
        viewPager.setOnSingleTouchListener(new AdViewPaper.OnSingleTouchListener() {
            @Override
            public void onSingleTouch() {
                try {
                    if (adDialog == null) {
                        adDialog = new AdDetailDialog(activity, scrollHandler);
                    }
                    currentAd = ads.get(currentIndex - 1 > 0 ? currentIndex - 1 : 0);
                    if (currentAd != null) {
                        String id = currentAd.getId();
                        if (id.equals("1")) {
                            adDialog.showAd(currentAd);
                            adDialog.show();
                        } else if (id.equals("3")) {
                            String jumpData = currentAd.getJumpData();
                            handleAction(jumpData);
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(activity, AdDetailsActivity.class);
                            intent.putExtra("id", "" + currentAd.getHtml());
                            intent.putExtra("reveal_type", "" + id);
                            activity.startActivity(intent);
                            activity.overridePendingTransition(R.anim.system_in, R.anim.system_out);
                        }
                    }
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                LogUtil.log("fffff", "====" + currentIndex);
            }
        });
    }

    /**
     * Parses jumpData as JSON, reads its "function" value and starts the matching screen with the
     * system_in/system_out transition. PRIVATE instead notifies actionHandler, and any other value
     * does nothing. A JSONException is printed and the call ends.
     */
    public void handleAction(String jumpData) {
        try {
            JsonObjectWrapper object = new JsonObjectWrapper(jumpData);
            CommonConvert res = new CommonConvert(object);
            String function = res.getString("function");
            Intent intent = new Intent();
            if (function.equals("INTTMACY")) {
                intent.putExtra("fromPage", "person");
                intent.setClass(activity, MineIntimacyStoreActivity.class);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.system_in, R.anim.system_out);
            } else if (function.equals("RSHD")) {
                intent.putExtra("fromPage", "mine");
                // The gift screen is opened for the signed-in user's own id, taken from
                // UserSession.
                intent.putExtra("to", UserSession.getInstance().getUserId());
                intent.setClass(activity, GiftGoodsActivity.class);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.system_in, R.anim.system_out);
            } else if (function.equals("WALLET_RECHARGE")) {
                intent.setClass(activity, MyWalletActivity.class);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.system_in, R.anim.system_out);
            } else if (function.equals("USER_RECHARGE")) {
                intent.putExtra("type", "11");
                intent.setClass(activity, OrderActivity.class);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.system_in, R.anim.system_out);
            } else if (function.equals("PRIVATE")) {
                if (actionHandler != null) {
                    actionHandler.sendEmptyMessage(4000);
                }
            } else if (function.equals("METEOR_VIDEO")) {
                intent.putExtra("jpushType", "-1");
                intent.putExtra("jpush_toUserName", "0");
                intent.putExtra("jpush_to", "0");
                intent.setClass(activity, StarMoveActivity.class);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.system_in, R.anim.system_out);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one advance message, then posts itself again, so it repeats every 3000 ms until
     * stopAutoScroll or the next setupAds removes it.
     */
    public Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            scrollHandler.sendEmptyMessage(0);
            scrollHandler.postDelayed(this, 3000);
        }
    };

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * constructs AdBannerView.
     */
    public Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            if (what == 0) {
                // From the last page, the copy of the first ad, it jumps without animation to page
                // 1, which shows the same image. For example, with 3 ads pageCount is 5, so index
                // 4 goes to 1. Otherwise it slides one page forward.
                if (currentIndex == pageCount - 1) {
                    currentIndex = 1;
                    LogUtil.log("currentViewPagerIndex=0==", "" + currentIndex);
                    viewPager.setCurrentItem(currentIndex, false);
                } else {
                    currentIndex++;
                    LogUtil.log("currentViewPagerIndex===", "" + currentIndex);
                    viewPager.setCurrentItem(currentIndex, true);
                }
            } else if (what == 130) {
                if (listener != null) {
                    listener.onAdClicked(currentAd);
                }
            }
        }
    };

    /**
     * Removes the pending timer step only; a message 0 that is already queued is still delivered.
     */
    public void stopAutoScroll() {
        scrollHandler.removeCallbacks(autoScrollTask);
    }

    /**
     * With one ad this returns a single page. Otherwise it returns ads.size() + 2 pages: the last
     * ad, every ad in order, then the first ad, so going past either end shows a matching image
     * before the position wraps.
     */
    public List<View> createSinglePageViews(List<AdItem> ads) {
        List<View> pages = new ArrayList<>();
        if (ads.size() == 1) {
            ImageView imageView = new ImageView(activity);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(activity.getApplicationContext()).asBitmap().load(ads.get(0).getImageUrl())
                    .apply(glideOptions).into(imageView);
            pages.add(imageView);
        } else {
            pageCount = ads.size() + 2;
            ImageView header = new ImageView(activity);
            header.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(activity.getApplicationContext()).asBitmap().load(ads.get(ads.size() - 1).getImageUrl())
                    .apply(glideOptions).into(header);
            pages.add(header);
            for (int i = 0; i < ads.size(); i++) {
                ImageView img = new ImageView(activity);
                img.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(activity.getApplicationContext()).asBitmap().load(ads.get(i).getImageUrl())
                        .apply(glideOptions).into(img);
                pages.add(img);
            }
            ImageView footer = new ImageView(activity);
            footer.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(activity.getApplicationContext()).asBitmap().load(ads.get(0).getImageUrl())
                    .apply(glideOptions).into(footer);
            pages.add(footer);
        }
        return pages;
    }

    /**
     * Uses the same page order as createSinglePageViews, but with rounded, bounds-adjusting
     * images; with several ads it also builds one dot per ad.
     */
    public List<View> createMultiPageViews(List<AdItem> ads) {
        List<View> pages = new ArrayList<>();
        if (ads.size() == 1) {
            RoundRectImageView imageView = new RoundRectImageView(activity);
            imageView.setCornerRadius(40);
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(activity.getApplicationContext()).asBitmap().load(ads.get(0).getImageUrl())
                    .apply(glideOptions).into(imageView);
            pages.add(imageView);
        } else {
            pageCount = ads.size() + 2;
            RoundRectImageView header = new RoundRectImageView(activity);
            header.setAdjustViewBounds(true);
            header.setScaleType(ImageView.ScaleType.FIT_XY);
            header.setCornerRadius(40);
            Glide.with(activity.getApplicationContext()).asBitmap().load(ads.get(ads.size() - 1).getImageUrl())
                    .apply(glideOptions).into(header);
            pages.add(header);
            for (int i = 0; i < ads.size(); i++) {
                RoundRectImageView img = new RoundRectImageView(activity);
                img.setAdjustViewBounds(true);
                img.setScaleType(ImageView.ScaleType.FIT_XY);
                img.setCornerRadius(40);
                Glide.with(activity.getApplicationContext()).asBitmap().load(ads.get(i).getImageUrl())
                        .apply(glideOptions).into(img);
                pages.add(img);
            }
            RoundRectImageView footer = new RoundRectImageView(activity);
            footer.setAdjustViewBounds(true);
            footer.setScaleType(ImageView.ScaleType.FIT_XY);
            footer.setCornerRadius(40);
            Glide.with(activity.getApplicationContext()).asBitmap().load(ads.get(0).getImageUrl())
                    .apply(glideOptions).into(footer);
            pages.add(footer);
            createIndicators(ads.size());
        }
        return pages;
    }

    /**
     * Clears the dot row and list before rebuilding them, so a second call does not duplicate
     * dots, then marks dot 0 as current. The dots' click listeners do nothing.
     */
    public void createIndicators(int count) {
        indicatorLayout.setVisibility(View.VISIBLE);
        indicatorLayout.removeAllViews();
        indicators.clear();
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            ImageView imageView = new ImageView(activity);
            imageView.setImageResource(R.drawable.formal);
            lp.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            lp.leftMargin = 10;
            lp.rightMargin = 10;
            lp.bottomMargin = 10;
            imageView.setTag(i);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            imageView.setLayoutParams(lp);
            indicators.add(imageView);
            indicatorLayout.addView(imageView);
        }
        updateIndicators(0);
    }

    /**
     * index is an ads position: that dot gets the formal drawable and every other dot gets
     * formal3. An index outside 0..count-1 leaves all dots unselected.
     */
    public void updateIndicators(int index) {
        for (int i = 0; i < indicators.size(); i++) {
            if (i == index) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                indicators.get(i).setLayoutParams(lp);
                lp.leftMargin = 10;
                lp.rightMargin = 10;
                indicators.get(i).setImageResource(R.drawable.formal);
            } else {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = 10;
                lp.rightMargin = 10;
                indicators.get(i).setLayoutParams(lp);
                indicators.get(i).setImageResource(R.drawable.formal3);
            }
        }
    }

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int index) {
        }

        @Override
        public void onPageSelected(int index) {
            if (navigateToIndex(index)) {
                LogUtil.log("currentViewPagerIndex===", "" + currentIndex);
                viewPager.setCurrentItem(currentIndex, false);
                if (mode == 1) {
                    updateIndicators(currentIndex - 1);
                }
            }
        }
    };

    // Maps a selected page to the real index, wrapping the padding pages at both ends
    private boolean navigateToIndex(int index) {
        // Returns true in every case, so onPageSelected always sets the pager and dots again.
        if (index == pageCount - 1) {
            currentIndex = 1;
            return true;
        } else if (index == 0) {
            currentIndex = ads.size();
            return true;
        }
        currentIndex = index;
        return true;
    }
}
