/*
 * Shows an "about" screen. initView makes the back button visible, sets the title, writes the
 * version name obtained from DeviceUtils, and puts the application label from the PackageManager
 * into tvAppname. Tapping the back button finishes the activity. The view fields are filled by the
 * ButterKnife bindings declared on them.
 */
package com.valdato.smartbus.ui.login;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valdato.smartbus.R;
import com.valdato.smartbus.base.BaseBusActivity;
import com.valdato.zhcxlibrary.utils.DeviceUtils;

public class AboutActivity extends BaseBusActivity {

    @BindView(R.id.navigationbar_image_back)
    ImageView mNavigationbarImageBack;
    @BindView(R.id.navigationbar_text_title)
    TextView mNavigationbarTextTitle;
    @BindView(R.id.tv_version)
    TextView mTvVersion;
    private ApplicationInfo applicationInfo = null;
    private PackageManager packageManager = null;
    @BindView(R.id.navigationbar_image_serch)
    ImageView navigationbarImageSerch;
    @BindView(R.id.tv_appname)
    TextView tvAppname;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected int getStatusBarMode() {
        return 5;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mNavigationbarImageBack.setVisibility(View.VISIBLE);
        mNavigationbarTextTitle.setText("关于我们");
        // The version text is "版本:v" followed by the version name, e.g. a version name of 1.2.0
        // shows "版本:v1.2.0".
        mTvVersion.setText("版本:v" + DeviceUtils.getVersionName(AboutActivity.this.getApplicationContext()));

        try {
            packageManager = AboutActivity.this.getApplicationContext().getPackageManager();
            // Looks up this app's own ApplicationInfo with no extra flags (0); getApplicationLabel
            // below needs it.
            applicationInfo = packageManager.getApplicationInfo(AboutActivity.this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        // getApplicationLabel returns a CharSequence, which is cast to String here.
        String applicationName = (String) packageManager.getApplicationLabel(applicationInfo);

        tvAppname.setText(applicationName);
    }

    /**
     * Bound to the back button only; closing the activity returns to the previous screen.
     */
    @OnClick({R.id.navigationbar_image_back})
    public void onClick() {
        finish();
    }
}
