package com.valdato.maplibrary.coord;

import android.content.Context;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

import java.util.List;

/**
 * Coordinate conversions between GPS (WGS-84), AMap (GCJ-02) and Baidu (BD-09).
 */
public final class CoordinateTransform {

    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    private CoordinateTransform() {
    }

    /** A point of the given system to AMap's (GCJ-02). */
    public static LatLng conversionLatLng(LatLng source, Context context, CoordinateConverter.CoordType type) {
        CoordinateConverter converter = new CoordinateConverter(context);
        converter.from(type);
        converter.coord(source);
        return converter.convert();
    }

    /** AMap (GCJ-02) to Baidu (BD-09). */
    public static LatLng gd2Bd(LatLng latLng) {
        double x = latLng.longitude, y = latLng.latitude;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
        return new LatLng(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
    }

    /** The heading from start to end in degrees, clockwise from north (0..360). */
    public static float getRotate(LatLng start, LatLng end) {
        double dx = end.longitude - start.longitude;
        double dy = end.latitude - start.latitude;
        if (dx == 0 && dy == 0) {
            return 0f;
        }
        double deg = Math.toDegrees(Math.atan2(dx, dy));
        return (float) ((deg + 360) % 360);
    }

    /** The bounds that hold every point. */
    public static LatLngBounds getBounds(List<LatLng> points) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng p : points) {
            builder.include(p);
        }
        return builder.build();
    }
}
