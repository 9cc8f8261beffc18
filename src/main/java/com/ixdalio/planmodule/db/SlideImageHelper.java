/*
 * Saves SlideImage rows and looks them up by course and chapter through the singleton's
 * slide-image DAO. Errors are printed and swallowed.
 */
package com.ixdalio.planmodule.db;

import android.content.Context;

import com.ixdalio.planmodule.entity.SlideImage;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.List;

public class SlideImageHelper {
	public Context context;

	public SlideImageHelper(Context context) {
		this.context=context;
	}

	public SlideImageHelper() {
	}

	public void insertOrUpdateSlideImage(SlideImage mSlideImage) {
		try {
			RuntimeExceptionDao<SlideImage, Integer> mSlideImageRuntimeDao = TrainDataBaseHelper
					.getHelper(context).getSlideImageRuntimeDao();
			// Inserts when no row has this image's id, and otherwise updates that row.
			mSlideImageRuntimeDao.createOrUpdate(mSlideImage);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public List<SlideImage> querySlideImages(String courseId, String chapterId) {
		List<SlideImage> mList = null;
		try {

			RuntimeExceptionDao<SlideImage, Integer> mSlideImageRuntimeDao = TrainDataBaseHelper
					.getHelper(context).getSlideImageRuntimeDao();
			// Both courseId and chapterId must match, and these column names are camelCase as
			// written. Returns an empty list when nothing matches, or null if the query throws.
			mList = mSlideImageRuntimeDao.queryBuilder().where()
					.eq("courseId", courseId).and()
					.eq("chapterId", chapterId).query();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return mList;
	}
}
