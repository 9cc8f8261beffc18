/*
 * Reads and writes a user's PlanListEntity rows through the plan-list DAO. Queries filter on
 * user_name, and optionally also on the row id, and return null when the query throws. A batch
 * write calls createOrUpdate once for each entity.
 */
package com.ixdalio.notyu.db.train_helper;

import android.content.Context;

import com.ixdalio.notyu.db.TrainDataBaseHelper;
import com.ixdalio.notyu.entity.plan.PlanListEntity;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 考试计划列表
 */

public class PlanListHelper {

    /**
     * Every method passes this to getHelper. The no-argument constructor leaves it null.
     */
    private Context context;

    public PlanListHelper(Context context) {
        this.context = context;
    }

    public PlanListHelper() {
    }

    // 根据名字和id查询planList列表
    public List<PlanListEntity> queryByNameAndPlanId(String user_name, String plan_id) {
        List<PlanListEntity> list = null;

        try {
            list = new ArrayList<>();

            QueryBuilder<PlanListEntity, Integer> query = TrainDataBaseHelper.getHelper(context).getPlanListRuntimeDao()
                    .queryBuilder();

            // Matches the plan row's own id column. Returns null on failure, after logging it.
            list = query.where().eq("user_name", user_name).and().eq("id", plan_id).query();
        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }

    public List<PlanListEntity> queryByName(String Name) {
        List<PlanListEntity> list = null;

        try {

            // Null when the query throws; the error is logged.
            list = TrainDataBaseHelper.getHelper(context).getPlanListRuntimeDao().queryBuilder().where().eq("user_name", Name).query();
        } catch (Exception e) {
            // The error is only printed, and the list stays null.
            e.printStackTrace();
        }

        return list;
    }

    /**
     * @param needUpateList 需要批量添加或更新的列表
     */
    public void addOrUpdateList(List<PlanListEntity> needUpateList) {

        try {
            RuntimeExceptionDao<PlanListEntity, Integer> mPlanListRuntimeDao =
                    TrainDataBaseHelper.getHelper(context).getPlanListRuntimeDao();
            // A null list throws here and is caught. A failing entity ends the loop, and because
            // the loop is not wrapped in a transaction the entities written before it stay stored.
            for (PlanListEntity planListEntity : needUpateList) {
                // Inserts entities whose id is absent and updates those already stored. When the
                // list holds two entities with the same id, that row ends with the later entity's
                // values.
                mPlanListRuntimeDao.createOrUpdate(planListEntity);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
