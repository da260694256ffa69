/*
 * Stand-in for the AndroidSwipeLayout library (not served by any registry here): only the members this
 * app calls. The last child is the surface; a drag view registered with addDrag lies at its edge and
 * is revealed by sliding the surface aside (open) or hidden again (close), by code or by a swipe.
 */
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {

    public enum ShowMode { LayDown, PullOut }

    public enum DragEdge { Left, Right, Top, Bottom }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private final List<SwipeListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private ShowMode showMode = ShowMode.PullOut;
    private DragEdge dragEdge;
    private View dragView;
    private boolean swipeEnabled = true;
    private boolean opened;
    private float downX, downY, startOffset;
    private boolean dragging;
    private VelocityTracker velocity;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setShowMode(ShowMode mode) {
        showMode = mode;
        requestLayout();
    }

    /**
     * Only one drag view is kept, so a later call replaces the earlier edge and view. The library
     * instead keeps a separate drag view for each edge that is added.
     */
    public void addDrag(DragEdge edge, View child) {
        dragEdge = edge;
        dragView = child;
        child.setVisibility(opened ? VISIBLE : INVISIBLE);
        requestLayout();
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public void removeSwipeListener(SwipeListener listener) {
        listeners.remove(listener);
    }

    public void removeAllSwipeListener() {
        listeners.clear();
    }

    /**
     * The smooth flag is ignored here, so the surface jumps straight to its fully open offset. The
     * library slides it there with an animation when smooth is true.
     */
    public void open(boolean smooth) {
        if (dragView == null || opened) return;
        for (SwipeListener l : listeners) l.onStartOpen(this);
        opened = true;
        setOffset(fullOffset());
        for (SwipeListener l : listeners) l.onOpen(this);
    }

    public void close() {
        close(true);
    }

    /**
     * As in open, smooth is ignored here and the surface jumps back to zero offset at once. The
     * library animates that slide when smooth is true.
     */
    public void close(boolean smooth) {
        if (dragView == null || !opened) return;
        for (SwipeListener l : listeners) l.onStartClose(this);
        opened = false;
        setOffset(0);
        for (SwipeListener l : listeners) l.onClose(this);
    }

    private View surface() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i) != dragView) return getChildAt(i);
        }
        return null;
    }

    private boolean horizontal() {
        return dragEdge == DragEdge.Left || dragEdge == DragEdge.Right;
    }

    /** The surface offset when fully open: the drag view's size, negative for Right and Bottom. */
    private float fullOffset() {
        float size = horizontal() ? dragView.getWidth() : dragView.getHeight();
        return dragEdge == DragEdge.Right || dragEdge == DragEdge.Bottom ? -size : size;
    }

    /** Moves the surface (and, for PullOut, the drag view with it) and reports the new position. */
    private void setOffset(float offset) {
        View surface = surface();
        if (surface == null) return;
        applyOffset(surface, offset);
        for (SwipeListener l : listeners) {
            l.onUpdate(this, surface.getLeft() + (int) surface.getTranslationX(), surface.getTop() + (int) surface.getTranslationY());
        }
    }

    private void applyOffset(View surface, float offset) {
        dragView.setVisibility(offset != 0 ? VISIBLE : INVISIBLE);
        float dragShift = showMode == ShowMode.PullOut ? offset - fullOffset() : 0;
        if (horizontal()) {
            surface.setTranslationX(offset);
            dragView.setTranslationX(dragShift);
        } else {
            surface.setTranslationY(offset);
            dragView.setTranslationY(dragShift);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (dragView == null) return;
        int w = dragView.getMeasuredWidth(), h = dragView.getMeasuredHeight();
        int pl = getPaddingLeft(), pt = getPaddingTop();
        int pr = right - left - getPaddingRight(), pb = bottom - top - getPaddingBottom();
        switch (dragEdge) {
            case Left: dragView.layout(pl, pt, pl + w, pt + h); break;
            case Right: dragView.layout(pr - w, pt, pr, pt + h); break;
            case Top: dragView.layout(pl, pt, pl + w, pt + h); break;
            default: dragView.layout(pl, pb - h, pl + w, pb); break;
        }
        View surface = surface();
        if (surface != null) applyOffset(surface, opened ? fullOffset() : 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled || dragView == null) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startDrag(ev);
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && passedSlop(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnabled || dragView == null) return super.onTouchEvent(ev);
        if (velocity != null) velocity.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(ev);
                super.onTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging || passedSlop(ev)) {
                    setPressed(false);
                    cancelLongPress();
                    float delta = horizontal() ? ev.getX() - downX : ev.getY() - downY;
                    float full = fullOffset();
                    float offset = full < 0 ? Math.max(full, Math.min(0, startOffset + delta))
                            : Math.min(full, Math.max(0, startOffset + delta));
                    setOffset(offset);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    release();
                    return true;
                }
                break;
        }
        super.onTouchEvent(ev);
        return true;
    }

    private void startDrag(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        dragging = false;
        startOffset = opened ? fullOffset() : 0;
        if (velocity != null) velocity.recycle();
        velocity = VelocityTracker.obtain();
        velocity.addMovement(ev);
    }

    private boolean passedSlop(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX), dy = Math.abs(ev.getY() - downY);
        dragging = horizontal() ? dx > touchSlop && dx > dy : dy > touchSlop && dy > dx;
        if (dragging && getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        return dragging;
    }

    /** Ends a swipe: the drag view opens when at least half shown, else closes. */
    private void release() {
        dragging = false;
        velocity.computeCurrentVelocity(1000);
        for (SwipeListener l : listeners) l.onHandRelease(this, velocity.getXVelocity(), velocity.getYVelocity());
        View surface = surface();
        float offset = horizontal() ? surface.getTranslationX() : surface.getTranslationY();
        boolean open = Math.abs(offset) >= Math.abs(fullOffset()) / 2 && offset != 0;
        if (open && !opened) {
            open(true);
        } else if (!open && opened) {
            close();
        } else {
            setOffset(opened ? fullOffset() : 0);
        }
    }
}
