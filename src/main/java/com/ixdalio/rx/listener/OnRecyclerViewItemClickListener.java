/*
 * One-method callback contract that hands its implementer an integer position.
 */
package com.ixdalio.rx.listener;

/**
 * 这是一个接口回调，用于对列表点击的监听
 *
 */
public interface OnRecyclerViewItemClickListener {
    /**
     * Returns nothing, so the caller gets no result back.
     */
    public void onClick(int position);
}
