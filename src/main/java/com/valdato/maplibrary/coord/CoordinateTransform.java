package com.valdato.maplibrary.coord;

import android.content.Context;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;

/** Conversions between the coordinate systems the app meets: AMap's GCJ-02, Baidu's BD-09, GPS. */
public class CoordinateTransform {
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /** GCJ-02 (AMap) to BD-09 (Baidu). */
    public static LatLng gd2Bd(LatLng latLng) {
        double x = latLng.longitude, y = latLng.latitude;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
        return new LatLng(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
    }

    /** A point of the given system converted to AMap's (GCJ-02) by AMap's converter. */
    public static LatLng conversionLatLng(LatLng latLng, Context context, CoordinateConverter.CoordType type) {
        CoordinateConverter converter = new CoordinateConverter(context);
        converter.from(type);
        converter.coord(latLng);
        return converter.convert();
    }
}
