/*
 * Closes the ChooseDialog passed to the constructor when that dialog's negative button is clicked,
 * ignoring the dialog argument the callback receives.
 */
package com.valdato.smartbus.ui.usercenter

import com.valdato.zhcxlibrary.widget.ChooseDialog

/**
 * 说明：点击取消时关闭对话框
 */
class DismissDialogListener: ChooseDialog.OnNegativeListener{
    private var chooseDialog:ChooseDialog
    constructor(chooseDialog: ChooseDialog){
        this.chooseDialog=chooseDialog
    }
    override fun onClick(dialog: ChooseDialog?) {
        chooseDialog.dismiss()
    }
}
