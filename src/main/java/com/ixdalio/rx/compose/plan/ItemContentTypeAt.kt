/*
 * Turns a per-item content-type function into an index-based lookup over items.
 */
package com.ixdalio.rx.compose.plan

class ItemContentTypeAt(private val contentType: (Any?) -> Any?, private val items: List<Any?>) :
    Function1<Int, Any?> {
    override operator fun invoke(index: Int) = contentType(items[index])
}
