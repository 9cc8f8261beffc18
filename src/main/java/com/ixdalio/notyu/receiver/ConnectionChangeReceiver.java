/*
 * Reacts to a connectivity broadcast in two steps: first it stops downloads when the current
 * network may not be used for them, then, only while this app's task is on top, it tells the user
 * about the new connection and uploads study progress once. The download check runs before the
 * foreground check, so downloads stop even when the app is in the background.
 */
package com.ixdalio.notyu.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.ixdalio.planmodule.download.DownloadManager;
import com.ixdalio.media.utils.NetUtil;
import com.ixdalio.notyu.utils.PreferenceUtils;
import com.ixdalio.notyu.utils.StudyProgressUtil;
import com.ixdalio.qx.R;

import java.util.List;

public class ConnectionChangeReceiver extends BroadcastReceiver {
	private DownloadManager downloadManager ;
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("ConnectionChangeReceiver",""+intent.getAction());
		final PreferenceUtils preferenceUtils = new PreferenceUtils(context);
		downloadManager = DownloadManager.getInstance(context);
		boolean is3G = NetUtil.IsMobileNetConnect(context);
		// Downloads stop on a mobile connection when the mobile-download preference is off, or
		// when neither mobile nor Wi-Fi is connected; Wi-Fi leaves them running.
		if(((is3G && !preferenceUtils.getCanUse3gDownload())||(!is3G && !NetUtil.isWifi(context)))&&downloadManager != null){
			downloadManager.stopDownload();
		}

		if(isApplicationBroughtToBackground(context)){
			return ;
		}

		if(is3G){
			Toast.makeText(context, context.getString(R.string.connection_change_to_mobile_tips), Toast.LENGTH_SHORT).show();
		}
		else if(!is3G && !NetUtil.isWifi(context)){
			Toast.makeText(context, "没有可用网络", Toast.LENGTH_SHORT).show();
		}
		//网络可用时主动上传一次课程进度
		if(NetUtil.isWifi(context) || is3G){
			StudyProgressUtil.uploadStudyProgress(context);
		}

	}
	public boolean isApplicationBroughtToBackground(final Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the top task is fetched; when the list is empty the method returns false, so the
		// toasts and upload still run.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (!tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			if (!topActivity.getPackageName().equals(context.getPackageName())) {
				return true;
			}
		}
		return false;
	}
}
