/*
 * Stores a date and works out its weekday once, in the constructor, through Calendar. The weekday
 * is never recomputed, since the fields have no setters. toString prints a zero-padded form.
 */
package com.dm.mijia.model;

import java.util.Calendar;
import java.util.Locale;

/**
 * A day of the booking calendar: year, month (1-12), day and week (0 Sunday … 6 Saturday).
 */
public class CustomDate {
    private static final String[] WEEKS = {"日", "一", "二", "三", "四", "五", "六"};

    private int year;
    private int month;
    private int day;
    private int week;

    public CustomDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time fields, so only the given year, month and day decide the
        // result.
        calendar.clear();
        // Calendar months start at 0, so month 3 here becomes index 2.
        calendar.set(year, month - 1, day);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and minus 1 gives the 0–6 indexes
        // of WEEKS.
        this.week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public int getWeek() {
        return week;
    }

    /** "星期日" … "星期六" for week 0 … 6. */
    public String getDisplayWeek(int week) {
        // This uses the argument, not the stored week. A value outside 0–6 throws
        // ArrayIndexOutOfBoundsException.
        return "星期" + WEEKS[week];
    }

    /** yyyy-MM-dd */
    @Override
    public String toString() {
        // Locale.US keeps the digits ASCII, and the padding turns month 3 and day 7 into 03 and
        // 07.
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }
}
