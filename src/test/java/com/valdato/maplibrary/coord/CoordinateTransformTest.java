/*
 * Checks CoordinateTransform under Robolectric: the heading getRotate gives from one point to
 * another, and one point converted by gd2Bd.
 */
package com.valdato.maplibrary.coord;

import static org.junit.Assert.assertEquals;

import com.amap.api.maps.model.LatLng;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Headings are clockwise from north (the screens turn markers by 360 minus them); AMap to Baidu shifts by the known offset. */
@RunWith(RobolectricTestRunner.class)
public class CoordinateTransformTest {

    @Test
    public void headingIsClockwiseFromNorth() {
        // Each target lies 0.1 degree from the origin along a single axis, so the expected heading
        // is exactly 0, 90, 180 or 270 degrees, within 0.01.
        LatLng o = new LatLng(28.0, 113.0);
        assertEquals(0f, CoordinateTransform.getRotate(o, new LatLng(28.1, 113.0)), 0.01f);
        assertEquals(90f, CoordinateTransform.getRotate(o, new LatLng(28.0, 113.1)), 0.01f);
        assertEquals(180f, CoordinateTransform.getRotate(o, new LatLng(27.9, 113.0)), 0.01f);
        assertEquals(270f, CoordinateTransform.getRotate(o, new LatLng(28.0, 112.9)), 0.01f);
    }

    @Test
    public void amapToBaiduAddsTheOffset() {
        // 28.19 should become about 28.196 and 112.98 about 112.9866, each within 0.002.
        LatLng bd = CoordinateTransform.gd2Bd(new LatLng(28.19, 112.98));
        assertEquals(28.196, bd.latitude, 0.002);
        assertEquals(112.9866, bd.longitude, 0.002);
    }
}
