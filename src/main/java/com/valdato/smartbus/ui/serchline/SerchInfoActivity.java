/*
 * Lists the bus lines under the user's group and routes a tapped line to a follow-up screen chosen
 * by the title passed in the intent. At start, getPersonInfo asks for the top group, stores its
 * code and loads that group's lines through getlineInfo. An EventBus message can later switch to
 * another group. A tap on a row fetches the group name with loadGroupName, and startLineActivity
 * then opens the target screen. The search bar opens a search screen for the current group.
 * lineList is the same list the adapter shows, so every reload edits it in place and then notifies
 * the adapter.
 */
package com.valdato.smartbus.ui.serchline;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.valdato.smartbus.R;
import com.valdato.smartbus.base.BaseBusActivity;
import com.valdato.smartbus.entity.Children;
import com.valdato.smartbus.entity.EventLoopMessage;
import com.valdato.smartbus.entity.GroupData;
import com.valdato.smartbus.entity.ResponseBeans;
import com.valdato.smartbus.entity.SerchLineBean;
import com.valdato.smartbus.ui.departuretimetable.DepartureTimetableActivity;
import com.valdato.smartbus.ui.drivingrecordoperation.DrivingRecordOperationActivity;
import com.valdato.smartbus.ui.imitationlinemap.TestActivity;
import com.valdato.smartbus.ui.linemanagement.LineManagementActivity;
import com.valdato.smartbus.ui.linemanagement.SearchLineManagementActivity;
import com.valdato.smartbus.ui.locationmonitoring.LocationMonitoringActivity;
import com.valdato.smartbus.ui.screeningdepartment.SearchDepartmentActivity;
import com.valdato.smartbus.ui.staffrotation.StaffRotationActivity;
import com.valdato.smartbus.ui.videosurveillance.BusNumActivity;
import com.valdato.smartbus.utils.HttpManager;
import com.valdato.smartbus.widget.LoadingDialog;
import com.valdato.zhcxlibrary.utils.SPUtils;
import com.valdato.zhcxlibrary.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 选择属性展示
 */
@Deprecated
public class SerchInfoActivity extends BaseBusActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_select)
    TextView tvSelect;
    @BindView(R.id.ll_serch)
    LinearLayout llSerch;
    @BindView(R.id.tv_group)
    TextView tvGroup;
    @BindView(R.id.iv_depart)
    ImageView ivDepart;
    @BindView(R.id.lv_serchline)
    ListView lvSerchline;
    @BindView(R.id.mTextShowTitle)
    TextView mTextShowTitle;

    /**
     * The same instance is handed to SerchLineAdapter in initData, so reassigning it would detach
     * the list shown on screen; reloads clear it and refill it instead.
     */
    private List<SerchLineBean> lineList;
    private SerchLineAdapter adapter;
    private SPUtils spUtils;
    /**
     * Set from the top-group response or from the EventBus message. While it is empty, the search
     * bar does nothing.
     */
    private String selectedGroupCode;
    private LoadingDialog loadingDialog;
    @BindView(R.id.mLinearStatus)
    LinearLayout mLinearStatus;

    @Override
    protected int getStatusBarMode() {
        return 0;
    }

    /**
     * Delivered on the main thread, so the view updates below need no thread hop. The activity
     * receives it only between register in initView and unregister in onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessage(EventLoopMessage msg) {
        // a group was picked elsewhere: reload its lines
        if (msg.getId() == 4249) {
            // The payload is cast without a check, so a message with id 4249 that carries any
            // other object type throws ClassCastException here.
            Children children = (Children) msg.getObj();
            // The empty line name asks for every line of the group. The code is stored below,
            // after the request has been sent, and the response is handled asynchronously.
            getlineInfo(children.getValue(), "");
            tvGroup.setText(msg.getType());
            selectedGroupCode = children.getValue();
        }
    }

    /**
     * Resolves the user's top group and starts the first line load. If the response is null, fails
     * or has empty data, nothing changes, because every callback except onSuccess is empty.
     */
    public void getPersonInfo() {
        RequestParams params = new RequestParams("http://apis.transit-data.example/basedata/tree/queryTopGroup");
        HttpManager.getInstance().get(params, new HttpManager.RequestCallback<String>() {

            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                ResponseBeans beans = JSON.parseObject(result, ResponseBeans.class);
                if (beans == null) {
                    return;
                }

                // Both checks are needed: a successful response with empty data is skipped, so
                // GroupData is never parsed from an empty string.
                if (beans.getResult() && !StringUtils.isEmpty(beans.getData())) {
                    GroupData groupData = JSON.parseObject(beans.getData(), GroupData.class);
                    if (groupData != null) {
                        tvGroup.setText("层级:" + groupData.getGroupName());
                        selectedGroupCode = groupData.getGroupCode();
                        // Chains the line request only after the group code is known, so the first
                        // list always belongs to the group shown in tvGroup.
                        getlineInfo(selectedGroupCode, "");
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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
     * Loads the lines for groupCode, optionally filtered by lineName, and toggles between the list
     * and the status layout mLinearStatus. It needs lineList and adapter from initData to exist
     * before a response arrives.
     */
    public void getlineInfo(String groupCode, String lineName) {
        RequestParams params = new RequestParams("http://apis.transit-data.example/basedata/lines/");
        params.addBodyParameter("groupCode", groupCode);
        params.addBodyParameter("lineName", lineName);
        HttpManager.getInstance().get(params, new HttpManager.RequestCallback<String>() {

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mLinearStatus.setVisibility(View.VISIBLE);
                lvSerchline.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String result) {
                ResponseBeans beans = JSON.parseObject(result, ResponseBeans.class);
                // An unparsable or null body leaves the list and visibility untouched.
                if (beans == null) return;

                if (beans.getResult()) {
                    // The list is cleared only on a successful result. A result of false keeps the
                    // old rows in lineList and only hides them.
                    lineList.clear();
                    if (!StringUtils.isEmpty(beans.getData())) {
                        mLinearStatus.setVisibility(View.GONE);
                        lvSerchline.setVisibility(View.VISIBLE);
                        List<SerchLineBean> info = JSON.
                                parseArray(beans.getData(), SerchLineBean.class);
                        // This assumes parseArray returns a list for non-empty data. The rows
                        // become visible only after notifyDataSetChanged below.
                        lineList.addAll(info);
                    } else {
                        mLinearStatus.setVisibility(View.VISIBLE);
                        lvSerchline.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                } else if (!beans.getResult()) {
                    mLinearStatus.setVisibility(View.VISIBLE);
                    lvSerchline.setVisibility(View.GONE);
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

    @Override
    protected int getLayoutId() {
        return R.layout.activity_serchinfo;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        loadingDialog = new LoadingDialog(this, "数据加载中");
        spUtils = new SPUtils(getApplicationContext());
        getPersonInfo();

        // The label text of the search bar is chosen by exact match on the title. Any title not
        // matched, including an unknown one, gets the last label.
        if (!StringUtils.isEmpty(getIntent().getStringExtra("title"))) {
            tvTitle.setText(getIntent().getStringExtra("title"));

            if (tvTitle.getText().toString().equals("人员轮休")) {
                mTextShowTitle.setText("搜索线路.人员");
            } else if (tvTitle.getText().toString().equals("线路管理")) {
                mTextShowTitle.setText("搜索线路");
            } else if (tvTitle.getText().toString().equals("行车记录操作")) {
                mTextShowTitle.setText("搜索线路.人员");
            } else {
                mTextShowTitle.setText("搜索线路.车辆");
            }
        }
        lvSerchline.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's position is passed on; it is read from lineList again when the
                // response comes back.
                loadGroupName(position);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistering pairs with the register call in initView, so EventBus no longer holds this
        // activity after it is destroyed.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.iv_back, R.id.tv_select, R.id.iv_depart, R.id.ll_serch})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_depart:
                // typeResoure "1" and the current title go to the department picker. A group
                // picked there appears to return through the EventBus handler above.
                intent = new Intent(this, SearchDepartmentActivity.class);
                intent.putExtra("typeResoure", "1");
                intent.putExtra("title", tvTitle.getText().toString());
                startActivity(intent);
                break;
            case R.id.ll_serch:
                // The search screen is chosen by title, and it also receives the group label and
                // code, so the tap is ignored until a group code is known.
                if (!StringUtils.isEmpty(selectedGroupCode)) {
                    if (tvTitle.getText().toString().equals("人员轮休")) {
                        intent = new Intent(this, SerchLineDetailActivity.class);
                    } else if (tvTitle.getText().toString().equals("行车记录操作")) {
                        intent = new Intent(this, SerchLineDetailActivity.class);
                    } else if (tvTitle.getText().toString().equals("线路管理")) {
                        intent = new Intent(this, SearchLineManagementActivity.class);
                    } else {
                        intent = new Intent(this, SerchDetailActivity.class);
                    }
                    intent.putExtra("title", tvTitle.getText().toString());
                    intent.putExtra("group", tvGroup.getText().toString());
                    intent.putExtra("groupCode", selectedGroupCode);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void initData() {
        lineList = new ArrayList<>();
        adapter = new SerchLineAdapter(this, lineList);
        lvSerchline.setAdapter(adapter);
    }

    /**
     * Shows the loading dialog, asks the server for the name of the tapped line's group, and then
     * calls startLineActivity with that name. The dialog is closed on success and on error. A
     * result of false closes it without opening anything.
     */
    private void loadGroupName(final int position) {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        RequestParams params = new RequestParams("http://apis.transit-data.example/basedata/tree/queryGroupName");
        // The position is used as an index into lineList, so the row's group code is read when the
        // request is built.
        params.addBodyParameter("groupCode", lineList.get(position).getGroupCode());
        HttpManager.getInstance().get(params, new HttpManager.RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                if (loadingDialog != null) {
                    loadingDialog.cancel();
                }
                ResponseBeans bean = JSON.parseObject(result, ResponseBeans.class);
                if (bean != null && bean.getResult()) {
                    startLineActivity(position, bean.getData());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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
     * Maps the title to the screen for the line by exact string match. Titles that are not listed
     * leave intent null, and the method returns without navigating.
     */
    private void startLineActivity(int position, String groupName) {
        Intent intent = null;
        if (tvTitle.getText().toString().equals("视频监控")) {
            intent = new Intent(this, BusNumActivity.class);
        } else if (tvTitle.getText().toString().equals("发车时刻表")) {
            intent = new Intent(this, DepartureTimetableActivity.class);
        } else if (tvTitle.getText().toString().equals("轨迹回放")){
            intent = new Intent(this, BusNumActivity.class);
        } else if (tvTitle.getText().toString().equals("位置监控")) {
            intent = new Intent(this, LocationMonitoringActivity.class);
        } else if (tvTitle.getText().toString().equals("模拟线路图")) {
            intent = new Intent(this, TestActivity.class);
        } else if (tvTitle.getText().toString().equals("智慧寻车")) {
            intent = new Intent(this, BusNumActivity.class);
        } else if (tvTitle.getText().toString().equals("人员轮休")) {
            intent = new Intent(this, StaffRotationActivity.class);
        } else if (tvTitle.getText().toString().equals("线路管理")){
            intent = new Intent(this, LineManagementActivity.class);
        } else if (tvTitle.getText().toString().equals("行车记录操作")){
            intent = new Intent(this, DrivingRecordOperationActivity.class);
        }
        if (intent == null) {
            return;
        }
        intent.putExtra("lineId", lineList.get(position).getUuid() + "");
        intent.putExtra("lineName", lineList.get(position).getLineName());
        intent.putExtra("title", tvTitle.getText().toString());
        // For example, a group name "A" and a line "12" give the label "层级:A/12".
        intent.putExtra("group", "层级:" + groupName + "/" + lineList.get(position).getLineName());
        intent.putExtra("typeRos", "2");
        startActivity(intent);
    }
}
