/*
 * Formats timestamps and image file modification times as date strings using a Chinese-locale
 * SimpleDateFormat.
 */
package com.welretra.hjqs.image.select;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间转换类
 *
 */
public class TimeUtils {

    /**
     * 根据时间戳获取当前时间的显示格式,如：1984年01月01日
     */
    public static String formatPhotoDate(long timeMillis) {
        return timeFormat(timeMillis, "yyyy年MM月dd日");
    }

    public static String formatPhotoDate(String imagePath) {
        File file = new File(imagePath);
        if (file.exists()) {
            return formatPhotoDate(file.lastModified());
        }
        // A missing file yields this fixed string instead of the year-month-day pattern above.
        return "1970-01-01";
    }

    /**
     * 自定义时间格式
     */
    public static String timeFormat(long time, String format) {
        // A new formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe,
        // across callers.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        return sdf.format(new Date(time));
    }
}
