// Stand-in for the library MPAndroidChart 3.0.x (com.github.mikephil.charting), written from the app's callers.
package com.github.mikephil.charting.components;

/** The chart's description text (the app only switches it off). */
public class Description extends ComponentBase {
}
