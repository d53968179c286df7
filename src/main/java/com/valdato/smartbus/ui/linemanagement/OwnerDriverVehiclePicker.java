/*
 * Declares a BasePicker subclass that holds two wheel list views, a list of owner drivers and a
 * list of owner vehicles; the constructor hands the activity straight to BasePicker.
 */
package com.valdato.smartbus.ui.linemanagement;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;

import com.valdato.pickers.picker.BasePicker;
import com.valdato.pickers.widget.WheelListView;
import com.valdato.smartbus.entity.OwnerDrivers;
import com.valdato.smartbus.entity.OwnerVehicles;

import java.util.ArrayList;

public class OwnerDriverVehiclePicker extends BasePicker {
    private WheelListView driverWheel;
    private WheelListView vehicleWheel;

    /**
     * Both lists start empty rather than null, so code that iterates them needs no null check.
     */
    private ArrayList<OwnerDrivers> drivers = new ArrayList<>();
    private ArrayList<OwnerVehicles> vehicles = new ArrayList<>();
    /**
     * @param activity 上下文
     */
    public OwnerDriverVehiclePicker(Activity activity) {

        super(activity);
    }

    @NonNull
    @Override
    protected View createContentView() {
        return null;
    }
}
