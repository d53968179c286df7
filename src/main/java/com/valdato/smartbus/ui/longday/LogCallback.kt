/*
 * Logs at error level each reply the web page sends back through the bridge.
 */
package com.valdato.smartbus.ui.longday

import com.apkfuns.logutils.LogUtils
import com.github.lzyzsd.jsbridge.CallBackFunction

internal class LogCallback : CallBackFunction {
    override fun onCallBack(data: String) {
        LogUtils.e(data)
    }

}
