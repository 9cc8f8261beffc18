/*
 * Compares a server-reported latest version with the running build and drives the update flow. The
 * flow runs through an optional or forced prompt dialog, a download dialog, a background download
 * of the APK into DirUtils.appFileDir, then an install intent plus a notification. The shared
 * instance keeps downloadDialog, so the prompt is skipped while a download is on screen and the
 * download handler can reach that dialog's buttons. The listener learns whether an update exists
 * and when the user declines. The Token is persisted on every path except a forced update.
 */
package com.ixdalio.rx.utils;

import com.ixdalio.media.utils.ToastUtils;
import com.ixdalio.planmodule.utils.HttpUtil;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.ixdalio.qx.R;
import com.ixdalio.rx.RxApplication;
import com.ixdalio.rx.network.app.LatestVersion;
import com.ixdalio.rx.network.app.Token;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 实现版本更新工具类
 */
public class UpdateUtils {

    /**
     * Created on the first getInstance call and reused afterwards, so downloadDialog survives
     * between update checks.
     */
    private static UpdateUtils instance;
    /**
     * Download progress dialog kept across calls. showUpdate checks it before prompting, and
     * UpdateRunnable's handler edits its buttons on completion.
     */
    private AlertDialog downloadDialog;

    private UpdateUtils() {
    }

    public static UpdateUtils getInstance() {
        if (instance == null) {
            instance = new UpdateUtils();
        }
        return instance;
    }

    /**
     * 获取当前App的版本信息
     *
     * @return Map<String   ,   String>
     */
    public static Map<String, String> getCurrentVersion(Context context) {
        int versionCode;
        Map<String, String> versions = new HashMap<>();
        try {
            // 获取软件版本号
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            // Keys are "versionCode" (the int as text) and "curVersionName". If the package lookup
            // fails the map comes back empty, so callers must expect missing keys.
            versionCode = packageInfo.versionCode;
            String versionName = packageInfo.versionName;
            versions.put("versionCode", String.valueOf(versionCode));
            versions.put("curVersionName", versionName);
            return versions;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }
        return versions;
    }

    /**
     * 显示版本更新通知对话框 如果没有更新则Toast提示
     */
    public void showUpdate(Context context, boolean toast, CheckUpdateListener listener, int build, LatestVersion info, Token token) {
        // A null info or the server's unsupported-type description is treated as "no update" and
        // handled by the else branch.
        if (info != null && !"un-supported ver_type".equals(info.getDesc())) {
            if (listener != null) {
                // True only for a strictly higher server build; server 12 against local 12 reports
                // false.
                listener.hasUpdate(info.getBuild() > build);
            }
            if (info.getBuild() > build) {// 发现新版本,提示用户更新
                final View view = View.inflate(context, R.layout.update_dialog_layout,
                        null);
                final Button nextBtn = view
                        .findViewById(R.id.update_next_button);
                final Button updateBtn = view
                        .findViewById(R.id.update_button);
                final TextView forceInfoTv = view.findViewById(R.id.update_dialog_forced_update_info_tv);

                TextView vnTv = (TextView) view
                        .findViewById(R.id.update_dialog_vn_tv);
                vnTv.setText(context.getString(R.string.update_dialog_vn_lable, "V" + info.getVersion()));
                TextView vcTv = (TextView) view
                        .findViewById(R.id.update_dialog_vc_tv);
                vcTv.setText(context.getString(R.string.update_dialog_vc_lable, String.valueOf(info.getBuild())));
                TextView viTv = (TextView) view.findViewById(R.id.update_dialog_vi_tv);
                viTv.setText(context.getString(R.string.update_dialog_vi_lable, info.getDesc()));
                final Dialog dialog = new Dialog(context, R.style.updateDialog);
                // Forced update when the server's minimum build exceeds the local one. With local
                // 10 and server build 12, min_build 11 forces the update; min_build 10 or lower
                // leaves it optional.
                if (info.getMin_build() > build) {
                    nextBtn.setEnabled(false);
                    forceInfoTv.setVisibility(View.VISIBLE);
                    // In forced mode, back finishes the host, so context must be an Activity here
                    // or the cast throws. Returning false leaves the key unconsumed.
                    dialog.setOnKeyListener((dialogInterface, keyCode, event) -> {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            Activity activity = (Activity) context;
                            activity.finish();
                        }
                        return false;
                    });
                } else {
                    dialog.setOnKeyListener((dialogInterface, keyCode, event) -> {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            if (listener != null) {
                                listener.cancelUpdate();
                            }
                        }
                        return false;
                    });
                    // The token is saved only on the optional path; the forced path leaves it
                    // unsaved.
                    saveToken(context, token);

                }
                // Skips the prompt while the download dialog is visible, so two dialogs never
                // stack.
                if (!dialog.isShowing() && (downloadDialog == null || !downloadDialog.isShowing())) {
                    dialog.show();
                }
                dialog.setContentView(view);
                nextBtn.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.cancelUpdate();
                    }
                    dialog.dismiss();
                });
                updateBtn.setOnClickListener(v -> {
                    // nextBtn.isEnabled() carries the forced/optional choice into the download
                    // dialog: a disabled button means the download cannot be cancelled.
                    showDownDialog(context, info.getDownload_url(), nextBtn.isEnabled(), listener);
                    dialog.dismiss();
                });

            } else {// 已经是最新版本
                if (toast) {
                    ToastUtils.showToast(context, "已经是最新版本.");
                }
                saveToken(context, token);

            }
        } else {
            if (listener != null) {
                listener.hasUpdate(false);
            }
            if (toast) {
                ToastUtils.showToast(context, "已经是最新版本.");
            }
            saveToken(context, token);

        }
    }

    /**
     * @param context
     */
    private void saveToken(Context context, Token token) {
        // A null token does nothing. Otherwise the stored token is cleared, made the app-wide
        // token, stamped with the current epoch milliseconds, then written. The stamp precedes the
        // write so the stored copy contains it.
        PreferenceUtils preferenceUtils = new PreferenceUtils(context);
        if (token != null) {
            preferenceUtils.delToken();
            RxApplication.setToken(token);
            // 记录下保存时间
            token.setSavetime(new Date().getTime());
            preferenceUtils.saveToken(token);
        }
    }

    /**
     * 显示下载进度对话框
     *
     * @param context
     */
    private void showDownDialog(Context context, String url, boolean canCancel,
                                CheckUpdateListener listener) {
        // Fresh content is inflated on every call, so old progress views are not reused.
        View pbView = View.inflate(context, R.layout.update_dialog, null);
        ProgressBar pb = (ProgressBar) pbView
                .findViewById(R.id.update_dialog_pb);
        TextView tv = (TextView) pbView
                .findViewById(R.id.update_dialog_pb_tv);
        Button backgroundBtn = (Button) pbView.findViewById(R.id.update_dialog_background_btn);
        Button installBtn = (Button) pbView.findViewById(R.id.update_dialog_install_btn);
        // The tag holds canCancel so the download handler, which only sees the dialog's views, can
        // decide on completion whether to allow cancelling.
        installBtn.setTag(canCancel);
        installBtn.setOnClickListener(v -> {
            // Reads the same fixed path UpdateRunnable writes. The read-URI flag lets the
            // installer open the FileProvider content URI.
            File file = new File(DirUtils.appFileDir, "ixdalio.apk");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri intentUri = FileProvider.getUriForFile(context, "com.ixdalio.qx.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(intentUri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        });
        // A dialog already on screen is reused, so a second call swaps its content instead of
        // stacking another.
        if (downloadDialog == null || !downloadDialog.isShowing()) {
            downloadDialog = new AlertDialog.Builder(context).create();
        }
        // 下载过程中不可取消
        downloadDialog.setCancelable(false);
        if (!downloadDialog.isShowing()) {
            downloadDialog.show();
        }

        downloadDialog.setContentView(pbView);
        // Optional update: the background button hides the dialog while the download keeps running
        // on the pool, and tells the listener.
        if (canCancel) {
            backgroundBtn.setVisibility(View.VISIBLE);
            backgroundBtn.setOnClickListener(v -> {
                if (listener != null) {
                    listener.cancelUpdate();
                }
                downloadDialog.dismiss();
            });
            downloadDialog.setOnKeyListener((dialog, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (listener != null) {
                        listener.cancelUpdate();
                    }
                }
                return false;
            });
        } else {
            // Forced update: the back key is consumed, so nothing closes the dialog.
            downloadDialog.setOnKeyListener((dialog, keyCode, event) -> {
                return keyCode == KeyEvent.KEYCODE_BACK;
            });
        }

        // 下载apk,并且启动安装界面
        UpdateRunnable r = new UpdateRunnable(context, url, pb, tv);
        // The download runs on the shared pool. Progress comes back through the runnable's
        // handler, which was bound during its construction just above.
        HttpUtil.getThreadPoolExecutor().execute(r);

    }

    // 实现文件正在下载和下载成功的提示
    private class UpdateRunnable implements Runnable {

        private File updateDir;
        private File updateFile;
        private String downUrl;
        private Context context;
        private ProgressBar updateProgressBar;
        private TextView updateaProgressTv;
        /**
         * Handler(Callback) binds to the Looper of the constructing thread, the one calling
         * showDownDialog, so views are touched there rather than on the download thread. arg1 is
         * bytes so far, arg2 the total, and obj the display text; arg1 == arg2 signals completion.
         */
        Handler handler = new Handler((Message msg) -> {
            if (updateProgressBar != null) {
                updateProgressBar.setProgress(msg.arg1);
                updateProgressBar.setMax(msg.arg2);
            }
            if (updateaProgressTv != null) {
                updateaProgressTv.setText(msg.obj.toString());
            }
            // Completion check. For an 8192-byte file read in two 4096-byte chunks, the first
            // message (4096/8192) only moves the bar; the second (8192/8192) posts the
            // notification and reveals the install button.
            if (msg.arg1 == msg.arg2) { // 下载完毕后提示安装
                NotificationManager notificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                Notification.Builder builder = new Notification.Builder(
                        context);
                builder.setSmallIcon(R.mipmap.ic_launcher)
                        .setTicker(
                                context.getString(R.string.downapk_finished_notify))
                        .setContentTitle(
                                context.getString(R.string.app_name))
                        .setContentText(
                                context.getString(R.string.downapk_finished_notify))
                        .setWhen(System.currentTimeMillis())
                        .setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true);

                // Channel "1" is created with high importance before the build. The fixed
                // notification id 0 makes a later completion replace the earlier notification.
                NotificationChannel notificationChannel = new NotificationChannel("1", "通知", NotificationManager.IMPORTANCE_HIGH);
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(notificationChannel);
                }
                builder.setChannelId("1");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri intentUri = FileProvider.getUriForFile(context, "com.ixdalio.qx.fileprovider", updateFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(intentUri, "application/vnd.android.package-archive");
                // Tapping the notification opens the same install intent. FLAG_UPDATE_CURRENT
                // refreshes any existing pending intent with request code 0.
                PendingIntent pi = PendingIntent.getActivity(context, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                builder.setContentIntent(pi);
                Notification notification = builder.build();
                if (null != notificationManager) {
                    notificationManager.notify(0, notification);
                }
                // The buttons are found by id inside the dialog. The install button's tag, set to
                // canCancel, decides whether the dialog becomes cancelable.
                if (downloadDialog != null && downloadDialog.isShowing()) {
                    Button button = (Button) downloadDialog.findViewById(R.id.update_dialog_install_btn);
                    button.setVisibility(View.VISIBLE);
                    Button backgroundButton = (Button) downloadDialog.findViewById(R.id.update_dialog_background_btn);
                    backgroundButton.setVisibility(View.GONE);
                    if ((boolean) button.getTag()) {
                        downloadDialog.setCancelable(true);
                    }
                }
            }
            // Returning true marks the message as handled.
            return true;
        });

        /**
         * 创建一个新的文件更新线程
         *
         * @param url
         * @param updateProgressBar
         */
        UpdateRunnable(Context context, String url, ProgressBar updateProgressBar, TextView updateaProgressTv) {
            this.downUrl = url;
            this.updateProgressBar = updateProgressBar;
            this.updateaProgressTv = updateaProgressTv;
            this.context = context;
            // Fixed destination appFileDir/ixdalio.apk, the same file the install button opens.
            updateDir = DirUtils.appFileDir;
            updateFile = new File(updateDir, "ixdalio.apk");
        }

        @Override
        public void run() {
            HttpURLConnection conn = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                // Creates the directory and an empty file first, so the output stream has
                // somewhere to write.
                if (!updateDir.exists()) {
                    updateDir.mkdirs();
                }
                if (!updateFile.exists()) {
                    updateFile.createNewFile();
                }
                // 连接网络
                URL url = new URL(downUrl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestProperty("User-Agent", "PacificHttpClient");
                // 10 s to connect and 20 s per read; a timeout in either reaches the catch and
                // offers a retry.
                conn.setConnectTimeout(10 * 1000);
                conn.setReadTimeout(20 * 1000);
                long loadSize = 0;// 已经下载的长度
                // Returns -1 when the server sends no length; that case is handled after the loop.
                int size = conn.getContentLength();// 获取任务文件总长度
                int responseCode = conn.getResponseCode();
                // 404 is rejected explicitly. For other codes of 400 and above, getInputStream
                // throws an IOException, so both reach the retry path.
                if (responseCode == 404) {
                    throw new Exception("fail!");
                }
                is = conn.getInputStream();
                // Overwrite mode: a retry starts again from an empty file, not from the partial
                // one.
                fos = new FileOutputStream(updateFile, false);// 文件存在则覆盖掉
                final int bufferSize = 1024 * 4;
                byte[] buffer = new byte[bufferSize];
                int readLength = 0;// 每次读取的长度
                //读取
                while ((readLength = is.read(buffer)) > 0) {
                    //写入
                    fos.write(buffer, 0, readLength);
                    loadSize += readLength;
                    Message msg = new Message();
                    msg.arg1 = (int) loadSize;
                    msg.arg2 = size;
                    msg.obj = loadSize + "/" + size;
                    // One progress message per read, each of at most 4 KB.
                    handler.sendMessage(msg);
                }
                // With an unknown length, arg2 stays -1 and never equals arg1 in the loop. This
                // final message sets both to loadSize so the handler runs its completion step.
                if (size < 0) {
                    Message msg = new Message();
                    msg.arg1 = (int) loadSize;
                    msg.arg2 = (int) loadSize;
                    msg.obj = loadSize + "/" + loadSize;
                    handler.sendMessage(msg);
                }
                // 打开安装apk文件
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The installer is also started directly from the worker thread with the given
                // context, in addition to the notification.
                Uri intentUri = FileProvider.getUriForFile(context, "com.ixdalio.qx.fileprovider", updateFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(intentUri, "application/vnd.android.package-archive");
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                // Failure text is set on the handler's thread. A click first clears its own
                // listener so one failure queues only one retry, then resubmits this same
                // runnable, which downloads again from byte 0.
                handler.post(() -> {
                    if (updateaProgressTv != null) {
                        updateaProgressTv.setText("下载失败,点击重试");
                        updateaProgressTv.setOnClickListener(v -> {
                            v.setOnClickListener(null);
                            HttpUtil.getThreadPoolExecutor().execute(UpdateRunnable.this);
                        });
                    }
                });
            } finally {
                // Runs on success and failure alike, releasing the connection and both streams
                // even if one close throws.
                if (conn != null) {
                    conn.disconnect();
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

    /**
     * 检查是否更新
     */
    public interface CheckUpdateListener {
        /**
         * 取消更新
         */
        void cancelUpdate();

        /**
         * 是否新版本
         */
        void hasUpdate(boolean hasUpdate);
    }
}
