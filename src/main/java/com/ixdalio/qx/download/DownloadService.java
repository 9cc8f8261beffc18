/*
 * Reads and writes DownloadItem rows through an ORMLite RuntimeExceptionDao obtained from
 * DBHelper. Most methods catch failures and return false, null or an empty list rather than
 * throwing. Inserts run under a class-wide lock and then notify an optional listener. The listener
 * belongs to each instance and is set only on DownloadManager's own service, so the instances that
 * Download creates for queries never trigger starts. Several queries build aggregated rows by hand
 * from raw SQL, filling only the columns they select.
 */
package com.ixdalio.qx.download;

import android.content.Context;
import android.util.Log;

import com.ixdalio.qx.download.db.DBHelper;
import com.ixdalio.qx.download.entity.DownloadItem;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DownloadService {
    private final RuntimeExceptionDao<DownloadItem, Integer> downloadDao;

    /**
     * This static string is shared by every instance, so inserts and their listener callbacks are
     * serialized across all instances.
     */
    private static final String Lock="dblock";

    private DownloadDataBaseChangeListener dataBaseChangeListener;

    public void setDataBaseChangeListener(DownloadDataBaseChangeListener dataBaseChangeListener) {
        this.dataBaseChangeListener = dataBaseChangeListener;
    }

    public DownloadService(Context context) {
        downloadDao = DBHelper.getHelper(context).getDownloadItemDao();
    }

    /**
     * 插入下载项目
     * @param downloadItem
     * @return
     */
    public Boolean insertDownloadItem(DownloadItem downloadItem){
        synchronized (Lock){
            try {
                // createOrUpdate updates the row whose id already exists and otherwise creates a
                // new row.
                downloadDao.createOrUpdate(downloadItem);
            } catch (Exception e) {
                // On failure it returns false and the listener is not notified.
                return false;
            }
            if(dataBaseChangeListener!=null){
                // The callback runs while the lock is still held, so DownloadManager.startDownload
                // executes inside it.
                dataBaseChangeListener.insertChanged(downloadItem);
            }
            return true;
        }

    }

    /**
     * 更新任务状态
     *
     */
    public Boolean updateDownloadItem(DownloadItem downloadItem){
        Log.i("DownloadService","[updateDownloadItem]");
        try {
                // Updates by id. It does not take the lock and returns false on any failure.
                downloadDao.update(downloadItem);
                return true;
            } catch (Exception e) {
                return false;
            }

    }

    /**
     * 恢复下载任务状态
     *
     */
    public void updateAllUnDownload(){
        Log.i("DownloadService","[updateDownloadItem]");
        try {
            UpdateBuilder<DownloadItem,Integer> updateBuilder = downloadDao.updateBuilder();
            // A single statement: UPDATE status = 1 WHERE status = 2. Failures are ignored.
            updateBuilder.updateColumnValue("status", Download.WATI_TO_DOWNLOAD).where().eq("status",Download.DOWNLOAD_IN_PROGRESS);
            updateBuilder.update();
            } catch (Exception e) {

            }

    }

    /**
     * 获取未下载完成的第一个项目
     * @return
     */
    public  DownloadItem getFirstUnfinishedDownloadItem(){
         try {
            // The status values are compared as the strings "1" and "2". The first matching row in
            // database order is returned, or null when there is none or on error.
            DownloadItem item = downloadDao.queryBuilder()
                    .where().eq("status",String.valueOf(Download.WATI_TO_DOWNLOAD)).or().eq("status",String.valueOf(Download.DOWNLOAD_IN_PROGRESS))
                    .queryForFirst();

            return item;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取所有未下载完成的项目
     * @return
     */
    public  List<DownloadItem> getAllUnFinishedDownloadItems(){
         List<DownloadItem> list = new ArrayList<>();
         try {
             QueryBuilder<DownloadItem,Integer> builder = downloadDao.queryBuilder();
             // Every status except 3 is included, so unstarted (0) and failed (-1) rows are
             // returned too.
             builder.where().ne("status", Download.DOWNLOAD_FINISHED);
             list = builder.query();
        } catch (Exception e) {
             e.printStackTrace();
        }
        return list;
    }



    /**
     * 获取所有下载完成的培训项目，按类型与组标题分组
     * @return
     */
    public  List<DownloadItem> getAllTrainFinishedDownloadItems(){
        List<DownloadItem> list = new ArrayList<>();
        try {
            QueryBuilder<DownloadItem,Integer> builder = downloadDao.queryBuilder();
            // Groups finished, non-document rows with a non-null type by (type, group_title). id
            // and img are taken from one row of each group, and group_count is the number of rows
            // in it.
            builder.selectRaw("id","type","img","group_title","count(id) as group_count")
                    .groupBy("type").groupBy("group_title")
                    .where().eq("status", Download.DOWNLOAD_FINISHED).and().ne("type","document").and().isNotNull("type");
            // Columns are read by position in the selectRaw order, and id and count are parsed as
            // ints.
            list = downloadDao.queryRaw(builder.prepareStatementString(), (columnNames, resultColumns)->{
                DownloadItem downloadItem = new DownloadItem();
                downloadItem.setId(Integer.parseInt(resultColumns[0]));
                downloadItem.setType(resultColumns[1]);
                downloadItem.setImg(resultColumns[2]);
                downloadItem.setGroup_title(resultColumns[3]);
                downloadItem.setGroup_count(Integer.parseInt(resultColumns[4]));
                return downloadItem;
            }).getResults();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 获取所有下载完成的项目
     * @return
     */
    public  List<DownloadItem> getAllRxCourseFinishedDownloadItems(){
        List<DownloadItem> list = new ArrayList<>();
        try {
            // A union of two parts: grouped rows, one per group_title with its count, and
            // ungrouped rows, each returned with a count of 0. Both parts require a finished
            // status and a null or empty type. ORDER BY id DESC sorts the combined result, and
            // both placeholders are bound to "3".
            list = downloadDao.queryRaw("SELECT id,img,group_title,count(*) as group_count,title,location,status,course_id,chapter_id,section_id from downloaditem where group_title NOTNULL and status = ? and (type ISNULL or type = '') GROUP BY group_title\nUNION \n" +
                            "select id,img,group_title,0,title,location,status,course_id,chapter_id,section_id from downloaditem  where group_title IS NULL and status = ? and (type ISNULL or type = '') ORDER BY id DESC",
                    (columnNames, resultColumns)->{
                        DownloadItem downloadItem = new DownloadItem();
                        downloadItem.setId(Integer.parseInt(resultColumns[0]));
                        downloadItem.setImg(resultColumns[1]);
                        downloadItem.setGroup_title(resultColumns[2]);
                        downloadItem.setGroup_count(Integer.parseInt(resultColumns[3]));
                        downloadItem.setTitle(resultColumns[4]);
                        downloadItem.setLocation(resultColumns[5]);
                        downloadItem.setStatus(Integer.parseInt(resultColumns[6]));
                        downloadItem.setCourse_id(resultColumns[7]);
                        downloadItem.setChapter_id(resultColumns[8]);
                        downloadItem.setSection_id(resultColumns[9]);
                        return downloadItem;
                    },String.valueOf(Download.DOWNLOAD_FINISHED),String.valueOf(Download.DOWNLOAD_FINISHED)).getResults();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * 根据组标题与类型获取下载项目
     * @param groupTitle
     * @param type
     * @return
     */
    public  List<DownloadItem> getDownloadItemsByGroupAndType(String groupTitle, String type, int status) {
        List<DownloadItem> list = new ArrayList<>();
        try {
            QueryBuilder<DownloadItem,Integer> builder = downloadDao.queryBuilder();
            Where<DownloadItem, Integer> where = builder.where();
            where.eq("group_title",groupTitle);
                // A null or empty type matches rows whose type IS NULL, not rows whose type is
                // empty.
                if(type!=null && !"".equals(type)){
                    where.and().eq("type",type);
                }else{
                    where.and().isNull("type");
                }
                where.and().eq("status", status);
                // Sorted by the sort column, ascending.
                builder.orderBy("sort", true);
                list = builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 根据组标题与类型获取下载项目
     * @param groupTitle
     * @param type
     * @return
     */
    public  List<DownloadItem> getDownloadItemsByGroupAndType(String groupTitle, String type) {
        List<DownloadItem> list = new ArrayList<>();
        try {
            QueryBuilder<DownloadItem,Integer> builder = downloadDao.queryBuilder();
                // Exact matches on both columns, with no status filter and no ordering.
                builder.where().eq("group_title",groupTitle).and().eq("type",type);
                list = builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 根据组标题获取下载项目
     * @param groupTitle
     * @return
     */
    public  List<DownloadItem> getDownloadItemsByGroup(String groupTitle) {
        List<DownloadItem> list = new ArrayList<>();
        try {
            QueryBuilder<DownloadItem,Integer> builder = downloadDao.queryBuilder();
            builder.where().eq("group_title",groupTitle);
            list = builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * 根据标题获取下载项目
     * @param title
     * @return
     */
    public  DownloadItem getDownloadItemByTitle(String title) {
        try {
            QueryBuilder<DownloadItem,Integer> builder = downloadDao.queryBuilder();
            builder.where().eq("title",title);
            // Returns the first row with this title, or null when there is none or the query
            // fails.
            return builder.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 根据类型与小节id获取下载项目
     */
    public  DownloadItem getDownloadItemByTypeAndSection(String type, String sectionId) {
        try {
            QueryBuilder<DownloadItem,Integer> builder = downloadDao.queryBuilder();
            builder.where().eq("type",type).and().eq("section_id",sectionId);
            return builder.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取某类型下载完成的项目，最新的在前
     */
    public  List<DownloadItem> getFinishedDownloadItemsByType(String type) {
        List<DownloadItem> list = new ArrayList<>();
        try {
            QueryBuilder<DownloadItem,Integer> builder = downloadDao.queryBuilder();
            builder.where().eq("type",type).and().eq("status", Download.DOWNLOAD_FINISHED);
            builder.orderBy("id", false);
            list = builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 删除下载项目
     */
    public  void deleteDownloadItem(DownloadItem downloadItem){
        try {
            // Deletes by the item's id. Errors are ignored.
            downloadDao.delete(downloadItem);
        } catch (Exception e) {

        }
    }

    /**
     * 下载项目插入数据库后的回调
     */
    public interface DownloadDataBaseChangeListener{
        /**
         * Receives the item just after a successful insert, while the insert lock is still held.
         */
        void insertChanged(DownloadItem downloadItem);
    }
}
