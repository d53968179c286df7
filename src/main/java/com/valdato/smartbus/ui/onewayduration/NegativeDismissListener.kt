/*
 * Shared negative-button handler for ChooseDialog that only dismisses the dialog.
 */
package com.valdato.smartbus.ui.onewayduration

import com.valdato.zhcxlibrary.widget.ChooseDialog

internal object NegativeDismissListener : ChooseDialog.OnNegativeListener {
    override fun onClick(dialogNegative: ChooseDialog) {
        dialogNegative.dismiss()
    }
}
