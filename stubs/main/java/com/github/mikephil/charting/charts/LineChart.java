// Stand-in for MPAndroidChart 3.0.x, written for this app: only the members the app uses.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.Locale;

/**
 * A view that draws line data sets against an x axis at the bottom and y axes at the left and
 * right: grid lines, fills, lines, points, values, limit lines, axis lines and labels. With no
 * data it draws the no-data text. Data sets are placed with the left axis's range. Touch, dragging
 * and zooming are only stored: this stand-in is not interactive. Sizes are in dp.
 */
public class LineChart extends View {
    private static final int LABEL_COUNT = 6;
    private static final float PAD = 5f;
    private static final float CIRCLE_RADIUS = 4f;
    private static final float VALUE_TEXT_SIZE = 9f;
    private static final float NO_DATA_TEXT_SIZE = 12f;
    private static final int FILL_ALPHA = 85;

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    /**
     * These two are only handed out for the app to set up: onDraw in this stub never draws the
     * legend or the description, unlike MPAndroidChart, which draws both while they are enabled,
     * as they are by default.
     */
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final Paint paint = new Paint();
    private final Path path = new Path();
    private final RectF content = new RectF();
    private LineData data;
    private String noDataText = "No chart data available.";
    private int noDataTextColor = Color.GRAY;
    /**
     * These four flags are only stored and never read, so this stub never drags, zooms or reacts
     * to touch, unlike MPAndroidChart's LineChart, which does while they are on.
     */
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public Legend getLegend() { return legend; }
    public Description getDescription() { return description; }
    public void setTouchEnabled(boolean on) { touchEnabled = on; }
    public void setDragEnabled(boolean on) { dragEnabled = on; }
    public void setScaleEnabled(boolean on) { scaleEnabled = on; }
    public void setPinchZoom(boolean on) { pinchZoom = on; }

    /** The text drawn in the middle while the chart has no data. */
    public void setNoDataText(String text) {
        noDataText = text;
        invalidate();
    }

    public void setNoDataTextColor(int color) {
        noDataTextColor = color;
        invalidate();
    }

    public LineData getData() { return data; }

    /** Shows this data; the axes take their unfixed ends from it at once. */
    public void setData(LineData data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /** Works out the axes again after the data changed, and redraws. */
    public void notifyDataSetChanged() {
        calcAxes();
        invalidate();
    }

    private boolean hasData() {
        return data != null && data.getEntryCount() > 0;
    }

    private void calcAxes() {
        if (!hasData()) return;
        xAxis.calculate(data.getXMin(), data.getXMax());
        // Both y axes take the range of all the data here; in MPAndroidChart each y axis takes the
        // range of only the data sets that depend on it.
        axisLeft.calculate(data.getYMin(), data.getYMax());
        axisRight.calculate(data.getYMin(), data.getYMax());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasData()) {
            if (!TextUtils.isEmpty(noDataText)) {
                text(noDataTextColor, NO_DATA_TEXT_SIZE, null, Paint.Align.CENTER);
                canvas.drawText(noDataText, getWidth() / 2f,
                        (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
            }
            return;
        }
        calcAxes();
        float[] xValues = labelValues(xAxis);
        float[] leftValues = labelValues(axisLeft);
        float[] rightValues = labelValues(axisRight);
        String[] xLabels = labels(xAxis, xValues);
        String[] leftLabels = labels(axisLeft, leftValues);
        String[] rightLabels = labels(axisRight, rightValues);

        float pad = dp(PAD);
        float bottom = pad;
        if (xLabels.length > 0) {
            text(0, xAxis.getTextSize(), xAxis.getTypeface(), Paint.Align.CENTER);
            bottom += paint.descent() - paint.ascent() + pad;
        }
        float top = pad;
        if (leftLabels.length > 0 || rightLabels.length > 0) {
            // Room for half of the top y label, which is centred on the top of the range.
            YAxis axis = leftLabels.length > 0 ? axisLeft : axisRight;
            text(0, axis.getTextSize(), axis.getTypeface(), Paint.Align.LEFT);
            top += (paint.descent() - paint.ascent()) / 2f;
        }
        content.set(getPaddingLeft() + pad + labelWidth(axisLeft, leftLabels), getPaddingTop() + top,
                getWidth() - getPaddingRight() - pad - labelWidth(axisRight, rightLabels),
                getHeight() - getPaddingBottom() - bottom);
        if (content.width() <= 0 || content.height() <= 0) return;

        if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
            stroke(xAxis.getGridColor(), 1f, xAxis.getGridDash());
            for (float v : xValues) canvas.drawLine(px(v), content.top, px(v), content.bottom, paint);
        }
        drawYGrid(canvas, axisLeft, leftValues);
        drawYGrid(canvas, axisRight, rightValues);

        canvas.save();
        canvas.clipRect(content);
        for (ILineDataSet set : data.getDataSets()) drawDataSet(canvas, set);
        canvas.restore();

        if (xAxis.isEnabled()) drawLimitLines(canvas, xAxis, true);
        if (axisLeft.isEnabled()) drawLimitLines(canvas, axisLeft, false);
        if (axisRight.isEnabled()) drawLimitLines(canvas, axisRight, false);

        if (axisLine(xAxis)) canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
        if (axisLine(axisLeft)) canvas.drawLine(content.left, content.top, content.left, content.bottom, paint);
        if (axisLine(axisRight)) canvas.drawLine(content.right, content.top, content.right, content.bottom, paint);

        if (xLabels.length > 0) {
            text(xAxis.getTextColor(), xAxis.getTextSize(), xAxis.getTypeface(), Paint.Align.CENTER);
            float baseline = content.bottom + pad - paint.ascent();
            for (int i = 0; i < xLabels.length; i++) {
                // Labels at the ends are kept inside the view.
                float half = paint.measureText(xLabels[i]) / 2f;
                float x = Math.max(half, Math.min(getWidth() - half, px(xValues[i])));
                canvas.drawText(xLabels[i], x, baseline, paint);
            }
        }
        drawYLabels(canvas, axisLeft, leftValues, leftLabels, content.left - pad, Paint.Align.RIGHT);
        drawYLabels(canvas, axisRight, rightValues, rightLabels, content.right + pad, Paint.Align.LEFT);
    }

    private void drawDataSet(Canvas canvas, ILineDataSet set) {
        int n = set.getEntryCount();
        if (n == 0) return;
        path.reset();
        for (int i = 0; i < n; i++) {
            Entry e = set.getEntryForIndex(i);
            // Entries are placed with the left axis even for a data set the app puts on the right
            // axis, which MPAndroidChart would place with the right axis's range.
            if (i == 0) path.moveTo(px(e.getX()), py(axisLeft, e.getY()));
            else path.lineTo(px(e.getX()), py(axisLeft, e.getY()));
        }
        if (set.isDrawFilledEnabled() && n > 1) {
            // The fill reaches down to the bottom of the y range.
            float x0 = px(set.getEntryForIndex(0).getX());
            float x1 = px(set.getEntryForIndex(n - 1).getX());
            Path fill = new Path(path);
            fill.lineTo(x1, content.bottom);
            fill.lineTo(x0, content.bottom);
            fill.close();
            Drawable drawable = set.getFillDrawable();
            if (drawable != null) {
                canvas.save();
                canvas.clipPath(fill);
                drawable.setBounds((int) x0, (int) content.top, (int) Math.ceil(x1), (int) Math.ceil(content.bottom));
                drawable.draw(canvas);
                canvas.restore();
            } else {
                fill(set.getFillColor());
                paint.setAlpha(FILL_ALPHA);
                canvas.drawPath(fill, paint);
            }
        }
        if (set.getLineWidth() > 0) {
            stroke(set.getColor(), set.getLineWidth(), null);
            canvas.drawPath(path, paint);
        }
        if (set.isDrawCirclesEnabled()) {
            fill(set.getColor());
            for (int i = 0; i < n; i++) {
                Entry e = set.getEntryForIndex(i);
                // Circles are drawn solid in the set's colour; MPAndroidChart's line data sets
                // draw a hole in each circle by default.
                canvas.drawCircle(px(e.getX()), py(axisLeft, e.getY()), dp(CIRCLE_RADIUS), paint);
            }
        }
        if (set.isDrawValuesEnabled()) {
            text(Color.BLACK, VALUE_TEXT_SIZE, null, Paint.Align.CENTER);
            for (int i = 0; i < n; i++) {
                Entry e = set.getEntryForIndex(i);
                float y = e.getY();
                String s = y == (int) y ? Integer.toString((int) y) : String.format(Locale.US, "%.1f", y);
                canvas.drawText(s, px(e.getX()), py(axisLeft, y) - dp(CIRCLE_RADIUS + 2f), paint);
            }
        }
    }

    private void drawYGrid(Canvas canvas, YAxis axis, float[] values) {
        if (!axis.isEnabled()) return;
        stroke(axis.getGridColor(), 1f, axis.getGridDash());
        if (axis.isDrawGridLinesEnabled()) {
            for (float v : values) canvas.drawLine(content.left, py(axis, v), content.right, py(axis, v), paint);
        }
        if (axis.isDrawZeroLineEnabled() && axis.getAxisMinimum() <= 0 && axis.getAxisMaximum() >= 0) {
            paint.setPathEffect(null);
            canvas.drawLine(content.left, py(axis, 0), content.right, py(axis, 0), paint);
        }
    }

    private void drawLimitLines(Canvas canvas, AxisBase axis, boolean vertical) {
        for (LimitLine line : axis.getLimitLines()) {
            if (!line.isEnabled()) continue;
            float pos = vertical ? px(line.getLimit()) : py(axis, line.getLimit());
            float lo = vertical ? content.left : content.top;
            float hi = vertical ? content.right : content.bottom;
            if (pos < lo - 0.5f || pos > hi + 0.5f) continue;
            stroke(line.getLineColor(), line.getLineWidth(), line.getDash());
            if (vertical) canvas.drawLine(pos, content.top, pos, content.bottom, paint);
            else canvas.drawLine(content.left, pos, content.right, pos, paint);
            String label = line.getLabel();
            if (TextUtils.isEmpty(label)) continue;
            boolean top = line.getLabelPosition() == LimitLine.LimitLabelPosition.RIGHT_TOP;
            float off = dp(4f) + dp(line.getLineWidth()) / 2f;
            if (vertical) {
                text(line.getTextColor(), line.getTextSize(), line.getTypeface(), Paint.Align.LEFT);
                float y = top ? content.top + off - paint.ascent() : content.bottom - off - paint.descent();
                canvas.drawText(label, pos + off, y, paint);
            } else {
                text(line.getTextColor(), line.getTextSize(), line.getTypeface(), Paint.Align.RIGHT);
                float y = top ? pos - off - paint.descent() : pos + off - paint.ascent();
                canvas.drawText(label, content.right - dp(4f), y, paint);
            }
        }
    }

    private void drawYLabels(Canvas canvas, YAxis axis, float[] values, String[] labels, float x, Paint.Align align) {
        if (labels.length == 0) return;
        text(axis.getTextColor(), axis.getTextSize(), axis.getTypeface(), align);
        float shift = -(paint.ascent() + paint.descent()) / 2f;
        for (int i = 0; i < labels.length; i++) canvas.drawText(labels[i], x, py(axis, values[i]) + shift, paint);
    }

    /** Sets up the paint for the axis line and says whether to draw it. */
    private boolean axisLine(AxisBase axis) {
        if (!axis.isEnabled() || !axis.isDrawAxisLineEnabled() || axis.getAxisLineWidth() <= 0) return false;
        stroke(axis.getAxisLineColor(), axis.getAxisLineWidth(), null);
        return true;
    }

    /** Values for labels and grid lines: a round step (1, 2 or 5 times a power of ten) apart. */
    private static float[] labelValues(AxisBase axis) {
        float min = axis.getAxisMinimum();
        double range = axis.getAxisMaximum() - min;
        if (!(range > 0)) return new float[]{min};
        double raw = range / LABEL_COUNT;
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double norm = raw / magnitude;
        double step = (norm > 5 ? 10 : norm > 2 ? 5 : norm > 1 ? 2 : 1) * magnitude;
        double first = Math.ceil(min / step) * step;
        int count = Math.max(0, (int) Math.floor((min + range - first) / step + 1e-6) + 1);
        float[] values = new float[count];
        for (int i = 0; i < count; i++) values[i] = (float) (first + i * step) + 0f;
        return values;
    }

    /** The label texts, from the axis's formatter if it has one; none if labels are off. */
    private static String[] labels(AxisBase axis, float[] values) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) return new String[0];
        IAxisValueFormatter formatter = axis.getValueFormatter();
        float step = values.length > 1 ? values[1] - values[0] : 1f;
        int decimals = step >= 1 ? 0 : (int) Math.ceil(-Math.log10(step) - 1e-6);
        String[] labels = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            labels[i] = formatter != null ? formatter.getFormattedValue(values[i], axis)
                    : String.format(Locale.US, "%." + decimals + "f", values[i]);
        }
        return labels;
    }

    private float labelWidth(YAxis axis, String[] labels) {
        if (labels.length == 0) return 0;
        text(0, axis.getTextSize(), axis.getTypeface(), Paint.Align.LEFT);
        float width = 0;
        for (String s : labels) width = Math.max(width, paint.measureText(s));
        return width + dp(PAD);
    }

    private float px(float x) {
        float min = xAxis.getAxisMinimum();
        float range = xAxis.getAxisMaximum() - min;
        return content.left + (x - min) / (range > 0 ? range : 1f) * content.width();
    }

    /** Data sets are placed with the left axis; the right axis's own labels and lines with it. */
    private float py(AxisBase axis, float y) {
        float min = axis.getAxisMinimum();
        float range = axis.getAxisMaximum() - min;
        return content.bottom - (y - min) / (range > 0 ? range : 1f) * content.height();
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private void fill(int color) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
    }

    private void text(int color, float sizeDp, Typeface typeface, Paint.Align align) {
        fill(color);
        paint.setTextSize(dp(sizeDp));
        paint.setTypeface(typeface);
        paint.setTextAlign(align);
    }

    private void stroke(int color, float widthDp, float[] dash) {
        fill(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(widthDp));
        if (dash != null) {
            paint.setPathEffect(new DashPathEffect(new float[]{dp(dash[0]), dp(dash[1])}, dp(dash[2])));
        }
    }
}
