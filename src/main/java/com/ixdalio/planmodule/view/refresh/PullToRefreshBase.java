package com.ixdalio.planmodule.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A refreshable view under a pull-to-refresh header. Pulling down at the top past the header's
 * height and letting go refreshes (onPullDownToRefresh); reaching the end loads more
 * (onPullUpToRefresh, when scroll loading is on and there is more data). The owner ends each with
 * onPullDownRefreshComplete / onPullUpRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final LoadingLayout mHeaderLayout;
    protected final T mRefreshableView;
    private OnRefreshListener<T> mRefreshListener;
    private boolean mPullRefreshEnabled = true;
    private boolean mPullLoadEnabled;
    private boolean mScrollLoadEnabled;
    private boolean mHasMoreData = true;
    private boolean mLoading;
    private float mDownY = -1;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mHeaderLayout = createHeaderLoadingLayout(context, attrs);
        mHeaderLayout.setVisibility(GONE);
        addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullDown();

    protected abstract boolean isReadyForPullUp();

    protected LoadingLayout createHeaderLoadingLayout(Context context, AttributeSet attrs) {
        return new RotateLoadingLayout(context, attrs);
    }

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
        mRefreshListener = refreshListener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    public void setPullLoadEnabled(boolean enabled) {
        mPullLoadEnabled = enabled;
    }

    public void setScrollLoadEnabled(boolean enabled) {
        mScrollLoadEnabled = enabled;
    }

    public boolean isScrollLoadEnabled() {
        return mScrollLoadEnabled;
    }

    public void setHasMoreData(boolean hasMoreData) {
        mHasMoreData = hasMoreData;
    }

    public boolean hasMoreData() {
        return mHasMoreData;
    }

    public void setLastUpdatedLabel(CharSequence label) {
        mHeaderLayout.setLastUpdatedLabel(label);
    }

    public boolean isPullRefreshing() {
        return mHeaderLayout.getState() == ILoadingLayout.State.REFRESHING;
    }

    /** Starts a pull-down refresh after the delay, as if the user had pulled. */
    public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefreshing();
            }
        }, delayMillis);
    }

    private void startRefreshing() {
        if (isPullRefreshing()) {
            return;
        }
        mHeaderLayout.setVisibility(VISIBLE);
        mHeaderLayout.setState(ILoadingLayout.State.REFRESHING);
        if (mRefreshListener != null) {
            mRefreshListener.onPullDownToRefresh(this);
        }
    }

    /** Starts loading more when there is more to load and no load is running. */
    protected void startLoading() {
        if (mLoading || !mHasMoreData || !(mScrollLoadEnabled || mPullLoadEnabled)) {
            return;
        }
        mLoading = true;
        if (mRefreshListener != null) {
            mRefreshListener.onPullUpToRefresh(this);
        }
    }

    public void onPullDownRefreshComplete() {
        mHeaderLayout.setState(ILoadingLayout.State.RESET);
        mHeaderLayout.setVisibility(GONE);
    }

    public void onPullUpRefreshComplete() {
        mLoading = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && mDownY >= 0) {
            return mPullRefreshEnabled && !isPullRefreshing() && isReadyForPullDown() && ev.getY() - mDownY > 10;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                float pulled = ev.getY() - mDownY;
                int size = Math.max(1, mHeaderLayout.getContentSize());
                if (pulled > 0 && !isPullRefreshing()) {
                    mHeaderLayout.setVisibility(VISIBLE);
                    mHeaderLayout.onPull(pulled / size);
                    mHeaderLayout.setState(pulled > size ? ILoadingLayout.State.RELEASE_TO_REFRESH
                            : ILoadingLayout.State.PULL_TO_REFRESH);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDownY = -1;
                if (mHeaderLayout.getState() == ILoadingLayout.State.RELEASE_TO_REFRESH) {
                    startRefreshing();
                } else if (!isPullRefreshing()) {
                    onPullDownRefreshComplete();
                }
                return true;
            default:
                return false;
        }
    }
}
