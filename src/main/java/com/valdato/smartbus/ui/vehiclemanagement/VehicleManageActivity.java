/*
 * Runs a screen that adds a new bus vehicle or edits an existing one, then saves it to the vehicle
 * service or deletes it there. The "type" intent extra picks the mode. Edit mode fills the form
 * from a serialized VehicleManageBean, and vehicleBean stays null in add mode; later methods
 * branch on that null check. Color, status and fuel pickers and a date picker write the chosen
 * label into their text views and remember the picked index. The department is chosen on a
 * separate screen and comes back through EventBus into getMessage. Save checks the form, then
 * sends POST or PUT as JSON; delete sends DELETE; a response with a true result closes the screen.
 */
package com.valdato.smartbus.ui.vehiclemanagement;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.valdato.smartbus.R;
import com.valdato.smartbus.SmartBusApplication;
import com.valdato.smartbus.base.BaseBusActivity;
import com.valdato.smartbus.entity.EventLoopMessage;
import com.valdato.smartbus.entity.GroupTree;
import com.valdato.smartbus.entity.MsgType;
import com.valdato.smartbus.entity.ResponseBeans;
import com.valdato.smartbus.entity.VehicleManageBean;
import com.valdato.smartbus.ui.screeningdepartment.SearchLineDepartmentActivity;
import com.valdato.smartbus.utils.HttpManager;
import com.valdato.smartbus.widget.LoadingDialog;
import com.valdato.zhcxlibrary.utils.DateUtils;
import com.valdato.zhcxlibrary.utils.DeviceUtils;
import com.valdato.zhcxlibrary.utils.SPUtils;
import com.valdato.zhcxlibrary.utils.StringUtils;
import com.valdato.zhcxlibrary.utils.ToastUtils;
import com.valdato.zhcxlibrary.widget.wheelPicker.DatePicker;
import com.valdato.zhcxlibrary.widget.wheelPicker.SinglePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * 车辆详情
 *
 * */


public class VehicleManageActivity extends BaseBusActivity {
    @BindView(R.id.navigationbar_image_back)
    ImageView navigationbarImageBack;
    @BindView(R.id.navigationbar_image_serch)
    ImageView navigationbarImageSerch;
    @BindView(R.id.navigationbar_text_title)
    TextView navigationbarTextTitle;
    @BindView(R.id.navigationbar_textright)
    TextView navigationbarTextright;
    //车辆编号
    @BindView(R.id.edit_carnum)
    EditText editCarnum;
    //车牌色
    @BindView(R.id.ll_carcolor)
    LinearLayout llCarcolor;
    @BindView(R.id.edit_carcolor)
    TextView editCarcolor;
    //车辆状态
    @BindView(R.id.ll_cartype)
    LinearLayout llCartype;
    @BindView(R.id.edit_cartype)
    TextView editCartype;
    //车辆复检日期
    @BindView(R.id.ll_cardate)
    LinearLayout llCardate;
    @BindView(R.id.edit_date)
    TextView editDate;
    //车牌号
    @BindView(R.id.edit_busnum)
    EditText editBusnum;
    //所属部门
    @BindView(R.id.ll_group)
    LinearLayout llGroup;
    @BindView(R.id.edit_group)
    TextView editGroup;
    //核载人数
    @BindView(R.id.edit_peoplenum)
    EditText editPeoplenum;
    @BindView(R.id.rl_bg)
    RelativeLayout rlBg;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.edit_fueltype)
    TextView editFueltype;
    /**
     * Null in add mode and set from the "VEHICLEMANAGE" extra in edit mode; every add-versus-edit
     * decision after initView checks this field.
     */
    private VehicleManageBean vehicleBean;

    /**
     * Today's date, filled by initDate with a 1-based month; showDatePicker uses it as the latest
     * selectable day and as the default selection.
     */
    private int year = 0;
    private int month = 0;
    private int day = 0;
    /**
     * Positions last chosen in each option list, starting at 0; restorePickerSelection reads them
     * so a reopened wheel starts on the current choice instead of the first entry.
     */
    private int colorIndex = 0;
    private int statusIndex = 0;
    private int pickerIndex3 = 0;
    private int pickerIndex4 = 0;
    private int pickerIndex5 = 0;
    private int fuelIndex = 0;
    /**
     * Shared buffer that each picker click clears and refills, so it holds only the options of the
     * picker being opened.
     */
    private List<MsgType> msgTypeList = new ArrayList<>();
    private LoadingDialog loadingDialog;
    /**
     * Department code sent on save; comes from the bean in edit mode and from getMessage after a
     * department is picked, and stays null in add mode until then.
     */
    private String groupCode;
    private SPUtils spUtils;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vehicle;
    }

    @Override
    protected int getStatusBarMode() {
        return 0;
    }

    @Override
    protected void initView(Bundle bundle) {
        navigationbarTextright.setVisibility(View.VISIBLE);
        // Registration is paired with the unregister in onDestroy and must happen before the
        // department screen opens, or its selection event would never reach getMessage.
        EventBus.getDefault().register(this);
        spUtils = new SPUtils(getApplicationContext());
        navigationbarTextright.setText("保存");
        loadingDialog = new LoadingDialog(this, "");
        // Any value other than "add" takes the edit branch, which then needs the "VEHICLEMANAGE"
        // extra to be present.
        if (getIntent().getStringExtra("type").equals("add")) {
            navigationbarTextTitle.setText("新增车辆");
            tvDelete.setVisibility(View.GONE);
            editCarcolor.setFocusable(true);
            llCarcolor.setEnabled(true);
            editBusnum.setFocusable(true);
            // A new vehicle starts with a default capacity of 70 and with the color row and plate
            // field editable.
            editPeoplenum.setText("70");
        } else {
            vehicleBean = (VehicleManageBean) getIntent().getSerializableExtra("VEHICLEMANAGE");
            navigationbarTextTitle.setText("编辑-车辆" + vehicleBean.getVehicleCode());
            tvDelete.setVisibility(View.VISIBLE);
            editCarnum.setText(vehicleBean.getVehicleCode());
            // Puts the cursor after the last character of the vehicle code so typing appends to
            // it.
            editCarnum.setSelection(vehicleBean.getVehicleCode().length());
            // The stored plate goes into the hint rather than the text; the field is made
            // unfocusable below, so the hint stays the value that updateVehicle sends.
            editBusnum.setHint(vehicleBean.getPlateNumber());
            if (StringUtils.isEmpty(vehicleBean.getGroupName())) {
                editGroup.setText("");
            } else {
                editGroup.setText(vehicleBean.getGroupName());
            }
            groupCode = vehicleBean.getGroupCode();
            editPeoplenum.setText("" + vehicleBean.getCapacity());
            editCarcolor.setFocusable(false);
            // Disabling the color row in edit mode keeps the color picker closed, so the color
            // stays in the hint that initColor sets and updateVehicle reads back.
            llCarcolor.setEnabled(false);
            editBusnum.setFocusable(false);

        }
        // These run after vehicleBean is assigned because each one branches on whether it is null.
        initColor();
        initStatus();
        initDate();
        initFuelType();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering to a finished screen, and cancelling the
        // dialog keeps it from outliving the window.
        EventBus.getDefault().unregister(this);
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessage(EventLoopMessage message) {
        // Only these two ids are handled, and the cast assumes their payload is a GroupTree; the
        // label is shown with the prefix removed, while the code is kept for the save request.
        if (message.getId() == 4249 || message.getId() == 6553) {
            GroupTree tree = (GroupTree) message.getObj();
            editGroup.setText(message.getType().replace("层级:", ""));
            groupCode = tree.getGroupCode();
        }
    }

    /**
     * 初始化车牌色
     */
    private void initColor() {
        // In edit mode the color is written as a hint. An empty color code falls back to the entry
        // at index 1 and leaves colorIndex at 0. Otherwise the code is parsed as an int, and both
        // its name and its list position are looked up. Add mode shows the index 1 entry as real
        // text.
        List<MsgType> msgTypeList = SmartBusApplication.getMsgTyep("vehicle_color");
        if (vehicleBean != null) {
            if (StringUtils.isEmpty(vehicleBean.getColorCode())) {
                editCarcolor.setHint(msgTypeList.get(1).getName());
            } else {
                editCarcolor.setHint(SmartBusApplication.getName(Integer.parseInt(vehicleBean.getColorCode()), "vehicle_color"));
                colorIndex = SmartBusApplication.getNum(Integer.parseInt(vehicleBean.getColorCode()), "vehicle_color");
            }
        } else {
            editCarcolor.setText(msgTypeList.get(1).getName());
        }
    }

    /**
     * 初始化车辆状态
     */
    private void initStatus() {
        // Status defaults to the first "operating" entry; when the bean has a status, it is parsed
        // as an int to find the shown name and the index used by the picker.
        List<MsgType> msgTypeList = SmartBusApplication.getMsgTyep("operating");
        if (vehicleBean != null) {
            if (StringUtils.isEmpty(vehicleBean.getStatus())) {
                editCartype.setText(msgTypeList.get(0).getName());
            } else {
                editCartype.setText(SmartBusApplication.getName(Integer.parseInt(vehicleBean.getStatus()), "operating"));
                statusIndex = SmartBusApplication.getNum(Integer.parseInt(vehicleBean.getStatus()), "operating");
            }
        } else {
            editCartype.setText(msgTypeList.get(0).getName());
        }
    }

    /**
     * 初始化时间
     */
    private void initDate() {
        long timeStamp = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);
        year = calendar.get(Calendar.YEAR);
        // Calendar months start at 0, so one is added: in March Calendar.MONTH gives 2 and month
        // stores 3, the form the date picker range expects.
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DATE);
        if (vehicleBean != null) {
            // Strips the time suffix the server attaches, so "2020-06-01 00:00:00.0" shows as
            // "2020-06-01", which showDatePicker can later split on dashes.
            editDate.setText(vehicleBean.getVehicleReDate().replace(" 00:00:00.0", ""));
        } else {
            editDate.setText(DateUtils.DATE_YEAR_MONTH_DAY.format(new Date(System.currentTimeMillis())));
        }
    }

    /**
     * 初始化燃油类型
     */
    private void initFuelType() {
        SmartBusApplication.getMsgTyep("fuel_type");
        if (vehicleBean != null) {
            // The fuel type value is passed straight to the lookups with no int parsing, and the
            // name and index are both taken from the "fuel_type" list; add mode starts with no
            // fuel type shown.
            editFueltype.setText(SmartBusApplication.getName(vehicleBean.getFuelType(), "fuel_type"));
            fuelIndex = SmartBusApplication.getNum(vehicleBean.getFuelType(), "fuel_type");
        } else {
            editFueltype.setText("");
        }
    }

    @OnClick({R.id.navigationbar_image_back, R.id.navigationbar_textright, R.id.ll_group, R.id.edit_fueltype,
            R.id.ll_cardate, R.id.ll_carcolor, R.id.ll_cartype,
            R.id.tv_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.navigationbar_image_back:
                finish();
                break;
            case R.id.navigationbar_textright:
                // Checks run in order and the first failure shows its toast and stops, so no
                // request is sent until code, plate, department and capacity are all present.
                if (StringUtils.isEmpty(editCarnum.getText().toString())) {
                    ToastUtils.show(getApplicationContext(), "请输入车辆编号", 100);
                    return;
                }
                // Fails only when both hint and text are empty, so in edit mode the stored plate
                // in the hint meets this check without any typing.
                if (StringUtils.isEmpty(editBusnum.getHint().toString()) && StringUtils.isEmpty(editBusnum.getText().toString())) {
                    ToastUtils.show(getApplicationContext(), "请输入车牌号", 100);
                    return;
                }

                // The department label is also rejected when it still reads as the "please choose
                // a department" placeholder.
                if (StringUtils.isEmpty(editGroup.getText().toString()) || editGroup.getText().toString().equals("请选择部门")) {
                    ToastUtils.show(getApplicationContext(), "请选择部门", 100);
                    return;
                }

                if (StringUtils.isEmpty(editPeoplenum.getText().toString())) {
                    ToastUtils.show(getApplicationContext(), "请输入核载人数", 100);
                    return;
                }
                // The analytics event is logged on both the add and edit paths; the null check on
                // vehicleBean then picks PUT to the vehicle's URL or POST to the collection.
                MobclickAgent.onEvent(this, "busManageAdd");
                if (vehicleBean != null) {
                    updateVehicle(vehicleBean.getUuid());
                } else {
                    addVehicle();
                }
                break;
            case R.id.ll_group:
                // The chosen department does not come back as an activity result; the opened
                // screen posts an EventBus message that getMessage handles.
                Intent intent = new Intent(this, SearchLineDepartmentActivity.class);
                intent.putExtra("typeResoure", "1");
                intent.putExtra("title", navigationbarTextTitle.getText().toString());
                intent.putExtra("groupName", getIntent().getStringExtra("GROUPNAME"));
                startActivity(intent);
                break;
            case R.id.ll_cardate:
                // Passes the shown date so the wheel opens on it; an empty text makes the picker
                // use today.
                showDatePicker(editDate.getText().toString());
                break;
            case R.id.ll_cartype:
                // Each option row reloads its list and passes a pick type (2 status, 1 color, 6
                // fuel) that onPicked and restorePickerSelection use to route the index.
                msgTypeList.clear();
                msgTypeList.addAll(SmartBusApplication.getMsgTyep("operating"));
                showPicker(2, msgTypeList);
                break;
            case R.id.ll_carcolor:
                msgTypeList.clear();
                msgTypeList.addAll(SmartBusApplication.getMsgTyep("vehicle_color"));
                showPicker(1, msgTypeList);
                break;
            case R.id.edit_fueltype:
                msgTypeList.clear();
                msgTypeList.addAll(SmartBusApplication.getMsgTyep("fuel_type"));
                showPicker(6, msgTypeList);
                break;
            case R.id.tv_delete:
                if (vehicleBean != null) {
                    MobclickAgent.onEvent(this, "busManageDelete");
                    deleteVehicle(vehicleBean.getUuid());
                }
                break;
        }
    }

    /**
     * 显示单项选择器
     *
     * @param pickType
     * @param type
     */
    private void showPicker(final int pickType, final List<MsgType> type) {
        // Builds the wheel from the option names; a null or empty list gives an empty picker
        // rather than an error here.
        List<String> data = new ArrayList<>();
        if (type != null && type.size() > 0) {
            for (int i = 0; i < type.size(); i++) {
                data.add(type.get(i).getName());
            }
        }
        SinglePicker picker = new SinglePicker<String>(this, data);
        picker.setCanceledOnTouchOutside(true);
        // Restoring must happen before show so the wheel opens on the stored index.
        restorePickerSelection(pickType, picker);
        picker.setCycleDisable(true);
        picker.setTextColor(Color.parseColor("#333333"));
        picker.setCancelTextColor(Color.parseColor("#333333"));
        picker.setSubmitTextColor(Color.parseColor("#333333"));
        picker.setTopLineColor(Color.parseColor("#333333"));
        picker.setDividerColor(Color.parseColor("#999999"));
        picker.setSubmitTextSize(14);
        picker.setCancelTextSize(14);
        picker.setTextSize(13);
        picker.setLineSpaceMultiplier(3.0f);
        picker.setOnItemPickListener(new SinglePicker.OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                // pickType is captured as final so the listener knows which field the picked item
                // belongs to.
                onPicked(index, item, pickType);

            }
        });
        picker.show();
    }

    /**
     * Stores both the index, for the next reopening, and the label, which the save methods turn
     * back into a code; pick types other than 1, 2 and 6 are ignored.
     */
    private void onPicked(int index, String item, int pickType) {
        switch (pickType) {
            case 1:
                colorIndex = index;
                editCarcolor.setText(item);
                break;
            case 2:
                statusIndex = index;
                editCartype.setText(item);
                break;

            case 6:
                fuelIndex = index;
                editFueltype.setText(item);
                break;
        }
    }

    /**
     * 恢复每个标签索引
     *
     * @param pickType
     * @param picker
     */
    private void restorePickerSelection(int pickType, SinglePicker picker) {
        // Moves the wheel to the stored index for the given pick type; any type not listed leaves
        // the picker's own default.
        switch (pickType) {
            case 1:
                picker.setSelectedIndex(colorIndex);
                break;
            case 2:
                picker.setSelectedIndex(statusIndex);
                break;
            case 3:
                picker.setSelectedIndex(pickerIndex3);
                break;
            case 4:
                picker.setSelectedIndex(pickerIndex4);
                break;
            case 5:
                picker.setSelectedIndex(pickerIndex5);
                break;
            case 6:
                picker.setSelectedIndex(fuelIndex);
                break;
        }
    }

    /**
     * DatePicker 日期
     */
    private void showDatePicker(String time) {
        DatePicker picker = new DatePicker(this);
        picker.setCanceledOnTouchOutside(true);
        picker.setGravity(Gravity.CENTER);
        picker.setUseWeight(true);
        picker.setWidth(DeviceUtils.deviceWidth(this) - DeviceUtils.dip2px(this, 40.0f));

        // Only dates from 2016-01-01 through today can be chosen, so a recheck date cannot be set
        // in the future.
        picker.setRangeEnd(year, month, day);
        int mYear = year;
        int mMonth = month;
        int mDay = day;
        // Expects three dash-separated numbers: "2021-3-9" gives 2021, 3 and 9. A text without
        // three numeric parts fails in split indexing or parseInt.
        if (!StringUtils.isEmpty(time)) {
            String[] times = time.split("-");
            mYear = Integer.parseInt(times[0]);
            mMonth = Integer.parseInt(times[1]);
            mDay = Integer.parseInt(times[2]);
        }
        picker.setRangeStart(2016, 1, 1);
        picker.setSelectedItem(mYear, mMonth, mDay);

        picker.setTextColor(Color.parseColor("#333333"));
        picker.setCancelTextColor(Color.parseColor("#333333"));
        picker.setSubmitTextColor(Color.parseColor("#333333"));
        picker.setSubmitTextSize(14);
        picker.setCancelTextSize(14);
        picker.setDividerColor(Color.parseColor("#999999"));
        picker.setTopLineColor(Color.parseColor("#E0E0E0"));
        picker.setResetWhileWheel(false);
        picker.setDividerRatio(0.2f);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String mYear, String mMonth, String mDay) {
                // The picked parts are joined with dashes, and that exact text is what both save
                // methods send as the recheck date.
                String datetime = mYear + "-" + mMonth + "-" + mDay;
                editDate.setText(datetime);
            }
        });
        picker.show();
    }

    /**
     * 添加车辆
     */
    private void addVehicle() {
        // The dialog opens before the request and is cancelled in both onSuccess and onError, so
        // it does not stay open after either outcome.
        if (loadingDialog != null) {
            loadingDialog.show();
        }

        RequestParams params = new RequestParams("https://api.busplatform.example/veh2/vehicles/");
        VehicleInfoBean bean = new VehicleInfoBean();
        bean.setCapacity(editPeoplenum.getText().toString());
        // Color, status and fuel are stored as labels on screen, so each is turned back into its
        // code by looking up the label in its option list.
        bean.setColorCode(SmartBusApplication.getCode(editCarcolor.getText().toString(), "vehicle_color"));
        bean.setGroupCode(groupCode);
        bean.setGroupName(editGroup.getText().toString());
        bean.setPlateNumber(editBusnum.getText().toString());
        bean.setStatus(SmartBusApplication.getCode(editCartype.getText().toString(), "operating"));
        bean.setVehicleCode(editCarnum.getText().toString());
        bean.setVehicleReDate(editDate.getText().toString());
        bean.setFuelType(SmartBusApplication.getCode(editFueltype.getText().toString(), "fuel_type"));
        // The bean is sent as a JSON string in the request body of the POST.
        params.setBodyContent(JSON.toJSONString(bean));

        HttpManager.getInstance().post(params, new HttpManager.RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (loadingDialog != null) {
                    loadingDialog.cancel();
                }
                LogUtils.d(result);
                // Only a true result closes the screen; otherwise the server's description is
                // shown and the form stays as filled for another try.
                ResponseBeans bean = JSON.parseObject(result, ResponseBeans.class);
                if (bean.getResult()) {

                    finish();

                } else {
                    ToastUtils.show(getApplicationContext(), bean.getResultDesc(), 100);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failure handling goes to the base class first, then the dialog is dismissed.
                dealWithException(ex);
                if (loadingDialog != null) {
                    loadingDialog.cancel();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 修改车辆
     */
    private void updateVehicle(String Uuid) {
        if (loadingDialog != null) {
            loadingDialog.show();
        }

        // The vehicle's id forms the last part of the PUT URL and is also put in the body.
        RequestParams params = new RequestParams("https://api.busplatform.example/veh2/vehicles/" + Uuid);
        VehicleSettingBean bean = new VehicleSettingBean();
        // The id must be numeric text, since Integer.parseInt throws NumberFormatException on
        // anything else.
        bean.setUuid(Integer.parseInt(Uuid));
        bean.setCapacity(editPeoplenum.getText().toString());
        // Color and plate are read from hints, not text, because edit mode locks both fields and
        // keeps the stored values in their hints.
        bean.setColorCode(SmartBusApplication.getCode(editCarcolor.getHint().toString(), "vehicle_color"));
        bean.setGroupCode(groupCode);
        bean.setGroupName(editGroup.getText().toString());
        bean.setPlateNumber(editBusnum.getHint().toString());
        bean.setStatus(SmartBusApplication.getCode(editCartype.getText().toString(), "operating"));
        bean.setVehicleCode(editCarnum.getText().toString());
        bean.setVehicleReDate(editDate.getText().toString());
        bean.setFuelType(SmartBusApplication.getCode(editFueltype.getText().toString(), "fuel_type"));
        params.setBodyContent(JSON.toJSONString(bean));

        HttpManager.getInstance().put(params,new HttpManager.RequestCallback<String>() {

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (loadingDialog != null) {
                    loadingDialog.cancel();
                }
                dealWithException(ex);
                // After base-class handling, a fixed "network connection lost" toast is shown for
                // any error on this request.
                ToastUtils.show(getApplicationContext(), "网络连接中断", 100);
            }

            @Override
            public void onSuccess(String result) {
                LogUtils.d(result);
                if (loadingDialog != null) {
                    loadingDialog.cancel();
                }
                ResponseBeans bean = JSON.parseObject(result, ResponseBeans.class);
                if (bean.getResult()) {
                    finish();
                } else {
                    ToastUtils.show(getApplicationContext(), bean.getResultDesc(), 100);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }
        });



    }

    /**
     * 删除车辆
     *
     * @param Uuid
     */
    private void deleteVehicle(String Uuid) {
        // Unlike add and update, no loading dialog is shown here; a true result closes the screen,
        // and any other result shows the server description through showToast.
        RequestParams params = new RequestParams("https://api.busplatform.example/veh2/vehicles/" + Uuid);
        HttpManager.getInstance().request(HttpMethod.DELETE,params, new HttpManager.RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d(result);
                ResponseBeans bean = JSON.parseObject(result, ResponseBeans.class);
                if (bean.getResult()) {
                    finish();
                } else {
                    showToast(bean.getResultDesc());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dealWithException(ex);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }
}
