// Stand-in for Android-PullToRefresh: a scrolling view that a drag from its top or bottom edge refreshes, by mode.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    final T mRefreshableView;
    private final int mTouchSlop;
    // How far a drag must go, from where it started, to refresh: 60dp.
    private final int mPullDistance;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mListener;
    private OnRefreshListener2<T> mListener2;
    private boolean mRefreshing;
    private float mDownY;
    private boolean mFromStart;
    private boolean mFromEnd;
    private boolean mPulling;

    PullToRefreshBase(Context context, AttributeSet attrs, T refreshableView) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPullDistance = (int) (60 * getResources().getDisplayMetrics().density);
        mRefreshableView = refreshableView;
        super.addView(refreshableView, -1,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Children declared inside this view in a layout go into the scrolling view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mListener = listener;
        mListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mListener2 = listener;
        mListener = null;
    }

    /** Ends the refresh in progress; until then a new drag does not refresh again. */
    public void onRefreshComplete() {
        mRefreshing = false;
    }

    /**
     * Watches every touch before the scrolling view gets it, so a scrolling view that asks its
     * parents not to intercept cannot keep a pull from its edge.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float dy = event.getY() - mDownY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(event.getY());
                return super.dispatchTouchEvent(event) || mFromStart || mFromEnd;
            case MotionEvent.ACTION_MOVE:
                if (!mPulling && ((mFromStart && dy > mTouchSlop) || (mFromEnd && -dy > mTouchSlop))) {
                    // The drag is a pull from now on: the scrolling view lets go of it.
                    mPulling = true;
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mPulling) {
                    mRefreshableView.setTranslationY(dy / 2);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    mRefreshableView.setTranslationY(0);
                    boolean released = event.getActionMasked() == MotionEvent.ACTION_UP;
                    if (released && mFromStart && dy >= mPullDistance) {
                        refresh(true);
                    } else if (released && mFromEnd && -dy >= mPullDistance) {
                        refresh(false);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    private void startDrag(float y) {
        mDownY = y;
        mPulling = false;
        boolean idle = !mRefreshing && (mListener != null || mListener2 != null);
        mFromStart = idle && mMode != Mode.PULL_FROM_END && isReadyForPullStart();
        mFromEnd = idle && mMode != Mode.PULL_FROM_START && !mRefreshableView.canScrollVertically(1);
    }

    /** Whether the scrolling view shows its start, so that a drag down pulls. */
    protected boolean isReadyForPullStart() {
        return !mRefreshableView.canScrollVertically(-1);
    }

    private void refresh(boolean fromStart) {
        mRefreshing = true;
        if (mListener2 != null && fromStart) {
            mListener2.onPullDownToRefresh(this);
        } else if (mListener2 != null) {
            mListener2.onPullUpToRefresh(this);
        } else {
            mListener.onRefresh(this);
        }
    }
}
