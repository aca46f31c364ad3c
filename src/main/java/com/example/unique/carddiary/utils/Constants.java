/*
 * Holds shared Bundle keys, list-type codes and static helpers that convert between epoch
 * milliseconds, Date objects and English-locale date strings, plus a dp-to-pixel conversion used
 * to size views.
 */
package com.example.unique.carddiary.utils;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Constants {
    public static final String NEED="need";
    public static final String DIARY="diary";
    public static final String MONTH ="month";
    /**
     * The key for the list kind; its value is one of the TYPE_* codes below.
     */
    public static final String TYPE="listType";
    /**
     * MineFragment also puts the search text under this key.
     */
    public static final String Date ="date";
    public static final String SAVE_HISTORY = "savehistory";

    public static final int REQ_EDIT = 14;
    /**
     * Formats, parses back to the start of that day and formats again, giving year-month-day, two
     * spaces, then the short English weekday; returns null if parsing fails.
     */
    public static String time2StringDate(Long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  E", Locale.ENGLISH);
        try {
            return sdf.format(sdf.parse(sdf.format(time)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same steps as time2StringDate, but with only one space before the weekday.
     */
    public static String time2String(Long time) {
        //日期格式化
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd E", Locale.ENGLISH);
        try {
            return sdf.format(sdf.parse(sdf.format(time)));
        } catch (ParseException e) {

            e.printStackTrace();
        }
        return null;
    }

    /**
     * Expects the two-space pattern that time2StringDate produces, and returns null when the text
     * cannot be parsed.
     */
    public static Date time2Date(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  E", Locale.ENGLISH);
        try {
            return sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String time2StringEn(Date time){
        // Month abbreviation, day without a leading zero, then " /" and the year; any exception
        // gives null.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM d /yyyy", Locale.ENGLISH);
        try{
            return sdf.format(time);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }


    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 53.33dp at density 2 is
        // 106.67, plus 0.5 is 107.17, which truncates to 107.
        return (int) (dpValue * scale + 0.5f);
    }
    /**
     * List-type codes passed under TYPE; MineFragment uses ALL, SEARCH and LIKE.
     */
    public static final int TYPE_MONTH = 0;
    public static final int TYPE_ALL = 1;
    public static final int TYPE_SEARCH = 2;
    public static final int TYPE_LIKE = 3;
}
