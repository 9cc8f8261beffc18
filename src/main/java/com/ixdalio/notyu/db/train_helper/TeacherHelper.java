/*
 * Stores, removes and looks up Teacher rows through the teacher DAO. Each call fetches the DAO
 * again from TrainDataBaseHelper.getHelper and prints any failure instead of throwing it.
 */
package com.ixdalio.notyu.db.train_helper;

import android.content.Context;

import com.ixdalio.notyu.db.TrainDataBaseHelper;
import com.ixdalio.notyu.entity.plan.Teacher;

/**
 * 授课老师
 */
public class TeacherHelper {

    /**
     * Package-private and null after the no-argument constructor. Every method passes it to
     * getHelper.
     */
    Context context ;



    public TeacherHelper() {

    }

    public TeacherHelper(Context context) {
        this.context = context;
    }

    public void delete(Teacher mTeacher) {

        try {

            TrainDataBaseHelper.getHelper(context)
                    .getTeacherRuntimeDao().delete(mTeacher);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void add(Teacher mTeacher) {

        try {

            // createOrUpdate replaces a stored teacher with the same id instead of adding a second
            // row.
            TrainDataBaseHelper.getHelper(context)
                    .getTeacherRuntimeDao().createOrUpdate(mTeacher);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public Teacher queryByCourseId(String couresId) {

        Teacher teacher = null;

        try {

            // Looks for a teacher whose id column holds the given course id. Returns null when
            // none exists, and also when the query fails.
            teacher = TrainDataBaseHelper.getHelper(context).getTeacherRuntimeDao()
                    .queryBuilder().where().eq("id", couresId).queryForFirst();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return teacher;
    }
}
