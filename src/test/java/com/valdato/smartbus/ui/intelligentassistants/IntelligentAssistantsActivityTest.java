package com.valdato.smartbus.ui.intelligentassistants;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;

import com.valdato.smartbus.R;
import com.valdato.smartbus.entity.HomeRoleBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

/** J5: a driver's card set gets one more card; back returns the new set to the home page. */
@RunWith(RobolectricTestRunner.class)
public class IntelligentAssistantsActivityTest {
    @Test
    public void addCardAndReturnTheSet() {
        ArrayList<HomeRoleBean> roles = new ArrayList<>();
        roles.add(new HomeRoleBean("u1", "c1", "驾驶员", 1, "当月日历", "", 0));
        roles.add(new HomeRoleBean("u1", "c1", "驾驶员", 2, "今日任务", "当天排班信息和完成情况", 0));
        IntelligentAssistantsActivity activity = Robolectric.buildActivity(IntelligentAssistantsActivity.class,
                new Intent().putParcelableArrayListExtra("HOMEROLE", roles)).setup().get();
        RecyclerView outer = activity.findViewById(R.id.rvAide);
        outer.measure(0, 0);
        outer.layout(0, 0, 480, 2000);
        shadowOf(Looper.getMainLooper()).idle();
        // section 2 ("更多卡片") holds the card not yet added: 昨日简报
        RecyclerView more = outer.getChildAt(2).findViewById(R.id.rvAideList);
        more.measure(0, 0);
        more.layout(0, 0, 480, 600);
        more.getChildAt(0).findViewById(R.id.ivAdd).performClick();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        ArrayList<HomeRoleBean> result = shadow.getResultIntent().getParcelableArrayListExtra("HOMEROLE");
        assertEquals(3, result.size());
        assertEquals(7, result.get(2).getTypeId());
    }
}
