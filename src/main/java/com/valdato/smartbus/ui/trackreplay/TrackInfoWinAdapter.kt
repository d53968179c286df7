/*
 * Supplies AMap with a custom info window for track-replay markers: the marker's attached object
 * is read as a TrackSiteBean, and its site name fills the snippet text of a layout inflated anew
 * on each call, while getInfoContents always returns null.
 */
package com.valdato.smartbus.ui.trackreplay

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.amap.api.maps.AMap
import com.amap.api.maps.model.Marker
import com.valdato.smartbus.R
import com.valdato.smartbus.entity.TrackSiteBean

class TrackInfoWinAdapter(var mContext: Context) : AMap.InfoWindowAdapter {
    override fun getInfoWindow(marker: Marker?): View? {
        val bean = marker?.`object` as TrackSiteBean
        val infoWindow = LayoutInflater.from(mContext).inflate(R.layout.layout_map_busline, null)

        val snippet = infoWindow.findViewById<TextView>(R.id.snippet)
        snippet.text = bean.siteName

        return infoWindow
    }

    override fun getInfoContents(marker: Marker?): View? {
        return null
    }
}
