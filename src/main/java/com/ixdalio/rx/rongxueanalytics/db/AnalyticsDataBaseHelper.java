package com.ixdalio.rx.rongxueanalytics.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixdalio.rx.rongxueanalytics.entity.RXDeviceInfo;
import com.ixdalio.rx.rongxueanalytics.entity.RXEvent;
import com.ixdalio.rx.rongxueanalytics.entity.RXLoginInfo;
import com.ixdalio.rx.rongxueanalytics.entity.RXPage;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The analytics database: devices, pages, logins and events waiting for the daily upload.
 */
public class AnalyticsDataBaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "rx_analytics.db";
    private static final int DATABASE_VERSION = 1;
    private static AnalyticsDataBaseHelper instance;
    private final Context context;

    private AnalyticsDataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /** One helper per application instance. */
    public static synchronized AnalyticsDataBaseHelper getHelper(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new AnalyticsDataBaseHelper(app);
        }
        return instance;
    }

    static <T> Dao<T, Integer> dao(Context context, Class<T> type) throws SQLException {
        return getHelper(context).getDao(type);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, RXDeviceInfo.class);
            TableUtils.createTable(connectionSource, RXPage.class);
            TableUtils.createTable(connectionSource, RXLoginInfo.class);
            TableUtils.createTable(connectionSource, RXEvent.class);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }
}
