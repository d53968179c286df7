package com.valdato.smartbus.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The simulated line map's column: its site view and car rows. */
@RunWith(RobolectricTestRunner.class)
public class ImitationSiteViewGroupTest {

    /** A column laid out away from its parent's corner places its children from its own corner, and its site view takes the type set. */
    @Test
    public void childrenAreLaidOutInTheColumn() {
        ImitationSiteViewGroup group = new ImitationSiteViewGroup(RuntimeEnvironment.getApplication());
        ImitationSiteView site = new ImitationSiteView(RuntimeEnvironment.getApplication());
        group.addView(site, new RelativeLayout.LayoutParams(200, 300));
        group.setCarView(1);
        group.setSiteViewType(2);
        group.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        group.layout(300, 100, 600, 500);
        assertEquals(0, site.getLeft());
        assertEquals(0, site.getTop());
        View row = group.getChildAt(1);
        assertEquals(0, row.getLeft());
        assertEquals(2, site.getType());
    }
}
