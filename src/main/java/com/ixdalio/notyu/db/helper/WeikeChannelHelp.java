/*
 * Manages the channel table through the ORMLite runtime DAO: single or list inserts and deletes,
 * deleting every row, reading every row and checking whether an id is stored. Inserts use
 * createIfNotExists, so a channel already present by id keeps its stored values, and callers that
 * need fresh data clear the table first. Most methods catch errors and turn them into no change,
 * null or false.
 */
package com.ixdalio.notyu.db.helper;

import android.content.Context;

import com.ixdalio.notyu.db.NewDataBaseHelper;
import com.ixdalio.notyu.entity.WeikeChannels;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeikeChannelHelp {
	private Context context;

	public WeikeChannelHelp(Context context) {
		this.context = context;
	}

	/**
	 * 添加单个实体
	 * 
	 * @param weikeChannels
	 */
	public void add(WeikeChannels weikeChannels) {
		// Any exception is dropped without printing, so a failed insert leaves no trace.
		try {
			NewDataBaseHelper.getHelper(context).getWeikeChannelsRuntimeDao()
					.createIfNotExists(weikeChannels);
		} catch (Exception e) {
		}

	}

	/**
	 * 添加实体集合，
	 * 
	 * @param mWeikeChannelsList
	 */
	public void addList(List<WeikeChannels> mWeikeChannelsList) {
		try {
			RuntimeExceptionDao<WeikeChannels, Integer> mWeikeChannelsRuntimeDao = NewDataBaseHelper
					.getHelper(context).getWeikeChannelsRuntimeDao();
			for (WeikeChannels mWeikeChannels : mWeikeChannelsList) {

				mWeikeChannelsRuntimeDao.createIfNotExists(mWeikeChannels);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除单个实体
	 * 
	 * @param weikeChannels
	 */
	public void delete(WeikeChannels weikeChannels) {
		try {
			NewDataBaseHelper.getHelper(context).getWeikeChannelsRuntimeDao()
					.delete(weikeChannels);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 删除实体集合，
	 * 
	 * @param mWeikeChannelsList
	 */
	public void deleteList(List<WeikeChannels> mWeikeChannelsList) {
		try {
			RuntimeExceptionDao<WeikeChannels, Integer> mWeikeChannelsRuntimeDao = NewDataBaseHelper
					.getHelper(context).getWeikeChannelsRuntimeDao();
			for (WeikeChannels mWeikeChannels : mWeikeChannelsList) {

				// Each channel is deleted by its id; a failure ends the loop with the remaining
				// channels still stored.
				mWeikeChannelsRuntimeDao.delete(mWeikeChannels);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除所有WeikeChannelsList
	 */
	public void deleteAll() {
		// Reads every row and deletes that list; there is no try here, so a DAO failure reaches
		// the caller.
		NewDataBaseHelper.getHelper(context).getWeikeChannelsRuntimeDao()
				.delete(queryAll());
	}

	/**
	 * 查找所有实体
	 */
	public List<WeikeChannels> queryAll() {
		List<WeikeChannels> list = null;
		try {
			list = NewDataBaseHelper.getHelper(context)
					.getWeikeChannelsRuntimeDao().queryForAll();
		} catch (Exception e) {
		}
		// Null when the query threw, since the exception is dropped silently.
		return list;
	}

	public boolean isExist(String id) {
		Map<String, Object> fieldValues = new HashMap<String, Object>();
		fieldValues.put("id", id);
		try {
			List<WeikeChannels> mWeikeChannels = NewDataBaseHelper
					.getHelper(context).getWeikeChannelsRuntimeDao()
					.queryForFieldValues(fieldValues);
			// Present only when exactly one row has this id; no match, several matches or a
			// failure give false.
			if (mWeikeChannels.size() == 1) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}

	}

}
