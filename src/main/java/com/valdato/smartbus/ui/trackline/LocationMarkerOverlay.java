/*
 * Shows the device's own position on a map as a marker with an accuracy circle. Each
 * locationChanged call creates both on first use and sets the circle radius. It then animates the
 * marker and circle together, over one second, from the marker's current spot to the new fix,
 * cancelling any animation still running. After remove deletes both from the map, the next
 * locationChanged creates them again.
 */
package com.valdato.smartbus.ui.trackline;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Color;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.valdato.smartbus.R;

public class LocationMarkerOverlay {

    private AMap map;
    private static LocationMarkerOverlay instance;
    private LatLng lastPosition;
    private Marker marker;
    private Circle circle;
    private float accuracy;
    private ValueAnimator valueAnim;

    public LocationMarkerOverlay(AMap aMap) {
        this.map = aMap;
    }

    /**
     * Only called from locationChanged, after marker exists and lastPosition holds the new fix.
     * The rotation set here replaces the angle locationChanged took from the fix's bearing.
     */
    private void animateMarker() {
        final LatLng start = marker.getPosition();
        final LatLng end = lastPosition;
        float bearing = computeBearing(start, end);
        // On the first fix, start equals end, so the bearing is atan2(0, 0) = 0 and, with camera
        // bearing 0, the angle is 360. When the fix moves due east, the bearing is 90 and the
        // angle is 270.
        marker.setRotateAngle(360 - bearing + map.getCameraPosition().bearing);
        // Without cancelling, two animators would keep setting positions at once and the marker
        // would jump between them.
        if (valueAnim != null) {
            valueAnim.cancel();
        }
        valueAnim = ValueAnimator.ofObject(new LatLngEvaluator(), start, end);
        valueAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                LatLng curPosition = (LatLng) animation.getAnimatedValue();
                if (circle != null) {
                    circle.setCenter(curPosition);
                }
                // Checked on every frame because remove() can null the marker and circle while an
                // animation is still running.
                if (marker != null) {
                    marker.setPosition(curPosition);
                }
            }
        });
        valueAnim.setDuration(1000);
        valueAnim.start();
    }

    public void locationChanged(AMapLocation aMapLocation) {
        lastPosition = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        accuracy = aMapLocation.getAccuracy();
        if (marker == null) {
            addLocationMarker();
        }

        if (circle == null) {
            addAccuracyCircle();
        }
        float angle = aMapLocation.getBearing();
        marker.setRotateAngle(angle);
        animateMarker();
        // The circle radius follows the fix's accuracy in metres.
        circle.setRadius(accuracy);
    }

    public void remove() {
        if (marker != null) {
            marker.remove();
            marker.destroy();
            marker = null;
        }

        if (circle != null) {
            circle.remove();
            circle = null;
        }

    }

    private void addAccuracyCircle() {
        // An alpha of 100 out of 255 gives a fill of about 39% opacity, while the stroke uses the
        // same blue fully opaque.
        int transparent = Color.argb(100, 65, 105, 225);
        circle = map.addCircle(new CircleOptions()
                .center(lastPosition)
                .radius(accuracy)
                .fillColor(transparent)
                .strokeColor(Color.argb(255, 65, 105, 225))
                .strokeWidth(2));
    }

    private void addLocationMarker(){
        BitmapDescriptor locationIcon = BitmapDescriptorFactory.fromResource(R.mipmap.navi_map_gps_locked);
        MarkerOptions markerOptions = new MarkerOptions()
                .position(lastPosition)
                .icon(locationIcon)
                .anchor(0.5f, 0.5f);
        marker = map.addMarker(markerOptions);
    }

    // Angle in degrees from start to end, measured from north
    private float computeBearing(LatLng start, LatLng end) {
        // Treats latitude and longitude differences as flat x/y with no latitude scaling, giving
        // values from -180 to 180. Moving due east (dlat 0, dlon > 0) gives 90. A null endpoint
        // gives 0.
        if (start != null&&end!=null) {
            return (float) (Math.atan2(end.longitude - start.longitude, end.latitude - start.latitude) / Math.PI * 180.0);
        } else {
            return 0;
        }
    }


    /**
     * Interpolates linearly in both coordinates. At fraction 0.5 between (30, 120) and (32, 122)
     * it returns (31, 121).
     */
    public class LatLngEvaluator implements TypeEvaluator<LatLng> {
        @Override
        public LatLng evaluate(float fraction, LatLng startValue, LatLng endValue) {
            return new LatLng(startValue.latitude +
                    fraction * (endValue.latitude - startValue.latitude),
                    startValue.longitude +
                            fraction * (endValue.longitude - startValue.longitude));
        }
    }
}
