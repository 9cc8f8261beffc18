package com.ixdalio.qx.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixdalio.qx.download.entity.DownloadItem;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The downloads database (downloaditem.db; download.db holds the offsets): one DownloadItem table, one helper per process.
 */
public class DBHelper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "downloaditem.db";
    private static final int DATABASE_VERSION = 1;
    private static DBHelper helper;
    private RuntimeExceptionDao<DownloadItem, Integer> downloadItemDao;

    private DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized DBHelper getHelper(Context context) {
        if (helper == null) {
            helper = new DBHelper(context.getApplicationContext());
        }
        return helper;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, DownloadItem.class);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }

    public synchronized RuntimeExceptionDao<DownloadItem, Integer> getDownloadItemDao() {
        if (downloadItemDao == null) {
            downloadItemDao = getRuntimeExceptionDao(DownloadItem.class);
        }
        return downloadItemDao;
    }
}
