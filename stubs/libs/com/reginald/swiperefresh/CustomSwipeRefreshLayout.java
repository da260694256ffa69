/*
 * Stand-in for the CustomSwipeRefreshLayout library (not served by any registry here): only the members
 * this app calls. Hosts one content child; pulling down while the content is at its top shows a
 * spinner, and letting go far enough calls onRefresh() until refreshComplete().
 */
package com.reginald.swiperefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class CustomSwipeRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    /** The content follows the finger; in any other mode only the spinner shows the pull. */
    public static final int REFRESH_MODE_PULL = 2;

    private final ProgressBar head;
    private final int touchSlop;
    private final float headSize;
    private OnRefreshListener listener;
    private int refreshMode = REFRESH_MODE_PULL;
    private boolean keepTopRefreshingHead = true;
    private boolean topProgressBar = true;
    private boolean refreshing, pulling;
    private float downY;

    public CustomSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headSize = 56 * context.getResources().getDisplayMetrics().density;
        head = new ProgressBar(context);
        head.setVisibility(GONE);
        addView(head, new LayoutParams((int) (headSize / 2), (int) (headSize / 2), Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshMode(int mode) {
        refreshMode = mode;
    }

    /** Whether the content stays pushed down below the spinner while refreshing. */
    public void setKeepTopRefreshingHead(boolean keep) {
        keepTopRefreshingHead = keep;
    }

    /** Whether the spinner stays shown while refreshing. */
    public void enableTopProgressBar(boolean enable) {
        topProgressBar = enable;
    }

    /** Ends a refresh: hides the spinner and puts the content back. */
    public void refreshComplete() {
        refreshing = false;
        showPull(0, false);
    }

    private View content() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i) != head) return getChildAt(i);
        }
        return null;
    }

    /** Shows or hides the spinner and, in pull mode, moves the content down by distance. */
    private void showPull(float distance, boolean spinner) {
        head.setVisibility(spinner ? VISIBLE : GONE);
        head.bringToFront();
        View content = content();
        if (content != null) content.setTranslationY(refreshMode == REFRESH_MODE_PULL ? distance : 0);
    }

    private boolean contentAtTop() {
        View content = content();
        return content == null || !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                pulling = ev.getY() - downY > touchSlop && contentAtTop();
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return contentAtTop();
            case MotionEvent.ACTION_MOVE:
                float distance = Math.min(2 * headSize, Math.max(0, (ev.getY() - downY) / 2));
                showPull(distance, distance > 0);
                return true;
            case MotionEvent.ACTION_UP:
                if ((ev.getY() - downY) / 2 >= headSize) {
                    refreshing = true;
                    showPull(keepTopRefreshingHead ? headSize : 0, topProgressBar);
                    if (listener != null) listener.onRefresh();
                } else {
                    showPull(0, false);
                }
                pulling = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                showPull(0, false);
                pulling = false;
                return true;
        }
        return true;
    }
}
