/*
 * Holds an unbroken run of int codes from 3001 to 3026, and a helper that turns a code into
 * display text. In the code here, HttpHelper raises only MSG_ERROR_IO, for a missing or unreadable
 * reply. HttpCallbackEntityLogic uses CODE_EMPY_DATA for answered failures.
 */
package com.welretra.hjqs.http;

import android.os.Bundle;

/**
 * Result codes of the account screens' handler (RegActivity) and of HttpHelper's failures, each
 * distinct from the handler codes the tasks send.
 */
public class HttpCommon {

    public static final int MSG_ERROR_TIME_OUT = 3001;
    public static final int MSG_ERROR_IO = 3002;
    public static final int MSG_ERROR_JSONERROR = 3003;
    public static final int MSG_ERROR_UPDATE = 3004;
    public static final int MSG_ERROR_SMS = 3005;
    public static final int MSG_ERROR_JPUSH = 3006;
    public static final int MSG_OK_JPUSH = 3007;
    public static final int MSG_OK_FORGADDTIONALINFO = 3008;
    public static final int MSG_OK_PASSWORD = 3009;
    public static final int MSG_OK_ADDTIONALINFO = 3010;
    public static final int CODE_NOUSER = 3011;
    public static final int CODE_RST_LOGIN_ERROR = 3012;
    public static final int CODE_NOTE_TIME_OUT = 3013;
    public static final int CODE_RTIME_OUT = 3014;
    public static final int CODE_TIME_OUT = 3015;
    public static final int CODE_UNKNOWN_ERROR = 3016;
    public static final int CODE_NO_SIGNCODE = 3017;
    public static final int CODE_SIGNCODE_OVERDUE = 3018;
    public static final int CODE_CANT_GET_LICENSE = 3019;
    public static final int CODE_NO_PHONE = 3020;
    public static final int CODE_NOT_ZTE_USER = 3021;
    public static final int CODE_SIGNCODE_ERROR = 3022;
    public static final int CODE_VILID_TIME_OVER = 3023;
    public static final int CODE_PHONE_EMPTY = 3024;
    public static final int DIE_ERROR = 3025;
    public static final int CODE_EMPY_DATA = 3026;

    /** The "Message" that data carries, else the text for code. */
    public static String getResultMessage(Bundle data, int code) {
        // A Message in data wins even when it is an empty string; only a missing key or a null
        // Bundle falls through to the code's text.
        String message = data == null ? null : data.getString("Message");
        if (message != null) {
            return message;
        }
        // Only MSG_ERROR_IO and CODE_EMPY_DATA have their own text; getResultMessage(null,
        // CODE_TIME_OUT), for example, returns the generic unknown-error text.
        switch (code) {
            case MSG_ERROR_IO:
                return "网络连接失败，请稍后重试";
            case CODE_EMPY_DATA:
                return "暂无数据";
            default:
                return "未知错误";
        }
    }
}
