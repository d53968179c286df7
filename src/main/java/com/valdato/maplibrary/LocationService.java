/*
 * Wraps a single location client. The constructor creates the client and applies a cached default
 * option. Callers then attach a listener, may swap options, call start(), and finally call stop(),
 * which destroys the client for good. Methods share the client, the cached defaultOption and the
 * last explicit option. Construction, start and stop run under one per-instance lock; the other
 * methods do not.
 */
package com.valdato.maplibrary;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 定位服务
 */

public class LocationService {
    /**
     * Stays null if construction fails, and again after stop(). Every method that uses it checks
     * for null first.
     */
    private AMapLocationClient client = null;
    /**
     * option stays null until setLocationOption succeeds, and it is what getOption returns.
     * defaultOption is a cache that either default builder fills and stop() clears.
     */
    private AMapLocationClientOption option, defaultOption;
    private Object lock = new Object();

    public LocationService(Context context, boolean singleLocate) {
        synchronized (lock) {
            if (client == null) {
                try {
                    client = new AMapLocationClient(context);
                    // The cache is still empty here, so the built default takes the constructor's
                    // singleLocate flag.
                    client.setLocationOption(getDefaultLocationClientOption(singleLocate));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Builds the high-accuracy default only on the first call. Later calls return the same object
     * and ignore singleLocate, so calling with true and then false still gives once-location mode
     * until stop() or the no-argument overload replaces the cache.
     */
    public AMapLocationClientOption getDefaultLocationClientOption(boolean singleLocate) {
        if (defaultOption == null) {
            defaultOption = new AMapLocationClientOption();
            defaultOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            defaultOption.setGpsFirst(true);
            defaultOption.setGpsFirstTimeout(2000);
            defaultOption.setHttpTimeOut(30000);
            defaultOption.setInterval(2000);
            defaultOption.setNeedAddress(true);
            defaultOption.setOnceLocation(singleLocate);
            defaultOption.setOnceLocationLatest(singleLocate);
            defaultOption.setSensorEnable(false);
            defaultOption.setWifiScan(true);
            defaultOption.setLocationCacheEnable(true);
            defaultOption.setMockEnable(false);
            defaultOption.setOnceLocationLatest(singleLocate);
            defaultOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.Transport);
            return defaultOption;
        }
        return defaultOption;
    }

    public AMapLocationClientOption getOption() {
        return option;
    }

    public boolean registerListener(AMapLocationListener listener) {
        boolean isSuccess = false;
        if (listener != null && client != null) {
            client.setLocationListener(listener);
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * Stops a running client before applying the option and does not restart it, so the caller
     * must call start() again. Returns false and changes nothing when the option or the client is
     * null.
     */
    public boolean setLocationOption(AMapLocationClientOption option) {
        boolean isSuccess = false;
        if (option != null && client != null) {
            if (client.isStarted()) {
                client.stopLocation();
            }

            this.option = option;
            client.setLocationOption(this.option);
            isSuccess = true;
        }
        return isSuccess;
    }

    public void start() {
        synchronized (lock) {
            if (client != null && !client.isStarted()) {
                client.startLocation();
            }

        }
    }

    /**
     * Acts only on a started client, which is destroyed and dropped. Afterwards start() and the
     * listener methods do nothing, and a new LocationService is needed. Clearing defaultOption
     * lets the next call to the boolean builder honour its argument again.
     */
    public void stop() {
        synchronized (lock) {
            if (client != null && client.isStarted()) {
                client.stopLocation();
                client.onDestroy();
                client = null;
                defaultOption = null;
            }
        }

    }

    public void unregisterListener(AMapLocationListener listener) {
        if (listener != null && client != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    /**
     * Unlike the other overload, this builds a new battery-saving single-shot option on every call
     * and overwrites the cache. The option does not reach the client until it is passed to
     * setLocationOption.
     */
    public AMapLocationClientOption getDefaultLocationClientOption() {

        defaultOption = new AMapLocationClientOption();
        defaultOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        defaultOption.setGpsFirst(true);//设置gps优先
        defaultOption.setHttpTimeOut(30000);//设置网络请求超时时间
        defaultOption.setInterval(2000);//设置定位间隔
        defaultOption.setNeedAddress(true);//设置返回逆地理地址信息
        defaultOption.setOnceLocation(true);//设置单次定位
        defaultOption.setOnceLocationLatest(false);//设置不等待wifi刷新
        // setLocationProtocol is static, so it changes the protocol setting for all option objects
        // in the process, not only this one.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//设置网络请求的协议为HTTP
        defaultOption.setSensorEnable(false);//设置不使用传感器
        defaultOption.setWifiScan(false); //设置不开启wifi扫描
        defaultOption.setLocationCacheEnable(true); //设置使用缓存定位
        defaultOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);//设置逆地理信息的语言为默认语言
        return defaultOption;

    }
}
