/*
 * Shows the user's orders as four swipeable list pages under a horizontally scrolling tab bar,
 * with a back button and a search entry. initContentView inflates the layout, binds views and
 * calls initView, which wires clicks and builds tabs and pages through setupTabsAndPages. Tab
 * labels, indicators, page views and PageHolder entries share the same index, so tab i, pager page
 * i and holder i always refer to one order list. Pages fetch data lazily through loadPage when
 * first selected, and onResume reloads pages when OrderFilter.currentTab has been set to "1"
 * elsewhere.
 */
package com.view.mine.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.order.list.OrderFilter;
import app.order.list.OrderListController;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dev.baseClass.BaseActivity;
import com.dev.baseClass.CustomClickListener;
import com.dev.baseClass.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MineOderActivity extends BaseActivity {

	@BindView(R.id.no_data_liner) public LinearLayout no_data_liner;
	@BindView(R.id.nodata_imgView) public ImageView nodata_imgView;
	@BindView(R.id.nodata_textView) public TextView nodata_textView;
	@BindView(R.id.addtopbar_lienr) public LinearLayout addtopbar_lienr;
	@BindView(R.id.order_pager) public ViewPager order_pager;
	@BindView(R.id.public_left_back_btn) public ImageButton public_left_back_btn;
	@BindView(R.id.topbar_hscrollview) public HorizontalScrollView topbar_hscrollview;
	@BindView(R.id.help_search_textView) public TextView help_search_textView;
	@BindView(R.id.ll_order) public LinearLayout ll_order;
	/**
	 * Underline views, one per tab, kept in the same order as tabTexts.
	 */
	public List<TextView> tabIndicators;
	public List<TextView> tabTexts;
	public List<View> pageViews;
	public ViewPagerAdapter pagerAdapter;

	/**
	 * Index of the last page reported by onPageSelected; onResume reloads this page.
	 */
	public int selectedPosition=0;


	@Override
	public void deaultDataInit() {
		super.deaultDataInit();
		// These lists must exist before initView runs, because setupTabsAndPages appends to them.
		tabIndicators = new ArrayList<TextView>();
		tabTexts = new ArrayList<TextView>();
		pageViews = new ArrayList<View>();
		pagerAdapter = new ViewPagerAdapter();
	}

	@Override
	public void initContentView(Bundle savedInstanceState) {
		super.initContentView(savedInstanceState);
		setContentView(R.layout.order_layout);
		LinearLayout hearderlayout=findViewById(R.id.contentPanel);
		cqNav.accTopViewsetStatusStyleResource(hearderlayout, R.drawable.top_app_bg_img );
		cqNav.setStatusBarFullTransparent();
		cqNav.setFitSystemWindow(false);
		getSwipeBackLayout().setSwipeEnabled(true, 0);
		setSoftInputMode();
		setStatus(true);
		// Binding has to follow setContentView, and initView has to follow binding, since it uses
		// the bound fields.
		ButterKnife.bind(this);
		initView();
	}

	public final void initView(){

		//返回
		public_left_back_btn.setOnClickListener(clickListener);
		help_search_textView.setOnClickListener(clickListener);
		//page
		pagerAdapter.setViewadata(pageViews);
		order_pager.setAdapter(pagerAdapter);
		setupTabsAndPages();
		// A limit of 4 pages on each side keeps all four order pages alive, so swiping does not
		// rebuild them.
		order_pager.setOffscreenPageLimit(4);
	}


	public CustomClickListener clickListener =new CustomClickListener() {
		@Override
		public void onSingleClick(View v) {

			switch (v.getId()){
				//返回
				case R.id.public_left_back_btn:
					// Extras are cleared first so values from an earlier navigation are not passed
					// on.
					getExtraMap().clear();
					backHistory(-1, true, false, extraMap);
					break;
				//搜索
				case R.id.help_search_textView:
					getExtraMap().clear();
					setAminStyle(1);//改变页面的动画
					skip_classView(OrderSearchActivity.class, extraMap, false, -1);
					break;
			}
		}
		@Override
		public void onFastClick(View v) {

		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**************************************************************  OnKeyDown    ********************************************************************/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode){
			case  KeyEvent.KEYCODE_BACK:
				// The hardware back key reuses the back button's handler so both exits behave the
				// same; returning true consumes the key.
				public_left_back_btn.performClick();//点击返回按钮
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();

		// The "1" flag is reset to "0" after use, so the reload happens once per request rather
		// than on every resume.
		if (OrderFilter.currentTab.equals("1")){
				resumePage(0);
				resumePage(selectedPosition);
			OrderFilter.currentTab="0";
		}
	}

	@Override
	public void swipFinishResult() {
		super.swipFinishResult();
		// A finished swipe-back also goes through the back button's handler.
		public_left_back_btn.performClick();
	}




	//to set up the tabs and pager adapter
	public ArrayList<PageHolder> pageHolders = new ArrayList<PageHolder>(); // contains references to the order list pages

	public int scrollPosition;


	public void loadPage(int position) {
		// An empty holder list makes this a no-op; a position outside a non-empty list throws
		// IndexOutOfBoundsException.
		if(pageHolders != null && pageHolders.size() != 0) {
			// The loaded flag makes the first fetch happen once per page; later refreshes go
			// through resumePage instead.
			if (!pageHolders.get(position).loaded) {
				pageHolders.get(position).page.loadOrders();
				pageHolders.get(position).loaded = true;
			}
		}
	}

	/**
	 * Pairs a page's list controller with whether its first load has run.
	 */
	public class PageHolder {
		public OrderListController page;
		public boolean loaded;
	}

	//------------------------------------------------------TAB------------------------------------------------------------------

	public void resumePage(int position) {
		// Any failure, such as a position with no holder, is printed and ignored so onResume
		// continues.
		try {
			pageHolders.get(position).page.reloadOrders();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public void selectTab(int position) {

		// Exactly one tab gets the selected color and a visible indicator; every other tab is
		// reset to the normal color with its indicator gone.
		for (int i = 0; i < tabIndicators.size(); i++) {
			if (i == position) {
				tabTexts.get(position).setTextColor(mContext.getResources().getColor(R.color.order_tab_slect));
				tabIndicators.get(position).setVisibility(View.VISIBLE);
			} else {
				tabTexts.get(i).setTextColor(mContext.getResources().getColor(R.color.order_tab_icon_select));
				tabIndicators.get(i).setVisibility(View.GONE);
			}

		}

	}


	public void setupTabsAndPages() {

		String[] msgTab = new String[]{mContext.getResources().getString(R.string.order_topbar_tilte_one),
				mContext.getResources().getString(R.string.order_topbar_tilte_add1msg),
				mContext.getResources().getString(R.string.order_topbar_tilte_two),
				mContext.getResources().getString(R.string.order_topbar_tilte_three)};
		addtopbar_lienr.removeAllViews();
		for (int i = 0; i < 4; i++) { // 4 tabs
			View fg_v= getLayoutInflater().inflate(R.layout.order_top_view, null);
			TextView textView = (TextView) fg_v.findViewById(R.id.order_topbar_textview);
			TextView indicator = (TextView) fg_v.findViewById(R.id.order_topbar_line);
			textView.setText(msgTab[i]);
			ViewGroup.LayoutParams layoutParams = indicator.getLayoutParams();
			// The indicator is sized to the label's measured text width, so each underline matches
			// its word.
			layoutParams.width = (int) textView.getPaint().measureText(textView.getText().toString());
			indicator.setLayoutParams(layoutParams);
			tabTexts.add(textView);
			tabIndicators.add(indicator);
			addtopbar_lienr.addView(fg_v);
		}
		selectTab(0);
		setTabClickListeners();
		for (int i = 0; i < 4; i++) { // 4 pages

			View page = getLayoutInflater().inflate(R.layout.order_pager_view, null);
			OrderListController orders =new OrderListController(page,i,this);
			pageViews.add(page);

			PageHolder holder = new PageHolder();
			holder.page = orders;
			String.valueOf(i);
			holder.loaded = false;
			pageHolders.add(holder);
		}
		pagerAdapter.setViewadata(pageViews);
		order_pager.addOnPageChangeListener(pageChangeListener);

		// The four holders built above give a size of 4, so the second branch runs: pages 0, 1 and
		// 2 load now and page 3 loads when first selected.
		if (pageHolders.size() > 2 && pageHolders.size() < 3) {
			// only load first two pages
			loadPage(0);
			loadPage(1);
		} else if (pageHolders.size() > 3) {
			// load the first three pages
			loadPage(0);
			loadPage(1);
			loadPage(2);
		}else {
			loadPage(0);
		}



	}

	public void setTabClickListeners() {
		for (int i = 0; i < tabTexts.size(); i++) {
			tabTexts.get(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					TextView sender = (TextView) view;
					// The tapped view's index in tabTexts is the page index, because tabs and
					// pages were created in the same order.
					order_pager.setCurrentItem(tabTexts.indexOf(sender));

				}
			});
		}
	}

	public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			selectTab(position); // 顶部导航的的字体设置
			// loadPage only fetches if the page has not loaded yet.
			loadPage(position); //获取当前页的数据
			selectedPosition = position;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			TextView s = tabTexts.get(position);
			// This assumes tabs of equal width: a 200-pixel tab at position 2 scrolls the bar to x
			// = 400.
			int scrollX = s.getWidth() * position;
			topbar_hscrollview.smoothScrollTo(scrollX, 0);
			scrollPosition = position;
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

}
