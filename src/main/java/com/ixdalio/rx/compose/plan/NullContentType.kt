/*
 * Content-type function that returns null for every item, whatever it is.
 */
package com.ixdalio.rx.compose.plan

object NullContentType : Function1<Any?, Any?> {
    override operator fun invoke(item: Any?) = null
}
