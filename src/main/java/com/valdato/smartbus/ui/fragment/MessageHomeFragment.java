/*
 * Shows the message-category list on the message home screen. loadNotices fetches the categories
 * from the server and merges them into the local ScheNotice table, keyed by markerId. It then
 * rebuilds the list, with pinned rows first by sort and unpinned rows after by messageTime, and
 * hands it to the adapter. EventBus messages drive refreshes: one id re-reads the table through
 * the handler and may ring or vibrate, one wipes the table and reloads, and one repaints the
 * bulletin icon from SharedPreferences flags. Swipe-menu actions ask the server to toggle a
 * category's open flag or pinned state and then refresh. initView must run first, because it opens
 * the database, registers with EventBus and creates the adapter.
 */
package com.valdato.smartbus.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valdato.smartbus.R;
import com.valdato.smartbus.SmartBusApplication;
import com.valdato.smartbus.base.BaseBusFragment;
import com.valdato.smartbus.callback.ScheNoticeMenuListener;
import com.valdato.smartbus.entity.EventMessage;
import com.valdato.smartbus.entity.ExceprionBean;
import com.valdato.smartbus.entity.ResponseBeans;
import com.valdato.smartbus.entity.ScheNotice;
import com.valdato.smartbus.entity.TopPoint;
import com.valdato.smartbus.ui.bulletin.BulletinListActivity;
import com.valdato.smartbus.ui.message.MessageActivity;
import com.valdato.smartbus.ui.usercenter.UserMessageSettingActivity;
import com.valdato.smartbus.utils.HttpManager;
import com.valdato.zhcxlibrary.utils.DeviceUtils;
import com.valdato.zhcxlibrary.utils.SPUtils;
import com.valdato.zhcxlibrary.utils.StringUtils;
import com.valdato.zhcxlibrary.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MessageHomeFragment extends BaseBusFragment  {

    @BindView(R.id.recy_messagehome)
    RecyclerView mRecyMessagehome;
    @BindView(R.id.navigationbar_text_title)
    TextView mNavigationbarTextTitle;
    @BindView(R.id.navigationbar_image_serch)
    ImageView mNavigationbarImageSerch;
    @BindView(R.id.navigationbar_image_back)
    ImageView mNavigationbarImageBack;
    /**
     * Empty views for the adapter. noPermissionView is shown on a false server result or a 403
     * status, and errorView on 401 or 402. Both are inflated in initView, and a tap on errorView
     * retries loadNotices.
     */
    private View noPermissionView, errorView;
    /**
     * Backing list for the adapter. Refreshes replace this reference with freshly queried lists
     * and pass it to setNewData. Item clicks index into it by position, so it has to stay the list
     * the adapter is showing.
     */
    private List<ScheNotice> notices = new ArrayList<>();
    /**
     * Assigned in initView; every query in this class goes through it.
     */
    private DbManager dbManager;
    private MessageHomeAdapter adapter;
    private SPUtils spUtils;
    /**
     * Time in ms of the last vibration or suppressed alert. A refresh event within 5000 ms of it
     * raises no alert and pushes it forward.
     */
    private long lastAlertTime = 0;

    /**
     * Created on the looper of the thread that constructs the fragment. onMessage runs on a
     * background thread and the network callbacks do DB work, so they post codes here instead of
     * touching views directly.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            try {
                switch (msg.what) {
                    // 从数据库刷新消息列表
                    case 6025:
                        if (notices != null) {
                            notices.clear();
                            // Pinned rows (isTop 1) come first, ordered by sort descending, since
                            // the second orderBy argument asks for descending order.
                            notices =dbManager.selector(ScheNotice.class).where("isTop", "=", 1).orderBy("sort", true).findAll();
                            // Unpinned rows (isTop 0) follow, newest messageTime first.
                            List<ScheNotice> unpinnedNotices =dbManager.selector(ScheNotice.class).where("isTop", "=", 0).orderBy("messageTime",true).findAll();
                            if (unpinnedNotices != null && unpinnedNotices.size() > 0) {
                                notices.addAll(unpinnedNotices);
                            }
                            adapter.setNewData(notices);
                        }
                        break;
                    // 刷新公告图标
                    case 4248:
                        if (spUtils != null) {
                            // Any one of the three bulletin flags being set shows the red icon;
                            // absent keys count as false.
                            if (spUtils.getBoolean("SYS_BULLETIN", false) || spUtils.getBoolean("ACTIVITY_BULLETIN", false) || spUtils.getBoolean("INFORMATION_BULLETIN", false)) {
                                mNavigationbarImageBack.setImageResource(R.mipmap.icon_nav_bulletin_red);
                            } else {
                                mNavigationbarImageBack.setImageResource(R.mipmap.icon_nav_bulletin);
                            }
                        }
                        break;
                }
            }catch (DbException e){
                e.printStackTrace();
            }
        }
    };



    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    /**
     * Runs on an EventBus background thread, so view work goes through handler or runOnUiThread.
     * The id is compared with equals, so events must carry a non-null id.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessage(EventMessage message) {
        LogUtils.e(message.getId());
        // 刷新列表
        if (message.getId().equals("0x178")) {
            // The list refresh happens for every event with this id; the sound and vibration below
            // only happen when the title is "smart".
            handler.sendEmptyMessage(6025);
            if (!StringUtils.isEmpty(message.getTitle())) {
                if (message.getTitle().equals("smart")) {

                    // Throttle for alerts. For example, with lastAlertTime at 10000, an event at
                    // 13000 is suppressed and moves it to 13000. One at 17000 is 4000 ms later and
                    // is suppressed again, while one at 19000 passes. Exactly 5000 ms does not
                    // pass, because the test is strictly greater. On the passing path,
                    // lastAlertTime is only updated when the phone vibrates.
                    if(System.currentTimeMillis() - lastAlertTime > 5000){
                        if (spUtils != null) {
                            // Sound and vibration both default to on when their keys are absent.
                            if (spUtils.getBoolean("DISPATCH_SOUND", true)) {
                                // 播放铃声
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The ringtone plays only when DeviceUtils.isBackground
                                        // reports true. The check runs on the UI thread inside the
                                        // posted Runnable.
                                        if (DeviceUtils.isBackground(getContext())) {
                                            playRingtone();
                                        }
                                    }
                                });
                            }
                            if (spUtils.getBoolean("DISPATCH_SHOCK", true)) {
                                // 判断当前应用是否在前台
                                if (DeviceUtils.isBackground(getActivity())) {
                                    // 播放震动
                                    Vibrator vibrator = (Vibrator) getActivity().getSystemService(Service
                                            .VIBRATOR_SERVICE);
                                    // Vibration pattern in ms alternates off and on: wait 100,
                                    // vibrate 10, wait 100, vibrate 500. A repeat index of -1
                                    // plays it once.
                                    long[] pattern = {100, 10, 100, 500};
                                    lastAlertTime = System.currentTimeMillis();
                                    vibrator.vibrate(pattern, -1);
                                }
                            }
                        }
                    }else{
                       // A suppressed alert still restarts the 5000 ms window.
                       lastAlertTime = System.currentTimeMillis();
                    }
                }
            }
        } else if (message.getId().equals("0x1235")) {
            // 清空数据库中的消息数据
            try {
                // Every ScheNotice row is read and deleted, then loadNotices refills the table
                // from the server asynchronously.
                List<ScheNotice> scheNotices = dbManager.selector(ScheNotice.class).findAll();
                if(dbManager != null && scheNotices != null && scheNotices.size() > 0){
                    dbManager.delete(scheNotices);
                }
                loadNotices();
            }catch (DbException e){
                e.printStackTrace();
            }
        } else if (message.getId().equals("0x1098")) {
            // 刷新公告图标
            handler.sendEmptyMessage(4248);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_messagehome;
    }

    @Override
    protected void initData() {

    }


    @Override
    public void onResume() {
        super.onResume();
        loadNotices();
        if(spUtils != null){
            if (spUtils.getBoolean("SYS_BULLETIN", false) || spUtils.getBoolean("ACTIVITY_BULLETIN", false) || spUtils.getBoolean("INFORMATION_BULLETIN", false)) {
                mNavigationbarImageBack.setImageResource(R.mipmap.icon_nav_bulletin_red);
            } else {
                mNavigationbarImageBack.setImageResource(R.mipmap.icon_nav_bulletin);
            }
        }
    }

    /**
     * 获取新消息
     */
    private void loadNotices() {
        // Asynchronous GET of the sorted categories; the callbacks below do all database and
        // adapter work.
        RequestParams params = new RequestParams("https://api.transit.example/dispatch/notices/sort");
        HttpManager.getInstance().get(params, new HttpManager.RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!StringUtils.isEmpty(result)) {
                    ResponseBeans responseBeans = JSON.parseObject(result, ResponseBeans.class);
                    // A true result means data holds a JSON array of ScheNotice, which temporarily
                    // replaces notices before the table is rebuilt.
                    if (responseBeans.getResult()) {
                        notices = JSON.parseArray(responseBeans.getData(), ScheNotice.class);
                        try {

                            if (notices != null && notices.size() > 0) {
                                // How the server list is merged depends on the table: no result
                                // from findAll, the same number of rows, or a different number.
                                List<ScheNotice> storedNotices = dbManager.selector(ScheNotice.class).findAll();
                                if (storedNotices == null) {
                                    // markerId is bigType-smallType; for example, bigType 3 and
                                    // smallType 12 give "3-12", and every later lookup and update
                                    // uses it. A row already stored under that key is saved back
                                    // as it is, so only unseen categories are inserted, each with
                                    // isNew false.
                                    for (ScheNotice notice : notices) {
                                        notice.setMarkerId(notice.getBigType() + "-" + notice.getSmallType());
                                        notice.setNew(false);
                                        ScheNotice storedNotice = dbManager.selector(ScheNotice.class).where("markerId", "=", notice.getBigType() + "-" + notice.getSmallType()).findFirst();
                                        if (storedNotice != null) {
                                            dbManager.saveOrUpdate(storedNotice);
                                        } else {
                                            dbManager.saveOrUpdate(notice);
                                        }
                                    }
                                } else if (storedNotices.size() == notices.size()) {
                                    for (ScheNotice data : notices) {
                                        dbManager.update(ScheNotice.class, WhereBuilder.b("markerId", "=", data
                                                .getBigType() + "-" + data.getSmallType()), new KeyValue("sort", data
                                                .getSort()), new KeyValue("isOpen", data.getIsOpen()), new KeyValue
                                                ("isTop", data.getIsTop()), new KeyValue("smallTypeName", data
                                                .getSmallTypeName()));
                                    }
                                } else {
                                    // A different count runs the same insert-if-missing loop. Rows
                                    // the server no longer returns stay in the table and keep
                                    // showing.
                                    for (ScheNotice notice : notices) {
                                        notice.setMarkerId(notice.getBigType() + "-" + notice.getSmallType());
                                        notice.setNew(false);
                                        ScheNotice storedNotice = dbManager.selector(ScheNotice.class).where("markerId", "=", notice.getBigType() + "-" + notice.getSmallType()).findFirst();
                                        if (storedNotice != null) {
                                            dbManager.saveOrUpdate(storedNotice);
                                        } else {
                                            dbManager.saveOrUpdate(notice);
                                        }
                                    }
                                }
                                // The display list is re-read from the table rather than taken
                                // from the response, so local fields such as isNew show up.
                                notices.clear();
                                notices = dbManager.selector(ScheNotice.class).where("isTop", "=", 1).orderBy("sort", true).findAll();
                                List<ScheNotice> unpinnedNotices = dbManager.selector(ScheNotice.class).where("isTop", "=", 0).orderBy("messageTime",true).findAll();
                                if (unpinnedNotices != null && unpinnedNotices.size() > 0) {
                                    notices.addAll(unpinnedNotices);
                                }
                                adapter.setNewData(notices);
                                // If any row is still flagged new, event 0x1238 is posted to other
                                // subscribers; the item click posts 0x1292 once none are left.
                                ScheNotice scheNotice = dbManager.selector(ScheNotice.class).where("isNew", "=", true).orderBy("sort", true).findFirst();
                                if (scheNotice != null) {
                                    EventBus.getDefault().post(new EventMessage("0x1238", null, null));
                                }
                            }else{
                                if (notices != null ) {
                                    notices.clear();
                                }
                                adapter.setNewData(notices);
                            }
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A false result toasts the server's resultDesc and swaps in the
                        // no-permission empty view.
                        ToastUtils.show(getActivity(), responseBeans.getResultDesc(), Toast.LENGTH_SHORT);
                        if (adapter != null && noPermissionView != null) {
                            adapter.setEmptyView(noPermissionView);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Every failure empties the list first. For an HttpException, the response body is
                // parsed as ExceprionBean and its statusCode picks the empty view: 401 or 402 give
                // errorView (tap to retry), 403 gives noPermissionView, and any other code keeps
                // the current empty view.
                if (notices != null) {
                    notices.clear();
                }
                adapter.setNewData(notices);
                if (ex instanceof HttpException) {
                    try {
                        HttpException httpException = (HttpException) ex;
                        LogUtils.e(httpException.getResult());
                        if (!StringUtils.isEmpty(httpException.getResult())) {
                            ExceprionBean exceprionBean = JSON.parseObject(httpException.getResult(), ExceprionBean
                                    .class);
                            if (exceprionBean != null && !StringUtils.isEmpty(exceprionBean.getStatusCode())) {
                                if (exceprionBean.getStatusCode().equals("401")) {
                                    if (adapter != null && errorView != null) {
                                        adapter.setEmptyView(errorView);
                                    }
                                } else if (exceprionBean.getStatusCode().equals("402")) {
                                    if (adapter != null && errorView != null) {
                                        adapter.setEmptyView(errorView);
                                    }
                                } else if (exceprionBean.getStatusCode().equals("403")) {
                                    if (adapter != null && noPermissionView != null) {
                                        adapter.setEmptyView(noPermissionView);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Parsing failures of the error body are printed and otherwise ignored.
                        e.printStackTrace();
                    }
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

    // 播放铃声
    private void playRingtone() {
        // Uses the device's default notification sound, played once through a Ringtone bound to
        // the activity.
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone rt = RingtoneManager.getRingtone(getActivity(), uri);
        rt.play();
    }


    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The database handle and the EventBus registration are set up here, and onDestroy undoes
        // the registration. An event arriving before this would find dbManager null.
        dbManager = x.getDb(SmartBusApplication.daoConfig);
        EventBus.getDefault().register(this);
        spUtils = new SPUtils(getActivity());
        mNavigationbarTextTitle.setText("消息");
        mNavigationbarImageBack.setVisibility(View.VISIBLE);
        mNavigationbarImageBack.setImageResource(R.mipmap.icon_nav_bulletin);
        mNavigationbarImageSerch.setVisibility(View.VISIBLE);
        mNavigationbarImageSerch.setImageResource(R.mipmap.icon_nav_setting);
        mRecyMessagehome.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts on the current notices list; later refreshes call setNewData with a
        // new list.
        adapter = new MessageHomeAdapter(R.layout.layout_messagehome_item, notices);
        // Inflated against the RecyclerView's parent without attaching, so its layout params fit
        // that parent.
        noPermissionView = getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) mRecyMessagehome.getParent(),
                false);
        TextView textView = (TextView) noPermissionView.findViewById(R.id.text_content);
        textView.setVisibility(View.VISIBLE);
        textView.setText("暂无模块权限");
        errorView = getLayoutInflater().inflate(R.layout.error_view, (ViewGroup) mRecyMessagehome.getParent(), false);
        mRecyMessagehome.setAdapter(adapter);
        // 条目ItemView的点击事件
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on the row's content view act. They clear isNew in memory and in the
                // isNew column, then open MessageActivity with the small type name and both type
                // codes as strings.
                if (view.getId() == R.id.content) {
                    try {
                        notices.get(position).setNew(false);
                        dbManager.update(notices.get(position), "isNew");
                        Intent intent = new Intent(getActivity(), MessageActivity.class);
                        intent.putExtra("MESSAGE_TYPE", notices.get(position).getSmallTypeName());
                        intent.putExtra("MESSAGE_BIG_TYPE", String.valueOf(notices.get(position).getBigType()));
                        intent.putExtra("MESSAGE_SMALL_TYPE", String.valueOf(notices.get(position).getSmallType()));
                        startActivity(intent);
                        // After the tap, if no row is flagged new any more, event 0x1292 is
                        // posted.
                        ScheNotice scheNotice = dbManager.selector(ScheNotice.class).where("isNew", "=", true).orderBy
                                ("sort", true).findFirst();
                        if (scheNotice == null) {
                            EventBus.getDefault().post(new EventMessage("0x1292", null,
                                    null));
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        mNavigationbarImageSerch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), UserMessageSettingActivity.class));
            }
        });
        mNavigationbarImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BulletinListActivity.class);
                startActivity(intent);
            }
        });
        // RecyclerView条目侧滑事件监听
        adapter.setOnClickRightMenu(new ScheNoticeMenuListener() {
            @Override
            public void onClickRightMenuOne(View view, final ScheNotice notice) {
                // The open-flag toggle runs 500 ms later on a Handler of the click's thread. Any
                // non-empty isOpen becomes "2" and an empty or null one becomes "1", and
                // updateNoticeOpen sends the changed notice.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!StringUtils.isEmpty(notice.getIsOpen())) {
                            notice.setIsOpen("2");
                            updateNoticeOpen(notice);
                        } else {
                            notice.setIsOpen("1");
                            updateNoticeOpen(notice);
                        }
                    }
                }, 500);
            }

            @Override
            public void onClickRightMenuTwo(View view, final ScheNotice notice) {
                if (notice != null) {
                    // isTop 0 requests pinning (mode 1); any other value requests unpinning (mode
                    // 2).
                    if (notice.getIsTop() == 0) {
                        updateTopState(new TopPoint(notice.getBigType(), notice.getSmallType()), 1);
                    } else {
                        updateTopState(new TopPoint(notice.getBigType(), notice.getSmallType()), 2);
                    }
                }
            }
        });
        // Tapping the error view retries the full fetch.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadNotices();
            }
        });
    }

    /**
     * 置顶或取消置顶
     */
    private void updateTopState(TopPoint point, int jude) {
        // jude 1 selects the pin path and any other value selects the cancel path. The TopPoint
        // with both type codes goes as the JSON body of a PUT, and a success reloads the whole
        // list from the server. Errors and cancellations have no handling.
        String url;
        if (jude == 1) {
            url = "/dispatch/notices/top";
        } else {
            url = "/dispatch/notices/top/cancel";
        }
        RequestParams params = new RequestParams("https://api.transit.example" + url);
        params.setBodyContent(JSON.toJSONString(point));
        params.setAsJsonContent(true);
        HttpManager.getInstance().put(params, new HttpManager.RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                ResponseBeans beans = JSON.parseObject(result, ResponseBeans.class);
                if (!StringUtils.isEmpty(result)) {
                    // A false result toasts resultDesc and leaves the list unchanged.
                    if (beans.getResult()) {
                        loadNotices();
                    } else {
                        ToastUtils.show(getActivity(), beans.getResultDesc(), Toast.LENGTH_SHORT);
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
     * 操作消息开启关闭
     */
    private void updateNoticeOpen(final ScheNotice notice) {
        // The whole notice is sent as a JSON PUT body. The local isOpen column changes only after
        // the server confirms.
        RequestParams params = new RequestParams("https://api.transit.example/dispatch/rules/single");
        params.setBodyContent(JSON.toJSONString(notice));
        params.setAsJsonContent(true);
        HttpManager.getInstance().put(params, new HttpManager.RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                ResponseBeans beans = JSON.parseObject(result, ResponseBeans.class);
                if (beans.getResult()) {
                    try {
                        // "1" is stored as it is, and "2" is stored as null. The next swipe then
                        // sees an empty value and sends "1" again.
                        if (notice.getIsOpen().equals("1")) {
                            notice.setIsOpen("1");
                            dbManager.update(notice, "isOpen");
                        } else if (notice.getIsOpen().equals("2")) {
                            notice.setIsOpen(null);
                            dbManager.update(notice, "isOpen");
                        }
                        // Redraws from the table via handler code 6025 without another server
                        // fetch.
                        MessageHomeFragment.this.handler.sendEmptyMessage(6025);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.show(getActivity(), beans.getResultDesc(), Toast.LENGTH_SHORT);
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

}
