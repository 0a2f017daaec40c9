/*
 * Draws a circular gauge: a thin background arc and a thicker gradient-shaded progress arc, both
 * from 135 degrees clockwise over sweepAngle, with optional texts for a percentage, a power value
 * with a w unit, and two stage averages. Values are converted to angles by angleScale (sweepAngle
 * divided by maxValues), and a ValueAnimator moves currentAngle from its present angle to the
 * target. onDraw reads currentAngle every frame and requests another frame at the end, so animated
 * changes reach the screen without the listener invalidating. Geometry (bgRect, centerX, centerY)
 * is fixed in initView from diameter, stroke widths and tick spacing, and onMeasure reports the
 * same size.
 */
package com.lorlavex.mobile.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.lorlavex.mobile.R;

public class ColorArcProgressBar extends View{
	private static final String TAG = "ColorArcProgressBar";

	private Paint degreePaint;
	private Paint progressPaint;
	private Paint vTextPaint;
	private Paint vPercentPaint;
	private Paint hintPaint;
	private Paint hintUnitPaint;
	private Paint lastStagePaint; //上一段平均mw/s的paint
	private Paint currentStagePaint;//本段平均mw/s 的paint
	private Paint hintStagePaint;//用于 AVG,上段等字段

	private Paint allArcPaint;
	private Matrix rotateMatrix;
	
	private RectF bgRect;
	private SweepGradient sweepGradient;
	private PaintFlagsDrawFilter mDrawFilter;//提高清晰度

	/**外圆直径**/
	private float diameter = dipToPx(494);// 圆的直径
	
	private int mWidth;
	private int mHeight;
	
	private float centerX;
	private float centerY;
	
	/** 速度环起始角度 **/
	private float startAngle = 135;
	/** 速度环扫过的角度 **/
	private float sweepAngle = 270;
	/**
	 * Animated sweep in degrees; onDraw caps it at sweepAngle when drawing.
	 */
	private float currentAngle = 0;
	/**
	 * Start point of the next animation, copied from currentAngle so a new value animates on from
	 * wherever the arc is now.
	 */
	private float lastAngle;
	/** 圆环颜色值 **/
	private int[] colors = {Color.GREEN, Color.YELLOW, Color.RED, Color.RED};
	
	/** 设置默认最大值 **/
	private float maxValues = 60;
	/**
	 * Degrees per value unit, e.g. 270 / 60 = 4.5 with the defaults.
	 */
	private float angleScale;
	private float percentPower = 0;//百分比功率

	private float bgArcWidth = dipToPx(2);//背景圆环宽度
	private float progressWidth = dipToPx(10);

	private float textSize = dipToPx(120);
	private float percentSize = dipToPx(90);
	private float hintSize = dipToPx(64);
	private float curSpeedSize = dipToPx(52);
	private float stageHintSize = dipToPx(22);//AVG
	private float avgPercentSize = dipToPx(36);

	private int aniSpeed = 300;
	private boolean isNeedTitle;
	private boolean isNeedContent;
	private boolean isNeedUnit;
	private boolean isNeedDial;
	
	private float longdegree = dipToPx(5);// 长刻度线
	
	private float shortdegree = dipToPx(5);// 短刻度线

	/**外圆与内圆刻度线距离**/
	private final int DEGREE_PROGRESS_DISTANCE = dipToPx(8);

	private ValueAnimator progressAnimator;

	private String hintColor = "#999999"; //50% 40% 的颜色值

	private String longDegreeColor = "#666666";//刻度线的颜色值

	private String shortDegreeColor = "#111111";//刻度线的颜色值

	private String bgArcColor = "#342E32";//背景圆环的颜色值

	private String titleString;

	private String powerString = "0";// w 可以是上段的，也可是当前的

	private String currentStagePower = "0%";

	private String lastStagePower = "0%";

	private boolean isShowCurrentSpeed = true;

	private float currentPercentPower = 0;

	private String last = "上段";

	private String current = "本段";

	/**测量数字所占的长度，根据大小来确定右box的宽度**/
	private int maxPowerStringWidth = 0;

	/**
	 * This constructor skips initCofig, so the field defaults stand, including the 494 dp
	 * diameter.
	 */
	public ColorArcProgressBar(Context context) {
		super(context, null);
		initView();
	}

	public ColorArcProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		initCofig(context, attrs);
		initView();
	}

	public ColorArcProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initCofig(context, attrs);
		initView();
	}

	/**
	 * 初始化属性值
	 * @param context
	 * @param attrs
	 */
	private void initCofig(Context context, AttributeSet attrs){
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.ColorArcProgressBar);
		
		int color1 = ta.getColor(R.styleable.ColorArcProgressBar_front_color1, Color.GREEN);
		int color2 = ta.getColor(R.styleable.ColorArcProgressBar_front_color2, color1);
		int color3 = ta.getColor(R.styleable.ColorArcProgressBar_front_color3, color1);
		// The last color is repeated so the gradient ends on color3; color2 and color3 fall back
		// to color1, so a single color attribute gives a uniform ring.
		colors = new int[]{color1, color2, color3, color3};
		sweepAngle = ta.getInteger(R.styleable.ColorArcProgressBar_total_engle, 270);
		bgArcWidth = ta.getDimension(R.styleable.ColorArcProgressBar_back_width, dipToPx(2));
		progressWidth = ta.getDimension(R.styleable.ColorArcProgressBar_front_width, dipToPx(10));
		isNeedTitle = ta.getBoolean(R.styleable.ColorArcProgressBar_is_need_title, false);
		isNeedContent = ta.getBoolean(R.styleable.ColorArcProgressBar_is_need_content, false);
		isNeedUnit = ta.getBoolean(R.styleable.ColorArcProgressBar_is_need_unit, false);
		isNeedDial = ta.getBoolean(R.styleable.ColorArcProgressBar_is_need_dial, false);
		// getString gives null when the attribute is missing; onDraw measures powerString whenever
		// the unit is shown, so it then keeps "0".
		powerString = ta.getString(R.styleable.ColorArcProgressBar_string_unit);
		if (powerString == null) {
			powerString = "0";
		}
		titleString = ta.getString(R.styleable.ColorArcProgressBar_string_title);
		percentPower = ta.getFloat(R.styleable.ColorArcProgressBar_current_value, 0);
		maxValues = ta.getFloat(R.styleable.ColorArcProgressBar_max_value, 60);
		textSize = ta.getDimension(R.styleable.ColorArcProgressBar_big_text_size, dipToPx(10));
		percentSize = ta.getDimension(R.styleable.ColorArcProgressBar_percent_sign, dipToPx(10));
		stageHintSize = ta.getDimension(R.styleable.ColorArcProgressBar_hint_text_size, dipToPx(10));
		hintSize = ta.getDimension(R.styleable.ColorArcProgressBar_unit_text_size, dipToPx(10));
		curSpeedSize = ta.getDimension(R.styleable.ColorArcProgressBar_power_text_size, dipToPx(10));
		// The default of 0 makes initView size the gauge from the screen width instead.
		diameter = ta.getDimension(R.styleable.ColorArcProgressBar_diameter, 0);
		avgPercentSize = ta.getDimension(R.styleable.ColorArcProgressBar_avg_text_size, dipToPx(36));

		// setMaxValues runs first, so angleScale is set when the first value is applied, and that
		// value is clamped against the max read from XML.
		setMaxValues(maxValues);
		setCurrentValues(percentPower);
		ta.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size ignores the parent's measure specs, e.g. diameter 740, progressWidth 20,
		// distance 16 and tick 10 give 740 + 20 + 32 + 20 = 812 px square.
		int width = (int)(diameter + progressWidth + 2 * DEGREE_PROGRESS_DISTANCE + 2 * longdegree);
		int height = (int)(diameter + progressWidth + 2  * DEGREE_PROGRESS_DISTANCE + 2 * longdegree);
		setMeasuredDimension(width, height);
	}

	/** 初始化画笔 **/
	private void initView() {
		if(diameter == 0){
			// For a 1080 px wide screen this gives 1080 * 6.86 / 10 = 740.88, truncated to 740.
			diameter = (int) (getScreenWidth() * 6.86 / 10);// 圆的直径
		}
		
		bgRect = new RectF();
		// Insetting by half the stroke width keeps the thick progress stroke, centered on the rect
		// edge, inside the measured bounds next to the tick margin.
		bgRect.top = longdegree + progressWidth / 2 + DEGREE_PROGRESS_DISTANCE;
		bgRect.left = longdegree + progressWidth / 2 + DEGREE_PROGRESS_DISTANCE;
		bgRect.right = diameter + (longdegree + progressWidth / 2 + DEGREE_PROGRESS_DISTANCE);
		bgRect.bottom = diameter + (longdegree + progressWidth / 2 + DEGREE_PROGRESS_DISTANCE);
		// Half of the measured width from onMeasure, which is also the center of bgRect.
		centerX = (longdegree * 2 + progressWidth + diameter + DEGREE_PROGRESS_DISTANCE * 2) / 2;
		centerY = (longdegree * 2 + progressWidth + diameter + DEGREE_PROGRESS_DISTANCE * 2) / 2;

		//刻度线画笔
		degreePaint = new Paint();
		degreePaint.setColor(Color.parseColor(longDegreeColor));

		allArcPaint = new Paint();
		allArcPaint.setAntiAlias(true);
		allArcPaint.setStyle(Paint.Style.STROKE);
		allArcPaint.setStrokeWidth(bgArcWidth);
		allArcPaint.setColor(Color.parseColor(bgArcColor));
		allArcPaint.setStrokeCap(Paint.Cap.ROUND);

		progressPaint = new Paint();
		progressPaint.setAntiAlias(true);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeCap(Paint.Cap.ROUND);//圆角
		progressPaint.setStrokeWidth(progressWidth);
		
		vTextPaint = new Paint();
		vTextPaint.setTextSize(textSize);
		vTextPaint.setColor(Color.GRAY);
		vTextPaint.setTextAlign(Paint.Align.RIGHT);
		Rect tempBound = new Rect();
		// Text width does not depend on alignment, so this measures three digits at the big text
		// size; onDraw uses half of it to place the % sign past a three-digit number.
		vTextPaint.getTextBounds(String.valueOf(888), 0, String.valueOf(888).length(), tempBound);
		maxPowerStringWidth = tempBound.width();
		vTextPaint.setTextAlign(Paint.Align.CENTER);

		vPercentPaint = new Paint();
		vPercentPaint.setTextSize(percentSize);
		vPercentPaint.setColor(Color.GRAY);
		vPercentPaint.setTextAlign(Paint.Align.LEFT);

		hintPaint = new Paint();
		hintPaint.setTextSize(curSpeedSize);
		hintPaint.setColor(Color.WHITE);
		hintPaint.setTextAlign(Paint.Align.CENTER);

		hintUnitPaint = new Paint();
		hintUnitPaint.setTextSize(hintSize);
		hintUnitPaint.setColor(Color.WHITE);
		hintUnitPaint.setTextAlign(Paint.Align.LEFT);
		
		lastStagePaint = new Paint();
		lastStagePaint.setTextSize(avgPercentSize);
		lastStagePaint.setColor(Color.parseColor(hintColor));

		currentStagePaint = new Paint();
		currentStagePaint.setTextSize(avgPercentSize);
		currentStagePaint.setColor(Color.parseColor(hintColor));

		hintStagePaint = new Paint();
		hintStagePaint.setTextSize(stageHintSize);
		hintStagePaint.setColor(Color.parseColor(hintColor));
		hintStagePaint.setTextAlign(Paint.Align.LEFT);//默认AVG的字框的右边
		
		mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		rotateMatrix = new Matrix();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {

		// Built again each frame because colors can be replaced by the seven-argument
		// setCurrentValues; null positions spread the colors evenly around the circle.
		sweepGradient = new SweepGradient(centerX, centerY, colors, null);
		/** 提高清晰度 */
		canvas.setDrawFilter(mDrawFilter);

		canvas.drawArc(bgRect, startAngle, sweepAngle, false, allArcPaint);//整个圆环
		// Rotating the gradient by 130 degrees moves its seam, which otherwise starts at the 3
		// o'clock direction, to just before the arc's start at 135 degrees, so the first color
		// begins at the start of the arc.
		rotateMatrix.setRotate(130, centerX, centerY);
		sweepGradient.setLocalMatrix(rotateMatrix);
		progressPaint.setShader(sweepGradient);
		// The sweep is capped at sweepAngle; the integer division by 10 after Math.round drops the
		// fraction, so 123.46 becomes 1235 / 10 = 123.
		canvas.drawArc(bgRect, startAngle, currentAngle >= sweepAngle ? sweepAngle : Math.round(currentAngle * 10) / 10, false, progressPaint);//当前数值所在圆弧

		if(isNeedContent){
			// The number is centered on centerX and lifted above the center by a third of 1.1
			// times the text size.
			canvas.drawText(((int)currentPercentPower) + "", centerX, (float)(centerY - (textSize * 1.1) / 3), vTextPaint);//画当前百分比数字
			canvas.drawText("%", centerX + (maxPowerStringWidth / 2)+2, (float)(centerY - (textSize * 1.1) / 3), vPercentPaint);//画当前百分比%
		}

		if(isNeedUnit) {
			Rect bound = new Rect();
			// powerString must not be null here; bound gives its width so the unit starts just
			// right of the centered value.
			hintPaint.getTextBounds(powerString, 0, powerString.length(), bound);
			canvas.drawText(powerString, centerX, centerY + (textSize * 1.0f / 3), hintPaint);//画当前功率
			canvas.drawText(" w", centerX + bound.width() / 2, centerY + (textSize * 1.0f / 3), hintUnitPaint);//功率单位w
		}
		
		if (isNeedTitle){
			Rect lastBound = new Rect();
			Rect square = new Rect();
			lastStagePaint.getTextBounds(lastStagePower,0,lastStagePower.length(),lastBound);
			hintStagePaint.getTextBounds(last,0,last.length(),square);
			// Half of this width is the gap on each side of centerX separating the left and right
			// stage columns.
			int snapWidth = (int) hintSize;

			hintStagePaint.setTextAlign(Paint.Align.RIGHT);
			lastStagePaint.setTextAlign(Paint.Align.RIGHT);
			// 上段X
			canvas.drawText(lastStagePower, centerX - snapWidth / 2, centerY + (textSize * 3.0f / 3) - square.height() / 2, lastStagePaint);
			canvas.drawText(last, centerX - lastBound.width() - stageHintSize / 2 - snapWidth / 2, (float) (centerY + (textSize * 2.5) / 3), hintStagePaint);
			canvas.drawText("AVG", centerX - lastBound.width() - stageHintSize / 2 - snapWidth / 2, (float) (centerY + (textSize * 2.5) / 3 + square.height() + dipToPx(1)), hintStagePaint);
			hintStagePaint.setTextAlign(Paint.Align.LEFT);

			Rect currentBound = new Rect();
			currentStagePaint.getTextBounds(currentStagePower,0,currentStagePower.length(),currentBound);

			//现段
			currentStagePaint.setTextAlign(Paint.Align.LEFT);
			// The right column mirrors the left, but its offset uses the width of the last label,
			// not of the current one.
			canvas.drawText(currentStagePower, centerX + square.width() + stageHintSize / 2 + snapWidth / 2, centerY + (textSize * 3.0f / 3) - square.height() / 2, currentStagePaint);
			canvas.drawText(current, centerX + snapWidth / 2, (float) (centerY + (textSize * 2.5) / 3), hintStagePaint);
			canvas.drawText("AVG", centerX + snapWidth / 2, (float) (centerY + (textSize * 2.5) / 3 + square.height() + dipToPx(1)),hintStagePaint);
		}
		// Requests the next frame every time, which is how values changed by the animator get
		// drawn.
		invalidate();
	}
	
	/** 设置最大值 **/
	public void setMaxValues(float maxValues) {
		this.maxValues = maxValues;
		// Recompute after any change to sweepAngle, since angleScale holds the ratio from when
		// this was called.
		angleScale = sweepAngle / maxValues;
	}

	/** 设置当前值 **/
	public void setCurrentValues(float currentValues) {
		// Values are clamped to the range 0 to maxValues, e.g. 30 with max 60 animates to 30 * 4.5
		// = 135 degrees.
		if (currentValues > maxValues) {
			currentValues = maxValues;
		}
		if (currentValues < 0) {
			currentValues = 0;
		}
		lastAngle = currentAngle;
		setAnimation(lastAngle, currentValues * angleScale, aniSpeed);
	}

	/** 传入百分比，当前段平均mW/s,上一段平均mW/s等参数   **/
	public void setCurrentValues(float currentPercentPower,int powerColor, String powerString, String currentStagePower, int currentStageColor,String lastStagePower, int lastStageColor) {

		// The field keeps the value as given, so the centered number can exceed maxValues while
		// the local copy clamped below limits the arc; e.g. 120 with max 100 shows 120 and a full
		// arc.
		this.currentPercentPower = currentPercentPower;
		if (currentPercentPower > maxValues) {
			currentPercentPower = maxValues;
		}
		if (currentPercentPower < 0) {
			currentPercentPower = 0;
		}
		// Only negatives are reset on the field, so the displayed number never goes below 0.
		if(this.currentPercentPower < 0){
			this.currentPercentPower = 0;
		}
		percentPower = currentPercentPower;
		this.powerString = powerString;
		this.lastStagePower = lastStagePower + "%";
		this.currentStagePower = currentStagePower + "%";

		if(colors != null && vTextPaint != null && lastStagePaint != null && currentStagePaint != null){
            // One color in all four slots makes the arc a single flat color instead of a gradient.
            colors = new int[]{powerColor,powerColor,powerColor,powerColor};
			vTextPaint.setColor(powerColor);
			vPercentPaint.setColor(powerColor);
			currentStagePaint.setColor(currentStageColor);
			lastStagePaint.setColor(lastStageColor);
		}

		lastAngle = currentAngle;
		setAnimation(lastAngle, currentPercentPower * angleScale, aniSpeed);
	}

	public void setBgArcWidth(int bgArcWidth) {
		this.bgArcWidth = bgArcWidth;
	}

	public void setProgressWidth(int progressWidth) {
		this.progressWidth = progressWidth;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public void setHintSize(int hintSize) {
		this.hintSize = hintSize;
	}

	public void setUnit(String unit) {
		// onDraw measures this string whenever the unit is shown, so it must not be null.
		this.powerString = unit;
		invalidate();//更新绘制
	}
	
	public void setDiameter(int diameterDip) {
		this.diameter =dipToPx(diameterDip);
		// Left and top stay fixed and the center follows the new right edge; the measured size
		// changes only on the next measure pass, which reads diameter.
		bgRect.right = bgRect.left + diameter;
		bgRect.bottom = bgRect.top + diameter;
		centerX = centerY = bgRect.centerX();
	}

	private void setTitle(String title) {
		this.titleString = title;

	}

	private void setIsNeedTitle(boolean isNeedTitle) {
		this.isNeedTitle = isNeedTitle;

	}

	private void setIsNeedUnit(boolean isNeedUnit) {
		this.isNeedUnit = isNeedUnit;

	}

	private void setIsNeedDial(boolean isNeedDial) {
		this.isNeedDial = isNeedDial;

	}

	/** 设置动画 **/
	private void setAnimation(float last, float current, int length) {
		if (progressAnimator != null) {
			// Cancelling the running animation stops two animators from writing currentAngle at
			// once.
			progressAnimator.cancel();
		}
		progressAnimator = ValueAnimator.ofFloat(last, current);
		progressAnimator.setDuration(length);
		progressAnimator.setTarget(currentAngle);
		progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				currentAngle = (Float) animation.getAnimatedValue();
				// Converts back from degrees, e.g. 135 / 4.5 = 30.
				percentPower = currentAngle / angleScale;//percentPower需要动画来获取，否则难以确定percentPower的值
			}
		});
		progressAnimator.start();
	}

	/**
	 * dip 2 px
	 * 
	 * @param dipValue
	 * @return
	 */
	private int dipToPx(float dipValue) {
		final float scale = getContext().getResources().getDisplayMetrics().density;
		// Adding 0.5 away from zero before truncating rounds to nearest, e.g. 5 dp at density 2.75
		// gives 13.75 + 0.5 = 14.25, which becomes 14.
		return (int) (scale * dipValue + (dipValue >= 0 ? 1 : -1) * 0.5f);
	}

	/**
	 * 判断屏幕宽度
	 * 
	 * @return
	 */
	private int getScreenWidth() {
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		// Full pixel width of the default display, used only for the fallback diameter.
		return outMetrics.widthPixels;
	}
}
