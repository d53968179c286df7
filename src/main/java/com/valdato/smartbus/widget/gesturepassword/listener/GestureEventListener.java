package com.valdato.smartbus.widget.gesturepassword.listener;

/** Told whether a drawing matched the stored gesture password. */
public interface GestureEventListener {
    void onGestureEvent(boolean matched);
}
