/*
 * Shows a popup for choosing a transit line. The user either walks down a tree of Children entries
 * in an expandable list or types a name that is searched over HTTP. Each step down makes the
 * chosen group's children the currentList, pushes them onto levelHistory and adds a breadcrumb;
 * clicking a breadcrumb returns to that level and drops the deeper ones. Outcomes go to the
 * BackDataCallback as one of the ACTION codes with a payload. The constructor builds the views
 * through initViews, installs the root level and descends automatically toward the first line, all
 * before any click can arrive.
 */
package com.valdato.smartbus.widget.popup;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valdato.smartbus.R;
import com.valdato.smartbus.callback.BackDataCallback;
import com.valdato.smartbus.entity.Children;
import com.valdato.smartbus.entity.ResponseBeans;
import com.valdato.smartbus.entity.SerchLineBean;
import com.valdato.smartbus.ui.longday.DepartmentExpandableAdapter;
import com.valdato.smartbus.ui.longday.SearchAdapter;
import com.valdato.smartbus.utils.HttpManager;
import com.valdato.smartbus.widget.WordView;
import com.valdato.zhcxlibrary.utils.ToastUtils;
import com.valdato.zhcxlibrary.widget.clearedit.ClearEditText;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 线路选择
 */
public class LineSelectPopup extends PopupWindow {

    /**
     * Codes passed first to onBackData. Dismissed and shown carry null, a picked leaf group
     * carries its Children entry, and a selected search result carries its SerchLineBean.
     */
    public static final int ACTION_DISMISSED = 61;//隐藏
    public static final int ACTION_SHOWN = 62;//展示
    public static final int ACTION_GROUP_PICKED = 63;//子页面
    public static final int ACTION_ITEM_SELECTED = 65;//子选中

    private Context context;
    protected final int margin = 10;
    private ExpandableListView expandableList;
    private WordView departmentView;
    private List<Children> currentList;
    private LinearLayout levelLayout;
    private ClearEditText searchEdit;
    private SearchAdapter searchAdapter;
    private Rect anchorRect = new Rect();
    /**
     * Buffer reused by every show call to hold the anchor's screen position.
     */
    private final int location[] = new int[2];
    private int anchorX;
    private int anchorY;
    private BackDataCallback callBack;

    private int gravity = Gravity.TOP | Gravity.LEFT;

    /**
     * Stack of the lists shown so far. Index 0 is the root, and the last entry is the same list as
     * currentList.
     */
    private List<List<Children>> levelHistory = new ArrayList<>();
    private RecyclerView searchList;
    private List<SerchLineBean> searchResults = new ArrayList<>();
    private DepartmentExpandableAdapter childAdapter;
    /**
     * Newest text passed to searchLines, used to drop replies to older queries.
     */
    private String latestQuery;

    public LineSelectPopup(Context context, List<Children> currentList, int width, int height) {
        this.context = context;
        this.currentList = currentList;
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // These calls replace the MATCH_PARENT and WRAP_CONTENT values set just above, so the
        // given width and height are the ones used, including by show's centring.
        setWidth(width);
        setHeight(height);
        setBackgroundDrawable(new BitmapDrawable());
        initViews();
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Reports every dismissal, including the ones that follow a pick.
                if (callBack != null) callBack.onBackData(ACTION_DISMISSED, null);
            }
        });
    }

    public void show(View anchor) {
        //anchor.getLocationOnScreen(loc)得到 anchor 在整个窗体的位置。anchor 为要依附的控件。
        //loc[0],loc[1] 分别为 anchor 左上角的坐标x和y。 而getLocationInWindow返回的是相对于定义该控件的activity最外围界面的坐标
        anchor.getLocationOnScreen(location);
        //构造依附控件的Recttangle对象
        anchorRect.set(location[0], location[1], location[0] + anchor.getWidth(),
                location[1] + anchor.getHeight());
        anchorX = anchorRect.centerX();
        // With TOP|LEFT gravity the coordinates are screen offsets, so the popup hangs from the
        // anchor's bottom edge, centred on the anchor and shifted left by margin. For example, an
        // anchor at x 100 that is 200 wide with a popup 300 wide gives centre 200 and x = 200 - 10
        // - 150 = 40.
        showAtLocation(anchor, gravity, anchorX - margin - getWidth() / 2, anchorRect.bottom);
        if (callBack != null) callBack.onBackData(ACTION_SHOWN, null);
    }

    public void setCallBack(BackDataCallback callBack) {
        this.callBack = callBack;
    }

    private void initViews() {
        setContentView(LayoutInflater.from(context).inflate(R.layout.layout_carno_pop, null));
        expandableList = (ExpandableListView) getContentView().findViewById(R.id.expendable_list);
        departmentView = (WordView) getContentView().findViewById(R.id.ll_department);
        searchEdit = (ClearEditText) getContentView().findViewById(R.id.edt_car);
        levelLayout = (LinearLayout) getContentView().findViewById(R.id.llyt_level);
        searchList = (RecyclerView) getContentView().findViewById(R.id.recycle_search);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        searchList.setLayoutManager(linearLayoutManager);
        searchAdapter = new SearchAdapter(R.layout.item_expandable_parent, searchResults);
        searchList.setAdapter(searchAdapter);
        searchAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                SerchLineBean serchLineBean = (SerchLineBean) adapter.getItem(position);
                // Without a callback, the choice is not reported and the popup stays open.
                if (callBack != null) {
                    callBack.onBackData(ACTION_ITEM_SELECTED, serchLineBean);
                    LineSelectPopup.this.dismiss();
                }
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit that leaves text switches to the search list and sends a new request.
                // Clearing the text brings back the level view, but the last results stay in the
                // adapter.
                if (s.length() > 0) {
                    levelLayout.setVisibility(View.GONE);
                    searchList.setVisibility(View.VISIBLE);
                    searchLines(s.toString());
                } else {
                    levelLayout.setVisibility(View.VISIBLE);
                    searchList.setVisibility(View.GONE);
                }
            }
        });

        // initList must run first, because it puts the root into levelHistory and creates
        // childAdapter, which drillToLine uses through enterGroup.
        initList();
        bindListeners();
    }

    private void initList() {
        levelHistory.add(currentList);
        childAdapter = new DepartmentExpandableAdapter(context, currentList);
        expandableList.setAdapter(childAdapter);
        expandableList.setGroupIndicator(null);
    }

    private void drillToLine() {
        boolean done = false;
        // Descends while the first entry has children, even if the root already starts with a
        // line. It stops at the first level that starts with a "line" entry, or at one whose first
        // entry has no children, as a branch without lines.
        while (!done && currentList.get(0).getChildren() != null && !currentList.get(0).getChildren().isEmpty()) { // drill down until the first entry is a line.
            enterGroup(0);
            if (TextUtils.equals(currentList.get(0).getTag(), "line"))
                done = true;
        }
    }

    private void bindListeners() {
        // The root list must not be empty, because drillToLine reads its first entry; each deeper
        // list it enters has already been checked to be non-empty.
        drillToLine();
        expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, final int groupPosition, long id) {
                //parent表示事件发生的ExpandableListView，v表示事件发生的view，groupPosition表示事件所响应的索引；
                List<Children> department = currentList.get(groupPosition).getChildren();
                // A group with children is a branch: it replaces the shown list with its children,
                // and returning true keeps the list from expanding the group in place.
                if (department != null && department.size() != 0) {
                    enterGroup(groupPosition);
                    // Collapses by index over the new level, so no group stays expanded at a
                    // position carried over from the old level.
                    collapseAll();
                    return true;
                } else {
                    // A group without children is a leaf: its expand flag is toggled, and if a
                    // callback is set it is reported and the popup closes. Returning false lets
                    // the list handle the click as usual.
                    currentList.get(groupPosition).setIsExpand(!currentList.get(groupPosition).isExpand());
                    if (callBack != null) {
                        callBack.onBackData(ACTION_GROUP_PICKED, currentList.get(groupPosition));
                        LineSelectPopup.this.dismiss();
                    }
                    childAdapter.notifyDataSetChanged();
                }
                return false;
            }
        });

        departmentView.setOnItemClickListener(new WordView.OnItemClickListener() {
            // Breadcrumb k stands for levelHistory entry k + 1, because the root at index 0 has no
            // breadcrumb, and a click acts only if that entry is not the last one. For example,
            // with the root and three levels (size 4), clicking breadcrumb 0 shows entry 1 and
            // drops entries 2 and 3. Clicking breadcrumb 2 fails the check 4 < 4 and does nothing,
            // since that level is already shown.
            @Override
            public void onItemClick(int position) { // 点击某一个department，移除其下面的department
                // 点击的不是最后一级
                if (position + 2 < levelHistory.size()) {
                    departmentView.removeView(position);
                    List<Children> departs = levelHistory.get(position + 1);
                    childAdapter.setData(departs);
                    childAdapter.notifyDataSetChanged();
                    currentList = levelHistory.get(position + 1);
                    int offSet = 0;
                    int iLen = levelHistory.size();
                    // Removes every entry after position + 1; each removal shifts later entries
                    // left, so offSet holds the index at position + 2. With position 0 and size 4,
                    // i 2 removes index 2 and then i 3 removes index 2 again.
                    for (int i = 0; i < iLen; i++) {
                        if (i > position + 1) {
                            levelHistory.remove(i - offSet);
                            offSet++;
                        }
                    }
                    collapseAll();
                }
            }
        });
    }

    @SuppressWarnings("ConstantConditions")
    private void enterGroup(int groupPosition) { //进入子页面
        List<Children> departments = currentList.get(groupPosition).getChildren();
        childAdapter.setData(departments);
        childAdapter.notifyDataSetChanged();
        // The label is read before currentList is replaced, so the breadcrumb names the group
        // being entered.
        departmentView.addView(createBreadcrumb(currentList.get(groupPosition).getLabel()));
        currentList = currentList.get(groupPosition).getChildren();
        // Keeps the last history entry equal to currentList, which breadcrumb clicks depend on.
        levelHistory.add(currentList);
    }

    private void searchLines(final String lineName) {
        // Set before sending, so that only the reply for the newest text is applied.
        latestQuery = lineName;
        RequestParams params = new RequestParams("http://apis.transit.example/basedata/lines/");
        params.addBodyParameter("lineName", lineName);
        HttpManager.getInstance().get(params, new HttpManager.RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Replies arrive later, and any reply whose query has been superseded by further
                // typing is ignored.
                if (!lineName.equals(latestQuery)) return;
                ResponseBeans responseBeans = JSON.parseObject(result, ResponseBeans.class);
                if (responseBeans != null && responseBeans.getResult()) {
                    List<SerchLineBean> temp = JSON.parseArray(responseBeans.getData(), SerchLineBean.class);
                    // An empty result keeps the previous results on screen and only shows a
                    // message.
                    if (!temp.isEmpty()) {
                        if (!searchResults.isEmpty()) searchResults.clear();
                        searchResults.addAll(temp);
                        searchAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showCenter(context, "暂无数据");
                    }
                }
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }
        });
    }

    /**
     * collapse all departments.
     */
    private void collapseAll() {
        // Iterates over currentList, so callers must switch to the new level before calling it.
        for (int i = 0; i < currentList.size(); i++) {
            expandableList.collapseGroup(i);
        }
    }

    /**
     * 创建层级导航文字
     */
    private TextView createBreadcrumb(String text) {
        TextView textView = new TextView(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        Drawable drawable = context.getResources().getDrawable(R.mipmap.icon_next);
        //这一步必须要做,否则不会显示.
        drawable.setBounds(10, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, null, drawable, null);
        textView.setPadding(20, 20, 20, 20);
        textView.setText(text);
        // This size is in scaled pixels, while the padding above is in raw pixels.
        textView.setTextSize(13);
        textView.setTextColor(context.getResources().getColor(R.color.col_3386EF));
        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }
}
