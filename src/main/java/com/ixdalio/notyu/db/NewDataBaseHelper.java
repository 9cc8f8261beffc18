/*
 * Owns the ORMLite connection to the SQLite file notyu.db at schema version 5, shared through one
 * helper that getHelper hands out. On a fresh file onCreate builds all seven entity tables. On an
 * older file onUpgrade walks the version steps from the stored version upward, creating, dropping
 * and recreating tables. Callers then take typed DAOs from the getters, each built on first use
 * and cached in a field; close releases the connection and clears some of those cached DAOs.
 */
package com.ixdalio.notyu.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixdalio.notyu.bbs.entity.Author;
import com.ixdalio.notyu.bbs.entity.BbsImage;
import com.ixdalio.notyu.bbs.entity.TabBBSTopicEntity;
import com.ixdalio.notyu.entity.PlayPosition;
import com.ixdalio.notyu.entity.Recommend;
import com.ixdalio.notyu.entity.WeikeChannels;
import com.ixdalio.notyu.entity.WeikeCourseEntity;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.ixdalio.planmodule.db.DatabaseHelper;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class NewDataBaseHelper extends OrmLiteSqliteOpenHelper 
{
	private static String tag = NewDataBaseHelper.class.getName();
	
	//数据库的版本号
	private static final int DATABASE_VERSION = 5;
	
	//数据库名称
	private static final String DATABASE_NAME = "notyu.db";
	
	/**
	 * The single shared helper, built by the first getHelper call with that caller's context and
	 * reused afterwards, so contexts passed later are ignored.
	 */
	private static NewDataBaseHelper instance;
	
	/**
	 * The cached DAOs stay null until their getter first runs; a RuntimeExceptionDao rethrows
	 * SQLException unchecked, so callers need no try blocks.
	 */
	private RuntimeExceptionDao<Recommend, Integer> mRecommendRuntimeDao = null;
	
	private RuntimeExceptionDao<WeikeChannels, Integer> mWeikeChannelsRuntimeDao = null;
	
	private RuntimeExceptionDao<WeikeCourseEntity, Integer> mWeikeCourseRuntimeDao = null;
	
	// 播放的位置
	private RuntimeExceptionDao<PlayPosition, Integer> playPositionDao = null;
	
	// 课程交流帖子
	private RuntimeExceptionDao<TabBBSTopicEntity, Integer> tabBBSTopicEntityDao = null;
	
	// 作者
	private RuntimeExceptionDao<Author, Integer> authorDao = null;
	
	// 论坛图片
	private RuntimeExceptionDao<BbsImage, Integer> bbsImageDao = null;
	
	public NewDataBaseHelper(Context context) 
	{
		// Passing DATABASE_VERSION is what makes the platform call onCreate for a missing file, or
		// onUpgrade when the stored version is lower.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	/**
	 * The method is synchronized on the class, so concurrent first calls still build only one
	 * helper; the inner check and lock repeat that guard.
	 */
	public static synchronized NewDataBaseHelper getHelper(Context context) 
	{
    	if (null == instance) 
    	{  
            synchronized (DatabaseHelper.class) 
            {
                if (null == instance) 
                {  
                	instance = new NewDataBaseHelper(context);  
                }
            }
        }  
        return instance;  
    }

	@Override
	public void onCreate(SQLiteDatabase database,ConnectionSource connectionSource) 
	{
		try 
		{
			Log.i(tag,"create database");
			
			// Each table comes from an annotated entity class; if any one fails, the error is
			// logged and rethrown unchecked, so opening fails instead of continuing with missing
			// tables.
			TableUtils.createTable(connectionSource, Recommend.class);
			
			TableUtils.createTable(connectionSource, WeikeChannels.class);// 微课模块列表
			TableUtils.createTable(connectionSource, WeikeCourseEntity.class);// 微课课程
		
			TableUtils.createTable(connectionSource, TabBBSTopicEntity.class);// 帖子
			
			TableUtils.createTable(connectionSource, Author.class);// 作者
			TableUtils.createTable(connectionSource, BbsImage.class);// 图片
			
			// 播放记录
			TableUtils.createTable(connectionSource, PlayPosition.class);
		}
		catch (SQLException e) 
		{
			Log.e(NewDataBaseHelper.class.getName(), "Can't create database", e);
            throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,
			int oldVersion, int newVersion) 
	{
		// Runs every step from the stored version up to and including the new one. From 4 to 5,
		// i=4 runs the drop-and-create step and breaks, then i=5 reaches default and does nothing.
		for (int i = oldVersion; i <= newVersion; i++)
		{
			switch (i) 
			{
			// Versions 1 to 3 have no break: after the channel and course tables are created,
			// control falls into the version 4 step in the same iteration.
			case 1:
			case 2:
			case 3:
			{
				try 
				{
					TableUtils.createTable(connectionSource, WeikeChannels.class);// 微课模块列表
					TableUtils.createTable(connectionSource, WeikeCourseEntity.class);// 微课课程
				} 
				catch (SQLException e)
				{
					e.printStackTrace();
					// A failure only prints the trace and returns, so every later step is skipped
					// and the platform still records the new version.
					return;
				}
				// 继续执行版本4的升级
			}
			case 4: // from 4->5
			{
				try
				{
					// The old forum and channel tables are dropped before the Recommend, topic,
					// author and image tables are created, and any rows they held are lost.
					db.execSQL("drop table if exists tab_channel_top_content");
					db.execSQL("drop table if exists tab_channel_sys_module");
					db.execSQL("drop table if exists tab_channel_user_praise");
					db.execSQL("drop table if exists tab_user_attend_topic");
					db.execSQL("drop table if exists tab_channel_push_content");
					db.execSQL("drop table if exists tab_bbs_post");
					db.execSQL("drop table if exists tab_bbs_topic");
					db.execSQL("drop table if exists tab_bbs_user_accessory");
					db.execSQL("drop table if exists tab_bbs_reply");
					
					TableUtils.createTable(connectionSource, Recommend.class);
				
					TableUtils.createTable(connectionSource, TabBBSTopicEntity.class);// 帖子
					
					TableUtils.createTable(connectionSource, Author.class);// 作者
					TableUtils.createTable(connectionSource, BbsImage.class);// 图片
				}
				catch (SQLException e)
				{
					e.printStackTrace();
					return;
				}
				break;
			}
			default:
				break;
			}
		}
	}
	
	/**
	 * Each getter builds its DAO on the first call and returns the same cached object after that,
	 * until close resets the field.
	 */
	public RuntimeExceptionDao<WeikeChannels, Integer> getWeikeChannelsRuntimeDao() 
    {
    	if (null == mWeikeChannelsRuntimeDao) 
    	{
    		mWeikeChannelsRuntimeDao = getRuntimeExceptionDao(WeikeChannels.class);
		}
    	return mWeikeChannelsRuntimeDao;
    }
	
	public RuntimeExceptionDao<WeikeCourseEntity, Integer> getWeikeCourseRuntimeDao() 
    {
    	if (null == mWeikeCourseRuntimeDao) 
    	{
    		mWeikeCourseRuntimeDao = getRuntimeExceptionDao(WeikeCourseEntity.class);
		}
    	return mWeikeCourseRuntimeDao;
    }
	
	public RuntimeExceptionDao<Recommend, Integer> getmRecommendRuntimeDao() 
    {
    	if (null == mRecommendRuntimeDao) 
    	{
    		mRecommendRuntimeDao = getRuntimeExceptionDao(Recommend.class);
		}
    	return mRecommendRuntimeDao;
    }
	
	// 播放记录处理类
	public RuntimeExceptionDao<PlayPosition, Integer> getPlayPositionDao()
	{
		if (null == playPositionDao)
		{
			playPositionDao = getRuntimeExceptionDao(PlayPosition.class);
		}
		return playPositionDao;
	}
	
	// 课程热议处理类
	public RuntimeExceptionDao<TabBBSTopicEntity, Integer> getTabBBSTopicEntityDao()
	{
		// close never resets this field or the author and image DAO fields, so these cached
		// objects survive a close.
		if (null == tabBBSTopicEntityDao)
		{
			tabBBSTopicEntityDao = getRuntimeExceptionDao(TabBBSTopicEntity.class);
		}
		return tabBBSTopicEntityDao;
	}
	
	// 作者
	public RuntimeExceptionDao<Author, Integer> getAuthorDao()
	{
		if (null == authorDao)
		{
			authorDao = getRuntimeExceptionDao(Author.class);
		}
		return authorDao;
	}
	
	// 图片
	public RuntimeExceptionDao<BbsImage, Integer> getBbsImageDao()
	{
		if (null == bbsImageDao)
		{
			bbsImageDao = getRuntimeExceptionDao(BbsImage.class);
		}
		return bbsImageDao;
	}
	
	@Override
	public void close() 
	{
		// After the connection closes, the four cleared fields make their getters fetch a fresh
		// DAO on the next call.
		super.close();
		mRecommendRuntimeDao = null;
		mWeikeChannelsRuntimeDao = null;
		mWeikeCourseRuntimeDao = null;
		playPositionDao = null;
	}
}
