package com.ixdalio.rx.rongxueanalytics.db;

import android.content.Context;

import com.ixdalio.rx.rongxueanalytics.entity.RXLoginInfo;

import java.sql.SQLException;
import java.util.List;

/**
 * Stores the RXLoginInfo records of the analytics database; write failures are logged, not thrown.
 */
public class LoginHelper {

    public static List<RXLoginInfo> findLogInInfos(Context context) throws SQLException {
        return AnalyticsDataBaseHelper.dao(context, RXLoginInfo.class).queryForAll();
    }

    public static void addLogInInfo(Context context, RXLoginInfo item) {
        try {
            AnalyticsDataBaseHelper.dao(context, RXLoginInfo.class).createOrUpdate(item);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void updateLogInInfo(Context context, RXLoginInfo item) {
        try {
            AnalyticsDataBaseHelper.dao(context, RXLoginInfo.class).update(item);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void deleteLogInInfos(Context context, List<RXLoginInfo> items) {
        try {
            if (items != null && !items.isEmpty()) {
                AnalyticsDataBaseHelper.dao(context, RXLoginInfo.class).delete(items);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
