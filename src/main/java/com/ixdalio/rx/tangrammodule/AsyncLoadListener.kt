package com.ixdalio.rx.tangrammodule

/** Loads a card's content from its "load" url (baseUrl is that url's origin); the JSON array of cells, or null. */
interface AsyncLoadListener {
    fun asnycLoad(url: String, baseUrl: String): String?
}
