/*
 * Adds, deletes and looks up Teacher rows through the singleton's teacher DAO, printing and
 * swallowing failures.
 */
package com.ixdalio.planmodule.db;

import android.content.Context;

import com.ixdalio.planmodule.entity.Teacher;
import com.j256.ormlite.dao.RuntimeExceptionDao;

public class TeacherHelper {
	Context context;

	public TeacherHelper(Context context) {
		this.context = context;
	}

	public TeacherHelper() {
	}

	public void delete(Teacher teacher) {
		try {
			RuntimeExceptionDao<Teacher, Integer> mTeacherRuntimeDao = TrainDataBaseHelper
					.getHelper(context).getTeacherRuntimeDao();
			// Deletes the row matched by this teacher's id.
			mTeacherRuntimeDao.delete(teacher);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void add(Teacher teacher) {
		try {
			RuntimeExceptionDao<Teacher, Integer> mTeacherRuntimeDao = TrainDataBaseHelper
					.getHelper(context).getTeacherRuntimeDao();
			 // An existing row with the same id is updated rather than added a second time.
			 mTeacherRuntimeDao.createOrUpdate(teacher);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Teacher queryByCourseId(String couresId) {
		Teacher teacher = null;
		try {
			// The course id is compared with the teacher's id column. Returns the first match, or
			// null when none matches or the query fails.
			teacher = TrainDataBaseHelper.getHelper(context)
					.getTeacherRuntimeDao().queryBuilder().where()
					.eq("id", couresId).queryForFirst();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return teacher;
	}
}
