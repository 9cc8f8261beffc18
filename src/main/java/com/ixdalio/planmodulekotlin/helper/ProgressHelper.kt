/*
 * Keeps one SQLite helper for locally stored study progress rows. It creates the LocalProgress
 * table on first open and adds the start_time and end_time columns when an older database is
 * upgraded.
 */
package com.ixdalio.planmodulekotlin.helper

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import org.jetbrains.anko.db.INTEGER
import org.jetbrains.anko.db.ManagedSQLiteOpenHelper
import org.jetbrains.anko.db.PRIMARY_KEY
import org.jetbrains.anko.db.REAL
import org.jetbrains.anko.db.TEXT
import org.jetbrains.anko.db.UNIQUE
import org.jetbrains.anko.db.createTable

class ProgressHelper(ctx: Context): ManagedSQLiteOpenHelper(ctx, DB_NAME, null, DB_VERSION) {
    companion object {
        const val DB_NAME = "rongxue_train.db"
        const val DB_VERSION = 2
        private var instance: ProgressHelper? = null

        /**
         * Synchronized so that concurrent first calls build only one helper; passing
         * applicationContext keeps the singleton from holding on to an Activity.
         */
        @Synchronized
        fun getInstance(ctx: Context): ProgressHelper {
            if (instance == null) {
                instance = ProgressHelper(ctx.applicationContext)
            }
            return instance!!
        }
    }

    override fun onCreate(db: SQLiteDatabase?) {
        // The true flag skips creation when the table already exists; new databases get start_time
        // and end_time here, so the upgrade step matters only for older files.
        db!!.createTable("LocalProgress", true,
            "_id" to INTEGER + PRIMARY_KEY + UNIQUE,

            "status" to TEXT,
            "location" to REAL,
            "uploaded" to INTEGER,

            "plan_id" to TEXT,
            "course_id" to TEXT,
            "chapter_id" to TEXT,
            "login_name" to TEXT,
            "start_time" to TEXT,
            "end_time" to TEXT
            )
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        if (db == null) return
        if (oldVersion > newVersion) return
        val version = oldVersion
        // The range includes oldVersion: upgrading from 1 to 2 visits i=1, which adds both columns
        // with the current time in milliseconds as their default, then i=2, which matches no
        // branch.
        for (i in version..newVersion){
            when (i){
                1 -> {
                    try {
                        db.execSQL(
                            "ALTER TABLE LocalProgress ADD COLUMN start_time TEXT DEFAULT ${System.currentTimeMillis()}")
                        db.execSQL("ALTER TABLE LocalProgress ADD COLUMN end_time TEXT DEFAULT ${System.currentTimeMillis()}")
                    }catch (e: java.lang.Exception){
                        e.printStackTrace()
                        break
                    }

                }
            }
        }
    }
}
