/*
 * Shows a list of items on a single wheel and reports the confirmed one. A selection set before
 * the wheel exists is kept in selectedIndex and handed to the wheel when createContentView builds
 * it. After that, the wheel itself supplies the index to getSelectedIndex and to onSubmit, which
 * looks the item up in the same list the texts were made from.
 */
package com.valdato.zhcxlibrary.widget.wheelPicker;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;

import com.valdato.pickers.picker.WheelPicker;
import com.valdato.pickers.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

/** One wheel of items (each shown by toString()); the listener gets the index and item confirmed. */
public class SinglePicker<T> extends WheelPicker {
    private final List<T> items;
    private int selectedIndex;
    private WheelView wheel;
    private OnItemPickListener<T> onItemPickListener;

    public SinglePicker(Activity activity, List<T> items) {
        super(activity);
        // A null list becomes an empty one, so the loop and the isEmpty check need no null test; a
        // list that is given is kept as it is, not copied.
        this.items = items == null ? new ArrayList<T>() : items;
    }

    public int getSelectedIndex() {
        return wheel != null ? wheel.getSelectedIndex() : selectedIndex;
    }

    /** An index outside the items (e.g. -1 from indexOf) selects the nearest end. */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    public void setOnItemPickListener(OnItemPickListener<T> listener) {
        this.onItemPickListener = listener;
    }

    @NonNull
    @Override
    protected View createContentView() {
        LinearLayout row = createWheelRow();
        wheel = createWheelView();
        List<String> texts = new ArrayList<>();
        for (T item : items) texts.add(item == null ? "" : item.toString());
        wheel.setItems(texts, selectedIndex);
        addWheel(row, wheel, null);
        return row;
    }

    @Override
    protected void onSubmit() {
        if (onItemPickListener == null || items.isEmpty()) return;
        int index = wheel.getSelectedIndex();
        onItemPickListener.onItemPicked(index, items.get(index));
    }

    public interface OnItemPickListener<T> {
        void onItemPicked(int index, T item);
    }
}
