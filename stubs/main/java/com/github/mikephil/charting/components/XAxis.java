// Stand-in for MPAndroidChart 3.0.x, written for this app: only the members the app uses.
package com.github.mikephil.charting.components;

/** The horizontal axis. Its range runs exactly from the first to the last x value. */
public class XAxis extends AxisBase {
    /** Where the labels go; this stand-in draws them below the chart. */
    public enum XAxisPosition { BOTTOM }

    public XAxis() {
        super(0f);
    }

    /**
     * Ignores its argument; MPAndroidChart stores the position and draws there.
     */
    public void setPosition(XAxisPosition pos) { }
}
