/*
 * Records study progress and finds rows by id, by upload state or all at once. Unlike the other
 * helpers, it fetches the StudyProgress DAO once, in the Context constructor, and every method
 * reuses that field.
 */
package com.ixdalio.planmodule.db;

import android.content.Context;

import com.ixdalio.planmodule.entity.StudyProgress;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class StudyProgressHelper {
	/**
	 * Set only by the Context constructor, so the methods need an instance built with a Context.
	 */
	private RuntimeExceptionDao<StudyProgress, Integer> studyProgressDao;
	public Context context;

	public StudyProgressHelper(Context context) {
		this.context = context;
		if (studyProgressDao == null)
			studyProgressDao = TrainDataBaseHelper.getHelper(context)
					.getStudyProgressRuntimeDao();
	}

	public StudyProgressHelper() {
	}

	public void insertOrUpdateStudyProgress(StudyProgress studyProgress) {
		try {
			studyProgressDao.createOrUpdate(studyProgress);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据id获取唯一studyProgress
	 */
	public StudyProgress queryById(String id) {
		StudyProgress studyProgress = null;
		QueryBuilder<StudyProgress, Integer> builder = null;
		try {
			builder = studyProgressDao.queryBuilder();
			builder.where().eq("id", id);
			// Returns the first row whose id equals the given id. Returns null when none matches
			// or the query throws SQLException, and other exceptions reach the caller.
			studyProgress = builder.queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return studyProgress;
	}

	public void deleteAll() {
		try {
			// Loads every row and then deletes that whole collection by id.
			List<StudyProgress> list = studyProgressDao.queryForAll();
			studyProgressDao.delete(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取所有没有上传的记录
	 */
	public List<StudyProgress> getAllunUploadStudyProgresses() {
		List<StudyProgress> mList = null;
		try {
			QueryBuilder<StudyProgress, Integer> queryBuilder = studyProgressDao
					.queryBuilder();
			Where<StudyProgress, Integer> where = queryBuilder.where();
			where.eq("uploaded", false);
			mList = queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
			// On SQLException the caller gets an empty list rather than null.
			mList = new ArrayList<StudyProgress>();
		}
		return mList;
	}

	public List<StudyProgress> queryAllStudyProgresses() {
		List<StudyProgress> mList = null;
		try {
			QueryBuilder<StudyProgress, Integer> queryBuilder = studyProgressDao
					.queryBuilder();
			// No where clause, so every row is returned.
			mList = queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
			mList = new ArrayList<StudyProgress>();
		}
		return mList;
	}

}
