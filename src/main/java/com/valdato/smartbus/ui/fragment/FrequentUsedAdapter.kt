/*
 * Binds each Module in a draggable list to a row showing its name and a logo looked up from its
 * type through AppItemFactory. A delete icon is shown only for modules that are both selected and
 * frequently used. Click listeners on the icon and the row container route taps to the adapter's
 * child-click callback, which can then tell deleting apart from opening.
 */
package com.valdato.smartbus.ui.fragment

import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.smartbus.R
import com.valdato.smartbus.entity.Module
import com.valdato.smartbus.utils.AppItemFactory
import com.valdato.smartbus.utils.AppType

class FrequentUsedAdapter(layoutResId: Int, data: List<Module>?):
                        BaseItemDraggableAdapter<Module, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, module: Module?) {
        if (null != module) {
            holder.setText(R.id.text_menu_name, module.menuName)

            // Every branch sets the icon's visibility explicitly, so a recycled row never keeps
            // the icon from an earlier module; only selected plus frequent shows it.
            if (module.isSelected) {
                if (module.isFrequentUsed) {
                    holder.setVisible(R.id.ivDelete, true)
                } else {
                    holder.setVisible(R.id.ivDelete, false)
                }
            } else {
                holder.setVisible(R.id.ivDelete, false)
            }

            val productType: AppType = module.foundTypeMenuCode

            // The factory maps the module's type to an item whose image resource becomes the row
            // logo.
            val itemSet = AppItemFactory.getAppItem(productType)
            holder.setImageResource(R.id.image_applogo,
                    itemSet.image)

            holder.addOnClickListener(R.id.ivDelete)
            holder.addOnClickListener(R.id.lieanr_chileitem)
        }
    }

}
