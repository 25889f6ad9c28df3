/*
 * Stand-in for the CalendarView of the com.haibin CalendarView library, which no registry here
 * serves. A small working month calendar: a row of week-day names over one month of days, drawn
 * by the app's MonthView or MultiMonthView subclass named in the layout (app:month_view, a class
 * name); app:select_mode="multi_mode" selects several days, otherwise one day is selected. Taps
 * select, horizontal flings page through the months, and the app's listeners are called.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike the library's view, the year range is fixed, weeks always start on Sunday, months change
 * at once without a sliding pager, and multi-selection has no size limit.
 */
public class CalendarView extends LinearLayout {

    public interface OnCalendarInterceptListener {
        /** True blocks the day: it cannot be selected. */
        boolean onCalendarIntercept(Calendar calendar);

        /** A blocked day was tapped. */
        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }

    public interface OnCalendarMultiSelectListener {
        /** A tap added or removed a day; curSize days are selected now. */
        void onCalendarMultiSelect(Calendar calendar, int curSize, int maxSize);

        /** A day outside the calendar's range was tapped. */
        void onCalendarMultiSelectOutOfRange(Calendar calendar);

        /** A day was tapped while maxSize days were already selected. */
        void onMultiSelectOutOfSize(Calendar calendar, int maxSize);
    }

    public interface OnCalendarSelectListener {
        /** A day outside the calendar's range was tapped. */
        void onCalendarOutOfRange(Calendar calendar);

        /** A day was selected, by a tap (isClick) or by paging. */
        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    /**
     * These bounds are fixed here. The library takes its range from its min_year and max_year
     * attributes or from setRange.
     */
    private static final int MIN_YEAR = 1971;
    private static final int MAX_YEAR = 2100;

    private final int curYear;
    private final int curMonth;
    private final int curDay;
    private int showYear;
    private int showMonth;
    private final boolean multiMode;
    private Calendar selected;
    private final Map<String, Calendar> multiSelected = new LinkedHashMap<String, Calendar>();
    private final Map<String, Calendar> schemes = new HashMap<String, Calendar>();

    private OnCalendarInterceptListener interceptListener;
    private OnCalendarMultiSelectListener multiSelectListener;
    private OnCalendarSelectListener selectListener;
    private OnMonthChangeListener monthChangeListener;
    private OnYearChangeListener yearChangeListener;

    private final BaseView monthView;
    private final YearView yearView;
    private final GestureDetector flingDetector;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        String monthViewClass = null;
        String selectMode = null;
        if (attrs != null) {
            for (int n = 0; n < attrs.getAttributeCount(); n++) {
                if ("month_view".equals(attrs.getAttributeName(n))) {
                    monthViewClass = attrs.getAttributeValue(n);
                } else if ("select_mode".equals(attrs.getAttributeName(n))) {
                    selectMode = attrs.getAttributeValue(n);
                }
            }
        }
        // Only multi_mode is recognised here. Any other select_mode value the library knows, such
        // as its range mode, falls back to one-day selection.
        multiMode = "multi_mode".equals(selectMode);
        java.util.Calendar now = java.util.Calendar.getInstance();
        curYear = now.get(java.util.Calendar.YEAR);
        curMonth = now.get(java.util.Calendar.MONTH) + 1;
        curDay = now.get(java.util.Calendar.DAY_OF_MONTH);
        showYear = curYear;
        showMonth = curMonth;
        if (!multiMode) {
            selected = day(curYear, curMonth, curDay);
        }

        addView(new WeekBar(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        FrameLayout pages = new FrameLayout(context);
        monthView = createMonthView(context, monthViewClass);
        monthView.owner = this;
        yearView = new YearView(context);
        yearView.setVisibility(GONE);
        pages.addView(monthView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        pages.addView(yearView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        fillMonth();

        flingDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || Math.abs(e2.getX() - e1.getX()) < Math.abs(e2.getY() - e1.getY())) {
                    return false;
                }
                // A fling changes the month at once. The library instead pages its months with a
                // swiping view pager.
                page(velocityX < 0 ? 1 : -1);
                return true;
            }
        });
    }

    private static BaseView createMonthView(Context context, String className) {
        if (className == null || className.length() == 0) {
            return new PlainMonthView(context);
        }
        try {
            return (BaseView) Class.forName(className).getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            throw new IllegalArgumentException("month_view " + className + " is not a MonthView with a (Context) constructor", e);
        }
    }

    // ---- what the app calls ----

    /** getCurYear: today's year. */
    public int getCurYear() {
        return curYear;
    }

    /** getCurMonth: today's month, 1 to 12. */
    public int getCurMonth() {
        return curMonth;
    }

    /** getCurDay: today's day of the month. */
    public int getCurDay() {
        return curDay;
    }

    public void setOnCalendarInterceptListener(OnCalendarInterceptListener listener) {
        interceptListener = listener;
        monthView.invalidate();
    }

    public void setOnCalendarMultiSelectListener(OnCalendarMultiSelectListener listener) {
        multiSelectListener = listener;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearChangeListener = listener;
    }

    /** setSchemeDate: the marked days, keyed by Calendar.toString() (yyyyMMdd); replaces earlier ones. */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        schemes.clear();
        if (schemeDates != null) {
            schemes.putAll(schemeDates);
        }
        mergeSchemes();
        monthView.invalidate();
    }

    /** No day is selected any more. */
    public void clearMultiSelect() {
        multiSelected.clear();
        monthView.invalidate();
    }

    /** No day is marked any more. */
    public void clearSchemeDate() {
        schemes.clear();
        mergeSchemes();
        monthView.invalidate();
    }

    /** The day is no longer selected. */
    public void removeMultiSelect(Calendar calendar) {
        if (calendar != null) {
            multiSelected.remove(calendar.toString());
            monthView.invalidate();
        }
    }

    /**
     * Shows the month of the date; with one-day selection the date is selected
     * and the select listener is told.
     */
    public void scrollToCalendar(int year, int month, int day) {
        Calendar target = day(year, month, day);
        if (!isInRange(target)) {
            return;
        }
        closeYearView();
        showMonthOf(year, month);
        if (!multiMode) {
            select(target, false);
        }
    }

    /** Shows today's month; with one-day selection today is selected. */
    public void scrollToCurrent() {
        scrollToCalendar(curYear, curMonth, curDay);
    }

    /**
     * Shows the twelve months of the year instead of the days; a tap on a
     * month shows that month again, flings page through the years.
     */
    public void showYearSelectLayout(int year) {
        yearView.year = Math.max(MIN_YEAR, Math.min(MAX_YEAR, year));
        monthView.setVisibility(GONE);
        yearView.setVisibility(VISIBLE);
        yearView.invalidate();
    }

    // ---- used by the day views ----

    boolean isInRange(Calendar calendar) {
        return calendar.getYear() >= MIN_YEAR && calendar.getYear() <= MAX_YEAR;
    }

    boolean isIntercepted(Calendar calendar) {
        return interceptListener != null && interceptListener.onCalendarIntercept(calendar);
    }

    boolean isSelected(Calendar calendar) {
        return !multiMode && calendar.equals(selected);
    }

    boolean isMultiSelected(Calendar calendar) {
        return multiSelected.containsKey(calendar.toString());
    }

    /** The day a week view shows the week of: the selected day, else today. */
    Calendar anchorDay() {
        return selected != null ? selected : day(curYear, curMonth, curDay);
    }

    void onDayTapped(Calendar calendar) {
        if (!isInRange(calendar)) {
            if (multiMode && multiSelectListener != null) {
                multiSelectListener.onCalendarMultiSelectOutOfRange(calendar);
            } else if (!multiMode && selectListener != null) {
                selectListener.onCalendarOutOfRange(calendar);
            }
            return;
        }
        if (isIntercepted(calendar)) {
            interceptListener.onCalendarInterceptClick(calendar, true);
            return;
        }
        if (!calendar.isCurrentMonth()) {
            showMonthOf(calendar.getYear(), calendar.getMonth());
        }
        if (multiMode) {
            String key = calendar.toString();
            if (multiSelected.remove(key) == null) {
                multiSelected.put(key, calendar);
            }
            monthView.invalidate();
            if (multiSelectListener != null) {
                // maxSize is always Integer.MAX_VALUE, and onMultiSelectOutOfSize is never called.
                // Unlike the library, where max_multi_select_size caps the count, any number of
                // days can be picked.
                multiSelectListener.onCalendarMultiSelect(calendar, multiSelected.size(), Integer.MAX_VALUE);
            }
        } else {
            select(calendar, true);
        }
    }

    // ---- months ----

    private void select(Calendar calendar, boolean isClick) {
        selected = calendar;
        monthView.invalidate();
        if (selectListener != null) {
            selectListener.onCalendarSelect(calendar, isClick);
        }
    }

    /** Moves by whole months (or years while the year view shows). */
    private void page(int step) {
        if (yearView.getVisibility() == VISIBLE) {
            int year = yearView.year + step;
            if (year >= MIN_YEAR && year <= MAX_YEAR) {
                yearView.year = year;
                yearView.invalidate();
                if (yearChangeListener != null) {
                    yearChangeListener.onYearChange(year);
                }
            }
            return;
        }
        int index = showYear * 12 + showMonth - 1 + step;
        int year = index / 12;
        int month = index % 12 + 1;
        if (year < MIN_YEAR || year > MAX_YEAR) {
            return;
        }
        showMonthOf(year, month);
        if (!multiMode) {
            // As the library does: paging selects the 1st, or today in today's month.
            select(year == curYear && month == curMonth ? day(curYear, curMonth, curDay) : day(year, month, 1), false);
        }
    }

    private void showMonthOf(int year, int month) {
        if (year == showYear && month == showMonth) {
            return;
        }
        boolean yearChanged = year != showYear;
        showYear = year;
        showMonth = month;
        fillMonth();
        if (yearChanged && yearChangeListener != null) {
            yearChangeListener.onYearChange(year);
        }
        if (monthChangeListener != null) {
            monthChangeListener.onMonthChange(year, month);
        }
    }

    private void closeYearView() {
        yearView.setVisibility(GONE);
        monthView.setVisibility(VISIBLE);
    }

    /** Six weeks from the Sunday on or before the 1st of the month shown. */
    private void fillMonth() {
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(showYear, showMonth - 1, 1);
        // Steps back to Sunday whatever the library's week_start_with setting would ask. The grid
        // is always six rows of 42 days.
        first.add(java.util.Calendar.DAY_OF_MONTH, -(first.get(java.util.Calendar.DAY_OF_WEEK) - 1));
        monthView.items.clear();
        for (int n = 0; n < 42; n++) {
            Calendar day = day(first.get(java.util.Calendar.YEAR), first.get(java.util.Calendar.MONTH) + 1,
                    first.get(java.util.Calendar.DAY_OF_MONTH));
            day.setCurrentMonth(day.getMonth() == showMonth && day.getYear() == showYear);
            monthView.items.add(day);
            first.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        mergeSchemes();
        monthView.requestLayout();
        monthView.invalidate();
    }

    private void mergeSchemes() {
        for (Calendar day : monthView.items) {
            day.mergeScheme(schemes.get(day.toString()));
        }
    }

    private Calendar day(int year, int month, int dayOfMonth) {
        Calendar day = new Calendar();
        day.setYear(year);
        day.setMonth(month);
        day.setDay(dayOfMonth);
        day.setCurrentMonth(true);
        day.setCurrentDay(year == curYear && month == curMonth && dayOfMonth == curDay);
        java.util.Calendar date = java.util.Calendar.getInstance();
        date.clear();
        date.set(year, month - 1, dayOfMonth);
        day.setWeek(date.get(java.util.Calendar.DAY_OF_WEEK) - 1);
        return day;
    }

    /** The Sunday-to-Saturday week of the day (today's week when day is null). */
    static List<Calendar> weekOf(Calendar day, CalendarView owner) {
        java.util.Calendar date = java.util.Calendar.getInstance();
        if (day != null) {
            date.clear();
            date.set(day.getYear(), day.getMonth() - 1, day.getDay());
        }
        java.util.Calendar today = java.util.Calendar.getInstance();
        date.add(java.util.Calendar.DAY_OF_MONTH, -(date.get(java.util.Calendar.DAY_OF_WEEK) - 1));
        List<Calendar> week = new ArrayList<Calendar>();
        for (int n = 0; n < 7; n++) {
            Calendar item = new Calendar();
            item.setYear(date.get(java.util.Calendar.YEAR));
            item.setMonth(date.get(java.util.Calendar.MONTH) + 1);
            item.setDay(date.get(java.util.Calendar.DAY_OF_MONTH));
            item.setWeek(n);
            item.setCurrentMonth(true);
            item.setCurrentDay(date.get(java.util.Calendar.YEAR) == today.get(java.util.Calendar.YEAR)
                    && date.get(java.util.Calendar.DAY_OF_YEAR) == today.get(java.util.Calendar.DAY_OF_YEAR));
            if (owner != null) {
                item.mergeScheme(owner.schemes.get(item.toString()));
            }
            week.add(item);
            date.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        return week;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean flung = flingDetector.onTouchEvent(event);
        if (flung) {
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    private static float dp(View view, float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, view.getResources().getDisplayMetrics());
    }

    /** The row of week-day names, Sunday first. */
    private static final class WeekBar extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final String[] names = DateFormatSymbols.getInstance().getShortWeekdays();

        WeekBar(Context context) {
            super(context);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(0xFF999999);
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics()));
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) dp(this, 32));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cell = getWidth() / 7f;
            Paint.FontMetrics metrics = paint.getFontMetrics();
            float baseline = getHeight() / 2f - (metrics.ascent + metrics.descent) / 2;
            for (int n = 0; n < 7; n++) {
                canvas.drawText(names[n + 1], cell * n + cell / 2, baseline, paint);
            }
        }
    }

    /** The twelve months of a year, 3 by 4; a tap shows that month. */
    private final class YearView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final String[] names = DateFormatSymbols.getInstance().getShortMonths();
        int year;

        YearView(Context context) {
            super(context);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
            setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        int col = (int) (event.getX() / (getWidth() / 3f));
                        int row = (int) (event.getY() / (getHeight() / 4f));
                        int month = Math.min(3, Math.max(0, row)) * 3 + Math.min(2, Math.max(0, col)) + 1;
                        closeYearView();
                        showMonthOf(year, month);
                        if (!multiMode) {
                            select(day(year, month, 1), false);
                        }
                    }
                    return true;
                }
            });
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) dp(this, 56) * 6);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float w = getWidth() / 3f;
            float h = getHeight() / 4f;
            for (int n = 0; n < 12; n++) {
                boolean current = year == showYear && n + 1 == showMonth;
                paint.setColor(current ? 0xFFFF3D6E : 0xFF333333);
                canvas.drawText(names[n], w * (n % 3) + w / 2, h * (n / 3) + h / 2, paint);
            }
        }
    }

    /** Used when the layout names no month_view: the day numbers, the selected one on a disc. */
    private static final class PlainMonthView extends MonthView {
        PlainMonthView(Context context) {
            super(context);
        }

        @Override
        public void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
            canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight / 2f, Math.min(mItemWidth, mItemHeight) / 3f, mSchemePaint);
        }

        @Override
        public boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
            canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight / 2f, Math.min(mItemWidth, mItemHeight) / 3f, mSelectedPaint);
            return false;
        }

        @Override
        public void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
            Paint paint = isSelected ? mSelectTextPaint : calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() ? (hasScheme ? mSchemeTextPaint : mCurMonthTextPaint) : mOtherMonthTextPaint;
            canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2f, mTextBaseLine + y, paint);
        }
    }
}
