package com.valdato.pickers.listeners;

/** Told each time a linkage picker's wheel comes to rest on a row. */
public interface OnMoreWheelListener {
    void onFirstWheeled(int index, String item);

    void onSecondWheeled(int index, String item);

    void onThirdWheeled(int index, String item);
}
