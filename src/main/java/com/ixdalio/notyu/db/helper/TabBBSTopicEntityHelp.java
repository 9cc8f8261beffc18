/*
 * Reads and writes topic rows grouped by their channel_id column: a channel's topics can be
 * deleted, inserted or queried, a single topic updated, and a topic id tested for presence. Every
 * method catches exceptions, so failures show up as no change, a null list or false.
 */
package com.ixdalio.notyu.db.helper;

import android.content.Context;

import com.ixdalio.notyu.bbs.entity.TabBBSTopicEntity;
import com.ixdalio.notyu.db.NewDataBaseHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabBBSTopicEntityHelp {
	private Context context;

	public TabBBSTopicEntityHelp(Context context) {
		this.context = context;
	}

	/**
	 * 添加TabBBSTopicEntity实体集合，
	 * 
	 * @param mTabBbsTopicList
	 */
	public void addList(List<TabBBSTopicEntity> mTabBbsTopicList) {
		try {
			RuntimeExceptionDao<TabBBSTopicEntity, Integer> mTabBbsTopicRuntimeDao = NewDataBaseHelper
					.getHelper(context).getTabBBSTopicEntityDao();
			// Topics are inserted as they are; the channel_id each one already holds decides which
			// channel later queries and deletes will match.
			for (TabBBSTopicEntity mTabBbsTopic : mTabBbsTopicList) {

				mTabBbsTopicRuntimeDao.createIfNotExists(mTabBbsTopic);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void update(TabBBSTopicEntity mTabBbsTopic) {
		try {
			NewDataBaseHelper.getHelper(context).getTabBBSTopicEntityDao()
					.update(mTabBbsTopic);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 根据参数查找符合条件的实体集
	 * 
	 * @param channel_id
	 */
	public List<TabBBSTopicEntity> queryByField(String channel_id) {
		List<TabBBSTopicEntity> list = null;
		try {
			list = NewDataBaseHelper.getHelper(context)
					.getTabBBSTopicEntityDao().queryBuilder().where()
					.eq("channel_id", channel_id).query();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null if the query threw; an empty list when the channel simply has no topics.
		return list;
	}

	/**
	 * 删除当前channel下的实体集合，
	 * 
	 */
	public void deleteAllBychannelid(String channelid) {
		try {
			DeleteBuilder<TabBBSTopicEntity, Integer> deleteBuilder = NewDataBaseHelper
					.getHelper(context).getTabBBSTopicEntityDao()
					.deleteBuilder();
			// Only rows whose channel_id equals the argument are removed; other channels keep
			// their topics.
			deleteBuilder.where().eq("channel_id", channelid);
			deleteBuilder.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isExist(String id) {
		Map<String, Object> fieldValues = new HashMap<String, Object>();
		fieldValues.put("id", id);
		try {
			List<TabBBSTopicEntity> mTabBbsTopic = NewDataBaseHelper
					.getHelper(context).getTabBBSTopicEntityDao()
					.queryForFieldValues(fieldValues);
			// Exactly one match counts as present; zero matches, several matches or a failing
			// query all give false.
			if (mTabBbsTopic.size() == 1) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}

	}

}
