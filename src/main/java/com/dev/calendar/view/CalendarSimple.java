/*
 * Activity showing a month calendar under a header of date, year, lunar and day labels, starting
 * at today's date. Selecting a day rewrites the header and selectedYear. Tapping the date label
 * first expands a collapsed CalendarLayout; if it is already expanded, it opens year selection at
 * selectedYear and hides the year and lunar labels until the next selection. A year change shows
 * the year in the date label. At start, addSchemeDates marks nine days of the current month, each
 * with a colour and a one-character text.
 */
package com.dev.calendar.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dev.baseClass.BaseActivity;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;

import java.util.HashMap;
import java.util.Map;

public class CalendarSimple extends BaseActivity implements
        CalendarView.OnCalendarSelectListener,
        CalendarView.OnYearChangeListener,
        View.OnClickListener {

    public TextView dateText,yearText,todayText,dayText;
    public CalendarView calendarView;
    public CalendarLayout calendarLayout;

    @Override
    public void deaultDataInit() {
        super.deaultDataInit();
    }

    @Override
    public void initContentView(Bundle saveInstanceState) {
        super.initContentView(saveInstanceState);
        // The layout must be set before initView, because every findViewById there reads from it.
        setContentView(R.layout.activity_calendar_simple);
        initView();
    }

    public void initView() {
        dateText = (TextView) findViewById(R.id.tv_lunar);
        yearText = (TextView) findViewById(R.id.tv_year);
        todayText = (TextView) findViewById(R.id.tv_current_day);
        RelativeLayout rl_content = (RelativeLayout) findViewById(R.id.rl_content);
        calendarView = (CalendarView) findViewById(R.id.calendarView);
        dayText = findViewById(R.id.tv_current_day1);
        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // calendarLayout is assigned further down in initView, but this listener only runs
                // on a click after initView has finished, so the field is set by then.
                if (!calendarLayout.isExpand()) {
                    calendarLayout.expand();
                    return;
                }
                // selectedYear is first set from today's year below and then follows each selected
                // date. The year picker therefore opens at the year last shown.
                calendarView.showYearSelectLayout(selectedYear);
                // While the header shows only the year, the day and year labels stay hidden.
                // onCalendarSelect makes them visible again.
                todayText.setVisibility(View.GONE);
                yearText.setVisibility(View.GONE);
                dateText.setText(String.valueOf(selectedYear));
            }
        });

        findViewById(R.id.textShowMonth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calendarView.scrollToCurrent();
            }
        });
        calendarLayout = (CalendarLayout) findViewById(R.id.calendarLayout);
        calendarView.setOnYearChangeListener(this);
        calendarView.setOnCalendarSelectListener(this);
        // The header starts at today. For example, month 3, day 5 shows "3月5日" with the year label
        // beside it.
        yearText.setText(String.valueOf(calendarView.getCurYear()));
        selectedYear = calendarView.getCurYear();
        dateText.setText(calendarView.getCurMonth() + "月" + calendarView.getCurDay() + "日");
        todayText.setText("今日");
        dayText.setText(String.valueOf(calendarView.getCurDay()));
        addSchemeDates();
    }


    @Override
    @SuppressLint("SetTextI18n")
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        todayText.setVisibility(View.VISIBLE);
        yearText.setVisibility(View.VISIBLE);
        dateText.setText(calendar.getMonth() + "月" + calendar.getDay() + "日");
        yearText.setText(String.valueOf(calendar.getYear()));
        // todayText first shows "今日", and from the first selection on it shows the selected date's
        // lunar text.
        todayText.setText(calendar.getLunar());
        selectedYear = calendar.getYear();
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {
    }

    public int selectedYear;


    @Override
    public void onYearChange(int year) {
        dateText.setText(String.valueOf(year));
    }

    /**
     * Builds a standalone calendar entry for the given date with a mark colour and text; it is
     * only displayed once passed to setSchemeDate.
     */
    public final Calendar createScheme(int year, int month, int dateDay, int selectedColor, String text) {
        Calendar schemeCalendar = new Calendar();
        schemeCalendar.setYear(year);
        schemeCalendar.setMonth(month);
        schemeCalendar.setDay(dateDay);
        schemeCalendar.setSchemeColor(selectedColor);
        schemeCalendar.setScheme(text);
        return schemeCalendar;
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
    }

    public void addSchemeDates() {
        int year =calendarView.getCurYear();
        int month  =calendarView.getCurMonth();
        // Each key is the string form of a scheme calendar built with the same arguments as its
        // value. All nine marks fall in today's year and month, on days 3 to 27.
        Map<String, Calendar> map = new HashMap<>();
        map.put(
                createScheme(year,month,3,0xff40db25,"假").toString(),
                createScheme(year,month,3,0xff40db25,"假"));
        map.put(
                createScheme(year,month,6,0xffe69138,"事").toString(),
                createScheme(year,month,6,0xffe69138,"事"));
        map.put(
                createScheme(year,month,9,0xffdf1356,"议").toString(),
                createScheme(year,month,9,0xffdf1356,"议"));
        map.put(
                createScheme(year,month,13,0xffedc56d,"记").toString(),
                createScheme(year,month,13,0xffedc56d,"记"));
        map.put(
                createScheme(year,month,14,0xffedc56d,"记").toString(),
                createScheme(year,month,14,0xffedc56d,"记"));
        map.put(
                createScheme(year,month,15,0xffaacc44,"假").toString(),
                createScheme(year,month,15,0xffaacc44,"假"));
        map.put(
                createScheme(year,month,18,0xffbc13f0,"记").toString(),
                createScheme(year,month,18,0xffbc13f0,"记"));
        map.put(
                createScheme(year,month,25,0xff13acf0,"假").toString(),
                createScheme(year,month,25,0xff13acf0,"假"));
        map.put(
                createScheme(year,month,27,0xff13acf0,"多").toString(),
                createScheme(year,month,27,0xff13acf0,"多"));
        // The whole map is passed at once; the days marked are fixed and do not change when the
        // user moves to another month.
        calendarView.setSchemeDate(map);
    }

}
