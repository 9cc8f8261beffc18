/*
 * Bulk access to the Recommend table: insert a list, delete every row, or read every row, each
 * through the ORMLite runtime DAO taken from the database helper.
 */
package com.ixdalio.notyu.db.helper;

import android.content.Context;

import com.ixdalio.notyu.db.NewDataBaseHelper;
import com.ixdalio.notyu.entity.Recommend;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.List;

public class RecommendHelp {
	private Context context;

	public RecommendHelp(Context context) {
		this.context = context;
	}

	/**
	 * 添加Recommend实体集合，
	 * 
	 * @param mRecommendList
	 */
	public void addList(List<Recommend> mRecommendList) {
		try {
			RuntimeExceptionDao<Recommend, Integer> mRecommendRuntimeDao = NewDataBaseHelper
					.getHelper(context).getmRecommendRuntimeDao();
			// createIfNotExists skips items whose id is already stored, so existing rows are not
			// overwritten; the first failure ends the loop and later items are not added.
			for (Recommend mRecommend : mRecommendList) {

				mRecommendRuntimeDao.createIfNotExists(mRecommend);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除所有Recommend
	 */
	public void deleteAll() {
		RuntimeExceptionDao<Recommend, Integer> mRecommendRuntimeDao = NewDataBaseHelper
				.getHelper(context).getmRecommendRuntimeDao();
		// Not wrapped in try, so a failure here reaches the caller, unlike the other methods.
		mRecommendRuntimeDao.delete(mRecommendRuntimeDao.queryForAll());

	}

	/***
	 * 查找所有Recommend
	 */
	public List<Recommend> queryAll() {
		List<Recommend> list = null;
		try {
			list = NewDataBaseHelper.getHelper(context).getmRecommendRuntimeDao().queryForAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null when the query fails, so callers must check it.
		return list;
	}

}
