/*
 * Shows a full-width dialog pinned to the bottom of the screen with three choices, each click
 * reporting a fixed code to a ShareListener: 1 from tv_camara, 2 from tv_bendi and 3 from
 * tv_cancel. The dialog never dismisses itself, so the listener must close it; with no listener
 * set, clicks do nothing.
 */
package com.valdato.smartbus.ui.feedback

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import com.valdato.smartbus.R

import kotlinx.android.synthetic.main.layout_pophead.*

class SelectedImageDialog: DialogFragment() {

    // Held only in this field, not in arguments or saved state, so a recreated dialog needs
    // setOnCallShareListener again.
    private var shareListener: SelectedImageDialog.ShareListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The title feature must be requested before the dialog's content is set, which is why it
        // happens here and not in onStart.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.layout_pophead, null)
    }

    override fun onStart() {
        super.onStart()

        val dialogWindow = dialog.window
        // The window exists once super.onStart has run; zero dim and a transparent background
        // leave the screen behind unshaded and let the layout draw its own background.
        val lp = dialogWindow!!.attributes
        lp.dimAmount = 0.0f
        lp.gravity = Gravity.BOTTOM
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialogWindow.attributes = lp
        dialogWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tv_camara.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                shareListener?.callBackShareListener(1)
            }
        })

        tv_bendi.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                shareListener?.callBackShareListener(2)
            }
        })

        tv_cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                shareListener?.callBackShareListener(3)
            }
        })
    }

    interface ShareListener {
        fun callBackShareListener(type: Int)
    }

    fun setOnCallShareListener(listener: ShareListener?) {
        this.shareListener = listener
    }
}
