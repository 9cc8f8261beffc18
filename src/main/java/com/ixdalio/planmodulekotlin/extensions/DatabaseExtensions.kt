package com.ixdalio.planmodulekotlin.extensions

import android.database.Cursor
import org.jetbrains.anko.db.RowParser
import org.jetbrains.anko.db.SelectQueryBuilder

/**
 * The rows of the query, each handed to the parser as its column values (Long, Double, String,
 * ByteArray or null) in table order.
 */
fun <T : Any> SelectQueryBuilder.parseList(parser: RowParser<T>): List<T> = exec {
    val rows = ArrayList<T>()
    while (moveToNext()) {
        rows += parser.parseRow(Array(columnCount) { i ->
            when (getType(i)) {
                Cursor.FIELD_TYPE_NULL -> null
                Cursor.FIELD_TYPE_INTEGER -> getLong(i)
                Cursor.FIELD_TYPE_FLOAT -> getDouble(i)
                Cursor.FIELD_TYPE_BLOB -> getBlob(i)
                else -> getString(i)
            }
        })
    }
    rows
}

/**
 * The first row of the query, or null when it has none.
 */
fun <T : Any> SelectQueryBuilder.parseOpt(parser: RowParser<T>): T? = parseList(parser).firstOrNull()
