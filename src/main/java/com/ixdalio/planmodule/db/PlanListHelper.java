/*
 * Reads and writes PlanListEntity rows through the plan-list DAO of the TrainDataBaseHelper
 * singleton. Queries filter on user_name, alone or together with id, and return null instead of
 * throwing when the database call fails.
 */
package com.ixdalio.planmodule.db;

import android.content.Context;

import com.ixdalio.planmodule.entity.PlanListEntity;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.util.ArrayList;
import java.util.List;

public class PlanListHelper {
	private Context context;

	public PlanListHelper(Context context) {
		this.context = context;
	}

	/**
	 * Leaves context null. The singleton ignores the context once it exists, so this works only
	 * after the database helper has been created elsewhere.
	 */
	public PlanListHelper() {
	}

	/**
	 * 根据姓名和培训计划id获取PlanListEntity
	 */
	public List<PlanListEntity> queryByNameAndPlanId(String userName, String planId) {
		List<PlanListEntity> list = null;
		try {
			new ArrayList<PlanListEntity>();
			RuntimeExceptionDao<PlanListEntity, Integer> mPlanListRuntimeDao = TrainDataBaseHelper
					.getHelper(context).getPlanListRuntimeDao();
			QueryBuilder<PlanListEntity, Integer> builder = mPlanListRuntimeDao
					.queryBuilder();
			Where<PlanListEntity, Integer> where = builder.where();
			where.eq("user_name", userName).and().eq("id", planId);
			// Matches rows whose user_name equals userName and whose id column equals the planId
			// string. Gives an empty list when nothing matches.
			list = where.query();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 根据姓名获取PlanListEntity
	 */
	public List<PlanListEntity> queryByName(String userName) {
		List<PlanListEntity> list = null;
		try {
			TrainDataBaseHelper helper=TrainDataBaseHelper.getHelper(context);
			// Returns an empty list when the user has no rows, and null if the lookup throws.
			list = helper.getPlanListRuntimeDao().queryBuilder().where()
					.eq("user_name", userName).query();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public void addOrUpdateList(
			List<PlanListEntity> mPlanListEntities) {
		try {
			RuntimeExceptionDao<PlanListEntity, Integer> mPlanListRuntimeDao = TrainDataBaseHelper
					.getHelper(context).getPlanListRuntimeDao();
			// Each entity is written on its own, with no transaction. An exception partway through
			// keeps the entities already stored and skips the rest.
			for (PlanListEntity planListEntity : mPlanListEntities) {
				mPlanListRuntimeDao.createOrUpdate(planListEntity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
