// Stand-in for MPAndroidChart 3.0.x, written for this app: only the members the app uses.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * A line's entries (in x order) and its looks. Icons, the highlight line and the legend form are
 * only stored: this stand-in neither highlights nor draws a legend.
 */
public class LineDataSet implements ILineDataSet {
    private List<Entry> values;
    private final String label;
    private int color = Color.rgb(64, 128, 192);
    private float lineWidth = 2f;
    private boolean drawCircles = true;
    private boolean drawFilled;
    private boolean drawValues = true;
    private boolean drawIcons = true;
    private Drawable fillDrawable;
    private int fillColor = color;
    private float[] highlightDash;
    private float formLineWidth;
    private DashPathEffect formLineDash;
    private float formSize;
    private float xMin;
    private float xMax;
    private float yMin;
    private float yMax;

    public LineDataSet(List<Entry> values, String label) {
        this.label = label;
        setValues(values);
    }

    /** Replaces the entries. */
    public void setValues(List<Entry> values) {
        this.values = values == null ? new ArrayList<Entry>() : values;
        calcMinMax();
    }

    public String getLabel() { return label; }
    @Override public int getEntryCount() { return values.size(); }
    @Override public Entry getEntryForIndex(int index) { return values.get(index); }

    @Override
    public void calcMinMax() {
        // An empty list leaves the minima at Float.MAX_VALUE and the maxima at -Float.MAX_VALUE
        // here, unlike MPAndroidChart, which returns early and keeps the previous bounds.
        xMin = yMin = Float.MAX_VALUE;
        xMax = yMax = -Float.MAX_VALUE;
        for (Entry e : values) {
            xMin = Math.min(xMin, e.getX());
            xMax = Math.max(xMax, e.getX());
            yMin = Math.min(yMin, e.getY());
            yMax = Math.max(yMax, e.getY());
        }
    }

    @Override public float getXMin() { return xMin; }
    @Override public float getXMax() { return xMax; }
    @Override public float getYMin() { return yMin; }
    @Override public float getYMax() { return yMax; }

    public void setColor(int color) { this.color = color; }
    @Override public int getColor() { return color; }
    /**
     * Stores the width as given, unlike MPAndroidChart, which clamps it to 0..10 dp and converts
     * it to pixels.
     */
    public void setLineWidth(float widthDp) { lineWidth = widthDp; }
    @Override public float getLineWidth() { return lineWidth; }
    public void setDrawCircles(boolean on) { drawCircles = on; }
    @Override public boolean isDrawCirclesEnabled() { return drawCircles; }
    public void setDrawFilled(boolean on) { drawFilled = on; }
    @Override public boolean isDrawFilledEnabled() { return drawFilled; }
    public void setDrawValues(boolean on) { drawValues = on; }
    @Override public boolean isDrawValuesEnabled() { return drawValues; }
    public void setDrawIcons(boolean on) { drawIcons = on; }

    /** Fills below the line with this drawable, stretched over the chart's height. */
    public void setFillDrawable(Drawable drawable) { fillDrawable = drawable; }
    @Override public Drawable getFillDrawable() { return fillDrawable; }

    /** Fills below the line with this colour, partly transparent; replaces a fill drawable. */
    public void setFillColor(int color) {
        fillColor = color;
        fillDrawable = null;
    }

    @Override public int getFillColor() { return fillColor; }

    public void enableDashedHighlightLine(float lineLength, float spaceLength, float phase) {
        highlightDash = new float[]{lineLength, spaceLength, phase};
    }

    public void setFormLineWidth(float widthDp) { formLineWidth = widthDp; }
    public void setFormLineDashEffect(DashPathEffect effect) { formLineDash = effect; }
    public void setFormSize(float sizeDp) { formSize = sizeDp; }
}
