/*
 * Sets a ListView's layout height to the measured height of all its rows plus dividers and
 * vertical padding, so the list lays out every row at once.
 */
package com.valdato.smartbus.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewUtils {
    /**
     * 动态设置listView的高度
     */
    public static void setListViewHeightBasedOnChildren(ListView listView, int listViewItem,
                                                        Context context) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // A fresh view is inflated from listViewItem for each row. Height spec 0 is
            // UNSPECIFIED, so each row takes its natural height at no more than the list's current
            // width.
            View listItem = listAdapter.getView(i, View.inflate(context, listViewItem, null),
                    listView);
            listItem.measure(View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                    View.MeasureSpec.AT_MOST), 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, so n rows add n-1 of them; e.g. 3 rows of 50 with
        // divider 2 and padding 8+8 give 150+4+16=170.
        params.height = totalHeight
                + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1))
                + listView.getPaddingTop() + listView.getPaddingBottom();
        listView.setLayoutParams(params);
    }
}
