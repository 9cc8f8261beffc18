/*
 * Stores per-section course study records in a local SQLite database through OrmLite, creating the
 * CourseRecord table on first install and adding chapter and section columns on upgrade. getHelper
 * hands out one process-wide instance, and every data method creates the shared crDao on first
 * use. save inserts or updates depending on whether getRecordExist finds a row with the same
 * course, chapter and section ids. The query methods look rows up by those ids or list them newest
 * first by create_time.
 */
package com.ixdalio.rx.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixdalio.rx.entity.CourseRecord;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 课程学习记录数据库帮助类
 */
public class RxDbHelp extends OrmLiteSqliteOpenHelper {


    private static final String DATABASE_NAME = "rongxue.db";
    private static final int DATABASE_VERSION = 2;

    /**
     * Created by whichever method runs first and reused afterwards; its own calls throw unchecked
     * exceptions instead of SQLException.
     */
    private RuntimeExceptionDao<CourseRecord, Integer> crDao = null;

    public static volatile RxDbHelp instance;


    /**
     * Double-checked creation inside a synchronized method, so every caller gets the instance
     * built from the first Context passed in.
     */
    public static synchronized RxDbHelp getHelper(Context context) {
        if (instance == null) {
            synchronized (RxDbHelp.class) {
                if (instance == null) {
                    instance = new RxDbHelp(context);
                }
            }
        }
        return instance;
    }

    public RxDbHelp(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public void save(CourseRecord mCourseRecord) {
        try {
            if (crDao == null) {
                crDao = getRuntimeExceptionDao(CourseRecord.class);
            }
            // A count of zero, also returned when the count query fails, sends the record to
            // createOrUpdate, which inserts it or updates by its id; otherwise update writes it by
            // its id, so it only changes the stored row if the record carries that row's id.
            long exist = getRecordExist(mCourseRecord.getCourseId(), mCourseRecord.getChapterId(), mCourseRecord.getSectionId());
            if (exist <= 0) {
                crDao.createOrUpdate(mCourseRecord);
            } else {
                crDao.update(mCourseRecord);
            }
        } catch (Exception ex) {
            // Every exception, the DAO's unchecked ones included, is printed and swallowed, so a
            // failed save is silent to callers.
            ex.printStackTrace();
        }
    }

    public long getRecordExist(String courseId, String chapterId, String sectionId) {
        if (crDao == null) {
            crDao = getRuntimeExceptionDao(CourseRecord.class);
        }
        try {
            // Counts rows matching all three ids; a failed query reports 0, which save treats as
            // no row.
            return crDao.queryBuilder().where()
                    .eq("course_id", courseId).and()
                    .eq("chapter_id", chapterId).and()
                    .eq("section_id", sectionId)
                    .countOf();
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public CourseRecord getCourseRecordByCourseIdChapterIdSectionId(String courseId, String chapterId, String sectionId) {
        if (crDao == null) {
            crDao = getRuntimeExceptionDao(CourseRecord.class);
        }
        try {
            QueryBuilder<CourseRecord, Integer> queryBuilder = crDao.queryBuilder();
            Where<CourseRecord, Integer> where = queryBuilder.where();
            where.eq("course_id", courseId).and().eq("chapter_id", chapterId).and().eq("section_id", sectionId);
            // First matching row, or null when none matches or the query fails.
            return queryBuilder.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 所有听课记录, the latest first
     */
    public List<CourseRecord> getCourseRecordList() {
        if (crDao == null) {
            crDao = getRuntimeExceptionDao(CourseRecord.class);
        }
        try {
            return crDao.queryBuilder().orderBy("create_time", false).query();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Filters only on course_id and returns that course's newest record by create_time, or null.
     */
    public CourseRecord getRecordById(String courseId) {
        CourseRecord record = null;
        if (crDao == null) {
            crDao = getRuntimeExceptionDao(CourseRecord.class);
        }
        try {
            QueryBuilder<CourseRecord, Integer> queryBuilder = crDao.queryBuilder();
            Where<CourseRecord, Integer> where = queryBuilder.where();
            where.eq("course_id", courseId);
            queryBuilder.orderBy("create_time", false);
            record = queryBuilder.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return record;
    }


    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, CourseRecord.class);

        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Runs each version step from oldVersion through newVersion inclusive; for 1 to 2, i=1
        // adds both columns and i=2 falls to default and does nothing.
        for (int i = oldVersion; i <= newVersion; i++) {
            switch (i) {
                case 1:
                    try {
                        db.execSQL("ALTER TABLE course_record ADD COLUMN chapter_id text");
                        db.execSQL("ALTER TABLE course_record ADD COLUMN section_id text");
                    } catch (Exception e) {
                        e.printStackTrace();
                        // On failure the remaining steps are skipped.
                        return;
                    }
                default:
            }
        }
    }
}
