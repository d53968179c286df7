/*
 * Interpolates linearly between two LatLng points so a property animator can slide a map position
 * smoothly.
 */
package com.valdato.smartbus.ui.locationmonitoring

import android.animation.TypeEvaluator

import com.amap.api.maps.model.LatLng

/**
 * 自定义Evaluator用于属性动画显示
 */
class LatLngEvaluator : TypeEvaluator<Any> {
    override fun evaluate(fraction: Float, startValue: Any?, endValue: Any?): Any {
        val start = startValue as LatLng
        val end = endValue as LatLng
        // At fraction 0.5 from (30.0, 120.0) to (30.2, 120.4) this gives (30.1, 120.2).
        return LatLng(start.latitude + fraction * (end.latitude - start.latitude), start.longitude + fraction * (end.longitude - start.longitude))
    }
}
