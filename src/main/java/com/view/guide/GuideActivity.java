/*
 * Runs a paged onboarding guide. deaultDataInit picks one of two fourteen-image sets from the
 * session style id and marks the guide as shown. initContentView then finds the pager in viewInit
 * and, in initPages, builds one page per image, loads each image with Glide and hands the pages to
 * the inner adapter. Tapping a page moves the pager to the index after the one stored in its tag.
 * Tapping the last page saves the guide info, marks the guide finished and opens MainActivity.
 * initPages needs pageImages and pagerAdapter from deaultDataInit and viewPager from viewInit, or
 * it throws NullPointerException.
 */
package com.view.guide;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import app.config.AppConfig;
import app.user.UserSession;

import com.ZenraVo.FileDb;
import com.bumptech.glide.Glide;
import com.dev.baseClass.BaseActivity;
import com.dev.customv.view.CustomeViewPager;
import com.view.loading.SplashScreenActivity;
import com.view.main.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * App导航页activty
 */
public class GuideActivity extends BaseActivity {
    public CustomeViewPager viewPager;
    public List<View> pageViews;
    public GuidePagerAdapter pagerAdapter;
    /**
     * Field initializers run top to bottom, so cnDir and enDir must be declared above the image
     * arrays that concatenate them.
     */
    public String cnDir = AppConfig.resourceDir + "/guide_cn";
    public String enDir = AppConfig.resourceDir + "/guide_en";
    /**
     * Array index i becomes page i and is written into that page's tag.
     */
    public String[] cnImages = {  // 中文图片
            cnDir + "/guide_cn1.png",
            cnDir + "/guide_cn2.png",
            cnDir + "/guide_cn3.png",
            cnDir + "/guide_cn4.png",
            cnDir + "/guide_cn5.png",
            cnDir + "/guide_cn6.png",
            cnDir + "/guide_cn7.png",
            cnDir + "/guide_cn8.png",
            cnDir + "/guide_cn9.png",
            cnDir + "/guide_cn10.png",
            cnDir + "/guide_cn11.png",
            cnDir + "/guide_cn12.png",
            cnDir + "/guide_cn13.png",
            cnDir + "/guide_cn14.png"
    };
    public String[] enImages = {  // 英文/其它图片
            enDir + "/guide_en1.png",
            enDir + "/guide_en2.png",
            enDir + "/guide_en3.png",
            enDir + "/guide_en4.png",
            enDir + "/guide_en5.png",
            enDir + "/guide_en6.png",
            enDir + "/guide_en7.png",
            enDir + "/guide_en8.png",
            enDir + "/guide_en9.png",
            enDir + "/guide_en10.png",
            enDir + "/guide_en11.png",
            enDir + "/guide_en12.png",
            enDir + "/guide_en13.png",
            enDir + "/guide_en14.png"
    };
    /**
     * Stays null until deaultDataInit assigns one of the two arrays. Its length sets the page
     * count and the last-page index the click handler tests.
     */
    public String[] pageImages = null;
    public int styleId = 0;

    @Override
    public void deaultDataInit() {
        super.deaultDataInit();
        verifyStoragePermissions();
        pagerAdapter = new GuidePagerAdapter(mContext);
        pageViews = new ArrayList<View>();
        styleId = UserSession.getInstance().getStyleId();
        // Only ids 130 and 612 select the Chinese set. Any other value, including the field
        // default 0, falls to the English set.
        if (styleId == 130
                || styleId == 612) {
            pageImages = cnImages;
        } else {
            pageImages = enImages;
        }
        // The shown flag is set before any page is displayed. Only the last-page tap sets the
        // finished flag.
        acc.setGuideShown("1");
    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        setContentView(R.layout.fg_base_viewer);
        LinearLayout top_viewLiner = (LinearLayout) findViewById(R.id.top_view);
        cqNav.accTopViewsetStatusStyle(top_viewLiner, getResources().getColor(R.color.v_color_transparent));
        cqNav.setStatusBarFullTransparent();
        // Swipe-back is turned off so horizontal drags reach the pager and do not close the
        // activity.
        getSwipeBackLayout().setSwipeEnabled(false, 0);
        // viewInit must run first, because initPages calls setAdapter on viewPager.
        this.viewInit();
        this.initPages();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back clears the extras, goes back in history and removes SplashScreenActivity. Any
        // exception is printed and dropped, and true is still returned, so the default back
        // handling never runs.
        switch (keyCode) {
            //监听返回键
            case KeyEvent.KEYCODE_BACK:
                try {
                    getExtraMap().clear();
                    setAminStyle(1);
                    backHistory(-1, true, false, extraMap);
                    removeActivity(SplashScreenActivity.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 滑动关闭后执行
     */
    @Override
    public void swipFinishResult(){
        super.swipFinishResult();
    }

    /*
     * 动态生成页面结构
     */
    public void initPages() {
        for (int i = 0; i < pageImages.length; i++) {
            // 建立布局
            LayoutInflater inflater = this.getLayoutInflater();
            View convertView = inflater.inflate(R.layout.fg_guideitem, null);
            ImageView image = (ImageView) convertView
                    .findViewById(R.id.img);
            image.setScaleType(ScaleType.CENTER_CROP);
            // The tag holds the page index as a string. The click handler compares it to the last
            // index and parses it to find the next page.
            image.setTag(String.valueOf(i));
            String imagePath = pageImages[i];
            // Glide loads the local file path into the page's ImageView.
            Glide.with(getApplicationContext()).
                    asBitmap().
                    load(imagePath).
                    into(image);
            // 加载监听事件
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With fourteen images the last tag is "13", so only the final page takes the
                    // finish branch.
                    if (v.getTag().toString().equals((pageImages.length - 1) + "")) {
                        // 写入配置文件
                        FileDb.getInstance().saveGuideInfoFile(acc.getUserId(), AppConfig.guideInfo);
                        acc.setGuideFinished("1");
                        acc.setGuideShown("1");
                        setAminStyle(1);
                        skip_classView(MainActivity.class, extraMap, true);
                        return;
                    } else {
                        try {
                            // For example, a tap on the page tagged "4" moves the pager to page 5.
                            int t = Integer.parseInt(v.getTag().toString()) + 1;
                            // 每次点击下一个手势位置加1
                            viewPager.setCurrentItem(t);
                        } catch (Exception e) {
                            // If the tag cannot be parsed, the pager jumps straight to the last
                            // page.
                            viewPager.setCurrentItem(pageImages.length - 1);
                        }
                    }
                }
            });
            pageViews.add(convertView);
        }
        // The adapter must hold the list before setAdapter, because getCount dereferences views.
        pagerAdapter.setViewadata(pageViews);
        this.viewPager.setAdapter(pagerAdapter);
    }

    /*
     * 初始化UI控件与ID绑定
     */
    public void viewInit() {
        viewPager = (CustomeViewPager) findViewById(R.id.viewPager);
    }

    /**
     * 图片数据类
     */
    public class GuidePagerAdapter extends PagerAdapter {
        /**
         * Holds the same list object the activity built, not a copy.
         */
        public List<View> views;

        public GuidePagerAdapter(Context mContext) {
            new HashMap<Object, Object>();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // An index no longer in the list is ignored instead of crashing.
            try {
                container.removeView(views.get(position));
            } catch (IndexOutOfBoundsException e) {
            }
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each position returns its prebuilt view. isViewFromObject matches by identity, so
            // the view itself serves as the page key.
            View view = views.get(position);
            container.addView(view);
            return view;
        }


        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged destroy and rebuild all pages.
            return POSITION_NONE;
        }


        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }

        public void setViewadata(List<View> views) {
            this.views = views;
            this.notifyDataSetChanged();
        }
    }
}
