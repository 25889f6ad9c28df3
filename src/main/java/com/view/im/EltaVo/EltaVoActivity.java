/*
 * Builds a tabbed screen from a list fetched over the network. On start it shows a progress dialog
 * and requests the type list; the callback parses the reply into EltaVoList items, and
 * populateTabs creates one title TextView and one EltaVoFragment per item and attaches them to the
 * ViewPager. Tab views, fragments and page indexes share one numbering, so tab i, page i and
 * fragmentMap key "i" refer to the same entry. Page changes update currentIndex, recolour the tabs
 * and scroll the tab strip. Results from other screens reload the current fragment and update
 * userStatus, which is handed back on every exit path.
 */
package com.view.im.EltaVo;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dev.baseClass.BaseActivity;
import com.dev.baseClass.FreamentAdapter;
import com.dev.customv.view.CustomeViewPager;
import com.http.requstData.AnalysisJson;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;

import app.util.LogUtil;
import app.common.util.StringUtils;
import app.eltavo.EltaVoList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EltaVoActivity extends BaseActivity
{

    //左边返回按钮
    @BindView(R.id.public_left_back_btn)
    public Button public_left_back_btn;
    //标题右上角按钮
    @BindView(R.id.public_right_btn)
    public Button public_right_btn;

    @BindView(R.id.topbar_hscrollview)
    public HorizontalScrollView topbar_hscrollview;

    @BindView(R.id.addtopbar_lienr)
    public LinearLayout addtopbar_lienr;
    /**
     * Tab title views in page order; each one's tag holds an Integer, the running total of tab
     * widths plus gaps up to and including that tab, which onPageScrolled reads back.
     */
    public List<TextView> tabViews;


    //自定义的ViewPager
    @BindView(R.id.customeViewPager)
    public CustomeViewPager customeViewPager;

    public List<Fragment> fragments;
    public FreamentAdapter pagerAdapter;


    /**
     * Keys are String.valueOf(page index) as set in populateTabs, so onActivityResult can look up
     * the visible page's fragment from currentIndex.
     */
    public Map<String, EltaVoFragment> fragmentMap;


    @BindView(R.id.text_title_content)
    public TextView text_title_content;

    //记录对方某个字段的默认值
    public String userStatus ="0";
    /**
     * Overwritten from the launching Intent in deaultDataInit, then passed to the type request and
     * to every fragment.
     */
    public String toId = "0";
    public String themeId = "0";
    public String fromType = "0";

    /**
     * Stays -1 until populateTabs sets it to 0; after that it tracks the selected page.
     */
    public int currentIndex = -1;

    public NetRequstAjaxCallBack requestCallBack;
    /**
     * Handles the reply to the type request: a successful reply is parsed, and a non-null list
     * rebuilds the tabs and pages.
     */
    public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack ajaxCallBack = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack()
    {
        @Override
        public void AjaxCallBack(boolean requstStatus, String requstErroCode, Object object)
        {
            // Runs before the status check so the progress dialog closes on failed requests as
            // well.
            dissMbProgress();
            if (requstStatus)
            {
                AnalysisJson.getInstance().analysSpaceBarJson(mContext.getResources().getString(R.string.app_interface), mContext.getResources().getString(R.string.app_statu_data), object.toString(), new AnalysisJson.AnalysisResult()
                {

                    @Override
                    public void status(boolean success, @SuppressWarnings("rawtypes") Object object)
                    {

                        if (success)
                        {

                            @SuppressWarnings("unchecked")
                            ArrayList<EltaVoList> data = (ArrayList<EltaVoList>) object;
                            if (data != null)
                            {
                                populateTabs(data);
                            }
                        }
                    }
                });
            }
        }
    };


    /**
     * Needs requestCallBack and toId from deaultDataInit, so it must run after that method; the
     * reply arrives in ajaxCallBack.
     */
    public void requestSpaceBarTypes()
    {
        showMbProgress(mContext.getResources().getString(R.string.public_dialog_information_loading));
        // Registers ajaxCallBack again before each request, so the reply always reaches this
        // activity's handler.
        requestCallBack.setOnNetRequstAjaxCallBack(ajaxCallBack);
        app.netRequst.imSpaceListTypesRequst(acc.getUserId(), toId, requestCallBack.callback);
    }



    /**
     * 设置当前用户的状态
     *
     * @param userStatus
     */
    public void setUserStatus(String userStatus)
    {
        this.userStatus = userStatus;
    }

    public int tabEndPosition = 0;


    /**
     * Gives the tab at index a larger 18sp text in the main text colour and gives every other tab
     * 16sp in the hint colour; an index outside the list, such as -1, leaves all tabs in the plain
     * style.
     */
    public void highlightTab(int index)
    {
        for (int i = 0; i < tabViews.size(); i++)
        {
            if (i == index)
            {

                tabViews.get(index).setTextColor(mContext.getResources().getColor(R.color.app_all_text_color));
                tabViews.get(index).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            } else
            {

                tabViews.get(i).setTextColor(mContext.getResources().getColor(R.color.app_all_inputhint_color));
                tabViews.get(i).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
        }
    }

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener()
    {
        @Override
        public void onPageSelected(int position)
        {

            // Records the page so later results reload the page the user is on.
            currentIndex = position;

            highlightTab(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels)
        {
            // Scrolls the tab strip so the current tab is visible. Example with six tabs of widths
            // 100, 120 and 90 px and a 30 px gap: the tags are 130, 280 and 400, so at position 2
            // the strip scrolls to 400 - 90 = 310. Positions 0 and 1 scroll to the start, and
            // positions above size - 3 (4 and 5 here) add 300 px to the offset.
            try
            {
                TextView tabView = tabViews.get(position);
                tabEndPosition = (int) tabView.getTag();

                tabView.measure(View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                        .makeMeasureSpec(0,
                                View.MeasureSpec.UNSPECIFIED));
                int measuredWidth1 = tabView.getMeasuredWidth();
                LogUtil.log("bbbbbb" + tabEndPosition, tabView.getText().toString() + "==的长度==" + measuredWidth1 + "=======" + (tabEndPosition - measuredWidth1));

                if (position < 2)
                    topbar_hscrollview.smoothScrollTo(0, 0);
                else if (position > tabViews.size() - 3) {
                    topbar_hscrollview.smoothScrollTo((tabEndPosition - measuredWidth1) + 300, 0);
                } else
                    topbar_hscrollview.smoothScrollTo((tabEndPosition - measuredWidth1), 0);
            } catch (Exception e)
            {
                // A failure, such as an unset or non-integer tag, is only printed and the strip is
                // not moved.
                e.printStackTrace();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state)
        {

        }
    };

    @Override
    public void deaultDataInit()
    {
        super.deaultDataInit();
        toId = getStringExtra("to");
        // Missing extras fall back to these defaults: themeId to an empty string, fromType to "0".
        themeId = getStringExtra("themeId", "");
        fromType = getStringExtra("fromType", "0");
        tabViews = new ArrayList<>();
        fragments = new ArrayList<>();
        pagerAdapter = new FreamentAdapter(getSupportFragmentManager());
        fragmentMap = new HashMap<>();

        requestCallBack = new NetRequstAjaxCallBack(mContext);
        requestCallBack.setOnNetRequstAjaxCallBack(ajaxCallBack);
    }

    @Override
    public void initContentView(Bundle savedInstanceState)
    {

        super.initContentView(savedInstanceState);
        setContentView(R.layout.app_im_spacelayout);
        LinearLayout view = findViewById(R.id.layout_root);

        cqNav.accTopViewsetStatusStyleResource(view, R.drawable.app_top_bg_color);
        cqNav.setStatusBarFullTransparent();
        cqNav.setFitSystemWindow(false);
        setStatus(true);
        getSwipeBackLayout().setSwipeEnabled(true, 0);


        setSoftInputMode();
        // Binding must come before initView, which uses the bound title and button fields.
        ButterKnife.bind(this);
        initView();

    }

    public void initView()
    {

        text_title_content.setText(R.string.app_space);
        text_title_content.setVisibility(View.VISIBLE);
        public_right_btn.setVisibility(View.GONE);
        public_left_back_btn.setOnClickListener(backClickListener);
        // Starts the type request; the tabs appear only after the reply is parsed.
        startLoading();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Branches on the result code, not the request code, so any launched screen returning
        // 10012 or 10018 triggers these branches.
        switch (resultCode)
        {

            case 10012:

                if (data == null)
                    return;
                // Any "imagePath" other than "0" reloads the page currently shown.
                if (!data.getStringExtra("imagePath").equals("0"))
                {
                    fragmentMap.get(String.valueOf(currentIndex)).loadData();
                }

                break;
            case 10018:

                if (data == null) return;

                String actionType = data.getStringExtra("actionType");


                // All three recognised actions reload the current page; "1" and "3" set userStatus
                // to "1", "2" resets it to "0", and other values change nothing.
                switch (actionType)
                {
                    case "1":

                        fragmentMap.get(String.valueOf(currentIndex)).loadData();
                        userStatus = "1";
                        break;
                    case "2":


                        fragmentMap.get(String.valueOf(currentIndex)).loadData();
                        userStatus = "0";
                        break;
                    case "3":


                        fragmentMap.get(String.valueOf(currentIndex)).loadData();
                        userStatus = "1";
                        break;
                    default:
                        break;
                }

                break;
            default:
                break;
        }
    }


    /**
     * 销毁 这个页面
     */
    @Override
    public void onDestroy()
    {

        super.onDestroy();

        try
        {
            // Empties the activity's own list of pages once the activity is being destroyed.
            fragments.clear();

        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {

        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:

                // Routes the hardware back key through the same handler as the top-bar back
                // button, so userStatus is returned on both paths; returning true stops the
                // default back handling.
                public_left_back_btn.performClick();

                return true;

            default:
                break;

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void swipFinishResult()
    {
        super.swipFinishResult();

        // A swipe-to-close also goes through the back button handler, so it returns the same
        // result.
        public_left_back_btn.performClick();
    }

    //返回上一activity
    public View.OnClickListener backClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {

                case R.id.public_left_back_btn: //返回上一view
                    // Puts the current userStatus under "usering" before going back with result
                    // code 10011.
                    extraMap.put("usering", userStatus);
                    backHistory(10011, true, false, extraMap);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 绑定单个 tabbar 的点击事件
     *
     * @param view
     * @param position
     */
    public void bindTabClick(View view, int position)
    {
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // position is the value captured at binding time, so each tab always opens its own
                // page.
                customeViewPager.setCurrentItem(position);
            }
        });

    }

    /**
     * 完成所有 tabbar 的页面点击事件
     */
    public final void bindAllTabClicks()
    {

        for (int i = 0; i < tabViews.size(); i++)
        {
            TextView textView = tabViews.get(i);
            bindTabClick(textView, i);
        }
    }

    /**
     * 绑定 tabbar
     */
    public void populateTabs(ArrayList<EltaVoList> parameterMap)
    {
        // Removes the previous tab views from the strip before new ones are added.
        addtopbar_lienr.removeAllViews();
        int parameterlength = parameterMap.size();
        int tabtotal = 0;
        for (int i = 0; i < parameterlength; i++)
        {
            EltaVoList parameterList = parameterMap.get(i);

            View view = getLayoutInflater().inflate(R.layout.layout_eltavo_barhead, null);
            TextView tv_nav_title = (TextView) view.findViewById(R.id.tv_nav_title);
            TextView tv_nav_dot = (TextView) view.findViewById(R.id.tv_nav_dot);
            tv_nav_dot.setVisibility(View.GONE);

            tv_nav_title.setText(parameterList.getName());

            tv_nav_title.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int measuredWidth = tv_nav_title.getMeasuredWidth();
            // Adds each tab's measured width plus a 15dp gap to the running total; with widths 100
            // and 120 and a 30 px gap, the totals are 130 and then 280.
            tabtotal = tabtotal + measuredWidth + StringUtils.dip2px(mContext, 15.0F);

            tv_nav_title.setTag(tabtotal);
            tabViews.add(tv_nav_title);
            addtopbar_lienr.addView(view);

            // Each page gets its entry's total as a string together with the IDs from the Intent.
            EltaVoFragment fragment = EltaVoFragment.newInstance(String.valueOf(parameterList.getTotal()), toId, themeId, fromType);

            fragments.add(fragment);

            fragmentMap.put(String.valueOf(i), fragment);
        }
        // Pages are attached only after the loop, so the adapter receives the full list at once.
        pagerAdapter.setListData(fragments);
        customeViewPager.setAdapter(pagerAdapter);
        customeViewPager.setScanScroll(true);
        customeViewPager.addOnPageChangeListener(pageChangeListener);
        topbar_hscrollview.setSmoothScrollingEnabled(true);
        // Selects the first page and highlights its tab, since the pager shows page 0 once the
        // adapter is set.
        currentIndex = 0;
        highlightTab(currentIndex);
        bindAllTabClicks();
    }


    public void startLoading()
    {
        requestSpaceBarTypes();
    }

}
