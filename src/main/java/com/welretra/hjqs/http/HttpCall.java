/*
 * Built by HttpService and read by HttpHelper.post; params are copied, so later edits to the
 * caller's map leave the call unchanged.
 */
package com.welretra.hjqs.http;

import java.util.HashMap;
import java.util.Map;

/**
 * One server call: the path under Contents.URL_HTTP and the params it sends.
 */
public class HttpCall {

    final String path;
    final HashMap<String, Object> params;

    HttpCall(String path, Map<String, ?> params) {
        this.path = path;
        this.params = new HashMap<String, Object>(params);
    }
}
