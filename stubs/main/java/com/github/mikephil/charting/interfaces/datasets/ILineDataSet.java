// Stand-in for MPAndroidChart 3.0.x, written for this app: only the members the app uses.
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.data.Entry;

/** What a line chart reads from a data set to draw it. Line widths are in dp. */
public interface ILineDataSet {
    int getEntryCount();
    Entry getEntryForIndex(int index);
    /** Works out the smallest and largest x and y again after the entries changed. */
    void calcMinMax();
    float getXMin();
    float getXMax();
    float getYMin();
    float getYMax();
    int getColor();
    float getLineWidth();
    boolean isDrawCirclesEnabled();
    boolean isDrawFilledEnabled();
    boolean isDrawValuesEnabled();
    /** The fill drawable, or null to fill with getFillColor(). */
    Drawable getFillDrawable();
    int getFillColor();
}
