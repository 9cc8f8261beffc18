/*
 * Wraps a Tangram engine bound to one RecyclerView. The constructor sets up image loading,
 * registers native cells and virtual-view templates, binds the engine to the list and creates one
 * CardLoadSupport that all async hooks share. load parses a server JSON payload, registers any
 * templates it carries and hands its cards to the engine. setAsyncLoad, setLoadMore, setRefresh
 * and setTabSwitchListener each subscribe to a card event stream and call the caller's listener on
 * the io scheduler with a URL and its scheme-host-port base. They parse the returned JSON array
 * into components and deliver a load op on the main thread. Subscriptions live in one
 * CompositeDisposable, which onDestroy disposes along with the engine.
 */
package com.ixdalio.rx.tangrammodule

import android.net.Uri
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.ixdalio.rx.tangrammodule.components.CardHeaderView
import com.ixdalio.rx.tangrammodule.components.CornerBackgroundTextView
import com.ixdalio.rx.tangrammodule.components.CourseView
import com.ixdalio.rx.tangrammodule.components.IconView
import com.ixdalio.rx.tangrammodule.components.SingleImageView
import com.ixdalio.rx.tangrammodule.components.TTextView
import com.ixdalio.rx.tangrammodule.components.VVITEMTWOTEXT
import com.ixdalio.rx.tangrammodule.components.VVVERTICALPAGE
import com.ixdalio.rx.tangrammodule.helper.EventHelper
import com.ixdalio.rx.tangrammodule.lifecycle.ActivityLFEvent
import com.ixdalio.rx.tangrammodule.lifecycle.LifeCycleProviderImpl
import com.ixdalio.rx.tangrammodule.model.JsonFormatParser
import com.ixdalio.rx.tangrammodule.model.TangramData
import com.ixdalio.rx.tangrammodule.model.Template
import com.ixdalio.rx.tangrammodule.support.asDoLoadFinishConsumerWithHeader
import com.ixdalio.rx.tangrammodule.support.asDoLoadMoreFinishConsumerWithHeader
import com.ixdalio.rx.tangrammodule.support.asDoRefreshFinishConsumerWithHeader
import com.ixdalio.rx.tangrammodule.support.asDoSwitchFinishConsumer
import com.ixdalio.rx.tangrammodule.support.observeCardRefresh
import com.ixdalio.rx.tangrammodule.support.observeCardSwitch
import com.ixdalio.rx.tangrammodule.support.ClickSupport
import com.google.gson.GsonBuilder
import com.libra.Utils
import com.jallevo.app.rx.base.image.BaseImage
import com.tmall.wireless.tangram.TangramBuilder
import com.tmall.wireless.tangram.TangramEngine
import com.tmall.wireless.tangram.dataparser.concrete.Card
import com.tmall.wireless.tangram.op.LoadGroupOp
import com.tmall.wireless.tangram.op.LoadMoreOp
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.structure.cell.LinearScrollCell
import com.tmall.wireless.tangram.support.async.CardLoadSupport
import com.tmall.wireless.tangram.util.IInnerImageSetter
import com.tmall.wireless.vaf.framework.VafContext

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.io.IOException

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The set* methods only do work if the constructor built an engine, because cardLoadSupport is
 * assigned only inside that branch.
 */
class Tangram(recyclerView: RecyclerView) {
    private var engine: TangramEngine? = null
    /**
     * Carries activity lifecycle events: the constructor sends CREATE and the on* methods send the
     * rest.
     */
    private val mActivityLFEventLifeCycleProvider: LifeCycleProviderImpl<ActivityLFEvent> =
        LifeCycleProviderImpl(ActivityLFEvent.ACTIVITY_LIFECYCLE)

    /**
     * Created once in init and shared by all four async hooks and by the click support; it stays
     * null if the engine was not built.
     */
    private var cardLoadSupport: CardLoadSupport? = null
    /**
     * Holds every hook subscription so that onDestroy can cancel them all at once.
     */
    private val mCompositeDisposable: CompositeDisposable = CompositeDisposable()
    private var clickListener: ClickListener? = null
    /**
     * These listener fields are read inside the io-thread map on each emission rather than
     * captured, so the listener most recently passed to the matching setter is the one called.
     */
    private var asyncLoadListener: AsyncLoadListener? = null
    private var asyncTabListener: AsyncLoadListener? = null
    private var asyncMoreListener: LoadMoreListener? = null
    private var asyncRefreshListener: AsyncLoadListener? = null
    /**
     * Kept so that load can register template names that arrive after construction.
     */
    private var builder: TangramBuilder.InnerBuilder? = null


    init {
        mActivityLFEventLifeCycleProvider.emitNext(ActivityLFEvent.CREATE)
        // Registers the image setter used for ImageView-based cells; a null url loads nothing.
        TangramBuilder.init(recyclerView.context, object : IInnerImageSetter {
            override fun <IMAGE : ImageView> doLoadImageUrl(image: IMAGE, url: String?) {
                if (url != null) {
                    // A "cornerRadius" query parameter requests rounded corners
                    val cornerRadius = Uri.parse(url).getQueryParameter("cornerRadius")?.toFloatOrNull()
                    if (cornerRadius != null) {
                        // The radius is divided by screen density before use, so cornerRadius=30
                        // on a density of 3.0 becomes 10; a value that does not parse as a float
                        // falls back to a plain image.
                        val density = recyclerView.context.resources.displayMetrics.density
                        BaseImage.showRoundImage(url, image, (cornerRadius / density).toInt())
                    } else {
                        BaseImage.showImage(url, image)
                    }
                }
            }
        }, ImageView::class.java)
        // Everything below runs only if the inner builder is non-null.
        val builder = TangramBuilder.newInnerBuilder(recyclerView.context)
        this.builder = builder
        builder?.let {
            // Maps type names in card JSON to native cell classes; for example, the JSON type
            // "TextView" resolves to TTextView and "CornerTextView" to CornerBackgroundTextView.
            it.registerCell("SingleImageView", SingleImageView::class.java)
            it.registerCell("IconView", IconView::class.java)
            it.registerCell("CourseView", CourseView::class.java)
            it.registerCell("CardHeaderView", CardHeaderView::class.java)
            it.registerCell("TextView", TTextView::class.java)
            it.registerCell("CornerTextView", CornerBackgroundTextView::class.java)

            // Declares the virtual-view types whose template binaries are loaded once the engine
            // is built.
            it.registerVirtualView<android.view.View>("vvVerticalPage")
            it.registerVirtualView<android.view.View>("vvItemTwoText")

            // All further configuration, including cardLoadSupport, happens only if build returned
            // an engine.
            engine = it.build()
            // Sets the design width that the VirtualView library uses when scaling template sizes
            // to the screen.
            Utils.setUedScreenWidth(720)

            engine?.let {
                // Loads compiled template binaries for the two types declared above.
                it.setVirtualViewTemplate(VVVERTICALPAGE.BIN)
                it.setVirtualViewTemplate(VVITEMTWOTEXT.BIN)


                // Image loading inside virtual views goes through an adapter tied to this list.
                it.getService(VafContext::class.java)
                    .setImageLoaderAdapter(RecyclerImageLoaderAdapter(recyclerView))

                // Inside this lambda, it is the event data, not the engine. For event type 0, the
                // clicked view's component data is turned into a business model and passed to the
                // click listener. The lambda returns true whether or not a listener is set.
                it.getService(VafContext::class.java).eventManager
                    .register(0) {
                        val jsonObject = EventHelper.getBusinessModel(it.mVB.viewCache.componentData.toString())
                        clickListener?.onClick(jsonObject)
                        true
                    }

                // Turns on Rx support and automatic load-more; load-more requests then arrive on
                // observeCardLoadingMore in setLoadMore.
                it.setSupportRx(true)
                it.enableAutoLoadMore(true)
                // 布局组件和Recyclerview绑定
                it.bindView(recyclerView)
                // 滚动监听，用于驱动LayoutManager对页面中的卡片进行滚动
                recyclerView.addOnScrollListener(EngineScrollListener(it))
                // Sets the offsets for fixed-position cards; only the second argument, 40, is
                // non-zero.
                it.layoutManager.setFixOffset(0, 40, 0, 0)


                // The only CardLoadSupport instance. Registering it with the engine routes card
                // loading events into the observables that the set* methods subscribe to.
                val firstLoadSupport = CardLoadSupport()
                cardLoadSupport = firstLoadSupport
                it.addCardLoadSupport(firstLoadSupport)
            }

        }

    }

    /**
     * Null or empty input does nothing. Any failure before setData is swallowed, so a bad payload
     * leaves the current content in place.
     */
    fun load(jsonData: String?) {
        if (TextUtils.isEmpty(jsonData)) {
            return
        }
        try {
            val gsonBuilder = GsonBuilder()
            // The custom adapter controls how the payload maps onto TangramData.
            gsonBuilder.registerTypeAdapter(TangramData::class.java, JsonFormatParser())
            val mGson = gsonBuilder.create()
            val data: TangramData = mGson.fromJson(jsonData, TangramData::class.java)
            // Only a payload with status 0 is applied; any other status is ignored.
            if (data.status == 0) {
                // Template errors are swallowed separately, so the cards are still set even if a
                // template fails.
                try {
                    data.templates?.let {
                        (0 until it.size).forEach { i ->
                            val template: Template = it[i]
                            // Each template's name is registered, then its Base64 binary is
                            // decoded and loaded into the engine, so cards in the same payload can
                            // use that type.
                            builder?.registerVirtualView<android.view.View>(template.name)
                            val decode = Base64.decode(template.binary, Base64.DEFAULT)
                            engine?.setVirtualViewTemplate(decode)
                        }
                    }
                } catch (e: Exception) {
                }
                // The cards become a JSONArray and are handed to the engine as its data.
                val array = JSONArray(data.cards)
                engine?.setData(array)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Subscribes to cards that ask for async loading. The mapping runs on the io scheduler, so the
     * listener may block on network I/O.
     */
    fun setAsyncLoad(listener: AsyncLoadListener) {
        asyncLoadListener = listener
        cardLoadSupport?.let { cardLoadSupport ->
            val disposable = cardLoadSupport
                .observeCardLoading()
                .observeOn(Schedulers.io())
                .map { card ->
                    try {
                        // The request URL comes from the card's "load" param.
                        val url =
                            card.optStringParam("load")
                        val uri = Uri.parse(url)
                        var s = (uri.scheme ?: "http") + "://"
                        s += uri.host
                        if (uri.port != -1) {
                            s += ":" + uri.port
                        }
                        s += "/"
                        val result = asyncLoadListener?.asnycLoad(url, s)
                        // A null or empty result, a JSON error or any other exception yields
                        // LoadGroupOp with null components, so the card always receives a
                        // completion op.
                        if (TextUtils.isEmpty(result)) {
                            LoadGroupOp(card, null)
                        } else {
                            val array = JSONArray(result)
                            // Each element of the returned array is parsed into a component for
                            // this card.
                            val components = engine?.parseComponent(array)
                            LoadGroupOp(card, components)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        LoadGroupOp(card, null)
                    } catch (e: IOException) {
                        e.printStackTrace()
                        LoadGroupOp(card, null)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LoadGroupOp(card, null)
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    cardLoadSupport.asDoLoadFinishConsumerWithHeader()
                )
            // Tracked so that onDestroy can dispose it.
            mCompositeDisposable.add(disposable)
        }
    }

    /**
     * Follows the same pattern as setAsyncLoad for paged cards; the card's current page is also
     * passed to the listener.
     */
    fun setLoadMore(asyncLoadListener: LoadMoreListener) {
        asyncMoreListener = asyncLoadListener
        cardLoadSupport?.let { cardLoadSupport ->
            val disposable = cardLoadSupport
                .observeCardLoadingMore()
                .observeOn(Schedulers.io())
                .map { card ->
                    try {
                        val url =
                            card.optStringParam("load")
                        val uri = Uri.parse(url)
                        var s = (uri.scheme ?: "http") + "://"
                        s += uri.host
                        if (uri.port != -1) {
                            s += ":" + uri.port
                        }
                        s += "/"
                        val result = asyncMoreListener?.loadMore(url, s, card.page)
                        // The third LoadMoreOp argument is hasMore. An empty result gives false, a
                        // non-empty array gives true only if it has at least one element, so "[]"
                        // gives false, and any exception reports true.
                        if (TextUtils.isEmpty(result)) {
                            LoadMoreOp(card, null, false)
                        } else {
                            val array = JSONArray(result)
                            val components = engine?.parseComponent(array)
                            LoadMoreOp(card, components, array.length() > 0)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        LoadMoreOp(card, null, true)
                    } catch (e: IOException) {
                        e.printStackTrace()
                        LoadMoreOp(card, null, true)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LoadMoreOp(card, null, true)
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    cardLoadSupport.asDoLoadMoreFinishConsumerWithHeader()
                )
            mCompositeDisposable.add(disposable)
        }
    }

    /**
     * Refresh is driven by a cell whose action param is "refresh", and its URL comes from that
     * cell's business.data string rather than the card's load param.
     */
    fun setRefresh(asyncLoadListener: AsyncLoadListener) {
        asyncRefreshListener = asyncLoadListener
        cardLoadSupport?.let { cardLoadSupport ->
            val disposable = cardLoadSupport
                .observeCardRefresh()
                .observeOn(Schedulers.io())
                .map { card ->
                    if (card.cells.size > 0) {
                        var currentCell = card.cells.first()
                        try {
                            var action =
                                currentCell.optStringParam("action")
                            // The first cell is checked first, then the last. For example, in a
                            // card holding items followed by a footer whose action is refresh, the
                            // footer is used.
                            if (action != "refresh") {
                                currentCell = card.cells.last()
                                action = currentCell.optStringParam("action")
                            }
                            if (action == "refresh") {
                                val url =
                                    currentCell.optJsonObjectParam("business").optString("data")
                                val uri = Uri.parse(url)
                                var s = (uri.scheme ?: "http") + "://"
                                s += uri.host
                                if (uri.port != -1) {
                                    s += ":" + uri.port
                                }
                                s += "/"
                                val result = asyncRefreshListener?.asnycLoad(url, s)
                                if (TextUtils.isEmpty(result)) {
                                    LoadGroupOp(card, null)
                                } else {
                                    val array = JSONArray(result)
                                    val components = engine?.parseComponent(array)
                                    LoadGroupOp(card, components)
                                }
                            } else {
                                // If neither end cell has action "refresh", the card completes
                                // with null components.
                                LoadGroupOp(card, null)
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            LoadGroupOp(card, null)
                        } catch (e: IOException) {
                            e.printStackTrace()
                            LoadGroupOp(card, null)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            LoadGroupOp(card, null)
                        }
                    } else {
                        LoadGroupOp(card, null)
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    cardLoadSupport.asDoRefreshFinishConsumerWithHeader()
                )
            mCompositeDisposable.add(disposable)
        }
    }

    /**
     * Handles a tab cell being selected. It finds the card to update from the cell's updateCardId,
     * rebuilds the tab strip so that only the chosen tab is selected, then loads new content for
     * the target card.
     */
    fun setTabSwitchListener(asyncLoadListener: AsyncLoadListener) {
        asyncTabListener = asyncLoadListener
        cardLoadSupport?.let { cardLoadSupport ->
            val disposable = cardLoadSupport
                .observeCardSwitch()
                .observeOn(Schedulers.io())
                .map {
                    Log.i("CardLoadSupport", "1observeCardSwitch" + System.currentTimeMillis())
                    val cell = it
                    val cardViewId = cell.optStringParam("updateCardId")
                    val tabCard = getUpdateCard(cell, cardViewId)
                    Log.i("CardLoadSupport", "2observeCardSwitch" + System.currentTimeMillis())
                    if (tabCard != null) {
                        // Only the first cell of the found card is treated as the tab strip, and
                        // it is rebuilt only if it is a LinearScrollCell.
                        val unitCard = tabCard.cells[0] as BaseCell
                        if (unitCard is LinearScrollCell) {
                            val linearScrollCell = unitCard
                            val cellList = linearScrollCell.cells.toMutableList()
                            val array = mutableListOf<BaseCell<*>>()
                            // Rebuild the tab cells so that only the switched-to cell is marked selected
                            for (index1 in cellList.indices) {
                                val currentTabCell = cellList[index1]
                                // params is the tab cell's own map and is written in place. With
                                // three tabs and the second one tapped, the flags become false,
                                // true, false. Each tab is re-parsed under the switched cell's
                                // parent, and the old cell is kept if parsing returns null.
                                val params = currentTabCell.allBizParams
                                params["selected"] = false
                                if (currentTabCell == cell) {
                                    params["selected"] = true
                                }
                                val component: BaseCell<*>? =
                                    engine?.parseSingleComponent(
                                        cell.parent,
                                        JSONObject(params)
                                    ) as BaseCell?
                                if (component != null) {
                                    array.add(component)
                                } else {
                                    array.add(currentTabCell)
                                }
                            }
                            // Replaces the strip's cells with the rebuilt list.
                            linearScrollCell.cells = array
                        }
                    }
                    Log.i("CardLoadSupport", "3observeCardSwitch" + System.currentTimeMillis())
                    try {
                        val url = cell.optJsonObjectParam("business").optString("data")
                        val uri = Uri.parse(url)
                        // Unlike the other hooks, a missing scheme here yields an empty scheme, so
                        // the base starts with "://".
                        var s = (uri.scheme ?: "") + "://"
                        s += uri.host
                        if (uri.port != -1) {
                            s += ":" + uri.port
                        }
                        s += "/"
                        val result = asyncTabListener?.asnycLoad(url, s)
                        Log.i("CardLoadSupport", "4observeCardSwitch" + System.currentTimeMillis())
                        // An empty result gives an empty list, which clears the target card's
                        // content, whereas an exception gives null components.
                        if (TextUtils.isEmpty(result)) {
                            LoadGroupOp(tabCard, arrayListOf())
                        } else {
                            val array = JSONArray(result)
                            val components = engine?.parseComponent(array)
                            Log.i(
                                "CardLoadSupport",
                                "5observeCardSwitch" + System.currentTimeMillis()
                            )
                            LoadGroupOp(tabCard, components)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        LoadGroupOp(tabCard, null)
                    } catch (e: IOException) {
                        e.printStackTrace()
                        LoadGroupOp(tabCard, null)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LoadGroupOp(tabCard, null)
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(cardLoadSupport.asDoSwitchFinishConsumer())
            mCompositeDisposable.add(disposable)
        }
    }

    /**
     * Resolves the card to update: for a cell it takes the cell's parent card, and for a card it
     * takes the parent of the card's first cell; any other input gives null. If both ids are
     * non-blank and differ, and the input was a cell, it recurses with that card. Because the
     * recursive input is a Card, that call returns its first cell's parent without comparing
     * again, so the walk goes at most one extra step. Blank ids return the direct parent.
     */
    private fun getUpdateCard(cell: Any?, updateCardId: String): Card? {
        val currentCard = when (cell) {
            is BaseCell<*> -> {
                cell.parent
            }

            is Card -> {
                cell.cells[0].parent
            }
            else -> {
                null
            }
        }
        if (!updateCardId.isBlank() && currentCard?.id?.isBlank() == false) {
            if (updateCardId != currentCard?.id && cell !is Card) {
                return getUpdateCard(currentCard, updateCardId)
            }
        }
        return currentCard
    }

    /**
     * Stores the listener for virtual-view clicks and registers ClickSupport for native cells. The
     * !! holds because cardLoadSupport is assigned whenever engine is non-null; without an engine,
     * only the field is set.
     */
    fun setOnItemClickListener(l: ClickListener) {
        this.clickListener = l
        engine?.let {
            val cardLoadSupport = this.cardLoadSupport!!
            it.addSimpleClickSupport(ClickSupport(l, cardLoadSupport))
        }
    }

    /**
     * Each lifecycle method forwards the matching activity event to the lifecycle provider.
     */
    fun onStart() {
        mActivityLFEventLifeCycleProvider.emitNext(ActivityLFEvent.START)
    }

    fun onResume() {
        mActivityLFEventLifeCycleProvider.emitNext(ActivityLFEvent.RESUME)
    }

    fun onPause() {
        mActivityLFEventLifeCycleProvider.emitNext(ActivityLFEvent.PAUSE)
    }

    fun onStop() {
        mActivityLFEventLifeCycleProvider.emitNext(ActivityLFEvent.STOP)
    }

    /**
     * Emits DESTROY, then destroys the engine and disposes every hook subscription. After dispose,
     * the composite disposes anything added later right away, so set* calls after this keep no
     * subscription.
     */
    fun onDestroy() {
        mActivityLFEventLifeCycleProvider.emitNext(ActivityLFEvent.DESTROY)
        engine?.destroy()
        mCompositeDisposable.dispose()
    }
}
