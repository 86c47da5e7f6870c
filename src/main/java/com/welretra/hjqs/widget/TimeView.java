/*
 * Shows a countdown to endTime in this TextView, using the server's clock rather than the
 * device's. setServerTime pairs a server timestamp with the elapsedRealtime at the moment it is
 * set. Attaching to a window starts a Runnable that runs once a second. Each run works out the
 * time left and formats it in one of two ways, chosen by flagForTimeBuy. Then setTimeText renders
 * each colon-separated part with a black background span. Detaching sets a flag that makes the
 * next run return without rescheduling. When the flag is false, both date TextViews must be set
 * before attaching.
 */
package com.welretra.hjqs.widget;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.BaseActivity;
import com.welretra.hjqs.activity.BaseFragment;
import com.welretra.hjqs.util.Spanny;
import com.welretra.hjqs.util.TimeUtil;

import java.util.Calendar;

/**
 * 倒计时
 */
public class TimeView extends TextView {

  protected static final String TAG = "TimeView";

  private TextView tv_date1, tv_date2;

  private FormatChangeObserver mFormatChangeObserver;

  Handler mHandler;

  Runnable mTicker;

  boolean mTickerStopped = false;

  String mFormat;
  Calendar mCalendar;

  private int day;

  /**
   * Milliseconds in one day, 86,400,000. The hour and minute units below are likewise in
   * milliseconds.
   */
  private long DAY_UNIT = 24 * 60 * 60 * 1000;

  private long HOUR_UNIT = 60 * 60 * 1000;

  private long MINUTE_UNIT = 60 * 1000;

  private BaseActivity mActivity;

  private BaseFragment mFragment;

  private TimeoutListener mTimeoutLister;
  
  long serverTime = 0; // 服务器时间
  /**
   * The current server time is serverTime plus the time elapsed since this reading, so changes to
   * the device's wall clock do not move the countdown.
   */
  long distanceBoot = 0; // 设置服务器时间时的开机时长
  long endTime = 0; // 结束时间
  /**
   * True formats with dealTimeNoday, including any days in the text. False formats with dealTime
   * and writes the day digits into tv_date1 and tv_date2.
   */
  boolean flagForTimeBuy = true;

  private class FormatChangeObserver extends ContentObserver {
    public FormatChangeObserver() {
      super(new Handler());
    }

    @Override
    public void onChange(boolean selfChange) {
      // Any change under Settings.System reassigns the same fixed pattern.
      setFormat();
    }
  }

  /**
   * 超时监听
   */
  public interface TimeoutListener {
    /**
     * 超时
     */
    void onTimeout();
  }

  public TimeView(Context context) {
    super(context);
    initClock();
  }

  public TimeView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initClock();
  }

  /**
   * 处理剩余时间,天数显示在tv_date1、tv_date2中
   * 
   * @param distanceTime
   * @return 去掉天数后的剩余时间
   */
  final String dealTime(long distanceTime) {
    String mDate = null;
    // Days are split off only when more than a full day remains. For example, 90,000,000 ms gives
    // day 1 and passes the remaining 3,600,000 ms to TimeUtil.getTime. Exactly 86,400,000 ms falls
    // to the else branch with day 0.
    if (distanceTime - DAY_UNIT > 0) {
      day = (int) (distanceTime / DAY_UNIT);
      mDate = TimeUtil.getTime(distanceTime - day * DAY_UNIT);
    } else {
      day = 0;
      mDate = TimeUtil.getTime(distanceTime);
    }
    // This branch is taken while at most DAY_UNIT plus 9 ms remain. Otherwise the day count is
    // written as tens and units, so day 12 shows "1" and "2".
    if ((distanceTime - DAY_UNIT) < 10) {
      tv_date1.setText("0");
      tv_date2.setText(String.valueOf(day));
    } else {
      tv_date1.setText(String.valueOf(day / 10));
      tv_date2.setText(String.valueOf(day % 10));
    }
    return mDate;
  }

  /**
   * 处理剩余时间 格式: xx:xx:xx,超过一天时前面加上 "N天:"
   * 
   * @param timeLength
   */
  final String dealTimeNoday(long timeLength) {

    // Under 999 ms the listener, if one was set, is called on every tick that lands in this
    // window.
    if (timeLength < 999 && mTimeoutLister != null) {
      mTimeoutLister.onTimeout();
    }
    String strHour = "";
    String strMinute = "";
    String strSecond = "";
    String strDay = "";
    // Seconds are truncated. For example, 90,061,000 ms gives day 1, hour 1, minute 1, second 1,
    // and the result "1天:01:01:01".
    int day = (int) (timeLength / DAY_UNIT);
    long hour = (timeLength % DAY_UNIT) / HOUR_UNIT;
    int minute = (int) ((timeLength % DAY_UNIT) % HOUR_UNIT / MINUTE_UNIT);
    int second = (int) (((timeLength % DAY_UNIT) % HOUR_UNIT % MINUTE_UNIT) / 1000);
    if (hour < 10) {
      strHour = "0" + hour;
    } else {
      strHour = hour + "";
    }
    if (minute < 10) {
      strMinute = "0" + minute;
    } else {
      strMinute = minute + "";
    }
    if (second < 10) {
      strSecond = "0" + second;
    } else {
      strSecond = second + "";
    }

    if (day > 0) {
      strDay = day + "天";
      strHour = strHour + ":" + strMinute + ":" + strSecond;
      return strDay + ":" + strHour;
    } else {
      strHour = strHour + ":" + strMinute + ":" + strSecond;
      return strHour;
    }
  }

  private void initClock() {
    if (mCalendar == null) {
      mCalendar = Calendar.getInstance();
    }

    mFormatChangeObserver = new FormatChangeObserver();

    setFormat();
  }

  final void setFormat() {
    mFormat = "yyyy-MM-dd hh:mm, EEEE";
  }

  /**
   * 设置时间
   * 
   * @param date：hh:mm:ss
   */
  final void setTimeText(String date) {

    // "1天:01:01:01" splits into four parts. Each part is padded with spaces on a black background,
    // and each " : " separator gets a black foreground.
    String[] xx = date.split(":");
    Spanny text = new Spanny();
    for (int i = 0; i < xx.length; i++) {
      if (i < xx.length - 1) {
        text.append(" " + xx[i] + " ", new BackgroundColorSpan(getResources().getColor(R.color.black)));
        text.append(" : ", new ForegroundColorSpan(getResources().getColor(R.color.black)));
      } else {
        text.append(" " + xx[i] + " ", new BackgroundColorSpan(getResources().getColor(R.color.black)));
      }
    }
    setText(text);
  }

  public int getDay() {
    return day;
  }

  public long getEndTime() {
    return endTime;
  }

  public long getServerTime() {
    return serverTime;
  }

  public TextView getTv_date1() {
    return tv_date1;
  }

  public TextView getTv_date2() {
    return tv_date2;
  }

  @Override
  protected void onAttachedToWindow() {
    // Cleared so that a view attached again resumes ticking.
    mTickerStopped = false;
    super.onAttachedToWindow();
    getContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, mFormatChangeObserver);
    mHandler = new Handler();

    /** 构造Runnable对象,每秒刷新一次剩余时间 **/
    mTicker = new Runnable() {
      public void run() {

        // update status 状态信息
        if(mTickerStopped){
          return;
        }
        
        // Server time at setServerTime plus the milliseconds since then. All three fields must be
        // set for this to be meaningful.
        long currentTime = serverTime + SystemClock.elapsedRealtime() - distanceBoot; // 当前时间
        long distanceTime = endTime - currentTime; // 剩余时间
        
        new StringBuilder().append("distanceTime = ").append(distanceTime);

        
        if (distanceTime == 0) {// 时间到
          if (flagForTimeBuy) {
            setTimeText("00:00:00");
          } else {
            setTimeText("00:00:00");
            setDateZero();
          }
          // Only an exact 0 ms stops the ticker here. This sets the stop flag and unregisters the
          // observer, but the post at the end still runs once and then returns early.
          onDetachedFromWindow();

        } else if (distanceTime < 0) {// 已结束
          // Once past the end, zeros are shown and the ticker keeps running every second.
          if (flagForTimeBuy) {
            setTimeText("00:00:00");
          } else {
            setTimeText("00:00:00");
            setDateZero();
          }
        } else {
          if (flagForTimeBuy) {
            setTimeText(dealTimeNoday(distanceTime));
          } else {
            setTimeText(dealTime(distanceTime));
          }
        }

        invalidate();
        long next = (1000);
        // The next run is scheduled 1000 ms after this one finishes, so ticks drift by the run
        // time.
        mHandler.postDelayed(mTicker, next);
      }
    };
    // Runs immediately so the text appears as soon as the view is attached.
    mTicker.run();
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // The pending callback stays queued. It is this flag that makes its run return without posting
    // again.
    mTickerStopped = true;
    getContext().getContentResolver().unregisterContentObserver(mFormatChangeObserver);

  }

  public void setActivity(BaseActivity mActivity) {
    this.mActivity = mActivity;
  }

  /**
   * Requires both date views to be set.
   */
  protected void setDateZero() {
    tv_date1.setText("0");
    tv_date2.setText("0");
  }

  public void setDay(int day) {
    this.day = day;
  }

  public void setEndTime(long endTime) {
    this.endTime = endTime;
  }

  public void setFragment(BaseFragment mFragment) {
    this.mFragment = mFragment;
  }

  public void setServerTime(long serverTime) {
    // Captures the boot-relative clock at the moment of the call. Call this as soon as the server
    // time arrives so the pair stays consistent.
    distanceBoot = SystemClock.elapsedRealtime();
    this.serverTime = serverTime;
  }

  public void setTimeBuyFlag(boolean flag) {
    flagForTimeBuy = flag;
  }

  public void setTimeoutLister(TimeoutListener mTimeoutLister) {
    this.mTimeoutLister = mTimeoutLister;
  }

  /**
   * With flagForTimeBuy false, each tick writes to this view and tv_date2.
   */
  public void setTv_date1(TextView tv_date1) {
    this.tv_date1 = tv_date1;
  }

  public void setTv_date2(TextView tv_date2) {
    this.tv_date2 = tv_date2;
  }
}
