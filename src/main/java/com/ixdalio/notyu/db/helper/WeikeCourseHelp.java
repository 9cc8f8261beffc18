/*
 * Keeps course rows tagged by channel: addList writes the target channel id into every course
 * before inserting it, deleteAllBychannelid removes that channel's rows, and queryByField and
 * update read and change rows. Failures are caught, so a bad call ends with nothing changed or a
 * null result.
 */
package com.ixdalio.notyu.db.helper;

import android.content.Context;

import com.ixdalio.notyu.db.NewDataBaseHelper;
import com.ixdalio.notyu.entity.WeikeCourseEntity;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.util.List;
import java.util.Map;

public class WeikeCourseHelp {
	private Context context;

	public WeikeCourseHelp(Context context) {
		this.context = context;
	}

	/**
	 * 添加WeikeCourse实体集合，
	 * 
	 * @param mWeikeCourseList
	 */
	public void addList(List<WeikeCourseEntity> mWeikeCourseList,
			String channelId) {
		try {
			RuntimeExceptionDao<WeikeCourseEntity, Integer> mWeikeCourseRuntimeDao = NewDataBaseHelper
					.getHelper(context).getWeikeCourseRuntimeDao();
			for (WeikeCourseEntity mWeikeCourse : mWeikeCourseList) {
				// Mutates the caller's objects so the stored channel_id matches the channel being
				// refreshed, e.g. courses added with channel "3" are removed by a later
				// deleteAllBychannelid("3").
				mWeikeCourse.setChannel_id(channelId);
				mWeikeCourseRuntimeDao.createIfNotExists(mWeikeCourse);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/****
	 * 删除当前channel下的所有WeikeCourse
	 */
	public void deleteAllBychannelid(String channelid) {
		try {
			DeleteBuilder<WeikeCourseEntity, Integer> deleteBuilder = NewDataBaseHelper
					.getHelper(context).getWeikeCourseRuntimeDao()
					.deleteBuilder();
			deleteBuilder.where().eq("channel_id", channelid);
			deleteBuilder.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据参数查找符合条件的实体集合
	 * 
	 * @param fieldValues
	 */
	public List<WeikeCourseEntity> queryByField(
			Map<String, Object> fieldValues) {
		// queryForFieldValues matches rows where every given column equals its value; the result
		// stays null if the query throws, as the exception is dropped silently.
		List<WeikeCourseEntity> mCourseList = null;
		try {
			mCourseList = NewDataBaseHelper.getHelper(context)
					.getWeikeCourseRuntimeDao().queryForFieldValues(fieldValues);
		} catch (Exception e) {
		}
		return mCourseList;
	}

	public void update(WeikeCourseEntity mWeikeCourseEntity) {
		try {
			NewDataBaseHelper.getHelper(context).getWeikeCourseRuntimeDao()
					.update(mWeikeCourseEntity);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
