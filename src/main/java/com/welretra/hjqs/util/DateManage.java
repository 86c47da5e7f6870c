/*
 * Formats a millisecond timestamp against the current time: today and yesterday get a localized
 * prefix plus hour and minute, other days of this year use month-day and time, and other years the
 * full date.
 */
package com.welretra.hjqs.util;

import android.content.Context;
import android.text.format.Time;

import com.welretra.hjqs.R;

import java.text.SimpleDateFormat;

/**
 * 具体类说明： 此类辅助管理“时间的功能”
 */
public class DateManage {
	/**
	 * @param timeLong
	 *            需要格式化得long值 说明： 将long值格式化为“时间格式”
	 * @return 需要的时间格式
	 * */
	public static String formatTimeString(Context context, long timeLong) {
		String ret, ymd, hm;
		Time timeDate = new Time();
		timeDate.set(timeLong);
		Time timeNow = new Time();
		timeNow.setToNow();
		ymd = "yyyy/MM/dd HH:mm";
		hm = "HH:mm";
		String md = "MM-dd HH:mm";
		// This first pass only chooses the pattern; the second block overrides it for today and
		// yesterday.
		if (timeDate.year != timeNow.year) {
			ret = ymd;
		} else if (timeDate.yearDay != timeNow.yearDay
				&& timeNow.yearDay - timeDate.yearDay != 1) {
			ret = md;
		} else {
			ret = hm;
		}
		if (timeDate.year == timeNow.year
				&& timeDate.yearDay == timeNow.yearDay) {
			ret = context.getString(R.string.fs_dateManager_str) + getDateByFormat(hm, timeLong);

		} else if (timeDate.year == timeNow.year
				&& timeNow.yearDay - timeDate.yearDay == 1) {
			ret = context.getString(R.string.fs_dateManager_str1) + getDateByFormat(hm, timeLong);
		} else {
			ret = getDateByFormat(ret, timeLong);
		}
		return ret;
	}

	/**
	 * @param formaterString
	 *            需要按照的字符串格式 生成formaterString格式 得long值 说明： 把long值格式化为 对象
	 * @param time
	 *            需要格式化得long值 说明：将long值格式化为对应得时间格式
	 * @return 生成formaterString对应格式时间格式； 若长度为5 且首位为0 则截去首位
	 * */
	public static String getDateByFormat(String formaterString, long time) {
		SimpleDateFormat format = new SimpleDateFormat(formaterString);
		String put;
		put = format.format(time);
		// Strips the leading zero from five-character results such as "09:05" to "9:05"; "12:30"
		// and the longer patterns stay as they are.
		if (put != null && put.length() == 5) {
			if (put.substring(0, 1).equals("0"))
				put = put.substring(1);
		}
		return put;
	}
}
