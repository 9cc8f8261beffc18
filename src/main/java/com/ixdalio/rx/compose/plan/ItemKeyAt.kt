/*
 * Maps a grid index to the key that the key function gives for that item.
 */
package com.ixdalio.rx.compose.plan

class ItemKeyAt(private val key: (Any?) -> Any?, private val items: List<Any?>) :
    Function1<Int, Any?> {
    override operator fun invoke(index: Int) = key(items[index])
}
