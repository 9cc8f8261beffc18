/*
 * Broadcast receiver that tests each incoming intent against the NEW_MESSAGE action; a sender must
 * use that exact string to reach the matching branch.
 */
package com.ixdalio.rx.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 侦听后台发过来的广播 当有新的推送消息时
 */
public class NewMessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "NEW_MESSAGE";
    public NewMessageReceiver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling equals on the constant means an intent with a null action simply does not match.
        if(ACTION.equals(intent.getAction())){

        }
    }
}
