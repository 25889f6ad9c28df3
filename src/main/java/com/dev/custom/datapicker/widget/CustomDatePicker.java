/*
 * Keeps one Calendar, selected, as the single source of truth between the five NumberPicker wheels
 * and the range from start to end. Every wheel change runs the same cycle: readWheels copies the
 * wheels into selected, clamp pulls it back into range, and updateWheels recomputes each wheel's
 * bounds and value from the result. show and the confirm button run parts of that cycle. If a
 * range string fails to parse or start is not before end, canAccess stays false and show does
 * nothing.
 */
package com.dev.custom.datapicker.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Bottom dialog with year, month, day, hour and minute wheels limited to the range given at
 * construction (both "yyyy-MM-dd HH:mm"). Confirming passes the picked time in the same format to
 * the handler.
 */
public class CustomDatePicker {

    /**
     * Receives the picked time as a FORMAT string when the user confirms.
     */
    public interface ResultHandler {
        void handle(String time);
    }

    /** Same as ResultHandler. */
    public interface Callback extends ResultHandler {
    }

    /** Same as ResultHandler. */
    public interface TimeHandler extends ResultHandler {
    }

    /**
     * Minute precision; parse zeroes seconds and milliseconds.
     */
    public static final String FORMAT = "yyyy-MM-dd HH:mm";

    private final ResultHandler handler;
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    private final Calendar selected = Calendar.getInstance();
    private final Dialog dialog;
    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;
    private final View timeLayout;
    /**
     * False when either range string cannot be parsed or start is not strictly before end.
     */
    private boolean canAccess;

    public CustomDatePicker(Context context, ResultHandler handler, String startDate, String endDate) {
        this.handler = handler;
        // The && chain stops at the first failure, so end keeps the current time when start fails
        // to parse.
        canAccess = parse(startDate, start) && parse(endDate, end) && start.before(end);

        dialog = new Dialog(context, R.style.MbDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.custom_date_picker);
        Window window = dialog.getWindow();
        if (window != null) {
            // Bottom gravity and full width make the dialog appear as a bottom sheet.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        yearPicker = (NumberPicker) dialog.findViewById(R.id.picker_year);
        monthPicker = (NumberPicker) dialog.findViewById(R.id.picker_month);
        dayPicker = (NumberPicker) dialog.findViewById(R.id.picker_day);
        hourPicker = (NumberPicker) dialog.findViewById(R.id.picker_hour);
        minutePicker = (NumberPicker) dialog.findViewById(R.id.picker_minute);
        timeLayout = dialog.findViewById(R.id.picker_time_layout);
        TextView cancel = (TextView) dialog.findViewById(R.id.picker_cancel);
        TextView confirm = (TextView) dialog.findViewById(R.id.picker_confirm);

        NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                readWheels();
                clamp();
                updateWheels();
            }
        };
        for (NumberPicker p : new NumberPicker[]{yearPicker, monthPicker, dayPicker, hourPicker, minutePicker}) {
            // Keeps the wheels' text fields from taking focus, so values change only by scrolling
            // and no keyboard opens.
            p.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            p.setOnValueChangedListener(listener);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read and clamped again, so the handler always receives a time inside the range
                // that matches the wheels.
                readWheels();
                clamp();
                if (CustomDatePicker.this.handler != null) {
                    CustomDatePicker.this.handler.handle(format(selected));
                }
                dialog.dismiss();
            }
        });
    }

    /** Opens the dialog at time ("yyyy-MM-dd HH:mm"), moved into the range when outside it. */
    public void show(String time) {
        if (!canAccess) {
            return;
        }
        // A null or unparsable time opens the dialog at the end of the range.
        if (!parse(time, selected)) {
            selected.setTimeInMillis(end.getTimeInMillis());
        }
        // Clamping before updateWheels keeps each wheel's value inside the bounds it is about to
        // get.
        clamp();
        updateWheels();
        dialog.show();
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    /** Shows or hides the hour and minute wheels; hidden, the picked time keeps its minutes. */
    public void setTimeVisible(boolean visible) {
        timeLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Same as setTimeVisible. */
    public void setShowTime(boolean visible) {
        setTimeVisible(visible);
    }

    /** Same as setTimeVisible. */
    public void showSpecificTime(boolean visible) {
        setTimeVisible(visible);
    }

    /** Lets the wheels wrap around from their last value to the first. */
    public void setLoopScroll(boolean loop) {
        for (NumberPicker p : new NumberPicker[]{yearPicker, monthPicker, dayPicker, hourPicker, minutePicker}) {
            p.setWrapSelectorWheel(loop);
        }
    }

    /** Same as setLoopScroll. */
    public void setIsLoop(boolean loop) {
        setLoopScroll(loop);
    }

    /** Same as setLoopScroll. */
    public void setLoop(boolean loop) {
        setLoopScroll(loop);
    }

    /** Slides the dialog in from the bottom when enabled. */
    public void setAnimationEnabled(boolean enabled) {
        Window window = dialog.getWindow();
        if (window != null) {
            // Zero clears the window animation.
            window.setWindowAnimations(enabled ? R.style.window_anim_bottom : 0);
        }
    }

    /** Same as setAnimationEnabled. */
    public void setShowAnim(boolean enabled) {
        setAnimationEnabled(enabled);
    }

    /**
     * Wheel months run 1 to 12, while Calendar.MONTH runs 0 to 11.
     */
    private void readWheels() {
        int year = yearPicker.getValue();
        int month = monthPicker.getValue() - 1;
        // The day goes to 1 first so that changing year and month cannot roll over. From 31 March,
        // switching to February with day 31 still set would land in March.
        selected.set(Calendar.DAY_OF_MONTH, 1);
        selected.set(Calendar.YEAR, year);
        selected.set(Calendar.MONTH, month);
        int maxDay = selected.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The day wheel can still hold a day the new month lacks, such as 31 after choosing a
        // 30-day month, so it is capped at that month's last day.
        selected.set(Calendar.DAY_OF_MONTH, Math.min(dayPicker.getValue(), maxDay));
        selected.set(Calendar.HOUR_OF_DAY, hourPicker.getValue());
        selected.set(Calendar.MINUTE, minutePicker.getValue());
    }

    /**
     * A time before start snaps to start, and a time after end snaps to end; times inside the
     * range stay as they are.
     */
    private void clamp() {
        if (selected.before(start)) {
            selected.setTimeInMillis(start.getTimeInMillis());
        } else if (selected.after(end)) {
            selected.setTimeInMillis(end.getTimeInMillis());
        }
    }

    /** Sets each wheel's range from the range limits and the wheels above it, then its value. */
    private void updateWheels() {
        // Each flag is true only when every larger field matches the limit; atStartDay, for
        // example, needs start's year, month and day. Only then is the next smaller wheel cut at
        // that limit.
        int year = selected.get(Calendar.YEAR);
        int month = selected.get(Calendar.MONTH) + 1;
        int day = selected.get(Calendar.DAY_OF_MONTH);
        int hour = selected.get(Calendar.HOUR_OF_DAY);
        boolean atStartYear = year == start.get(Calendar.YEAR);
        boolean atEndYear = year == end.get(Calendar.YEAR);
        boolean atStartMonth = atStartYear && month == start.get(Calendar.MONTH) + 1;
        boolean atEndMonth = atEndYear && month == end.get(Calendar.MONTH) + 1;
        boolean atStartDay = atStartMonth && day == start.get(Calendar.DAY_OF_MONTH);
        boolean atEndDay = atEndMonth && day == end.get(Calendar.DAY_OF_MONTH);
        boolean atStartHour = atStartDay && hour == start.get(Calendar.HOUR_OF_DAY);
        boolean atEndHour = atEndDay && hour == end.get(Calendar.HOUR_OF_DAY);

        setRange(yearPicker, start.get(Calendar.YEAR), end.get(Calendar.YEAR), year);
        setRange(monthPicker, atStartYear ? start.get(Calendar.MONTH) + 1 : 1,
                atEndYear ? end.get(Calendar.MONTH) + 1 : 12, month);
        // Outside the end month, the day wheel runs to the month's own length, from 28 to 31.
        setRange(dayPicker, atStartMonth ? start.get(Calendar.DAY_OF_MONTH) : 1,
                atEndMonth ? end.get(Calendar.DAY_OF_MONTH) : selected.getActualMaximum(Calendar.DAY_OF_MONTH), day);
        setRange(hourPicker, atStartDay ? start.get(Calendar.HOUR_OF_DAY) : 0,
                atEndDay ? end.get(Calendar.HOUR_OF_DAY) : 23, hour);
        setRange(minutePicker, atStartHour ? start.get(Calendar.MINUTE) : 0,
                atEndHour ? end.get(Calendar.MINUTE) : 59, selected.get(Calendar.MINUTE));
    }

    private static void setRange(NumberPicker picker, int min, int max, int value) {
        // Changing the range with a value outside it would be clamped by the picker itself; the
        // order below keeps min <= max at every step.
        picker.setDisplayedValues(null);
        // Example moving from 5–12 to 1–3: the min drops to 1 giving 1–12, the max becomes 3
        // giving 1–3, then the min is set to 1 again.
        picker.setMinValue(Math.min(min, picker.getMinValue()));
        picker.setMaxValue(max);
        picker.setMinValue(min);
        picker.setValue(Math.max(min, Math.min(max, value)));
    }

    private static boolean parse(String text, Calendar into) {
        if (text == null) {
            return false;
        }
        try {
            // A new formatter on each call avoids sharing one, since SimpleDateFormat is not
            // thread-safe. The fixed locale keeps parsing independent of the device language.
            // Whitespace is trimmed, and any text after a valid prefix is ignored by parse.
            Date date = new SimpleDateFormat(FORMAT, Locale.CHINA).parse(text.trim());
            into.setTime(date);
            // Zeroing seconds and milliseconds lets the before and after checks against the range
            // compare whole minutes only.
            into.set(Calendar.SECOND, 0);
            into.set(Calendar.MILLISECOND, 0);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    private static String format(Calendar calendar) {
        return new SimpleDateFormat(FORMAT, Locale.CHINA).format(calendar.getTime());
    }
}
