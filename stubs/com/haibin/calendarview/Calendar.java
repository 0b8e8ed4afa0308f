package com.haibin.calendarview;

import android.icu.util.ChineseCalendar;

import java.util.GregorianCalendar;

/**
 * Stand-in for the calendar widget library's day (com.haibin.calendarview), which no registry
 * serves: a date with its mark (the scheme, "" when it has none) and the flags that the day views
 * draw by.
 */
public class Calendar {
    private static final String LUNAR_TENS = "初十廿";
    private static final String LUNAR_UNITS = "一二三四五六七八九十";

    private int year;
    private int month;
    private int day;
    private String scheme = "";
    boolean currentDay;
    boolean currentMonth;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public boolean isCurrentDay() {
        return currentDay;
    }

    public boolean isCurrentMonth() {
        return currentMonth;
    }

    /**
     * The day of the Chinese lunar month, 初一 to 三十.
     */
    public String getLunar() {
        int lunarDay = new ChineseCalendar(new GregorianCalendar(year, month - 1, day).getTime())
                .get(ChineseCalendar.DAY_OF_MONTH);
        if (lunarDay == 20 || lunarDay == 30) {
            return (lunarDay == 20 ? "二" : "三") + "十";
        }
        return "" + LUNAR_TENS.charAt((lunarDay - 1) / 10) + LUNAR_UNITS.charAt((lunarDay - 1) % 10);
    }

    /**
     * The date as one number, yyyymmdd, so that keys compare as dates do.
     */
    int key() {
        return key(year, month, day);
    }

    static int key(int year, int month, int day) {
        return year * 10000 + month * 100 + day;
    }

    /**
     * The date key of CalendarView.setSchemeDate's map.
     */
    @Override
    public String toString() {
        return String.valueOf(key());
    }
}
