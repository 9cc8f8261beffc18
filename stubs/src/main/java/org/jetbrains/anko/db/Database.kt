/*
 * Stand-in for Anko SQLite (org.jetbrains.anko.db, not served by any registry): only the members
 * this project calls, on android.database.sqlite. whereArgs binds its {name} placeholders as
 * SQL parameters.
 */
package org.jetbrains.anko.db

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

abstract class ManagedSQLiteOpenHelper(ctx: Context, name: String?, factory: SQLiteDatabase.CursorFactory? = null, version: Int = 1) :
    SQLiteOpenHelper(ctx, name, factory, version) {

    /** Runs [f] on the writable database; the helper keeps the connection open for later calls. */
    @Synchronized
    fun <T> use(f: SQLiteDatabase.() -> T): T = writableDatabase.f()
}

interface SqlType {
    val name: String
    operator fun plus(m: SqlTypeModifier): SqlType = object : SqlType {
        override val name = "${this@SqlType.name} ${m.modifier}"
    }
}

interface SqlTypeModifier {
    val modifier: String
}

private class Type(override val name: String) : SqlType
private class Modifier(override val modifier: String) : SqlTypeModifier

val INTEGER: SqlType = Type("INTEGER")
val TEXT: SqlType = Type("TEXT")
val REAL: SqlType = Type("REAL")
val PRIMARY_KEY: SqlTypeModifier = Modifier("PRIMARY KEY")
val UNIQUE: SqlTypeModifier = Modifier("UNIQUE")

fun SQLiteDatabase.createTable(tableName: String, ifNotExists: Boolean = false, vararg columns: Pair<String, SqlType>) {
    val cols = columns.joinToString(", ") { "`${it.first}` ${it.second.name}" }
    execSQL("CREATE TABLE ${if (ifNotExists) "IF NOT EXISTS " else ""}`$tableName`($cols)")
}

/** Turns one row (column values in order) into a value. */
interface RowParser<out T> {
    fun parseRow(columns: Array<Any?>): T
}

class SelectQueryBuilder(private val db: SQLiteDatabase, private val table: String) {
    private var selection: String? = null
    private var args: Array<String>? = null

    /** "a = {x}" with "x" to value: each {x} becomes a bound parameter. */
    fun whereArgs(select: String, vararg args: Pair<String, Any>): SelectQueryBuilder {
        val values = args.toMap()
        val bound = mutableListOf<String>()
        selection = Regex("\\{([^}]+)}").replace(select) { m ->
            bound += values[m.groupValues[1]]?.toString() ?: throw IllegalStateException("no value for ${m.value}")
            "?"
        }
        this.args = bound.toTypedArray()
        return this
    }

    fun <T> exec(f: Cursor.() -> T): T = db.query(table, null, selection, args, null, null, null).use { it.f() }
}

fun SQLiteDatabase.select(tableName: String): SelectQueryBuilder = SelectQueryBuilder(this, tableName)
