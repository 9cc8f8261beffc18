package com.ixdalio.rx.rongxueanalytics.db;

import android.content.Context;

import com.ixdalio.rx.rongxueanalytics.entity.RXEvent;

import java.sql.SQLException;
import java.util.List;

/**
 * Stores the RXEvent records of the analytics database; write failures are logged, not thrown.
 */
public class EventHelper {

    public static List<RXEvent> findEvents(Context context) throws SQLException {
        return AnalyticsDataBaseHelper.dao(context, RXEvent.class).queryForAll();
    }

    public static void addEvent(Context context, RXEvent item) {
        try {
            AnalyticsDataBaseHelper.dao(context, RXEvent.class).createOrUpdate(item);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void deleteEvents(Context context, List<RXEvent> items) {
        try {
            if (items != null && !items.isEmpty()) {
                AnalyticsDataBaseHelper.dao(context, RXEvent.class).delete(items);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
