// Stand-in for MPAndroidChart 3.0.x, written for this app: only the members the app uses.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * An axis: its range (from the data unless the app fixes either end), labels, grid, axis line and
 * limit lines. Sizes are in dp.
 */
public abstract class AxisBase extends ComponentBase {
    private final float space;
    private IAxisValueFormatter formatter;
    private boolean drawLabels = true;
    private boolean drawGridLines = true;
    private boolean drawAxisLine = true;
    private int gridColor = Color.LTGRAY;
    private int axisLineColor = Color.GRAY;
    private float axisLineWidth = 1f;
    private float[] gridDash;
    private final List<LimitLine> limitLines = new ArrayList<>();
    private boolean customMin;
    private boolean customMax;
    private float axisMin;
    private float axisMax;

    /** space: share of the data range left free below and above the data when no end is fixed. */
    protected AxisBase(float space) {
        this.space = space;
    }

    /**
     * Without a formatter, labels are plain numbers here. The library's getter instead supplies a
     * default formatter and never returns null.
     */
    public void setValueFormatter(IAxisValueFormatter f) { formatter = f; }
    /** The app's formatter, or null for plain numbers. */
    public IAxisValueFormatter getValueFormatter() { return formatter; }
    public void setDrawLabels(boolean on) { drawLabels = on; }
    public boolean isDrawLabelsEnabled() { return drawLabels; }
    public void setDrawGridLines(boolean on) { drawGridLines = on; }
    public boolean isDrawGridLinesEnabled() { return drawGridLines; }
    public void setDrawAxisLine(boolean on) { drawAxisLine = on; }
    public boolean isDrawAxisLineEnabled() { return drawAxisLine; }
    public void setGridColor(int color) { gridColor = color; }
    public int getGridColor() { return gridColor; }
    public void setAxisLineColor(int color) { axisLineColor = color; }
    public int getAxisLineColor() { return axisLineColor; }
    public void setAxisLineWidth(float widthDp) { axisLineWidth = widthDp; }
    public float getAxisLineWidth() { return axisLineWidth; }

    /** Draws the grid lines dashed: dashes and gaps of the given lengths in dp, starting at phase. */
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        gridDash = new float[]{lineLength, spaceLength, phase};
    }

    /** {line, space, phase} in dp, or null for solid grid lines. */
    public float[] getGridDash() { return gridDash; }

    /** Adds a limit line; null is ignored. */
    public void addLimitLine(LimitLine line) {
        if (line != null) limitLines.add(line);
    }

    public void removeAllLimitLines() { limitLines.clear(); }
    public List<LimitLine> getLimitLines() { return limitLines; }

    public void setAxisMinimum(float min) {
        customMin = true;
        axisMin = min;
    }

    public void setAxisMaximum(float max) {
        customMax = true;
        axisMax = max;
    }

    public float getAxisMinimum() { return axisMin; }
    /** The fixed maximum, else the one worked out from the chart's data (0 before any data). */
    public float getAxisMaximum() { return axisMax; }

    /** Works out the ends the app has not fixed from the data's smallest and largest values. */
    public void calculate(float dataMin, float dataMax) {
        float min = customMin ? axisMin : dataMin;
        float max = customMax ? axisMax : dataMax;
        if (max <= min) {
            if (!customMax) max = min + 1f;
            else if (!customMin) min = max - 1f;
        }
        float range = max - min;
        if (!customMin) axisMin = min - range * space;
        if (!customMax) axisMax = max + range * space;
    }
}
