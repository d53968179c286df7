/*
 * Wraps the date-and-time wheel picker with NONE as its date mode, leaving the hour and minute
 * wheels. The range and selection setters pass straight through, and onSubmit hands the chosen
 * hour and minute strings to the listener.
 */
package com.valdato.zhcxlibrary.widget.wheelPicker;

import android.app.Activity;

import com.valdato.pickers.picker.DateTimePicker;

/** Hour and minute wheels (mode 3: 24 hours) kept inside the range; the listener gets "08", "30". */
public class TimePicker extends DateTimePicker {
    private OnTimePickListener onTimePickListener;

    public TimePicker(Activity activity, int mode) {
        super(activity, NONE, mode);
    }

    public void setRangeStart(int hour, int minute) {
        setTimeRangeStart(hour, minute);
    }

    public void setRangeEnd(int hour, int minute) {
        setTimeRangeEnd(hour, minute);
    }

    public void setSelectedItem(int hour, int minute) {
        setSelectedTime(hour, minute);
    }

    public void setOnTimePickListener(OnTimePickListener listener) {
        this.onTimePickListener = listener;
    }

    @Override
    protected void onSubmit() {
        // With no listener set, confirming does nothing.
        if (onTimePickListener != null) onTimePickListener.onTimePicked(getSelectedHour(), getSelectedMinute());
    }

    public interface OnTimePickListener {
        void onTimePicked(String hour, String minute);
    }
}
