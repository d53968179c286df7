// Stand-in for the library OkGo 3.x (com.lzy.okgo), written from the app's callers.
package com.lzy.okgo.model;

import java.util.LinkedHashMap;
import java.util.Map;

/** Request parameters (query parameters of a GET, form fields of a POST). */
public class HttpParams {
    public final Map<String, String> urlParamsMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) {
            urlParamsMap.put(key, value);
        }
    }
}
