/*
 * Makes sure a native player library for the device's CPU ABI is present in the app's data folder,
 * downloading and unpacking a zip when it is not. initPlayer picks the ABI with
 * assertCompatibleCPU and sets libPath. It then either marks the state INITIALIZED, records why it
 * cannot start, or launches DownPlayerAsnycTask. That task shows a non-cancellable progress
 * dialog, streams the zip to tmp.zip, unpacks it with upZipFile (each entry checked by
 * checkEntryInside), deletes the temp file and stores the outcome. Everything is coordinated
 * through static state (initStatus, libPath, dialog, view), which isInitOk reads to toast the
 * reason and, for some failures, start initPlayer again.
 */
package com.ixdalio.media.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixdalio.media.R;
import com.ixdalio.planmodule.config.MApi;
import com.ixdalio.planmodule.utils.StringUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class PlayerFileUtil {

    private static final String TAG = "PlayerFileUtil";
    /**
     * Shared by every task: onPreExecute reuses it if present, onPostExecute sets it back to null,
     * and showDialog re-shows it with the last inflated view.
     */
    private static Dialog dialog = null;

    /**
     * 文件存放文件夹
     */
    private static String libPath;

    /**
     * initPlayer recomputes libPath from the data dir and ABI on every call, so a path set here
     * lasts only until the next initPlayer.
     */
    public static void initLibPath(String path) {
        libPath = path;
    }


    /**
     * Returns null until initLibPath or initPlayer has set the path.
     */
    public static String getLibPath() {
        Log.d(TAG, "getLibPath: libPath=" + libPath);

        return libPath;
    }

    /**
     * initPlayer appends the ABI name and ".zip" to this base and passes the result through
     * MApi.served.
     */
    private static final String DEMODERDOWNURL = "https://res.example/codec/";

    /**
     * Content inflated by the latest task's onPreExecute; showDialog attaches it and onPostExecute
     * clears it.
     */
    private static View view;

    /**
     * Does nothing when no task is active, because dialog is null before the first onPreExecute
     * and after onPostExecute.
     */
    public static void showDialog() {
        if (dialog != null) {
            dialog.show();
            dialog.setContentView(view);
        }
    }

    /**
     * isInitOk maps each value to a toast and decides whether to start initPlayer again; only
     * INITIALIZED counts as success.
     */
    public static enum Status {
        /**
         * 没有初始化
         */
        UNINITIALZED,
        /**
         * 正在初始化
         */
        INITIALIZING,
        /**
         * 初始化失败
         */
        INITIALIZE_FAILED,
        /**
         * 初始化失败,指定cpu信息为空
         */
        INITIALIZE_FAILED_CPU_INFO_ISNULL,
        /**
         * 初始化失败,没有可用网络
         */
        INITIALIZE_FAILED_NETWORK_ISUNAVALIBLE,
        /**
         * 初始化失败，没有找到视频播放器,404了
         */
        INITIALIZE_FAILED_FILE_NOTFOUND,
        /**
         * 初始化成功
         */
        INITIALIZED,
    }

    /**
     * Process-wide state written both on the UI thread (initPlayer) and in doInBackground; only
     * initPlayer moves it to INITIALIZING.
     */
    private static Status initStatus = Status.UNINITIALZED;

    // 单例模式
    private static PlayerFileUtil instance;

    private PlayerFileUtil() {
    }

    /**
     * Lazily creates the instance without locking; the class has no instance fields, so the
     * instance only gives access to the non-static methods and the inner task.
     */
    public static PlayerFileUtil getInstance() {
        if (instance == null) {
            instance = new PlayerFileUtil();
        }
        return instance;
    }

    /**
     * 下载Player
     */
    class DownPlayerAsnycTask extends AsyncTask<Integer, Integer, Integer> {
        /**
         * Kept for the whole run to build the dialog and for the closing isInitOk call.
         */
        Context context;
        String downloadUrl;
        File updateFile;
        ProgressBar _updateProgressBar;
        TextView _updateaProgressTv;
        /**
         * When false the dialog is built but not shown; showDialog() can show it later.
         */
        boolean showDialog;

        TextView dialog_commit_message;

        /**
         * updateFile is built from getLibPath(), so libPath must already be set; initPlayer sets
         * it just before creating the task.
         */
        public DownPlayerAsnycTask(Context context, String downloadUrl, boolean showDialog) {
            this.context = context;
            this.downloadUrl = downloadUrl;
            this.updateFile = new File(getLibPath(), "tmp.zip");
            this.showDialog = showDialog;
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            // getContentLength yields -1 when the server sends no length, and that value then
            // feeds the progress maximum.
            int updateTotalSize = 0;
            HttpURLConnection c = null;
            FileOutputStream fos = null;
            InputStream is = null;
            try {
                // 如果是新文件,需要先创建
                if (!updateFile.exists()) {
                    updateFile.getParentFile().mkdirs();
                    updateFile.createNewFile();
                }
                URL url = new URL(downloadUrl);
                c = (HttpURLConnection) url.openConnection();
                // The connect timeout is 10 s and the read timeout 20 s; exceeding either raises
                // an IOException, which is mapped to INITIALIZE_FAILED below.
                c.setRequestProperty("User-Agent", "example-agent");
                c.setConnectTimeout(10000);
                c.setReadTimeout(20000);
                c.connect();
                updateTotalSize = c.getContentLength();

                /**
                 *  判断响应码是否是404，
                 *  如果是则抛FileNotFoundException异常
                 * */
                if (c.getResponseCode() == 404) {
                    throw new FileNotFoundException("404");
                }

                is = c.getInputStream();
                // Passing false truncates any tmp.zip left from an earlier run.
                fos = new FileOutputStream(updateFile, false);
                byte[] buffer = new byte[4096];
                int readsize;
                long curreadsize = 0;
                // 总进度多留十分之一给解压
                while ((readsize = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, readsize);
                    curreadsize += readsize;
                    // With a 1,000,000-byte body the maximum sent is 1,100,000; reading stops at
                    // 1,000,000, and the extra 100,000 is added only after unzipping succeeds.
                    publishProgress((int) curreadsize, updateTotalSize + updateTotalSize / 10);
                }

                // Unzip errors are caught here rather than by the outer catches, so the temp zip
                // is still deleted below and the status becomes INITIALIZE_FAILED.
                try {
                    upZipFile(updateFile, getLibPath());
                    publishProgress((int) curreadsize + updateTotalSize / 10,
                            updateTotalSize + updateTotalSize / 10);
                } catch (ZipException e) {
                    // Removing the whole ABI folder, partial extraction included, means the next
                    // initPlayer finds no library file and downloads again.
                    deleteDirectory(libPath);
                    e.printStackTrace();
                    initStatus = PlayerFileUtil.Status.INITIALIZE_FAILED;
                    Log.e(TAG, e.toString());
                } catch (IOException e) {
                    deleteDirectory(libPath);
                    e.printStackTrace();
                    initStatus = PlayerFileUtil.Status.INITIALIZE_FAILED;
                    Log.e(TAG, "IOException:--" + e.toString());
                }
                // 删除临时压缩包
                if (updateFile.exists()) {
                    updateFile.delete();
                }
                // initStatus was INITIALIZING on entry, so this turns it into INITIALIZED unless
                // the unzip catch above recorded INITIALIZE_FAILED.
                if (initStatus != PlayerFileUtil.Status.INITIALIZE_FAILED) {
                    initStatus = PlayerFileUtil.Status.INITIALIZED;
                }

            } catch (FileNotFoundException e) {
                // Raised by the 404 check or when tmp.zip cannot be opened; isInitOk toasts this
                // status but does not start another download for it.
                deleteDirectory(libPath);
                initStatus = PlayerFileUtil.Status.INITIALIZE_FAILED_FILE_NOTFOUND;
                e.printStackTrace();
            } catch (IOException e) {
                Log.v(TAG, "IOException" + e.toString());
                deleteDirectory(libPath);
                initStatus = PlayerFileUtil.Status.INITIALIZE_FAILED;
                e.printStackTrace();
            } catch (Exception e) {
                // Any other exception, such as a runtime error, also clears the folder and marks
                // the task failed.
                deleteDirectory(libPath);
                initStatus = PlayerFileUtil.Status.INITIALIZE_FAILED;
                e.printStackTrace();
            } finally {
                Log.v(TAG, "=============finally");
                // Runs after success and after every caught failure, releasing the connection and
                // both streams; errors while closing are only printed.
                if (c != null) {
                    c.disconnect();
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
            // The result is ignored: onPostExecute works from initStatus instead.
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the download and inflates a fresh view each time,
            // replacing the static one so showDialog shows this task's content.
            final LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.update_dialog, null);
            dialog_commit_message = (TextView) view.findViewById(R.id.dialog_commit_message);
            dialog_commit_message.setText(R.string.download_player);
            _updateProgressBar = (ProgressBar) view.findViewById(R.id.update_dialog_pb);
            _updateaProgressTv = (TextView) view.findViewById(R.id.update_dialog_pb_tv);

            // A dialog still held from an earlier task is reused rather than replaced.
            if (dialog == null) {
                dialog = new Dialog(context, R.style.updateDialog);
            }
            dialog.setCancelable(false);
            if (showDialog && !dialog.isShowing()) {
                dialog.show();
                dialog.setContentView(view);
            }

            // Swallowing BACK together with setCancelable(false) keeps the user from closing the
            // dialog while the task runs.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Clearing the shared dialog and view makes the next task build new ones.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
            view = null;

            // Passing false only toasts the final status and never starts another download from
            // here.
            isInitOk(context, false);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // values[0] is the number of bytes done and values[1] the enlarged maximum set in
            // doInBackground.
            _updateProgressBar.setMax(values[1]);
            _updateProgressBar.setProgress(values[0]);
            final String showText = values[0] + "/" + values[1];
            _updateaProgressTv.setText(showText);
            // For a maximum of 1,100,000, values[1]/10 is 110,000 and the threshold is 990,000, so
            // the text switches to the unzip message just before the 1,000,000 downloaded bytes
            // are reached.
            if (values[0] >= (values[1] - values[1] / 10)) {
                dialog_commit_message.setText(R.string.unzip_player);
            }
        }
    }

    public static boolean isInitOk(final Context context) {
        // Convenience form that lets recoverable states start initPlayer again.
        return isInitOk(context, true);
    }

    /**
     * 该播放器渲染器是否可用，如果不可用会显示不可用的详细信息
     */
    public static boolean isInitOk(final Context context, boolean isFailedAndDown) {
        Log.d(TAG, "isInitOk: ");
        // Every state except INITIALIZED shows a toast. UNINITIALZED, network-unavailable and
        // INITIALIZE_FAILED also call initPlayer, and only when isFailedAndDown is true.
        boolean isOk = false;
        if (initStatus == Status.UNINITIALZED) {
            ToastUtils.showToast(context, R.string.player_uninitialzed);
            if (isFailedAndDown) {
                // isOk stays false for this call even if initPlayer then finds the library on
                // disk; only a later check sees INITIALIZED.
                getInstance().initPlayer(context);
            }
        } else if (initStatus == Status.INITIALIZE_FAILED_NETWORK_ISUNAVALIBLE) {
            ToastUtils.showToast(context, R.string.player_init_failed_network_isunavalible);
            if (isFailedAndDown) {
                getInstance().initPlayer(context);
            }
        } else if (initStatus == Status.INITIALIZE_FAILED_CPU_INFO_ISNULL) {
            ToastUtils.showToast(context, R.string.player_init_failed_cpu_info_isnull);
        } else if (initStatus == Status.INITIALIZE_FAILED_FILE_NOTFOUND) {
            ToastUtils.showToast(context, R.string.player_init_failed_file_notfound);
        } else if (initStatus == Status.INITIALIZE_FAILED) {
            ToastUtils.showToast(context, R.string.player_init_failed);
            if (isFailedAndDown) {
                getInstance().initPlayer(context);
            }
        } else if (initStatus == Status.INITIALIZING) {
            ToastUtils.showToast(context, R.string.player_initing);
        } else if (initStatus == Status.INITIALIZED) {
            isOk = true;
        }
        return isOk;
    }

    /**
     * 判断当前CPU信息
     */
    public String assertCompatibleCPU() {
        String cpu = null;

        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        String str;

        // Build.CPU_ABI is preferred; CPU_ABI2, read by reflection, is used only when CPU_ABI is
        // blank.
        String abi1 = Build.CPU_ABI;
        String abi2 = "none";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                String[] abilist = Build.SUPPORTED_ABIS;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            try {
                // If reflection fails, abi2 keeps "none", which is not blank, so the cpuinfo
                // checks guarded by isBlank then have no effect.
                Field field = Build.class.getDeclaredField("CPU_ABI2");
                abi2 = (String) field.get(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!StringUtils.isBlank(abi1)) {
            cpu = abi1;
        } else {
            cpu = abi2;
        }

        try {
            fileReader = new FileReader("/proc/cpuinfo");
            bufferedReader = new BufferedReader(fileReader);

            // "clflush size", "GenuineIntel" and "microsecond timers" override any earlier value,
            // while the other checks apply only while cpu is still blank. For example, if CPU_ABI
            // is arm64-v8a and a line contains GenuineIntel, the result becomes x86.
            while ((str = bufferedReader.readLine()) != null) {
                if (StringUtils.isBlank(cpu) && str.contains("AArch64")) {
                    cpu = "armeabi-v7a";
                }
                if (StringUtils.isBlank(cpu) && str.contains("ARMv7")) {
                    cpu = "armeabi-v7a";
                }
                if (StringUtils.isBlank(cpu) && str.contains("ARMv6")) {
                    cpu = "armeabi";
                }
                if (str.contains("clflush size")) {
                    cpu = "x86";
                }
                if (str.contains("GenuineIntel")) {
                    cpu = "x86";
                }
                if (str.contains("microsecond timers")) {
                    cpu = "mips";
                }
                // armv7版本以上的汇编指令集扩展了NEON，支持asimd
                if (StringUtils.isBlank(cpu) && (str.contains("neon") || str.contains("asimd"))) {
                    cpu = "neon";
                }
                if (StringUtils.isBlank(cpu) && (str.contains("vfp") || (str.contains("Features") && str.contains("fp")))) {
                    cpu = "fpu";
                }
            }

        } catch (IOException e) {
            // A missing or unreadable /proc/cpuinfo leaves the ABI taken from Build in place.
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Can be null or blank when no source yields a name; initPlayer then records
        // INITIALIZE_FAILED_CPU_INFO_ISNULL.
        return cpu;
    }

    public void initPlayer(final Context context) {
        // Shows the download dialog by default.
        initPlayer(context, true);
    }

    public void initPlayer(final Context context, final boolean show) {
        Log.d(TAG, "initPlayer: context=" + context);

        String cpu = assertCompatibleCPU();
        // Recomputed on every call and replacing any initLibPath value; for ABI x86 it becomes
        // dataDir + "/file/lib/x86/".
        libPath = context.getApplicationInfo().dataDir + "/file/lib/" + cpu + "/";
        File updateFile = new File(libPath + "libvlcjni.so");

        // An in-progress download is checked before the file test, so a library still being
        // extracted is not reported as ready.
        if (initStatus == Status.INITIALIZING) {
            // 正在下载,保持当前状态
        } else if (initStatus == Status.INITIALIZED || updateFile.exists()) {
            initStatus = Status.INITIALIZED;
        } else if (!NetUtil.isNetworkAvalible(context)) {
            initStatus = Status.INITIALIZE_FAILED_NETWORK_ISUNAVALIBLE;
        } else if (!StringUtils.isBlank(cpu)) {
            // Set before execute, so a second call while the task runs takes the first branch and
            // starts nothing.
            initStatus = Status.INITIALIZING;
            // For ABI x86 the address is DEMODERDOWNURL + "x86.zip", passed through MApi.served.
            new DownPlayerAsnycTask(context, MApi.served(DEMODERDOWNURL + cpu + ".zip"), show)
                    .execute(0);
        } else {
            initStatus = Status.INITIALIZE_FAILED_CPU_INFO_ISNULL;
        }
    }

    // 解压缩功能. 将zipFile文件解压到folderPath目录下.
    public int upZipFile(File zipFile, String folderPath) throws IOException {
        // Always returns 0 on success; failures surface only as IOException or ZipException, which
        // doInBackground catches.
        ZipFile zfile = null;

        zfile = new ZipFile(zipFile);
        try {
            Enumeration zList = zfile.entries();

            ZipEntry ze = null;
            byte[] buf = new byte[1024];
            while (zList.hasMoreElements()) {
                ze = (ZipEntry) zList.nextElement();
                if (ze.isDirectory()) {
                    Log.d(TAG, "ze.getName() = " + ze.getName());
                    String dirstr = folderPath + ze.getName();
                    // Directory names are re-decoded from ISO-8859-1 bytes as GB2312 before the
                    // folder is made, while file entries below use the name unchanged.
                    dirstr = new String(dirstr.getBytes("8859_1"), "GB2312");
                    Log.d(TAG, "str = " + dirstr);
                    File f = new File(dirstr);
                    // Every directory and file target is resolved and rejected if it falls outside
                    // folderPath, which stops the whole unzip.
                    checkEntryInside(folderPath, f);
                    // mkdir creates one level only, so parent folders must come earlier in the
                    // archive.
                    f.mkdir();
                    continue;
                }
                Log.d(TAG, "ze.getName() = " + ze.getName());
                // folderPath is the parent, so an entry named a/b.so lands in folderPath/a.
                File entryFile = new File(folderPath, ze.getName());
                checkEntryInside(folderPath, entryFile);
                OutputStream os = new BufferedOutputStream(
                        new FileOutputStream(entryFile));
                InputStream is = null;
                try {
                    is = new BufferedInputStream(zfile.getInputStream(ze));
                    int readLen = 0;
                    while ((readLen = is.read(buf, 0, 1024)) != -1) {
                        os.write(buf, 0, readLen);
                    }
                } finally {
                    // Both streams are closed for each entry even when a copy fails; the outer
                    // finally closes the archive.
                    if (is != null) {
                        is.close();
                    }
                    os.close();
                }
            }
        } finally {
            zfile.close();
        }
        Log.d(TAG, "finishssssssssssssssssssss");
        return 0;
    }

    // 确认解压目标位于folderPath目录之内
    private static void checkEntryInside(String folderPath, File target) throws IOException {
        // Canonical paths resolve ".." and symbolic links, so an entry like ../x fails. Comparing
        // against basePath plus a separator stops a sibling such as lib-other from passing a
        // prefix test against lib.
        String basePath = new File(folderPath).getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
            throw new ZipException("Entry outside target directory: " + target.getPath());
        }
    }

    // 删除文件夹
    // param sPath 文件夹完整绝对路径

    public boolean deleteDirectory(String sPath) {
        // Deletes depth-first, files and subfolders before the folder itself. The first failure
        // stops the walk and returns false, which can leave part of the contents behind.
        boolean flag = false;

        // java.io.File drops the trailing separator again, so the path's form does not change
        // which file is opened.
        if (!sPath.endsWith(File.separator)) {
            sPath = sPath + File.separator;
        }
        File dirFile = new File(sPath);
        //如果dir对应的文件不存在，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        flag = true;
        File[] files = dirFile.listFiles();
        //删除子文件
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                flag = files[i].delete();
                if (!flag) break;
            }
            //删除子目录
            else {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) break;
            }
        }
        if (!flag) return false;
        //删除当前目录
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }

}
