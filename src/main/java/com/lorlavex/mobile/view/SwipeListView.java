/*
 * On a down event it records the row under the finger and closes any other open row. A move past
 * the touch slop that is more horizontal than vertical is intercepted, and each later move scrolls
 * that row's content left by the finger's travel, capped to the right part's width. On release the
 * row snaps fully open if more than half of the right part shows, otherwise closed, and shownRow
 * remembers the single open row.
 */
package com.lorlavex.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * A list whose rows slide left under a finger to show a right part of getRightViewWidth() pixels
 * (each row is its full-width left part followed by that right part).
 */
public class SwipeListView extends ListView {
    private static final int RIGHT_DP = 80;

    private final int rightViewWidth;
    private final int touchSlop;
    private float downX;
    private float downY;
    private View touchedRow;
    private View shownRow;
    private boolean swiping;

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // At density 2 the right part is 160 px wide.
        rightViewWidth = (int) (RIGHT_DP * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public int getRightViewWidth() {
        return rightViewWidth;
    }

    public void hideRightView() {
        if (shownRow != null) {
            shownRow.scrollTo(0, 0);
            shownRow = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            // pointToPosition returns an adapter position, so subtracting the first visible
            // position gives a child index; off any row the index is out of range, getChildAt
            // returns null, and that gesture cannot swipe.
            touchedRow = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
            if (shownRow != null && shownRow != touchedRow) {
                hideRightView();
            }
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && touchedRow != null) {
            float dx = Math.abs(ev.getX() - downX);
            swiping = dx > touchSlop && dx > Math.abs(ev.getY() - downY);
            if (swiping) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swiping) {
            return super.onTouchEvent(ev);
        }
        // An open row starts from the full width, so dragging right closes it. Example: width 160,
        // open row, finger moved 60 px right gives x = 160 - 60 = 100.
        int start = touchedRow == shownRow ? rightViewWidth : 0;
        int x = (int) Math.max(0, Math.min(rightViewWidth, start + downX - ev.getX()));
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            touchedRow.scrollTo(x, 0);
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            swiping = false;
            // At width 160, an x of 81 or more opens the row and 80 or less closes it.
            boolean show = x > rightViewWidth / 2;
            touchedRow.scrollTo(show ? rightViewWidth : 0, 0);
            shownRow = show ? touchedRow : null;
        }
        return true;
    }
}
