package com.valdato.smartbus.widget.gesturepassword.listener;

/** Setting a gesture: the first drawing (accepted or not), then the confirmation. */
public interface GesturePasswordSettingListener {
    /** @param len number of connected points; return false to refuse the drawing */
    boolean onFirstInputComplete(int len);

    void onSuccess();

    void onFail();
}
