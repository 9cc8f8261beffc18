/*
 * Reads and writes Chapter rows through the ORMLite runtime DAO that TrainDataBaseHelper.getHelper
 * hands out. Writes and deleteAll use the Context stored by the one-argument constructor, while
 * the two queries take their own Context argument. Every method catches any exception and only
 * prints it, so callers learn of a failure solely from a null result.
 */
package com.ixdalio.planmodule.db;

import android.content.Context;

import com.ixdalio.planmodule.entity.Chapter;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.List;

public class ChapterHelper {
	private Context context;
	
	/**
	 * Leaves context null; only the two query methods, which are passed a Context, can work with
	 * an instance built this way.
	 */
	public ChapterHelper() {
		
	}
	
	public ChapterHelper(Context context) {
		super();
		this.context = context;
	}
	
	public void insertOrUpdateCourse(Chapter mChapter) {
		try {
			RuntimeExceptionDao<Chapter, Integer> mChapterRuntimeDao = TrainDataBaseHelper.getHelper(context).getChapterRuntimeDao();
			
			// Counts rows matching both the chapter's course ID and chapter ID to decide between
			// update and insert; a chapter with no course throws here and is swallowed below, so
			// nothing is saved.
			long result = mChapterRuntimeDao.queryBuilder()
					.where().eq("course_id", mChapter.getCourse().getId())
					.and().eq("chapter_id", mChapter.getId())
					.countOf();
			if(result > 0){
				// The ORMLite update locates the row by the entity's id field, not by the two
				// columns counted above.
				mChapterRuntimeDao.update(mChapter);
			}else{
				mChapterRuntimeDao.create(mChapter);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 根据课程ID查询章节
	 * @param context
	 * @param courseId
	 * @return
	 */
	public List<Chapter> queryChapterByCourseId(Context context, String courseId){
		List<Chapter> ms = null;
		try {
			RuntimeExceptionDao<Chapter, Integer> mChapterRuntimeDao = TrainDataBaseHelper.getHelper(context).getChapterRuntimeDao();
			// get our query builder from the DAO
			QueryBuilder<Chapter, Integer> queryBuilder = mChapterRuntimeDao.queryBuilder();
			
			queryBuilder.where().eq("course_id", courseId);
			PreparedQuery<Chapter> preparedQuery = queryBuilder
					.prepare();
			// Returns an empty list when no chapter matches, but null if the query failed.
			ms = mChapterRuntimeDao.query(preparedQuery);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ms;
	}
	
	/**
	 * 根据章节ID查询章节
	 * @param context
	 * @param chapterId
	 * @return
	 */
	public Chapter queryChapterByChapterId(Context context, String chapterId){
		Chapter ms = null;
		try {
			RuntimeExceptionDao<Chapter, Integer> mChapterRuntimeDao = TrainDataBaseHelper.getHelper(context).getChapterRuntimeDao();
			// get our query builder from the DAO
			QueryBuilder<Chapter, Integer> queryBuilder = mChapterRuntimeDao.queryBuilder();
			
			queryBuilder.where().eq("chapter_id", chapterId);
			PreparedQuery<Chapter> preparedQuery = queryBuilder
					.prepare();
			// queryForFirst gives null when no row has this chapter_id; if several match, only the
			// first is returned.
			ms = mChapterRuntimeDao.queryForFirst(preparedQuery);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ms;
	}
	
	public void deleteAll(){
		try {
			// Loads every chapter into memory first and then deletes that collection, so rows
			// added in between are kept.
			TrainDataBaseHelper.getHelper(context).getChapterRuntimeDao().delete(TrainDataBaseHelper.getHelper(context).getChapterRuntimeDao().queryForAll());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
