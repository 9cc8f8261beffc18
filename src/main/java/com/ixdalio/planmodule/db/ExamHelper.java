/*
 * Stores and reads Exam rows through the exam DAO of the shared TrainDataBaseHelper instance. Each
 * call fetches that DAO from the singleton, and every failure is printed and swallowed, so callers
 * never see an exception.
 */
package com.ixdalio.planmodule.db;

import android.content.Context;

import com.ixdalio.planmodule.entity.Exam;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.util.ArrayList;
import java.util.List;

public class ExamHelper {
	private Context context;

	public ExamHelper(Context context) {
		this.context = context;
	}

	/**
	 * The singleton only reads the context when no instance exists yet, so a helper built this way
	 * works only after another caller has created that instance.
	 */
	public ExamHelper() {
	}

	public void insertOrUpdateExam(Exam exam) {
		try {
			RuntimeExceptionDao<Exam, Integer> mExamRuntimeDao = TrainDataBaseHelper
					.getHelper(context).getExamRuntimeDao();
			// Updates the row whose id matches this exam, and inserts it when there is none.
			mExamRuntimeDao.createOrUpdate(exam);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void delete() {
	}

	/**
	 * 根据姓名和plan_id获取 Exam
	 */
	public List<Exam> queryExamByNameAndId(String userName, String planId) {
		List<Exam> list = null;
		try {
			new ArrayList<Exam>();
			RuntimeExceptionDao<Exam, Integer> mExamRuntimeDao = TrainDataBaseHelper
					.getHelper(context).getExamRuntimeDao();
			QueryBuilder<Exam, Integer> builder = mExamRuntimeDao
					.queryBuilder();
			Where<Exam, Integer> where = builder.where();
			where.eq("user_name", userName).and().eq("plan_id", planId);
			// Both filters must match. No matching rows gives an empty list, while a failure
			// leaves list null, so callers must check for null.
			list = where.query();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
