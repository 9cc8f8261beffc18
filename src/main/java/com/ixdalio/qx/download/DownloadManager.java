/*
 * A singleton that runs at most one download at a time and records its progress in the
 * DownloadItem table. URLs ending in "m3u8" go to an M3U8DownloadTask; any other URL goes to a
 * FileDownloader on HttpUtil's thread pool. The static isStop flag and the two job references,
 * fileDownloader and m3U8DownloadTask, together decide whether startDownload may begin.
 * instance.downloadItem is the current row, and every callback and stopDownload write to it. When
 * a job finishes or fails, the state is cleared and startNext picks the first waiting or
 * in-progress row, which chains the queue. To switch items, stopDownload must run before
 * startDownload.
 */
package com.ixdalio.qx.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.ixdalio.qx.download.entity.DownloadItem;
import com.ixdalio.qx.download.m3u8.M3U8DownloadTask;
import com.ixdalio.qx.download.m3u8.entity.OnDownloadListener;
import com.ixdalio.qx.download.util.DirUtils;
import com.ixdalio.planmodule.utils.HttpUtil;
import com.ixdalio.qx.download.util.MD5Util;

import java.io.File;

public class DownloadManager {
    private DownloadService downloadService;

    private Context context;

    /**
     * Non-null while a plain-file job is active. Callbacks compare it with their own downloader so
     * that events from a replaced or stopped downloader do not overwrite the row.
     */
    private FileDownloader fileDownloader;

    /**
     * Non-null while an m3u8 job runs; it is cleared on success, error and stop.
     */
    private M3U8DownloadTask m3U8DownloadTask;

    private static final String TAG = "DownloadManager";


    /**
     * 实例
     */
    private static DownloadManager instance;

    /**
     * 当前下载的项目
     */
    private DownloadItem downloadItem;

    /**
     * The manager is created lazily on first use and keeps the first caller's context; contexts
     * passed on later calls are ignored.
     */
    public static DownloadManager getInstance(Context context){
        if(instance==null){
            instance=new DownloadManager(context);
        }
        return instance;
    }

    private DownloadManager(Context context){
        this.context=context;
        downloadService = new DownloadService(context);

        // Every successful insert through this service calls startDownload with the inserted item.
        // This is how adding an item starts it when nothing else is running.
        downloadService.setDataBaseChangeListener(this::startDownload);

    }
    /**
     * true means no job has claimed the manager. startDownload sets it to false as its claim, and
     * stop, finish, failure and exceptions set it back.
     */
    private  static boolean isStop=true;

    public static void setStop(boolean stop) {
        isStop=stop;
    }


    /**
     * 下一个
     */
    public void startNext(){
        // Only rows with status 1 or 2 are chosen. The start runs on the pool, so a call from
        // inside a download callback returns without running the next transfer on the same call
        // stack.
        DownloadItem startDownloadItem = downloadService.getFirstUnfinishedDownloadItem();
        if(startDownloadItem!=null){
            HttpUtil.getThreadPoolExecutor().execute(()->{
                try {
                    startDownload(startDownloadItem);
                }catch (Exception e){
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * 开始下载
     */
    public  synchronized void startDownload(DownloadItem downloadItem){
        // The first guard rejects a second start once one has claimed isStop. The second guard
        // rejects a start while a job object still exists.
        if(!isStop){
            return;
        }
        isStop=false;
        if(fileDownloader!=null || m3U8DownloadTask!=null){
            return;
        }
        // The suffix test is done on the full URL string, so a URL with a query string after
        // "m3u8" takes the plain-file branch.
        if(downloadItem.getDownload_url().endsWith("m3u8")){
            Uri uri = Uri.parse(downloadItem.getDownload_url());
            m3U8DownloadTask = new M3U8DownloadTask("10010");
            String saveFile = DirUtils.dowloadFileDir + uri.getPath();
            String saveDir = saveFile.substring(0, saveFile.lastIndexOf("/"));
            m3U8DownloadTask.setTempDir(saveDir + "/tmp/");
            m3U8DownloadTask.setSaveFilePath(saveFile);
            // Set before download() so the callbacks below update this item.
            instance.downloadItem = downloadItem;
            m3U8DownloadTask.download(downloadItem.getDownload_url(), new OnDownloadListener() {
                @Override
                public void onDownloading(long downloaded, int total, int index) {
                    Log.i(TAG,downloaded+"-"+total+"-"+index);
                }
                @Override
                public void onSuccess() {
                    Log.i(TAG,"success");
                    // The location is set only on success. The task reference and the flag are
                    // cleared before startNext, so the next startDownload passes both guards.
                    instance.downloadItem.setLocation(saveFile);
                    instance.downloadItem.setStatus(Download.DOWNLOAD_FINISHED);
                    downloadService.updateDownloadItem(instance.downloadItem);

                    Intent intent = new Intent();
                    intent.setAction(Download.DOWNLOAD_FINISHED_ACTION);
                    instance.context.sendBroadcast(intent);
                    m3U8DownloadTask.stop();
                    m3U8DownloadTask = null;
                    setStop(true);
                    startNext();

                }

                    @Override
                public void onProgress(long ProgressPercentage) {
                    Log.i(TAG,"pro"+ProgressPercentage);
                        // If the reported total is below the bytes received, the total is
                        // estimated so progress shows 99%. For example, 990 received against a
                        // total of 500 gives 990/0.99 = 1000.
                        long dwAllFileSize = m3U8DownloadTask.getAllFileSize();
                        if(dwAllFileSize<ProgressPercentage){
                            dwAllFileSize= (long) (ProgressPercentage/0.99);
                        }
                    instance.downloadItem.setTotal_size((int) dwAllFileSize);
                    instance.downloadItem.setDownload_size((int) ProgressPercentage);
                    // A task that is no longer running is recorded as waiting rather than in
                    // progress, so startNext can pick it up again.
                    if(!m3U8DownloadTask.isRunning()){
                        instance.downloadItem.setStatus(Download.WATI_TO_DOWNLOAD);
                    }else {
                        instance.downloadItem.setStatus(Download.DOWNLOAD_IN_PROGRESS);
                    }
                    downloadService.updateDownloadItem(instance.downloadItem);
                        Intent intent = new Intent();
                        intent.setAction(Download.DOWNLOAD_IN_PROGRESS_ACTION);
                        instance.context.sendBroadcast(intent);
                }

                    @Override
                public void onStart() {

                    Log.i(TAG,"onStart");
                }

                @Override
                public void onError(Throwable errorMsg) {

                    Log.i(TAG,"onError"+errorMsg.getMessage());
                    // The row is marked failed before startNext runs, so the next-item query will
                    // not select this same row again.
                    instance.downloadItem.setStatus(Download.DOWNLOAD_FAILED);
                    m3U8DownloadTask.stop();
                    m3U8DownloadTask = null;
                    setStop(true);
                    downloadService.updateDownloadItem(instance.downloadItem);
                    startNext();
                    Intent intent = new Intent();
                    intent.setAction(Download.DOWNLOAD_IN_PROGRESS_ACTION);
                    instance.context.sendBroadcast(intent);
                }
            });


        }else {
            // All plain-file work runs on a pool thread, so startDownload returns right away for
            // this branch.
            HttpUtil.getThreadPoolExecutor().execute(()->{
                try {
                    Log.i(TAG,"thread"+Thread.currentThread().getId());
                    Uri uri = Uri.parse(downloadItem.getDownload_url());
                    // The default location is the download directory plus the MD5 of the URL path.
                    // The same URL path always maps to the same file name, and a location that is
                    // already set is kept.
                    if(TextUtils.isEmpty(downloadItem.getLocation())){
                        downloadItem.setLocation(DirUtils.dowloadFileDir+ File.separator + MD5Util.getMD5(uri.getPath()));
                    }
                    instance.downloadItem = downloadItem;
                    // A single-thread FileDownloader is used, and it is published to
                    // fileDownloader before download() starts, so stopDownload can reach it.
                    FileDownloader downloader = new FileDownloader(instance.context,downloadItem.getDownload_url(), new File(downloadItem.getLocation()), null, 1);
                    fileDownloader = downloader;
                    downloader.download(new DownloadProgressListener() {
                        @Override
                        public void onDownloadSize(long size) {
                            // Only the downloader that is still registered updates the row. A
                            // progress broadcast is sent even for stale events.
                            if(fileDownloader==downloader){
                                Log.i(TAG,"[size]"+size);
                                instance.downloadItem.setTotal_size(fileDownloader.getFileSize());
                                instance.downloadItem.setDownload_size(size);
                                // Once exit has been requested, progress is stored as waiting, not
                                // as in progress.
                                if(fileDownloader.getExit()){
                                    instance.downloadItem.setStatus(Download.WATI_TO_DOWNLOAD);
                                }else{
                                    instance.downloadItem.setStatus(Download.DOWNLOAD_IN_PROGRESS);
                                }
                                downloadService.updateDownloadItem(instance.downloadItem);
                            }
                            Intent intent = new Intent();
                            intent.setAction(Download.DOWNLOAD_IN_PROGRESS_ACTION);
                            instance.context.sendBroadcast(intent);

                        }

                        @Override
                        public void onDownloaded() {
                            Log.i(TAG,"[onDownloaded]");
                            // Completion without an exit request marks the row finished,
                            // broadcasts and chains to the next item. Completion after an exit
                            // request only returns the row to waiting.
                            if(fileDownloader==downloader){
                                setStop(true);
                                if(!fileDownloader.getExit()){
                                    fileDownloader = null;
                                    instance.downloadItem.setStatus(Download.DOWNLOAD_FINISHED);
                                    downloadService.updateDownloadItem(instance.downloadItem);
                                    Intent intent = new Intent();
                                    intent.setAction(Download.DOWNLOAD_FINISHED_ACTION);
                                    instance.context.sendBroadcast(intent);
                                    startNext();
                                }else{
                                    fileDownloader = null;
                                    instance.downloadItem.setStatus(Download.WATI_TO_DOWNLOAD);
                                    downloadService.updateDownloadItem(instance.downloadItem);
                                }
                            }
                        }
                    });
                }catch (Exception e){
                    // On any exception the claim is released, a live downloader is told to exit,
                    // the row is marked failed and the queue moves on.
                    setStop(true);
                    if(fileDownloader !=null){
                        fileDownloader.exit(true);
                    }
                    fileDownloader = null;
                    instance.downloadItem.setStatus(Download.DOWNLOAD_FAILED);
                    downloadService.updateDownloadItem(instance.downloadItem);
                    startNext();
                    e.printStackTrace();
                }finally {
                    // This runs after success, exit or failure alike, so the row is rewritten and
                    // a progress broadcast is sent at the end of every plain-file attempt.
                    downloadService.updateDownloadItem(instance.downloadItem);
                    Intent intent = new Intent();
                    intent.setAction(Download.DOWNLOAD_IN_PROGRESS_ACTION);
                    instance.context.sendBroadcast(intent);
                }

            });
        }
    }

    /**
     * reset() uses this to decide whether rewriting the in-progress rows is allowed.
     */
    public FileDownloader getFileDownloader() {
        return fileDownloader;
    }

    /**
     * 添加下载
     * @param downloadItem
     */
    public boolean initDownload(DownloadItem downloadItem){
        Log.i(TAG,"initDownload:"+downloadItem.getDownload_url());
        // Inserting fires the listener registered in the constructor, which may start this item
        // straight away.
        downloadService.insertDownloadItem(downloadItem);
        return true;

    }

    /**
     * 停止下载
     */
    public void stopDownload(){
        Log.i(TAG,"download manager : stopdownload");
        // The claim is released first. Each active job is then told to stop, its current item is
        // saved as waiting and a progress broadcast is sent. Both references end up null, so a
        // following startDownload can proceed.
        setStop(true);
        if(fileDownloader!=null){
            fileDownloader.exit(true);
            this.downloadItem.setStatus(Download.WATI_TO_DOWNLOAD);
            downloadService.updateDownloadItem(this.downloadItem);
            Intent intent = new Intent();
            intent.setAction(Download.DOWNLOAD_IN_PROGRESS_ACTION);
            instance.context.sendBroadcast(intent);
        }
        fileDownloader = null;
        if(m3U8DownloadTask!=null){
            m3U8DownloadTask.stop();
            this.downloadItem.setStatus(Download.WATI_TO_DOWNLOAD);
            downloadService.updateDownloadItem(this.downloadItem);
            Intent intent = new Intent();
            intent.setAction(Download.DOWNLOAD_IN_PROGRESS_ACTION);
            instance.context.sendBroadcast(intent);
            m3U8DownloadTask = null;
        }

    }


}
