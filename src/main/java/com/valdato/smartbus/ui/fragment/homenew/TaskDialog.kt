/*
 * Shows the today-task list in a full-screen dialog fragment with a transparent background, backed
 * by HomeTodayTaskAdapter. setTaskList may be called before or after the view exists. Before, the
 * list is only stored and becomes the adapter's data in onViewCreated. After, the existing adapter
 * is given the list through setNewData. Tapping the close icon or the llbg background dismisses
 * the dialog.
 */
package com.valdato.smartbus.ui.fragment.homenew

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout

import com.valdato.smartbus.R
import com.valdato.smartbus.entity.TodayTaskBean

class TaskDialog : DialogFragment() {

    /**
     * Stays null until onViewCreated, so calls to setTaskList before then only store the list.
     */
    private var adapter: HomeTodayTaskAdapter? = null
    private var taskList: MutableList<TodayTaskBean>? = arrayListOf()

    override fun onStart() {
        super.onStart()
        // The !! throws if the dialog has no window at onStart.
        val window = dialog.window!!
        val params = window.attributes
        params.dimAmount = 0f// 0为完全透明背景，定义模糊度,完全不透明是1
        params.gravity = Gravity.CENTER

        // Full width and height with a transparent background let the llbg layout fill the screen
        // and catch taps around the content.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = params
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Window features must be requested before the dialog's content is set, which is why this
        // sits in onCreateView rather than onStart.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val dialogView = inflater.inflate(R.layout.layout_task_dialog, null)
        return dialogView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.rvTask).run {
            layoutManager = LinearLayoutManager(activity)
            // The adapter is built with the same list reference held in taskList.
            this@TaskDialog.adapter = HomeTodayTaskAdapter(R.layout.layout_todaytaskitem, taskList)
            setAdapter(this@TaskDialog.adapter)
        }
        view.findViewById<ImageView>(R.id.ivCloseDialog).setOnClickListener { dismiss() }
        view.findViewById<LinearLayout>(R.id.llbg).setOnClickListener { dismiss() }
    }

    fun setTaskList(taskList: MutableList<TodayTaskBean>?) {
        this.taskList = taskList
        // With the adapter still null this does nothing, and the stored list is used later in
        // onViewCreated.
        adapter?.setNewData(taskList)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
