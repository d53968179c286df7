package com.valdato.smartbus.ui.schedule

import com.valdato.zhcxlibrary.widget.ChooseDialog

/**
 * 取消监听
 */
object NegativeDismissListener : ChooseDialog.OnNegativeListener{
    /**
     * Shared by all dialogs. It holds no state and only dismisses the dialog passed in.
     */
    override fun onClick(dialog: ChooseDialog) {
        dialog.dismiss()
    }
}
