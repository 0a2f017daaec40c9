// Stand-in for MPAndroidChart 3.0.x, written for this app: only the members the app uses.
package com.github.mikephil.charting.components;

/** A vertical axis. Ends not fixed by the app leave a tenth of the data range free. */
public class YAxis extends AxisBase {
    private boolean drawZeroLine;

    public YAxis() {
        super(0.1f);
    }

    /** Draws a line at the value 0 in the grid colour. */
    public void setDrawZeroLine(boolean on) { drawZeroLine = on; }
    public boolean isDrawZeroLineEnabled() { return drawZeroLine; }
}
