/*
 * Replaces AMap's location client under Robolectric with one driven by a shared static position.
 * startLocation adds the client to STARTED and schedules a fix, and moveTo schedules a fix for
 * every started client. Fixes are built at once but delivered by a post to the main looper, so
 * listeners hear of them only when that looper runs, and only while the client is still started.
 * The resetter restores both static fields between tests.
 */
package com.valdato.smartbus;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * The device's position for the host (AMap's own client gets no fix under Robolectric): a started
 * client reports {@link #position} (from {@code -Dhost.location=lat,lng}, none when unset) and each
 * {@link #moveTo} to every started client; a once-only client stops after its fix.
 */
@Implements(AMapLocationClient.class)
public class ShadowAMapLocationClient {
    public static double[] position = parse(System.getProperty("host.location"));
    private static final List<ShadowAMapLocationClient> STARTED = new ArrayList<>();
    private final List<AMapLocationListener> listeners = new ArrayList<>();
    private AMapLocationClientOption option;
    private boolean started;

    /**
     * "28.19, 112.98" yields {28.19, 112.98}, with the trim dropping the space; null or empty
     * means no position.
     */
    static double[] parse(String latLng) {
        if (latLng == null || latLng.isEmpty()) return null;
        String[] p = latLng.split(",");
        return new double[] {Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())};
    }

    /** The device moves: every started client gets a fix there. */
    public static void moveTo(double latitude, double longitude) {
        position = new double[] {latitude, longitude};
        for (ShadowAMapLocationClient client : new ArrayList<>(STARTED)) client.fixSoon();
    }

    /**
     * Empty, so none of the real client's constructor runs.
     */
    @Implementation
    protected void __constructor__(Context context) {
    }

    @Implementation
    protected void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    @Implementation
    protected void setLocationListener(AMapLocationListener listener) {
        // Listeners accumulate, and each registered one is told of every delivered fix.
        listeners.add(listener);
    }

    @Implementation
    protected void unRegisterLocationListener(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    @Implementation
    protected void startLocation() {
        started = true;
        STARTED.add(this);
        fixSoon();
    }

    @Implementation
    protected void stopLocation() {
        started = false;
        STARTED.remove(this);
    }

    @Implementation
    protected boolean isStarted() {
        return started;
    }

    @Implementation
    protected void onDestroy() {
        stopLocation();
        listeners.clear();
    }

    @Implementation
    protected AMapLocation getLastKnownLocation() {
        // Null while there is no position; otherwise a fresh fix at the current position rather
        // than a stored one.
        return position == null ? null : fix();
    }

    private AMapLocation fix() {
        AMapLocation location = new AMapLocation("gps");
        location.setLatitude(position[0]);
        location.setLongitude(position[1]);
        location.setErrorCode(AMapLocation.LOCATION_SUCCESS);
        return location;
    }

    private void fixSoon() {
        if (position == null) return;
        // The location is built now, so a later moveTo does not change a fix that is already
        // posted.
        AMapLocation location = fix();
        new Handler(Looper.getMainLooper()).post(() -> {
            // A client stopped before the post runs reports nothing.
            if (!started) return;
            // A once-only client stops before notifying, so its listeners already see isStarted
            // return false.
            if (option != null && option.isOnceLocation()) stopLocation();
            for (AMapLocationListener listener : new ArrayList<>(listeners)) listener.onLocationChanged(location);
        });
    }

    @Resetter
    public static void reset() {
        STARTED.clear();
        position = parse(System.getProperty("host.location"));
    }
}
