package com.ixdalio.planmodule.utils;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * The open activities, so that all can be closed at once.
 */
public class CloseMe {

    private static final List<Activity> ACTIVITIES = new LinkedList<Activity>();

    public static synchronized void add(Activity activity) {
        ACTIVITIES.add(activity);
    }

    public static synchronized void remove(Activity activity) {
        ACTIVITIES.remove(activity);
    }
}
