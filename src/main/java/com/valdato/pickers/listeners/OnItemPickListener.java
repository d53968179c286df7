package com.valdato.pickers.listeners;

/** Told the row a wheel came to rest on. */
public interface OnItemPickListener<T> {
    void onItemPicked(int index, T item);
}
