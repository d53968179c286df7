/*
 * Fetches a staff record and stores its first post rule's group name, group id, corp id and
 * like-code in shared preferences. It then fetches the organisation tree and stores a slash-joined
 * department label under groupAllName. loadGroupTree runs only from getPersonInfo's success path.
 * collectGroupIds flattens the tree into groupIdList, buildGroupPath and appendParentNames climb
 * parent links, and joinGroupNames appends the reversed chain to a root prefix. Results go out on
 * the default EventBus as the strings success or fail, so listeners should wait for one of them
 * before reading the stored values.
 */
package com.valdato.smartbus.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.valdato.smartbus.entity.GroupBean;
import com.valdato.smartbus.entity.GroupIdBean;
import com.valdato.smartbus.entity.GroupPersonBean;
import com.valdato.smartbus.entity.GroupPersonDetailBean;
import com.valdato.smartbus.entity.ResponseBeans;
import com.valdato.zhcxlibrary.utils.SPUtils;
import com.valdato.zhcxlibrary.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class GroupTreeManager {
    private SPUtils spUtils;
    private Context context;
    /**
     * Working buffer for buildGroupPath that runs child-first: it starts as the target's name and
     * each ancestor's name is appended after a slash, e.g. Team/Dept/Division.
     */
    private String groupPath;
    /**
     * Prefix built in loadGroupTree from the tree root's parent name and group name;
     * joinGroupNames appends the ancestor chain to it before it is stored.
     */
    private String groupAllName;
    /**
     * Flat list of every node below the root, filled by collectGroupIds and cleared before each
     * fill so repeated loads do not leave stale or duplicate entries.
     */
    private List<GroupIdBean> groupIdList =new ArrayList<>();

    public GroupTreeManager(Context context, SPUtils spUtils) {
        this.context = context;
        // Every value this class produces is written through this spUtils instance.
        this.spUtils = spUtils;
    }

    /**
     * 获取人员、部门信息
     */
    public void getPersonInfo() {
        // Sent through the shared HttpManager, which adds the authorization, grey and cookie
        // headers and posts token events on failure.
        RequestParams params = new RequestParams("http://apis.example/org/empl/getEmplByUserId");
        HttpManager.getInstance().get(params, new HttpManager.RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                // Each guard below that fails (null envelope, false result, empty data, empty
                // postRules, empty parsed list) posts fail and ends the chain without writing any
                // preference.
                ResponseBeans response = JSON.parseObject(result, ResponseBeans.class);
                if (response != null) {
                    if (response.getResult()) {
                        if (!StringUtils.isEmpty(response.getData())){
                            // postRules is itself a JSON array held as a string, so it is parsed a
                            // second time into detail records.
                            GroupPersonBean personBean= JSON.parseObject(response.getData(), GroupPersonBean.class);
                            if (!StringUtils.isEmpty(personBean.getPostRules())){
                                List<GroupPersonDetailBean> detailBean=JSON.parseArray(personBean.getPostRules(),GroupPersonDetailBean.class);
                                if (detailBean == null || detailBean.isEmpty()) {
                                    EventBus.getDefault().post("fail");
                                    return;
                                }
                                // Only the first post rule is used, and its four values are
                                // written before the tree request, so they stay stored even if the
                                // tree load then fails.
                                spUtils.putString("groupName",detailBean.get(0).getGroupName());
                                spUtils.putString("groupId",detailBean.get(0).getGroupId());
                                spUtils.putString("departmentId",detailBean.get(0).getCorpId());
                                spUtils.putString("departmentCode",detailBean.get(0).getLikeCode());
                                loadGroupTree(detailBean.get(0).getGroupId());
                            }else{
                                EventBus.getDefault().post("fail");
                            }

                        }else{
                            EventBus.getDefault().post("fail");
                        }
                    }else{
                        EventBus.getDefault().post("fail");
                    }

                }else{
                    EventBus.getDefault().post("fail");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                EventBus.getDefault().post("fail");
            }

            // Cancellation posts neither success nor fail, so a listener waiting on the EventBus
            // gets no event for a cancelled request.
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 加载组织树
     */
    private void loadGroupTree(String groupId) {
        // The whole tree is requested with no group parameter; the target groupId is searched for
        // on the client side.
        RequestParams params = new RequestParams("http://apis.example/org/group/tree");
        HttpManager.getInstance().get(params, new HttpManager.RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                ResponseBeans response = JSON.parseObject(result, ResponseBeans.class);
                if (response != null) {
                    if (response.getResult()) {
                        if (!StringUtils.isEmpty(response.getData())){
                            GroupBean groupbean = JSON.parseObject(response.getData(), GroupBean.class);
                            // Root is the target: the label is built straight from it, e.g. parent
                            // A and name B give 部门:A/B, and an empty parent name gives 部门:B.
                            if (groupId.equals(groupbean.getUuid())) {
                                if (!StringUtils.isEmpty(groupbean.getParentName())){
                                    spUtils.putString("groupAllName","部门:"+groupbean.getParentName() + "/" + groupbean.getGroupName());
                                }else{
                                    spUtils.putString("groupAllName","部门:"+ groupbean.getGroupName());
                                }

                            } else if (groupbean.getChildren() != null && groupbean.getChildren().size() != 0) {
                                // Root is not the target but has children: the root's own label
                                // becomes the prefix and the target is looked up among the
                                // flattened descendants.
                                if (StringUtils.isEmpty(groupbean.getParentName())){
                                    groupAllName="部门:"+groupbean.getGroupName();
                                }else{
                                    groupAllName = "部门:"+groupbean.getParentName() + "/" +groupbean.getGroupName();
                                }
                                // Cleared first so ids from an earlier load cannot match.
                                groupIdList.clear();
                                collectGroupIds(groupbean.getChildren(),groupId);
                                // groupAllName is stored only if the target id is found among the
                                // descendants; otherwise no label is written.
                                buildGroupPath(groupIdList,groupId);
                            }
                            // success is posted whichever branch ran, including a non-matching
                            // root with no children, where no label is written at all.
                            EventBus.getDefault().post("success");
                        }else{
                            EventBus.getDefault().post("fail");
                        }
                    }else{
                        EventBus.getDefault().post("fail");
                    }
                }else{
                    EventBus.getDefault().post("fail");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                EventBus.getDefault().post("fail");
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
     * 递归获取组织id
     */
    private void collectGroupIds(List<GroupBean> children,String groupId) {
        // Depth-first preorder walk: each node's uuid, parentId and name are added before its own
        // children, so every descendant ends up in groupIdList.
        for (int i = 0; i < children.size(); i++) {
            GroupIdBean groupIdbean = new GroupIdBean();

            groupIdbean.setChildId(children.get(i).getUuid());
            groupIdbean.setParentId(children.get(i).getParentId());
            groupIdbean.setGroupName(children.get(i).getGroupName());
            groupIdList.add(groupIdbean);
            // Recursion happens only when a child list exists; an empty list simply ends the loop.
            if (children.get(i).getChildren()!=null){
                collectGroupIds(children.get(i).getChildren(),groupId);
            }
        }
    }

    private void buildGroupPath(List<GroupIdBean> groupIdList, String id) {

        // No descendants to search, so the stored label is left unchanged.
        if (groupIdList == null || groupIdList.size() == 0) {
            return;
        }
        // Reset so a path left from an earlier call cannot pass the null check below.
        groupPath = null;
        for (int i = 0; i < groupIdList.size(); i++) {
            // Each entry with a matching childId restarts the path from its name and climbs its
            // parents; if ids repeat, the last match wins.
            if (groupIdList.get(i).getChildId().equals(id)) {
                groupPath = groupIdList.get(i).getGroupName();
                appendParentNames(groupIdList, groupIdList.get(i).getParentId());
            }
        }
        // The id was not found, so nothing is stored.
        if (groupPath == null) {
            return;
        }
        // 使用Collections.reverse()来反转列表
        String[] values = groupPath.split("/");
        List<String> mList = new ArrayList<>();
        for (int i = 0; i < values.length; i++) {
            mList.add(values[i]);
        }
        Collections.reverse(mList);
        joinGroupNames(mList);
        // The label is stored only here, after the full path has been joined.
        spUtils.putString("groupAllName",groupAllName);
    }

    private void appendParentNames(List<GroupIdBean> groupIdList, String id) {

        // Finds the entry whose childId equals the given parent id, appends its name and recurses
        // on that entry's parentId. The climb ends when no entry matches, as for a direct child of
        // the root, because the root itself is never added to the list.
        for (int i = 0; i < groupIdList.size(); i++) {
            if (groupIdList.get(i).getChildId().equals(id)) {
                groupPath = groupPath + "/" + groupIdList.get(i).getGroupName();
                appendParentNames(groupIdList, groupIdList.get(i).getParentId());
            }
        }
    }

    private void joinGroupNames(List<String> mList) {
        if (mList == null || mList.size() == 0) {
            return;
        }
        // Appends each name after a slash, root-side ancestor first, onto the prefix set in
        // loadGroupTree.
        for (int i = 0; i < mList.size(); i++) {
            groupAllName = groupAllName + "/" + mList.get(i);

        }
    }
}
