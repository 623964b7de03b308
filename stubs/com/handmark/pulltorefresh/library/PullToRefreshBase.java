package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Plain stand-in for the pull-to-refresh library's base view (not served): it holds the refreshable
 * view, watches for a drag up from the view's end (or down from its start) and then calls the
 * listener, until {@link #onRefreshComplete()} ends the refresh. Its labels are set with
 * {@link #setPullLabel} and {@link #setReleaseLabel}. The layout
 * attribute ptrMode is not served: the mode starts as PULL_FROM_END.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permits(Mode direction) {
            return this == direction || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final int pullDistance;
    private Mode mode = Mode.PULL_FROM_END;
    private OnRefreshListener2<T> listener;
    private boolean refreshing;
    private float downY;
    protected CharSequence endPullLabel = "";
    protected CharSequence endReleaseLabel = "";

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        pullDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 3;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    /** Shows the end label for the current state (pull, release or refreshing). */
    protected abstract void updateEndLabel(CharSequence label, boolean visible);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
        updateEndLabel(endPullLabel, mode.permits(Mode.PULL_FROM_END));
    }

    public Mode getMode() {
        return mode;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** The pull label of the given end(s). */
    public void setPullLabel(CharSequence label, Mode forMode) {
        if (forMode.permits(Mode.PULL_FROM_END)) {
            endPullLabel = label;
            if (!refreshing) {
                updateEndLabel(label, mode.permits(Mode.PULL_FROM_END));
            }
        }
    }

    /** The release label of the given end(s). */
    public void setReleaseLabel(CharSequence label, Mode forMode) {
        if (forMode.permits(Mode.PULL_FROM_END)) {
            endReleaseLabel = label;
        }
    }

    /** The refresh is over, the pull label shows again. */
    public void onRefreshComplete() {
        refreshing = false;
        updateEndLabel(endPullLabel, mode.permits(Mode.PULL_FROM_END));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - downY;
                if (!refreshing && listener != null) {
                    if (-dy > pullDistance && mode.permits(Mode.PULL_FROM_END) && isReadyForPullEnd()) {
                        refreshing = true;
                        updateEndLabel(endReleaseLabel, true);
                        listener.onPullUpToRefresh(this);
                    } else if (dy > pullDistance && mode.permits(Mode.PULL_FROM_START) && isReadyForPullStart()) {
                        refreshing = true;
                        listener.onPullDownToRefresh(this);
                    }
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
