/*
 * Interface for starting pages, with or without a request code, and for supplying a Context,
 * whichever host implements it.
 */
package com.valdato.zhcxlibrary.utils.permission.target;

import android.content.Context;
import android.content.Intent;

/**
 * 描述：Activity或者Fragment需要实现的接口：获取上下文对象、启动页面
 */

public interface Target {
    void startActivity(Intent intent);

    void startActivityForResult(Intent intent, int requestCode);

    Context getContext();
}
