/*
 * Lets the user walk a department tree one level at a time and pick a department, returning its
 * breadcrumb path and code to the caller as the activity result. getMessage (on a "success" event)
 * or getCommEnterprise sets the starting level, then loadGroups fetches that level's children and
 * either drills down or treats the tapped item as a leaf choice. The departments list, the
 * selectedGroups breadcrumb, the current* fields and the tvSelecteddepart path text must change
 * together, because returnToParentGroup rebuilds the parent level from that text.
 */
package com.valdato.smartbus.ui.screeningdepartment;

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
import com.valdato.smartbus.entity.DepartMentNumBean;
import com.valdato.smartbus.entity.DepartmentBean;
import com.valdato.smartbus.entity.Enterprise;
import com.valdato.smartbus.entity.ResponseBeans;
import com.valdato.smartbus.utils.GroupTreeManager;
import com.valdato.smartbus.utils.HttpManager;
import com.valdato.smartbus.widget.LoadingDialog;
import com.valdato.zhcxlibrary.utils.SPUtils;
import com.valdato.zhcxlibrary.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class ScreeningDepartmentActivity extends BaseBusActivity {
    @BindView(R.id.image_status)
    ImageView mImageStatus;
    @BindView(R.id.radio_button)
    LinearLayout mLinearStatus;@BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_select)
    TextView tvSelect;
    @BindView(R.id.tv_selecteddepart)
    TextView tvSelecteddepart;
    @BindView(R.id.lv_selectitem)
    ListView lvSelectitem;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_screeningdepartment;
    }

    @Override
    protected int getStatusBarMode() {
        return 0;
    }

    /**
     * The adapter is given this same list instance in initView. It is only changed in place with
     * clear and addAll, so the ListView shows new data after notifyDataSetChanged.
     */
    private List<DepartmentBean> departments = new ArrayList<>();//部门集合
    /**
     * Breadcrumb of levels entered: the starting level plus one entry per drill-down. Its size
     * decides whether the back button goes up a level or closes the screen.
     */
    private List<DepartMentNumBean> selectedGroups = new ArrayList<>();//已选的部门
    private ScreeningDepartmentAdapter adapter;
    private LoadingDialog loadingDialog;
    /**
     * Id, corp id and name of the level now listed. Every path that changes the level sets all
     * three together so that loadGroups and returnToParentGroup see a consistent level.
     */
    private String currentGroupId;
    private String currentCorpId;
    private String currentGroupName;
    private SPUtils spUtils;
    /**
     * Code and name of the chosen department. While the name is null, pressing "完成" does nothing.
     */
    private String selectedGroupCode;
    private String selectedGroupName;


    @Override
    protected void initData() {
        // Registering before getPersonInfo runs means getMessage is already subscribed when the
        // lookup starts.
        EventBus.getDefault().register(this);
        GroupTreeManager groupTreeManager = new GroupTreeManager(this, spUtils);
        groupTreeManager.getPersonInfo();
        tvSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering select mode clears any earlier choice and shows cancel in place of
                // back, so a stale selection can't be returned.
                if (tvSelect.getText().toString().equals("选择")) {
                    tvSelect.setText("完成");
                    adapter.setAbleSelect(true);
                    ivBack.setVisibility(View.GONE);
                    tvCancel.setVisibility(View.VISIBLE);
                    adapter.setSelectPosion(-1);
                    selectedGroupCode = null;
                    selectedGroupName = null;
                    adapter.notifyDataSetChanged();
                } else if (tvSelect.getText().toString().equals("完成")) {
                    // "完成" can show with no choice, for example after a leaf reload with position
                    // -1, so this guard blocks an empty result.
                    if (selectedGroupName == null) {
                        return;
                    }
                    Intent intent = new Intent();
                    // For example, path "部门:Corp/Sales" with chosen "East" returns group
                    // "部门:Corp/Sales/East" and that department's code as likeCode.
                    intent.putExtra("group", tvSelecteddepart.getText().toString() + "/" + selectedGroupName);
                    intent.putExtra("likeCode", selectedGroupCode);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        lvSelectitem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In select mode a tap only marks the row and records its code and name; otherwise
                // it drills into that department.
                if (adapter.isAbleSelect()) {
                    adapter.setAbleSelect(true);
                    adapter.setSelectPosion(position);
                    adapter.notifyDataSetChanged();
                    tvSelect.setText("完成");
                    selectedGroupCode = departments.get(position).getGroupCode();
                    selectedGroupName = departments.get(position).getGroupName();
                } else {
                    // The position is passed so that loadGroups can record the tapped row in the
                    // breadcrumb once children arrive.
                    loadGroups(departments.get(position).getUuid(), departments.get(position).getCorpId(), position);
                }
            }
        });
    }

    /**
     * Fetches the children of groupId. A position of -1 means the level is already recorded (first
     * load or going back), so the breadcrumb is not extended. With children, the list is replaced
     * and browse mode is restored; with none, the tapped row is treated as a leaf and becomes the
     * selection.
     */
    private void loadGroups(final String groupId, final String corpId, final int position) {
        if(loadingDialog != null){
            loadingDialog.show();
        }
        RequestParams params = new RequestParams("http://api.example/org/group/parentId");
        params.addBodyParameter("parentId", groupId);
        params.addBodyParameter("corpId", corpId);
        HttpManager.getInstance().get(params, new HttpManager.RequestCallback<String>() {
            @Override
            public void onSuccess(String resultInfo) {
                if(loadingDialog != null){
                    loadingDialog.cancel();
                }
                ResponseBeans resultDatas = JSON.parseObject(resultInfo, ResponseBeans.class);
                // If result is false, nothing changes except that the dialog closes.
                if (resultDatas.getResult()) {
                    if (!StringUtils.isEmpty(resultDatas.getData())) {
                        List<DepartmentBean> datas = JSON.parseArray(resultDatas.getData(), DepartmentBean.class);
                        // The tapped row must be read here, before departments is cleared below;
                        // after the clear the position would point into the new child list.
                        if (position != -1) {
                            tvTitle.setText(departments.get(position).getGroupName());
                            tvSelecteddepart.setText(tvSelecteddepart.getText().toString() + "/" + departments.get(position).getGroupName());
                            DepartMentNumBean group = new DepartMentNumBean();
                            group.setCorpId(departments.get(position).getCorpId());
                            group.setGroupId(departments.get(position).getUuid());
                            group.setGroupName(departments.get(position).getGroupName());
                            selectedGroups.add(group);
                            currentGroupId = departments.get(position).getUuid();
                            currentCorpId = departments.get(position).getCorpId();
                            currentGroupName = departments.get(position).getGroupName();
                        }

                        // Refilling in place keeps the adapter's shared reference valid.
                        departments.clear();
                        departments.addAll(datas);
                        adapter.setAbleSelect(false);
                        adapter.setSelectPosion(-1);
                        adapter.notifyDataSetChanged();
                        tvSelect.setText("选择");
                    } else {
                        // No children, so the tapped department is a leaf and becomes the choice
                        // at once, and the screen switches to "完成". With position -1 there is no
                        // row to select, so both values become null.
                        selectedGroupCode = position != -1 ? departments.get(position).getGroupCode() : null;
                        selectedGroupName = position != -1 ? departments.get(position).getGroupName() : null;
                        adapter.setAbleSelect(true);
                        adapter.setSelectPosion(position);
                        adapter.notifyDataSetChanged();
                        tvSelect.setText("完成");
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure the dialog closes and the error is only logged; the list and
                // breadcrumb keep their previous state.
                if(loadingDialog != null){
                    loadingDialog.cancel();
                }
                LogUtils.e(ex.getMessage());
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
    protected void initView(Bundle savedInstanceState) {
        loadingDialog = new LoadingDialog(this, "数据加载中");
        spUtils = new SPUtils(this);
        adapter = new ScreeningDepartmentAdapter(departments, this);
        lvSelectitem.setAdapter(adapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessage(String message) {
        // On "success" the start is the group stored in SPUtils; its full name seeds the path
        // text. On "fail" the list and path are hidden and the status layout is shown.
        if (message.equals("success")) {
            tvTitle.setText(spUtils.getString("groupName"));
            tvSelecteddepart.setText(spUtils.getString("groupAllName"));
            DepartMentNumBean group = new DepartMentNumBean();
            group.setGroupId(spUtils.getString("groupId"));
            group.setCorpId(spUtils.getString("departmentId"));
            group.setGroupName(spUtils.getString("groupName"));
            this.selectedGroups.add(group);
            currentGroupId = spUtils.getString("groupId");
            currentCorpId = spUtils.getString("departmentId");
            currentGroupName = spUtils.getString("groupName");
            // Passes -1 because this level was recorded just above.
            loadGroups(currentGroupId, currentCorpId, -1);
        }else if (message.equals("fail")){
            mLinearStatus.setVisibility(View.VISIBLE);
            lvSelectitem.setVisibility(View.GONE);
            tvSelecteddepart.setVisibility(View.GONE);
        }
    }

    /**
     * 获取当前用户所属企业，并加载该企业的顶层部门
     */
    public void getCommEnterprise() {
        // Loads the user's enterprises and, for each one whose corpId equals the stored
        // USER_CORPID, starts at root group "0" with the path "部门:" plus the enterprise name. That
        // prefix is what returnToParentGroup strips at the top level.
        RequestParams params = new RequestParams("http://api.example/corp/commEnterprise/user");
        HttpManager.getInstance().get(params, new HttpManager.RequestCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String resultInfo) {
                LogUtils.e(resultInfo);
                ResponseBeans resultData = JSON.parseObject(resultInfo, ResponseBeans.class);
                if (resultData != null && resultData.getResult()) {
                    List<Enterprise> datas = JSON.parseArray(resultData.getData(), Enterprise.class);
                    if (datas != null && datas.size() > 0) {
                        for (Enterprise enterprise : datas) {
                            if (spUtils.getString("USER_CORPID").equals(enterprise.getCorpId())) {
                                // The request runs asynchronously, so the title, path and
                                // breadcrumb set next are in place before its callback touches
                                // them.
                                loadGroups("0", enterprise.getCorpId(), -1);
                                tvTitle.setText(enterprise.getEnterpriseName());
                                tvSelecteddepart.setText("部门:" + enterprise.getEnterpriseName());
                                DepartMentNumBean departMentNumBean = new DepartMentNumBean();
                                departMentNumBean.setGroupId("0");
                                departMentNumBean.setCorpId(enterprise.getCorpId());
                                departMentNumBean.setGroupName(enterprise.getEnterpriseName());
                                selectedGroups.add(departMentNumBean);
                                currentGroupId = "0";
                                currentCorpId = enterprise.getCorpId();
                                currentGroupName = enterprise.getEnterpriseName();
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.iv_back, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // With only the starting level left there is nothing to go up to, so the screen
                // closes.
                if (selectedGroups.size() > 1) {
                    for (int i = 0; i < selectedGroups.size(); i++) {
                        // Drops the breadcrumb entry for the level being left, matched by group
                        // id.
                        if (selectedGroups.get(i).getGroupId().equals(currentGroupId)) {
                            selectedGroups.remove(i);
                        }
                    }
                    returnToParentGroup();
                } else {
                    finish();
                }
                break;
            case R.id.tv_cancel:
                // Leaves select mode without a result. selectedGroupCode and selectedGroupName are
                // not cleared here; the next "选择" press clears them.
                adapter.setAbleSelect(false);
                adapter.setSelectPosion(-1);
                adapter.notifyDataSetChanged();
                tvSelect.setText("选择");
                ivBack.setVisibility(View.VISIBLE);
                tvCancel.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Cuts the last segment from the path and makes the new last segment the current level.
     * Example: path "部门:Corp/Sales/East" with current "East" becomes "部门:Corp/Sales", and current
     * becomes "Sales". From "部门:Corp/Sales" it becomes "部门:Corp", and "Corp" is current.
     */
    private void returnToParentGroup() {
        String path = tvSelecteddepart.getText().toString();
        int end = path.lastIndexOf("/" + currentGroupName);
        tvSelecteddepart.setText(end >= 0 ? path.substring(0, end) : path);
        String[] names = tvSelecteddepart.getText().toString().split("/");
        // A single segment is the top level, which carries the "部门:" prefix, so the prefix is
        // removed to get the bare name.
        if (names.length == 1) {
            currentGroupName = names[names.length - 1].replace("部门:", "");
        } else {
            currentGroupName = names[names.length - 1];
        }
        tvTitle.setText(currentGroupName);
        // The id and corp are found by name in the breadcrumb. If names repeat, the last matching
        // entry wins.
        for (int i = 0; i < selectedGroups.size(); i++) {
            if (selectedGroups.get(i).getGroupName().equals(currentGroupName)) {
                currentGroupId = selectedGroups.get(i).getGroupId();
                currentCorpId = selectedGroups.get(i).getCorpId();
            }
        }
        // Passes -1 because this level is already in the breadcrumb.
        loadGroups(currentGroupId, currentCorpId, -1);
    }
}
