/*
 * Stores and looks up Course rows through the ORMLite runtime DAO from
 * TrainDataBaseHelper.getHelper. Saves go through createOrUpdate, and the lookups filter by user
 * name together with a plan ID or a course ID. Any exception is caught and printed, so failures
 * surface only as a null result.
 */
package com.ixdalio.planmodule.db;

import android.content.Context;

import com.ixdalio.planmodule.entity.Course;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class CourseHelper {
	private Context context;
	/**
	 * Leaves context null, so insertOrUpdateCourse, queryCourseByNameAndId and deleteAll cannot
	 * reach the database from such an instance.
	 */
	public CourseHelper() {
		
	}
	
	public CourseHelper(Context context) {
		super();
		this.context = context;
	}
	
	public void insertOrUpdateCourse(Course course) {
		try {
			// createOrUpdate chooses insert or update based on the entity's id field, so two
			// courses with the same id overwrite each other whatever their user name.
			TrainDataBaseHelper.getHelper(context).getmCouserRuntimeDao().createOrUpdate(course);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 根据用户名和计划ID查询课程
	 * @param userName
	 * @param planId
	 * @return
	 */
	public List<Course> queryCourseByNameAndId(String userName,String planId){
		List<Course> ms = null;
		try {
			ms = new ArrayList<Course>();
			QueryBuilder<Course, Integer> queryBuilder = TrainDataBaseHelper.getHelper(context).getmCouserRuntimeDao().queryBuilder();
			PreparedQuery<Course> preparedQuery = null;
			preparedQuery = queryBuilder
					.where().eq("user_name", userName)
							.and().eq("plan_id", planId).prepare();
			
			// An empty list means no course matched; null, set in the catch, means the query
			// failed.
			ms = TrainDataBaseHelper.getHelper(context).getmCouserRuntimeDao().query(preparedQuery);
		} catch (Exception e) {
			e.printStackTrace();
			ms = null;
		}
		return ms;
	}
	
	/**
	 * 根据课程ID查询课程
	 * @param courseId
	 * @return
	 */
	public Course queryCourseByCourseId(Context context, String courseId,String userName){
		Course ms = null;
		try {
			QueryBuilder<Course, Integer> queryBuilder = TrainDataBaseHelper.getHelper(context).getmCouserRuntimeDao().queryBuilder();
			// Uses the Context argument rather than the field; null is returned both when no row
			// matches this course ID and user name and when the query throws.
			ms = queryBuilder.where().eq("id", courseId).and().eq("user_name",userName).queryForFirst();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ms;
	}	
	
	
	public void deleteAll(){
		try {
			// Reads all course rows and then deletes that collection.
			TrainDataBaseHelper.getHelper(context).getmCouserRuntimeDao().delete(TrainDataBaseHelper.getHelper(context).getmCouserRuntimeDao().queryForAll());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
