/*
 * Shows a bottom-anchored dialog that lists trip numbers as checkable rows and hands the chosen
 * numbers back to a listener. newInstance puts the full list and the preselected list into the
 * arguments. onViewCreated reads both lists back and builds a Boolean list that lines up with the
 * trips by index, and the adapter flips those flags in place. On submit, the flags are turned back
 * into trip numbers, the view slides down, and then the listener is called and the dialog is
 * dismissed. setOnDialogListener must be called before submit, because the listener is
 * dereferenced with !!.
 */
package com.valdato.smartbus.ui.dailyplan

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import com.valdato.smartbus.R
import com.valdato.smartbus.utils.AnimationUtils2
import com.valdato.zhcxlibrary.utils.DeviceUtils
import kotlinx.android.synthetic.main.layout_dailyplan_dialog.*

open class DailyPlanDialog : DialogFragment() {
    private var dialogListener: OnDialogClickListener? = null
    private var adapter: DailyPlanDialogAdapter? = null
    private var tripList: MutableList<Int> = ArrayList()//车次总数
    private var selectedTripList: MutableList<Int> = ArrayList()//已选车次
    // Lines up with tripList by index and is passed to the adapter by reference, so toggles made
    // by row clicks are visible here without copying.
    private var selectedFlags: MutableList<Boolean> = ArrayList()//选中状态


    // The casts need both arguments to be actual ArrayList instances; a null or another List type
    // throws at the cast.
    fun newInstance(trip: List<Int>?, mSelectedTrip: List<Int>?): DailyPlanDialog {
        val dialog = DailyPlanDialog()
        val bundle = Bundle()
        bundle.putIntegerArrayList("trip", trip as ArrayList<Int>)
        bundle.putIntegerArrayList("selectedTrip", mSelectedTrip as ArrayList<Int>)
        dialog.arguments = bundle
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The title feature is removed here, before the content view is inflated and attached.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = inflater.inflate(R.layout.layout_dailyplan_dialog, null)
        AnimationUtils2.slideToUp(view)
        return view
    }


    // Window attributes are set on every start: the dialog is pinned to the bottom, spans the full
    // width and is 220dp tall converted to pixels, with a transparent background.
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        val window = dialog!!.window
        val params = window!!.attributes
        params.gravity = Gravity.BOTTOM
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = DeviceUtils.dip2px(activity, 220f)
        window.attributes = params
        window.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both keys must be present, as newInstance sets them, or the !! throws.
        tripList = arguments!!.getIntegerArrayList("trip")!!
        selectedTripList = arguments!!.getIntegerArrayList("selectedTrip")!!

        // Every trip starts unselected. The nested loop below then marks each index whose value
        // equals a preselected one. For example, trips [1,2,3] with selected [3] gives flags
        // [false,false,true].
        for (i in 0 until tripList.size) {
            selectedFlags.add(false)
        }
        for (integer in selectedTripList) {
            for (i in 0 until tripList.size) {
                if (integer == tripList[i]) {
                    selectedFlags[i] = true
                }
            }
        }

        recy_trip.layoutManager = LinearLayoutManager(activity)
        adapter = DailyPlanDialogAdapter(R.layout.layout_dailyplan_trip_item, tripList, selectedFlags)
        recy_trip.adapter = adapter

        text_submint.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Rebuilds the result in trip order from the flags. For example, flags
                // [true,false,true] over trips [1,2,3] give [1,3].
                selectedTripList.clear()
                for (i in 0 until selectedFlags.size) {
                    if (selectedFlags[i]) {
                        selectedTripList.add(tripList[i])
                    }
                }
                // The listener call and dismiss run only after the slide-down animation reports it
                // has finished.
                AnimationUtils2.slideToDown(view, object : AnimationUtils2.OnFinishListener {
                    override fun onFinish() {
                        dialogListener!!.onDialogClick(selectedTripList)
                        dismiss()
                    }
                })
            }
        })
    }

    fun setOnDialogListener(listener: OnDialogClickListener) {
        dialogListener = listener
    }

    interface OnDialogClickListener {
        fun onDialogClick(selected: List<Int>?)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
