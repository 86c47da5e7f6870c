package com.welretra.hjqs.http;

/**
 * The answer to a call posted with HttpHelper, on the main thread.
 */
public interface ResponseCallback<T> {

    /**
     * ResultCode "1000" with Data: the Data (parsed into the class given to post, a List when it
     * is an array; its JSON text when no class was given), the Message, the ResultCode and the
     * reply's TotalCount (0 when absent).
     */
    void onSucceed(T data, String msg, int code, int total);

    /** Any other reply: a failure with its Message, or "1000" without Data. */
    void onEmpty(String msg);

    /** No usable reply (network error, timeout, unreadable body): a message and an HttpCommon code. */
    void onEmptyCode(String msg, int code);
}
