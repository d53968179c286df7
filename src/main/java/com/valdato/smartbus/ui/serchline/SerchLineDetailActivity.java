/*
 * Runs a search screen that queries a remote endpoint as the user types and lists the matches in
 * an expandable list under at most two groups, "线路" and "人员". Before any search, history rows
 * stored in the local database are shown in the same groups, with a footer that clears them.
 * lineResults and staffResults hold the full result sets. groupList and groupChildren hold what
 * the adapter shows, rebuilt from the full sets either as short previews of every group or as the
 * complete list of the one group named by selectedGroupName. Tapping an item opens a page chosen
 * by the launching intent's "title" extra and saves that item to history.
 */
package com.valdato.smartbus.ui.serchline;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.valdato.smartbus.R;
import com.valdato.smartbus.SmartBusApplication;
import com.valdato.smartbus.base.BaseBusActivity;
import com.valdato.smartbus.callback.IntPairCallback;
import com.valdato.smartbus.entity.ResponseBeans;
import com.valdato.smartbus.entity.SerchDetailBean;
import com.valdato.smartbus.entity.SerchGroupDetailBean;
import com.valdato.smartbus.entity.SerchResultDetail;
import com.valdato.smartbus.ui.departuretimetable.DepartureTimetableActivity;
import com.valdato.smartbus.ui.drivingrecordoperation.DrivingRecordDriversActivity;
import com.valdato.smartbus.ui.drivingrecordoperation.DrivingRecordOperationActivity;
import com.valdato.smartbus.ui.imitationlinemap.TestActivity;
import com.valdato.smartbus.ui.locationmonitoring.LocationMonitoringActivity;
import com.valdato.smartbus.ui.staffrotation.StaffRotationActivity;
import com.valdato.smartbus.ui.trackreplay.TrackReplayActivity;
import com.valdato.smartbus.ui.videosurveillance.BusNumActivity;
import com.valdato.smartbus.ui.videosurveillance.VideoPlayActivity;
import com.valdato.smartbus.utils.HttpManager;
import com.valdato.zhcxlibrary.utils.DateUtils;
import com.valdato.zhcxlibrary.utils.SPUtils;
import com.valdato.zhcxlibrary.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 搜索详情
 */

public class SerchLineDetailActivity extends BaseBusActivity {

    @BindView(R.id.iv_serchback)
    ImageView ivSerchback;//返回父节点
    @BindView(R.id.edit_serch)
    EditText editSerch;//搜索内容
    @BindView(R.id.tv_cancel)
    TextView tvCancel;//取消
    @BindView(R.id.elv_line)
    ExpandableListView elvLine;//全局搜索结果

    private SPUtils spUtils;
    /**
     * Empty means the all-groups view. Otherwise it holds the name of the group the user drilled
     * into, and searchOrg uses it to choose between rebuilding every group or only that one.
     */
    private String selectedGroupName = "";//选中的组的名字
    private SerchResultAdapter adapter;
    /**
     * groupList gives the order of the group headers, and groupChildren maps each header bean to
     * its visible children. Every lookup goes through a bean taken from groupList, so the two must
     * always be changed together.
     */
    private List<SerchGroupDetailBean> groupList;//组的list
    private Map<SerchGroupDetailBean, List<SerchResultDetail>> groupChildren;//map集合
    /**
     * Holds the most recently inflated footer. It stays set after removal, so removeFooter can be
     * called any number of times.
     */
    private View footView;//尾部View
    private DbManager dbManager;//数据库
    /**
     * Full result sets, split by item tag: "line" goes to lineResults and "empl" goes to
     * staffResults. A group's visible child list is either one of these lists itself or a 3- or
     * 5-item prefix copied from it.
     */
    private List<SerchResultDetail> lineResults, staffResults;//线路搜索 人员搜索结果集

    @Override
    protected int getStatusBarMode() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_serchdetail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        editSerch.setHint("搜索线路.人员");
        spUtils = new SPUtils(getApplicationContext());
        dbManager = x.getDb(SmartBusApplication.daoConfig);
        try {
            // Deletes every SerchDetailBean row each time the screen is built. History on this
            // screen is stored as SerchResultDetail rows, and those are kept.
            dbManager.delete(SerchDetailBean.class);
        } catch (DbException e) {
            e.printStackTrace();
        }

        //编辑框
        editSerch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only non-empty text starts a search, so clearing the box sends no request and
                // the last results stay shown. Typing also drops the history footer and returns to
                // the all-groups view, which is why the back arrow is hidden. The search uses the
                // launching intent's "groupCode" and scope "1,3".
                if (!StringUtils.isEmpty(s.toString())) {
                    removeFooter();
                    selectedGroupName = "";
                    ivSerchback.setVisibility(View.GONE);
                    //全局搜索查询
                    searchOrg(getIntent().getStringExtra("groupCode"), s.toString(), "1,3");
                }
            }
        });
    }

    @OnClick({R.id.tv_cancel, R.id.iv_serchback})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.iv_serchback://返回全部分组
                // Rebuilds the previews of every group from the full sets already held in
                // lineResults and staffResults, so no new request is sent.
                ivSerchback.setVisibility(View.GONE);
                selectedGroupName = "";
                rebuildGroups();
                break;
            default:
                break;
        }
    }

    /**
     * 展示尾部布局
     */
    private void showClearHistoryFooter(final List<SerchResultDetail> datas) {
        // Inflates a new footer on every call and overwrites footView, so only the latest footer
        // can be removed through that field.
        footView = View.inflate(getApplicationContext(), R.layout.layout_footview, null);
        TextView textView = footView.findViewById(R.id.clearhistory);
        elvLine.addFooterView(footView);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Deletes every stored history row, not only the at most 10 shown, then
                    // empties every list so nothing is left shown.
                    dbManager.delete(SerchResultDetail.class);
                    // datas is the trimmed history list from loadHistory. Clearing it together
                    // with clearResults leaves no list still holding the deleted rows.
                    datas.clear();
                    clearResults();
                    adapter.notifyDataSetChanged();
                    if (null != footView) {
                        // The footer is removed only when the delete succeeds. If delete throws,
                        // the lists and the footer stay as they were.
                        elvLine.removeFooterView(footView);
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 清空数据
     */
    private void clearResults() {
        // Does not refresh the view. Each caller calls notifyDataSetChanged afterwards.
        lineResults.clear();
        staffResults.clear();
        groupList.clear();
        groupChildren.clear();
    }

    /**
     * 移除尾部布局
     */
    private void removeFooter() {
        if (null != footView) {
            elvLine.removeFooterView(footView);
        }
    }

    /**
     * 重建父节点
     */
    private void rebuildGroups() {
        // Example: 5 line results and 2 staff results give a "线路" header with items 0 to 2 and
        // selected set to true, then a "人员" header holding both staff items with selected set to
        // false. selected is true exactly when the group was cut to its first 3 items.
        groupList.clear();
        groupChildren.clear();
        //重新添加父节点
        if (lineResults.size() > 0) {
            SerchGroupDetailBean serchGroupDetailBean = new SerchGroupDetailBean();
            serchGroupDetailBean.setName("线路");
            if (lineResults.size() > 3) {
                List<SerchResultDetail> child1 = new ArrayList<>();
                for (int i = 0; i < 3; i++) {
                    child1.add(lineResults.get(i));
                }
                serchGroupDetailBean.setSelected(true);
                groupChildren.put(serchGroupDetailBean, child1);
            } else {
                serchGroupDetailBean.setSelected(false);
                // When nothing is cut, the child list is lineResults itself, so any later clear of
                // lineResults also empties this group.
                groupChildren.put(serchGroupDetailBean, lineResults);
            }
            groupList.add(serchGroupDetailBean);
        }
        if (staffResults.size() > 0) {
            SerchGroupDetailBean serchGroupDetailBean = new SerchGroupDetailBean();
            serchGroupDetailBean.setName("人员");
            if (staffResults.size() > 3) {
                List<SerchResultDetail> child2 = new ArrayList<>();
                for (int j = 0; j < 3; j++) {
                    child2.add(staffResults.get(j));
                }
                serchGroupDetailBean.setSelected(true);
                groupChildren.put(serchGroupDetailBean, child2);
            } else {
                serchGroupDetailBean.setSelected(false);
                groupChildren.put(serchGroupDetailBean, staffResults);
            }
            groupList.add(serchGroupDetailBean);
        }
        adapter.notifyDataSetChanged();
        // Every group is expanded here because header taps are consumed and never open or close a
        // group.
        if (groupList.size() > 0) {
            for (int i = 0; i < groupList.size(); i++) {
                elvLine.expandGroup(i);
            }
        }
    }

    /**
     * 只展示选中的分组
     */
    private void rebuildSelectedGroup() {
        // Does not clear groupList or groupChildren. Its only caller, onSuccess, clears both
        // first; without that, the selected group would be added twice. Any other name adds no
        // group, which leaves the list empty.
        if (selectedGroupName.equals("线路")) {
            SerchGroupDetailBean serchGroupDetailBean = new SerchGroupDetailBean();
            serchGroupDetailBean.setName("线路");
            serchGroupDetailBean.setSelected(false);
            groupList.add(serchGroupDetailBean);
            groupChildren.put(serchGroupDetailBean, lineResults);

        } else if (selectedGroupName.equals("人员")) {
            SerchGroupDetailBean serchGroupDetailBean = new SerchGroupDetailBean();
            serchGroupDetailBean.setName("人员");
            serchGroupDetailBean.setSelected(false);
            groupList.add(serchGroupDetailBean);
            groupChildren.put(serchGroupDetailBean, staffResults);
        }
        adapter.notifyDataSetChanged();
        if (groupList.size() > 0) {
            for (int i = 0; i < groupList.size(); i++) {
                elvLine.expandGroup(i);
            }
        }
    }

    /**
     * 加载历史记录
     */
    private void loadHistory() {
        try {
            // Starts from empty lists, so a repeated call does not add the groups twice.
            clearResults();
            List<SerchResultDetail> datas = dbManager.findAll(SerchResultDetail.class);
            if (datas != null && datas.size() > 0) {
                // Trimming comes before the split, so at most 10 rows are grouped. A row tagged
                // neither "line" nor "empl" appears in no group but still counts toward the 10.
                trimHistory(datas);
                for (int i = 0; i < datas.size(); i++) {
                    if (datas.get(i).getTag().equals("line")) {
                        lineResults.add(datas.get(i));
                    }
                    if (datas.get(i).getTag().equals("empl")) {
                        staffResults.add(datas.get(i));
                    }
                }
                if (lineResults.size() > 0) {
                    SerchGroupDetailBean serchGroupDetailBean = new SerchGroupDetailBean();
                    serchGroupDetailBean.setName("线路");
                    serchGroupDetailBean.setSelected(false);
                    groupList.add(serchGroupDetailBean);
                    // History previews hold at most 5 items per group and always set selected to
                    // false, unlike search previews, which hold 3 and set selected when cut.
                    // Example: 7 stored line rows give a "线路" group showing rows 0 to 4.
                    if (lineResults.size() > 5) {
                        List<SerchResultDetail> child1 = new ArrayList<>();
                        for (int i = 0; i < 5; i++) {
                            child1.add(lineResults.get(i));
                        }
                        groupChildren.put(serchGroupDetailBean, child1);
                    } else {
                        groupChildren.put(serchGroupDetailBean, lineResults);
                    }
                }
                if (staffResults.size() > 0) {
                    SerchGroupDetailBean serchGroupDetailBean = new SerchGroupDetailBean();
                    serchGroupDetailBean.setName("人员");
                    serchGroupDetailBean.setSelected(false);
                    groupList.add(serchGroupDetailBean);
                    if (staffResults.size() > 5) {
                        List<SerchResultDetail> child2 = new ArrayList<>();
                        for (int i = 0; i < 5; i++) {
                            child2.add(staffResults.get(i));
                        }
                        groupChildren.put(serchGroupDetailBean, child2);
                    } else {
                        groupChildren.put(serchGroupDetailBean, staffResults);
                    }
                }
                // The footer is added only when at least one history row exists. It receives the
                // trimmed list so its click can clear that list.
                showClearHistoryFooter(datas);
            }
            adapter.notifyDataSetChanged();
            if (groupList.size() > 0) {
                for (int i = 0; i < groupList.size(); i++) {
                    elvLine.expandGroup(i);
                }
            }
        } catch (Exception e) {
            // Any failure is only printed. Steps after the failing one, including the adapter
            // refresh, are skipped.
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        // These four collections are created only here and are later changed only in place. Every
        // other method assumes they are non-null, so initData must run before any search, tap or
        // history load.
        groupList = new ArrayList<>();
        groupChildren = new HashMap<>();
        lineResults = new ArrayList<>();
        staffResults = new ArrayList<>();
        adapter = new SerchResultAdapter(this, groupList, groupChildren);
        elvLine.setAdapter(adapter);
        adapter.setListener(new IntPairCallback() {
            @Override
            public void callBack(int groupPosition, int childPosition) {
                if (childPosition == -1) {//点击的父视图
                    if (groupList.size() > 0) {
                        groupChildren.clear();//清除子节点
                        // A header tap replaces every group with one new header of the same name,
                        // mapped to the full result list, so all of that group's results show.
                        // Setting selectedGroupName keeps a pending search response limited to
                        // this group, and the back arrow lets the user return to all groups.
                        selectedGroupName = groupList.get(groupPosition).getName();
                        SerchGroupDetailBean serchGroupDetailBean = new SerchGroupDetailBean();
                        serchGroupDetailBean.setName(groupList.get(groupPosition).getName());
                        serchGroupDetailBean.setSelected(false);
                        groupList.clear();
                        groupList.add(serchGroupDetailBean);
                        if (groupList.get(0).getName().equals("线路")) {
                            groupChildren.put(serchGroupDetailBean, lineResults);
                        } else if (groupList.get(0).getName().equals("人员")) {
                            groupChildren.put(serchGroupDetailBean, staffResults);
                        }
                        adapter.notifyDataSetChanged();
                        ivSerchback.setVisibility(View.VISIBLE);
                    }
                } else {//点击了子视图
                    if (groupList.size() > 0) {
                        // Opens the page before saving. Both read the same item, through groupList
                        // and groupChildren, at the tapped positions.
                        openResultPage(groupList.get(groupPosition).getName(), groupPosition, childPosition);
                        saveHistory(groupChildren.get(groupList.get(groupPosition)).get(childPosition));
                    }
                }
            }
        });
        elvLine.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes header taps, so ExpandableListView never toggles a group
                // by itself. Groups open only through the expandGroup calls.
                return true;
            }
        });
        // History fills the list at start, before any text is typed.
        loadHistory();
    }

    /**
     * 处理历史记录超过10条的
     *
     * @param datas 历史记录集合
     */
    private void trimHistory(List<SerchResultDetail> datas) {
        // Reverses the list in place, so the caller's list is reordered too. The first 10 entries
        // of the reversed order are kept.
        Collections.reverse(datas);//反转集合
        if (datas.size() > 10) {
            // Removing from the end keeps the earlier indices from shifting. With 13 rows, indices
            // 12, 11 and 10 are removed, which leaves 0 to 9.
            for (int i = datas.size() - 1; i >= 10; i--) {
                datas.remove(i);
            }
        }
    }

    /**
     * 全局搜索
     */
    private void searchOrg(String organizationCode, final String keyword, String checkedIds) {
        RequestParams params = new RequestParams("http://api.example/basedata/tree/sreachOrg");
        // All three values are sent as body parameters. The group code comes from the launching
        // intent, and the scope is the "1,3" passed by the text watcher.
        params.addBodyParameter("groupCode", organizationCode);
        params.addBodyParameter("keyword", keyword);
        params.addBodyParameter("searchScope", checkedIds);
        HttpManager.getInstance().get(params, new HttpManager.RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                ResponseBeans bean = JSON.parseObject(result, ResponseBeans.class);
                // A response is dropped when its keyword no longer matches the search box, so a
                // slow reply to earlier text can't replace newer results. A response with result
                // false also changes nothing.
                if (keyword.equals(editSerch.getText().toString()) && null != bean && bean.getResult()) {
                    groupList.clear();
                    groupChildren.clear();
                    // An empty data field means no matches: the full sets and the visible groups
                    // are all cleared.
                    if (!StringUtils.isEmpty(bean.getData())) {
                        List<SerchResultDetail> datas = JSON.parseArray(bean.getData(), SerchResultDetail.class);
                        // The full sets are replaced only here, so header taps and the back arrow
                        // always work on the most recent accepted response.
                        lineResults.clear();
                        staffResults.clear();
                        if (datas.size() > 0) {
                            for (int i = 0; i < datas.size(); i++) {
                                if (datas.get(i).getTag().equals("line")) {
                                    lineResults.add(datas.get(i));
                                }
                                if (datas.get(i).getTag().equals("empl")) {
                                    staffResults.add(datas.get(i));
                                }
                            }
                        }
                        // The text watcher resets selectedGroupName to "" before sending the
                        // request. The name is therefore set only if the user tapped a header
                        // while this request was pending, and in that case only that group is
                        // rebuilt.
                        if (StringUtils.isEmpty(selectedGroupName)) {
                            rebuildGroups();
                        } else {
                            rebuildSelectedGroup();
                        }

                    } else {//数据为空
                        clearResults();
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Same staleness check as onSuccess. A failure for the current keyword empties the
                // list, while a failure for older text is ignored.
                if (!keyword.equals(editSerch.getText().toString())) {
                    return;
                }
                clearResults();
                adapter.notifyDataSetChanged();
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
     * 根据条件来跳转页面
     *
     * @param name 分组名称
     * @param poG  父类索引值
     * @param poC  子类索引值
     */
    private void openResultPage(String name, int poG, int poC) {
        Intent intent;
        // The target page depends on the launching intent's "title" extra, and a title that
        // matches no branch opens nothing. The tapped item is always read as
        // groupChildren.get(groupList.get(poG)).get(poC).
        String titleName = getIntent().getStringExtra("title");
        if (titleName.equals("视频监控")) {
            // For line items, getValue and getLabel carry the line id and line name. For other
            // items, getValue is passed as "vehicleId", and the line comes from getLineId and
            // getLineName.
            if (name.equals("线路")) {
                intent = new Intent(this, BusNumActivity.class);
                intent.putExtra("lineId", groupChildren.get(groupList.get(poG)).get(poC).getValue());
                intent.putExtra("lineName", groupChildren.get(groupList.get(poG)).get(poC).getLabel());
                intent.putExtra("title", getIntent().getStringExtra("title"));
                intent.putExtra("typeRos", "1");
                // The "group" extra is "层级:" followed by the item's group name. Vehicle pages
                // append "/" and the line name.
                intent.putExtra("group", "层级:" + groupChildren.get(groupList.get(poG)).get(poC).getGroupName());
            } else {
                intent = new Intent(this, VideoPlayActivity.class);
                intent.putExtra("typeRos", "1");
                intent.putExtra("vehicleId", groupChildren.get(groupList.get(poG)).get(poC).getValue() + "");
                intent.putExtra("group", "层级:" + groupChildren.get(groupList.get(poG)).get(poC).getGroupName()
                        + "/" + groupChildren.get(groupList.get(poG)).get(poC).getLineName());
                // The title of the vehicle page is the vehicle code, "-", then the plate number.
                intent.putExtra("title", groupChildren.get(groupList.get(poG)).get(poC).getVehicleCode() + "-"
                        + groupChildren.get(groupList.get(poG)).get(poC).getPlateNumber());
            }
            startActivity(intent);
        } else if (titleName.equals("发车时刻表")) {
            intent = new Intent(this, DepartureTimetableActivity.class);
            if (name.equals("线路")) {
                intent.putExtra("lineId", groupChildren.get(groupList.get(poG)).get(poC).getValue());
                intent.putExtra("lineName", groupChildren.get(groupList.get(poG)).get(poC).getLabel());
            } else {
                intent.putExtra("lineId", groupChildren.get(groupList.get(poG)).get(poC).getLineId());
                intent.putExtra("lineName", groupChildren.get(groupList.get(poG)).get(poC).getLineName());
            }
            intent.putExtra("title", getIntent().getStringExtra("title"));
            intent.putExtra("group", "层级:" + groupChildren.get(groupList.get(poG)).get(poC).getGroupName());
            startActivity(intent);
        } else if (titleName.equals("轨迹回放")) {
            if (name.equals("线路")) {
                intent = new Intent(this, BusNumActivity.class);
                intent.putExtra("lineId", groupChildren.get(groupList.get(poG)).get(poC).getValue());
                intent.putExtra("lineName", groupChildren.get(groupList.get(poG)).get(poC).getLabel());
                intent.putExtra("title", getIntent().getStringExtra("title"));
                intent.putExtra("typeRos", "1");
                intent.putExtra("group", "层级:" + groupChildren.get(groupList.get(poG)).get(poC).getGroupName());
            } else {
                intent = new Intent(this, TrackReplayActivity.class);
                intent.putExtra("vehicleId", groupChildren.get(groupList.get(poG)).get(poC).getValue() + "");
                intent.putExtra("group", "层级:" + groupChildren.get(groupList.get(poG)).get(poC).getGroupName()
                        + "/" + groupChildren.get(groupList.get(poG)).get(poC).getLineName());
                intent.putExtra("title", groupChildren.get(groupList.get(poG)).get(poC).getVehicleCode() + "-"
                        + groupChildren.get(groupList.get(poG)).get(poC).getPlateNumber());
                intent.putExtra("deviceId", groupChildren.get(groupList.get(poG)).get(poC).getDeviceId());
                intent.putExtra("lineId", groupChildren.get(groupList.get(poG)).get(poC).getLineId() + "");
                intent.putExtra("vehicleCode", groupChildren.get(groupList.get(poG)).get(poC).getVehicleCode());
                intent.putExtra("typeRos", "1");
            }
            startActivity(intent);
        } else if (titleName.equals("位置监控")) {
            intent = new Intent(this, LocationMonitoringActivity.class);
            if (name.equals("线路")) {
                intent.putExtra("lineId", groupChildren.get(groupList.get(poG)).get(poC).getValue());
                intent.putExtra("lineName", groupChildren.get(groupList.get(poG)).get(poC).getLabel());
            } else {
                intent.putExtra("lineId", groupChildren.get(groupList.get(poG)).get(poC).getLineId());
                intent.putExtra("lineName", groupChildren.get(groupList.get(poG)).get(poC).getLineName());
                intent.putExtra("deviceId", groupChildren.get(groupList.get(poG)).get(poC).getDeviceId());
            }
            intent.putExtra("title", getIntent().getStringExtra("title"));
            intent.putExtra("group", "层级:" + groupChildren.get(groupList.get(poG)).get(poC).getGroupName());
            startActivity(intent);
        } else if (titleName.equals("模拟线路图")) {
            intent = new Intent(this, TestActivity.class);
            if (name.equals("线路")) {
                intent.putExtra("lineId", groupChildren.get(groupList.get(poG)).get(poC).getValue());
                intent.putExtra("lineName", groupChildren.get(groupList.get(poG)).get(poC).getLabel());
            } else {
                intent.putExtra("lineId", groupChildren.get(groupList.get(poG)).get(poC).getLineId());
                intent.putExtra("lineName", groupChildren.get(groupList.get(poG)).get(poC).getLineName());
                intent.putExtra("deviceId", groupChildren.get(groupList.get(poG)).get(poC).getDeviceId());
            }
            intent.putExtra("title", getIntent().getStringExtra("title"));
            intent.putExtra("group", "层级:" + groupChildren.get(groupList.get(poG)).get(poC).getGroupName());
            startActivity(intent);
        } else if (titleName.equals("智慧寻车")) {
            // Only "线路" items open a page here. Tapping a "人员" item opens nothing, though the item
            // is still saved to history afterwards.
            intent = null;
            if (name.equals("线路")) {
                intent = new Intent(this, BusNumActivity.class);
                intent.putExtra("lineId", groupChildren.get(groupList.get(poG)).get(poC).getValue());
                intent.putExtra("lineName", groupChildren.get(groupList.get(poG)).get(poC).getLabel());
                intent.putExtra("title", getIntent().getStringExtra("title"));
                intent.putExtra("typeRos", "1");
                intent.putExtra("group", "层级:" + groupChildren.get(groupList.get(poG)).get(poC).getGroupName());
            }
            if (intent != null) {
                startActivity(intent);
            }
        } else if (titleName.equals("人员轮休")) {
            intent = new Intent(this, StaffRotationActivity.class);
            // These two branches test the item's own tag rather than the group name, so a history
            // item is routed by the tag it was stored with.
            if (groupChildren.get(groupList.get(poG)).get(poC).getTag().equals("line")) {
                intent.putExtra("lineId", groupChildren.get(groupList.get(poG)).get(poC).getValue());
                intent.putExtra("lineName", groupChildren.get(groupList.get(poG)).get(poC).getLabel());
            } else {
                intent.putExtra("lineId", groupChildren.get(groupList.get(poG)).get(poC).getLineId());
                intent.putExtra("lineName", groupChildren.get(groupList.get(poG)).get(poC).getLineName());
            }
            intent.putExtra("title", getIntent().getStringExtra("title"));
            startActivity(intent);
        } else if (titleName.equals("行车记录")) {
            if (groupChildren.get(groupList.get(poG)).get(poC).getTag().equals("line")) {
                intent = new Intent(this, DrivingRecordOperationActivity.class);
                intent.putExtra("lineId", groupChildren.get(groupList.get(poG)).get(poC).getValue());
                intent.putExtra("lineName", groupChildren.get(groupList.get(poG)).get(poC).getLabel());
            } else {
                intent = new Intent(this, DrivingRecordDriversActivity.class);
                intent.putExtra("emplId", groupChildren.get(groupList.get(poG)).get(poC).getValue());
                intent.putExtra("emplName", groupChildren.get(groupList.get(poG)).get(poC).getEmplName());
                intent.putExtra("lineId", groupChildren.get(groupList.get(poG)).get(poC).getLineId());
                // Passes today's date, formatted by DateUtils, as the plan date.
                intent.putExtra("planDate", DateUtils.getSysDate(DateUtils.DATE_YEAR_MONTH_DAY));
            }
            intent.putExtra("title", getIntent().getStringExtra("title"));
            startActivity(intent);
        }
    }

    /**
     * 保存查询记录
     *
     * @param bean 记录
     */
    private void saveHistory(SerchResultDetail bean) {
        try {
            // Loads every stored row to look for duplicates. Any row whose getValue equals the new
            // item's value is deleted before the save, so at most one row per value is kept.
            List<SerchResultDetail> checkResult = dbManager.findAll(SerchResultDetail.class);
            if (null == checkResult || checkResult.size() == 0) {
                dbManager.save(bean);
            } else {
                for (int i = 0; i < checkResult.size(); i++) {
                    if (checkResult.get(i).getValue().equals(bean.getValue())) {
                        dbManager.delete(checkResult.get(i));
                    }
                }
                dbManager.save(bean);
            }
        } catch (Exception ex) {
            // Failures are only printed, and the page has already been opened by then.
            ex.printStackTrace();
        }
    }

}
