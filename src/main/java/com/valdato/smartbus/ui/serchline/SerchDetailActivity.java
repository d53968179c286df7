/*
 * Provides a search screen that finds lines and vehicles for the feature named in the launching
 * intent's "title" extra, then opens that feature for the entry the user picks. On start it shows
 * up to ten recent picks read from the local database, split by tag into a "线路" group and a "车辆"
 * group. Typing any text replaces them with results from a remote search scoped by the intent's
 * "groupCode". Each view rebuilds the shared groups list and groupItems map that the
 * expandable-list adapter reads, then notifies the adapter and expands every group. Tapping a
 * group row narrows the list to that group in full, the back icon restores both groups, and
 * tapping an entry launches the matching screen and records the entry as history.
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
import com.valdato.smartbus.ui.departuretimetable.DepartureTimetableActivity;
import com.valdato.smartbus.ui.driverschedule.DriverScheduleActivity;
import com.valdato.smartbus.ui.imitationlinemap.TestActivity;
import com.valdato.smartbus.ui.locationmonitoring.LocationMonitoringActivity;
import com.valdato.smartbus.ui.mileagealarm.MileageAlarmActivity;
import com.valdato.smartbus.ui.operationdaily.OperationDailyActivity;
import com.valdato.smartbus.ui.smartfindbus.SmartFindBusActivity;
import com.valdato.smartbus.ui.staffrotation.StaffRotationActivity;
import com.valdato.smartbus.ui.trackreplay.TrackReplayActivity;
import com.valdato.smartbus.ui.videosurveillance.BusNumActivity;
import com.valdato.smartbus.ui.videosurveillance.VideoPlayActivity;
import com.valdato.smartbus.utils.HttpManager;
import com.valdato.zhcxlibrary.utils.SPUtils;
import com.valdato.zhcxlibrary.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * All list state lives in the fields below and is changed in place, never reassigned after
 * initData, so the adapter built there keeps reading the same groups list and groupItems map.
 */
public class SerchDetailActivity extends BaseBusActivity
{

    @BindView(R.id.elv_line)
    ExpandableListView elvLine;
    @BindView(R.id.edit_serch)
    EditText editSerch;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.iv_serchback)
    ImageView ivSerchback;
    private SerchLineAdapter2 adapter;
    /**
     * Group rows in display order: zero, one or two beans named "线路" (backed by lineItems) or "车辆"
     * (backed by vehicleItems). Each bean is also the key under which its entries sit in
     * groupItems, so lookups go through the bean held in this list.
     */
    private List<SerchGroupDetailBean> groups;
    /**
     * Entries per group bean; a value is either lineItems or vehicleItems itself, or a new list
     * holding only their first few entries.
     */
    private Map<SerchGroupDetailBean, List<SerchDetailBean>> groupItems;
    /**
     * Every entry tagged "line" from the latest history load or successful search; an entry whose
     * tag is neither "line" nor "vehicle" goes into neither list.
     */
    private List<SerchDetailBean> lineItems;
    private List<SerchDetailBean> vehicleItems;
    private DbManager db;
    private SPUtils spUtils;
    /**
     * Clear-history footer from addHistoryFooter, kept so it can be taken off when typing starts
     * or history is cleared.
     */
    private View footerView;
    /**
     * Name of the group the user narrowed to by tapping its row, or empty while both groups show;
     * picks buildGroups or buildFilteredGroup when a search reply arrives.
     */
    private String selectedGroup = "";

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_serchdetail;
    }

    @Override
    protected int getStatusBarMode()
    {
        return 0;
    }

    @Override
    protected void initView(Bundle savedInstanceState)
    {
        spUtils = new SPUtils(getApplicationContext());
        // The history table of SerchDetailBean rows is read and written through this manager,
        // opened from the application's shared database config.
        db = x.getDb(SmartBusApplication.daoConfig);
        editSerch.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                if (!StringUtils.isEmpty(s.toString()))
                {
                    // The history footer goes before results arrive, so the clear button never
                    // sits under search results.
                    removeHistoryFooter();
                    // Every new keyword starts unfiltered: both groups shown and the back icon
                    // hidden.
                    selectedGroup="";
                    ivSerchback.setVisibility(View.GONE);
                    // The intent's groupCode and the scope "1,2" are passed through unchanged as
                    // request parameters.
                    searchRemote(getIntent().getStringExtra("groupCode"), s.toString(), "1,2");
                }
            }
        });
    }

    @Override
    protected void initData()
    {
        groups = new ArrayList<>();
        groupItems = new HashMap<>();
        lineItems = new ArrayList<>();
        vehicleItems = new ArrayList<>();
        adapter = new SerchLineAdapter2(this, groups, groupItems);
        elvLine.setAdapter(adapter);
        adapter.setListener(new IntPairCallback()
        {
            @Override
            public void callBack(int groupPosition, int childPosition)
            {
                // A childPosition of -1 narrows the list to that one group with every entry it
                // has, instead of the capped preview.
                if (childPosition == -1)
                {
                    if (groups.size() > 0)
                    {
                        // The map is cleared before the new bean is made so no key from the old
                        // beans remains; the name is read from the old list before groups.clear(),
                        // since groupPosition indexes that old list.
                        groupItems.clear();
                        selectedGroup=groups.get(groupPosition).getName();
                        SerchGroupDetailBean bean = new SerchGroupDetailBean();
                        bean.setName(groups.get(groupPosition).getName());
                        bean.setSelected(false);
                        groups.clear();
                        groups.add(bean);
                        // Only these two names get entries; any other name leaves the new bean
                        // without a value in groupItems.
                        if (groups.get(0).getName()
                                .equals("线路"))
                        {
                            groupItems.put(bean, lineItems);
                        }
                        else if (groups.get(0).getName()
                                .equals("车辆"))
                        {
                            groupItems.put(bean, vehicleItems);
                        }
                        adapter.notifyDataSetChanged();
                        // Shown so the user can return to both groups; onViewClicked hides it
                        // again.
                        ivSerchback.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    if (groups.size() > 0)
                    {
                        // The feature screen starts first, then the same entry is written to
                        // history, so picking an entry again moves it to the newest place.
                        openFeature(groups.get(groupPosition).getName(), groupPosition, childPosition);
                        // The entry is found through the group bean, matching the lookup
                        // openFeature uses.
                        saveHistory(groupItems.get(groups.get(groupPosition)).get(childPosition));
                    }
                }
            }
        });
        // Group headers cannot be collapsed by clicking them
        elvLine.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
        {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
            {
                return true;
            }
        });
        // History loads only after the adapter is set, since loadHistory fills the collections the
        // adapter already holds.
        loadHistory();
    }

    @OnClick({R.id.tv_cancel, R.id.iv_serchback})
    public void onViewClicked(View view)
    {
        switch (view.getId())
        {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.iv_serchback:
                // Back rebuilds both groups from the lists already in memory, with the three-entry
                // preview, and sends no new request.
                ivSerchback.setVisibility(View.GONE);
                selectedGroup="";
                buildGroups();
                break;
        }
    }

    /**
     * Keeps at most one stored row per value: every stored row whose getValue() equals the picked
     * bean's is deleted, then the bean is saved. Example: stored A, B, C with B picked again
     * leaves A, C and a fresh B. Any exception is printed and otherwise ignored, so a failed save
     * leaves the screen unchanged.
     */
    private void saveHistory(SerchDetailBean bean)
    {
        try
        {
            List<SerchDetailBean> users = db.findAll(SerchDetailBean.class);
            // With nothing stored there is nothing to compare, so the bean is saved directly.
            if (users == null || users.size() == 0)
            {
                db.save(bean);
            }
            else
            {
                for (int i = 0; i < users.size(); i++)
                {
                    if (users.get(i).getValue()
                            .equals(bean.getValue()))
                    {
                        db.delete(users.get(i));
                    }
                }
                // Saving after the deletes puts the new copy after the rows kept, which
                // trimHistory later treats as newest.
                db.save(bean);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the screen from stored history: empties all four collections, keeps the ten newest
     * rows, splits them by tag and shows at most five per group. Example: twelve rows whose newest
     * seven are tagged "line" and the rest "vehicle" keep ten rows, seven lines (five shown) and
     * three vehicles (all shown).
     */
    private void loadHistory()
    {
        try
        {
            clearLists();
            List<SerchDetailBean> list = db.findAll(SerchDetailBean.class);
            if (list != null && list.size() > 0)
            {
                trimHistory(list);
                for (int i = 0; i < list.size(); i++)
                {
                    if (list.get(i)
                            .getTag()
                            .equals("line"))
                    {
                        lineItems.add(list.get(i));
                    }
                    if (list.get(i)
                            .getTag()
                            .equals("vehicle"))
                    {
                        vehicleItems.add(list.get(i));
                    }
                }

                // Unlike buildGroups, history groups cap at five and always leave selected false.
                if (lineItems.size() > 0)
                {
                    SerchGroupDetailBean bean = new SerchGroupDetailBean();
                    bean.setName("线路");
                    bean.setSelected(false);
                    groups.add(bean);
                    // Above the cap the group gets a new list of the first five; lineItems itself
                    // keeps all entries for when the group row is tapped.
                    if (lineItems.size() > 5)
                    {
                        List<SerchDetailBean> data = new ArrayList<>();
                        for (int j = 0; j < 5; j++)
                        {
                            data.add(lineItems.get(j));
                        }
                        groupItems.put(bean, data);
                    }
                    else
                    {
                        // At or below the cap the value is lineItems itself, so later changes to
                        // lineItems show in this group too.
                        groupItems.put(bean, lineItems);
                    }
                }
                if (vehicleItems.size() > 0)
                {
                    SerchGroupDetailBean bean = new SerchGroupDetailBean();
                    bean.setName("车辆");
                    bean.setSelected(false);
                    groups.add(bean);
                    if (vehicleItems.size() > 5)
                    {
                        List<SerchDetailBean> data = new ArrayList<>();
                        for (int j = 0; j < 5; j++)
                        {
                            data.add(vehicleItems.get(j));
                        }
                        groupItems.put(bean, data);
                    }
                    else
                    {
                        groupItems.put(bean, vehicleItems);
                    }
                }

                // Only added when stored rows exist, so an empty history shows neither groups nor
                // a clear button.
                addHistoryFooter(list);
            }

            // The adapter is notified even when nothing was stored, so rows left from before
            // clearLists disappear.
            adapter.notifyDataSetChanged();
            if (groups.size() > 0)
            {
                // Each group is expanded after the notify so its entries are visible without a
                // tap; the group click listener keeps them that way.
                for (int i = 0; i < groups.size(); i++)
                {
                    elvLine.expandGroup(i);
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Inflates the clear-history footer, attaches it under the list and wires its button; items is
     * the row list loadHistory read from the database.
     */
    private void addHistoryFooter(final List<SerchDetailBean> items)
    {
        footerView = View.inflate(getApplicationContext(), R.layout.layout_footview, null);
        TextView tvClear = footerView.findViewById(R.id.clearhistory);
        elvLine.addFooterView(footerView);
        tvClear.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    // Every stored entry is deleted from the database, and then all in-memory
                    // lists are emptied so the screen shows nothing.
                    db.delete(SerchDetailBean.class);
                    items.clear();
                    clearLists();
                    adapter.notifyDataSetChanged();
                    // Removing the footer here hides the clear button once nothing is left to
                    // clear.
                    if (footerView != null)
                    {
                        elvLine.removeFooterView(footerView);
                    }
                } catch (DbException e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Empties all four collections in place. Because groupItems values can be lineItems or
     * vehicleItems themselves, clearing those also empties any group that points at them; callers
     * notify the adapter afterwards.
     */
    private void clearLists()
    {
        lineItems.clear();
        vehicleItems.clear();
        groups.clear();
        groupItems.clear();
    }

    /**
     * Does nothing before a footer has been made; footerView is kept after removal, so later calls
     * ask the list to remove the same view again.
     */
    private void removeHistoryFooter()
    {
        if (footerView != null)
        {
            elvLine.removeFooterView(footerView);
        }
    }

    // Newest entries first, at most ten of them
    private void trimHistory(List<SerchDetailBean> list)
    {
        // After the reversal the rows findAll returned last come first, so the cut below keeps the
        // latest saves.
        Collections.reverse(list);
        if (list.size() > 10)
        {
            // Removing from the end down to index 10 keeps indices 0 to 9; for thirteen rows it
            // removes 12, 11 and 10.
            for (int i = list.size() - 1; i >= 10; i--)
            {
                list.remove(i);
            }
        }
    }

    /**
     * Shows both groups from the full lists, three entries each at most. A cut group gets selected
     * true, the only place that flag is set true. Example: five lines and two vehicles give a line
     * group of the first three lines with selected true and a vehicle group holding vehicleItems
     * itself with selected false.
     */
    private void buildGroups()
    {
        // Both are emptied first so no bean from an earlier build stays as a row or a key.
        groups.clear();
        groupItems.clear();
        if (lineItems.size() > 0)
        {
            SerchGroupDetailBean bean = new SerchGroupDetailBean();
            bean.setName("线路");
            if (lineItems.size() > 3)
            {
                List<SerchDetailBean> data = new ArrayList<>();
                for (int j = 0; j < 3; j++)
                {
                    data.add(lineItems.get(j));
                }
                bean.setSelected(true);
                groupItems.put(bean, data);
            }
            else
            {
                bean.setSelected(false);
                groupItems.put(bean, lineItems);
            }
            // The line group is always added before the vehicle group, so when both exist the line
            // group is position 0.
            groups.add(bean);
        }
        if (vehicleItems.size() > 0)
        {
            SerchGroupDetailBean bean = new SerchGroupDetailBean();
            bean.setName("车辆");
            if (vehicleItems.size() > 3)
            {
                List<SerchDetailBean> data = new ArrayList<>();
                for (int j = 0; j < 3; j++)
                {
                    data.add(vehicleItems.get(j));
                }
                bean.setSelected(true);
                groupItems.put(bean, data);
            }
            else
            {
                bean.setSelected(false);
                groupItems.put(bean, vehicleItems);
            }
            groups.add(bean);
        }

        adapter.notifyDataSetChanged();
        if (groups.size() > 0)
        {
            for (int i = 0; i < groups.size(); i++)
            {
                elvLine.expandGroup(i);
            }
        }
    }

    /**
     * Sends keyword, groupCode and scope through HttpManager's get. Each reply handler first
     * checks the keyword still matches the box, so only the reply for the current text can change
     * the list. Example: typing "1" then "12" sends two requests; if the reply for "1" arrives
     * last it is ignored.
     */
    private void searchRemote(String groupid, final String keyword, String ranks)
    {
        RequestParams params = new RequestParams("http://api.example/basedata/tree/sreachOrg");
        params.addBodyParameter("groupCode", groupid);
        params.addBodyParameter("keyword", keyword);
        params.addBodyParameter("searchScope", ranks);
        HttpManager.getInstance().get(params, new HttpManager.RequestCallback<String>()
        {
            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {
                // An error for an older keyword is ignored like a stale success.
                if (!keyword.equals(editSerch.getText().toString()))
                {
                    return;
                }
                // A failed request for the current keyword empties the list rather than leaving
                // older results shown.
                clearLists();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex)
            {

            }

            @Override
            public void onFinished()
            {

            }

            @Override
            public void onSuccess(String result)
            {
                LogUtils.e(result);
                ResponseBeans responseBeans = JSON.parseObject(result, ResponseBeans.class);
                // A reply that parses to null or carries a false result flag changes nothing on
                // screen.
                if (keyword.equals(editSerch.getText().toString()) && responseBeans != null && responseBeans.getResult())
                {
                    groups.clear();
                    groupItems.clear();
                    // Empty data clears everything below; otherwise the data string is parsed as
                    // an array of entries and split by tag.
                    if (!StringUtils.isEmpty(responseBeans.getData()))
                    {
                        List<SerchDetailBean> items = JSON.parseArray(responseBeans.getData(), SerchDetailBean.class);
                        // The previous lists are replaced only when data is present; an empty
                        // array leaves both lists empty and then builds no groups.
                        lineItems.clear();
                        vehicleItems.clear();
                        if (items.size() > 0)
                        {
                            for (int i = 0; i < items.size(); i++)
                            {
                                if (items.get(i)
                                        .getTag()
                                        .equals("line"))
                                {
                                    lineItems.add(items.get(i));
                                }
                                if (items.get(i)
                                        .getTag()
                                        .equals("vehicle"))
                                {
                                    vehicleItems.add(items.get(i));
                                }
                            }
                        }
                        // selectedGroup is non-empty here only if a group row was tapped after the
                        // latest text change, since each edit resets it; the reply then refills
                        // just that group.
                        if (StringUtils.isEmpty(selectedGroup))
                        {
                            buildGroups();
                        }
                        else
                        {
                            buildFilteredGroup();
                        }
                    }
                    else
                    {
                        clearLists();
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Adds one group for selectedGroup holding its full list rather than a preview. Any name other
     * than "线路" takes the vehicle branch. Expects groups and groupItems already emptied, which
     * onSuccess does before calling it.
     */
    private void buildFilteredGroup()
    {
        if (selectedGroup.equals("线路"))
        {
            SerchGroupDetailBean bean = new SerchGroupDetailBean();
            bean.setName("线路");
            bean.setSelected(false);
            groups.add(bean);
            groupItems.put(bean, lineItems);
        }
        else
        {
            SerchGroupDetailBean bean = new SerchGroupDetailBean();
            bean.setName("车辆");
            bean.setSelected(false);
            groups.add(bean);
            groupItems.put(bean, vehicleItems);
        }
        adapter.notifyDataSetChanged();
        if (groups.size() > 0)
        {
            for (int i = 0; i < groups.size(); i++)
            {
                elvLine.expandGroup(i);
            }
        }
    }

    /**
     * Picks the target screen from the intent's "title" extra and fills its extras from the tapped
     * entry, found as groupItems.get(groups.get(groupPosition)).get(childPosition). A title
     * matching no branch starts nothing, though the caller still saves the entry to history.
     */
    private void openFeature(String groupName, int groupPosition, int childPosition)
    {
        String featureName = getIntent().getStringExtra("title");
        if (featureName.equals("视频监控"))
        {
            Intent intent;
            // For this feature a line entry opens BusNumActivity with typeRos "1", and a vehicle
            // entry opens the video screen directly.
            if (groupName.equals("线路"))
            {
                intent = new Intent(SerchDetailActivity.this, BusNumActivity.class);
                intent.putExtra("lineId", groupItems.get(groups.get(groupPosition))
                        .get(childPosition)
                        .getValue());
                intent.putExtra("lineName", groupItems.get(groups.get(groupPosition))
                        .get(childPosition)
                        .getLabel());
                intent.putExtra("title", getIntent().getStringExtra("title"));
                intent.putExtra("typeRos", "1");
                // The "group" extra is "层级:" followed by the entry's groupName; vehicle entries
                // below append "/" and their lineName.
                intent.putExtra("group", "层级:" + groupItems.get(groups.get(groupPosition))
                        .get(childPosition)
                        .getGroupName());
            }
            else
            {
                intent = new Intent(SerchDetailActivity.this, VideoPlayActivity.class);
                intent.putExtra("typeRos", "1");
                // Concatenating with "" makes this extra a String whatever type the getter
                // returns.
                intent.putExtra("vehicleId", groupItems.get(groups.get(groupPosition))
                        .get(childPosition)
                        .getValue() + "");
                intent.putExtra("group", "层级:" + groupItems.get(groups.get(groupPosition))
                        .get(childPosition)
                        .getGroupName() + "/" + groupItems.get(groups.get(groupPosition))
                        .get(childPosition)
                        .getLineName());
                // The title is vehicleCode and plateNumber joined by a hyphen; code 108 with plate
                // P1 gives "108-P1".
                intent.putExtra("title", groupItems.get(groups.get(groupPosition))
                        .get(childPosition)
                        .getVehicleCode() + "-" + groupItems.get(groups.get(groupPosition))
                        .get(childPosition)
                        .getPlateNumber());
                intent.putExtra("deviceType", groupItems.get(groups.get(groupPosition))
                        .get(childPosition)
                        .getDeviceType() + "");
            }
            startActivity(intent);
        }
        else if (featureName.equals("发车时刻表"))
        {
            Intent intent = new Intent(SerchDetailActivity.this, DepartureTimetableActivity.class);
            // A line entry carries its own id and name as value and label, while a vehicle entry
            // carries the id and name of its line in lineId and lineName; most later branches
            // follow the same split.
            if (groupName.equals("线路"))
            {
                intent.putExtra("lineId", groupItems.get(groups.get(groupPosition))
                        .get(childPosition)
                        .getValue());
                intent.putExtra("lineName", groupItems.get(groups.get(groupPosition))
                        .get(childPosition)
                        .getLabel());
            }
            else
            {
                intent.putExtra("lineId", groupItems.get(groups.get(groupPosition))
                        .get(childPosition)
                        .getLineId());
                intent.putExtra("lineName", groupItems.get(groups.get(groupPosition))
                        .get(childPosition)
                        .getLineName());
            }
            intent.putExtra("title", getIntent().getStringExtra("title"));
            intent.putExtra("group", "层级:" + groupItems.get(groups.get(groupPosition))
                    .get(childPosition)
                    .getGroupName());
            startActivity(intent);
        }
        else if (featureName.equals("轨迹回放"))
        {
            // Routed like the video branch: lines through BusNumActivity, vehicles straight to
            // TrackReplayActivity, here also passing deviceId, lineId and vehicleCode.
            Intent intent;
            if (groupName.equals("线路"))
            {
                intent = new Intent(SerchDetailActivity.this, BusNumActivity.class);
                intent.putExtra("lineId", groupItems.get(groups.get(groupPosition))
                        .get(childPosition)
                        .getValue());
                intent.putExtra("lineName", groupItems.get(groups.get(groupPosition))
                        .get(childPosition)
                        .getLabel());
                intent.putExtra("title", getIntent().getStringExtra("title"));
                intent.putExtra("typeRos", "1");
                intent.putExtra("group", "层级:" + groupItems.get(groups.get(groupPosition))
                        .get(childPosition)
                        .getGroupName());
            }
            else
            {
                intent = new Intent(SerchDetailActivity.this, TrackReplayActivity.class);
                intent.putExtra("vehicleId", groupItems.get(groups.get(groupPosition))
                        .get(childPosition)
                        .getValue() + "");
                intent.putExtra("group", "层级:" + groupItems.get(groups.get(groupPosition))
                        .get(childPosition)
                        .getGroupName() + "/" + groupItems.get(groups.get(groupPosition))
                        .get(childPosition)
                        .getLineName());
                intent.putExtra("title", groupItems.get(groups.get(groupPosition))
                        .get(childPosition)
                        .getVehicleCode() + "-" + groupItems.get(groups.get(groupPosition))
                        .get(childPosition)
                        .getPlateNumber());
                intent.putExtra("deviceId", groupItems.get(groups.get(groupPosition))
                        .get(childPosition)
                        .getDeviceId());
                intent.putExtra("lineId", groupItems.get(groups.get(groupPosition))
                        .get(childPosition)
                        .getLineId() + "");
                intent.putExtra("vehicleCode", groupItems.get(groups.get(groupPosition))
                        .get(childPosition)
                        .getVehicleCode());
                intent.putExtra("typeRos", "1");
            }
            startActivity(intent);
        }
        else if (featureName.equals("位置监控"))
        {
            // Same split as the timetable branch, except vehicle entries also pass deviceId.
            Intent intent = new Intent(SerchDetailActivity.this, LocationMonitoringActivity.class);
            if (groupName.equals("线路"))
            {
                intent.putExtra("lineId", groupItems.get(groups.get(groupPosition))
                        .get(childPosition)
                        .getValue());
                intent.putExtra("lineName", groupItems.get(groups.get(groupPosition))
                        .get(childPosition)
                        .getLabel());
            }
            else
            {
                intent.putExtra("lineId", groupItems.get(groups.get(groupPosition))
                        .get(childPosition)
                        .getLineId());
                intent.putExtra("lineName", groupItems.get(groups.get(groupPosition))
                        .get(childPosition)
                        .getLineName());
                intent.putExtra("deviceId", groupItems.get(groups.get(groupPosition))
                        .get(childPosition)
                        .getDeviceId());
            }
            intent.putExtra("title", getIntent().getStringExtra("title"));
            intent.putExtra("group", "层级:" + groupItems.get(groups.get(groupPosition))
                    .get(childPosition)
                    .getGroupName());
            startActivity(intent);
        }
        else if (featureName.equals("模拟线路图"))
        {
            // Same extras as the location branch, sent to TestActivity.
            Intent intent = new Intent(SerchDetailActivity.this, TestActivity.class);
            if (groupName.equals("线路"))
            {
                intent.putExtra("lineId", groupItems.get(groups.get(groupPosition))
                        .get(childPosition)
                        .getValue());
                intent.putExtra("lineName", groupItems.get(groups.get(groupPosition))
                        .get(childPosition)
                        .getLabel());
            }
            else
            {
                intent.putExtra("lineId", groupItems.get(groups.get(groupPosition))
                        .get(childPosition)
                        .getLineId());
                intent.putExtra("lineName", groupItems.get(groups.get(groupPosition))
                        .get(childPosition)
                        .getLineName());
                intent.putExtra("deviceId", groupItems.get(groups.get(groupPosition))
                        .get(childPosition)
                        .getDeviceId());
            }
            intent.putExtra("title", getIntent().getStringExtra("title"));
            intent.putExtra("group", "层级:" + groupItems.get(groups.get(groupPosition))
                    .get(childPosition)
                    .getGroupName());
            startActivity(intent);
        }
        else if (featureName.equals("智慧寻车"))
        {
            // Routed like the playback branch, with vehicles going straight to
            // SmartFindBusActivity and the same vehicle extras.
            Intent intent;
            if (groupName.equals("线路"))
            {
                intent = new Intent(SerchDetailActivity.this, BusNumActivity.class);
                intent.putExtra("lineId", groupItems.get(groups.get(groupPosition))
                        .get(childPosition)
                        .getValue());
                intent.putExtra("lineName", groupItems.get(groups.get(groupPosition))
                        .get(childPosition)
                        .getLabel());
                intent.putExtra("title", getIntent().getStringExtra("title"));
                intent.putExtra("typeRos", "1");
                intent.putExtra("group", "层级:" + groupItems.get(groups.get(groupPosition))
                        .get(childPosition)
                        .getGroupName());
            }
            else
            {
                intent = new Intent(SerchDetailActivity.this, SmartFindBusActivity.class);
                intent.putExtra("vehicleId", groupItems.get(groups.get(groupPosition))
                        .get(childPosition)
                        .getValue() + "");
                intent.putExtra("group", "层级:" + groupItems.get(groups.get(groupPosition))
                        .get(childPosition)
                        .getGroupName() + "/" + groupItems.get(groups.get(groupPosition))
                        .get(childPosition)
                        .getLineName());
                intent.putExtra("title", groupItems.get(groups.get(groupPosition))
                        .get(childPosition)
                        .getVehicleCode() + "-" + groupItems.get(groups.get(groupPosition))
                        .get(childPosition)
                        .getPlateNumber());
                intent.putExtra("deviceId", groupItems.get(groups.get(groupPosition))
                        .get(childPosition)
                        .getDeviceId());
                intent.putExtra("lineId", groupItems.get(groups.get(groupPosition))
                        .get(childPosition)
                        .getLineId() + "");
                intent.putExtra("vehicleCode", groupItems.get(groups.get(groupPosition))
                        .get(childPosition)
                        .getVehicleCode());
                intent.putExtra("typeRos", "1");
            }
            startActivity(intent);
        }
        else if (featureName.equals("人员轮休"))
        {
            // This branch reads value and label whichever group was tapped, so a vehicle entry
            // sends its own value and label as lineId and lineName, and no "group" extra is added.
            Intent intent = new Intent(SerchDetailActivity.this, StaffRotationActivity.class);
            intent.putExtra("lineId", groupItems.get(groups.get(groupPosition))
                    .get(childPosition)
                    .getValue());
            intent.putExtra("lineName", groupItems.get(groups.get(groupPosition))
                    .get(childPosition)
                    .getLabel());
            intent.putExtra("title", getIntent().getStringExtra("title"));
            startActivity(intent);
        }
        else if (featureName.equals("里程预警分析"))
        {
            // Same extras as the location branch, deviceId included for vehicle entries.
            Intent intent = new Intent(SerchDetailActivity.this, MileageAlarmActivity.class);
            if (groupName.equals("线路"))
            {
                intent.putExtra("lineId", groupItems.get(groups.get(groupPosition))
                        .get(childPosition)
                        .getValue());
                intent.putExtra("lineName", groupItems.get(groups.get(groupPosition))
                        .get(childPosition)
                        .getLabel());
            }
            else
            {
                intent.putExtra("lineId", groupItems.get(groups.get(groupPosition))
                        .get(childPosition)
                        .getLineId());
                intent.putExtra("lineName", groupItems.get(groups.get(groupPosition))
                        .get(childPosition)
                        .getLineName());
                intent.putExtra("deviceId", groupItems.get(groups.get(groupPosition))
                        .get(childPosition)
                        .getDeviceId());
            }
            intent.putExtra("title", getIntent().getStringExtra("title"));
            intent.putExtra("group", "层级:" + groupItems.get(groups.get(groupPosition))
                    .get(childPosition)
                    .getGroupName());
            startActivity(intent);
        }
        else if (featureName.equals("运营日报"))
        {
            // Same extras as the location branch, sent to OperationDailyActivity.
            Intent intent = new Intent(SerchDetailActivity.this, OperationDailyActivity.class);
            if (groupName.equals("线路"))
            {
                intent.putExtra("lineId", groupItems.get(groups.get(groupPosition))
                        .get(childPosition)
                        .getValue());
                intent.putExtra("lineName", groupItems.get(groups.get(groupPosition))
                        .get(childPosition)
                        .getLabel());
            }
            else
            {
                intent.putExtra("lineId", groupItems.get(groups.get(groupPosition))
                        .get(childPosition)
                        .getLineId());
                intent.putExtra("lineName", groupItems.get(groups.get(groupPosition))
                        .get(childPosition)
                        .getLineName());
                intent.putExtra("deviceId", groupItems.get(groups.get(groupPosition))
                        .get(childPosition)
                        .getDeviceId());
            }
            intent.putExtra("title", getIntent().getStringExtra("title"));
            intent.putExtra("group", "层级:" + groupItems.get(groups.get(groupPosition))
                    .get(childPosition)
                    .getGroupName());
            startActivity(intent);
        }
        else if (featureName.equals("驾驶员班表"))
        {
            // Like the timetable branch: vehicle entries pass their line's id and name but no
            // deviceId.
            Intent intent = new Intent(SerchDetailActivity.this, DriverScheduleActivity.class);
            if (groupName.equals("线路"))
            {
                intent.putExtra("lineId", groupItems.get(groups.get(groupPosition))
                        .get(childPosition)
                        .getValue());
                intent.putExtra("lineName", groupItems.get(groups.get(groupPosition))
                        .get(childPosition)
                        .getLabel());
            }
            else
            {
                intent.putExtra("lineId", groupItems.get(groups.get(groupPosition))
                        .get(childPosition)
                        .getLineId());
                intent.putExtra("lineName", groupItems.get(groups.get(groupPosition))
                        .get(childPosition)
                        .getLineName());
            }
            intent.putExtra("title", getIntent().getStringExtra("title"));
            intent.putExtra("group", "层级:" + groupItems.get(groups.get(groupPosition))
                    .get(childPosition)
                    .getGroupName());
            startActivity(intent);
        }
    }
}
