/*
 * Animator listener that sets a map marker's position to each interpolated LatLng, used to glide
 * the vehicle icon between fixes.
 */
package com.valdato.smartbus.ui.trackline

import android.animation.ValueAnimator

import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker

internal class MarkerPositionUpdater(private val marker: Marker) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val latLng = animation.animatedValue as LatLng
        marker.position = latLng
    }
}
