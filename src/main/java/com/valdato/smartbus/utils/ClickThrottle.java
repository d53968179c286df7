/*
 * Throttles click handling through two static gatekeepers that share one delay and one
 * lastClickTime, so a click accepted by either method also delays the other. onlyFirstIgnoreView
 * gates all views together, while onlyFirstSameView lets a view it has not seen recently through
 * at once and throttles only repeated ids. All state is static, with no locking.
 */
package com.valdato.smartbus.utils;

import android.support.annotation.NonNull;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 具有延迟功能的点击工具类
 * 提供两种具有延迟功能的点击监听
 * 1.onlyFirstIgnoreView()          在延迟内到达的监听事件无论是来自什么按钮一律都被忽略,只有第一次来自都成功响应
 * 2.onlyFirstSameView()            在延迟内只忽略同一按钮,其它则照样有效,对于同一按钮在延迟时间内只有第一次能成功响应
 *
 */
public class ClickThrottle {
    /**
     * Caps recentViewIds; the oldest id is dropped first, and a repeated click does not move its
     * id, so eviction follows first-insertion order.
     */
    private static final int MAX_RECENT_VIEWS = 10;
    private static List<Integer> recentViewIds;

    /**
     * 点击事件
     */
    public interface ViewClickListener {
        void onClick(View v);
    }

    /**
     * 变量
     */
    private static long delay = 2000;
    private static long lastClickTime;

    /**
     * 禁用构造
     */
    private ClickThrottle() {
    }

    /**
     * 获取监听间隔的delay
     *
     * @return long delay
     */
    public static long getDelay() {
        return delay;
    }

    /**
     * 只响应第一次点击
     * 所有的按钮在lastClickTime+delay这个时间间隔内收到的点击事件都将被忽略
     *
     * @param v                要监听的View
     * @param viewClickListener 监听点击事件
     */
    public static void onlyFirstIgnoreView(View v, @NonNull ViewClickListener viewClickListener) {
        long currentTime = System.currentTimeMillis();
        // lastClickTime starts at 0, so with wall-clock millis the first call always passes; e.g.
        // with delay 2000, a click accepted at 10000 makes 11500 ignored and 12001 pass.
        if (currentTime - lastClickTime > delay) {
            viewClickListener.onClick(v);
            lastClickTime = currentTime;
        }
    }

    /**
     * 如果点击的View在最近点击过的View中,则在lastClickTime+delay这个时间间隔后才能再次收到点击事件
     * 将最近点击的View的id存放在list中,如果点击不在其中的view,则在lastClickTime+delay之前收到的事件同样可以被成功响应
     *
     * @param v                要监听的View
     * @param viewClickListener 监听点击事件
     */
    public static void onlyFirstSameView(View v, @NonNull ViewClickListener viewClickListener) {
        long currentTime = System.currentTimeMillis();
        int viewId = v.getId();
        if (recentViewIds == null) {
            recentViewIds = new ArrayList<>(MAX_RECENT_VIEWS);
        }
        // Views with no id set all report View.NO_ID, so they share one entry and one throttle.
        if (recentViewIds.contains(viewId)) {
            if (currentTime - lastClickTime > delay) {
                // 如果当前view已经被点击过并且经过了delay时间段,可以再次响应点击事件
                viewClickListener.onClick(v);
                lastClickTime = currentTime;
            }
        } else {
            if (recentViewIds.size() >= MAX_RECENT_VIEWS) {
                //保持最多MAX_RECENT_VIEWS个最近的view的id
                recentViewIds.remove(0);
            }
            recentViewIds.add(viewId);
            viewClickListener.onClick(v);
            lastClickTime = currentTime;
        }
    }

    /**
     * 设置监听间隔
     *
     * @param delay long delay
     */
    public static void setDelay(long delay) {
        ClickThrottle.delay = delay;
    }
}
