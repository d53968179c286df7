/*
 * Supplies a two-level linkage picker for report filters. The first column always shows three
 * fixed labels. The second column is built on demand from whichever label is selected, and the
 * third level is switched off.
 */
package com.valdato.smartbus.ui.reports;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.valdato.pickers.picker.LinkagePicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReportFilterPicker extends LinkagePicker {

    public ReportFilterPicker(Activity activity) {
        // Passes null, but the two-argument constructor ignores its provider argument either way.
        this(activity, null);
    }

    public ReportFilterPicker(Activity activity, LinkageDataProvider dataProvider) {
        // The superclass always receives a new FilterDataProvider, whatever provider the caller
        // passes in.
        super(activity, new FilterDataProvider());
    }

    public static class FilterDataProvider implements LinkageDataProvider {

        private List<String> firstLevelItems = new ArrayList<>();

        public FilterDataProvider() {
            // The order of these three labels defines the firstIndex values 0, 1 and 2 used by
            // provideSecondData.
            firstLevelItems = Arrays.asList("按线路", "按驾驶员", "按车辆");
        }

        @NonNull
        private List<String> itemsForType(String name) {
            // Labels that match no branch fall through and return this empty list.
            List<String> items = new ArrayList<String>();
            if (name.equals("按线路")) {
            } else if (name.equals("按驾驶员")) {
                // For the second label, this produces the strings "0", "1" and "2".
                for (int i = 0; i < 3; i++) {
                    items.add(i + "");
                }
            } else if (name.equals("按车辆")) {
                // For the third label, this produces the strings "0" through "18", which is 19
                // entries.
                for (int i = 0; i < 19; i++) {
                    items.add(i + "");
                }
            }
            return items;
        }

        @NonNull
        @Override
        public List<String> provideFirstData() {
            return firstLevelItems;
        }

        @NonNull
        @Override
        public List<String> provideSecondData(int firstIndex) {
            // firstIndex must be 0 to 2, or the list's get throws IndexOutOfBoundsException.
            return itemsForType(firstLevelItems.get(firstIndex));
        }

        @Nullable
        @Override
        public List<String> provideThirdData(int firstIndex, int secondIndex) {
            return new ArrayList<>();
        }

        @Override
        public boolean isOnlyTwo() {
            // Returning true tells the picker to show only two columns, so the empty third-level
            // list is never displayed.
            return true;
        }
    }
}
