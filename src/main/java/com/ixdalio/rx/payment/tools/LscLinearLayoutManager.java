package com.ixdalio.rx.payment.tools;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical LinearLayoutManager that survives RecyclerView's "inconsistency detected" crash when
 * the adapter's data changes under a layout pass: that pass is dropped and logged.
 */
public class LscLinearLayoutManager extends LinearLayoutManager {

    public LscLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("LscLinearLayoutManager", "onLayoutChildren", e);
        }
    }
}
