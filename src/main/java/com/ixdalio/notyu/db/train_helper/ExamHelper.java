package com.ixdalio.notyu.db.train_helper;

import android.content.Context;

import com.ixdalio.notyu.db.TrainDataBaseHelper;
import com.ixdalio.notyu.entity.plan.Exam;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 考试表
 */

public class ExamHelper {

	private Context context;
	


	public ExamHelper() {
	}

	public ExamHelper(Context context) {
		this.context = context;
	}



	/**
	 * The upsert is keyed on the exam's id field.
	 */
	public void insertOrUpdateExam(Exam exam) {
		try {
			TrainDataBaseHelper.getHelper(context).getExamRuntimeDao()
			.createOrUpdate(exam);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void delete() {

	}

	public List<Exam> queryExamByNameAndId(String user_name, String plan_id) {

		List<Exam> list = null;

		try {
			list = new ArrayList<Exam>();

			QueryBuilder<Exam, Integer> query = TrainDataBaseHelper.getHelper(context).getExamRuntimeDao().queryBuilder();

			// Returns null when the query throws, after printing the stack trace. Returns an empty list when the
			// user has no exams in the plan.
			list = query.where().eq("user_name", user_name).and().eq("plan_id", plan_id).query();


		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}


}
