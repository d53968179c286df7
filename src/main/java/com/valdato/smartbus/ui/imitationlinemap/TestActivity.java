/*
 * Shows one bus line as a simulated route map: two half-screen-wide columns of stops with vehicles
 * drawn on them, and two horizontal strips of vehicles taken from the current guide-board state.
 * Data comes from REST calls (line info, stop lists, guide boards, running vehicles, scheduling
 * type) and from a BridgeWebView whose page calls registered handlers when vehicles enter or leave
 * stops or guide boards change. EventBus LocationDetail messages become dispatch PUT commands.
 * initView must run before initData, which uses the web view, adapters and popups it creates.
 * onResume reloads the scheduling type that the menu and vehicle taps branch on.
 */
package com.valdato.smartbus.ui.imitationlinemap;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.umeng.analytics.MobclickAgent;
import com.valdato.smartbus.R;
import com.valdato.smartbus.SmartBusApplication;
import com.valdato.smartbus.base.BaseBusActivity;
import com.valdato.smartbus.callback.BridgeWebViewHandler;
import com.valdato.smartbus.entity.AnalogLineSite;
import com.valdato.smartbus.entity.BasicLineInfo;
import com.valdato.smartbus.entity.CarInfoBean;
import com.valdato.smartbus.entity.DataBusBean;
import com.valdato.smartbus.entity.ExceprionBean;
import com.valdato.smartbus.entity.ImitationLineMapSiteBean;
import com.valdato.smartbus.entity.LocationDetail;
import com.valdato.smartbus.entity.LocationDetailData;
import com.valdato.smartbus.entity.ResponseBeans;
import com.valdato.smartbus.entity.ScheduleType;
import com.valdato.smartbus.entity.SocketEntity;
import com.valdato.smartbus.entity.SocketMessage;
import com.valdato.smartbus.ui.schedule.PlanWorkbenchActivity;
import com.valdato.smartbus.ui.schedule.SchedulingSwitchActivity;
import com.valdato.smartbus.ui.schedule.WorkbenchActivity;
import com.valdato.smartbus.utils.HttpManager;
import com.valdato.smartbus.widget.CarPopup;
import com.valdato.smartbus.widget.HistoryView;
import com.valdato.smartbus.widget.LoadingDialog;
import com.valdato.smartbus.widget.LocationDetailPopup;
import com.valdato.zhcxlibrary.utils.DeviceUtils;
import com.valdato.zhcxlibrary.utils.SPUtils;
import com.valdato.zhcxlibrary.utils.StringUtils;
import com.valdato.zhcxlibrary.utils.ToastUtils;
import com.valdato.zhcxlibrary.widget.popmenu.TMenuItem;
import com.valdato.zhcxlibrary.widget.popmenu.TopMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

/**
 * 线路流程图
 */
public class TestActivity extends BaseBusActivity {

    @BindView(R.id.navigationbar_image_back)
    ImageView mNavigationbarImageBack;

    @BindView(R.id.im_right)
    ImageView mImageRight;

    @BindView(R.id.im_right_start)
    ImageView mImageRightStart;


    /**
     * Shown by initView with the label 操作; tapping it opens the top menu in onViewClicked.
     */
    @BindView(R.id.navigationbar_text_right)
    TextView mNavigationbarTextRight;

    /**
     * loadScheduleType overwrites this text with the line name and the scheduling type name.
     */
    @BindView(R.id.navigationbar_text_title)
    TextView mNavigationbarTextTitle;

    @BindView(R.id.navigationbar_image_serch)
    ImageView mNavigationbarImageSerch;

    /**
     * Horizontal strip driven by deputySiteAdapter and filled from the slave list that getNow
     * returns. It is hidden when the line's drive type code is "2".
     */
    @BindView(R.id.recycler_deputy)
    RecyclerView mRecyclerDeputy;
    /**
     * Horizontal strip driven by mainSiteAdapter and filled from the main list that getNow
     * returns.
     */
    @BindView(R.id.recycler_main)
    RecyclerView mRecyclerMain;

    /**
     * Anchor for lineDetailPopup, which showGuideBoard shows at the bottom centre.
     */
    @BindView(R.id.linear_pop)
    LinearLayout mLinearPop;

    /**
     * Anchor for the multi-vehicle popup that showCarPopup builds for taps on the right column.
     */
    @BindView(R.id.linear_po)
    LinearLayout mLinearPo;
    /**
     * Its width becomes the right column's side width only when the stop list is taller than the
     * screen in loadSites.
     */
    @BindView(R.id.linear_right)
    LinearLayout mLinearRight;
    /**
     * The widths of this layout and of mim_size feed both columns' offsets in loadSites and the x
     * position of the right column's vehicle popup.
     */
    @BindView(R.id.linear_size)
    LinearLayout mlinear_size;
    @BindView(R.id.im_size)
    ImageView mim_size;
    /**
     * Left column. It gets the first stop list with type 0, the up vehicles from getRunningBus and
     * the live updates whose updown is 1.
     */
    @BindView(R.id.history_left)
    HistoryView mHistoryLeft;
    /**
     * Right column. It gets the second stop list with type 1, the down vehicles and the live
     * updates with any other updown value.
     */
    @BindView(R.id.history_right)
    HistoryView mHistoryRight;
    @BindView(R.id.rl_bg)
    RelativeLayout mRlBg;
    @BindView(R.id.tv_red)
    TextView tv_red;

    /**
     * Shared by loadLineInfo, loadSites, getNow, getRunningBus and showGuideBoard. Each of them
     * shows the dialog and closes it when its reply arrives, so when several run together the
     * first reply closes it.
     */
    private LoadingDialog loadingDialog;
    /**
     * Shown only while the main strip has at least one vehicle; lineDep plays the same role for
     * the deputy strip.
     */
    @BindView(R.id.line_main)
    ImageView lineMain;
    @BindView(R.id.line_dep)
    ImageView lineDep;


    /**
     * Initial backing list handed to mainSiteAdapter; getNow then replaces the adapter's data with
     * each response.
     */
    private List<CarInfoBean> upCars = new ArrayList<>();
    private MainSiteAdapter mainSiteAdapter;
    /**
     * Initial backing list for deputySiteAdapter, replaced the same way by getNow.
     */
    private List<CarInfoBean> downCars = new ArrayList<>();
    private DeputySiteAdapter deputySiteAdapter;

    //模拟站点
    private List<List<AnalogLineSite>> siteLists = new ArrayList<>();

    private SPUtils spUtils;
    /**
     * Hosts the bundled H5 page and the JS bridge. initView creates it, initData registers its
     * handlers, and onDestroy destroys it and sets the field to null.
     */
    private BridgeWebView bridgeWebView;
    /**
     * Non-null only while the right column's vehicle popup exists. showCarPopup builds a new popup
     * only when this is null, and the dismiss listener clears it.
     */
    private PopupWindow popupWindow;

    /**
     * initView replaces this with the lineId intent extra, which is null when the caller supplied
     * none. Every request and handler here reads this field.
     */
    private String lineId = "150006";
    /**
     * Given to lineDetailPopup and forwarded as an extra to the activities opened from the menu.
     */
    private String group;
    private String lineName;
    private String title;
    private String deviceId;

    /**
     * Optional observer that is told which vehicle was picked in showCarPopup before that
     * vehicle's guide board is requested.
     */
    private CarClickListener carClickListener;
    private LocationDetailPopup lineDetailPopup;
    /**
     * Starts empty and is given to lineDetailPopup when the popup is built; showGuideBoard later
     * supplies the real guide-board list.
     */
    private List<LocationDetail> locationDetails = new ArrayList<>();
    private CarPopup carPopup;
    /**
     * Starts empty for carPopup; the left column's tap handler replaces the popup content with the
     * cars at the tapped stop.
     */
    private List<CarInfoBean> popupCars = new ArrayList<>();

    /**
     * Only showCarPopup's item click calls the listener set here, so the listener does not fire
     * for picks made in the left column's carPopup.
     */
    public void setOnCallOnClickListener(CarClickListener carClickListener) {
        this.carClickListener = carClickListener;
    }

    /**
     * Callback for a single vehicle chosen from the right column's popup.
     */
    public interface CarClickListener {
        void onClickItemListener(CarInfoBean bean);
    }


    /**
     * Runs on the main thread for each LocationDetail posted to the default EventBus while this
     * activity is registered, from initView to onDestroy. Type code 0 changes the operation
     * status, 3 pushes the vehicle into a stop, 4 resets it and 5 takes it out of a stop; other
     * codes are ignored. The vehicle id is sent as the show field of the status request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessage(LocationDetail locationDetail) {
        if (locationDetail != null) {
            switch (locationDetail.getTypeCode()) {
                case 0:
                    updateOperationStatus(locationDetail.getType(), locationDetail.getDeviceId(), String.valueOf(locationDetail.getLineId())
                            , String.valueOf(locationDetail.getVehicleId()));
                    break;
                case 3:
                    pushInSite(locationDetail.getUuid(), locationDetail.getLineId());
                    break;
                case 4:
                    resetVehicle(locationDetail.getUuid(), locationDetail.getLineId());
                    break;
                case 5:
                    outSite(locationDetail.getUuid(), locationDetail.getLineId());
                    break;
            }
        }
    }


    /**
     * Sends a PUT to the reset endpoint for the given uuid, with a JSON body that holds only the
     * line id: lineId 12 becomes {"lineId":"12"}. Success and failure both just toast the server's
     * description, and the map is not reloaded here.
     */
    private void resetVehicle(int uuid, int lineId) {
        RequestParams requestParams = new RequestParams("http://api.transit.example/dispatch/reset/" + uuid);
        Map<String, String> params = new HashMap<>();
        params.put("lineId", String.valueOf(lineId));
        requestParams.setBodyContent(JSON.toJSONString(params));
        requestParams.setAsJsonContent(true);
        HttpManager.getInstance().put(requestParams, new HttpManager.RequestCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.e(s);
                ResponseBeans responseBeans = JSON.parseObject(s, ResponseBeans.class);
                if (responseBeans != null) {
                    if (responseBeans.getResult()) {
                        ToastUtils.show(getApplicationContext(), responseBeans.getResultDesc(), Toast.LENGTH_SHORT);
                    } else {
                        ToastUtils.show(getApplicationContext(), responseBeans.getResultDesc(), Toast.LENGTH_SHORT);
                    }
                }
            }

            // Network failures end silently, and this request has no loading dialog to close.
            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 车辆进站
     */
    private void pushInSite(int uuid, int lineId) {
        // Same PUT shape as resetVehicle, sent to the in-stop endpoint; the response is only
        // reported as a toast.
        RequestParams requestParams = new RequestParams("http://api.transit.example/dispatch/insite/" + uuid);
        Map<String, String> params = new HashMap<>();
        params.put("lineId", String.valueOf(lineId));
        requestParams.setBodyContent(JSON.toJSONString(params));
        requestParams.setAsJsonContent(true);
        HttpManager.getInstance().put(requestParams, new HttpManager.RequestCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.e(s);
                ResponseBeans responseBeans = JSON.parseObject(s, ResponseBeans.class);
                if (responseBeans != null) {
                    if (responseBeans.getResult()) {
                        ToastUtils.show(getApplicationContext(), responseBeans.getResultDesc(), Toast.LENGTH_SHORT);
                    } else {
                        ToastUtils.show(getApplicationContext(), responseBeans.getResultDesc(), Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 修改车辆运营状态
     */
    private void updateOperationStatus(String operationStatus, String deviceId, String lineId, String show) {
        // Builds a JSON body from the four string values and PUTs it to the operation status
        // endpoint; as with the other commands, the outcome is only shown as a toast.
        RequestParams requestParams = new RequestParams("http://api.transit.example/dispatch/operationStatus");
        Map<String, String> params = new HashMap<>();
        params.put("operationStatus", operationStatus);
        params.put("deviceId", deviceId);
        params.put("lineId", lineId);
        params.put("show", show);
        requestParams.setBodyContent(JSON.toJSONString(params));
        requestParams.setAsJsonContent(true);
        HttpManager.getInstance().put(requestParams, new HttpManager.RequestCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.e(s);
                ResponseBeans responseBeans = JSON.parseObject(s, ResponseBeans.class);
                if (responseBeans != null) {
                    if (responseBeans.getResult()) {
                        ToastUtils.show(getApplicationContext(), responseBeans.getResultDesc(), Toast.LENGTH_SHORT);
                    } else {
                        ToastUtils.show(getApplicationContext(), responseBeans.getResultDesc(), Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 加载二级线路运营状态
     */
    public void getNow(final String lineId) {
        // Fetches the current guide-board state for the line and fills both strips: the main list
        // goes to mainSiteAdapter and lineMain, and the slave list to deputySiteAdapter and
        // lineDep.
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        RequestParams params = new RequestParams("http://api.transit.example/dispatch/guideboards/now");
        params.addBodyParameter("lineId", lineId);

        HttpManager.getInstance().get(params, new HttpManager.RequestCallback<String>() {

            @Override
            public void onSuccess(String s) {
                LogUtils.d(s);
                ResponseBeans responseBeans = JSON.parseObject(s, ResponseBeans.class);
                if (responseBeans != null) {
                    // Only the data field is checked here. The result flag is ignored, so any
                    // reply that carries data is applied.
                    if (!StringUtils.isEmpty(responseBeans.getData())) {
                        ImitationLineMapSiteBean siteBean = JSON.parseObject(responseBeans.getData()
                                , ImitationLineMapSiteBean.class);
                        if (siteBean != null) {
                            if (siteBean.getMain() != null && siteBean.getMain().size() > 0) {
                                mainSiteAdapter.setNewData(siteBean.getMain());
                                lineMain.setVisibility(View.VISIBLE);
                            } else {
                                // A null or empty list is still passed to the adapter so old items
                                // are cleared. The divider is then hidden until a later reload
                                // returns stops again.
                                mainSiteAdapter.setNewData(siteBean.getMain());
                                lineMain.setVisibility(View.GONE);
                            }

                            // The slave list is handled like the main list: it is always handed to
                            // the adapter, and its divider is shown only when the list is
                            // non-empty.
                            if (siteBean.getSlave() != null && siteBean.getSlave().size() > 0) {
                                deputySiteAdapter.setNewData(siteBean.getSlave());
                                lineDep.setVisibility(View.VISIBLE);
                            } else {
                                deputySiteAdapter.setNewData(siteBean.getSlave());
                                lineDep.setVisibility(View.GONE);

                            }
                        }

                    }
                }
                // Reached on every successful HTTP reply, including one with empty or unusable
                // data, so the dialog does not stay up.
                if (loadingDialog != null) {
                    loadingDialog.cancel();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if (loadingDialog != null) {
                    loadingDialog.cancel();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
            }
        });


    }

    /**
     * Loads the vehicles running on the line and hands the up list to the left column and the down
     * list to the right column. Unlike getNow, it requires the result flag to be true before it
     * parses the data.
     */
    public void getRunningBus(final String lineId) {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        RequestParams params = new RequestParams("http://api.transit.example/dispatch/running");
        params.addBodyParameter("lineId", lineId);

        HttpManager.getInstance().get(params, new HttpManager.RequestCallback<String>() {

            @Override
            public void onSuccess(String s) {
                LogUtils.d(s);
                ResponseBeans responseBeans = JSON.parseObject(s, ResponseBeans.class);
                if (responseBeans != null) {
                    if (responseBeans.getResult() && !StringUtils.isEmpty(responseBeans.getData())) {
                        DataBusBean siteBean = JSON.parseObject(responseBeans.getData()
                                , DataBusBean.class);
                        if (siteBean != null) {
                            // Both branches pass the list through unchanged, so a null or empty
                            // direction still reaches its column.
                            if (siteBean.getUp() != null && siteBean.getUp().size() > 0) {
                                mHistoryLeft.setBusSiteRunning(siteBean.getUp());
                            } else {
                                mHistoryLeft.setBusSiteRunning(siteBean.getUp());
                            }

                            if (siteBean.getDown() != null && siteBean.getDown().size() > 0) {
                                mHistoryRight.setBusSiteRunning(siteBean.getDown());
                            } else {
                                mHistoryRight.setBusSiteRunning(siteBean.getDown());
                            }

                        }

                    }
                }
                if (loadingDialog != null) {
                    loadingDialog.cancel();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if (loadingDialog != null) {
                    loadingDialog.cancel();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
            }
        });


    }


    /**
     * The layout holding both columns, both strips and the navigation bar views bound above.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_historyz;
    }

    @Override
    protected int getTitleId() {
        return 0;
    }

    /**
     * Expects initView to have created bridgeWebView, the adapters and the popups. Dictionary data
     * is fetched only while SmartBusApplication.msgTypeList is empty. The four line requests then
     * start together without waiting on each other, and the page's events are wired to handlers.
     */
    @Override
    protected void initData() {
        if (SmartBusApplication.msgTypeList.isEmpty()) {
            HttpManager.getInstance().getAllDictData();
        }
        loadLineInfo(lineId);
        loadSites(lineId);
        getNow(lineId);
        getRunningBus(lineId);
        // Called from the page when a vehicle enters a stop. The payload is a SocketMessage whose
        // content is itself JSON for a CarInfoBean. insite is set to 1, and updown 1 routes the
        // vehicle to the left column while any other value routes it to the right. Any open
        // carPopup is closed, since the cars it lists may have moved.
        bridgeWebView.registerHandler("inSite", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                SocketMessage socketMessage = JSON.parseObject(data, SocketMessage.class);
                if (socketMessage != null) {
                    CarInfoBean carInfoBean = JSON.parseObject(socketMessage.getContent(), CarInfoBean.class);
                    if (carInfoBean != null) {
                        carInfoBean.setInsite(1);
                        if (carInfoBean.getUpdown() == 1) {
                            mHistoryLeft.setBusSiteRefresh(carInfoBean);
                        } else {
                            mHistoryRight.setBusSiteRefresh(carInfoBean);
                        }
                    }
                }
                if (carPopup != null) {
                    carPopup.dismiss();
                }
            }
        });

        // Mirror of inSite: the same parsing and routing, with insite set to 0 when the vehicle
        // leaves a stop.
        bridgeWebView.registerHandler("outSite", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                SocketMessage socketMessage = JSON.parseObject(data, SocketMessage.class);
                if (socketMessage != null) {
                    CarInfoBean carInfoBean = JSON.parseObject(socketMessage.getContent(), CarInfoBean.class);
                    if (carInfoBean != null) {
                        carInfoBean.setInsite(0);
                        if (carInfoBean.getUpdown() == 1) {
                            mHistoryLeft.setBusSiteRefresh(carInfoBean);
                        } else {
                            mHistoryRight.setBusSiteRefresh(carInfoBean);
                        }
                    }
                }
                if (carPopup != null) {
                    carPopup.dismiss();
                }
            }
        });

        // This handler and the four after it respond the same way to guide-board start, end and
        // update events and to violation and business changes. Each reloads both getNow and
        // getRunningBus and closes both popups, so neither keeps showing data from before the
        // change.
        bridgeWebView.registerHandler("startGuideBoard", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtils.d("EVENT_STARTGUIDEBOARD is" + data);
                getNow(lineId);
                getRunningBus(lineId);
                if (lineDetailPopup != null) {
                    lineDetailPopup.dismiss();
                }
                if (carPopup != null) {
                    carPopup.dismiss();
                }
            }
        });
        bridgeWebView.registerHandler("endGuideBoard", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtils.d("EVENT_ENDGUIDEBOARD is" + data);
                getNow(lineId);
                getRunningBus(lineId);
                if (lineDetailPopup != null) {
                    lineDetailPopup.dismiss();
                }
                if (carPopup != null) {
                    carPopup.dismiss();
                }
            }
        });
        bridgeWebView.registerHandler("updateGuideBoard", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtils.d("EVENT_UPDATEGUIDEBOARD is" + data);
                getNow(lineId);
                getRunningBus(lineId);
                if (lineDetailPopup != null) {
                    lineDetailPopup.dismiss();
                }
                if (carPopup != null) {
                    carPopup.dismiss();
                }
            }
        });
        bridgeWebView.registerHandler("violationChange", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtils.d("EVENT_VIOLATIONCHANGE is" + data);
                getNow(lineId);
                getRunningBus(lineId);
                if (lineDetailPopup != null) {
                    lineDetailPopup.dismiss();
                }
                if (carPopup != null) {
                    carPopup.dismiss();
                }
            }
        });
        bridgeWebView.registerHandler("businessChange", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtils.d("EVENT_BUSINESSCHANGE is" + data);
                getNow(lineId);
                getRunningBus(lineId);
                if (lineDetailPopup != null) {
                    lineDetailPopup.dismiss();
                }
                if (carPopup != null) {
                    carPopup.dismiss();
                }
            }
        });

    }

    /**
     * Reads the line context from the intent, then sets up the web view bridge, both strips, tap
     * handling on both columns, the two popups and the menu items. The EventBus registration made
     * here is undone in onDestroy.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        MobclickAgent.onEvent(this, "scheduling_simulation");
        EventBus.getDefault().register(TestActivity.this);
        loadingDialog = new LoadingDialog(this, "");
        // From here on lineId holds the intent value; the SocketEntity and the page below receive
        // it.
        lineId = getIntent().getStringExtra("lineId");
        group = getIntent().getStringExtra("group");
        lineName = getIntent().getStringExtra("lineName");
        title = getIntent().getStringExtra("title");
        deviceId = getIntent().getStringExtra("deviceId");

        mNavigationbarImageBack.setVisibility(View.VISIBLE);

        spUtils = new SPUtils(getApplicationContext());

        mNavigationbarTextRight.setVisibility(View.VISIBLE);
        mNavigationbarTextRight.setText("操作");


        // Built with the application context. The page is told a socket address and the line id
        // through functionInJs, and its reply is only logged.
        bridgeWebView = new BridgeWebView(getApplicationContext());

        //接受js数据
        bridgeWebView.setDefaultHandler(new DefaultHandler());

        bridgeWebView.setWebChromeClient(new WebChromeClient());
        bridgeWebView.setWebViewClient(new BridgeWebViewHandler(bridgeWebView));
        SocketEntity socketEntity = new SocketEntity("http://socket.transit.example/pull_bus", lineId);

        bridgeWebView.callHandler("functionInJs", JSON.toJSONString(socketEntity), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                LogUtils.e(data);
            }
        });

        // 加载H5地址页连接
        bridgeWebView.loadUrl("file:///android_asset/indexandroid.html");

        //向上的车辆信息 横向展示
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Both strips use their own horizontal LinearLayoutManager; a layout manager cannot be
        // shared between two RecyclerViews.
        mRecyclerMain.setLayoutManager(linearLayoutManager);
        mainSiteAdapter = new MainSiteAdapter(R.layout.layout_imitationsitemapmain_item, upCars);
        mRecyclerMain.setAdapter(mainSiteAdapter);


        //向下的车辆信息
        LinearLayoutManager linearLayoutManagerDown = new LinearLayoutManager(this);
        linearLayoutManagerDown.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerDeputy.setLayoutManager(linearLayoutManagerDown);
        deputySiteAdapter = new DeputySiteAdapter(R.layout.layout_imitationsitemapdeputy_item, downCars);
        mRecyclerDeputy.setAdapter(deputySiteAdapter);


        //点击站点弹出的车辆信息
        mHistoryLeft.setOnItemChildClickCallBackListener(new HistoryView.ItemChildClickListener() {
            @Override
            public void onItemChildClick(CarInfoBean carInfoBean, List<CarInfoBean> carInfoBeans, float x, float y) {
                //点击站点弹出车辆信息
                if (carInfoBeans != null && carInfoBeans.size() > 1) {
                    // With two or more cars at the tapped stop, carPopup lists them 48 px above
                    // the tap point, and picking one opens that car's guide board. With a single
                    // car, the guide board opens directly.
                    carPopup.setNewDate(carInfoBeans);
                    carPopup.showAtLocation(mHistoryLeft, Gravity.NO_GRAVITY, (int) x, (int) y - 48);
                    // Set after showAtLocation on each tap. The car used here is the one passed to
                    // onClickItem, not the tapped carInfoBean.
                    carPopup.setOnCallOnClick(new CarPopup.ItemClickListener() {
                        @Override
                        public void onClickItem(CarInfoBean carInfoBean) {
                            if (carPopup != null) {
                                carPopup.dismiss();
                            }
                            // Scheduling type "1" opens the guide board with type 4. Any other
                            // value, including the initial empty string before loadScheduleType
                            // returns, uses type 1.
                            if (schedulingType.equals("1")) {
                                showGuideBoard(carInfoBean.getDeviceId(), String.valueOf(carInfoBean.getLineId()), 4);
                            } else {
                                showGuideBoard(carInfoBean.getDeviceId(), String.valueOf(carInfoBean.getLineId()), 1);
                            }


                        }
                    });
                } else {
                    if (schedulingType.equals("1")) {
                        showGuideBoard(carInfoBean.getDeviceId(), String.valueOf(carInfoBean.getLineId()), 4);
                    } else {
                        showGuideBoard(carInfoBean.getDeviceId(), String.valueOf(carInfoBean.getLineId()), 1);
                    }
                }
            }
        });

        //点击站点弹出的车辆信息
        mHistoryRight.setOnItemChildClickCallBackListener(new HistoryView.ItemChildClickListener() {
            @Override
            public void onItemChildClick(CarInfoBean carInfoBean, List<CarInfoBean> carInfoBeans, float x, float y) {
                //点击站点弹出车辆信息
                if (carInfoBeans != null && carInfoBeans.size() > 1) {
                    // The right column uses showCarPopup instead, anchored at the top right of
                    // mLinearPo, so x2 is measured from the right edge. For example, a 300 px
                    // mlinear_size and a 60 px mim_size give 300 - 30 + 15 = 285. y is raised by
                    // 48 px as on the left.
                    int y2 = (int) y;
                    int x2 = mlinear_size.getWidth() - mim_size.getWidth() / 2 + 15;
                    showCarPopup(mLinearPo, carInfoBeans, x2, y2 - 48);
                } else {
                    if (schedulingType.equals("1")) {
                        showGuideBoard(carInfoBean.getDeviceId(), String.valueOf(carInfoBean.getLineId()), 4);
                    } else {
                        showGuideBoard(carInfoBean.getDeviceId(), String.valueOf(carInfoBean.getLineId()), 1);
                    }
                }
            }
        });


        // A tap on a vehicle in either strip opens its guide board with type 0, whatever the
        // scheduling type.
        mainSiteAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CarInfoBean bean = (CarInfoBean) adapter.getItem(position);
                if (bean != null) {
                    showGuideBoard(bean.getDeviceId(), String.valueOf(bean.getLineId()), 0);
                }
            }
        });

        deputySiteAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CarInfoBean bean = (CarInfoBean) adapter.getItem(position);
                if (bean != null) {
                    showGuideBoard(bean.getDeviceId(), String.valueOf(bean.getLineId()), 0);
                }
            }
        });


        // Guide-board popup at full width, with no dimming and no animation; showGuideBoard fills
        // it and shows it.
        lineDetailPopup = new LocationDetailPopup(this)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .dimBackground(false)                                //设置背景是否变暗
                .needAnimationStyle(false)                             //是否需要动画
                .setAnimationStyle(R.style.TRM_ANIM_STYLE)
                .setNewDate(locationDetails)
                .setGroup(group);

        // Vehicle list popup for the left column; it wraps its content and dims the background.
        carPopup = new CarPopup(this)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .dimBackground(true)                                //设置背景是否变暗
                .needAnimationStyle(false)                             //是否需要动画
                .setAnimationStyle(R.style.TRM_ANIM_STYLE)
                .setNewDate(popupCars);

        // The order of these items matters: onMenuItemClick treats position 0 as the workbench and
        // position 1 as the motor vehicle screen.
        menuItems.add(new TMenuItem(R.mipmap.icon_schedule_work, "工作台", "0"));
        menuItems.add(new TMenuItem(R.mipmap.icon_schedule_vehicle, "机动车", "1"));
        topMenu = new TopMenu(this);
    }



    /**
     * Undoes initView's EventBus registration, closes the shared dialog, and tears down the web
     * view, setting the field to null afterwards.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must mirror the registration in initView, because EventBus keeps registered subscribers
        // and would go on delivering LocationDetail events to this activity.
        EventBus.getDefault().unregister(this);
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
        if (bridgeWebView != null) {
            bridgeWebView.unregisterHandler("startGuideBoard");
            bridgeWebView.unregisterHandler("endGuideBoard");
            bridgeWebView.unregisterHandler("updateGuideBoard");
            bridgeWebView.unregisterHandler("gps");
            if (bridgeWebView != null) {
                bridgeWebView.removeAllViews();
                bridgeWebView.destroy();
                bridgeWebView = null;
            }
        }
    }

    /**
     * Builds a grid of vehicle icons, four per row, inside a PopupWindow and dims the activity
     * window to alpha 0.75 while the popup is open. A call does nothing while a popup from an
     * earlier call still exists, because building is gated on popupWindow being null.
     */
    private void showCarPopup(View parent, List<CarInfoBean> carList, int x, int y) {
        if (popupWindow == null) {
            // 实例化layout文件变成View实例
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View contentView = inflater.inflate(R.layout.layout_item, null);

            LinearLayout linearItem = (LinearLayout) contentView.findViewById(R.id.linear_item);
            linearItem.removeAllViews();

            // The row count is rounded up: 8 cars give 8 / 4 = 2 rows, and 9 cars give 9 / 4 + 1 =
            // 3 rows.
            int rowCount;
            if (carList.size() % 4 == 0) {
                rowCount = carList.size() / 4;
            } else {
                rowCount = carList.size() / 4 + 1;
            }
            for (int i = 0; i < rowCount; i++) {
                LinearLayout linearLayout = new LinearLayout(this);
                linearLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);

                for (int n = 0; n < 4; n++) {
                    // Index into carList for column n of row i. The last row can stop early: with
                    // 9 cars, row 2 holds only index 8.
                    int index = i * 4 + n;
                    if (index < carList.size()) {

                        View view = inflater.inflate(R.layout.layout_imitationsitemapdeputy_item, null);
                        final TextView tvVehiclecode = (TextView) view.findViewById(R.id.tv_vehiclecode);
                        ImageView imCar = (ImageView) view.findViewById(R.id.im_car);

                        // The icon is chosen online or offline first. Within that, it is the
                        // warning icon if the violation type has a name under dispatch_type,
                        // otherwise the non-operation icon if the non-operation type has a name
                        // under business_type, otherwise the plain icon.
                        if (carList.get(index).getOnline() == 1) {
                            if (!StringUtils.isEmpty(SmartBusApplication.getName(carList.get(index).getVolationType(), "dispatch_type"))) {
                                imCar.setImageResource(R.mipmap.icon_imitation_up_online_waring);
                            } else if (!StringUtils.isEmpty(SmartBusApplication.getName(carList.get(index).getNonOperationStatusType(), "business_type"))) {
                                imCar.setImageResource(R.mipmap.icon_imitation_up_online_non);
                            } else {
                                imCar.setImageResource(R.mipmap.icon_imitation_up_online);
                            }
                        } else {
                            if (!StringUtils.isEmpty(SmartBusApplication.getName(carList.get(index).getVolationType(), "dispatch_type"))) {
                                imCar.setImageResource(R.mipmap.icon_imitation_up_offline_waring);
                            } else if (!StringUtils.isEmpty(SmartBusApplication.getName(carList.get(index).getNonOperationStatusType(), "business_type"))) {
                                imCar.setImageResource(R.mipmap.icon_imitation_up_offline_non);
                            } else {
                                imCar.setImageResource(R.mipmap.icon_imitation_up_offline);
                            }
                        }

                        tvVehiclecode.setText(carList.get(index).getVehicleCode());
                        // The car is stored in the text view's tag so the click handler reads the
                        // exact car for this cell.
                        tvVehiclecode.setTag(carList.get(index));
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Notifies carClickListener, restores full window opacity, and
                                // dismisses the popup. It then opens the guide board with type 4
                                // for scheduling type "1" and type 1 otherwise.
                                CarInfoBean carInfoBean = (CarInfoBean) tvVehiclecode.getTag();
                                if (carClickListener != null) {
                                    carClickListener.onClickItemListener(carInfoBean);
                                }
                                WindowManager.LayoutParams windowParams = getWindow()
                                        .getAttributes();
                                windowParams.alpha = 1f;
                                getWindow().setAttributes(windowParams);
                                if (popupWindow != null) {
                                    popupWindow.dismiss();
                                }

                                if (schedulingType.equals("1")) {
                                    showGuideBoard(carInfoBean.getDeviceId(), String.valueOf(carInfoBean.getLineId()), 4);
                                } else {
                                    showGuideBoard(carInfoBean.getDeviceId(), String.valueOf(carInfoBean.getLineId()), 1);
                                }
                            }
                        });
                        linearLayout.addView(view);
                    }
                }

                linearItem.addView(linearLayout);
            }

            // Focusable lets the popup receive key events such as back. An empty ColorDrawable is
            // set as its background alongside this.
            popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);
            ColorDrawable cd = new ColorDrawable();
            popupWindow.setBackgroundDrawable(cd);


            WindowManager.LayoutParams windowParams = getWindow().getAttributes();
            windowParams.alpha = 0.75f;
            getWindow().setAttributes(windowParams);
            popupWindow.showAtLocation(parent, Gravity.TOP | Gravity.RIGHT, x, y);
            // Restores the window alpha and sets popupWindow to null, so the next multi-car tap
            // builds a fresh popup from the current cars.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (popupWindow != null) {
                        WindowManager.LayoutParams windowParams = getWindow()
                                .getAttributes();
                        windowParams.alpha = 1f;
                        getWindow().setAttributes(windowParams);
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                }
            });
        }

    }


    /**
     * Fetches the line's stops as a JSON array whose items are themselves JSON arrays of
     * AnalogLineSite, one per direction, then sizes and fills the columns. Each non-empty list is
     * appended to siteLists, and the columns read entries 0 and 1. Each column is half the screen
     * wide and 80 dp tall per stop, sized to the longer of the first two lists.
     */
    private void loadSites(String lineId) {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        RequestParams params = new RequestParams("http://api.transit.example/basedata/lines/" + lineId + "/sites");
        HttpManager.getInstance().get(params, new HttpManager.RequestCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d(s);
                ResponseBeans responseBeans = JSON.parseObject(s, ResponseBeans.class);
                if (responseBeans != null) {
                    if (!StringUtils.isEmpty(responseBeans.getData())) {
                        //站点转化
                        List<String> strList = JSON.parseArray(responseBeans.getData(), String.class);
                        if (strList != null && strList.size() > 0) {
                            for (int i = 0; i < strList.size(); i++) {
                                List<AnalogLineSite> siteList = JSON.parseArray(strList.get(i), AnalogLineSite.class);
                                if (siteList != null && siteList.size() > 0) {
                                    siteLists.add(siteList);
                                }
                            }
                            if (siteLists != null && siteLists.size() > 0) {

                                if (siteLists.size() >= 2) {
                                    int max;
                                    max = maxValue(siteLists.get(0).size(), siteLists.get(1).size());
                                    // Compares the stop count with the screen height in px divided
                                    // by 80; on a 1920 px screen that is 24, so 30 stops take this
                                    // branch and 20 take the other. Both branches set the same
                                    // size and differ only in which widths the right column gets.
                                    if (max > DeviceUtils.deviceHeight(getApplicationContext()) / 80.0f) {
                                        // Width is deviceWidth / 2 and height is dip2px(max * 80),
                                        // so 20 stops ask for 1600 dp converted to pixels.
                                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DeviceUtils.deviceWidth(getApplicationContext()) / 2
                                                , DeviceUtils.dip2px(getApplicationContext(), max * 80));
                                        mHistoryLeft.setLayoutParams(layoutParams);
                                        mHistoryRight.setLayoutParams(layoutParams);

                                        mHistoryLeft.setSiteNum(siteLists.get(0).size());
                                        mHistoryLeft.setSiteList(siteLists.get(0));
                                        mHistoryLeft.setType(0);
                                        mHistoryRight.setSiteNum(siteLists.get(1).size());
                                        mHistoryRight.setSiteList(siteLists.get(1));
                                        mHistoryRight.setType(1);
                                        mHistoryLeft.setImWidth(mim_size.getWidth());
                                        mHistoryLeft.setLeftRightWidth(mlinear_size.getWidth());
                                        mHistoryRight.setImWidth(mImageRight.getWidth());
                                        mHistoryRight.setLeftRightWidth(mLinearRight.getWidth());

                                    } else {
                                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DeviceUtils.deviceWidth(getApplicationContext()) / 2
                                                , DeviceUtils.dip2px(getApplicationContext(), max * 80));
                                        mHistoryLeft.setLayoutParams(layoutParams);
                                        mHistoryRight.setLayoutParams(layoutParams);

                                        mHistoryLeft.setSiteNum(siteLists.get(0).size());
                                        mHistoryLeft.setSiteList(siteLists.get(0));
                                        mHistoryLeft.setType(0);
                                        mHistoryRight.setSiteNum(siteLists.get(1).size());
                                        mHistoryRight.setSiteList(siteLists.get(1));
                                        mHistoryRight.setType(1);

                                        mHistoryLeft.setImWidth(mim_size.getWidth());
                                        mHistoryLeft.setLeftRightWidth(mlinear_size.getWidth());
                                        mHistoryRight.setImWidth(mim_size.getWidth());
                                        mHistoryRight.setLeftRightWidth(mlinear_size.getWidth());
                                    }
                                } else {
                                    // With a single direction, only the left column is sized and
                                    // filled.
                                    int max;
                                    max = siteLists.get(0).size();
                                    if (max > DeviceUtils.deviceHeight(getApplicationContext()) / 80.0f) {
                                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DeviceUtils.deviceWidth(getApplicationContext()) / 2
                                                , DeviceUtils.dip2px(getApplicationContext(), max * 80));
                                        mHistoryLeft.setLayoutParams(layoutParams);

                                        mHistoryLeft.setSiteNum(siteLists.get(0).size());
                                        mHistoryLeft.setSiteList(siteLists.get(0));
                                        mHistoryLeft.setType(0);
                                        mHistoryLeft.setImWidth(mim_size.getWidth());
                                        mHistoryLeft.setLeftRightWidth(mlinear_size.getWidth());

                                    } else {
                                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DeviceUtils.deviceWidth(getApplicationContext()) / 2
                                                , DeviceUtils.dip2px(getApplicationContext(), max * 80));
                                        mHistoryLeft.setLayoutParams(layoutParams);

                                        mHistoryLeft.setSiteNum(siteLists.get(0).size());
                                        mHistoryLeft.setSiteList(siteLists.get(0));
                                        mHistoryLeft.setType(0);

                                        mHistoryLeft.setImWidth(mim_size.getWidth());
                                        mHistoryLeft.setLeftRightWidth(mlinear_size.getWidth());
                                    }
                                }
                            }
                        }
                    }
                }
                if (loadingDialog != null) {
                    loadingDialog.cancel();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if (loadingDialog != null) {
                    loadingDialog.cancel();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * 比较两个数的大小取大数
     */

    private int maxValue(int a, int b) {
        // Returns a when the two values are equal, so maxValue(12, 12) is 12. loadSites uses it to
        // size both columns to the longer direction.
        int max;
        max = a >= b ? a : b;
        return max;
    }

    /**
     * Same PUT shape as resetVehicle, sent to the out-of-stop endpoint. On success it also reloads
     * getNow so the strips show the vehicle leaving; the reload uses the int parameter converted
     * back to a string.
     */
    private void outSite(int uuid, int lineId) {
        RequestParams requestParams = new RequestParams("http://api.transit.example/dispatch/outsite/" + uuid);
        Map<String, String> params = new HashMap<>();
        params.put("lineId", String.valueOf(lineId));
        requestParams.setBodyContent(JSON.toJSONString(params));
        requestParams.setAsJsonContent(true);
        HttpManager.getInstance().put(requestParams, new HttpManager.RequestCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.e(s);
                ResponseBeans responseBeans = JSON.parseObject(s, ResponseBeans.class);
                if (responseBeans != null) {
                    if (responseBeans.getResult()) {
                        ToastUtils.show(getApplicationContext(), responseBeans.getResultDesc(), Toast.LENGTH_SHORT);
                        getNow(String.valueOf(lineId));
                    } else {
                        ToastUtils.show(getApplicationContext(), responseBeans.getResultDesc(), Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Loads the guide board for one device on a line. If the board has at least one entry,
     * lineDetailPopup is shown with the given type and the board's gId. No cookies are sent. A
     * false result shows the server's description in the centre of the screen; a loaded but empty
     * board shows nothing.
     */
    private void showGuideBoard(String deviceId, String lineId, final int type) {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        RequestParams requestParams = new RequestParams("http://api.transit.example/dispatch/guideboards/" + deviceId);
        requestParams.addBodyParameter("lineId", lineId);
        requestParams.setUseCookie(false);
        HttpManager.getInstance().get(requestParams, new HttpManager.RequestCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d(s);
                ResponseBeans responseBeans = JSON.parseObject(s, ResponseBeans.class);
                if (responseBeans != null) {
                    if (responseBeans.getResult()) {
                        // gList is the list the popup displays, and gId is passed along when the
                        // popup is shown.
                        LocationDetailData locationDetailData = JSON.parseObject(responseBeans.getData(), LocationDetailData.class);
                        if (locationDetailData != null && locationDetailData.getgList() != null
                                && locationDetailData.getgList().size() > 0) {
                            if (lineDetailPopup != null) {
                                lineDetailPopup.setType(type);
                                lineDetailPopup.setNewDate(locationDetailData.getgList());
                                lineDetailPopup.showAtLocation(mLinearPop, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0, locationDetailData.getgId());
                            }
                        }
                    } else {
                        ToastUtils.showCenter(getApplicationContext(), responseBeans.getResultDesc());
                    }
                }
                if (loadingDialog != null) {
                    loadingDialog.cancel();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Only HTTP errors are examined here. The error body is parsed as an
                // ExceprionBean, and status 500 shows a generic message. Parse failures are caught
                // and printed, and the dialog is closed in every case.
                if (throwable instanceof HttpException) {
                    try {
                        HttpException httpEx = (HttpException) throwable;
                        LogUtils.e(httpEx.getResult());
                        if (!StringUtils.isEmpty(httpEx.getResult())) {
                            ExceprionBean exceprionBean = JSON.parseObject(httpEx.getResult(), ExceprionBean.class);
                            if (exceprionBean != null && exceprionBean.getStatus() == 500) {
                                ToastUtils.showCenter(getApplicationContext(), "数据异常，请联系管理员");
                            }
                        }
                    } catch (Exception x) {
                        x.printStackTrace();
                    }
                }

                if (loadingDialog != null) {
                    loadingDialog.cancel();
                }

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 加载调度类型
     */
    private void loadScheduleType(String lineId) {

        // Asks for one page of size one for the line. If several entries still come back, the loop
        // keeps schedulingType and the title from the last one, and the title becomes
        // lineName(scheduleTypeName). A false result shows the server's description, and network
        // errors leave schedulingType unchanged.
        RequestParams requestParams = new RequestParams("http://api.transit.example/dispatch/lines");
        requestParams.addBodyParameter("lineId", lineId);
        requestParams.addBodyParameter("pageSize", "1");
        requestParams.addBodyParameter("pageNo", "1");
        HttpManager.getInstance().get(requestParams, new HttpManager.RequestCallback<String>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onSuccess(String s) {
                LogUtils.e(s);
                ResponseBeans responseBeans = JSON.parseObject(s, ResponseBeans.class);
                if (responseBeans != null) {
                    if (responseBeans.getResult()) {
                        List<ScheduleType> scheduleTypes = JSON.parseArray(responseBeans.getData(), ScheduleType.class);
                        if (scheduleTypes != null && scheduleTypes.size() > 0) {
                            for (ScheduleType scheduleType : scheduleTypes) {
                                schedulingType = scheduleType.getScheduleType();
                                mNavigationbarTextTitle.setText(scheduleType.getLineName() + "(" + scheduleType.getScheduleTypeName() + ")");
                            }

                        }
                    } else {
                        ToastUtils.show(TestActivity.this, responseBeans.getResultDesc(), Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Back closes the activity. The right label configures topMenu and opens it at half the screen
     * width, shifted a quarter of the label's width to the right and 4 px up. The item listener is
     * set again each time the menu opens.
     */
    @OnClick({R.id.navigationbar_image_back, R.id.navigationbar_text_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.navigationbar_image_back:
                finish();
                break;
            case R.id.navigationbar_text_right:
                topMenu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setWidth(DeviceUtils.deviceWidth(this) / 2)
                        .showIcon(true)                                 //显示菜单图标
                        .dimBackground(false)                           //背景是否变暗
                        .needAnimationStyle(false)                      //是否显示动画
                        .setAnimationStyle(R.style.TRM_ANIM_STYLE)
                        .setNewDate(menuItems);
                topMenu.showAsDropDown(mNavigationbarTextRight, mNavigationbarTextRight.getWidth() / 4, -4);
                topMenu.setOnMenuItemClickListener(new TopMenu.OnMenuItemClickListener() {
                    @Override
                    public void onMenuItemClick(int position) {
                        // Until loadScheduleType has stored a non-empty scheduling type, both menu
                        // items only show a failure toast.
                        if (!StringUtils.isEmpty(schedulingType)) {
                            switch (position) {
                                case 0:
                                    // The workbench opened depends on the scheduling type: "2"
                                    // opens SchedulingSwitchActivity, "1" opens
                                    // PlanWorkbenchActivity, and any other value opens
                                    // WorkbenchActivity, each with the same five extras.
                                    if (schedulingType.equals("2")) {
                                        Intent switchIntent = new Intent(getApplicationContext(), SchedulingSwitchActivity.class);
                                        switchIntent.putExtra("lineId", lineId);
                                        switchIntent.putExtra("group", group);
                                        switchIntent.putExtra("lineName", lineName);
                                        switchIntent.putExtra("schedulingType", schedulingType);
                                        switchIntent.putExtra("driveTypeCode", driveTypeCode);
                                        startActivity(switchIntent);
                                    } else if (schedulingType.equals("1")) {
                                        Intent planIntent = new Intent(getApplicationContext(), PlanWorkbenchActivity.class);
                                        planIntent.putExtra("lineId", lineId);
                                        planIntent.putExtra("group", group);
                                        planIntent.putExtra("lineName", lineName);
                                        planIntent.putExtra("schedulingType", schedulingType);
                                        planIntent.putExtra("driveTypeCode", driveTypeCode);
                                        startActivity(planIntent);
                                    } else {
                                        Intent intent = new Intent(getApplicationContext(), WorkbenchActivity.class);
                                        intent.putExtra("lineId", lineId);
                                        intent.putExtra("group", group);
                                        intent.putExtra("lineName", lineName);
                                        intent.putExtra("schedulingType", schedulingType);
                                        intent.putExtra("driveTypeCode", driveTypeCode);
                                        startActivity(intent);
                                    }
                                    break;
                                case 1:
                                    // The motor vehicle screen gets only the line id, group and
                                    // line name.
                                    Intent intent = new Intent(getApplicationContext(), MotorvehicleActivity.class);
                                    intent.putExtra("lineId", lineId);
                                    intent.putExtra("group", group);
                                    intent.putExtra("lineName", lineName);
                                    startActivity(intent);
                                    break;
                            }
                        } else {
                            ToastUtils.show(getApplicationContext(), "获取线路调度信息失败", Toast.LENGTH_SHORT);
                        }

                    }
                });
                break;
        }
    }

    /**
     * Empty until loadScheduleType succeeds. Vehicle taps read it to choose the guide-board type,
     * and the menu reads it to choose the workbench.
     */
    private String schedulingType = "";
    /**
     * Set by loadLineInfo and forwarded to the workbench screens.
     */
    private String driveTypeCode = "";

    /**
     * initView adds two entries, in the order that onMenuItemClick's positions expect.
     */
    private List<TMenuItem> menuItems = new ArrayList<>();
    private TopMenu topMenu = null;

    /**
     * Loads the line's basic info and stores its drive type code. Code "2" hides the right-side
     * images, the deputy strip and the right column. The column is made INVISIBLE rather than
     * GONE, so it keeps its layout space.
     */
    private void loadLineInfo(String lineId) {
        if (loadingDialog != null) {
            loadingDialog.show();
        }

        RequestParams requestParams = new RequestParams("http://api.transit.example/basedata/lines/" + lineId);
        HttpManager.getInstance().get(requestParams, new HttpManager.RequestCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.e(s);
                ResponseBeans responseBeans = JSON.parseObject(s, ResponseBeans.class);
                if (responseBeans != null) {
                    if (responseBeans.getResult() && !StringUtils.isEmpty(responseBeans.getData())) {
                        BasicLineInfo basicLineInfo = JSON.parseObject(responseBeans.getData(), BasicLineInfo.class);
                        if (basicLineInfo != null) {
                            driveTypeCode = basicLineInfo.getDriveTypeCode();
                            if (basicLineInfo.getDriveTypeCode().equals("2")) {
                                mImageRight.setVisibility(View.GONE);
                                mImageRightStart.setVisibility(View.GONE);
                                mRecyclerDeputy.setVisibility(View.GONE);
                                mHistoryRight.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }
                if (loadingDialog != null) {
                    loadingDialog.cancel();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if (loadingDialog != null) {
                    loadingDialog.cancel();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so the menu and tap handlers see the current
        // scheduling type.
        loadScheduleType(lineId);
    }
}
