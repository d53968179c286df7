/*
 * Shows and stores a user's reminder and gesture-lock settings and offers logout. initView reads
 * the TYPE and TITLE extras, opens the database and loads the switch states through
 * updateSwitches. initData attaches listeners that write each toggle back and sets up the gesture
 * row clicks; it relies on prefs, remindType and dbManager already being set by initView. Sound
 * and vibration flags live only in SPUtils, under keys picked by remindType. Gesture flags are
 * written both to SPUtils and to the current user's GestureBean row, and updateSwitches copies
 * that row back into SPUtils on load. Logout clears the session keys, turns off push, drops the
 * ScheNotice table and returns to LoginActivity.
 */
package com.valdato.smartbus.ui.usercenter;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.igexin.sdk.PushManager;
import com.valdato.smartbus.R;
import com.valdato.smartbus.SmartBusApplication;
import com.valdato.smartbus.base.BaseBusActivity;
import com.valdato.smartbus.constants.AppConstants;
import com.valdato.smartbus.entity.GestureBean;
import com.valdato.smartbus.entity.ScheNotice;
import com.valdato.smartbus.ui.gesture.GestureActivity;
import com.valdato.smartbus.ui.login.LoginActivity;
import com.valdato.smartbus.widget.SwitchButton;
import com.valdato.smartbus.widget.gesturepassword.GesturePasswordHelper;
import com.valdato.zhcxlibrary.utils.AppManager;
import com.valdato.zhcxlibrary.utils.DeviceUtils;
import com.valdato.zhcxlibrary.utils.SPUtils;
import com.valdato.zhcxlibrary.utils.StringUtils;
import com.valdato.zhcxlibrary.widget.ChooseDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

public class ReminderSettingActivity extends BaseBusActivity{
    @BindView(R.id.navigationbar_image_serch)
    ImageView navigationbarImageSerch;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.rl_bg)
    RelativeLayout rlBg;
    @BindView(R.id.slide_voice)
    SwitchButton slideVoice;
    @BindView(R.id.slide_shock)
    SwitchButton slideShock;
    @BindView(R.id.slide_gesture)
    SwitchButton slideGesture;
    @BindView(R.id.ll_gesture)
    LinearLayout llGesture;
    @BindView(R.id.v_gesture)
    View vGesture;
    @BindView(R.id.slide_show)
    SwitchButton slideShow;
    @BindView(R.id.ll_show)
    LinearLayout llShow;
    @BindView(R.id.v_show)
    View vShow;
    @BindView(R.id.ll_showtime)
    LinearLayout llShowtime;
    @BindView(R.id.tv_loginOut)
    TextView tvLoginOut;
    @BindView(R.id.navigationbar_text_title)
    TextView navigationbarTextTitle;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.navigationbar_image_back)
    ImageView navigationbarImageBack;
    @BindView(R.id.tv_settingGesTure)
    TextView mTvSettingGesTure;
    private PopupWindow popupWindow;
    private SPUtils prefs;
    /**
     * Reminder category from the TYPE extra: "1", "2" and "3" map to the DISPATCH_, ALARM_ and
     * OPERATE_ key prefixes. It is dereferenced with equals, so the extra must be present; any
     * other value leaves the sound and vibration switches unread and unsaved.
     */
    private String remindType;
    private GesturePasswordHelper gestureHelper;
    private String savedGesturePwd = "";
    private DbManager dbManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_remindersetting;
    }

    @Override
    protected int getStatusBarMode() {
        return 5;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        gestureHelper = new GesturePasswordHelper(this, -1);
        savedGesturePwd = gestureHelper.ReadStringPreference();
        // This fixed title is overwritten by the TITLE extra a few lines below.
        navigationbarTextTitle.setText("设置");
        navigationbarImageBack.setVisibility(View.VISIBLE);
        prefs = new SPUtils(getApplicationContext());
        remindType = getIntent().getStringExtra("TYPE");
        String title = getIntent().getStringExtra("TITLE");
        navigationbarTextTitle.setText(title);

        // Must be assigned before updateSwitches, which queries GestureBean through it.
        dbManager = x.getDb(SmartBusApplication.daoConfig);
        updateSwitches();
    }

    /**
     * Held as a field so onDestroy can dismiss a confirmation dialog that is still showing, rather
     * than leave it attached to a destroyed activity.
     */
    private ChooseDialog chooseDialog;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (chooseDialog != null && chooseDialog.isShowing()) {
            chooseDialog.dismiss();
        }
    }

    @Override
    protected void initData() {
        // Each toggle is saved under the key for the current remindType. For example, with type
        // "2", turning the switch off stores ALARM_SOUND=false.
        slideVoice.setOnCheckedChangeListener(new SwitchButton.SwitchButtonCheckedListener() {
            @Override
            public void onCheckedChanged(SwitchButton buttonView, boolean ischeck) {
                if (remindType.equals("1")) {
                    prefs.putBoolean("DISPATCH_SOUND", ischeck);
                } else if (remindType.equals("2")) {
                    prefs.putBoolean("ALARM_SOUND", ischeck);
                } else if (remindType.equals("3")) {
                    prefs.putBoolean("OPERATE_SOUND", ischeck);
                }

            }
        });

        slideShock.setOnCheckedChangeListener(new SwitchButton.SwitchButtonCheckedListener() {
            @Override
            public void onCheckedChanged(SwitchButton buttonView, boolean ischeck) {
                if (remindType.equals("1")) {
                    prefs.putBoolean("DISPATCH_SHOCK", ischeck);
                } else if (remindType.equals("2")) {
                    prefs.putBoolean("ALARM_SHOCK", ischeck);
                } else if (remindType.equals("3")) {
                    prefs.putBoolean("OPERATE_SHOCK", ischeck);
                }

            }
        });

        slideGesture.setOnCheckedChangeListener(new SwitchButton.SwitchButtonCheckedListener() {
            @Override
            public void onCheckedChanged(SwitchButton buttonView, boolean ischeck) {
                // Stored in two places. The database update targets only the row whose userId
                // equals USER_ID, so when no row exists just the preference changes. A DbException
                // is only printed, which can leave the two values different.
                prefs.putBoolean("open_gesture", ischeck);
                try {
                    dbManager.update(GestureBean.class, WhereBuilder.b("userId", "=", prefs.getString("USER_ID")), new KeyValue("isOpen", ischeck));
                } catch (DbException e) {
                    e.printStackTrace();
                }
                // Shows or hides the rows that depend on the gesture lock, matching the new switch
                // state.
                setTranslucentStatusFlag(ischeck);
            }
        });

        slideShow.setOnCheckedChangeListener(new SwitchButton.SwitchButtonCheckedListener() {
            @Override
            public void onCheckedChanged(SwitchButton buttonView, boolean ischeck) {
                // Same two-place write as the gesture switch, using the showLine column.
                prefs.putBoolean("show_line", ischeck);
                try {
                    dbManager.update(GestureBean.class, WhereBuilder.b("userId", "=", prefs.getString("USER_ID")), new KeyValue("showLine", ischeck));
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        });

        // The dependent rows are visible only while open_gesture is true. A key that was never
        // stored counts as true.
        if (prefs.getBoolean("open_gesture", true)) {
            llGesture.setVisibility(View.VISIBLE);
            vGesture.setVisibility(View.VISIBLE);
            vShow.setVisibility(View.VISIBLE);
            llShow.setVisibility(View.VISIBLE);
            llShowtime.setVisibility(View.VISIBLE);
        } else {
            llGesture.setVisibility(View.GONE);
            vGesture.setVisibility(View.GONE);
            vShow.setVisibility(View.GONE);
            llShow.setVisibility(View.GONE);
            llShowtime.setVisibility(View.GONE);
        }

        // The lock timeout is stored in minutes and defaults to 10, so the label reads "10分钟"
        // until the user picks another value.
        tvTime.setText(prefs.getInt("open_gesture_time", 10) + "分钟");

        llGesture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // A missing row, or a row with isOpen true, opens GestureActivity. A row with
                    // isOpen false makes the click do nothing.
                    GestureBean gestureModel = dbManager.selector(GestureBean.class).where("userId", "=", prefs.getString("USER_ID")).findFirst();
                    if (gestureModel == null || gestureModel.getOpen()) {
                        Intent myIntent = new Intent(ReminderSettingActivity.this,GestureActivity.class);
                        if(gestureModel != null && !StringUtils.isEmpty(gestureModel.getPwd())){
                            myIntent.putExtra("GESTURETYPE",0);//验证密码
                        }else{
                            myIntent.putExtra("GESTURETYPE",0);//设置密码
                        }
                        startActivity(myIntent);
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }

            }
        });

        llShowtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMinutePopup();
            }
        });
        // Applies the stored flag through the same helper that the gesture switch listener uses.
        setTranslucentStatusFlag(prefs.getBoolean("open_gesture", true));
    }

    /**
     * Sets the same visibility on all five gesture-related views: VISIBLE when ischeck is true,
     * otherwise GONE, so the hidden rows take no space.
     */
    private void setTranslucentStatusFlag(boolean ischeck) {
        if (ischeck) {
            llGesture.setVisibility(View.VISIBLE);
            vGesture.setVisibility(View.VISIBLE);
            vShow.setVisibility(View.VISIBLE);
            llShow.setVisibility(View.VISIBLE);
            llShowtime.setVisibility(View.VISIBLE);
        } else {
            llGesture.setVisibility(View.GONE);
            vGesture.setVisibility(View.GONE);
            vShow.setVisibility(View.GONE);
            llShow.setVisibility(View.GONE);
            llShowtime.setVisibility(View.GONE);
        }
    }

    /**
     * Receives both clicks through the binding class, which routes the back arrow and the logout
     * text here.
     */
    @OnClick({R.id.navigationbar_image_back, R.id.tv_loginOut})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.navigationbar_image_back:
                finish();
                break;
            case R.id.tv_loginOut:
                // A new dialog is built on every tap and replaces the field, so onDestroy only
                // sees the most recent one.
                chooseDialog = new ChooseDialog(this);
                chooseDialog.setContentText("确定退出当前账号吗？");
                chooseDialog.setAnimationEnable(true);
                chooseDialog.setTitle("提示");
                chooseDialog.setPositiveListener("确定", new ChooseDialog.OnPositiveListener() {
                    @Override
                    public void onClick(ChooseDialog dialog) {
                        chooseDialog.dismiss();
                        try {
                            // The other activities are finished and login is started before any
                            // state is cleared. These steps share one try block: if dropTable
                            // throws, everything before it has already happened and the exception
                            // is only printed.
                            AppManager.getAppManager().finishAllActivity();
                            Intent intent = new Intent(ReminderSettingActivity.this, LoginActivity.class);
                            startActivity(intent);
                            PushManager.getInstance().turnOffPush(ReminderSettingActivity.this);
                            prefs.remove("USER_ID");
                            prefs.remove("USER_PHONE");
                            prefs.remove("USER_NAME");
                            prefs.remove(AppConstants.sidKey);
                            prefs.remove(AppConstants.cookieSessionKey);
                            prefs.remove(AppConstants.tokenTypeKey);
                            prefs.remove(AppConstants.accessTokenKey);
                            prefs.remove(AppConstants.refreshTokenKey);
                            prefs.remove(AppConstants.worknoKey);
                            // With open_gesture removed, the next read falls back to its default
                            // of true.
                            prefs.remove("open_gesture");
                            if (dbManager != null) {
                                // Drops the whole ScheNotice table, not only rows that belong to
                                // the departing user.
                                dbManager.dropTable(ScheNotice.class);
                            }
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                });
                chooseDialog.setNegativeListener("取消", new ChooseDialog.OnNegativeListener() {
                    @Override
                    public void onClick(ChooseDialog dialog) {
                        chooseDialog.dismiss();
                    }
                });
                chooseDialog.show();
                break;
        }
    }


    /**
     * Loads every switch. The sound and vibration pair come from SPUtils, with true as the default
     * for each category. For the gesture pair, the user's GestureBean row is the source: its
     * values are written into SPUtils first and then read back into the switches.
     */
    private void updateSwitches() {
        if (remindType.equals("1")) {
            slideVoice.setChecked(prefs.getBoolean("DISPATCH_SOUND", true));
            slideShock.setChecked(prefs.getBoolean("DISPATCH_SHOCK", true));
        } else if (remindType.equals("2")) {
            slideVoice.setChecked(prefs.getBoolean("ALARM_SOUND", true));
            slideShock.setChecked(prefs.getBoolean("ALARM_SHOCK", true));
        } else if (remindType.equals("3")) {
            slideVoice.setChecked(prefs.getBoolean("OPERATE_SOUND", true));
            slideShock.setChecked(prefs.getBoolean("OPERATE_SHOCK", true));
        }

        try {
            GestureBean gestureModel = dbManager.selector(GestureBean.class).where("userId", "=", prefs.getString("USER_ID")).findFirst();
            if (gestureModel != null) {
                prefs.putBoolean("open_gesture", gestureModel.getOpen());
                // The key was written on the line above, so the default of true is never used
                // here.
                slideGesture.setChecked(prefs.getBoolean("open_gesture", true));
                prefs.putBoolean("show_line", gestureModel.getShowLine());
                slideShow.setChecked(prefs.getBoolean("show_line", true));
            } else {
                // With no stored row, the gesture switch is set unchecked and then checked, ending
                // on, and the label prompts the user to set a gesture password.
                slideGesture.setChecked(false);
                slideGesture.setChecked(true);
                mTvSettingGesTure.setText("设置手势密码");
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a full-width dialog pinned to the bottom of the screen, listing the timeout choices 5,
     * 10, 15 and 30 minutes.
     */
    private void showMinutePopup() {

        final Dialog dialog = new Dialog(ReminderSettingActivity.this, R.style.buscarddialog);
        View view = LayoutInflater.from(ReminderSettingActivity.this).inflate(R.layout.layout_remindpop, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        ListView lv_station = (ListView) view.findViewById(R.id.lv_station);

        List<String> minutes = new ArrayList<>();
        minutes.add("5");
        minutes.add("10");
        minutes.add("15");
        minutes.add("30");
        MinuteAdapter adapter = new MinuteAdapter(minutes);
        lv_station.setAdapter(adapter);
        lv_station.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                tvTime.setText(minutes.get(position) + "分钟");
                // Each entry is a plain digit string. Tapping position 2 picks "15": the label
                // becomes "15分钟" and the int 15 is stored as open_gesture_time.
                prefs.putInt("open_gesture_time", Integer.parseInt(minutes.get(position)));
            }
        });

        dialog.show();

        // Size and gravity are applied to the dialog window after show(). Width matches the device
        // width, and height wraps the list.
        Window win = dialog.getWindow();

        WindowManager.LayoutParams params = win.getAttributes();

        params.width = DeviceUtils.deviceWidth(ReminderSettingActivity.this);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(params);
        win.setGravity(Gravity.BOTTOM);
    }

    //内部适配器类
    class MinuteAdapter extends BaseAdapter {
        /**
         * Minute values kept as strings. getView adds the 分钟 suffix for display.
         */
        private List<String> items;

        public MinuteAdapter(List<String> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            if (convertView == null) {
                // A recycled row is reused when one is offered, but its TextView is looked up
                // again on every call.
                view = LayoutInflater.from(ReminderSettingActivity.this).inflate(R.layout.layout_stationlist, null);
            } else {
                view = convertView;
            }

            TextView textView = (TextView) view.findViewById(R.id.tv_station);
            // Text is set only for a non-empty list. Otherwise the row keeps whatever text it
            // already had.
            if (items != null && items.size() != 0) {
                textView.setText(items.get(position) + "分钟");
            }
            return view;
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }
    }
}
