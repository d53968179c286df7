// Stand-in for Tencent's SuperPlayer demo kit (com.tencent.liteav.demo.play), written from the app's callers.
package com.tencent.liteav.demo.play;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.liteav.demo.play.controller.CallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in for the video player (no video is decoded): a black panel showing the URL and the
 * state. It records what it is asked in {@link #calls}; its state is 1 playing, 2 paused, 0 idle.
 * A tap toggles play/pause as the player's controls do and tells the CallBack (995 play, 996 pause).
 */
public class SuperPlayerView extends RelativeLayout {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSE = 2;

    /** What the app asked, one line a call. */
    public final List<String> calls = new ArrayList<>();
    private final TextView label;
    private SuperPlayerModel model;
    private CallBack callBack;
    private int playState = STATE_IDLE;

    public SuperPlayerView(Context context) {
        this(context, null);
    }

    public SuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playState == STATE_PLAYING) {
                    setState(STATE_PAUSE);
                    report(996);
                } else if (model != null) {
                    setState(STATE_PLAYING);
                    report(995);
                }
            }
        });
        setState(STATE_IDLE);
    }

    private void report(int action) {
        if (callBack != null) {
            callBack.onBackData(action, null);
        }
    }

    private void setState(int state) {
        playState = state;
        String text = state == STATE_PLAYING ? "播放中" : state == STATE_PAUSE ? "已暂停" : "";
        label.setText(model == null ? text : text + "\n" + model.url);
    }

    public int getPlayState() {
        return playState;
    }

    public void playWithModel(SuperPlayerModel model) {
        calls.add("playWithModel " + (model == null ? null : model.url));
        this.model = model;
        setState(model == null ? STATE_IDLE : STATE_PLAYING);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public void setGestureEnable(boolean enable) {
        calls.add("setGestureEnable " + enable);
    }

    public void setFullEnable(boolean enable) {
        calls.add("setFullEnable " + enable);
    }

    /** 1 window, 2 full screen. */
    public void requestPlayMode(int playMode) {
        calls.add("requestPlayMode " + playMode);
    }

    public void onResume() {
        calls.add("onResume");
        if (model != null) {
            setState(STATE_PLAYING);
        }
    }

    public void onPause() {
        calls.add("onPause");
        if (playState == STATE_PLAYING) {
            setState(STATE_PAUSE);
        }
    }

    public void resetPlayer() {
        calls.add("resetPlayer");
        model = null;
        setState(STATE_IDLE);
    }

    public void release() {
        calls.add("release");
        setState(STATE_IDLE);
    }
}
