/*
 * A settings menu lists three message categories. Each row opens ReminderSettingActivity with a
 * TITLE extra for its heading and a TYPE extra of "1", "2" or "3" for the category, while the back
 * arrow closes the screen. MessageSettingActivity_ViewBinding fills the view fields and forwards
 * clicks to onClick.
 */
package com.valdato.smartbus.ui.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valdato.smartbus.R;
import com.valdato.smartbus.base.BaseBusActivity;

/**
 * @Description:消息设置页面
 */

public class MessageSettingActivity extends BaseBusActivity {
    @BindView(R.id.navigationbar_text_title)
    TextView mNavigationbarTextTitle;
    @BindView(R.id.navigationbar_image_back)
    ImageView mNavigationbarImageBack;
    @BindView(R.id.setting_ll_dispatch)
    LinearLayout mSettingLlDispatch;
    @BindView(R.id.setting_ll_alarm)
    LinearLayout mSettingLlAlarm;
    @BindView(R.id.setting_ll_operate)
    LinearLayout mSettingLlOperate;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_setting;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getStatusBarMode() {
        // Returns a colour resource id, used for this screen's status bar.
        return R.color.main_default_color;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mNavigationbarTextTitle.setText("消息设置");
        // The back arrow is made visible here so the back case in onClick can be reached.
        mNavigationbarImageBack.setVisibility(View.VISIBLE);

    }


    @OnClick({R.id.navigationbar_image_back, R.id.setting_ll_dispatch, R.id.setting_ll_alarm, R.id.setting_ll_operate})
    public void onClick(View view) {
        // The intent is built on every click, including back, but is only started for the three
        // category rows.
        Intent intent = new Intent(MessageSettingActivity.this, ReminderSettingActivity.class);
        switch (view.getId()) {
            case R.id.navigationbar_image_back:
                this.finish();
                break;
            case R.id.setting_ll_dispatch:
                //调度消息
                intent.putExtra("TITLE", "调度消息");
                // TYPE is passed as a string, not an int; dispatch uses "1", alarm "2" and
                // non-operating "3".
                intent.putExtra("TYPE", "1");
                startActivity(intent);
                break;

            case R.id.setting_ll_alarm:

                //报警消息
                intent.putExtra("TITLE", "报警消息");
                intent.putExtra("TYPE", "2");
                startActivity(intent);
                break;
            case R.id.setting_ll_operate:
                //非营运消息
                intent.putExtra("TITLE", "非营运消息");
                intent.putExtra("TYPE", "3");
                startActivity(intent);
                break;
        }
    }


}
