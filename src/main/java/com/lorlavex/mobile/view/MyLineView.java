/*
 * Draws a heart-rate chart with five coloured horizontal bands labelled 1 to 5 in a left margin,
 * two dashed lines marking a target zone with a vertical caption, and a red polyline of samples
 * with an optional dot on the newest one. Samples come from one of two sources: a one-second
 * Handler loop that appends the current rate from BleHelper, or setData, which replaces them all
 * at once and cancels that loop. The maximum rate given to setMaxValue or setLine sets the
 * vertical scale. onDraw recomputes all geometry from the measured size on every pass, and
 * drawLine trims the list using the MaxDataSize that onDraw computed last.
 */
package com.lorlavex.mobile.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.lorlavex.mobile.R;
import com.lorlavex.mobile.ble.BleHelper;
import com.lorlavex.mobile.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class MyLineView extends View {

    private static final String TAG = "MyLineView";
    private Context mContext;
    private Paint rightPaint;//区间填充颜色
    private Paint leftPaint;//区间填充颜色
    private Paint yPaint;//y轴颜色
    private Paint linePaint;//辅助线
    private Paint textPaint;//文字颜色
    private Paint mPaint;//心跳曲线画笔
    private Paint cirPaint;//曲线末端圆点画笔
    private Paint spiltPaint;//区间划分画笔

    /**
     * Chart baseline y; onDraw sets it to the full height, so values grow upward from the bottom
     * edge.
     */
    private int mYPoint;
    private int mXLength;
    /**
     * Width of the left label margin (40dp); the y axis, bands and curve all start here.
     */
    private int mXPoint;
    private int mYLength;
    /**
     * Height of one of the five bands, which is a fifth of the view height.
     */
    private int mYScale;
    /**
     * Horizontal pixel step between consecutive samples.
     */
    private float mXScale;
    /**
     * Number of samples that fit across the width, recomputed by onDraw; it stays 0 until the
     * first draw.
     */
    private int MaxDataSize = 0;
    /**
     * Samples in drawing order, oldest first.
     */
    private List<Integer> data = new ArrayList<>();
    private Rect mBounds;
    private String[] yLabel = new String[5];
    private boolean destroy = false;
    private Thread drawThread = null;
    private boolean wasDrawing = false;
    private Path mPath;

    /**
     * Message 0 appends a sample, redraws and schedules itself again every 1000 ms. stopDraw,
     * setData and detaching stop the loop; attaching again restarts it if detaching stopped it.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                drawLine();
                MyLineView.this.invalidate();
                // Rescheduling from inside the tick keeps the loop alive; clearing the queue is
                // what ends it.
                mHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    public MyLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Labels run "1" to "5", and onDraw places index 0 in the bottom band.
        for (int i = 0; i < yLabel.length; i++) {
            yLabel[i] = i + 1 + "";
        }
        initData(context);
    }

    private void initData(Context context) {
        LogUtils.v(TAG, "initData");
        rightPaint = new Paint();
        leftPaint = new Paint();
        textPaint = new Paint();
        linePaint = new Paint();
        yPaint = new Paint();
        mPaint = new Paint();
        cirPaint = new Paint();
        spiltPaint = new Paint();

        spiltPaint.setAntiAlias(true);
        spiltPaint.setStrokeWidth(3);

        cirPaint.setStyle(Paint.Style.FILL);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        cirPaint.setAntiAlias(true);
        cirPaint.setColor(context.getResources().getColor(R.color.red00));
        mPaint.setColor(context.getResources().getColor(R.color.red00));
        mPaint.setStrokeWidth(6);
        rightPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(dipTopx(16));
        rightPaint.setAntiAlias(true);
        yPaint.setAntiAlias(true);
        yPaint.setStrokeWidth(3);
        yPaint.setColor(Color.BLACK);
        // mBounds receives the size of "1" at 16dp, which onDraw uses to centre each label.
        // exampleText is declared further down, but field initializers run before the constructor
        // body, so it is already set here.
        mBounds = new Rect();
        // 获得需要显示的文字的实际大小
        textPaint.getTextBounds(exampleText, 0, exampleText.length(), mBounds);

        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.WHITE);
        // Dashes of 8 px on and 8 px off, with a phase of 1.
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{8, 8, 8, 8}, 1);
        linePaint.setPathEffect(dashPathEffect);
        mPath = new Path();
        // Starts the sampling loop one second after construction, whether or not the view is
        // attached yet.
        mHandler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mYLength = getMeasuredHeight();
        mXLength = getMeasuredWidth();
        mXPoint = dipTopx(40);
        mYPoint = mYLength;
        // Pixels per beat; for example, a height of 500 with maxHeartBeat 200 gives 2.5.
        heartWeight = (mYPoint + 0f) / maxHeartBeat;
        mYScale = mYLength / 5;
        // Without xScale, the step spreads the setData samples over the full width. For example, a
        // width of 1080 with 60 samples gives 18 px and MaxDataSize 60. With no samples, the step
        // is 58dp.
        if (!xScale) {
            mXScale = size == 0 ? dipTopx(58) : (mXLength + 0f) / size;
            MaxDataSize = (int) (mXLength / mXScale);
        } else {
            MaxDataSize = 300;
            // Float division, so a width that is not a multiple of 300 keeps its fractional step.
            mXScale = (mXLength + 0f) / MaxDataSize;
        }
        // Y axis along the margin edge, from the top (0) to the bottom.
        canvas.drawLine(mXPoint, mYPoint - mYLength, mXPoint, mYPoint, yPaint);
        int charSize;
        // Iterates while a band's bottom is still inside the height, which gives five passes when
        // the height divides evenly.
        for (int i = 0; mYScale * i < mYLength; i++) {
            //超过标签数量的部分不绘制
            if (i < yLabel.length) {
                swithColor(canvas, i);
                // x centres the label in the margin; y is the band's middle plus half the text
                // height, which centres the glyph vertically.
                canvas.drawText(yLabel[i], (mXPoint / 2 - mBounds.width() / 2), mYPoint - mYScale * i - mYScale / 2 + mBounds.height() / 2, textPaint);
            }
        }
        // Heights use y = 2H - 2·v·H/max, so only values from max/2 (bottom edge) to max (top) are
        // visible. Larger values clamp to the top, and smaller ones fall below the view. For
        // example, H 500, max 200 and lower 120 give 1000 - 600 = 400. Start and end are equal, so
        // the line is horizontal.
        float ys = mYPoint * 2 - lower * heartWeight * 2;
        float ye = mYPoint * 2 - lower * heartWeight * 2;
        float startY = ys < 0 ? 0 : ys;
        ye = ye < 0 ? 0 : ye;
        // mPath is reset each draw, so it holds only the current limit lines.
        mPath.reset();
        mPath.moveTo(mXPoint, startY);
        mPath.lineTo(mXLength, ye);
        canvas.drawPath(mPath, linePaint);

        float yh = mYPoint * 2 - upper * heartWeight * 2;
        float yeh = mYPoint * 2 - upper * heartWeight * 2;
        float highY = yh < 0 ? 0 : yh;
        yeh = yeh < 0 ? 0 : yeh;
        // The upper line is added to the same path without a reset, so this drawPath strokes both
        // limit lines.
        mPath.moveTo(mXPoint, highY);
        mPath.lineTo(mXLength, yeh);
        canvas.drawPath(mPath, linePaint);

        // The caption size is a quarter of the gap between the limit lines, cut to its integer
        // part through its text form. For example, ys 400 and yh 200 give "50.0", then 50. Text
        // that is not a number, such as NaN or Infinity, fails to parse, and the size falls back
        // to 0.
        String charSizeText = String.valueOf((ys - yh) / 4);
        if (charSizeText.indexOf(".") > -1) charSizeText = charSizeText.substring(0, charSizeText.indexOf("."));
        try {
            charSize = TextUtils.isEmpty(charSizeText) ? 0 : Integer.parseInt(charSizeText);
        } catch (NumberFormatException e) {
            charSize = 0;
            e.printStackTrace();
        }
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setTextSize(charSize);
        // The four glyphs are right-aligned one charSize in from the right edge and stacked
        // downward from the upper line, so they fill the zone between the two lines.
        canvas.drawText("减", mXLength - charSize, highY + charSize, paint);
        canvas.drawText("脂", mXLength - charSize, highY + 2 * charSize, paint);
        canvas.drawText("区", mXLength - charSize, highY + 3 * charSize, paint);
        canvas.drawText("间", mXLength - charSize, highY + 4 * charSize, paint);
        // Each segment joins sample i-1 to sample i using the limit lines' height mapping,
        // starting at the margin and advancing mXScale per sample. Heights above the top clamp to
        // 0.
        if (data.size() > 1) {
            for (int i = 1; i < data.size(); i++) {
                float ts = mYLength * 2 - data.get(i - 1) * heartWeight * 2f;
                float te = mYLength * 2 - data.get(i) * heartWeight * 2f;
                ts = ts < 0 ? 0 : ts;
                te = te < 0 ? 0 : te;
                canvas.drawLine(mXPoint + ((i - 1) * mXScale), ts, mXPoint + i * mXScale, te, mPaint);
                // When point is set, a 10 px dot marks only the newest sample.
                if (point && i == data.size() - 1) {
                    canvas.drawCircle(mXPoint + i * mXScale, te, 10, cirPaint);
                }
            }
        }
    }

    /**
     * 追加当前心率数据，数据过多时移除最早的一条
     */
    public void drawLine() {
        // Drops the oldest sample once size + a third of MaxDataSize passes MaxDataSize, so about
        // two thirds of MaxDataSize samples are kept (200 of the fixed 300). A list already longer
        // stays that long, because only one sample is removed for each one added.
        if ((data.size() + MaxDataSize / 3) > MaxDataSize) {
            // Before the first draw, MaxDataSize is 0, so the test above holds for any non-empty
            // list and only the newest sample is kept.
            if (data.size() > 0)
                data.remove(0);
        }
        // The rate is appended only while heartWeight is zero or more; a NaN heartWeight also
        // fails this test.
        if (heartWeight >= 0) data.add(BleHelper.getInstance().getDeafultHeartRate());
    }


    // 把dp转化成对应的PX
    public int dipTopx(int dip) {
        // Adding 0.5 before truncating rounds to the nearest pixel; for example, 58dp at density
        // 2.75 gives 159.5 + 0.5, which is 160.
        return (int) (dip * mContext.getResources().getDisplayMetrics().density + 0.5);
    }

    /**
     * Paints band index (counted from the bottom), spanning mYPoint - mYScale*(index+1) to mYPoint
     * - mYScale*index. For example, with a height of 500, band 1 runs from 300 to 400. The plot
     * area gets the lighter colour of the pair, the margin gets the solid one, and a split line
     * marks the band's top.
     */
    private void swithColor(Canvas canvas, int index) {
        switch (index) {
            case 0:
                //分段一
                Rect rect30 = new Rect(mXPoint, mYPoint - mYScale * (0 + 1), mXPoint + mXLength, mYPoint);
                rightPaint.setColor(mContext.getResources().getColor(R.color.grey30));
                canvas.drawRect(rect30, rightPaint);
                Rect rect2 = new Rect(0, mYPoint - mYScale * (0 + 1), mXPoint, mYPoint - index * mYScale);
                leftPaint.setColor(mContext.getResources().getColor(R.color.grey));
                canvas.drawRect(rect2, leftPaint);
                //分段一分割线
                canvas.drawLine(0, mYPoint - mYScale * (0 + 1), mXLength, mYPoint - mYScale * (0 + 1), spiltPaint);
                break;
            case 1:
                //分段二
                Rect rect3 = new Rect(mXPoint, mYPoint - mYScale * (1 + 1), mXPoint + mXLength, mYPoint - mYScale * index);
                rightPaint.setColor(mContext.getResources().getColor(R.color.blue30));
                canvas.drawRect(rect3, rightPaint);
                Rect rect4 = new Rect(0, mYPoint - mYScale * (1 + 1), mXPoint, mYPoint - index * mYScale);
                leftPaint.setColor(mContext.getResources().getColor(R.color.blue));
                canvas.drawRect(rect4, leftPaint);
                canvas.drawLine(0, mYPoint - mYScale * (1 + 1), mXLength, mYPoint - mYScale * (1 + 1), spiltPaint);
                break;
            case 2:
                //分段三
                Rect rect5 = new Rect(mXPoint, mYPoint - mYScale * (2 + 1), mXPoint + mXLength, mYPoint - mYScale * index);
                rightPaint.setColor(mContext.getResources().getColor(R.color.green30));
                canvas.drawRect(rect5, rightPaint);
                Rect rect6 = new Rect(0, mYPoint - mYScale * (2 + 1), mXPoint, mYPoint - index * mYScale);
                leftPaint.setColor(mContext.getResources().getColor(R.color.green));
                canvas.drawRect(rect6, leftPaint);
                canvas.drawLine(0, mYPoint - mYScale * (2 + 1), mXLength, mYPoint - mYScale * (2 + 1), spiltPaint);
                break;
            case 3:
                //分段四
                Rect rect7 = new Rect(mXPoint, mYPoint - mYScale * (3 + 1), mXPoint + mXLength, mYPoint - mYScale * index);
                rightPaint.setColor(mContext.getResources().getColor(R.color.yellow30));
                canvas.drawRect(rect7, rightPaint);
                Rect rect8 = new Rect(0, mYPoint - mYScale * (3 + 1), mXPoint, mYPoint - index * mYScale);
                leftPaint.setColor(mContext.getResources().getColor(R.color.yellow));
                canvas.drawRect(rect8, leftPaint);
                canvas.drawLine(0, mYPoint - mYScale * (3 + 1), mXLength, mYPoint - mYScale * (3 + 1), spiltPaint);
                break;
            case 4:
                //分段5
                Rect rect9 = new Rect(mXPoint, mYPoint - mYScale * (4 + 1), mXPoint + mXLength, mYPoint - mYScale * index);
                rightPaint.setColor(mContext.getResources().getColor(R.color.red30));
                canvas.drawRect(rect9, rightPaint);
                Rect rect10 = new Rect(0, mYPoint - mYScale * (4 + 1), mXPoint, mYPoint - index * mYScale);
                leftPaint.setColor(mContext.getResources().getColor(R.color.redFF));
                canvas.drawRect(rect10, leftPaint);
                canvas.drawLine(0, mYPoint - mYScale * (4 + 1), mXLength, mYPoint - mYScale * (4 + 1), spiltPaint);
                break;
            // onDraw passes only indexes below yLabel.length, so this branch draws nothing in
            // practice.
            default:
                break;
        }
    }

    private String exampleText = "1";// 用于获取文字实际大小的例子
    /**
     * Until a maximum is set, this stays 0, and heartWeight becomes a float division by zero.
     */
    private int maxHeartBeat = 0;//最大心率值
    private int lower, upper;//区间下限与上限心率
    private float heartWeight = 0;//每单位心率对应的Y轴像素数
    /**
     * Copy of the last list passed to setData.
     */
    private List<Integer> mHeartList = new ArrayList<>();
    /**
     * True fixes 300 sample slots; false fits the slots to the setData count.
     */
    private boolean xScale;
    /**
     * Count of samples from the last setData; 0 when setData has not been called or received an
     * empty list.
     */
    private int size = 0;
    private boolean point = false;

    //设置起始点终点个最大心率值
    public void setMaxValue(int max, int lowPercent, int highPercent) {
        this.maxHeartBeat = max;
        // Both limits are percentages of max, using integer division. Example: max 190 with lowPercent 60
        // gives lower 114.
        lower = max * lowPercent / 100;
        upper = max * highPercent / 100;
    }

    public void setData(List<Integer> list) {
        // Cancels any pending tick, so the given list is not extended with live samples.
        mHandler.removeCallbacksAndMessages(null);
        mHeartList.clear();
        mHeartList.addAll(list);
        // The samples replace any already in data, and size counts them.
        data.clear();
        if (heartWeight >= 0) data.addAll(mHeartList);
        size = data.size();
        invalidate();
    }

    //设置起始点终点个最大心率值
    public void setLine(int max, int lowPercent, int highPercent) {
        // Same computation as setMaxValue, including the integer-division percentages.
        this.maxHeartBeat = max;
        lower = max * lowPercent / 100;
        upper = max * highPercent / 100;
    }

    public void stopDraw() {
        if (mHandler != null) {
            // Clears every pending message and callback, which ends the loop until
            // onAttachedToWindow restarts it.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    public void setPoint(boolean point) {
        this.point = point;
    }

    public void setXScale(boolean xScale) {
        this.xScale = xScale;
    }

    public void setSpiltPaint(int color) {
        if (spiltPaint != null)
            spiltPaint.setColor(color);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.v(TAG, "onDetachedFromWindow()");
        // Records whether a tick was pending before clearing, so reattaching resumes only a loop
        // that was running.
        wasDrawing = mHandler.hasMessages(0);
        stopDraw();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtils.v(TAG, "onAttachedToWindow()");
        if (wasDrawing) mHandler.sendEmptyMessageDelayed(0, 1000);
    }
}
