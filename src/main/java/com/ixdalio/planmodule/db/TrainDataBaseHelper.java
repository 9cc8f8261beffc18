/*
 * Opens the module's SQLite database through ORMLite, creates its nine tables, migrates older
 * schemas step by step and hands out one lazily created DAO per entity. getHelper keeps a single
 * process-wide instance. The other helpers reach their DAOs only through it, so they share one
 * connection source and one DAO cache. The context passed to the first getHelper call is the one
 * the database opens with.
 */
package com.ixdalio.planmodule.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixdalio.planmodule.entity.Chapter;
import com.ixdalio.planmodule.entity.Course;
import com.ixdalio.planmodule.entity.DownloadItem;
import com.ixdalio.planmodule.entity.Exam;
import com.ixdalio.planmodule.entity.PlanListEntity;
import com.ixdalio.planmodule.entity.RecentCourse;
import com.ixdalio.planmodule.entity.SlideImage;
import com.ixdalio.planmodule.entity.StudyProgress;
import com.ixdalio.planmodule.entity.Teacher;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class TrainDataBaseHelper extends OrmLiteSqliteOpenHelper {
	private static final String DATABASE_NAME = "gp4_new.db";// 数据库的名字
	/**
	 * Raising this makes any installed database with a lower version run onUpgrade. Because the
	 * loop starts at the old version, a step from 5 to 6 belongs in case 5.
	 */
	private static final int DATABASE_VERSION = 5;// 数据库的版本号

	private static String tag = TrainDataBaseHelper.class.getName();

	/**
	 * Created once by getHelper and never reset, not even by close.
	 */
	private static TrainDataBaseHelper instance;

	/**
	 * Each DAO field starts null, is filled by its getter on first use and is reused after that.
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

	public TrainDataBaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			// A new database gets the current entity schema here. Existing files get only what
			// onUpgrade adds, so any entity change also needs an upgrade step.
			TableUtils.createTable(connectionSource, PlanListEntity.class);
			TableUtils.createTable(connectionSource, SlideImage.class);
			TableUtils.createTable(connectionSource, StudyProgress.class);
			TableUtils.createTable(connectionSource, Chapter.class);
			TableUtils.createTable(connectionSource, Teacher.class);
			TableUtils.createTable(connectionSource, Course.class);
			TableUtils.createTable(connectionSource, Exam.class);
			TableUtils.createTable(connectionSource, DownloadItem.class);
			TableUtils.createTable(connectionSource, RecentCourse.class);

		} catch (SQLException e) {
			Log.e(TrainDataBaseHelper.class.getName(), "Can't create database", e);
			// Rethrowing stops database creation rather than carrying on with some tables missing.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		// 任一步骤失败即停止升级
		for (int i = oldVersion; i <= newVersion; i++) {
			switch (i) {
			case 1:
				// 重建exam表
				try {
					// Dropping the table discards every stored exam, and the table is then rebuilt
					// from the Exam class.
					database.execSQL("drop table if exists exam");
					TableUtils.createTable(connectionSource, Exam.class);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				break;
			case 2:
				// 为studyprogress表添加uploaded字段
				try {
					// DEFAULT 1 marks all existing progress rows as uploaded.
					database.execSQL("ALTER TABLE studyprogress ADD COLUMN uploaded integer DEFAULT 1");
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				break;
			case 3:
				// 为course表添加微课对应的字段
				try {
					// Existing courses get has_weike 0 and a null weike_id.
					database.execSQL("ALTER TABLE course ADD COLUMN has_weike integer DEFAULT 0");
					database.execSQL("ALTER TABLE course ADD COLUMN weike_id text");
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				break;
			case 4:
				// 为recent_course表添加update_time字段
				try {
					database.execSQL("ALTER TABLE recent_course ADD COLUMN update_time text");
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
			// Case 4 runs on into this branch, which does nothing, so versions without a case pass
			// through the loop unchanged.
			default:
				break;
			}
		}
	}

	/**
	 * The method and the inner block both lock the class, so concurrent first calls create only
	 * one instance. Later calls ignore their context argument.
	 */
	public static synchronized TrainDataBaseHelper getHelper(Context context) {
		if (instance == null) {
			synchronized (TrainDataBaseHelper.class) {
				instance = new TrainDataBaseHelper(context);
			}
		}
		return instance;
	}

	public RuntimeExceptionDao<PlanListEntity, Integer> getPlanListRuntimeDao() {
		if (mPlanListRuntimeDao == null) {
			// getRuntimeExceptionDao wraps the DAO so its own methods throw RuntimeException
			// instead of SQLException, which is why the helpers catch Exception.
			mPlanListRuntimeDao = getRuntimeExceptionDao(PlanListEntity.class);
		}
		return mPlanListRuntimeDao;
	}

	public RuntimeExceptionDao<Course, Integer> getmCouserRuntimeDao() {
		if (mCouserRuntimeDao == null) {
			mCouserRuntimeDao = getRuntimeExceptionDao(Course.class);
		}
		return mCouserRuntimeDao;
	}

	public RuntimeExceptionDao<Exam, Integer> getExamRuntimeDao() {
		if (mExamRuntimeDao == null) {
			mExamRuntimeDao = getRuntimeExceptionDao(Exam.class);
		}
		return mExamRuntimeDao;
	}

	public RuntimeExceptionDao<Chapter, Integer> getChapterRuntimeDao() {
		if (mChapterRuntimeDao == null) {
			mChapterRuntimeDao = getRuntimeExceptionDao(Chapter.class);
		}
		return mChapterRuntimeDao;
	}

	public RuntimeExceptionDao<SlideImage, Integer> getSlideImageRuntimeDao() {
		if (mSlideImageRuntimeDao == null) {
			mSlideImageRuntimeDao = getRuntimeExceptionDao(SlideImage.class);
		}
		return mSlideImageRuntimeDao;
	}

	public RuntimeExceptionDao<StudyProgress, Integer> getStudyProgressRuntimeDao() {
		if (mStudyProgressRuntimeDao == null) {
			mStudyProgressRuntimeDao = getRuntimeExceptionDao(StudyProgress.class);
		}
		return mStudyProgressRuntimeDao;
	}

	public RuntimeExceptionDao<Teacher, Integer> getTeacherRuntimeDao() {
		if (mTeacherRuntimeDao == null) {
			mTeacherRuntimeDao = getRuntimeExceptionDao(Teacher.class);
		}
		return mTeacherRuntimeDao;
	}

	public RuntimeExceptionDao<DownloadItem, Integer> getmDonwloanRuntimeDao() {
		if (mDonwloanRuntimeDao == null) {
			mDonwloanRuntimeDao = getRuntimeExceptionDao(DownloadItem.class);
		}
		return mDonwloanRuntimeDao;
	}

	public RuntimeExceptionDao<RecentCourse, Integer> getRecentRuntimeDao() {
		if (mRecentRuntimeDao == null) {
			mRecentRuntimeDao = getRuntimeExceptionDao(RecentCourse.class);
		}
		return mRecentRuntimeDao;
	}

	@Override
	public void close() {
		// Only the plan-list DAO is cleared, so its getter fetches a new one after close. The
		// other cached DAOs and the singleton instance stay as they are.
		super.close();
		mPlanListRuntimeDao = null;
	}

}
