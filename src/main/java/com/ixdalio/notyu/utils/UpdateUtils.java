/*
 * Checks the server for a newer build of the app, shows an update dialog, downloads the APK on a
 * pool thread and launches the package installer once the download's signers match the installed
 * app. checkUpdate fetches the latest-version record and hands it to showUpdate. showUpdate
 * compares its build numbers with the current versionCode and, when the user accepts, calls
 * showDownDialog. That dialog starts an UpdateRunnable, whose Handler posts progress back to the
 * dialog and raises a notification when the download is done. The singleton holds the one
 * downloadDialog field, which showUpdate, showDownDialog and UpdateRunnable all read, so a new
 * update dialog is not shown over a running download.
 */
package com.ixdalio.notyu.utils;

import com.ixdalio.planmodule.utils.HttpUtil;
import com.ixdalio.media.utils.ToastUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdalio.notyu.AppMain;
import com.ixdalio.notyu.config.MApi;
import com.ixdalio.notyu.entity.LastestVersion;
import com.ixdalio.notyu.entity.Token;
import com.ixdalio.planmodule.utils.https.HttpResponse;
import com.ixdalio.qx.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;

public class UpdateUtils {
	
	private String TAG = "UpdateUtils";
	/**
	 * The one download dialog shared across calls; showUpdate and the download handler check it
	 * before showing or touching views.
	 */
	private AlertDialog downloadDialog;
	
	private UpdateUtils() {
		
	}
	private static UpdateUtils instance;
	/**
	 * Returns the shared instance, creating it on first use so downloadDialog persists between
	 * checks.
	 */
	public static UpdateUtils getInstance() {
		if(instance==null) {
			instance = new UpdateUtils();
		}
		return instance;
	}
	
	/**
	 * hasUpdate reports whether the server build is newer. cancelUpdate fires when the flow ends
	 * without an install: network failure, server error, skipping, pressing back where allowed, or
	 * sending the download to background.
	 */
	public interface CheckUpdateListener {
		public void hasUpdate(boolean hasUpdate);
		public void cancelUpdate();
	}

	/**
	 * Sends the current versionCode to the check-update endpoint; the code string must parse as an
	 * int or Integer.valueOf throws. On a 200 with status 0, the "latest" object under "version"
	 * goes to showUpdate. flag makes the check visible, with a progress dialog and a no-update
	 * toast.
	 */
	public void checkUpdate(final Context context,final boolean flag,final CheckUpdateListener onCheckUpdateListener) {
		VersionUtil versionUtil = new VersionUtil(context);
		final String curVersionCode = versionUtil.getCurrentVersion().get("versionCode");
		final int currversionCode = Integer.valueOf(curVersionCode);
		HttpUtil.getHttpsData(MApi.checkUpdate("android", curVersionCode), new HttpUtil.HttpsListener() {
			
			@Override protected void onPreGet() {
				super.onPreGet();
				// Paired with the same call in onPostGet, so the progress dialog brackets the
				// network wait only when flag is set.
				if (flag) {
					Utils.toggleProgressDialog(context);
				}
			}
			
			@Override
			protected void onPostGet(HttpResponse httpResponse) {
				super.onPostGet(httpResponse);
				if (flag) {
					Utils.toggleProgressDialog(context);
				}
				// A null response counts as a connection failure: the listener is cancelled and
				// the failure toast is shown.
				if (httpResponse==null) {
					if (onCheckUpdateListener!=null) 
						onCheckUpdateListener.cancelUpdate();
					ToastUtils.showToastMust(context, R.string.connet_fail_tips);
				} else {
					switch (httpResponse.getResponseCode()) {
					case 200:
						String body = httpResponse.getResponseBody();
						ResponseJsonUtil rju = new ResponseJsonUtil(body, "RONGXUENEW_JSON");
						// Status 0 means success; any other status shows the server's message and
						// cancels.
						if (rju.getStatus()==0) {
							LastestVersion lv = (LastestVersion) rju.toJsonNode(rju.getRootNode().getAsJsonObject("version"),
									"latest", LastestVersion.class);
							// The token is null here, so saveToken does nothing on this path.
							showUpdate(context, flag, onCheckUpdateListener, currversionCode, lv, null);
						} else {
							if (onCheckUpdateListener!=null) 
								onCheckUpdateListener.cancelUpdate();
							Toast.makeText(context, rju.getMsg(), Toast.LENGTH_SHORT).show();
						}
						break;
					// A 408 gets its own timeout toast; every other non-200 code falls to the
					// generic failure toast.
					case 408:
						if (onCheckUpdateListener!=null) 
							onCheckUpdateListener.cancelUpdate();
						ToastUtils.showToastMust(context, R.string.request_timeout);
						break;
					default:
						if (onCheckUpdateListener!=null) 
							onCheckUpdateListener.cancelUpdate();
						ToastUtils.showToastMust(context, R.string.connet_fail_tips);
						break;
					}
				}
			}
		});
	}
	
	/**
	 * Chooses among three outcomes: no usable record (null, or desc equal to "un-supported
	 * ver_type"), no newer build, or a newer build shown in a dialog. hasUpdate is reported first.
	 * For example, current 40 with build 42 and min_build 41 gives hasUpdate(true) and a forced
	 * dialog, while min_build 40 gives an optional one. A non-null token is saved on every path
	 * except the forced one.
	 */
	public void showUpdate(final Context context,
			final boolean istoast, final CheckUpdateListener onCheckUpdateListener,
			final int currversionCode, final LastestVersion lv, final Token token) {
		if (lv != null && !lv.getDesc().equals("un-supported ver_type")) {
			if (onCheckUpdateListener!=null) {
				onCheckUpdateListener.hasUpdate(lv.getBuild() > currversionCode);
			}
			if (lv.getBuild() > currversionCode) {
				
				View view = LayoutInflater.from(context).inflate(R.layout.update_dialog_layout, null);
				final Button update_next_button = (Button) view.findViewById(R.id.update_next_button);
				Button update_button = (Button) view.findViewById(R.id.update_button);
				TextView update_dialog_forced_update_info_tv = (TextView) view.findViewById(R.id.update_dialog_forced_update_info_tv);
				
				TextView update_dialog_vn_tv = (TextView) view.findViewById(R.id.update_dialog_vn_tv);
				update_dialog_vn_tv.setText(String.format(context.getString(R.string.update_dialog_vn_lable),("V" + lv.getVersion())));
				
				TextView update_dialog_vc_tv = (TextView) view.findViewById(R.id.update_dialog_vc_tv);
				update_dialog_vc_tv.setText(String.format(context.getString(R.string.update_dialog_vc_lable),lv.getBuild()));
				
				TextView update_dialog_vi_tv = (TextView) view.findViewById(R.id.update_dialog_vi_tv);
				update_dialog_vi_tv.setText(String.format(context.getString(R.string.update_dialog_vi_lable),lv
						.getDesc()));
				final Dialog updateDialog = new Dialog(context, R.style.updateDialog);
				// A min_build above the current build forces the update: skip is disabled and back
				// finishes the host, so context must be an Activity here or the cast throws.
				if (lv.getMin_build() > currversionCode) { //强制更新
					update_next_button.setEnabled(false);
					update_dialog_forced_update_info_tv.setVisibility(View.VISIBLE);
					
					updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
						
						@Override
						public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								((Activity)context).finish();
							}
							// Returning false lets the dialog's own back handling still run after
							// this.
							return false;
						}
					});
					
				} else {
					updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
						
						@Override
						public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK && onCheckUpdateListener!=null) {
								onCheckUpdateListener.cancelUpdate();
							}
							return false;
						}
					});
					saveToken(context, token);
				}
				
				// The update dialog stays hidden while a download dialog is visible;
				// setContentView after show still replaces the content.
				if (!updateDialog.isShowing() && !(downloadDialog!=null&&downloadDialog.isShowing())) {
					updateDialog.show();
				}
				updateDialog.setContentView(view);
				
				update_next_button.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (onCheckUpdateListener!=null) {
							onCheckUpdateListener.cancelUpdate();
						}
						updateDialog.dismiss();
					}
				});

				update_button.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The skip button's enabled state tells showDownDialog whether the update
						// is optional. That decides whether the download can go to background and
						// whether the finished dialog becomes cancelable.
						showDownDialog(context, lv.getDownload_url(), update_next_button.isEnabled(), onCheckUpdateListener);
						updateDialog.dismiss();
					}
				});

			} else {
				if (istoast) {
					Toast.makeText(context, context.getString(R.string.no_update_tips), Toast.LENGTH_SHORT).show();
				}
				saveToken(context, token);
			}
		} else {
			if (onCheckUpdateListener!=null) {
				onCheckUpdateListener.hasUpdate(false);
			}
			if (istoast) {
				ToastUtils.showToastMust(context, R.string.no_update_tips);
			}
			saveToken(context, token);
		}
	}
	
	/**
	 * Returns true only when the APK parses, names this app's package, and its signer set equals
	 * the installed app's signer set; the set comparison ignores order. Missing info or a failed
	 * lookup gives false.
	 */
	private static boolean isSignedAsThisApp(Context context, File apk) {
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !context.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			if (installed.signatures == null) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(installed.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	
	/**
	 * With a non-null token, deletes the stored token, clears the in-memory one through AppMain,
	 * stamps the current time and stores the new one; null changes nothing.
	 */
	public void saveToken(Context context,Token token) {
		PreferenceUtils pu = new PreferenceUtils(context);
		if (token != null) {
			pu.delToken();
			AppMain.setToken(null);
			token.setSavetime(new Date().getTime());
			pu.saveToken(token);
		}
	}
	
	/**
	 * Shows the non-cancelable download dialog and starts the download on HttpUtil's thread pool.
	 * With canBackground, a background button appears and back cancels the listener; without it,
	 * back is swallowed so a forced download cannot be left.
	 */
	private void showDownDialog(final Context context, String downUrl,final boolean canBackground, final CheckUpdateListener onCheckUpdateListener) {
		View view = LayoutInflater.from(context).inflate(R.layout.update_dialog, null);
		
		ProgressBar _updateProgressBar = (ProgressBar) view.findViewById(R.id.update_dialog_pb);
		TextView _updateaProgressTv = (TextView) view.findViewById(R.id.update_dialog_pb_tv);
		Button update_dialog_background_btn = (Button) view.findViewById(R.id.update_dialog_background_btn);
		final Button update_dialog_install_btn = (Button) view.findViewById(R.id.update_dialog_install_btn);
		// The flag rides on the install button's tag so the handler and failure path, which only
		// reach the dialog, can read it later.
		update_dialog_install_btn.setTag(canBackground);
		update_dialog_install_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Re-checks the file currently on disk at each tap; a signer mismatch makes the
				// tap do nothing.
				File apkFile = new File(DirUtils.appFileDir, "ixdalio.apk");
				if (!isSignedAsThisApp(context, apkFile)) {
					return;
				}
				Uri uri = Uri.fromFile(apkFile);
				Intent installIntent = new Intent(Intent.ACTION_VIEW);
				installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
				context.startActivity(installIntent);
			}
		});
		
		// A new dialog is built when none exists or the previous one's owner is not this context.
		if (downloadDialog==null || downloadDialog.getOwnerActivity()!=context) {
			downloadDialog = new AlertDialog.Builder(context).create();
		}
		downloadDialog.setCancelable(false);
		if (!downloadDialog.isShowing()) {
			downloadDialog.show();
		}
		downloadDialog.setContentView(view);
		
		if (canBackground) {
			update_dialog_background_btn.setVisibility(view.VISIBLE);
			update_dialog_background_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (onCheckUpdateListener!=null) {
						onCheckUpdateListener.cancelUpdate();
					}
					downloadDialog.dismiss();
				}
			});
			
			downloadDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK && onCheckUpdateListener!=null) {
						onCheckUpdateListener.cancelUpdate();
					}
					return false;
				}
			});
		} else {
			downloadDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					boolean result = false;
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						// Consuming back keeps the forced download dialog open.
						result = true;
					}
					return result;
				}
			});
		}
		
		// The progress views from this layout are handed to the runnable, whose Handler updates
		// them.
		HttpUtil.getThreadPoolExecutor().execute(new UpdateRunnable(context,downUrl,_updateProgressBar,_updateaProgressTv));
	}

	/**
	 * Inner class, so it reads the outer downloadDialog and calls isSignedAsThisApp. It writes to
	 * the fixed file name in DirUtils.appFileDir, replacing any earlier copy.
	 */
	@SuppressLint("NewApi") class UpdateRunnable implements Runnable {

		public UpdateRunnable() {}

		public UpdateRunnable(Context context,String downloadUrl, ProgressBar pb_update,
				TextView tv_update) {
			this.downloadUrl = downloadUrl;
			this.updateProgressBar = pb_update;
			this.updateaProgressTv = tv_update;
			this.context = context;
			this.updateDir = DirUtils.appFileDir;
			this.updateFile = new File(updateDir, "ixdalio.apk");
		}

		String downloadUrl;
		ProgressBar updateProgressBar;
		TextView updateaProgressTv;
		File updateFile;
		File updateDir;

		/**
		 * Created on the thread that builds the runnable, which needs a Looper; showDownDialog
		 * runs from a click listener, so messages land on that thread. Each message carries bytes
		 * so far in arg1, the total in arg2 and a "done/total" label in obj.
		 */
		@SuppressWarnings("deprecation")
		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (updateProgressBar != null) {
					updateProgressBar.setProgress(msg.arg1);
					updateProgressBar.setMax(msg.arg2);
				}

				if (updateaProgressTv != null) {
					updateaProgressTv.setText(msg.obj.toString());
				}
				// arg1 equal to arg2 marks completion; for example, a 1048576-byte content length
				// completes when the running total reaches 1048576.
				if (msg.arg1==msg.arg2) {
					NotificationManager notificationManager = (NotificationManager) context
							.getSystemService(Context.NOTIFICATION_SERVICE);
					Notification notification = new Notification(R.drawable.ic_launcher,
							context.getString(R.string.downapk_finished_notify),
							System.currentTimeMillis());
					notification.defaults |= Notification.DEFAULT_LIGHTS;
					notification.defaults |= Notification.DEFAULT_SOUND;
					notification.defaults |= Notification.DEFAULT_VIBRATE;
					notification.flags |= Notification.FLAG_AUTO_CANCEL;
					Uri uri = Uri.fromFile(updateFile);
					Intent installIntent = new Intent(Intent.ACTION_VIEW);
					installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
					// Tapping the notification opens the installer for the downloaded file; id 0
					// replaces an earlier notification with that id.
					PendingIntent contentIntent= PendingIntent.getActivity(context, 0, installIntent, 0);
					notification.setLatestEventInfo(context,
							context.getString(R.string.app_name),
							context.getString(R.string.downapk_finished_notify),
							contentIntent);
					notificationManager.notify(0, notification);
					
					if (downloadDialog!=null&&downloadDialog.isShowing()) {
						Button update_dialog_install_btn = (Button) downloadDialog.findViewById(R.id.update_dialog_install_btn);
						update_dialog_install_btn.setVisibility(View.VISIBLE);
						((Button) downloadDialog.findViewById(R.id.update_dialog_background_btn)).setVisibility(View.GONE);
						// Only an optional update makes the finished dialog cancelable.
						if ((Boolean) update_dialog_install_btn.getTag()) {
							downloadDialog.setCancelable(true);
						} 
					}
				}
			}

		};

		Context context;

		/**
		 * Posts to the handler's thread because it touches views. It closes the dialog and, for a
		 * forced update whose context is an Activity, finishes that activity.
		 */
		private void showDownloadFailed() {
			handler.post(new Runnable() {
				@Override
				public void run() {
					ToastUtils.showToastMust(context, R.string.connet_fail_tips);
					if (downloadDialog!=null&&downloadDialog.isShowing()) {
						Button update_dialog_install_btn = (Button) downloadDialog.findViewById(R.id.update_dialog_install_btn);
						downloadDialog.dismiss();
						if (!(Boolean) update_dialog_install_btn.getTag() && context instanceof Activity) {
							((Activity) context).finish();
						}
					}
				}
			});
		}

		@Override
		public void run() {
			int currentSize = 0; 
			long totalSize = 0L;
			HttpURLConnection httpConnection = null;
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				if (!updateDir.exists()) {
					updateDir.mkdirs();
				}
				if (!updateFile.exists()) {
					updateFile.createNewFile();
				}

				URL url = new URL(downloadUrl);
				httpConnection = (HttpURLConnection) url.openConnection();
				httpConnection.setRequestProperty("User-Agent", "PacificHttpClient");
				if (currentSize > 0) {
					httpConnection.setRequestProperty("RANGE", "bytes=" + currentSize + "-");
				}
				httpConnection.setConnectTimeout(10000);
				httpConnection.setReadTimeout(20000);
				// getContentLength gives -1 when the server sends no length; the code after the
				// loop handles that case.
				int updateTotalSize = httpConnection.getContentLength();

				// Only a 404 is raised here; other error codes surface when getInputStream throws
				// an IOException.
				if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
					throw new Exception("fail!");
				}
				is = httpConnection.getInputStream();

				// append false overwrites whatever an earlier download left in the file.
				fos = new FileOutputStream(updateFile, false);
				byte[] buffer = new byte[4096]; 
				int readsize = 0; 
				while ((readsize = is.read(buffer)) > 0) {
					fos.write(buffer, 0, readsize);
					totalSize += readsize;
					Message msg = new Message();
					msg.arg1 = (int) totalSize;
					msg.arg2 = updateTotalSize;
					msg.obj = totalSize + "/" + updateTotalSize;
					handler.sendMessage(msg);
				}
				fos.close();
				fos = null;
				// With no length, every progress message had arg2 of -1 and could not match arg1,
				// so this final message sets both to the total to reach the completion path.
				if (updateTotalSize < 0) {
					Message msg = new Message();
					msg.arg1 = (int) totalSize;
					msg.arg2 = (int) totalSize;
					msg.obj = totalSize + "/" + totalSize;
					handler.sendMessage(msg);
				}

				// The installer starts only after the signers match; a mismatched file is deleted
				// and reported as a failure.
				if (!isSignedAsThisApp(context, updateFile)) {
					updateFile.delete();
					throw new Exception("fail!");
				}

				Uri uri = Uri.fromFile(updateFile);
				Intent installIntent = new Intent(Intent.ACTION_VIEW);
				installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
				context.startActivity(installIntent);
			} catch (IOException e) {
				e.printStackTrace();
				showDownloadFailed();
			} catch (Exception e) {
				e.printStackTrace();
				showDownloadFailed();
			} finally {
				if (httpConnection != null) {
					httpConnection.disconnect();
				}
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
