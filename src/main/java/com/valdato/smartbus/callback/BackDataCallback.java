package com.valdato.smartbus.callback;

/***
 * 返回数据到activity
 */

public interface BackDataCallback {
    /**
     * 根据returnCode判断不用的数据
     * @param returnCode 返回数据标识
     * @param returnData 返回数据
     */
    void onBackData(int returnCode,Object returnData);
}
