/*
 * Saves Course rows with the DAO's createOrUpdate and reads them by user name together with either
 * a plan id or a course id. Failures are caught and printed, so a failed write is lost without
 * notice and a failed read returns null.
 */
package com.ixdalio.notyu.db.train_helper;

import android.content.Context;

import com.ixdalio.notyu.db.TrainDataBaseHelper;
import com.ixdalio.notyu.entity.plan.Course;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程表
 */
public class CourseHelper {

    private Context context;

    public CourseHelper() {
    }

    public CourseHelper(Context context) {
        this.context = context;
    }

    public void insertOrUpdateCourse(Course course) {

        try {
            // createOrUpdate chooses insert or update by the entity's id field, so a course whose
            // id is already stored replaces that row.
            TrainDataBaseHelper.getHelper(context).getmCouserRuntimeDao().createOrUpdate(course);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public List<Course> queryCourseByNameAndId(String user_name, String plan_id) {

        List<Course> list = null;

        try {
            list = new ArrayList<Course>();
            QueryBuilder<Course, Integer> query = TrainDataBaseHelper.getHelper(context).getmCouserRuntimeDao().queryBuilder();
            list = query.where().eq("user_name", user_name).and().eq("plan_id", plan_id).query();
        } catch (Exception e) {
            e.printStackTrace();
            // Resets the list so a failed query returns null rather than the empty list made
            // above. This lets callers tell a failure from no match.
            list = null;
        }
        return list;
    }

    public Course queryCourseByCourseId(Context context, String id, String user_name) {

        Course list = null;

        try {

            // Uses the Context argument, not the field. queryForFirst gives null when no course
            // has both this id and this user name.
            list = TrainDataBaseHelper.getHelper(context).getmCouserRuntimeDao().queryBuilder().where().eq("id", id)
                    .and().eq("user_name", user_name)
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
            TrainDataBaseHelper.getHelper(context).getmCouserRuntimeDao()
                    .delete(TrainDataBaseHelper.getHelper(context).getmCouserRuntimeDao().queryForAll());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
