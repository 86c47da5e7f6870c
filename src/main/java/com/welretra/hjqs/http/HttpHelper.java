/*
 * Each helper serves one screen. post works out the parse target, may show the shared loading
 * dialog, and queues the call on the single worker. The reply is posted back to the main thread,
 * where dispatch parses it and picks the callback method. A generation number taken at post time
 * and compared on delivery lets cancelPost drop answers that arrive afterwards.
 */
package com.welretra.hjqs.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.util.TypeUtils;
import com.welretra.hjqs.util.HttpUtil;
import com.welretra.hjqs.util.ProgressDialogOperate;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Posts the calls of {@link HttpService} off the UI thread through HttpUtil's transport (the
 * base URL Contents.URL_HTTP, the common fields, the re-login on ResultCode 1009) and answers a
 * {@link ResponseCallback} on the main thread:
 * "1000" with Data -> onSucceed; any other reply, or "1000" without Data -> onEmpty(Message);
 * no reply -> onEmptyCode.
 */
public class HttpHelper {

    /**
     * HttpService only builds HttpCall objects and keeps no state, so one static instance serves
     * every helper.
     */
    private static final HttpService SERVICE = new HttpService();

    private final Context context;
    /**
     * Bound to the main looper whatever thread builds the helper, so answers always land on the UI
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Raised by cancelPost: answers to calls posted before that are dropped. */
    private int generation;
    /**
     * This helper's calls, one at a time (the thread ends when idle), so their answers come back in
     * the order they were posted: a screen posts calls whose answers overwrite the same lists (a
     * plate's activities for no city, then for the located one) and counts on the later answer
     * landing last.
     */
    private final ThreadPoolExecutor calls = new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    public HttpHelper(Context context) {
        this.context = context;
        // Lets the lone worker exit after 10 idle seconds; the next execute starts a new one.
        calls.allowCoreThreadTimeOut(true);
    }

    public HttpService getService() {
        return SERVICE;
    }

    public void post(HttpCall call, ResponseCallback<?> callback, Class<?> dataClass) {
        // No loading dialog; cancelable is then irrelevant.
        post(call, callback, dataClass, false, true);
    }

    public void post(HttpCall call, ResponseCallback<?> callback, Class<?> dataClass, boolean showLoading) {
        // cancelable stays true, so Back on the dialog drops every answer still pending on this
        // helper, not only this call's.
        post(call, callback, dataClass, showLoading, true);
    }

    /**
     * @param dataClass   what Data is parsed into; null hands over Data's JSON text (for an
     *                    HttpCallbackEntityLogic, null means the entity class it declares)
     * @param showLoading shows the loading dialog until the answer
     * @param cancelable  Back on the loading dialog drops the answer
     */
    public void post(final HttpCall call, final ResponseCallback<?> callback, Class<?> dataClass,
                     final boolean showLoading, boolean cancelable) {
        // An explicit dataClass wins; only a null one on an HttpCallbackEntityLogic falls back to
        // its declared entity class, which may itself be null.
        final Class<?> type = dataClass == null && callback instanceof HttpCallbackEntityLogic
                ? ((HttpCallbackEntityLogic<?>) callback).getEntityClass() : dataClass;
        // If cancelPost runs before the answer arrives, posted no longer equals generation and the
        // answer is dropped.
        final int posted = generation;
        if (showLoading && cancelable) {
            // Any message to this handler cancels. The check stops a dialog from an
            // already-cancelled batch from raising generation again and dropping newer calls.
            ProgressDialogOperate.showProgressDialog(context, new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (posted == generation) {
                        cancelPost();
                    }
                }
            });
        } else if (showLoading) {
            // No handler is passed, so nothing here reacts to a cancelled dialog and the answer is
            // always delivered.
            ProgressDialogOperate.showProgressDialog(context);
        }
        calls.execute(new Runnable() {
            @Override
            public void run() {
                String reply = null;
                try {
                    // Any exception, runtime ones included, is logged and leaves reply null, which
                    // dispatch reports through onEmptyCode.
                    reply = HttpUtil.getHttp(call.path, call.params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String result = reply;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Dismissed before the generation check, so a cancelled call still closes
                        // its dialog.
                        if (showLoading) {
                            ProgressDialogOperate.dismissProgressDialog();
                        }
                        if (posted == generation) {
                            dispatch(result, callback, type);
                        }
                    }
                });
            }
        });
    }

    /** Drops the answers of every call posted so far (the screen is going away). */
    public void cancelPost() {
        generation++;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static void dispatch(String reply, ResponseCallback callback, Class<?> type) {
        JSONObject json = null;
        try {
            // OrderedField keeps object keys in reply order.
            json = JSON.parseObject(reply, Feature.OrderedField);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        // Any reply that doesn't parse into a JSON object, including the null left by a failed
        // request, ends here with MSG_ERROR_IO and its network-failure text.
        if (json == null) {
            callback.onEmptyCode(HttpCommon.getResultMessage(null, HttpCommon.MSG_ERROR_IO), HttpCommon.MSG_ERROR_IO);
            return;
        }
        String message = json.getString("Message");
        Object data = json.get("Data");
        // an empty list counts as no Data where the caller reads the raw text; a caller that named
        // a class gets the empty List
        boolean empty = data == null || "".equals(data)
                || (type == null && data instanceof JSONArray && ((JSONArray) data).isEmpty());
        // A ResultCode other than "1000", or Data that is absent or an empty string, goes to
        // onEmpty with the server's Message, possibly null, whatever the type.
        if (!"1000".equals(json.getString("ResultCode")) || empty) {
            callback.onEmpty(message);
            return;
        }
        Object value;
        if (type == null) {
            // With no class, a String Data is passed as is and anything else is written back to
            // JSON text: Data {"a":1} becomes the string {"a":1}.
            value = data instanceof String ? data : JSON.toJSONString(data);
        } else if (data instanceof JSONArray) {
            // An array becomes a List whose elements are bound to type; a single object is bound
            // to one instance.
            value = ((JSONArray) data).toJavaList(type);
        } else {
            value = TypeUtils.castToJavaBean(data, type);
        }
        // The code handed on is always 1000; TotalCount reads as 0 when the reply lacks it.
        callback.onSucceed(value, message, 1000, json.getIntValue("TotalCount"));
    }

    /** Whether url is https to a bare IP address (its certificate is the bundled one). */
    public static boolean isNonDomain(String url) {
        try {
            URL u = new URL(url);
            // True only for an https URL whose host is four dot-separated digit runs; port and
            // path don't matter, and http or a named host gives false.
            return "https".equalsIgnoreCase(u.getProtocol()) && u.getHost().matches("\\d+(\\.\\d+){3}");
        } catch (MalformedURLException e) {
            // A string the URL class can't parse counts as false instead of throwing.
            return false;
        }
    }

    /** The same check for an upload address. */
    public static boolean isNonDomain2(String url) {
        // Delegates unchanged, so both checks always agree.
        return isNonDomain(url);
    }
}
