/*
 * Keeps RecentCourse rows that are read back per user through user_name: it adds entries without
 * overwriting them and clears the whole table. Failures are printed and swallowed.
 */
package com.ixdalio.planmodule.db;

import android.content.Context;

import com.ixdalio.planmodule.entity.RecentCourse;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.util.List;

public class RecentCourseHelper {
	private Context context;

	public RecentCourseHelper(Context context) {
		this.context = context;
	}

	public RecentCourseHelper() {
		
	}

	public void  addRecentCourse(List<RecentCourse> recentCourses) {
		try {
			for (RecentCourse recentCourse : recentCourses) {
				// createIfNotExists leaves an existing row with the same id untouched, so adding a
				// course again does not refresh its stored fields. The first failure ends the
				// loop, and earlier courses stay stored.
				TrainDataBaseHelper.getHelper(context).getRecentRuntimeDao()
						.createIfNotExists(recentCourse);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void deleteAll() {
		try {
			RuntimeExceptionDao<RecentCourse, Integer> mRecentRuntimeDao = TrainDataBaseHelper
					.getHelper(context).getRecentRuntimeDao();
			// A delete builder with no where clause removes every row for all users, not only one
			// user's rows.
			DeleteBuilder<RecentCourse, Integer> delete=mRecentRuntimeDao.deleteBuilder();
			delete.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据姓名查找
	 */
	public List<RecentCourse> queryList(String userName) {
		List<RecentCourse> list = null;
		try {
			list = TrainDataBaseHelper.getHelper(context).getRecentRuntimeDao()
					.queryBuilder().where().eq("user_name", userName).query();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null on failure, and an empty list when the user has no recent courses.
		return list;
	}

}
