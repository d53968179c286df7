// Stand-in for the library JsBridge by lzyzsd (com.github.lzyzsd.jsbridge), written from the app's callers.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An X5 WebView with a message bridge to its page. Java registers handlers by name; the page's
 * messages (window.WebViewJavascriptBridge.callHandler / send) reach the handler they name, or the
 * default handler, and their answers go back to the page. callHandler sends a message to the
 * page's handler and hands its answer to the CallBackFunction. Messages sent before the page has
 * loaded wait until then. The page signals through yy:// URLs that BridgeWebViewClient catches:
 * "yy://__QUEUE_MESSAGE__/" (messages wait) and "yy://return/_fetchQueue/<JSON array>" (the
 * messages, each {handlerName, data, callbackId} or {responseId, responseData}).
 */
public class BridgeWebView extends WebView {
    static final String SCHEME = "yy://";
    private static final String QUEUE_HAS_MESSAGE = "yy://__QUEUE_MESSAGE__/";
    private static final String RETURN_FETCH_QUEUE = "yy://return/_fetchQueue/";
    /** The page side of the bridge, set up in each page once it has loaded. */
    private static final String BRIDGE_JS = "javascript:(function(){if(window.WebViewJavascriptBridge)return;"
            + "var q=[],h={},cb={},id=0,f=document.createElement('iframe');f.style.display='none';document.documentElement.appendChild(f);"
            + "function send(m,c){if(c){var i='cb_'+(id++)+'_'+new Date().getTime();cb[i]=c;m.callbackId=i;}q.push(m);f.src='" + QUEUE_HAS_MESSAGE + "';}"
            + "window.WebViewJavascriptBridge={"
            + "registerHandler:function(n,fn){h[n]=fn;},"
            + "callHandler:function(n,d,c){send({handlerName:n,data:d},c);},"
            + "send:function(d,c){send({data:d},c);},"
            + "_fetchQueue:function(){var s=JSON.stringify(q);q=[];f.src='" + RETURN_FETCH_QUEUE + "'+encodeURIComponent(s);},"
            + "_handleMessageFromNative:function(j){var m=JSON.parse(j);if(m.responseId){var c=cb[m.responseId];if(c){c(m.responseData);delete cb[m.responseId];}return;}"
            + "var r=m.callbackId?function(d){send({responseId:m.callbackId,responseData:d});}:function(){};"
            + "var fn=m.handlerName?h[m.handlerName]:window.WebViewJavascriptBridge._messageHandler;if(fn)fn(m.data,r);}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');document.dispatchEvent(e);})();";

    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private BridgeHandler defaultHandler = new DefaultHandler();
    private List<JSONObject> startupMessages = new ArrayList<>();
    private long uniqueId;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    public void unregisterHandler(String handlerName) {
        if (handlerName != null) {
            messageHandlers.remove(handlerName);
        }
    }

    /** Sends data to the page's handler handlerName; its answer goes to callBack. */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
            if (callBack != null) {
                String callbackId = "JAVA_CB_" + (++uniqueId) + "_" + System.currentTimeMillis();
                responseCallbacks.put(callbackId, callBack);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        queueMessage(message);
    }

    private void queueMessage(JSONObject message) {
        if (startupMessages != null) {
            startupMessages.add(message);
        } else {
            dispatchMessage(message);
        }
    }

    private void dispatchMessage(JSONObject message) {
        String json = message.toString().replace("\\", "\\\\").replace("'", "\\'")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
        loadUrl("javascript:WebViewJavascriptBridge._handleMessageFromNative('" + json + "');");
    }

    /** The page has loaded: set up its side of the bridge and send what waited. */
    void onPageLoaded() {
        loadUrl(BRIDGE_JS);
        List<JSONObject> waiting = startupMessages;
        startupMessages = null;
        if (waiting != null) {
            for (JSONObject message : waiting) {
                dispatchMessage(message);
            }
        }
    }

    /** A yy:// URL from the page. */
    void handleBridgeUrl(String url) {
        if (url.startsWith(RETURN_FETCH_QUEUE)) {
            handleMessages(Uri.decode(url.substring(RETURN_FETCH_QUEUE.length())));
        } else if (url.startsWith(QUEUE_HAS_MESSAGE)) {
            loadUrl("javascript:WebViewJavascriptBridge._fetchQueue();");
        }
    }

    /** The page's messages (a JSON array): answers go to their callbacks, calls to their handlers. */
    private void handleMessages(String json) {
        JSONArray messages;
        try {
            messages = new JSONArray(json);
        } catch (JSONException e) {
            return;
        }
        for (int i = 0; i < messages.length(); i++) {
            JSONObject message = messages.optJSONObject(i);
            if (message == null) {
                continue;
            }
            String responseId = message.optString("responseId", null);
            if (responseId != null) {
                CallBackFunction function = responseCallbacks.remove(responseId);
                if (function != null) {
                    function.onCallBack(message.optString("responseData", null));
                }
                continue;
            }
            final String callbackId = message.optString("callbackId", null);
            CallBackFunction responseFunction = new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    if (callbackId == null) {
                        return;
                    }
                    JSONObject response = new JSONObject();
                    try {
                        response.put("responseId", callbackId);
                        response.put("responseData", data);
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                    queueMessage(response);
                }
            };
            String handlerName = message.optString("handlerName", null);
            BridgeHandler handler = handlerName != null ? messageHandlers.get(handlerName) : defaultHandler;
            if (handler != null) {
                handler.handler(message.optString("data", null), responseFunction);
            }
        }
    }
}
