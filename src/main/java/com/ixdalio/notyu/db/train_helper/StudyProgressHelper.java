/*
 * Saves study-progress rows through one DAO that the constructor fetches and every method reuses.
 * It saves with createOrUpdate, looks up a row by id, lists rows not yet uploaded or all rows, and
 * empties the table. The query methods catch only SQLException, so runtime errors from them reach
 * the caller.
 */
package com.ixdalio.notyu.db.train_helper;

import android.content.Context;

import com.ixdalio.notyu.db.TrainDataBaseHelper;
import com.ixdalio.notyu.entity.plan.StudyProgress;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 学习进度表
 */
public class StudyProgressHelper {

    public Context context;
    /**
     * Stays null after the no-argument constructor. insertOrUpdateStudyProgress and deleteAll then
     * catch the resulting exception, while the query methods let it through.
     */
    private RuntimeExceptionDao<StudyProgress, Integer> studyProgressDao;

    public StudyProgressHelper() {
    }

    public StudyProgressHelper(Context context) {
        this.context = context;
        if (studyProgressDao == null) {
            // Runs outside any try, so a failure to get the DAO propagates out of the constructor.
            studyProgressDao = TrainDataBaseHelper.getHelper(context).getStudyProgressRuntimeDao();
        }
    }

    public void insertOrUpdateStudyProgress(StudyProgress mStudyProgress) {

        try {
            studyProgressDao.createOrUpdate(mStudyProgress);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public StudyProgress queryById(String id) {


        StudyProgress StudyProgress = null;
        try {
            // queryForFirst returns null when no row has this id, and the result is also null
            // after a caught SQLException.
            StudyProgress = studyProgressDao.queryBuilder().where().eq("id", id).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return StudyProgress;
    }

    /**
     * 清空表
     */
    public void deleteAll() {

        try {
            // Reads every row into memory and deletes that collection.
            studyProgressDao.delete(studyProgressDao.queryForAll());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<StudyProgress> getAllunUploadStudyProgresses() {
        // Starts as an empty list, so a failed query returns empty rather than null and looks the
        // same as having no pending rows.
        List<StudyProgress> studyProgresses = new ArrayList<StudyProgress>();
        try {
            QueryBuilder<StudyProgress, Integer> sp = studyProgressDao.queryBuilder();
            // Keeps only rows whose uploaded column is false.
            sp.where().eq("uploaded", false);
            studyProgresses =   sp.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return studyProgresses;
    }


    public List<StudyProgress> queryAllStudyProgresses() {
        List<StudyProgress> studyProgresses = new ArrayList<StudyProgress>();
        try {
            // A builder with no where clause returns every row. On SQLException the empty list
            // above is returned.
            studyProgresses =  studyProgressDao.queryBuilder().query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return studyProgresses;
    }

}
