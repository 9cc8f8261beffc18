/*
 * Keeps the courses a user studied recently. A row is inserted only when its id is new, rows are
 * read back by user name, and the table can be emptied in one statement. Failures are caught and
 * printed.
 */
package com.ixdalio.notyu.db.train_helper;

import android.content.Context;

import com.ixdalio.notyu.db.TrainDataBaseHelper;
import com.ixdalio.notyu.entity.plan.RecentCourse;

import java.util.List;

/**
 * 最近学习过的课程
 */

public class RecentCourseHelper {

	private Context context;



	public RecentCourseHelper() {
	}

	public RecentCourseHelper(Context context) {
		this.context = context;
	}


	public void addRecentCourse(List<RecentCourse> recentCourseList) {

		try {
			for (RecentCourse item : recentCourseList){
				// createIfNotExists leaves an existing row with the same id untouched, so a caller
				// that wants fresh values must empty the table first. An exception ends the loop,
				// and the items before it stay inserted.
				TrainDataBaseHelper.getHelper(context).getRecentRuntimeDao().createIfNotExists(item);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

    /**
     * 清空表
     */
    public void deleteAll() {

        try {
            // A delete builder with no where clause removes every row in one DELETE, whatever its
            // user.
            TrainDataBaseHelper.getHelper(context).getRecentRuntimeDao()
                    .deleteBuilder().delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	public List<RecentCourse> queryList(String userName) {

		List<RecentCourse> list = null;

		try {

			// Null when the query throws. An empty list when the user has no rows.
			list = TrainDataBaseHelper.getHelper(context).getRecentRuntimeDao().queryBuilder().where().eq("user_name", userName).query();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}


}
