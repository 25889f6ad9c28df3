/*
 * Stand-in for the Calendar day of the com.haibin CalendarView library, which no registry here
 * serves: one day of the calendar with its markers (schemes), an icon resource and a marker type.
 */
package com.haibin.calendarview;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A day with its markers. Unlike the library's Calendar, this holds no lunar data, so getLunar
 * always gives an empty string.
 */
public final class Calendar implements Serializable {

    /** One marker of a day: a colour and a short text. */
    public static final class Scheme implements Serializable {
        /**
         * Unlike the library's Scheme, which also holds a type and extra text with public getters
         * and setters, this marker holds only a colour and a text, and only this package can read
         * them.
         */
        int shcemeColor;
        String scheme;

        public Scheme() {
        }
    }

    private int year;
    private int month;
    private int day;
    private boolean currentMonth;
    private boolean currentDay;
    private String lunar = "";
    private String scheme;
    private int schemeColor;
    private List<Scheme> schemes;
    private int week;
    /** Drawable resource id the month views draw for a marked day. */
    private int icon;
    /** Marker type of a marked day; the app's views and listeners branch on it. */
    private int type;

    /** A marker with a colour and a text. */
    public void addScheme(int schemeColor, String text) {
        Scheme s = new Scheme();
        s.shcemeColor = schemeColor;
        s.scheme = text;
        addScheme(s);
    }

    /** Adds a marker. */
    public void addScheme(Scheme s) {
        if (schemes == null) {
            schemes = new ArrayList<Scheme>();
        }
        schemes.add(s);
    }

    public int getDay() {
        return day;
    }

    /** The lunar-calendar text of the day ("" here: no lunar tables). */
    public String getLunar() {
        return lunar;
    }

    /** The month, 1 to 12. */
    public int getMonth() {
        return month;
    }

    /** The icon's drawable resource id. */
    public int getIcon() {
        return icon;
    }

    /** The marker type. */
    public int getType() {
        return type;
    }

    public int getYear() {
        return year;
    }

    /** The day has a scheme text or at least one marker. */
    public boolean hasScheme() {
        return (scheme != null && scheme.length() > 0) || (schemes != null && !schemes.isEmpty());
    }

    /** The day is today. */
    public boolean isCurrentDay() {
        return currentDay;
    }

    /** The day belongs to the month shown. */
    public boolean isCurrentMonth() {
        return currentMonth;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public void setSchemeColor(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    /** Sets the icon's drawable resource id. */
    public void setIcon(int icon) {
        this.icon = icon;
    }

    /** Sets the marker type. */
    public void setType(int type) {
        this.type = type;
    }

    /** The day of the week, 0 for Sunday (-1 unknown). */
    public void setWeek(int week) {
        this.week = week;
    }

    public void setYear(int year) {
        this.year = year;
    }

    int getSchemeColor() {
        return schemeColor;
    }

    void setCurrentMonth(boolean currentMonth) {
        this.currentMonth = currentMonth;
    }

    void setCurrentDay(boolean currentDay) {
        this.currentDay = currentDay;
    }

    /** Takes over (or, with null, drops) the markers of the same day in a scheme map. */
    void mergeScheme(Calendar from) {
        scheme = from == null ? null : from.scheme;
        schemeColor = from == null ? 0 : from.schemeColor;
        schemes = from == null || from.schemes == null ? null : new ArrayList<Scheme>(from.schemes);
        icon = from == null ? 0 : from.icon;
        type = from == null ? 0 : from.type;
    }

    boolean sameDay(int y, int m, int d) {
        return year == y && month == m && day == d;
    }

    /** yyyyMMdd, the key of scheme maps. */
    @Override
    public String toString() {
        return year + (month < 10 ? "0" + month : String.valueOf(month)) + (day < 10 ? "0" + day : String.valueOf(day));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Calendar && ((Calendar) o).sameDay(year, month, day);
    }

    @Override
    public int hashCode() {
        return (year * 100 + month) * 100 + day;
    }
}
