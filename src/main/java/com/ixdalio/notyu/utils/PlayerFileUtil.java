/*
 * Downloads a CPU-specific zip of native player libraries into the app's private data directory,
 * unpacks it, and records how far that got in one static status shared by all callers. initPlayer
 * picks an ABI through assertCompatibleCPU and checks whether libvlcjni.so is already present. If
 * it is, it marks the player ready; otherwise it starts DownPlayerAsnycTask, which shows a
 * progress dialog that cannot be dismissed, streams the archive to tmp.zip, extracts it through
 * upZipFile and entryFile, and sets the final status. isInitOk reads that status, shows a
 * notification for every state that is not ready, and can restart initPlayer.
 */
package com.ixdalio.notyu.utils;

import com.ixdalio.planmodule.config.MApi;
import com.ixdalio.planmodule.utils.StringUtils;
import com.ixdalio.media.utils.ToastUtils;
import com.ixdalio.media.utils.NetUtil;

import android.app.AlertDialog;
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

import com.ixdalio.qx.R;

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
import java.io.UnsupportedEncodingException;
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
     * initPlayer appends the ABI and ".zip" to this base URL. For example, "armeabi-v7a" gives
     * ".../release/armeabi-v7a.zip", which is then passed through MApi.served.
     */
    private static final String DEMODERDOWNURL = "https://m.playerhost.example/release/";

    /**
     * Stays null until initPlayer sets it to dataDir + "/file/lib/". It is both the extraction
     * target and the directory that is wiped whenever a download or extraction fails.
     */
    private static String libPath;

    /**
     * Starts as UNINITIALZED. initPlayer writes it on the calling thread and DownPlayerAsnycTask
     * writes it from its background thread.
     */
    private static Status initStatus = Status.UNINITIALZED;
    private static PlayerFileUtil instance;
    /**
     * Created on first use in onPreExecute and then reused by later download tasks on the same
     * instance.
     */
    private AlertDialog dialog = null;

    private PlayerFileUtil(){

    }

    public static String getLibPath() {
        return libPath;
    }

    /**
     * 影音初始化状态
     * @return 状态
     */
    public static Status getInitStatus() {
        return initStatus;
    }

    public static PlayerFileUtil getInstance(){
        if(instance == null) {
            instance = new PlayerFileUtil();
        }
        return instance;
    }

    /**
     * 影音初始化是否完成
     * @param activity
     * @return true or false
     */
    public static boolean isInitOk(Context activity) {
        return isInitOk(activity, true);
    }

    /**
     * 影音初始是否完成
     * @param activity
     * @param isFailedAndDown 如果未初始化 是否重新初始化
     * @return true or false
     */
    public static boolean isInitOk(Context activity, boolean isFailedAndDown) {
        // Only INITIALIZED yields true. The retry flag restarts a download only for UNINITIALZED,
        // network-unavailable and generic failure; CPU-info and file-not-found failures are only
        // reported.
        boolean result = false;
        if(initStatus == Status.UNINITIALZED) {
            ToastUtils.showNotificationMust(activity, R.string.player_uninitialzed);
            if(isFailedAndDown) {
                getInstance().initPlayer(activity);
            }
        } else if(initStatus == Status.INITIALIZE_FAILED_NETWORK_ISUNAVALIBLE) {
            ToastUtils.showNotificationMust(activity, R.string.player_init_failed_network_isunavalible);
            if(isFailedAndDown) {
                getInstance().initPlayer(activity);
            }
        } else if(initStatus == Status.INITIALIZE_FAILED_CPU_INFO_ISNULL) {
            ToastUtils.showNotificationMust(activity, R.string.player_init_failed_cpu_info_isnull);
        } else if(initStatus == Status.INITIALIZE_FAILED_FILE_NOTFOUND) {
            ToastUtils.showNotificationMust(activity, R.string.player_init_failed_file_notfound);
        } else if(initStatus == Status.INITIALIZE_FAILED) {
            ToastUtils.showNotificationMust(activity, R.string.player_init_failed);
            if(isFailedAndDown) {
                getInstance().initPlayer(activity);
            }
        } else if(initStatus == Status.INITIALIZING) {
            ToastUtils.showNotificationMust(activity, R.string.player_initing);
        } else if(initStatus == Status.INITIALIZED) {
            result = true;
        }
        return result;
    }

    /**
     * 获取设备兼容的CPU类型
     *
     * @return CPU类型
     */
    public String assertCompatibleCPU() {
        // Build.CPU_ABI is tried first, with CPU_ABI2 read by reflection as the fallback. If that
        // lookup throws, cpuAbi2 stays "none", which is not blank, so a blank CPU_ABI then
        // suppresses the ARM, neon and fpu guesses below.
        String cpuAbi = Build.CPU_ABI;
        String cpuAbi2 = "none";
        if (Build.VERSION.SDK_INT >= 8) {
            try {
                Field field = Build.class.getDeclaredField("CPU_ABI2");
                cpuAbi2 = (String) field.get(null);
            } catch (Exception e) {

            }
        }
        String ret = "";
        if (!StringUtils.isBlank(cpuAbi)) {
            ret = cpuAbi;
        } else {
            ret = cpuAbi2;
        }
        FileReader fstream = null;
        BufferedReader br = null;
        try {
            fstream = new FileReader("/proc/cpuinfo");
            br = new BufferedReader(fstream);
            String lstr;
            // The ARM, neon and fpu checks only fill in an empty result, but the x86 and mips
            // markers override anything, including the Build value. For example, a line "vendor_id
            // : GenuineIntel" turns "armeabi-v7a" into "x86". If nothing matches, the empty string
            // is returned.
            while ((lstr = br.readLine()) != null) {
                String info = lstr;
                if (StringUtils.isBlank(ret) && info.contains("AArch64")) {
                    // AArch64 is mapped to armeabi-v7a, so 64-bit ARM devices download the 32-bit
                    // ARM archive.
                    ret = "armeabi-v7a";
                }
                if (StringUtils.isBlank(ret) && info.contains("ARMv7")) {
                    ret = "armeabi-v7a";
                }
                if (StringUtils.isBlank(ret) && info.contains("ARMv6")) {
                    ret = "armeabi";
                }
                if (info.contains("clflush size")) {
                    ret = "x86";
                }
                if (info.contains("GenuineIntel")) {
                    ret = "x86";
                }
                if (info.contains("microsecond timers")) {
                    ret = "mips";
                }
                if (StringUtils.isBlank(ret)) {
                    if (info.contains("neon") || info.contains("asimd")) {
                        ret = "neon";
                    }
                }
                if (StringUtils.isBlank(ret)) {
                    if (info.contains("vfp") || (info.contains("Features") && info.contains("fp"))) {
                        ret = "fpu";
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    //ignore
                }
            }
            if (fstream != null) {
                try {
                    fstream.close();
                } catch (IOException e) {
                    //ignore
                }
            }
        }
        return ret;
    }

    /**
     * 初始化影音
     *
     * @param context
     */
    public void initPlayer(Context context) {

        // libPath is reassigned on every call, even when the player is already initialized,
        // because getLibPath and the download task depend on it.
        String cpuABI = assertCompatibleCPU();
        String privateFilePath = context.getApplicationInfo().dataDir;
        String libPlayerPath = "/file/lib/";
        libPath = privateFilePath + libPlayerPath;
        File file1 = new File(libPath + "libvlcjni.so");
        // A download starts only when no download is running, initialization has not already
        // succeeded, and the library file is missing. An existing libvlcjni.so is treated as a
        // finished install without any further check.
        if (initStatus != Status.INITIALIZED && initStatus != Status.INITIALIZING && !file1.exists()) {
            if (!NetUtil.isNetworkAvalible(context)) {
                initStatus = Status.INITIALIZE_FAILED_NETWORK_ISUNAVALIBLE;
            } else {
                if (!StringUtils.isBlank(cpuABI)) {
                    // Setting INITIALIZING before starting the task makes repeated calls fall into
                    // the final branch, which leaves the status alone, so no second download
                    // starts.
                    initStatus = PlayerFileUtil.Status.INITIALIZING;
                    String downloadURL = MApi.served(DEMODERDOWNURL + cpuABI + ".zip");

                    // The Integer argument is ignored by doInBackground. Per AsyncTask rules, this
                    // call must happen on the UI thread because onPreExecute shows a dialog.
                    new DownPlayerAsnycTask(context, downloadURL).execute(0);
                } else {
                    initStatus = Status.INITIALIZE_FAILED_CPU_INFO_ISNULL;
                }
            }
        } else if (initStatus != Status.INITIALIZING) {
            initStatus = Status.INITIALIZED;
        }
    }

    /**
     * 异步下载并解压文件
     */
    class DownPlayerAsnycTask extends AsyncTask<Integer,Integer,Integer> {
        String downloadUrl;
        /**
         * The temporary archive lives inside libPath itself, so deleting that directory on failure
         * also removes a partial tmp.zip.
         */
        File updateFile;

        Context context;

        TextView dialog_commit_message;
        ProgressBar updateProgressBar;
        TextView updateProgressText;

        public DownPlayerAsnycTask() {

        }

        public DownPlayerAsnycTask(Context context, String downloadUrl) {
            this.context = context;
            this.downloadUrl = downloadUrl;
            updateFile = new File(getLibPath(), "tmp.zip");
        }

        @Override
        protected Integer doInBackground(Integer... phar) {
            // Progress is reported as (bytes done, total), where total is the content length plus
            // one tenth reserved for extraction. For example, a 5,000,000-byte body gives a total
            // of 5,500,000; the counter reaches 5,000,000 after the download and 5,500,000 after
            // unzipping.
            int downLoadFileSize = 0;
            InputStream is = null;
            FileOutputStream fileOutputStream = null;
            HttpURLConnection httpURLConnection = null;
            try {
                if (!updateFile.exists()) {
                    updateFile.getParentFile().mkdirs();
                    updateFile.createNewFile();
                }
                URL url = new URL(downloadUrl);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestProperty("User-Agent", "mobileclient");
                httpURLConnection.setConnectTimeout(10000);
                httpURLConnection.setReadTimeout(20000);
                httpURLConnection.connect();
                int updateTotalSize = httpURLConnection.getContentLength();
                // A 404 is turned into FileNotFoundException so it reaches the
                // INITIALIZE_FAILED_FILE_NOTFOUND branch. Other error codes surface as
                // IOExceptions from getInputStream and end as INITIALIZE_FAILED.
                if (httpURLConnection.getResponseCode() == 404) {
                    throw new FileNotFoundException("404");
                }
                is = httpURLConnection.getInputStream();
                // Passing false truncates any tmp.zip left over from an earlier attempt instead of
                // appending to it.
                fileOutputStream = new FileOutputStream(updateFile, false);
                byte buffer[] = new byte[1024 * 4];
                int readsize = 0;
                // 进度总量额外预留十分之一给解压
                while ((readsize = is.read(buffer)) > 0) {
                    fileOutputStream.write(buffer, 0, readsize);
                    downLoadFileSize += readsize;
                    publishProgress(downLoadFileSize, updateTotalSize / 10 + updateTotalSize);
                }
                //解压文件
                try {
                    upZipFile(updateFile, getLibPath());
                    publishProgress(downLoadFileSize + updateTotalSize / 10, updateTotalSize / 10 + updateTotalSize);
                    PlayerFileUtil.initStatus = PlayerFileUtil.Status.INITIALIZED;
                } catch (ZipException e) {
                    deleteDirectory(libPath);
                    e.printStackTrace();
                    initStatus = PlayerFileUtil.Status.INITIALIZE_FAILED;
                    Log.e(TAG,e.toString());
                } catch (IOException e) {
                    deleteDirectory(libPath);
                    e.printStackTrace();
                    initStatus = PlayerFileUtil.Status.INITIALIZE_FAILED;
                    Log.e(TAG,"IOException:--" + e.toString());
                }

                // The archive is removed after both extraction outcomes. The outer catch blocks
                // never reach this line, but their deleteDirectory call removes it along with the
                // rest of libPath.
                if (updateFile.exists()) {
                    updateFile.delete();
                }

            } catch (FileNotFoundException e) {
                deleteDirectory(libPath);
                PlayerFileUtil.initStatus = PlayerFileUtil.Status.INITIALIZE_FAILED_FILE_NOTFOUND;
                e.printStackTrace();
            }catch (IOException e) {
                Log.v(TAG,"IOException"+e.toString());
                deleteDirectory(libPath);
                PlayerFileUtil.initStatus = PlayerFileUtil.Status.INITIALIZE_FAILED;
                e.printStackTrace();
            }  catch (Exception e) {
                deleteDirectory(libPath);
                PlayerFileUtil.initStatus = PlayerFileUtil.Status.INITIALIZE_FAILED;
                e.printStackTrace();
            } finally {
                Log.v(TAG,"=============finally");
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The return value carries nothing; onPostExecute reads initStatus instead.
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the download. Every run inflates a fresh view, but the
            // same dialog is reused.
            View view = LayoutInflater.from(context).inflate(R.layout.update_dialog, null);

            dialog_commit_message = (TextView)view.findViewById(R.id.dialog_commit_message);
            dialog_commit_message.setText(R.string.download_player);
            updateProgressBar = (ProgressBar) view.findViewById(R.id.update_dialog_pb);
            updateProgressText = (TextView) view.findViewById(R.id.update_dialog_pb_tv);

            if (dialog == null) {
                dialog = new AlertDialog.Builder(context).create();
            }
            dialog.setCancelable(false);
            if (!dialog.isShowing()) {
                dialog.show();
            }
            // The view is set after show() so that it replaces the layout AlertDialog installs
            // when shown.
            dialog.setContentView(view);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                    // Consuming Back, together with setCancelable(false), keeps the dialog open
                    // until onPostExecute dismisses it.
                    return (keyCode == KeyEvent.KEYCODE_BACK) ? true : false;
                }
            });
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            // Passing false shows the outcome without retrying, so a failed download does not
            // immediately start another one.
            isInitOk(context, false);
            dialog.dismiss();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // values[0] is the number of bytes done and values[1] is the total including the
            // extraction tenth.
            updateProgressBar.setMax(values[1]);
            updateProgressBar.setProgress(values[0]);
            updateProgressText.setText(values[0] + "/" + values[1]);
            // The label switches to "unzipping" once the counter reaches total minus a tenth. For
            // example, with a total of 5,500,000 the threshold is 5,500,000 - 550,000 = 4,950,000,
            // which comes slightly before the 5,000,000-byte download ends.
            if (values[0]>=(values[1]-values[1]/10)){
                dialog_commit_message.setText(R.string.unzip_player);
            }
        }
    }

    /**
     * 解压zip文件
     *
     * @param uncompressFilePath 压缩包保存位置
     * @param baseDir 解压位置
     * @return 0 解压完成
     * @throws ZipException
     * @throws IOException
     */
    public int upZipFile(File uncompressFilePath, String baseDir) throws ZipException, IOException {
        // Directory entries only create folders; file entries overwrite any existing file and are
        // copied through a 1 KB buffer. Every output path goes through entryFile, so one bad entry
        // aborts the whole extraction with ZipException. The streams and the ZipFile are closed
        // even when an error propagates. The method returns 0 only on success; failures arrive as
        // exceptions.
        ZipFile zfile = new ZipFile(uncompressFilePath);
        try {
        Enumeration<ZipEntry> zList = (Enumeration<ZipEntry>) zfile.entries();
        ZipEntry ze = null;
        byte[] buf = new byte[1024];
        while (zList.hasMoreElements()) {
            ze = zList.nextElement();
            if (ze.isDirectory()) {
                Log.d(TAG, "ze.getName() = " + ze.getName());
                File f = entryFile(baseDir, ze.getName());
                Log.d(TAG, "str = " + f.getPath());
                f.mkdirs();
                continue;
            }
            Log.d(TAG, "ze.getName() = " + ze.getName());
            File outFile = entryFile(baseDir, ze.getName());
            outFile.getParentFile().mkdirs();
            OutputStream os = new BufferedOutputStream(new FileOutputStream(outFile));
            try {
                InputStream is = new BufferedInputStream(zfile.getInputStream(ze));
                try {
                    int readLen = 0;
                    while ((readLen = is.read(buf, 0, 1024)) != -1) {
                        os.write(buf, 0, readLen);
                    }
                } finally {
                    is.close();
                }
            } finally {
                os.close();
            }
        }
        } finally {
            zfile.close();
        }
        Log.d(TAG, "finishssssssssssssssssssss");
        return 0;
    }

    private File entryFile(String baseDir, String name) throws IOException {
        // Both paths are canonicalized so that ".." segments and symlinks are resolved before they
        // are compared.
        File base = new File(baseDir).getCanonicalFile();
        File f = new File(base, name).getCanonicalFile();
        // An entry must resolve to base itself or somewhere below it. For example, with base
        // /data/data/app/file/lib, "../x.so" resolves to /data/data/app/file/x.so and is rejected.
        // The appended separator stops a sibling such as ".../lib2" from passing the prefix test.
        if (!f.equals(base) && !f.getPath().startsWith(base.getPath() + File.separator)) {
            throw new ZipException("bad entry: " + name);
        }
        return f;
    }

    /**
     *
     * 给定根目录，返回功能目录下的一个文件的路径，
     *
     */
    public  File getRealFileName(String baseDir, String absFileName) {
        // Splits the name on "/", nests each segment under baseDir, and creates the parent
        // directories before appending the last segment.
        String[] dirs = absFileName.split("/");
        File ret = new File(baseDir);
        String substr = null;
        if (dirs.length > 1) {
            for (int i = 0; i < dirs.length - 1; i++) {
                substr = dirs[i];
                try {
                    // Each segment's characters are turned back into bytes as ISO-8859-1 and then
                    // decoded as GB2312. If a charset is unsupported, the segment is kept
                    // unchanged.
                    substr = new String(substr.getBytes("8859_1"), "GB2312");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                ret = new File(ret, substr);
            }
            Log.d(TAG, "1ret = " + ret);
            if (!ret.exists()) {
                ret.mkdirs();
            }
            substr = dirs[dirs.length - 1];
            try {
                substr = new String(substr.getBytes("8859_1"), "GB2312");
                Log.d(TAG, "substr = " + substr);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            ret = new File(ret, substr);
            Log.d(TAG, "2ret = " + ret);
            return ret;
        }
        return ret;
    }

    /**
     * Recursively deletes the directory's contents and then the directory itself, stopping at the
     * first file or subdirectory that cannot be removed. It returns false for a missing path, a
     * non-directory, or any failed delete, which may leave part of the tree in place.
     */
    public boolean deleteDirectory(String sPath) {
        //如果sPath不以文件分隔符结尾，自动添加文件分隔符
        if (!sPath.endsWith(File.separator)) {
            sPath = sPath + File.separator;
        }
        File dirFile = new File(sPath);
        //如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        boolean flag = true;
        //删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        for (int i = 0; i < files.length; i++) {
            //删除子文件
            if (files[i].isFile()) {
                flag = files[i].delete();
                if (!flag) {
                    break;
                }
            } else {  //删除子目录
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            }
        }
        if (!flag) {
            return false;
        }
        //删除当前目录
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * UNINITIALZED is the starting state and INITIALIZING covers a running download. INITIALIZED
     * marks success, and the failure values record whether the cause was network, CPU detection, a
     * 404, or any other error.
     */
    public enum Status {
        UNINITIALZED,
        INITIALIZING,
        INITIALIZE_FAILED,
        INITIALIZE_FAILED_CPU_INFO_ISNULL,
        INITIALIZE_FAILED_NETWORK_ISUNAVALIBLE,
        INITIALIZE_FAILED_FILE_NOTFOUND,
        INITIALIZED
    }
}
