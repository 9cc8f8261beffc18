/*
 * Posts one status-bar notification under a fixed id. When cancelTime is positive,
 * showNotification also schedules its removal with a delayed message carrying the
 * NotificationManager and the id. handleMessage then runs as the Handler.Callback and cancels that
 * id.
 */
package com.ixdalio.notyu.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ixdalio.qx.R;
import com.mob.tools.utils.UIHandler;

public class NotifyTool implements Handler.Callback {
	private static final int MSG_CANCEL_NOTIFY = 1;

	public boolean handleMessage(Message msg) {
		// Only MSG_CANCEL_NOTIFY is handled; any other message is ignored.
		switch (msg.what) {
		case MSG_CANCEL_NOTIFY: {
			NotificationManager nm = (NotificationManager) msg.obj;
			if (nm != null) {
				nm.cancel(msg.arg1);
			}
		}
			break;
		}
		return false;
	}

	public void showNotification(final Context context, long cancelTime,
			String text) {
		try {
			Context app = context.getApplicationContext();
			NotificationManager nm = (NotificationManager) app
					.getSystemService(Context.NOTIFICATION_SERVICE);

			// Because the id is fixed, each call replaces the previous notification rather than
			// adding another.
			int cancelId = 165191050;

			// cancel.
			nm.cancel(cancelId);

			long when = System.currentTimeMillis();
			Notification notification = new Notification(
					R.drawable.ic_audio_circle, text, when);
			PendingIntent pi = PendingIntent.getActivity(app, 0, new Intent(),
					0);
			notification.setLatestEventInfo(app, "ceshi", text, pi);
			// Plain assignment drops any other flags; FLAG_AUTO_CANCEL makes a tap remove the
			// notification.
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			nm.notify(cancelId, notification);

			// A cancelTime of zero or less leaves the notification up until it is tapped or
			// replaced.
			if (cancelTime > 0) {
				Message msg = new Message();
				msg.what = MSG_CANCEL_NOTIFY;
				msg.obj = nm;
				msg.arg1 = cancelId;
				UIHandler.sendMessageDelayed(msg, cancelTime, this);
			}
		} catch (Exception e) {
			// Any failure, such as a null context, is only printed, so the caller gets no signal.
			e.printStackTrace();
		}
	}
}
