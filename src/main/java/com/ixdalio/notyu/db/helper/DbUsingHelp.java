/*
 * Static entry points that pair each entity type with its table helper, creating a fresh helper
 * from the given Context on every call and forwarding to it. The deleteAllAndAdd methods replace
 * stored data: they first remove the old rows (every row, one channel's rows, or the rows matching
 * the given objects) and then insert the new ones, so a refresh leaves no stale entries. The other
 * methods update one row, look rows up, or test whether a topic id is stored.
 */
package com.ixdalio.notyu.db.helper;

import android.content.Context;

import com.ixdalio.notyu.bbs.entity.Author;
import com.ixdalio.notyu.bbs.entity.BbsImage;
import com.ixdalio.notyu.bbs.entity.TabBBSTopicEntity;
import com.ixdalio.notyu.entity.Recommend;
import com.ixdalio.notyu.entity.WeikeChannels;
import com.ixdalio.notyu.entity.WeikeCourseEntity;

import java.util.List;
import java.util.Map;

public class DbUsingHelp {
	/**
	 * Clears the channel's courses before adding, because addList only inserts rows that do not
	 * exist yet and would otherwise keep outdated ones; addList also stamps channelid onto each
	 * course so the next call can find and delete them.
	 */
	public static void deleteAllAndAddTabWeikeCourseEntityListBychannelid(
			Context context,
			List<WeikeCourseEntity> mWeikeCourseEntityList, String channelid) {
		WeikeCourseHelp tbhelp = new WeikeCourseHelp(context);
		tbhelp.deleteAllBychannelid(channelid);
		tbhelp.addList(mWeikeCourseEntityList, channelid);
	}

	public static void updateWeikeCourseEntity(Context context,
			WeikeCourseEntity mWeikeCourseEntity) {
		WeikeCourseHelp tbhelp = new WeikeCourseHelp(context);
		tbhelp.update(mWeikeCourseEntity);
	}

	public static List<WeikeCourseEntity> queryWeikeCourseEntityByField(
			Context context, Map<String, Object> fieldValues) {
		WeikeCourseHelp tbhelp = new WeikeCourseHelp(context);
		return tbhelp.queryByField(fieldValues);
	}

	/**
	 * Unlike the course variant, the channel id is not written onto the topics, so each topic must
	 * already carry the channel_id that this delete will match on a later refresh.
	 */
	public static void deleteAllAndAddTabBBSTopicEntityIdListBychannelid(
			Context context, List<TabBBSTopicEntity> mTabBbsTopicList,
			String channelid) {
		TabBBSTopicEntityHelp tbhelp = new TabBBSTopicEntityHelp(context);
		tbhelp.deleteAllBychannelid(channelid);
		tbhelp.addList(mTabBbsTopicList);
	}

	/**
	 * Deleting first makes the add act as a replace, since createIfNotExists leaves an existing
	 * row with the same id untouched.
	 */
	public static void deleteAllAndAddTabBBSTopicAuthor(Context context,
			Author mAuthor) {
		TabBBSTopicAuthorHelp tbhelp = new TabBBSTopicAuthorHelp(context);
		tbhelp.deleteAllByBBsTopic(mAuthor);
		tbhelp.add(mAuthor);
	}

	public static void deleteAllAndAddTabBBSTopicImage(Context context,
			List<BbsImage> mTabBbsImageList) {
		TabBBsTopicImageHelp tbhelp = new TabBBsTopicImageHelp(context);
		tbhelp.deleteAllByBBsTopic(mTabBbsImageList);
		tbhelp.addList(mTabBbsImageList);
	}

	public static void updateTabBbsTopic(Context context,
			TabBBSTopicEntity tabBbsTopic) {
		TabBBSTopicEntityHelp tbhelp = new TabBBSTopicEntityHelp(context);
		tbhelp.update(tabBbsTopic);
	}

	public static List<TabBBSTopicEntity> queryTabBBSTopicEntityByField(
			Context context, String channel_id) {
		TabBBSTopicEntityHelp tbhelp = new TabBBSTopicEntityHelp(context);
		return tbhelp.queryByField(channel_id);
	}

	public static boolean isTabBbsTopicExit(Context context, String id) {
		TabBBSTopicEntityHelp tbhelp = new TabBBSTopicEntityHelp(context);
		return tbhelp.isExist(id);
	}

	public static void deleteAllAndAddWeikeChannelsList(Context context,
			List<WeikeChannels> mWeikeChannelsList) {
		WeikeChannelHelp tbhelp = new WeikeChannelHelp(context);
		tbhelp.deleteAll();
		tbhelp.addList(mWeikeChannelsList);
	}

	public static List<WeikeChannels> queryWeikeChannelsAll(Context context) {
		WeikeChannelHelp tbhelp = new WeikeChannelHelp(context);
		return tbhelp.queryAll();
	}

	public static void deleteAllAndAddRecommendList(Context context,
			List<Recommend> mRecommendList) {
		RecommendHelp tbhelp = new RecommendHelp(context);
		tbhelp.deleteAll();
		tbhelp.addList(mRecommendList);
	}

	public static List<Recommend> queryAllRecommends(Context context) {
		RecommendHelp tbhelp = new RecommendHelp(context);
		return tbhelp.queryAll();
	}
}
