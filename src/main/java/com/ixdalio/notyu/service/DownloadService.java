/*
 * Stores download records and links them to chapters through ORMLite DAOs taken from the shared
 * database helper. Queries split records by the is_download_finish column into waiting,
 * in-progress and finished, either across all courses or for one course_id. An insert writes the
 * item and then points its chapter at it, and the optional listener is told only after both writes
 * succeed. Each method catches its own exceptions: writes return false or do nothing, single
 * lookups return null and list queries return an empty list.
 */
package com.ixdalio.notyu.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixdalio.notyu.db.TrainDataBaseHelper;
import com.ixdalio.notyu.entity.DownloadItem;
import com.ixdalio.notyu.entity.plan.Chapter;
import com.ixdalio.notyu.utils.Constants;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class DownloadService {
	private RuntimeExceptionDao<DownloadItem, Integer> downloadDao;
	private RuntimeExceptionDao<Chapter, Integer> chapterDao;
	/**
	 * Static, so every instance shares this monitor and concurrent inserts are serialized; only
	 * insertDownloadItem synchronizes on it.
	 */
	private static String Lock = "dblock";


	private DownloadDataBaseChangeListener dataBaseChangeListener;

	/**
	 * Called after a successful insert, on the inserting thread, while the static lock is still
	 * held.
	 */
	public interface DownloadDataBaseChangeListener{
		public void insertChanged(DownloadItem info);
	}
	public DownloadService(Context context) {
		downloadDao = TrainDataBaseHelper.getHelper(context).getmDonwloanRuntimeDao();
		chapterDao = TrainDataBaseHelper.getHelper(context).getChapterRuntimeDao();
	}

	public void setDataBaseChangeListener(DownloadDataBaseChangeListener dataBaseChangeListener){
		this.dataBaseChangeListener = dataBaseChangeListener;
	}
		
	/**
	 * 新增下载项
	 */
	public Boolean insertDownloadItem(DownloadItem item) {
		synchronized (Lock) {
			try {
				// createOrUpdate inserts a new row or overwrites an existing one with the same id.
				// The chapter is updated afterwards so it refers to a stored item; if either write
				// throws, including when the item has no chapter, false is returned and the
				// listener is skipped.
				downloadDao.createOrUpdate(item);
				Chapter chapter = item.getChapter();
				chapter.setDownloadItem(item);
				chapterDao.update(chapter);
			} catch (Exception e) {
				return false;
			}
			if(dataBaseChangeListener != null){
				dataBaseChangeListener.insertChanged(item);
			}
			return true;
		}

	}
	
	public Boolean updateDownloadItem(DownloadItem item,Chapter chapter) {
		Log.i("DownloadService", "[updateDownloadItem]");
		try {
			// With a null chapter only the item row is written; any DAO exception becomes false.
			downloadDao.update(item);
			if(chapter != null){
				chapterDao.update(chapter);
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	
	
	
	
	/**
	 * 更新所有的数据为待下载状态
	 */
	public void updateAllUnDownload() {
		Log.i("DownloadService", "[updateDownloadItem]");
		try {
			UpdateBuilder<DownloadItem, Integer> builder = downloadDao.updateBuilder();
			// Only rows in the in-progress status move back to waiting; waiting and finished rows
			// are left alone, and failures are ignored.
			builder.updateColumnValue("is_download_finish", Constants.DOWNLOAD_STATUS_WAITING_DOWNLOAD).
					where().eq("is_download_finish", Constants.DOWNLOAD_STATUS_PROCEEDING_DOWNLOAD);
			builder.update();
		} catch (Exception e) {
		}
	}

	
	/**
	 * 获取最先的一个未下载完成的文件
	 */
	public DownloadItem getFirstUnfinishedDownloadItem() {
		DownloadItem downloadInfo = null;
		try {
			// Matches waiting or in-progress rows; with no ordering, queryForFirst returns
			// whichever matching row the database yields first, or null when none match.
			downloadInfo = downloadDao.queryBuilder()
					.where()
					.eq("is_download_finish",
							String.valueOf(Constants.DOWNLOAD_STATUS_WAITING_DOWNLOAD))
					.or()
					.eq("is_download_finish",
							String.valueOf(Constants.DOWNLOAD_STATUS_PROCEEDING_DOWNLOAD))
					.queryForFirst();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return downloadInfo;
	}

	public List<DownloadItem> getAllUnFinishedDownloadItems() {
		List<DownloadItem> downloadScormInfos = new ArrayList<DownloadItem>();
		try {
			// Grouping by course_id yields one row per course that still has unfinished items, not
			// every unfinished item.
			downloadScormInfos = downloadDao.queryBuilder().groupBy("course_id").where()
					.ne("is_download_finish", String.valueOf(Constants.DOWNLOAD_STATUS_FINISH_DOWNLOAD))
					.query();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return downloadScormInfos;
	}
	
	public List<DownloadItem> getAllUnFinishedDownloadItemsByCourseId(String courseId) {
		List<DownloadItem> downloadScormInfos = new ArrayList<DownloadItem>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			// Returns every unfinished item of the course, ungrouped.
			downloadScormInfos = downloadDao.queryBuilder()
					.where()
					.eq("course_id", courseId)
					.and()
					.ne("is_download_finish", 
							String.valueOf(Constants.DOWNLOAD_STATUS_FINISH_DOWNLOAD))
					.query();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return downloadScormInfos;
	}

	public List<DownloadItem> getAllFinishedDownloadItems() {
		List<DownloadItem> downloadScormInfos = new ArrayList<DownloadItem>();
		try {
			// Like the unfinished list, this yields one row per course with at least one finished
			// item.
			downloadScormInfos = downloadDao
					.queryBuilder().groupBy("course_id").where()
					.eq("is_download_finish",
							String.valueOf(Constants.DOWNLOAD_STATUS_FINISH_DOWNLOAD))
					.query();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return downloadScormInfos;
	}
	
	public List<DownloadItem> getAllFinishedDownloadItemByCourseId(String courseId) {
		List<DownloadItem> downloadScormInfos = new ArrayList<DownloadItem>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			downloadScormInfos = downloadDao
						.queryBuilder()
						.where()
						.eq("course_id", courseId)
						.and()
						.eq("is_download_finish",
								String.valueOf(Constants.DOWNLOAD_STATUS_FINISH_DOWNLOAD))
						.query();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return downloadScormInfos;
	}
	
	/**
	 * Deletes the row with the item's id; errors are swallowed.
	 */
	public void deleteDownloadItemByScormId(DownloadItem di) {
		try {
			downloadDao.delete(di);
		} catch (Exception e) {}
	}

	public void deleteDownloadItemsByCourseId(String courseId, boolean isFinishDownload) {
		try {
			DeleteBuilder<DownloadItem, Integer> deleteBuilder = downloadDao.deleteBuilder();
			// True removes the course's finished records; false removes all its other records,
			// waiting or in progress.
			if (isFinishDownload) {
				deleteBuilder.where()
						.eq("course_id", courseId)
						.and()
						.eq("is_download_finish", String.valueOf(Constants.DOWNLOAD_STATUS_FINISH_DOWNLOAD));
			} else {
				deleteBuilder.where()
						.eq("course_id", courseId)
						.and()
						.ne("is_download_finish", String.valueOf(Constants.DOWNLOAD_STATUS_FINISH_DOWNLOAD));
			}
			deleteBuilder.delete();
		} catch (Exception e) {}
	}

	
}
