/*
 * Keeps one pixel offset, position, and derives the middle item from it. Drags change it directly,
 * while taps, slow releases and flings hand a target to a Scroller that computeScroll feeds back
 * through setPosition. Without cyclic, position is clamped between the first and last item; with
 * cyclic it is unbounded and the item index wraps. onDraw lays out every row from position alone,
 * so an invalidate after each change repaints it. setAdapter returns the wheel to its first item.
 */
package com.telmevia.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

/**
 * A vertical wheel of text items. The current item sits in the middle between two divider lines;
 * the wheel scrolls by dragging or flinging and always comes to rest on an item.
 */
public class WheelView extends View {
    /**
     * Rows the measured height holds; onDraw draws one more on each side so rows entering at the
     * edges are filled while scrolling.
     */
    private static final int VISIBLE_ITEMS = 5;
    private static final int TEXT_COLOR = 0xff333333;
    private static final int OUTER_TEXT_COLOR = 0xff999999;
    private static final int DIVIDER_COLOR = 0xffd5d5d5;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint();
    private final Scroller scroller;
    private final int itemHeight;
    private final int touchSlop;
    private final int minFling;

    private WheelAdapter adapter;
    private boolean cyclic;
    /** Scroll position in pixels: item i is in the middle when position == i * itemHeight. */
    private int position;
    private int currentItem;
    private boolean scrolling;
    private VelocityTracker velocityTracker;
    private float lastY;
    private float downY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        dividerPaint.setColor(DIVIDER_COLOR);
        // About 1 px of line per 18 px of text, never below 1.
        dividerPaint.setStrokeWidth(Math.max(1, textSize / 18));
        // At 18 sp, density 2 and default font scale the text is 36 px and a row 79 px.
        itemHeight = (int) (textSize * 2.2f);
        scroller = new Scroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFling = config.getScaledMinimumFlingVelocity();
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // Stops any running scroll so it cannot carry the new list to an old position.
        scroller.forceFinished(true);
        position = 0;
        currentItem = 0;
        // The measured width depends on the longest item, so new items need a new layout.
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Moves to the item at once; an index out of range is clamped to the nearest item. */
    public void setCurrentItem(int index) {
        int count = itemsCount();
        // With no items there is nothing to select and the current item stays as it was.
        if (count == 0) {
            return;
        }
        scroller.forceFinished(true);
        setPosition(Math.max(0, Math.min(index, count - 1)) * itemHeight);
        // Clearing the flag keeps computeScroll from treating this jump as the end of a gesture.
        scrolling = false;
    }

    private int itemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /** Sets the scroll position, keeping it in range unless cyclic, and the item in the middle. */
    private void setPosition(int newPosition) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        // Non-cyclic example: 10 items with 79 px rows keep position within 0..711.
        position = cyclic ? newPosition : Math.max(0, Math.min(newPosition, (count - 1) * itemHeight));
        // Rounding picks the nearest row: position 120 with 79 px rows is 1.52, so item 2.
        int item = Math.round((float) position / itemHeight);
        // floorMod keeps negative positions valid: item -1 of 10 becomes 9.
        currentItem = cyclic ? Math.floorMod(item, count) : item;
        invalidate();
    }

    /** Starts a smooth scroll to the item nearest the given position. */
    private void scrollToItemAt(int target) {
        int end = Math.round((float) target / itemHeight) * itemHeight;
        if (!cyclic) {
            end = Math.max(0, Math.min(end, (itemsCount() - 1) * itemHeight));
        }
        // The Scroller animates from the current position; computeScroll reads each step back.
        scroller.startScroll(0, position, 0, end - position);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false for a disabled or empty wheel lets the event reach views below.
        if (!isEnabled() || itemsCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = downY = event.getY();
                if (getParent() != null) {
                    // Stops a scrolling parent from taking the vertical drag away from the wheel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Marks a gesture in progress so computeScroll snaps to a row once the finger
                // lifts and any fling ends.
                scrolling = true;
                break;
            case MotionEvent.ACTION_MOVE:
                int delta = (int) (lastY - event.getY());
                setPosition(position + delta);
                // Only whole pixels move the wheel; subtracting just the applied delta keeps the
                // fraction for the next move, so slow drags are not lost.
                lastY -= delta;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(event.getY() - downY) < touchSlop) {
                    // A tap on an outer row brings that row to the middle.
                    int rows = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                    scrollToItemAt(position + rows * itemHeight);
                } else if (Math.abs(velocity) > minFling) {
                    // A cyclic wheel gets bounds far outside any real position, so the fling is
                    // limited only by its speed.
                    int min = cyclic ? Integer.MIN_VALUE / 2 : 0;
                    int max = cyclic ? Integer.MAX_VALUE / 2 : (itemsCount() - 1) * itemHeight;
                    // Velocity is negated because a finger moving down must lower position and
                    // bring earlier items to the middle.
                    scroller.fling(0, position, 0, -velocity, 0, 0, min, max);
                    // Rounding the end point to a row boundary makes the fling stop on an item
                    // without a second snap.
                    scroller.setFinalY(Math.round((float) scroller.getFinalY() / itemHeight) * itemHeight);
                    invalidate();
                } else {
                    // A slow release snaps to the nearest row.
                    scrollToItemAt(position);
                }
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            setPosition(scroller.getCurrY());
            // Asks for another frame, which calls computeScroll again until the Scroller finishes.
            postInvalidate();
        } else if (scrolling && velocityTracker == null) {
            if (position % itemHeight != 0) {
                scrollToItemAt(position);
            } else {
                scrolling = false;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxLength = adapter == null ? -1 : adapter.getMaximumLength();
        // One '0' glyph width per character plus two spare: a longest item of 4 characters with a
        // 10 px glyph gives 60 px; with no adapter or no items the width is two rows' height.
        int width = maxLength > 0 ? (int) (textPaint.measureText("0") * (maxLength + 2)) : itemHeight * 2;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(),
                        heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = itemsCount();
        float centerX = (getPaddingLeft() + getWidth() - getPaddingRight()) / 2f;
        float centerY = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2f;
        // Offset from a row's center to its text baseline, so the text is centered vertically on
        // y.
        float baseline = -(textPaint.ascent() + textPaint.descent()) / 2;
        int middle = Math.round((float) position / itemHeight);
        // How far the wheel sits past the nearest row, between about -itemHeight/2 and
        // +itemHeight/2; every row is drawn shifted up by it.
        int offset = position - middle * itemHeight;
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half && count > 0; i++) {
            int index = middle + i;
            if (cyclic) {
                index = Math.floorMod(index, count);
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            float y = centerY + i * itemHeight - offset;
            // Fades by distance from the center: with offset 0 the row 1 away gets alpha 195 and
            // the row 3 away 76.
            float distance = Math.min(1f, Math.abs(y - centerY) / (itemHeight * half));
            // setAlpha must follow setColor, since setColor also sets alpha to the color's own
            // 0xff; only the row within half a row of center is dark.
            textPaint.setColor(Math.abs(y - centerY) < itemHeight / 2f ? TEXT_COLOR : OUTER_TEXT_COLOR);
            textPaint.setAlpha((int) (255 * (1 - 0.7f * distance)));
            canvas.drawText(text, centerX, y + baseline, textPaint);
        }
        // The two dividers bound the middle row, one row tall around the vertical center.
        float top = centerY - itemHeight / 2f;
        canvas.drawLine(0, top, getWidth(), top, dividerPaint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, dividerPaint);
    }
}
