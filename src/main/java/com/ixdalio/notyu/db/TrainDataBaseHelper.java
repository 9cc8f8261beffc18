/*
 * Owns the ORMLite connection to the SQLite file gp4_new.db at schema version 4, holding plan
 * lists, courses, chapters, exams, study progress, teachers, slide images, downloads and recent
 * courses. getHelper returns one shared helper. onCreate builds all nine tables on a fresh file,
 * while onUpgrade applies one schema change per stored version as it steps upward. Typed DAOs come
 * from the getters, each created on first use and then cached in a field.
 */
package com.ixdalio.notyu.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixdalio.notyu.entity.DownloadItem;
import com.ixdalio.notyu.entity.plan.Chapter;
import com.ixdalio.notyu.entity.plan.Course;
import com.ixdalio.notyu.entity.plan.Exam;
import com.ixdalio.notyu.entity.plan.PlanListEntity;
import com.ixdalio.notyu.entity.plan.RecentCourse;
import com.ixdalio.notyu.entity.plan.SlideImage;
import com.ixdalio.notyu.entity.plan.StudyProgress;
import com.ixdalio.notyu.entity.plan.Teacher;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class TrainDataBaseHelper extends OrmLiteSqliteOpenHelper 
{
	private static String tag = TrainDataBaseHelper.class.getName();
	
	//数据库的版本号
	private static final int DATABASE_VERSION = 4;
	
	//数据库名称
	private static final String DATABASE_NAME = "gp4_new.db";
	
	/**
	 * The single shared helper, built by the first getHelper call with that caller's context;
	 * contexts passed later are ignored.
	 */
	private static TrainDataBaseHelper instance;
	
	/**
	 * Each cached DAO is null until its getter first runs, and SQLException from it surfaces as an
	 * unchecked exception.
	 */
	private RuntimeExceptionDao<PlanListEntity, Integer> mPlanListRuntimeDao = null;
	
	private RuntimeExceptionDao<Course, Integer> mCouserRuntimeDao = null;
	
	private RuntimeExceptionDao<Exam, Integer> mExamRuntimeDao = null;
	
	private RuntimeExceptionDao<Chapter, Integer> mChapterRuntimeDao = null;
	
	private RuntimeExceptionDao<SlideImage, Integer> mSlideImageRuntimeDao = null;
	
	private RuntimeExceptionDao<StudyProgress, Integer> mStudyProgressRuntimeDao = null;
	
	private RuntimeExceptionDao<Teacher, Integer> mTeacherRuntimeDao = null;
	
	private RuntimeExceptionDao<DownloadItem, Integer> mDonwloanRuntimeDao = null;
	
	private RuntimeExceptionDao<RecentCourse, Integer> mRecentRuntimeDao = null;
	
	public TrainDataBaseHelper(Context context) 
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	/**
	 * The method is synchronized on the class, so racing first calls cannot build two helpers; the
	 * inner check repeats that guard.
	 */
	public static synchronized TrainDataBaseHelper getHelper(Context context) 
	{
    	if (null == instance) 
    	{  
            synchronized (TrainDataBaseHelper.class) 
            {
                if (null == instance) 
                {  
                	instance = new TrainDataBaseHelper(context);  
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
			// If any of the nine tables fails, the error is logged and rethrown unchecked, so
			// opening the database fails instead of going on with a partial schema.
			TableUtils.createTable(connectionSource, PlanListEntity.class);
			TableUtils.createTable(connectionSource, SlideImage.class);
			TableUtils.createTable(connectionSource, StudyProgress.class);
			TableUtils.createTable(connectionSource, Chapter.class);
			TableUtils.createTable(connectionSource, Teacher.class);
			TableUtils.createTable(connectionSource, Course.class);
			TableUtils.createTable(connectionSource, Exam.class);
			TableUtils.createTable(connectionSource, DownloadItem.class);
			TableUtils.createTable(connectionSource, RecentCourse.class);
		}
		catch (SQLException e) 
		{
			Log.e(TrainDataBaseHelper.class.getName(), "Can't create database", e);
            throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,
			int oldVersion, int newVersion) 
	{
		// Each case ends in break, so one iteration runs exactly one step. From 2 to 4, i=2 adds
		// uploaded to studyprogress, i=3 adds has_weike and weike_id to course, and i=4 reaches
		// default.
		for (int i = oldVersion; i <= newVersion; i++)
		{
			switch (i) 
			{
			case 1:
			{
				try
				{
					// The exam table is dropped and rebuilt from the Exam entity rather than
					// altered, so stored exam rows are not kept.
					db.execSQL("drop table if exists exam");
					TableUtils.createTable(connectionSource, Exam.class);
				}
				catch (Exception e) 
				{
					e.printStackTrace();
					// Any exception, not just SQL ones, is printed and ends the upgrade here,
					// skipping every later step while the platform still records the new version.
					return;
				}
				// 继续执行版本2的升级
				break;
			}
			case 2:
			{
				try 
				{
					// Rows already in studyprogress read uploaded as 1 through the column default.
					db.execSQL("ALTER TABLE studyprogress ADD COLUMN uploaded integer DEFAULT 1");
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
					return;
				}
				break;
			}
			case 3:
			{
				try 
				{
					// Existing courses read has_weike as 0, and read weike_id as null because that
					// column has no default.
					db.execSQL("ALTER TABLE course ADD COLUMN has_weike integer DEFAULT 0");
					db.execSQL("ALTER TABLE course ADD COLUMN weike_id text");
				} catch (Exception e) 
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
	 * Each getter creates its DAO on the first call and returns the cached object on every later
	 * call.
	 */
	public RuntimeExceptionDao<PlanListEntity, Integer> getPlanListRuntimeDao() 
    {
    	if (null == mPlanListRuntimeDao) 
    	{
    		mPlanListRuntimeDao = getRuntimeExceptionDao(PlanListEntity.class);
		}
    	return mPlanListRuntimeDao;
    }
	
	public RuntimeExceptionDao<Course, Integer> getmCouserRuntimeDao() 
    {
    	if (null == mCouserRuntimeDao) 
    	{
    		mCouserRuntimeDao = getRuntimeExceptionDao(Course.class);
		}
    	return mCouserRuntimeDao;
    }
	
	public RuntimeExceptionDao<Exam, Integer> getExamRuntimeDao() 
	{
		if (null == mExamRuntimeDao)
		{
			mExamRuntimeDao = getRuntimeExceptionDao(Exam.class);
		}
		return mExamRuntimeDao;
	}
	
	public RuntimeExceptionDao<Chapter, Integer> getChapterRuntimeDao() 
    {
    	if (null == mChapterRuntimeDao) 
    	{
    		mChapterRuntimeDao = getRuntimeExceptionDao(Chapter.class);
		}
    	return mChapterRuntimeDao;
    }
	
	public RuntimeExceptionDao<SlideImage, Integer> getSlideImageRuntimeDao() 
    {
    	if (null == mSlideImageRuntimeDao) 
    	{
    		mSlideImageRuntimeDao = getRuntimeExceptionDao(SlideImage.class);
		}
    	return mSlideImageRuntimeDao;
    }
	
	public RuntimeExceptionDao<StudyProgress, Integer> getStudyProgressRuntimeDao() 
    {
    	if (null == mStudyProgressRuntimeDao) 
    	{
    		mStudyProgressRuntimeDao = getRuntimeExceptionDao(StudyProgress.class);
		}
    	return mStudyProgressRuntimeDao;
    }
	
	public RuntimeExceptionDao<Teacher, Integer> getTeacherRuntimeDao()
	{
		if (null == mTeacherRuntimeDao) 
		{
			mTeacherRuntimeDao = getRuntimeExceptionDao(Teacher.class);
		}
    	return mTeacherRuntimeDao;
	}
	
	public RuntimeExceptionDao<DownloadItem, Integer> getmDonwloanRuntimeDao() 
    {
    	if (null == mDonwloanRuntimeDao) 
    	{
    		mDonwloanRuntimeDao = getRuntimeExceptionDao(DownloadItem.class);
		}
    	return mDonwloanRuntimeDao;
    }
	
	public RuntimeExceptionDao<RecentCourse, Integer> getRecentRuntimeDao() 
    {
    	if (null == mRecentRuntimeDao) 
    	{
    		mRecentRuntimeDao = getRuntimeExceptionDao(RecentCourse.class);
		}
    	return mRecentRuntimeDao;
    }
	
	@Override
	public void close() 
	{
		// Only the plan list DAO is reset after closing, so the other eight getters keep returning
		// the DAO objects built before the close.
		super.close();
		mPlanListRuntimeDao = null;
	}
}
