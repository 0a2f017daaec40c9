/*
 * Shows the results of one finished exercise session: line charts of power, heart rate and rpm
 * over time, their average and maximum values, and coloured bars with times for each power and
 * heart zone. initView loads the exercise record from the launching intent or the database,
 * converts its duration to totalSecond, fetches the matching chart data and measures the screen
 * width into mWidth and mMaxWidth. initData then reads that shared state: initChart styles each
 * chart, fills its labels and hands the sample array to setData, and handMap converts each zone
 * map into times and bar widths. The static helpers at the end format seconds as minutes and
 * seconds for the zone texts and the x axis.
 */
package com.lorlavex.mobile.fg;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.lorlavex.mobile.R;
import com.lorlavex.mobile.db.DbHelper;
import com.lorlavex.mobile.dto.ChartExerciseDbData;
import com.lorlavex.mobile.dto.ClassExerciseData;
import com.lorlavex.mobile.util.ConstantUtil;
import com.lorlavex.mobile.util.LogUtils;
import com.lorlavex.mobile.util.TimeUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * Fills its views once from one exercise record; the power and heart bar and text fields below use
 * the same colour-key names as the zone maps read in handMap.
 */
public class ResultTableFrag extends BaseFragment {
    /**
     * Three charts set up by initChart: flag 0 selects power, 1 heart rate, and any other value
     * rpm.
     */
    @BindView(R.id.power_line)
    LineChart mPowerLine;
    @BindView(R.id.heart_line)
    LineChart mHeartLine;
    @BindView(R.id.rpm_line)
    LineChart mRpmLine;
    /**
     * Average and maximum labels, set in initChart only when the matching maximum is above zero.
     */
    @BindView(R.id.max_power)
    TextView mMaxPower;
    @BindView(R.id.avg_power)
    TextView mAvgPower;
    /**
     * Unit labels rewritten by setUnit whenever the x axis formatter chooses minutes or seconds.
     */
    @BindView(R.id.unit)
    TextView mUnit;
    @BindView(R.id.rpm_unit)
    TextView mRpmUnit;
    @BindView(R.id.avg_rpm)
    TextView mAvgRpm;
    @BindView(R.id.max_rpm)
    TextView mMaxRpm;
    @BindView(R.id.heart_unit)
    TextView mHeartUnit;
    @BindView(R.id.avg_heart)
    TextView mAvgHeart;
    @BindView(R.id.max_heart)
    TextView mMaxHeart;
    /**
     * Headline texts that handMap replaces with a no-value message when a metric has no zone
     * counts or no maximum.
     */
    @BindView(R.id.time_power)
    TextView mPowerTime;
    @BindView(R.id.time_heart)
    TextView mHeartTime;
    /**
     * Zone bars; handMap sets each width from that zone's share of the total count, scaled to
     * mMaxWidth and capped at mWidth.
     */
    @BindView(R.id.im_power_purple)
    ImageView imPowerPurple;
    @BindView(R.id.im_power_red_bb)
    ImageView imPowerRedBb;
    @BindView(R.id.im_power_red_ff)
    ImageView imPowerRedFf;
    @BindView(R.id.im_power_yellow_ff)
    ImageView imPowerYellow;
    @BindView(R.id.im_power_green)
    ImageView imPowerGreen;
    @BindView(R.id.im_power_blue)
    ImageView imPowerBlue;
    @BindView(R.id.im_power_grey)
    ImageView imPowerGrey;
    @BindView(R.id.im_heart_red_ff)
    ImageView imHeartRedFf;
    @BindView(R.id.im_heart_yellow_ff)
    ImageView imHeartYellow;
    @BindView(R.id.im_heart_green)
    ImageView imHeartGreen;
    @BindView(R.id.im_heart_blue)
    ImageView imHeartBlue;
    @BindView(R.id.im_heart_grey)
    ImageView imHeartGrey;
    /**
     * Zone time texts, each holding that zone's share of totalSecond formatted by secToTime.
     */
    @BindView(R.id.tv_power_purple)
    TextView tvPowerPurple;
    @BindView(R.id.tv_power_red_bb)
    TextView tvPowerRedBb;
    @BindView(R.id.tv_power_red_ff)
    TextView tvPowerRedFf;
    @BindView(R.id.tv_power_yellow_ff)
    TextView tvPowerYellow;
    @BindView(R.id.tv_power_green)
    TextView tvPowerGreen;
    @BindView(R.id.tv_power_blue)
    TextView tvPowerBlue;
    @BindView(R.id.tv_power_grey)
    TextView tvPowerGrey;
    @BindView(R.id.tv_heart_red_ff)
    TextView tvHeartRedFf;
    @BindView(R.id.tv_heart_yellow_ff)
    TextView tvHeartYellow;
    @BindView(R.id.tv_heart_green)
    TextView tvHeartGreen;
    @BindView(R.id.tv_heart_blue)
    TextView tvHeartBlue;
    @BindView(R.id.tv_heart_grey)
    TextView tvHeartGrey;


    private static final String TAG = "ResultTableFrag";
    /**
     * Chart series, averages, maxima and zone maps for the record; null when no record or no chart
     * data was found, in which case initData draws nothing.
     */
    private ChartExerciseDbData mChartDataByUuid;
    /**
     * Exercise record taken from the launching intent, or from DbHelper when the intent carries
     * none.
     */
    private ClassExerciseData mExerdata;
    private long mDuration;
    /**
     * Session length in whole seconds parsed from mDuration; stays 0 if parsing sees no three
     * parts, which makes every zone time 0.
     */
    private int totalSecond;
    /**
     * Pixel widths derived from the screen width in initView; mMaxWidth scales the bars and mWidth
     * caps each one.
     */
    private int mWidth;
    private int mMaxWidth;


    @Override
    protected int getContentViewId() {
        return R.layout.fg_train_result_table;
    }

    @Override
    protected void initView(View view, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity's intent decides which record is shown; with no intent nothing is loaded
        // and mChartDataByUuid stays null.
        Intent intent = mActivity.getIntent();
        if (intent != null) {
            mExerdata = (ClassExerciseData) intent.getSerializableExtra("EXERDATA");
            if (mExerdata == null) {
                // Fallback lookup by ConstantUtil.UUID when the extra is missing.
                mExerdata = DbHelper.getInstance().getExerciseData(ConstantUtil.UUID);
            }
            if (mExerdata != null) {
                mDuration = mExerdata.getDuration();
                // The duration goes through TimeUtils.durationToTime and back to seconds, so
                // totalSecond depends on that helper returning an hours:minutes:seconds string.
                parseTotalSecond(TimeUtils.durationToTime(mDuration));
                // Chart data is keyed by the record's own UUID, not by ConstantUtil.UUID.
                mChartDataByUuid = DbHelper.getInstance().getChartDataByUuid(mExerdata.getUUID());
            }
        }
        // Screen width in pixels: for example 1080 gives mWidth (int) 869.076 = 869 and mMaxWidth
        // (int) 946.296 = 946.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int widthPixels = displayMetrics.widthPixels;
        mWidth = (int) (0.8047 * widthPixels);
        mMaxWidth = (int) (0.8762 * widthPixels);

    }


    /**
     * Expects an "HH:mm:ss" string. Any other number of parts leaves totalSecond unchanged, and a
     * non-numeric part throws NumberFormatException.
     */
    private void parseTotalSecond(String time) {
        String[] split = time.split(":");
        // For "01:02:03" this gives 3600 + 120 + 3 = 3723.
        if (split.length == 3) totalSecond = Integer.parseInt(split[0]) * 3600 + Integer.parseInt(split[1]) * 60 + Integer.parseInt(split[2]);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initData(Bundle savedInstanceState) {
        // Runs only when initView found chart data; the charts are set up before the zone bars,
        // and initChart takes flags 0, 1 and 2 while handMap takes 1 and 2.
        if (mChartDataByUuid != null) {
            initChart(mPowerLine, 0);
            initChart(mHeartLine, 1);
            initChart(mRpmLine, 2);

            Map<String, Integer> powerMap = mChartDataByUuid.getPowerMap();
            Map<String, Integer> heartbeatMap = mChartDataByUuid.getHeartbeatMap();
            // Power zones use flag 1 and heart zones flag 2.
            handMap(powerMap, 1, mChartDataByUuid);
            handMap(heartbeatMap, 2, mChartDataByUuid);
        }
    }

    @SuppressLint("ResourceAsColor")
    private void handMap(Map<String, Integer> map, int flag, ChartExerciseDbData chartData) {
        Integer purple_92 = null;
        Integer yellow_ff = null;
        Integer grey_bd = null;
        Integer green_49 = null;
        Integer blue_55 = null;
        Integer red_ff = null;
        Integer red_bb = null;
        int totalTime = 0;
        // Power has seven zones including purple_92 and red_bb; heart has five. Each block runs
        // only if that metric's maximum is above zero; otherwise the counts stay null and
        // totalTime stays 0.
        if (flag == 1 && chartData.getMax_power() > 0) {
            purple_92 = map.get("purple_92") == null ? 0 : map.get("purple_92");
            red_bb = map.get("red_bb") == null ? 0 : map.get("red_bb");
            red_ff = map.get("red_ff") == null ? 0 : map.get("red_ff");
            yellow_ff = map.get("yellow_ff") == null ? 0 : map.get("yellow_ff");
            green_49 = map.get("green_49") == null ? 0 : map.get("green_49");
            blue_55 = map.get("blue_55") == null ? 0 : map.get("blue_55");
            grey_bd = map.get("grey_bd") == null ? 0 : map.get("grey_bd");

            totalTime = purple_92 + red_ff + yellow_ff + red_bb + green_49 + blue_55 + grey_bd;
            if (totalTime != 0) {
                // Example: red_ff 30 and the other counts summing to 90 give totalTime 120; with
                // totalSecond 1800, red_ff gets 30 * 1800 / 120 = 450 seconds, shown as "07:30".
                int purple_92Second = (purple_92 * totalSecond) / totalTime;
                int red_bb_Second = (red_bb * totalSecond) / totalTime;
                int red_ff_Second = (red_ff * totalSecond) / totalTime;
                int yellow_ffSecond = (yellow_ff * totalSecond) / totalTime;
                int green_49Second = (green_49 * totalSecond) / totalTime;
                int blue_55Second = (blue_55 * totalSecond) / totalTime;
                int grey_bdSecond = (grey_bd * totalSecond) / totalTime;
                tvPowerPurple.setText(secToTime(purple_92Second));
                tvPowerRedBb.setText(secToTime(red_bb_Second));
                tvPowerRedFf.setText(secToTime(red_ff_Second));
                tvPowerYellow.setText(secToTime(yellow_ffSecond));
                tvPowerGreen.setText(secToTime(green_49Second));
                tvPowerBlue.setText(secToTime(blue_55Second));
                tvPowerGrey.setText(secToTime(grey_bdSecond));

            }

        } else if (flag == 2 && chartData.getMax_heartbeat() > 0) {
            red_ff = map.get("red_ff") == null ? 0 : map.get("red_ff");
            yellow_ff = map.get("yellow_ff") == null ? 0 : map.get("yellow_ff");
            green_49 = map.get("green_49") == null ? 0 : map.get("green_49");
            blue_55 = map.get("blue_55") == null ? 0 : map.get("blue_55");
            grey_bd = map.get("grey_bd") == null ? 0 : map.get("grey_bd");

            totalTime = red_ff + yellow_ff + green_49 + blue_55 + grey_bd;
            if (totalTime != 0) {
                int red_ff_Second = (red_ff * totalSecond) / totalTime;
                int yellow_ffSecond = (yellow_ff * totalSecond) / totalTime;
                int green_49Second = (green_49 * totalSecond) / totalTime;
                int blue_55Second = (blue_55 * totalSecond) / totalTime;
                int grey_bdSecond = (grey_bd * totalSecond) / totalTime;
                tvHeartRedFf.setText(secToTime(red_ff_Second));
                tvHeartYellow.setText(secToTime(yellow_ffSecond));
                tvHeartGreen.setText(secToTime(green_49Second));
                tvHeartBlue.setText(secToTime(blue_55Second));
                tvHeartGrey.setText(secToTime(grey_bdSecond));
            }
        }
        // Layout params for both bar groups are read on every call, though each call only changes
        // the group chosen by flag.
        LinearLayout.LayoutParams lp_PU = (LinearLayout.LayoutParams) imPowerPurple.getLayoutParams();
        LinearLayout.LayoutParams lp_rb = (LinearLayout.LayoutParams) imPowerRedBb.getLayoutParams();
        LinearLayout.LayoutParams lp_rf = (LinearLayout.LayoutParams) imPowerRedFf.getLayoutParams();
        LinearLayout.LayoutParams lp_yf = (LinearLayout.LayoutParams) imPowerYellow.getLayoutParams();
        LinearLayout.LayoutParams lp_gr = (LinearLayout.LayoutParams) imPowerGreen.getLayoutParams();
        LinearLayout.LayoutParams lp_bu = (LinearLayout.LayoutParams) imPowerBlue.getLayoutParams();
        LinearLayout.LayoutParams lp_gy = (LinearLayout.LayoutParams) imPowerGrey.getLayoutParams();

        LinearLayout.LayoutParams lp_HRF = (LinearLayout.LayoutParams) imHeartRedFf.getLayoutParams();
        LinearLayout.LayoutParams lp_HYF = (LinearLayout.LayoutParams) imHeartYellow.getLayoutParams();
        LinearLayout.LayoutParams lp_HGR = (LinearLayout.LayoutParams) imHeartGreen.getLayoutParams();
        LinearLayout.LayoutParams lp_HBU = (LinearLayout.LayoutParams) imHeartBlue.getLayoutParams();
        LinearLayout.LayoutParams lp_HGY = (LinearLayout.LayoutParams) imHeartGrey.getLayoutParams();

        // Testing totalTime and the maximum again leaves the power bars untouched and shows the
        // no-value text when there is no data, so the width division never runs with totalTime 0.
        if (flag == 1) {
            if (totalTime > 0 && chartData.getMax_power() > 0) {
                // Width is count times mMaxWidth over totalTime, truncated: 50 out of 200 with
                // mMaxWidth 946 gives 236 px, and any bar wider than mWidth is cut to mWidth.
                long widthPU = (purple_92 * mMaxWidth / totalTime);
                long widthRb = (red_bb * mMaxWidth / totalTime);
                long widthRF = (red_ff * mMaxWidth / totalTime);
                long widthYF = (yellow_ff * mMaxWidth / totalTime);
                long widthGR = (green_49 * mMaxWidth / totalTime);
                long widthBU = (blue_55 * mMaxWidth / totalTime);
                long widthGY = (grey_bd * mMaxWidth / totalTime);
                lp_PU.width = widthPU > mWidth ? mWidth : (int) widthPU;
                lp_gy.width = widthGY > mWidth ? mWidth : (int) widthGY;
                lp_rf.width = widthRF > mWidth ? mWidth : (int) widthRF;
                lp_rb.width = widthRb > mWidth ? mWidth : (int) widthRb;
                lp_yf.width = widthYF > mWidth ? mWidth : (int) widthYF;
                lp_gr.width = widthGR > mWidth ? mWidth : (int) widthGR;
                lp_bu.width = widthBU > mWidth ? mWidth : (int) widthBU;

                imPowerPurple.setLayoutParams(lp_PU);
                imPowerGrey.setLayoutParams(lp_gy);
                imPowerRedFf.setLayoutParams(lp_rf);
                imPowerRedBb.setLayoutParams(lp_rb);
                imPowerYellow.setLayoutParams(lp_yf);
                imPowerGreen.setLayoutParams(lp_gr);
                imPowerBlue.setLayoutParams(lp_bu);
            } else {
                // The power no-value text uses the yellow colour, matching the yellow fill of the
                // power chart.
                mPowerTime.setTextColor(getResources().getColor(R.color.yellow_00));
                mPowerTime.setText(getResources().getString(R.string.current_power_no_value));
            }
        } else if (flag == 2) {
            // Same proportional sizing for the five heart bars; a count of 120 out of 120 would
            // give mMaxWidth and is cut back to mWidth.
            if (totalTime > 0 && chartData.getMax_heartbeat() > 0) {
                long widthHRF = (red_ff * mMaxWidth / totalTime);
                long widthHYF = (yellow_ff * mMaxWidth / totalTime);
                long widthHGR = (green_49 * mMaxWidth / totalTime);
                long widthHBU = (blue_55 * mMaxWidth / totalTime);
                long widthHGY = (grey_bd * mMaxWidth / totalTime);
                lp_HGY.width = widthHGY > mWidth ? mWidth : (int) widthHGY;
                lp_HGR.width = widthHGR > mWidth ? mWidth : (int) widthHGR;
                lp_HRF.width = widthHRF > mWidth ? mWidth : (int) widthHRF;
                lp_HYF.width = widthHYF > mWidth ? mWidth : (int) widthHYF;
                lp_HBU.width = widthHBU > mWidth ? mWidth : (int) widthHBU;

                imHeartGrey.setLayoutParams(lp_HGY);
                imHeartGreen.setLayoutParams(lp_HGR);
                imHeartRedFf.setLayoutParams(lp_HRF);
                imHeartYellow.setLayoutParams(lp_HYF);
                imHeartBlue.setLayoutParams(lp_HBU);
            } else {
                // The heart no-value text is red, matching the red fill of the heart chart.
                mHeartTime.setTextColor(getResources().getColor(R.color.red));
                mHeartTime.setText(getResources().getString(R.string.current_heart_no_value));
            }
        }


    }

    @SuppressLint("ResourceAsColor")
    private void initChart(LineChart lineChart, int flag) {

        lineChart.getDescription().setEnabled(false);
        lineChart.setTouchEnabled(false);
        lineChart.setDragEnabled(false);
        lineChart.setScaleEnabled(false);
        lineChart.setPinchZoom(false);

        LimitLine avgLL = new LimitLine(10f, "Index 10");
        avgLL.setLineWidth(4f);
        avgLL.enableDashedLine(10f, 10f, 0f);
        avgLL.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        avgLL.setTextSize(10f);

        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.enableGridDashedLine(10f, 10f, 0f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setAxisLineWidth(0f);
        xAxis.setEnabled(true);
        xAxis.setDrawLabels(true);
        xAxis.setDrawAxisLine(false);
        xAxis.setAxisLineColor(getActivity().getResources().getColor(R.color.transparent));
        xAxis.setDrawGridLines(true);
        xAxis.setGridColor(getActivity().getResources().getColor(R.color.transparent));

        // Long sessions are labelled in minutes, short ones in whole seconds
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Axis values are seconds because setData places samples 15 apart; above 600 a
                // value such as 750 is shown as "12:30", otherwise 45.0 is shown as "45".
                if (axis.getAxisMaximum() > 600) {
                    // Each label call also rewrites the unit text of every metric that has data,
                    // not just this chart's.
                    setUnit(getResources().getString(R.string.minute));
                    return secToTime(value);
                } else {
                    setUnit(getResources().getString(R.string.second));
                    return (int) value + "";
                }
            }
        });
        // The typeface is loaded from assets on each initChart call and shared by the x axis
        // labels and the average line label.
        Typeface tf = Typeface.createFromAsset(mActivity.getAssets(), "OpenSans-Regular.ttf");
        xAxis.setTypeface(tf);

        YAxis leftAxis = lineChart.getAxisLeft();

        LimitLine avg = null;
        if (flag == 0) {
            if (mChartDataByUuid.getMax_power() > 0) {
                mAvgPower.setText(mChartDataByUuid.getPer_power() + "");
                mMaxPower.setText(mChartDataByUuid.getMax_power() + "");
                avg = new LimitLine(mChartDataByUuid.getPer_power(), getResources().getString(R.string.average_value));
                // The y maximum is the rounded-up maximum, so the peak sits below the top edge.
                leftAxis.setAxisMaximum(mathRound(mChartDataByUuid.getMax_power()));
                setData(lineChart, mChartDataByUuid.getPowerArray(), flag);
            } else {
                lineChart.setNoDataTextColor(mActivity.getResources().getColor(R.color.yellow_00));
                lineChart.setNoDataText(getResources().getString(R.string.current_power_no_value));
            }
        } else if (flag == 1) {
            if (mChartDataByUuid.getMax_heartbeat() > 0) {
                setData(lineChart, mChartDataByUuid.getHeartbeatArray(), flag);
                mAvgHeart.setText(mChartDataByUuid.getPer_heartbeat() + "");
                mMaxHeart.setText(mChartDataByUuid.getMax_heartbeat() + "");
                avg = new LimitLine(mChartDataByUuid.getPer_heartbeat(), getResources().getString(R.string.average_value));
                leftAxis.setAxisMaximum(mathRound(mChartDataByUuid.getMax_heartbeat()));
            } else {
                lineChart.setNoDataTextColor(mActivity.getResources().getColor(R.color.red));
                lineChart.setNoDataText(getResources().getString(R.string.current_heart_no_value));
            }
        } else {
            if (mChartDataByUuid.getMax_rpm() > 0) {
                mAvgRpm.setText(mChartDataByUuid.getPer_rpm() + "");
                mMaxRpm.setText(mChartDataByUuid.getMax_rpm() + "");
                avg = new LimitLine(mChartDataByUuid.getPer_rpm(), getResources().getString(R.string.average_value));
                leftAxis.setAxisMaximum(mathRound(mChartDataByUuid.getMax_rpm()));
                setData(lineChart, mChartDataByUuid.getRpmArray(), flag);
            } else {
                lineChart.setNoDataTextColor(mActivity.getResources().getColor(R.color.blue_ff));
                lineChart.setNoDataText(getResources().getString(R.string.current_rpm_no_value));
            }
        }

        // Fixing the minimum at 0 keeps all three charts on a zero baseline.
        leftAxis.setAxisMinimum(0);
        if (avg != null) {
            avg.setLineWidth(1f);
            avg.enableDashedLine(10f, 10f, 0f);
            avg.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
            avg.setLineColor(Color.WHITE);
            avg.setTextColor(Color.WHITE);
            avg.setTextSize(10f);
            avg.setTypeface(tf);
        }

        // Clearing first keeps a second call on the same chart from stacking average lines.
        leftAxis.removeAllLimitLines();
        leftAxis.addLimitLine(avg);
        leftAxis.setTextColor(Color.WHITE);
        leftAxis.setAxisLineWidth(0f);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawZeroLine(false);

        lineChart.getLegend().setEnabled(false);
    }

    /**
     * Sets the same unit text on the power, rpm and heart unit labels, but only for metrics whose
     * maximum is above zero and whose view field is not null.
     */
    private void setUnit(String unit) {
        if (mChartDataByUuid != null) {
            if (mChartDataByUuid.getMax_power() > 0 && mUnit != null) {
                mUnit.setText(unit);
            }
            if (mChartDataByUuid.getMax_rpm() > 0 && mRpmUnit != null) {
                mRpmUnit.setText(unit);
            }
            if (mChartDataByUuid.getMax_heartbeat() > 0 && mHeartUnit != null) {
                mHeartUnit.setText(unit);
            }
        }
    }

    /**
     * Builds or refreshes the single data set of a chart from string samples. Each value is parsed
     * with Integer.parseInt, so a non-numeric entry throws NumberFormatException; a null array
     * leaves the chart without data.
     */
    private void setData(LineChart chart, String[] values, int flag) {


        ArrayList<Entry> entries = new ArrayList<>();


        if (values != null) {
            // One sample every 15 seconds
            for (int i = 0; i < values.length; i++) {
                // Sample i is placed at x = 15 * (i + 1) seconds: indices 0, 1, 2 land at 15, 30,
                // 45, so the last sample sits at 15 times the sample count.
                entries.add(new Entry(i * 15 + 15, Integer.parseInt(values[i])));
            }

            LineDataSet set1;
            // If the chart already holds data, its first set gets the new entries and both data
            // and chart are told to recompute, keeping the existing styling.
            if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {

                set1 = (LineDataSet) chart.getData().getDataSetByIndex(0);
                set1.setValues(entries);
                chart.getData().notifyDataChanged();
                chart.notifyDataSetChanged();

            } else {

                // A new set is drawn as a thin grey line without circles or value labels, filled
                // below the line.
                set1 = new LineDataSet(entries, " ");

                set1.setDrawIcons(false);
                set1.enableDashedHighlightLine(10f, 5f, 0f);
                set1.setColor(mActivity.getResources().getColor(R.color.gray_666666));
                set1.setDrawValues(false);
                set1.setLineWidth(1f);
                set1.setDrawCircles(false);
                set1.setDrawFilled(true);
                set1.setFormLineWidth(1f);
                set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
                set1.setFormSize(15.f);

                // Gradient fills are used only on API 18 and later, and older versions get a flat
                // black fill; flag 0 picks yellow, 1 red and anything else blue, matching
                // initChart's flags.
                if (Utils.getSDKInt() >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    Drawable drawable;
                    if (flag == 0) {
                        drawable = ContextCompat.getDrawable(mActivity, R.drawable.fade_yellow);
                    } else if (flag == 1) {
                        drawable = ContextCompat.getDrawable(mActivity, R.drawable.fade_red);
                    } else {
                        drawable = ContextCompat.getDrawable(mActivity, R.drawable.fade_blue);
                    }
                    set1.setFillDrawable(drawable);
                } else {
                    set1.setFillColor(Color.BLACK);
                }

                ArrayList<ILineDataSet> dataSets = new ArrayList<>();
                dataSets.add(set1);
                LineData data = new LineData(dataSets);
                chart.setData(data);
                LogUtils.i(TAG, "axisMaximum111 ------->" + chart.getXAxis().getAxisMaximum());
            }
        }
    }

    /**
     * Formats whole seconds as zero-padded minutes and seconds, for example 125 gives "02:05" and
     * 3723 gives "62:03", since minutes are not split into hours. Zero or negative input returns a
     * fixed short string.
     */
    public static String secToTime(int second) {

        if (second <= 0) return "0:0\"";
        int minute = second / 60;
        second = second % 60;

        return unitFormat(minute) + ":" + unitFormat(second);
    }

    /**
     * Float overload used by the axis formatter; fractions are dropped, so 90.9 gives "01:30", and
     * zero or negative gives "0:0".
     */
    public static String secToTime(float time) {

        if (time <= 0) return "0:0";
        int minute = (int) (time / 60);
        int second = (int) (time % 60);
        return unitFormat(minute) + ":" + unitFormat(second);
    }

    /**
     * Pads 0 to 9 with a leading zero, so 7 becomes "07"; values of 10 or more and negatives are
     * returned as plain digits.
     */
    public static String unitFormat(int i) {
        String retStr = null;
        if (i >= 0 && i < 10)
            retStr = "0" + Integer.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }

    /**
     * Rounds an axis maximum up to a round step: 1 to 9 become 10, 11 to 99 go to a multiple of
     * 10, and other values go through the hundreds rule at the end.
     */
    private int mathRound(int number) {
        if (number == 0) return 0;
        if (number > 0 && number < 10) return 10;
        if (number > 10 && number < 100) {
            // Adding 0.5 before Math.round lifts the value a full step: 47 gives round(5.2) = 5,
            // so 50, while 50 gives round(5.5) = 6, so 60; an exact multiple still moves up.
            return (int) (10 * Math.round((number + 0d) / 10 + 0.5));
        }
        // Example: 230 gives round(2.8) = 3, so 300, and 300 gives round(3.5) = 4, so 400.
        return (int) (100 * Math.round((number + 0d) / 100 + 0.5));
    }
}
