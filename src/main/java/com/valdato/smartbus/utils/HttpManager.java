/*
 * Wraps xUtils HTTP calls in one lazily created singleton. get, post, put and request each add the
 * same headers from SmartBusApplication.prefs and relay the library callbacks to a
 * RequestCallback. On error the caller's onError runs first, then dealWithException turns error
 * codes 401, 402 and 403 into EventMessage posts on the default EventBus. refreshToken and
 * getAllDictData are fixed requests built on post and get that write their results into prefs and
 * msgTypeList.
 */
package com.valdato.smartbus.utils;

import com.alibaba.fastjson.JSON;
import com.amap.api.services.core.AMapException;
import com.apkfuns.logutils.LogUtils;
import com.valdato.smartbus.SmartBusApplication;
import com.valdato.smartbus.constants.AppConstants;
import com.valdato.smartbus.entity.EventMessage;
import com.valdato.smartbus.entity.ExceprionBean;
import com.valdato.smartbus.entity.MsgType;
import com.valdato.smartbus.entity.ResponseBeans;
import com.valdato.smartbus.entity.Token;
import com.valdato.zhcxlibrary.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HttpManager {
    /**
     * Last error description parsed by dealWithException; it is shared across all calls on the
     * singleton, so each later error overwrites it.
     */
    private String errorMessage;

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private volatile static HttpManager instance = null;

    private HttpManager() {
    }

    public static HttpManager getInstance() {
        // The first check skips locking once the instance exists; the second check, inside the
        // lock, stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager();
                }
            }
        }
        return instance;
    }

    public void dealWithException(Throwable ex) {
        // Only HttpException is handled; any other Throwable passes through with no event posted.
        if (ex instanceof HttpException) {
            try {
                HttpException httpex = (HttpException) ex;
                LogUtils.e(httpex.getResult());
                // Reset so a 403 event never carries the description from an earlier failure.
                errorMessage = null;
                if (!StringUtils.isEmpty(httpex.getResult())) {
                    // The inner try keeps a malformed body from skipping the error-code dispatch
                    // below; errorMessage then stays null.
                    try {
                        ExceprionBean exceptionBean = JSON.parseObject(httpex.getResult(), ExceprionBean.class);
                        errorMessage = exceptionBean != null ? exceptionBean.getResultDesc() : null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Dispatch uses the exception's error code, not the body's statusCode. The 401 and
                // 402 events carry no message, the 403 event carries the parsed resultDesc, and
                // any other code posts nothing.
                if (httpex != null && !StringUtils.isEmpty(httpex.getErrorCode())) {
                    if (httpex.getErrorCode().equals("401")) {
                        LogUtils.e("刷新token");
                        EventBus.getDefault().post(new EventMessage("0x109401", null, null));
                    } else if (httpex.getErrorCode().equals("402")) {
                        LogUtils.e("刷新token失败，跳登录");
                        EventBus.getDefault().post(new EventMessage("0x109402", null, null));
                    } else if (httpex.getErrorCode().equals("403")) {
                        EventBus.getDefault().post(new EventMessage("0x109403", errorMessage, null));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Returns the body's resultDesc only when the body parses and has a non-empty statusCode; a
     * non-HttpException error, an empty body, a missing statusCode or a parse failure all return
     * an empty string.
     */
    public String callDealWithException(Throwable ex) {
        if (ex instanceof HttpException) {
            try {
                HttpException httpex = (HttpException) ex;
                LogUtils.e(httpex.getResult());
                if (!StringUtils.isEmpty(httpex.getResult())) {
                    ExceprionBean exceptionBean = JSON.parseObject(httpex.getResult(), ExceprionBean.class);
                    if (exceptionBean != null && !StringUtils.isEmpty(exceptionBean.getStatusCode())) {
                        return exceptionBean.getResultDesc();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return "";
    }

    /**
     * Unlike dealWithException, this reads the statusCode inside the response body, and only 401
     * counts. It posts the same event as the 401 branch there and returns true. Any other code,
     * any parse failure and any non-HttpException error return false without posting.
     */
    public boolean isDealWithException(Throwable ex) {
        if (ex instanceof HttpException) {
            try {
                HttpException httpex = (HttpException) ex;
                LogUtils.e(httpex.getResult());
                if (!StringUtils.isEmpty(httpex.getResult())) {
                    ExceprionBean exceptionBean = JSON.parseObject(httpex.getResult(), ExceprionBean.class);
                    if (exceptionBean != null && !StringUtils.isEmpty(exceptionBean.getStatusCode())) {
                        if (exceptionBean.getStatusCode().equals("401")) {
                            LogUtils.e("刷新token");
                            EventBus.getDefault().post(new EventMessage("0x109401", null, null));
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return false;
    }

    public void get(RequestParams params, final RequestCallback callback) {
        params.setUseCookie(true); //使用cookies
        // Authorization is added only when an access token is stored, as token type, a space, then
        // the token, e.g. type T and token abc give T abc.
        if (!StringUtils.isEmpty(SmartBusApplication.prefs.getString(AppConstants.accessTokenKey))){
            params.addHeader("Authorization", SmartBusApplication.prefs.getString(AppConstants.tokenTypeKey) + " " + SmartBusApplication.prefs.getString(AppConstants.accessTokenKey));
        }
        // grey is 0 when no grey value is stored and 1 for any non-empty value.
        if (StringUtils.isEmpty(SmartBusApplication.prefs.getString(AppConstants.greyKey))){
            params.addHeader("grey","0");
        }else{
            params.addHeader("grey","1");
        }
        // Unlike Authorization, the sid cookie is added even when no access token is stored.
        params.addHeader("Cookie", "sid=" + SmartBusApplication.prefs.getString(AppConstants.accessTokenKey));
        params.addHeader("Content-Type", "application/json");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // RequestCallback.onSuccess may throw the checked AMapException, and the xUtils
                // callback cannot declare it, so it is rethrown unchecked.
                if (callback != null) {
                    try {
                        callback.onSuccess(result);
                    } catch (AMapException e) {
                        throw new RuntimeException(e);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // With a null callback dealWithException is skipped too, so that request's failure
                // posts no 401, 402 or 403 event.
                if (callback != null) {
                    callback.onError(ex, isOnCallback);
                    // Runs after the caller's onError, so the caller handles the failure before
                    // any EventBus event is posted.
                    dealWithException(ex);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
                if (callback != null) {
                    callback.onCancelled(cex);
                }
            }

            @Override
            public void onFinished() {
                if (callback != null) {
                    callback.onFinished();
                }
            }
        });
    }

    /**
     * 刷新token
     */
    public void refreshToken(SuccessCallback callback) {
        // Sent through post, so it carries the same headers as any other request, plus the stored
        // refresh token and client credentials as body parameters.
        RequestParams params = new RequestParams("https://auth.example/uaa/oauth/token");
        params.addBodyParameter("refresh_token", SmartBusApplication.prefs.getString(AppConstants.refreshTokenKey));
        params.addBodyParameter("grant_type", "refresh_token");
        params.addBodyParameter("client_id", "YOUR_CLIENT_ID");
        params.addBodyParameter("client_secret", "YOUR_CLIENT_SECRET");
        getInstance().post(params, new RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Here success is judged by statusCode 200 rather than getResult as in the other
                // requests.
                ResponseBeans response = JSON.parseObject(result, ResponseBeans.class);
                if (response != null) {
                    if (response.getStatusCode().equals("200")) {
                        // getData holds the token JSON as a string, so it is parsed a second time
                        // into Token.
                        Token token = JSON.parseObject(response.getData(), Token.class);
                        // All three keys are overwritten together so the next request builds its
                        // Authorization header and sid cookie from the new tokens.
                        SmartBusApplication.prefs.putString(AppConstants.accessTokenKey, token.getAccess_token());
                        SmartBusApplication.prefs.putString(AppConstants.tokenTypeKey, token.getToken_type());
                        SmartBusApplication.prefs.putString(AppConstants.refreshTokenKey, token.getRefresh_token());
                        // The callback gets an empty string only here; it is not called on error,
                        // cancellation or a non-200 status.
                        if (callback != null) {
                            callback.onSuccess("");
                        }
                    }
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * Same header set-up and callback relay as get, sent as a POST.
     */
    public void post(RequestParams params, final RequestCallback callback) {
        params.setUseCookie(true); //使用cookies
        if (!StringUtils.isEmpty(SmartBusApplication.prefs.getString(AppConstants.accessTokenKey))){
            params.addHeader("Authorization", SmartBusApplication.prefs.getString(AppConstants.tokenTypeKey) + " " + SmartBusApplication.prefs.getString(AppConstants.accessTokenKey));
        }
        if (StringUtils.isEmpty(SmartBusApplication.prefs.getString(AppConstants.greyKey))){
            params.addHeader("grey","0");
        }else{
            params.addHeader("grey","1");
        }
        params.addHeader("Cookie", "sid=" + SmartBusApplication.prefs.getString(AppConstants.accessTokenKey));
        params.addHeader("Content-Type", "application/json");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    try {
                        callback.onSuccess(result);
                    } catch (AMapException e) {
                        throw new RuntimeException(e);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (callback != null) {
                    callback.onError(ex, isOnCallback);
                    dealWithException(ex);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
                if (callback != null) {
                    callback.onCancelled(cex);
                }
            }

            @Override
            public void onFinished() {
                if (callback != null) {
                    callback.onFinished();
                }
            }
        });
    }

    /**
     * Same as post but sent through xUtils' generic request entry with HttpMethod.PUT.
     */
    public void put(RequestParams params, final RequestCallback callback) {
        params.setUseCookie(true); //使用cookies
        if (!StringUtils.isEmpty(SmartBusApplication.prefs.getString(AppConstants.accessTokenKey))){
            params.addHeader("Authorization", SmartBusApplication.prefs.getString(AppConstants.tokenTypeKey) + " " + SmartBusApplication.prefs.getString(AppConstants.accessTokenKey));
        }
        if (StringUtils.isEmpty(SmartBusApplication.prefs.getString(AppConstants.greyKey))){
            params.addHeader("grey","0");
        }else{
            params.addHeader("grey","1");
        }
        params.addHeader("Cookie", "sid=" + SmartBusApplication.prefs.getString(AppConstants.accessTokenKey));
        params.addHeader("Content-Type", "application/json");

        x.http().request(HttpMethod.PUT, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    try {
                        callback.onSuccess(result);
                    } catch (AMapException e) {
                        throw new RuntimeException(e);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (callback != null) {
                    callback.onError(ex, isOnCallback);
                    dealWithException(ex);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
                if (callback != null) {
                    callback.onCancelled(cex);
                }
            }

            @Override
            public void onFinished() {
                if (callback != null) {
                    callback.onFinished();
                }
            }
        });
    }

    /**
     * 获取所有字典数据
     */
    public void getAllDictData() {
        // Fills the shared message-type list; on any failure or empty data the existing list is
        // kept as is.
        RequestParams params = new RequestParams("http://apis.example/org/dict/data/excptCity");
        getInstance().get(params, new RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ResponseBeans response = JSON.parseObject(result, ResponseBeans.class);
                if (response != null) {
                    if (response.getResult()) {
                        if (!StringUtils.isEmpty(response.getData())) {
                            // Clear then addAll refills the list in place, so every holder of this
                            // list reference sees the new entries.
                            SmartBusApplication.msgTypeList.clear();
                            SmartBusApplication.msgTypeList.addAll(JSON.parseArray(response.getData(), MsgType.class));
                        }
                    }
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 默认请求
     */
    public void request(HttpMethod mMethod, RequestParams params, final RequestCallback callback) {
        // Generic form of get, post and put: the caller picks the HTTP method, while the headers
        // and callback relay are identical.
        params.setUseCookie(true); //使用cookies
        if (!StringUtils.isEmpty(SmartBusApplication.prefs.getString(AppConstants.accessTokenKey))){
            params.addHeader("Authorization", SmartBusApplication.prefs.getString(AppConstants.tokenTypeKey) + " " + SmartBusApplication.prefs.getString(AppConstants.accessTokenKey));
        }
        if (StringUtils.isEmpty(SmartBusApplication.prefs.getString(AppConstants.greyKey))){
            params.addHeader("grey","0");
        }else{
            params.addHeader("grey","1");
        }
        params.addHeader("Cookie", "sid=" + SmartBusApplication.prefs.getString(AppConstants.accessTokenKey));
        params.addHeader("Content-Type", "application/json");


        x.http().request(mMethod, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    try {
                        callback.onSuccess(result);
                    } catch (AMapException e) {
                        throw new RuntimeException(e);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (callback != null) {
                    callback.onError(ex, isOnCallback);
                    dealWithException(ex);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
                if (callback != null) {
                    callback.onCancelled(cex);
                }
            }

            @Override
            public void onFinished() {
                if (callback != null) {
                    callback.onFinished();
                }
            }
        });
    }


    /**
     * Base class the wrappers call into. Only onSuccess may throw AMapException, which the
     * wrappers rethrow as RuntimeException, and all four methods must be implemented even when
     * empty.
     */
    public abstract static class RequestCallback<ResultType> implements Callback {
        public abstract void onSuccess(ResultType result) throws AMapException;

        public abstract void onError(Throwable ex, boolean isOnCallback);

        public abstract void onCancelled(Callback.CancelledException cex);

        public abstract void onFinished();
    }

    /**
     * Single-method callback that refreshToken calls once new tokens have been stored.
     */
    public interface SuccessCallback<ResultType> extends Callback {
        void onSuccess(ResultType result);

    }

}
