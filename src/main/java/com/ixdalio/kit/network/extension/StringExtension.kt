/*
 * Hashes the string's UTF-8 bytes with MD5 and renders the digest as lowercase hex, or returns an
 * empty string if MD5 is unavailable.
 */
package com.ixdalio.kit.network.extension

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

fun String.md5():String{
    return try {
        val digest = MessageDigest.getInstance("MD5").apply {
            update(toByteArray())
        }
        digest.hashString()
    }catch (e: NoSuchAlgorithmException){
        e.printStackTrace()
        ""
    }
}


private fun MessageDigest.hashString(): String {
    val builder = StringBuilder()
    digest().forEach {
        // Masking each nibble with 0xf drops sign extension, so every byte gives exactly two
        // digits, and 0x0A gives 0a.
        builder.append(Integer.toHexString(it.toInt().shr(4).and(0xf)))
            .append(Integer.toHexString(it.toInt().and(0xf)))
    }
    return builder.toString()
}
