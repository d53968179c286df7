package com.valdato.smartbus.ui.schedule

import com.valdato.zhcxlibrary.widget.ChooseDialog

/**
 * Shared cancel action: it closes the dialog and does nothing else.
 */
internal class NegativeDismissListener : ChooseDialog.OnNegativeListener {
    override fun onClick(dialog: ChooseDialog) {
        dialog.dismiss()
    }
}
