package com.ixdalio.rx.rongxueanalytics.db;

import android.content.Context;

import com.ixdalio.rx.rongxueanalytics.entity.RXPage;

import java.sql.SQLException;
import java.util.List;

/**
 * Stores the RXPage records of the analytics database; write failures are logged, not thrown.
 */
public class PageHelper {

    public static List<RXPage> findPages(Context context) throws SQLException {
        return AnalyticsDataBaseHelper.dao(context, RXPage.class).queryForAll();
    }

    public static void addPage(Context context, RXPage item) {
        try {
            AnalyticsDataBaseHelper.dao(context, RXPage.class).createOrUpdate(item);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void deletePages(Context context, List<RXPage> items) {
        try {
            if (items != null && !items.isEmpty()) {
                AnalyticsDataBaseHelper.dao(context, RXPage.class).delete(items);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
