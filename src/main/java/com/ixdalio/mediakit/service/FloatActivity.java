package com.ixdalio.mediakit.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * An invisible activity that opens the system's "draw over other apps" page and, on return, tells
 * every waiting listener whether the permission is now granted.
 */
public class FloatActivity extends Activity {
    private static final int REQUEST_OVERLAY = 756;
    private static final List<PermissionListener> listeners = new ArrayList<>();

    /**
     * Calls onSuccess at once when the permission is already granted; otherwise asks for it. Calls
     * made while a request is open wait for that request's answer.
     */
    public static synchronized void request(Context context, PermissionListener listener) {
        if (Util.hasPermission(context)) {
            listener.onSuccess();
            return;
        }
        listeners.add(listener);
        if (listeners.size() == 1) {
            Intent intent = new Intent(context, FloatActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, REQUEST_OVERLAY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_OVERLAY) {
            boolean granted = Util.hasPermission(this);
            List<PermissionListener> waiting;
            synchronized (FloatActivity.class) {
                waiting = new ArrayList<>(listeners);
                listeners.clear();
            }
            for (PermissionListener listener : waiting) {
                if (granted) {
                    listener.onSuccess();
                } else {
                    listener.onFail();
                }
            }
            finish();
        }
    }
}
