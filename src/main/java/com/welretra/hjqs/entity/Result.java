/*
 * An immutable pair handed to HttpCallbackEntityLogic.onError: CODE_EMPY_DATA with the server's
 * Message, or HttpHelper's MSG_ERROR_IO.
 */
package com.welretra.hjqs.entity;

/**
 * A failed call: its code (an HttpCommon code) and message.
 */
public class Result {

    public final int code;
    public final String message;

    public Result(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
