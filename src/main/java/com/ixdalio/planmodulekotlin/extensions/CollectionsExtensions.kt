package com.ixdalio.planmodulekotlin.extensions

import kotlin.Pair

/**
 * Converts Map to Array of Pairs so it can be used in methods that take vararg arguments.
 */
fun <K, V : Any> Map<K, V?>.toVarargArray(): Array<out Pair<K, V>> {
    // A null value throws NullPointerException here, so every value in the map must be non-null.
    return map { Pair(it.key, it.value!!) }.toTypedArray()
}
