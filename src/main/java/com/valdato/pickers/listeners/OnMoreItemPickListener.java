package com.valdato.pickers.listeners;

/** Gets the items of a linkage picker's wheels when the user confirms (third is null with two wheels). */
public interface OnMoreItemPickListener<T> {
    void onItemPicked(T first, T second, T third);
}
