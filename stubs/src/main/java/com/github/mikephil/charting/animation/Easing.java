// Stand-in for the library MPAndroidChart 3.0.x (com.github.mikephil.charting), written from the app's callers.
package com.github.mikephil.charting.animation;

/** Easing options for chart animations. */
public class Easing {
    public enum EasingOption {
        Linear, EaseInOutQuad
    }
}
