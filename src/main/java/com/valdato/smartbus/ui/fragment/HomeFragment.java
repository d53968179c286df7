/*
 * Inflates the home layout, binds its views with ButterKnife and links the tab strip to the view
 * pager; tapping the settings image opens UserSettingActivity with a TYPE extra of "1". The
 * Unbinder taken in onCreateView is released in onDestroyView, so the bound fields are valid only
 * between those two calls.
 */
package com.valdato.smartbus.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdato.smartbus.R;
import com.valdato.smartbus.ui.usercenter.UserSettingActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

/**
 * The older home tab: a title, a settings image and tabbed pages.
 */
public class HomeFragment extends Fragment {
    @BindView(R.id.nav_text_title)
    TextView mNavTextTitle;
    @BindView(R.id.image_setting)
    ImageView mImageSetting;
    @BindView(R.id.sliding_tabs)
    TabLayout mSlidingTabs;
    @BindView(R.id.viewpager)
    ViewPager mViewpager;
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        unbinder = ButterKnife.bind(this, view);
        // No adapter is set on mViewpager here, so the tabs mirror whatever adapter the pager gets
        // later; with none, the strip shows no tabs.
        mSlidingTabs.setupWithViewPager(mViewpager);
        return view;
    }

    @OnClick(R.id.image_setting)
    public void onViewClicked() {
        Intent intent = new Intent(getActivity(), UserSettingActivity.class);
        intent.putExtra("TYPE", "1");
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding drops the references to the destroyed view, so the fragment does not keep it
        // alive while it waits without a view.
        unbinder.unbind();
    }
}
