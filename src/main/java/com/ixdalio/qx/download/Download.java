/*
 * A static entry point to the download module that forwards each call to the DownloadManager
 * singleton, which runs transfers, or to a new DownloadService, which reads and writes
 * DownloadItem rows. Every method passes the static context stored by init, so calls made before
 * init hand null to DownloadManager and DownloadService. Adding an item only inserts a row, and
 * the insert listener that DownloadManager registers on its own service then tries to start it.
 * Starting, stopping and deleting all go through the one manager, so at most one item is claimed
 * for transfer at a time. The status codes and the two broadcast actions below are shared by the
 * manager, the service and any receiver.
 */
package com.ixdalio.qx.download;

import android.content.Context;
import android.content.Intent;

import com.ixdalio.qx.download.entity.DownloadItem;
import com.ixdalio.qx.download.util.DirUtils;

import java.io.File;
import java.util.List;

public class Download {


    /**
     * Status codes stored in the status column. DownloadService compares against these values, so
     * the numbers must stay as they are.
     */
    public static final int UNDOWNLOAD=0;

    /**
     * Queued state. getFirstUnfinishedDownloadItem picks rows with this value or
     * DOWNLOAD_IN_PROGRESS, and stopping or pausing a job puts its row back to this value.
     */
    public static final int WATI_TO_DOWNLOAD=1;

    /**
     * Set while progress callbacks arrive. reset() turns all such rows back into WATI_TO_DOWNLOAD.
     */
    public static final int DOWNLOAD_IN_PROGRESS=2;

    public static final int DOWNLOAD_FINISHED=3;

    /**
     * Set when a transfer throws or reports an error. The next-item query only matches 1 and 2, so
     * failed rows are not retried automatically.
     */
    public static final int DOWNLOAD_FAILED=-1;

    /**
     * Broadcast on every progress update, on stop and on failure, with no extras; receivers must
     * re-read the table to see what changed.
     */
    public static final String DOWNLOAD_IN_PROGRESS_ACTION = "DOWNLOAD_IN_PROGRESS_ACTION";

    /**
     * Broadcast once, when an item is marked DOWNLOAD_FINISHED.
     */
    public static final String DOWNLOAD_FINISHED_ACTION = "DOWNLOAD_FINISHED_ACTION";

    /**
     * 上下文
     */
    private static Context context;

    /**
     * 初始化下载类，创建保存文件的目录，需要在Application启动，调用此方法
     *
     * @param context 上下文
     */
    public static void init(Context context) {
        Download.init(context, null);
    }

    /**
     * A non-null directory is used as given. A null one is stored first and then
     * DirUtils.init(context) is left to set the directory.
     */
    public static void init(Context context, File dowloadFileDir) {
        Download.context = context;
        DirUtils.dowloadFileDir = dowloadFileDir;
        if (dowloadFileDir==null) {
            DirUtils.init(context);
        }
    }

    /**
     * 添加下载文件
     *
     * @param downloadItem   添加下载项目
     * @return boolean
     */
    public static boolean add(DownloadItem downloadItem) throws Exception {
        // The insert goes through the manager's own DownloadService, so its listener calls
        // startDownload with this item. If another job is running, the item waits in the table
        // until startNext selects it. initDownload returns true whatever the insert's outcome.
        return DownloadManager.getInstance(context)
                .initDownload(downloadItem);
    }

    /**
     * 停止下载
     */
    public static void stop() {
        DownloadManager.getInstance(context)
                .stopDownload();

    }

    /**
     * 启动下载
     * @param downloadItem   添加下载项目
     */
    public static void start(DownloadItem downloadItem) {
        DownloadManager downloadManager = DownloadManager.getInstance(context);
        // stopDownload sets isStop back to true and nulls both active-job references. Without it,
        // startDownload would return at its guards while another transfer runs.
        downloadManager.stopDownload();
        downloadManager.startDownload(downloadItem);
    }

    /**
     * 删除下载
     * @param downloadItem
     */
    public static void delete(DownloadItem downloadItem) {
        DownloadService downloadService = new DownloadService(context);
        DownloadManager downloadManager = DownloadManager.getInstance(context);
        // Deleting the running item first stops it and hands off to the next queued row, so the
        // queue does not stall.
        if(DOWNLOAD_IN_PROGRESS==downloadItem.getStatus()){
            downloadManager.stopDownload();
            downloadManager.startNext();
        }
        String filePath = downloadItem.getLocation();
        if(filePath!=null && !"".equals(filePath)){
            File file = new File(filePath);
            // delete() removes the file now; deleteOnExit() also asks the JVM to remove the path
            // when it terminates.
            file.delete();
            file.deleteOnExit();
        }
        downloadService.deleteDownloadItem(downloadItem);
    }

    /**
     * 重置下载状态
     */
    public static void reset() {
        DownloadManager downloadManager = DownloadManager.getInstance(context);
        // Rows are rewritten only when no plain-file downloader is active or the current one has
        // been told to exit, so a live file transfer keeps its in-progress row. Only the
        // FileDownloader is checked here, not an m3u8 task.
        if(downloadManager.getFileDownloader()==null || downloadManager.getFileDownloader().getExit()){
            DownloadService downloadService = new DownloadService(context);
            // Turns every DOWNLOAD_IN_PROGRESS row into WATI_TO_DOWNLOAD, which makes those rows
            // eligible for startNext again.
            downloadService.updateAllUnDownload();
        }
    }

    /**
     * 获取所有未下载完成的项目
     * @return
     */
    public static List<DownloadItem> getAllUnFinishedDownloadItems(){
        DownloadService downloadService = new DownloadService(context);
        return downloadService.getAllUnFinishedDownloadItems();
    }

    /**
     * 获取所有下载完成的项目
     * @return
     */
    public static List<DownloadItem> getAllTrainFinishedDownloadItems(){
        // Returns aggregated rows, one per (type, group_title) pair with a group_count. They are
        // not full items.
        DownloadService downloadService = new DownloadService(context);
        return downloadService.getAllTrainFinishedDownloadItems();
    }

    /**
     * 获取所有下载完成的项目
     * @return
     */
    public static List<DownloadItem> getAllRxCourseFinishedDownloadItems(){
        // Covers rows with a null or empty type. Grouped rows are collapsed one per group with a
        // count, and ungrouped rows come back singly with a count of 0.
        DownloadService downloadService = new DownloadService(context);
        return downloadService.getAllRxCourseFinishedDownloadItems();
    }

    /**
     * 根据标题获取下载项目
     * @param title
     * @return
     */
    public static DownloadItem getDownloadItemByTitle(String title){
        DownloadService downloadService = new DownloadService(context);
        return downloadService.getDownloadItemByTitle(title);
    }

    /**
     * 根据组标题与类型获取下载项目
     * @param groupTitle
     * @param type
     * @return
     */
    public static List<DownloadItem> getDownloadItemsByGroupAndType(String groupTitle,String type, int status){
        DownloadService downloadService = new DownloadService(context);
        return downloadService.getDownloadItemsByGroupAndType(groupTitle,type, status);
    }

    /**
     * Unlike the three-argument overload, this one matches type exactly, applies no status filter
     * and does not order by sort.
     */
    public static List<DownloadItem> getDownloadItemsByGroupAndType(String groupTitle,String type){
        DownloadService downloadService = new DownloadService(context);
        return downloadService.getDownloadItemsByGroupAndType(groupTitle,type);
    }

    /**
     * 根据组标题获取下载项目
     * @param groupTitle
     * @return
     */
    public static List<DownloadItem> getDownloadItemsByGroupTitle(String groupTitle){
        DownloadService downloadService = new DownloadService(context);
        return downloadService.getDownloadItemsByGroup(groupTitle);
    }


    /**
     * 下载文档: starts the document's item, or queues a new one saved as fileName
     */
    public static void download(String sectionId, String chapterId, String groupTitle, String url, String fileName) throws Exception {
        // An existing document row for this section is restarted whatever its status, including a
        // finished one, and that stops any other running job.
        DownloadItem downloadItem = getDocumentDownloadItemById(sectionId);
        if (downloadItem != null) {
            start(downloadItem);
            return;
        }
        downloadItem = new DownloadItem();
        // The new row is queued under fileName as its title. add() inserts it, and the insert
        // listener tries to start it at once.
        downloadItem.setStatus(WATI_TO_DOWNLOAD);
        downloadItem.setTitle(fileName);
        downloadItem.setType("document");
        downloadItem.setGroup_title(groupTitle);
        downloadItem.setDownload_url(url);
        downloadItem.setChapter_id(chapterId);
        downloadItem.setSection_id(sectionId);
        add(downloadItem);
    }

    /**
     * 打开下载完成的文档 in the X5 document reader of the rx screens
     */
    public static void open(DownloadItem downloadItem) {
        // The reader activity is named by a class-name string, with the saved file path in the
        // "path" extra. FLAG_ACTIVITY_NEW_TASK is required when startActivity is called from a
        // non-activity context.
        context.startActivity(new Intent().setClassName(context, "com.ixdalio.rx.x5.reader.X5ReaderActivity")
                .putExtra("path", downloadItem.getLocation()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * 文档分类(组标题)的下载项目
     */
    public static List<DownloadItem> getDocumentDownloadItemsByTypeAndGroup(String groupTitle) {
        return getDownloadItemsByGroupAndType(groupTitle, "document");
    }

    /**
     * 根据文档id获取下载项目
     */
    public static DownloadItem getDocumentDownloadItemById(String id) {
        // Returns the first document row whose section_id matches, or null when there is none or
        // the query fails.
        return new DownloadService(context).getDownloadItemByTypeAndSection("document", id);
    }

    /**
     * 获取所有下载完成的文档
     */
    public static List<DownloadItem> getAllDocumentFinishedDownloadItems() {
        // Sorted by descending id, so the most recently inserted rows come first.
        return new DownloadService(context).getFinishedDownloadItemsByType("document");
    }
}
