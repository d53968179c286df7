package com.valdato.smartbus.ui.schedule;

import com.valdato.smartbus.entity.IntervalTime;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** One direction's group of periods in the interval and duration replies (index 0 up, 1 down). */
public class ResponeData implements Serializable {
    private List<IntervalTime> data = new ArrayList<>();

    public List<IntervalTime> getData() { return data; }
    public void setData(List<IntervalTime> data) { this.data = data; }
}
