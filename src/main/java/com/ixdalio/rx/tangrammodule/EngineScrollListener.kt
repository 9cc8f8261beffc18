package com.ixdalio.rx.tangrammodule

import androidx.recyclerview.widget.RecyclerView
import com.tmall.wireless.tangram.TangramEngine

/**
 * Drives the engine's card layout while the list scrolls (exposure, sticky and load-more cards).
 */
class EngineScrollListener(private val engine: TangramEngine) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        engine.onScrolled()
    }
}
