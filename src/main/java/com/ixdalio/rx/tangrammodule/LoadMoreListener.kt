package com.ixdalio.rx.tangrammodule

/** Loads one more page of a card; the JSON array of cells (empty: no more), or null. */
interface LoadMoreListener {
    fun loadMore(url: String, baseUrl: String, page: Int): String?
}
