/*
 * Shows a separate empty-state view in place of this list whenever its adapter holds no items. The
 * empty view comes from the styleable attribute or setEmptyView, and addEmptyView attaches it to
 * this list's parent during setAdapter and again after each layout pass, once a parent exists. A
 * data observer, moved to each new adapter by setAdapter, reruns the item count check on every
 * change event. Views inside the empty view are looked up and cached by id, and every touch event
 * asks the parent not to intercept.
 */
package com.ixdalio.rx.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdalio.qx.R;

/**
 * 带自定义空布局的RecyclerView
 */

public class RecyclerEmptyView extends RecyclerView {

    private View emptyView;

    /**
     * Cache of views found inside emptyView, keyed by id. A null lookup is stored too, but since
     * get then returns null, the search simply repeats on the next call.
     */
    private SparseArray<View> mViews;

    /**
     * Every range callback below calls onChanged, so after any change visibility depends only on
     * the item count. With 0 items emptyView is shown and the list is hidden; any other count does
     * the reverse.
     */
    private AdapterDataObserver mObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            if (emptyView != null) {
                // setAdapter registers this observer only on the adapter it installs and
                // unregisters it from the old one, so getAdapter() here is the adapter that sent
                // the event.
                if (getAdapter().getItemCount() == 0) {
                    emptyView.setVisibility(VISIBLE);
                    setVisibility(GONE);
                } else {
                    emptyView.setVisibility(GONE);
                    setVisibility(VISIBLE);
                }

            }
        };

        public void onItemRangeChanged(int positionStart, int itemCount) {
            onChanged();
        };

        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onChanged();
        };

        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        };

        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        };

        public void onItemRangeChanged(int i, int i1, Object payload) {
            onChanged();
        }

    };

    public RecyclerEmptyView(Context context) {
        super(context);
        init(context, null);
    }

    public RecyclerEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RecyclerEmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RecyclerEmptyView);
            // Index 0 of the RecyclerEmptyView styleable; 0 means the attribute was not set, so no
            // empty view is inflated.
            int emptyViewRes = typedArray.getResourceId(0, 0);
            if (emptyViewRes != 0) {
                // Inflating with a null root drops the layout's root layout_ attributes, so
                // addView later gives it the parent's default layout params.
                View emptyView = LayoutInflater.from(context).inflate(emptyViewRes, null);
                setEmptyView(emptyView);
            }
            typedArray.recycle();
        }
        if (mViews == null) {
            mViews = new SparseArray<>();
        }
    }

    /**
     * Only stores the view. It is attached on the next setAdapter or layout pass, and its
     * visibility is set on the next adapter event, so setting it before setAdapter gives the right
     * initial state.
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The old adapter loses the observer before the swap so its later changes cannot toggle
        // visibility. The onChanged call after registering sets the initial state without waiting
        // for a data event.
        Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(mObserver);
        }
        super.setAdapter(adapter);
        addEmptyView();
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
            mObserver.onChanged();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Repeated here because at construction or setAdapter time the list may not yet have a
        // parent to add the empty view to.
        super.onLayout(changed, l, t, r, b);
        addEmptyView();
    }

    private void addEmptyView() {
        if (emptyView != null) {
            ViewParent parent = getParent();
            if (parent != null) {
                // Other parent types never receive the empty view; when added, it becomes the
                // parent's last child.
                if (parent instanceof LinearLayout || parent instanceof RelativeLayout || parent instanceof FrameLayout) {
                    // Prevents adding it again on later layout passes, since a view that already
                    // has a parent cannot be added to another.
                    if (emptyView.getParent() == null)
                        ((ViewGroup) parent).addView(emptyView);
                }
            }
        }
    }



    /**
     * Unchecked cast, so a view of another type fails with ClassCastException at the caller's
     * assignment. Returns null when emptyView is unset or holds no such id.
     */
    public <T extends View> T getView4EmptyView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            if (emptyView != null) {
                view = emptyView.findViewById(viewId);
                mViews.put(viewId, view);
            }
        }
        return (T) view;
    }

    /**
     * Returns this so calls can be chained.
     */
    public RecyclerEmptyView setText4EmptyView(@IdRes int viewId, @NonNull Spanned text) {
        TextView view = getView4EmptyView(viewId);
        view.setText(text);
        return this;
    }

    /**
     * 阻止父容器拦截触摸事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Sent on every event, each move included, not only the first down.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }
}
