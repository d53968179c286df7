package com.valdato.smartbus.widget.gesturepassword.listener;

/** Called when the allowed number of wrong drawings is used up. */
public interface UnmatchedExceedListener {
    void onUnmatchedExceedBoundary();
}
