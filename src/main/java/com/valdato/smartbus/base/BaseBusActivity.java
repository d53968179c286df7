package com.valdato.smartbus.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.valdato.smartbus.utils.HttpManager;
import com.valdato.zhcxlibrary.utils.AppManager;
import com.valdato.zhcxlibrary.utils.statusbar.StatusBarUtil;

import butterknife.ButterKnife;

/**
 * The screens' template: shows getLayoutId(), binds ButterKnife views, colours the status bar when
 * getStatusBarMode() names a colour resource, sets the title when getTitleId() names a string,
 * then runs initView, initData and initEvents in that order.
 */
public abstract class BaseBusActivity extends AppCompatActivity {
    protected Context context;
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = mContext = this;
        AppManager.getAppManager().addActivity(this);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        if ((getStatusBarMode() >>> 24) != 0) {
            StatusBarUtil.setColor(this, ContextCompat.getColor(this, getStatusBarMode()), 0);
        }
        if (getTitleId() != 0) {
            setTitle(getTitleId());
        }
        initView(savedInstanceState);
        initData();
        initEvents();
    }

    @Override
    protected void onDestroy() {
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    /** 0 (or a small mode number) keeps the theme's status bar; a colour resource colours it. */
    protected int getStatusBarMode() {
        return 0;
    }

    protected int getTitleId() {
        return 0;
    }

    protected void initView(Bundle savedInstanceState) {
    }

    protected void initData() {
    }

    protected void initEvents() {
    }

    public void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /** Lets HttpManager report a failed request (token refresh, forced login, 403 message). */
    public void dealWithException(Throwable ex) {
        HttpManager.getInstance().dealWithException(ex);
    }
}
