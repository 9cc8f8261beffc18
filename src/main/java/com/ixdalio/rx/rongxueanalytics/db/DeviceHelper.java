package com.ixdalio.rx.rongxueanalytics.db;

import android.content.Context;

import com.ixdalio.rx.rongxueanalytics.entity.RXDeviceInfo;

import java.sql.SQLException;
import java.util.List;

/**
 * Stores the RXDeviceInfo records of the analytics database; write failures are logged, not thrown.
 */
public class DeviceHelper {

    /** The stored devices, or null when they can't be read. */
    public static List<RXDeviceInfo> findDevices(Context context) {
        try {
            return AnalyticsDataBaseHelper.dao(context, RXDeviceInfo.class).queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void addDevice(Context context, RXDeviceInfo item) {
        try {
            AnalyticsDataBaseHelper.dao(context, RXDeviceInfo.class).createOrUpdate(item);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void updateDevice(Context context, RXDeviceInfo item) {
        try {
            AnalyticsDataBaseHelper.dao(context, RXDeviceInfo.class).update(item);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
