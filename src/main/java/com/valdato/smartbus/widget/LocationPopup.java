/*
 * Shows location details as swipeable pages in a popup window with a page indicator. Chained
 * setters store size, animation, dimming, data and group. The first show call builds the
 * PopupWindow from the values set at that moment, so later size or animation changes do not reach
 * it. showAtLocation pushes the current data and group into the adapter on every show and jumps to
 * a 1-based page, while showAsDropDown relies on what buildPopup loaded. With dimming on, the
 * activity window fades to 0.75 alpha over 240 ms when shown and back to full over 300 ms when
 * dismissed.
 */
package com.valdato.smartbus.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.valdato.smartbus.R;
import com.valdato.smartbus.entity.LocationDetail;
import com.valdato.smartbus.ui.locationmonitoring.LocationDetailAdapter;
import com.valdato.zhcxlibrary.widget.indicatorview.PageIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class LocationPopup {

    private Activity activity;
    private PopupWindow popupWindow;
    private View contentView;
    private ViewPager viewPager;
    private PageIndicatorView pageIndicator;
    private LocationDetailAdapter adapter;

    private static final int DEFAULT_HEIGHT = 480;
    private static final int DEFAULT_ANIM_STYLE = R.style.TRM_ANIM_STYLE;
    private int height = DEFAULT_HEIGHT;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int animationStyle;
    private boolean needAnimation = true;
    private boolean dimBackground = true;
    /**
     * Window alpha held while the popup is shown; 1.0 is fully opaque.
     */
    private float dimAlpha = 0.75f;
    private List<LocationDetail> data = new ArrayList<>();
    private String group;

    public LocationPopup(Activity activity) {
        this.activity = activity;
        initViews();
    }

    /** 初始化界面 */
    private void initViews() {
        contentView = LayoutInflater.from(activity).inflate(R.layout.layout_location_pop, null);
        viewPager = (ViewPager) contentView.findViewById(R.id.view_detailpage);
        pageIndicator = (PageIndicatorView) contentView.findViewById(R.id.pageIndicatorView);
        pageIndicator.setRadius(2);
        // Built with the empty initial list and a null group; the real values are passed through
        // setData and setGroup before each display.
        adapter = new LocationDetailAdapter(activity, data, group);

    }


    /** 设置动画样式 */
    public LocationPopup setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
        return this;
    }

    /** 是否开启动画 */
    public LocationPopup needAnimationStyle(boolean needAnimation) {
        this.needAnimation = needAnimation;
        return this;
    }

    /** 设置高度 */
    public LocationPopup setHeight(int height) {
        // Accepts a positive pixel size or either special constant; anything else, e.g. 0 or -5,
        // falls back to 480.
        if (height > 0 || height == ViewGroup.LayoutParams.MATCH_PARENT || height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            this.height = height;
        } else {
            this.height = DEFAULT_HEIGHT;
        }
        return this;
    }

    /** 设置宽度 */
    public LocationPopup setWidth(int width) {
        // WRAP_CONTENT is not listed but still results through the fallback, as do 0 and any other
        // negative value.
        if (width > 0 || width == ViewGroup.LayoutParams.MATCH_PARENT) {
            this.width = width;
        } else {
            this.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        return this;
    }

    /** 设置是否改变背景 */
    public LocationPopup dimBackground(boolean dimBackground) {
        this.dimBackground = dimBackground;
        return this;
    }

    /**
     * Only swaps the list reference; the adapter sees it when showAtLocation runs or when the
     * window is first built.
     */
    public LocationPopup setNewDate(List<LocationDetail> date) {
        this.data = date;
        return this;
    }

    public String getGroup() {
        return group;
    }

    public LocationPopup setGroup(String group) {
        this.group = group;
        return this;
    }

    public LocationPopup showAsDropDown(View anchor) {
        showAsDropDown(anchor, 0, 0);
        return this;
    }

    public LocationPopup showAsDropDown(View anchor, int xOff, int yOff) {
        // The window is built lazily, so the first call fixes height, width and animation style
        // for the popup's lifetime.
        if (null == popupWindow) {
            buildPopup();
        }

        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(anchor, xOff, yOff);
            //判断是否设置背景颜色模式
                if (dimBackground)      //设置背景颜色变暗
                {
                    animateAlpha(1.0f, dimAlpha, 240);
                }
        }
        return this;
    }

    public LocationPopup showAtLocation(View parent, int gravity, int x, int y, int position) {
        if (null == popupWindow) {
            buildPopup();
        }
        if (!popupWindow.isShowing()) {
            adapter.setData(data);
            adapter.setGroup(group);
            viewPager.setAdapter(adapter);
            // position is 1-based: position 1 opens the first page.
            viewPager.setCurrentItem(position - 1);
            pageIndicator.setViewPager(viewPager);
            popupWindow.showAtLocation(parent, gravity, x, y);
            //判断是否设置背景颜色模式
            if (dimBackground)      //设置背景颜色变暗
            {
                animateAlpha(1.0f, dimAlpha, 240);
            }
        }
        return this;
    }

    /**
     * Does nothing when the window was never built or is already hidden.
     */
    public void dismiss() {
        if (null != this.popupWindow && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }
    }

    /** 初始化窗口 */
    private PopupWindow buildPopup() {
        popupWindow = new PopupWindow(activity);
            popupWindow.setContentView(contentView);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        popupWindow.setHeight(height);
        popupWindow.setWidth(width);

        if (needAnimation) {
            // A style id of 0 or below means none was set, so the default style is used.
            popupWindow.setAnimationStyle(animationStyle > 0 ? animationStyle : DEFAULT_ANIM_STYLE);
        }

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        //设置透明色
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        //设置 popupWindow 关闭的事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //判断是否设置背景颜色模式,窗口关闭时背景还原
                if (dimBackground)
                {
                    // Runs on every dismissal, including outside touches, so the dim is undone
                    // whenever the popup closes.
                    animateAlpha(dimAlpha, 1.0f, 300);
                }
            }
        });
        adapter.setData(data);
        adapter.setGroup(group);
        viewPager.setAdapter(adapter);
        pageIndicator.setViewPager(viewPager);
        return popupWindow;
    }

    /**
     * Changes the same WindowManager.LayoutParams object on each animation frame and reapplies it,
     * so the whole activity window fades from start to end over duration milliseconds.
     */
    private void animateAlpha(float start, float end, int duration) {
        final WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(start, end);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                params.alpha = (float) animation.getAnimatedValue();
                activity.getWindow().setAttributes(params);
            }
        });
        valueAnimator.start();
    }
}
