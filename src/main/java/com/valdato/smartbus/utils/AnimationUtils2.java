/*
 * Two static slide helpers built on TranslateAnimation, with offsets measured in the view's own
 * height: slideToUp brings a view up from one height below into place, and slideToDown moves it
 * one height down and then reports through OnFinishListener. Both run for 400 ms.
 */
package com.valdato.smartbus.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/** Slide animations for the bottom sheets: in from below, out downwards. */
public class AnimationUtils2 {

    public interface OnFinishListener {
        void onFinish();
    }

    public static void slideToUp(View view) {
        Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        slide.setDuration(400);
        view.startAnimation(slide);
    }

    public static void slideToDown(View view, final OnFinishListener listener) {
        Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        slide.setDuration(400);
        // Fill-after keeps the view drawn at its lowered spot; only the drawing moves, so the view
        // keeps its layout space and touch area until the caller changes it.
        slide.setFillAfter(true);
        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (listener != null) listener.onFinish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) { }
        });
        view.startAnimation(slide);
    }
}
