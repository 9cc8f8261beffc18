/*
 * Adds Rx hooks and load-result consumers to CardLoadSupport. Refresh and switch requests flow
 * through file-level observables: observeCardRefresh or observeCardSwitch must be subscribed
 * before reactiveDoRefresh or reactiveDoSwitch, since emitting only reaches a stored emitter. The
 * consumer factories apply a finished LoadGroupOp or LoadMoreOp to its card by updating loading
 * and loaded flags, merging cells and notifying a data change.
 */
package com.ixdalio.rx.tangrammodule.support

import com.tmall.wireless.tangram.dataparser.concrete.Card
import com.tmall.wireless.tangram.op.LoadGroupOp
import com.tmall.wireless.tangram.op.LoadMoreOp
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.support.async.CardLoadSupport

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.functions.Consumer

/**
 * These top-level values are shared by every CardLoadSupport. Each new subscription replaces the
 * stored emitter, so only the latest subscriber receives cards, and disposing clears it; with no
 * emitter, reactiveDoRefresh does nothing.
 */
private var mRefreshCardObservable: Observable<Card>? = null
private var mRefreshObserver: ObservableEmitter<Card>? = null

fun CardLoadSupport.observeCardRefresh(): Observable<Card> {

    if (mRefreshCardObservable == null) {
        mRefreshCardObservable = Observable.create<Card>
        {
            mRefreshObserver = it
        }.doOnDispose {
            mRefreshObserver = null
        }
    }
    return mRefreshCardObservable!!

}

fun CardLoadSupport.reactiveDoRefresh(card: Card) {
    mRefreshObserver?.onNext(card)

}

/**
 * Uses the same single-emitter scheme as refresh, but carries the clicked cell instead of a card.
 */
private var mSwitchCardObservable: Observable<BaseCell<*>>? = null
private var mSwitchObserver: ObservableEmitter<BaseCell<*>>? = null

fun CardLoadSupport.observeCardSwitch(): Observable<BaseCell<*>> {

    if (mSwitchCardObservable == null) {
        mSwitchCardObservable = Observable.create<BaseCell<*>>
        {
            mSwitchObserver = it
        }.doOnDispose {
            mSwitchObserver = null
        }
    }
    return mSwitchCardObservable!!

}

fun CardLoadSupport.reactiveDoSwitch(cell: BaseCell<*>) {
    mSwitchObserver?.onNext(cell)
}


/**
 * Appends cells and marks the card loaded only when at least one cell arrived; a null or empty
 * result leaves loaded false.
 */
fun CardLoadSupport.asDoLoadFinishConsumerWithHeader(): Consumer<LoadGroupOp> = Consumer { op ->
    op ?: return@Consumer
    val card = op.arg1//Card

    card.loading = false
    val cells = op.arg2
    if (cells != null && cells.isNotEmpty()) {
        card.loaded = true
        card.addCells(cells)
        card.notifyDataChange()
    } else {
        card.loaded = false
    }
}

fun CardLoadSupport.asDoLoadMoreFinishConsumerWithHeader(): Consumer<LoadMoreOp> = Consumer { op ->
    op ?: return@Consumer

    val card = op.arg1 //Card

    card.loading = false
    card.loaded = true
    val cells = op.arg2
    val hasMore = op.arg3
    if (cells != null && cells.isNotEmpty()) {
        card.addCells(cells)
        card.page += 1
        // arg3 is force-unwrapped, so every LoadMoreOp must carry a hasMore value; page only
        // advances when cells arrived.
        card.hasMore = hasMore!!
        card.notifyDataChange()
    } else {
        card.hasMore = hasMore!!
    }
}


fun CardLoadSupport.asDoRefreshFinishConsumerWithHeader(): Consumer<LoadGroupOp> = Consumer { op ->
    op ?: return@Consumer
    val card = op.arg1

    card.loading = false
    val cells = op.arg2
    if (cells != null && cells.isNotEmpty()) {
        card.loaded = true
        // Replaces the body but keeps the first and last existing cells when their action is
        // refresh, course_categories, more_categories or more_module_data. Example:
        // [head(refresh), a, b, tail(more_categories)] with new [x, y] becomes [head, x, y, tail];
        // a lone existing cell never becomes lastCell, so it is not added twice.
        if (card.cells.size > 0) {
            val cell = card.cells[0]

            val lastCell = if (card.cells.size > 1) card.cells.last() else null
            card.removeAllCells()

            if (cell.allBizParams["action"] == "refresh"
                || cell.allBizParams["action"] == "course_categories"
                || cell.allBizParams["action"] == "more_categories"
                || cell.allBizParams["action"] == "more_module_data"
            )
                card.addCell(cell)



            card.addCells(cells)

            if (lastCell != null && lastCell.allBizParams["action"] == "refresh"
                || lastCell?.allBizParams?.get("action") == "course_categories"
                || lastCell?.allBizParams?.get("action") == "more_categories"
                || lastCell?.allBizParams?.get("action") == "more_module_data"
            ) {
                card.addCell(lastCell)
            }

        } else {
            card.addCells(cells)
        }

        card.notifyDataChange()
    } else {
        card.loaded = false
    }
}

fun CardLoadSupport.asDoSwitchFinishConsumer() = Consumer<LoadGroupOp> { op ->
    op ?: return@Consumer
    val card = op.arg1
    card.loading = false
    val cells = op.arg2
    // An empty list still counts as loaded. The card's current first cell is put in front, so the
    // card must not be empty, and op's own list is modified.
    if (cells != null) {
        card.loaded = true
        cells.add(0, card.cells[0])
        card.setCells(cells)
        card.notifyDataChange()
    } else {
        card.loaded = false
    }
}
