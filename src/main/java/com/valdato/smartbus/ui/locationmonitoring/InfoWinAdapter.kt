/*
 * Builds the map's marker pop-up by inflating a fresh layout and putting the name of the SiteBean
 * attached to the marker into its snippet text, while the contents hook returns null.
 */
package com.valdato.smartbus.ui.locationmonitoring

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.amap.api.maps.AMap
import com.amap.api.maps.model.Marker
import com.valdato.smartbus.R
import com.valdato.smartbus.entity.SiteBean

/**
 * 气泡站点显示
 */
class InfoWinAdapter(var mContext: Context) : AMap.InfoWindowAdapter {
    override fun getInfoWindow(marker: Marker?): View? {
        // The cast requires every marker using this adapter to carry a SiteBean as its object.
        val bean = marker?.getObject() as SiteBean
        var view: View = LayoutInflater.from(mContext).inflate(R.layout.layout_map_busline, null)
        val text = view.findViewById<View>(R.id.snippet) as TextView
            text.setText(bean.siteName)
        return view
    }

    override fun getInfoContents(marker: Marker?): View? {
        return null
    }

}
