/*
 * Shows the assistant's sections as one outer list, and each row hosts an inner RecyclerView whose
 * layout comes from the item type registered in init. Type 0 shows a plain list, type 1 a
 * draggable list with delete buttons, and type 2 a list with add buttons. Types 1 and 2 pass
 * button taps to the single OnItemAddOrDeleteClickListener set from outside. Each bind builds a
 * fresh layout manager and inner adapter over the item's aideList, so an inner list shows what
 * that list holds at bind time.
 */
package com.valdato.smartbus.ui.intelligentassistants

import android.annotation.SuppressLint
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.valdato.smartbus.R
import com.valdato.smartbus.entity.Aide
import com.valdato.smartbus.entity.AideItem

class AideAdapter(data: MutableList<AideItem>?) : BaseMultiItemQuickAdapter<AideItem, BaseViewHolder>(data) {

    private var mOnItemAddOrDeleteClickListener: OnItemAddOrDeleteClickListener? = null

    /**
     * Types 0 and 2 share the header layout and both look up rvAideList, while type 1 uses its own
     * layout with rvDragAideList.
     */
    init {
        addItemType(0, R.layout.intelligent_assistants_header_item)
        addItemType(1, R.layout.intelligent_assistants_drag_item)
        addItemType(2, R.layout.intelligent_assistants_header_item)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun convert(helper: BaseViewHolder, item: AideItem?) {

        // The header text is set for every type before the branch on item type.
        helper.setText(R.id.tvAideTitle, item?.header)
        when(helper.itemViewType){
            0 -> {
                val recyclerView:RecyclerView = helper.getView<RecyclerView>(R.id.rvAideList)
                recyclerView.layoutManager = LinearLayoutManager(this.mContext)
                var commomAdapter = AideContentAdapter(R.layout.intelligent_assistants_content_item, item?.aideList)
                recyclerView.adapter = commomAdapter
            }

            1 ->{
                val recyclerView:RecyclerView = helper.getView<RecyclerView>(R.id.rvDragAideList)
                recyclerView.layoutManager = LinearLayoutManager(this.mContext)
                var dragAideAdapter = AideDragContentAdapter(R.layout.intelligent_assistants_content_item, item?.aideList)
                recyclerView.adapter = dragAideAdapter

                // The helper is kept in the view's tag under rvDragAideList. Any helper left there
                // by an earlier bind of this recycled row is detached first, so one RecyclerView
                // never has two helpers reacting to the same drag.
                val callback = ItemDragAndSwipeCallback(dragAideAdapter)
                val touchHelper = ItemTouchHelper(callback)
                (recyclerView.getTag(R.id.rvDragAideList) as? ItemTouchHelper)?.attachToRecyclerView(null)
                touchHelper.attachToRecyclerView(recyclerView)
                recyclerView.setTag(R.id.rvDragAideList, touchHelper)

                // 开启拖拽
                dragAideAdapter.enableDragItem(touchHelper)

                // 设置拖拽删除回调
                dragAideAdapter.setOnItemChildClickListener { adapter, view, position ->
                    val aide = adapter.getItem(position) as Aide
                    // The listener field is read when the tap happens, not at bind time, so a
                    // listener set after binding still gets it. listType 1 marks a delete, and
                    // position is the index within the inner list, not the outer one.
                    mOnItemAddOrDeleteClickListener?.addOrDeleteBack(1, position, aide)
                }
            }

            2 ->{
                val recyclerView:RecyclerView = helper.getView<RecyclerView>(R.id.rvAideList)
                recyclerView.layoutManager = LinearLayoutManager(this.mContext)
                var commonAdapter = AideContentAdapter(R.layout.intelligent_assistants_content_item, item?.aideList)
                recyclerView.adapter = commonAdapter

                // 设置添加回调
                commonAdapter.setOnItemChildClickListener { adapter, view, position ->
                    val aide = adapter.getItem(position) as Aide
                    // listType 2 marks an add from the type-2 list; type 0 registers no child
                    // click listener, so it sends no callbacks.
                    mOnItemAddOrDeleteClickListener?.addOrDeleteBack(2, position, aide)
                }
            }

        }

    }

    /**
     * Only one listener is held, and each call replaces the previous one.
     */
    fun setOnItemAddOrDeleteClickListener(listener: OnItemAddOrDeleteClickListener) {
        mOnItemAddOrDeleteClickListener = listener
    }

    interface OnItemAddOrDeleteClickListener {

        /**
         * 添加或删除回调接口
         * @param listType
         * @param position
         * @param aide
         */
        fun addOrDeleteBack(listType:Int, position:Int, aide: Aide?)

    }

}
