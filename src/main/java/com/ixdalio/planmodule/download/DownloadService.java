/*
 * Stores and queries chapter download records through two ORMLite DAOs, one for download items and
 * one for chapters, both taken from the shared database helper when the service is built. Each
 * record sits in one of three states held in the is_download_finish column: waiting, proceeding or
 * finished. An insert links the item back to its chapter and then notifies an optional listener.
 * The query and delete methods filter on that column, on course_id, or on both. Most methods catch
 * every exception and return false, null or an empty list instead of throwing.
 */
package com.ixdalio.planmodule.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixdalio.planmodule.db.TrainDataBaseHelper;
import com.ixdalio.planmodule.entity.Chapter;
import com.ixdalio.planmodule.entity.DownloadItem;
import com.ixdalio.planmodule.utils.Constants;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载信息操作类
 */
@SuppressLint("NewApi")
public class DownloadService {
	
	/**
	 * Static, so every DownloadService instance serializes its inserts on the same monitor; only
	 * insertDownloadItem takes it.
	 */
	private static String Lock = "dblock";
	
	private RuntimeExceptionDao<DownloadItem, Integer> downloadDao;
	private RuntimeExceptionDao<Chapter, Integer> chapterDao;
	
	/**
	 * Optional; while it is null, inserts complete without any notification.
	 */
	private DownloadDataBaseChangeListener dataBaseChangeListener;
	
	public DownloadService(Context context){
		this.downloadDao = TrainDataBaseHelper.getHelper(context).getmDonwloanRuntimeDao();
		this.chapterDao = TrainDataBaseHelper.getHelper(context).getChapterRuntimeDao();
		
	}

	public void setDataBaseChangeListener(DownloadDataBaseChangeListener dataBaseChangeListener){
		this.dataBaseChangeListener = dataBaseChangeListener;
	}
	/**
	 * 创建一条下载信息
	 * @param downloadItem
	 */
	public Boolean insertDownloadItem(DownloadItem downloadItem) {
		// The item write, the chapter update and the listener call run as one critical section, so
		// inserts from two threads cannot interleave their chapter links.
		synchronized (Lock) {
			try {
				// The item is written before the chapter so that the chapter's foreign reference,
				// which points at the item's id column, names a stored row. A null chapter throws
				// inside the try, and the method returns false even though the item row is already
				// saved.
				downloadDao.createOrUpdate(downloadItem);
				Chapter c = downloadItem.getChapter();
				c.setDownloadItem(downloadItem);
				chapterDao.update(c);
				
			} catch (Exception e) {
				return false;
			}
			// Reached only when both writes succeeded, so listeners never see an item whose insert
			// failed.
			if(dataBaseChangeListener != null)dataBaseChangeListener.insertChanged(downloadItem);
			return true;
		}
	}

	/**
	 * Unlike insertDownloadItem, this does not take Lock; a null chapter skips the chapter update
	 * and writes only the item row.
	 */
	public Boolean updateDownloadItem(DownloadItem downloadItem, Chapter chapter) {
		Log.i("DownloadService", "[updateDownloadItem]");
		try {
			downloadDao.update(downloadItem);
			if(chapter!=null)chapterDao.update(chapter);
		    
		} catch (Exception e) {
			return false;
		}
		return true;
	}
	
	public void updateAllUnDownload(){
		Log.i("DownloadService", "[updateDownloadItem]");
		try {
			UpdateBuilder<DownloadItem, Integer> updateBuilder = downloadDao.updateBuilder();
			// Moves every item still in the proceeding state back to waiting, for example after
			// the process stopped mid-download, so the next pass picks them up again; errors are
			// ignored.
			updateBuilder
			.updateColumnValue("is_download_finish", Constants.DOWNLOAD_STATUS_WAITING_DOWNLOAD)
			.where()
			.eq("is_download_finish", Constants.DOWNLOAD_STATUS_PROCEEDING_DOWNLOAD);
			updateBuilder.update();
		    
		} catch (Exception e) {
		}
	}	
	
	
	public DownloadItem getFirstUnfinishedDownloadItem() {
		
		DownloadItem downloadItem = null;
		try {
			// Returns the first row that is either waiting or proceeding, or null when there is
			// none or the query fails.
			downloadItem = downloadDao.queryBuilder().where().
			                eq("is_download_finish", String.valueOf(Constants.DOWNLOAD_STATUS_WAITING_DOWNLOAD)).or()
			                .eq("is_download_finish", String.valueOf(Constants.DOWNLOAD_STATUS_PROCEEDING_DOWNLOAD))
			                .queryForFirst();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return downloadItem;
	}
	
	/**
	 * 找出所有 正在下载或是等待下载 的项，按课程分组
	 */
	public List<DownloadItem> getAllUnFinishedDownloadItems() {
		List<DownloadItem> downloadScormInfos = new ArrayList<DownloadItem>();
		try {
			// Grouping by course_id makes SQLite return one row per course, so the list holds one
			// representative unfinished item for each course rather than every item.
			downloadScormInfos = downloadDao
			                    .queryBuilder().groupBy("course_id").where()
					            .ne("is_download_finish", String.valueOf(Constants.DOWNLOAD_STATUS_FINISH_DOWNLOAD)).query();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return downloadScormInfos;
	}
	
	/**
	 * 找出所有与 course_id相同 且 正在下载或是等待下载 的项
	 * @param course_id
	 */
	public List<DownloadItem> getAllUnFinishedDownloadItemsByCourseId(String course_id) {
		List<DownloadItem> downloadScormInfos = new ArrayList<DownloadItem>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			// Matches every status other than finished for the given course, not only waiting and
			// proceeding.
			downloadScormInfos = downloadDao.queryBuilder().where().
				eq("course_id", course_id).and()
				.ne("is_download_finish", String.valueOf(Constants.DOWNLOAD_STATUS_FINISH_DOWNLOAD)).query();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null) cursor.close();
			if(db != null) db.close();
		}
		return downloadScormInfos;
	}	
	
	/**
	 * 找出所有已完成下载的的项，按课程分组
	 */
	public List<DownloadItem> getAllFinishedDownloadItems() {
		List<DownloadItem> downloadScormInfos = new ArrayList<DownloadItem>();
		try {
			// As with the unfinished list, grouping yields a single finished item per course.
			downloadScormInfos = downloadDao
			                    .queryBuilder().groupBy("course_id").where()
					    .eq("is_download_finish", String.valueOf(Constants.DOWNLOAD_STATUS_FINISH_DOWNLOAD)).query();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return downloadScormInfos;
	}	
	
	/**
	 * 找出所有已下载 且 与courseid相同的的项
	 * @param course_id
	 */
	public List<DownloadItem> getAllFinishedDownloadItemByCourseId(String course_id) {
		List<DownloadItem> downloadScormInfos = new ArrayList<DownloadItem>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			downloadScormInfos = downloadDao.queryBuilder().where().
				eq("course_id", course_id).and()
				.eq("is_download_finish", String.valueOf(Constants.DOWNLOAD_STATUS_FINISH_DOWNLOAD)).query();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null) cursor.close();
			if(db != null) db.close();
		}
		return downloadScormInfos;
	}	
	
	public void deleteDownloadItemByScormId(DownloadItem downloadItem) {
		try {
			// Deletes by the item's id; failures are swallowed, so the caller cannot tell whether
			// a row was removed.
			downloadDao.delete(downloadItem);
			
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * 根据课程id以及是否已完成下载，删除对应的下载项
	 */
	public void deleteDownloadItemsByCourseId(String scormClassId, boolean isFinished) {
		try {
			DeleteBuilder<DownloadItem, Integer> deleDownlBuilder = downloadDao.deleteBuilder();
			// True removes the course's finished items; false removes all of its items whose
			// status is anything other than finished.
			if(isFinished){
				deleDownlBuilder.where()
			    	.eq("course_id", scormClassId).and()
			    	.eq("is_download_finish", String.valueOf(Constants.DOWNLOAD_STATUS_FINISH_DOWNLOAD));
			}else{
			    deleDownlBuilder.where()
			        .eq("course_id", scormClassId).and()
			        .ne("is_download_finish", String.valueOf(Constants.DOWNLOAD_STATUS_FINISH_DOWNLOAD));
			}
			deleDownlBuilder.delete();
			
		} catch (Exception e) {
			
		}
	}
	/**
	 * Callback that insertDownloadItem fires after both database writes succeed; it runs on the
	 * inserting thread while Lock is still held.
	 */
	public interface DownloadDataBaseChangeListener{
		public void insertChanged(DownloadItem downloadItem);
	}

}
