/*
 * Adds a zero-height text header as child 0 and expects the list to be child 1.
 * onInterceptTouchEvent claims a downward drag once it passes the touch slop while the list is at
 * its top, and onTouchEvent then grows the header by half the drag. A release past the header's
 * full height sets refreshing, keeps the header open and calls the listener on a new thread.
 * finishRefreshing posts its reset to the UI thread, so it can be called from that worker thread.
 */
package com.lorlavex.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Pull-to-refresh around one list: pulling the list down from its top past the header's height
 * and letting go runs the listener on a worker thread; finishRefreshing hides the header again.
 */
public class RefreshableView extends LinearLayout {
    private static final int HEADER_DP = 60;

    private final TextView header;
    private final int headerHeight;
    private final int touchSlop;
    private PullToRefreshListener listener;
    private float downY;
    private boolean pulling;
    private boolean refreshing;

    public RefreshableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // At density 2 the 60 dp header is 120 px, so the finger must travel 240 px before a
        // release refreshes, since the header grows by half the drag.
        headerHeight = (int) (HEADER_DP * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        // Index 0 places the header above the list from the layout, which listAtTop then finds at
        // index 1.
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    /**
     * The id names this list's refreshes; one listener per view.
     */
    public void setOnRefreshListener(PullToRefreshListener listener, int id) {
        this.listener = listener;
    }

    public void finishRefreshing() {
        post(new Runnable() {
            @Override
            public void run() {
                // Clearing refreshing lets onInterceptTouchEvent start a new pull.
                refreshing = false;
                setHeaderHeight(0);
            }
        });
    }

    private boolean listAtTop() {
        AbsListView list = (AbsListView) getChildAt(1);
        // An empty list counts as at its top; otherwise the first visible row must be position 0
        // with its top not above the list's top padding.
        return list.getChildCount() == 0
                || list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && !refreshing) {
            // Once this is true the return value hands the rest of the gesture to this layout, so
            // later events go straight to onTouchEvent; while refreshing it is not recomputed.
            pulling = ev.getY() - downY > touchSlop && listAtTop();
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pulling) {
            return super.onTouchEvent(ev);
        }
        // Half the finger's travel below its down point, never negative: a 300 px drag opens the
        // header 150 px.
        int pulled = (int) Math.max(0, (ev.getY() - downY) / 2);
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            setHeaderHeight(pulled);
            // The header text changes as soon as the pulled height reaches the refresh threshold.
            header.setText(pulled >= headerHeight ? "释放立即刷新" : "下拉可以刷新");
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            pulling = false;
            // Releasing at or past the header's height with a listener set starts a refresh; any
            // other release closes the header.
            if (pulled >= headerHeight && listener != null) {
                refreshing = true;
                setHeaderHeight(headerHeight);
                header.setText("正在刷新…");
                // onRefresh runs off the UI thread; the header stays open and new pulls are
                // ignored until finishRefreshing is called.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRefresh();
                    }
                }).start();
            } else {
                setHeaderHeight(0);
            }
        }
        return true;
    }

    private void setHeaderHeight(int height) {
        header.getLayoutParams().height = height;
        // Changing the height in the existing layout params takes effect only after requestLayout.
        header.requestLayout();
    }

    public interface PullToRefreshListener {
        void onRefresh();
    }
}
