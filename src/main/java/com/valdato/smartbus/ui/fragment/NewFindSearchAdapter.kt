/*
 * Binds each Module to a search-result row: its name with the current query coloured, an icon
 * looked up by name through VehicleIconResolver, and a click registration on the row container
 * that NewFindSearchActivity's child-click listener handles. setSearchWords stores the query and
 * redraws every row.
 */
package com.valdato.smartbus.ui.fragment

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.smartbus.R
import com.valdato.smartbus.entity.Module
import com.valdato.smartbus.utils.VehicleIconResolver
import com.valdato.zhcxlibrary.utils.StringUtils

class NewFindSearchAdapter(layoutResId: Int, data: List<Module>?) : BaseQuickAdapter<Module, BaseViewHolder>(layoutResId, data) {
    private var searchWords: String = ""

    override fun convert(helper: BaseViewHolder, itens: Module?) {

        helper.getView<TextView>(R.id.text_menu_name).text = highlightKeyword(searchWords, itens!!.menuName)
        helper.setImageResource(R.id.image_menulogo, VehicleIconResolver.getInstance().byGettingMenuNameImage(itens.menuName))
        helper.addOnClickListener(R.id.linear_search)
    }

    fun setSearchWords(searchWords: String) {
        this.searchWords = searchWords
        notifyDataSetChanged()
    }

    /**
     * Colours the first occurrence of searchWords in sourceWords. For example, query 统计 in 里程统计
     * gives index 2, so the spans cover 2 to 4. An empty query returns the text unstyled. Rows
     * reach here only after the activity's filter has matched the query.
     */
    private fun highlightKeyword(searchWords: String, sourceWords: String): SpannableStringBuilder {

        if (StringUtils.isEmpty(searchWords)) {
            return SpannableStringBuilder(sourceWords)
        } else {
            val indexOf = sourceWords.indexOf(searchWords)
            val ssb = SpannableStringBuilder(sourceWords)
            ssb.setSpan(RelativeSizeSpan(1.0f), indexOf, indexOf + searchWords.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            ssb.setSpan(StyleSpan(Typeface.NORMAL), indexOf, indexOf + searchWords.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            ssb.setSpan(ForegroundColorSpan(Color.parseColor("#20a0ff")), indexOf, indexOf + searchWords.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            return ssb
        }
    }

}
