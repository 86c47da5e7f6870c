/*
 * Converts between epoch milliseconds and date text, and formats a millisecond duration as a clock
 * time.
 */
package com.welretra.hjqs.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtil {

    private static final String TAG = "TimeUtil";

    public static String getDateTime(long time) {
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss"
                , Locale.CHINA);
        return mSimpleDateFormat.format(time);
    }

    public static long getTime(String time) {
        long date = 0;
        SimpleDateFormat dateFormat;
        // The pattern is chosen by whether the text contains "-", so "2020-01-02 03:04:05" and the
        // slash form both parse.
        if (time.contains("-"))
        {
            dateFormat= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"
                    ,Locale.CHINA);
        }
        else
        {
            dateFormat= new SimpleDateFormat("yyyy/MM/dd HH:mm:ss"
                    ,Locale.CHINA);
        }

        try {
            date = dateFormat.parse(time).getTime();
        } catch (ParseException e) {
            e.toString();
        }

        // Text that fails to parse returns 0; null text throws.
        return date;
    }


    public static String getTime(long time) {
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        // UTC keeps the local offset out, so 3723000 ms gives "01:02:03"; a day or more wraps back
        // past "00".
        mSimpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return mSimpleDateFormat.format(time);
    }
}
