/*
 * Shows one bus line as a schematic: two site columns drawn by custom views, horizontal cards for
 * main and slave vehicles, and a bottom popup with guide board details for a tapped vehicle.
 * initView reads the Intent extras and builds both adapters and both popups. initData then starts
 * the site, current-vehicle and running-vehicle requests, plus a guide board request when a
 * deviceId extra was given. Each callback parses a ResponseBeans envelope whose data field is
 * itself a JSON string, then parses that string a second time into the payload type. Results reach
 * the screen only through the shared adapters, siteLists and detailPopup.
 */
package com.valdato.smartbus.ui.imitationlinemap;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.valdato.smartbus.R;
import com.valdato.smartbus.base.BaseBusActivity;
import com.valdato.smartbus.callback.BridgeWebViewHandler;
import com.valdato.smartbus.entity.AnalogLineSite;
import com.valdato.smartbus.entity.CarInfoBean;
import com.valdato.smartbus.entity.DataBusBean;
import com.valdato.smartbus.entity.ExceprionBean;
import com.valdato.smartbus.entity.ImitationLineMapSiteBean;
import com.valdato.smartbus.entity.LocationDetail;
import com.valdato.smartbus.entity.LocationDetailData;
import com.valdato.smartbus.entity.ResponseBeans;
import com.valdato.smartbus.utils.HttpManager;
import com.valdato.smartbus.widget.CarPopup;
import com.valdato.smartbus.widget.ImitationSiteView;
import com.valdato.smartbus.widget.ImitationSiteViewGroup;
import com.valdato.smartbus.widget.LocationPopup;
import com.valdato.zhcxlibrary.utils.DeviceUtils;
import com.valdato.zhcxlibrary.utils.SPUtils;
import com.valdato.zhcxlibrary.utils.StringUtils;
import com.valdato.zhcxlibrary.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

public class ImitationSiteMapActivity extends BaseBusActivity {

    @BindView(R.id.history_left)
    ImitationSiteViewGroup mHistoryLeft;
    @BindView(R.id.history_right)
    ImitationSiteView mHistoryRight;
    @BindView(R.id.tv_red)
    TextView tv_red;
    @BindView(R.id.recycler_main)
    RecyclerView mRecyclerMain;
    @BindView(R.id.recycler_deputy)
    RecyclerView mRecyclerDeputy;
    @BindView(R.id.linear_size)
    LinearLayout mlinear_size;
    @BindView(R.id.im_size)
    ImageView mim_size;
    @BindView(R.id.linear_right)
    LinearLayout mLinearRight;
    @BindView(R.id.im_right)
    ImageView mImageRight;
    @BindView(R.id.linear_pop)
    LinearLayout mLinearPop;
    @BindView(R.id.navigationbar_text_title)
    TextView mNavigationbarTextTitle;
    @BindView(R.id.navigationbar_image_back)
    ImageView mNavigationbarImageBack;
    @BindView(R.id.rl_bg)
    RelativeLayout mRlBg;
    @BindView(R.id.navigationbar_image_serch)
    ImageView mNavigationbarImageSerch;
    @BindView(R.id.linear_recy)
    LinearLayout mLinearRecy;
    @BindView(R.id.relat_start)
    RelativeLayout mRelativeStart;

    /**
     * These are the initial backing lists of the two adapters. getNow later hands the adapters new
     * lists through setNewData rather than filling these.
     */
    private List<CarInfoBean>mainCars = new ArrayList<>();
    private List<CarInfoBean>deputyCars = new ArrayList<>();
    private DeputySiteAdapter deputyAdapter;
    private MainSiteAdapter mainAdapter;
    /**
     * Holds one inner list per line direction, in response order. Only entries 0 and 1 are drawn,
     * on the left and right. loadSites appends to this list without clearing it.
     */
    private List<List<AnalogLineSite>>siteLists = new ArrayList<>();
    private BridgeWebView webView;
    private SPUtils spUtils;
    /**
     * detailPopup starts on locationDetails and receives a fresh list from each successful
     * loadGuideBoard.
     */
    private LocationPopup detailPopup;
    private CarPopup carPopup;
    private List<LocationDetail>locationDetails = new ArrayList<>();
    private List<CarInfoBean>popupCars = new ArrayList<>();
    /**
     * Overwritten in initView by the lineId extra, which becomes null when the Intent carries
     * none.
     */
    private String lineId = "150006";
    private String lineName,deviceId,title,group;

    /**
     * Fetches the vehicles currently on the line and pushes the main and slave lists into their
     * adapters. A null or empty list leaves that adapter's current cards in place, and request
     * failures are ignored.
     */
    public void getNow(String lineId) {
        RequestParams params = new RequestParams("http://apis.transit.example/dispatch/guideboards/now");
        params.addBodyParameter("lineId",lineId);
        HttpManager.getInstance().get(params, new HttpManager.RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d(result);
                ResponseBeans responseBeans = JSON.parseObject(result, ResponseBeans.class);
                if (responseBeans!=null){
                    if (!StringUtils.isEmpty(responseBeans.getData())) {
                        ImitationLineMapSiteBean resultData = JSON.parseObject(responseBeans.getData(), ImitationLineMapSiteBean.class);

                        if (resultData != null) {
                            if (resultData.getMain()!=null&&resultData.getMain().size()>0){
                                mainAdapter.setNewData(resultData.getMain());
                            }

                            if (resultData.getSlave()!=null&&resultData.getSlave().size()>0){
                                deputyAdapter.setNewData(resultData.getSlave());
                            }


                        }
                    }
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Requests the line's running vehicles and parses them into up and down lists, but only when
     * the envelope's result flag is true.
     */
    public void getRunningBus(String lineId) {
        RequestParams params = new RequestParams("http://apis.transit.example/dispatch/running");
        params.addBodyParameter("lineId",lineId);
        HttpManager.getInstance().get(params, new HttpManager.RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d(result);
                ResponseBeans responseBeans = JSON.parseObject(result, ResponseBeans.class);
                if (responseBeans!=null&&responseBeans.getResult()){
                    if (!StringUtils.isEmpty(responseBeans.getData())) {
                        DataBusBean resultData = JSON.parseObject(responseBeans.getData(), DataBusBean.class);

                        if (resultData != null) {
                            if (resultData.getUp() != null) {
                                resultData.getUp().size();
                            }


                            if (resultData.getDown() != null) {
                                resultData.getDown().size();
                            }
                        }
                    }
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_imitationsitemap;
    }

    @Override
    protected int getStatusBarMode() {
        return 0;
    }

    /**
     * Must run before any initData response arrives, because getNow dereferences mainAdapter and
     * deputyAdapter, and loadGuideBoard uses detailPopup.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        lineId = getIntent().getStringExtra("lineId");
        group = getIntent().getStringExtra("group");
        lineName = getIntent().getStringExtra("lineName");
        title = getIntent().getStringExtra("title");
        deviceId = getIntent().getStringExtra("deviceId");
        mNavigationbarTextTitle.setText(title);
        mNavigationbarImageBack.setVisibility(View.VISIBLE);
        spUtils = new SPUtils(getApplicationContext());
        webView = new BridgeWebView(getApplicationContext());
        webView.setDefaultHandler(new DefaultHandler());
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new BridgeWebViewHandler(webView));

        // Both lists scroll horizontally. Each gets its own LinearLayoutManager, since a layout
        // manager can be attached to only one RecyclerView.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerMain.setLayoutManager(manager);
        mainAdapter = new MainSiteAdapter(R.layout.layout_imitationsitemapmain_item, mainCars);
        mRecyclerMain.setAdapter(mainAdapter);

        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        manager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerDeputy.setLayoutManager(manager1);
        deputyAdapter = new DeputySiteAdapter(R.layout.layout_imitationsitemapdeputy_item, deputyCars);
        mRecyclerDeputy.setAdapter(deputyAdapter);
        // Fires for the linear_item child that each adapter registers. The tapped card's deviceId,
        // and its lineId converted to text with String.valueOf, select the guide board to show.
        mainAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CarInfoBean carInfoBean = (CarInfoBean) adapter.getItem(position);
                loadGuideBoard(carInfoBean.getDeviceId(),String.valueOf(carInfoBean.getLineId()));
            }
        });
        // Slave cards open the same guide board popup as main cards.
        deputyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CarInfoBean carInfoBean = (CarInfoBean) adapter.getItem(position);
                loadGuideBoard(carInfoBean.getDeviceId(),String.valueOf(carInfoBean.getLineId()));
            }
        });

        // A full-width popup without background dimming, shown later by loadGuideBoard; group
        // comes from the Intent extra.
        detailPopup = new LocationPopup(this).
                setHeight(ViewGroup.LayoutParams.WRAP_CONTENT).
                setWidth(ViewGroup.LayoutParams.MATCH_PARENT).
                dimBackground(false).
                needAnimationStyle(false).
                setAnimationStyle(R.style.TRM_ANIM_STYLE).
                setNewDate(locationDetails).
                setGroup(group);

        // The car popup is sized to its content and dims the background behind it.
        carPopup = new CarPopup(this).setHeight(ViewGroup.LayoutParams.WRAP_CONTENT).
                setWidth(ViewGroup.LayoutParams.WRAP_CONTENT).
                dimBackground(true).
                needAnimationStyle(false).
                setAnimationStyle(R.style.TRM_ANIM_STYLE).
                setNewDate(popupCars);
    }

    @OnClick(R.id.navigationbar_image_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * The requests are started in this order but are not guaranteed to arrive in it. Each callback
     * acts on its own, so the screen fills in whatever order the responses return. A preset
     * deviceId makes the guide board popup open without any tap.
     */
    @Override
    protected void initData() {
        loadSites(lineId);
        getNow(lineId);
        getRunningBus(lineId);
        if (!StringUtils.isEmpty(deviceId)){
            loadGuideBoard(deviceId,lineId);
        }

    }


    /**
     * Loads the line's sites. The data field is a JSON array of strings, and each string is itself
     * a JSON array of AnalogLineSite for one direction.
     */
    private void loadSites(String lineId) {
        RequestParams params = new RequestParams("http://api.transit.example/basedata/lines/"+lineId+"/sites");

        HttpManager.getInstance().get(params, new HttpManager.RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d(result);
                ResponseBeans responseBeans = JSON.parseObject(result, ResponseBeans.class);
                if (responseBeans!=null){
                    if (!StringUtils.isEmpty(responseBeans.getData())) {
                        List<String> resultData = JSON.parseArray(responseBeans.getData(), String.class);

                        if (resultData != null && resultData.size() > 0) {
                            for (int i = 0; i < resultData.size(); i++) {
                                // Null or empty directions are skipped, so indices 0 and 1 below
                                // refer to the first two non-empty directions.
                                List<AnalogLineSite> analogLineSites = JSON.parseArray(resultData.get(i), AnalogLineSite.class);
                                if (analogLineSites != null && analogLineSites.size() > 0) {
                                    siteLists.add(analogLineSites);
                                }
                            }
                            // At least two directions are needed; with fewer, neither column is
                            // configured.
                            if (siteLists != null && siteLists.size() > 0 && siteLists.size() >= 2) {
                                // Both columns share one height, sized for the longer of the two
                                // directions.
                                int maxSize = maxValue((siteLists.get(0)).size(), ((siteLists.get(1)).size()));

                                // Free height is the screen height minus mRlBg and minus twice the
                                // sum of mLinearRecy and mRelativeStart. These heights are read
                                // when the response arrives and are 0 for any view not yet laid
                                // out. Dividing by 80 gives how many sites fit. Example: 1920 −
                                // 150 − 2×(200+100) = 1170 and 1170/80 = 14, so 20 sites take this
                                // branch with height dip2px(1600), while 12 sites use the 1170
                                // free pixels.
                                if (maxSize > (DeviceUtils.deviceHeight(getApplicationContext()) - mRlBg.getHeight() - (mLinearRecy.getHeight() + mRelativeStart.getHeight()) * 2) / 80) {
                                    // Each column takes half the screen width, and both views
                                    // share this one LayoutParams instance.
                                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                            DeviceUtils.deviceWidth(getApplicationContext()) / 2, DeviceUtils.dip2px(getApplicationContext(), maxSize * 80));
                                    mHistoryLeft.setLayoutParams(layoutParams);
                                    mHistoryRight.setLayoutParams(layoutParams);
                                    // The left group gets direction 0 as type 1. Its top width and
                                    // spacing copy the measured widths of mim_size and
                                    // mlinear_size.
                                    mHistoryLeft.setSiteViewTopWidth(mim_size.getWidth()).setSiteViewSpacing(mlinear_size.getWidth()).setSiteViewList(siteLists.get(0)).setSiteViewType(1);
                                    // The right view gets the same two widths and direction 1 as
                                    // type 2.
                                    mHistoryRight.setTopViewWidth(mim_size.getWidth());

                                    mHistoryRight.setLeftOrRightSpacing(mlinear_size.getWidth());
                                    mHistoryRight.setLineSiteList(siteLists.get(1));
                                    mHistoryRight.setType(2);
                                } else {
                                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                            DeviceUtils.deviceWidth(getApplicationContext()) / 2,
                                            DeviceUtils.deviceHeight(getApplicationContext()) - mRlBg.getHeight() - (mLinearRecy.getHeight() + mRelativeStart.getHeight()) * 2);
                                    mHistoryLeft.setLayoutParams(layoutParams);
                                    mHistoryRight.setLayoutParams(layoutParams);
                                    mHistoryLeft.setSiteViewTopWidth(mim_size.getWidth()).setSiteViewSpacing(mlinear_size.getWidth()).setSiteViewList(siteLists.get(0)).setSiteViewType(1);
                                    mHistoryRight.setTopViewWidth(mim_size.getWidth());
                                    mHistoryRight.setLeftOrRightSpacing(mlinear_size.getWidth());
                                    mHistoryRight.setLineSiteList(siteLists.get(1));
                                    mHistoryRight.setType(2);
                                }
                            }
                        }


                    }
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Fetches one vehicle's guide board and shows it in detailPopup. The request puts deviceId in
     * the path, sends lineId as a parameter and sends no cookies.
     */
    private void loadGuideBoard(String deviceId,String lineId){
        RequestParams params = new RequestParams("http://apis.transit.example/dispatch/guideboards/" + deviceId);
        params.addBodyParameter("lineId",lineId);
        params.setUseCookie(false);
        HttpManager.getInstance().get(params, new HttpManager.RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d(result);
                ResponseBeans responseBeans = JSON.parseObject(result, ResponseBeans.class);
                if (responseBeans!=null){
                    // A false result flag shows the server's resultDesc as a centred toast instead
                    // of the popup.
                    if (responseBeans.getResult()){
                        LocationDetailData resultData = JSON.parseObject(responseBeans.getData(), LocationDetailData.class);
                        if (resultData!=null){
                            // An empty gList shows nothing. Otherwise the popup's list is
                            // replaced, and the popup opens at the bottom centre over mLinearPop,
                            // also receiving gId.
                            if (resultData.getgList()!=null&&resultData.getgList().size()>0){
                                if (detailPopup != null) {
                                    detailPopup.setNewDate(resultData.getgList());
                                    detailPopup.showAtLocation(mLinearPop, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0,resultData.getgId());
                                }
                            }

                        }
                    }else {
                        ToastUtils.showCenter(getApplicationContext(),responseBeans.getResultDesc());

                    }

                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only HTTP errors with a non-empty body are examined. The body is parsed as
                // ExceprionBean, and a toast appears only for status 500; every other error stays
                // silent.
                if (ex instanceof HttpException) { // 网络错误
                    try {
                        HttpException httpEx = (HttpException) ex;
                        LogUtils.e(httpEx.getResult());
                        if (!StringUtils.isEmpty( httpEx.getResult())){
                            ExceprionBean exceprionBean = JSON.parseObject(httpEx.getResult(),ExceprionBean.class);
                            if (exceprionBean!=null){
                                if (exceprionBean.getStatus()==500){
                                    ToastUtils.showCenter(getApplicationContext(),"数据异常，请联系管理员");
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any failure while reading or parsing the error body is printed and
                        // swallowed, so onError itself does not throw.
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 获取两个数的最大值
     */
    private int maxValue(int a,int b){
        if (a>=b){
            return a;
        }else{
            return b;
        }
    }

}
