/*
 * Saves slide images and returns those belonging to one course and chapter pair, using the
 * slide-image DAO from TrainDataBaseHelper. Errors are printed and go no further.
 */
package com.ixdalio.notyu.db.train_helper;

import android.content.Context;

import com.ixdalio.notyu.db.TrainDataBaseHelper;
import com.ixdalio.notyu.entity.plan.SlideImage;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.List;

public class SlideImageHelper {
	/**
	 * Passed to getHelper by both methods. It is null after the no-argument constructor.
	 */
	public Context context;

	public SlideImageHelper() {
	}

	public SlideImageHelper(Context context) {
		this.context = context;
	}

	public void insertOrUpdateSlideImage(SlideImage mSlideImage) {

		try {
			RuntimeExceptionDao<SlideImage, Integer> mSlideImageRuntimeDao = TrainDataBaseHelper.getHelper(context).getSlideImageRuntimeDao();
			// createOrUpdate inserts the image or replaces the stored row with the same id.
			mSlideImageRuntimeDao.createOrUpdate(mSlideImage);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	public List<SlideImage> querySlideImages(String couser_id, String chapter_id) {

		List<SlideImage> list = null;
		try {

			RuntimeExceptionDao<SlideImage, Integer> mSlideImageRuntimeDao = TrainDataBaseHelper.getHelper(context).getSlideImageRuntimeDao();

			QueryBuilder<SlideImage, Integer> queryBuilder = mSlideImageRuntimeDao.queryBuilder();
			// These names must match the SlideImage column names as declared. They are in camel
			// case, unlike the course_id style the other helpers query.
			String column1 = "courseId";
			String column2 = "chapterId";


			// Both columns must equal their arguments. No match gives an empty list, and a query
			// that throws gives null.
			list = queryBuilder.where().eq(column1, couser_id).and().eq(column2, chapter_id).query();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}


}
