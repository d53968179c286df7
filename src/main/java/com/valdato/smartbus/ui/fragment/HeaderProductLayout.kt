/*
 * Builds a header view holding a horizontal list of the strings "1" to "50" shown through
 * RecyMenuAdapter. The only constructor runs initView, so recyclerView is set before getDistanceY
 * can read its on-screen position.
 */
package com.valdato.smartbus.ui.fragment

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.valdato.smartbus.R

class HeaderProductLayout : LinearLayout {
    private var recyclerView: RecyclerView? = null

    private val items = ArrayList<String>()

    constructor(context: Context?) : super(context) {
        // A null context throws here before any view is built.
        initView(context!!)
    }

    private fun initView(context: Context) {
        // Passing this as root attaches the inflated layout to this LinearLayout, so the lookup
        // searches the new children.
        recyclerView = LayoutInflater.from(context).inflate(R.layout.layout_findheaderview, this).findViewById(R.id.recy_horizontal) as RecyclerView
        val manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView!!.setLayoutManager(manager)

        // Fill the horizontal list with the numbers 1 to 50
        for (i in 1..50) {
            items.add(i.toString()+"")
        }
        val adapter = RecyMenuAdapter(R.layout.layout_recyhor_item, items)
        recyclerView!!.adapter = adapter

    }

    fun getDistanceY(): Int {
        val location = IntArray(2)
        recyclerView!!.getLocationOnScreen(location)
        // Index 1 holds the list's top edge in screen pixels, for example 300 when it starts 300
        // pixels below the screen top.
        return location[1]
    }
}
