/*
 * Stores and reads Chapter rows through the Chapter DAO that TrainDataBaseHelper.getHelper
 * supplies. A save first counts rows with the same course and chapter id, then picks update or
 * create. Reads filter on a single id column. Every method catches its exception and prints it, so
 * callers get a null result or an unchanged table instead of an error.
 */
package com.ixdalio.notyu.db.train_helper;

import android.content.Context;

import com.ixdalio.notyu.db.TrainDataBaseHelper;
import com.ixdalio.notyu.entity.plan.Chapter;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.List;

public class ChapterHelper {

    /**
     * insertOrUpdateCourse and deleteAll read this field. The no-argument constructor leaves it
     * null, while the two query methods use the Context passed to them.
     */
    private Context context;

    public ChapterHelper() {
    }

    public ChapterHelper(Context context) {
        this.context = context;
    }

    public void insertOrUpdateCourse(Chapter mChapter) {

        try {
            RuntimeExceptionDao<Chapter, Integer> mChapterRuntimeDao =
                    TrainDataBaseHelper.getHelper(context).getChapterRuntimeDao();

            // Counts rows whose course_id is the chapter's course id and whose chapter_id is its
            // own id. A positive count picks update and zero picks create. An exception from
            // getCourse() or from the query skips both branches and is only printed.
            if (mChapterRuntimeDao.queryBuilder().where().eq("course_id", mChapter.getCourse().getId()).and().eq("chapter_id", mChapter.getId()).countOf()
                    > 0) {
                mChapterRuntimeDao.update(mChapter);
            } else {
                mChapterRuntimeDao.create(mChapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public List<Chapter> queryChapterByCourseId(Context context, String id) {

        List<Chapter> list = null;

        try {
            // Null when the query throws. An empty list when no chapter row has this course id.
            list = TrainDataBaseHelper.getHelper(context).getChapterRuntimeDao().queryBuilder().where().eq("course_id", id).query();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    public Chapter queryChapterByChapterId(Context context, String chapter_id) {
        Chapter list = null;

        try {
            list = TrainDataBaseHelper.getHelper(context).getChapterRuntimeDao().queryBuilder().where().eq("chapter_id", chapter_id)
                    .queryForFirst();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 清空表
     */
    public void deleteAll() {

        try {
            TrainDataBaseHelper.getHelper(context).getChapterRuntimeDao()
                    .delete(TrainDataBaseHelper.getHelper(context).getChapterRuntimeDao().queryForAll());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
