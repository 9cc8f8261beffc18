/*
 * Offers one static entry point per local-storage operation for plans, courses, chapters, exams,
 * slide images, study progress, teachers and recent courses. Each method builds a fresh helper
 * from the given Context, forwards its arguments and returns the helper's result unchanged. No
 * state is kept between calls. Two methods chain calls: the recent-course method clears before
 * adding, and updateStudyProgress clears three helpers in turn.
 */
package com.ixdalio.planmodule.db;

import android.content.Context;

import com.ixdalio.planmodule.entity.Chapter;
import com.ixdalio.planmodule.entity.Course;
import com.ixdalio.planmodule.entity.Exam;
import com.ixdalio.planmodule.entity.PlanListEntity;
import com.ixdalio.planmodule.entity.RecentCourse;
import com.ixdalio.planmodule.entity.SlideImage;
import com.ixdalio.planmodule.entity.StudyProgress;
import com.ixdalio.planmodule.entity.Teacher;

import java.util.List;

/**
 * Has no fields and only static methods; database access goes through the helper each method
 * constructs, so callers need only a Context.
 */
public class DbManagerHelp {

    /*********PlanListEntity*********/
    public static void addOrUpdatePlanList(Context context, List<PlanListEntity> mPlanListEntities) {
        // A new PlanListHelper is created for each call and receives the whole list in a single
        // addOrUpdateList call.
        PlanListHelper planListHelper = new PlanListHelper(context);
        planListHelper.addOrUpdateList(mPlanListEntities);
    }

    public static List<PlanListEntity> queryPlanList(Context context, String userName) {
        PlanListHelper planListHelper = new PlanListHelper(context);
        return planListHelper.queryByName(userName);
    }

    public static List<PlanListEntity> queryPlanListByNameAndId(Context context, String userName, String planId) {
        PlanListHelper planListHelper = new PlanListHelper(context);
        return planListHelper.queryByNameAndPlanId(userName, planId);
    }

    public static void addOrUpdateCourse(Context context, Course mCourse) {
        CourseHelper helper = new CourseHelper(context);
        helper.insertOrUpdateCourse(mCourse);
    }

    /*********Course*********/
    public static List<Course> queryCourseListById(Context context, String userName, String planId) {
        CourseHelper helper = new CourseHelper(context);
        return helper.queryCourseByNameAndId(userName, planId);
    }

    public static Course queryCourseByCourseId(Context context, String courseId, String userName) {
        CourseHelper helper = new CourseHelper(context);
        // The Context is passed twice: once to the helper's constructor and again to its query
        // method.
        return helper.queryCourseByCourseId(context, courseId, userName);
    }

    /*********Chapter*********/
    public static List<Chapter> queryChapterByCourseId(Context context, String courseId) {
        ChapterHelper helper = new ChapterHelper(context);
        return helper.queryChapterByCourseId(context, courseId);
    }

    public static Chapter queryChapterByChapterId(Context context, String chapterId) {
        ChapterHelper helper = new ChapterHelper(context);
        return helper.queryChapterByChapterId(context, chapterId);
    }

    /*********Exam*********/
    public static void addOrUpdateExam(Context context, Exam mExam) {
        ExamHelper helper = new ExamHelper(context);
        helper.insertOrUpdateExam(mExam);
    }

    public static List<Exam> queryExamListById(Context context, String userName, String planId) {
        ExamHelper helper = new ExamHelper(context);
        return helper.queryExamByNameAndId(userName, planId);
    }

    /**
     * *************************
     * *******课程目录数据********
     * **************************
     */

    public static void addOrUpdateChapter(Context context, Chapter chapter) {
        ChapterHelper helper = new ChapterHelper(context);
        // Chapters are stored through ChapterHelper.insertOrUpdateCourse, which takes the Chapter
        // object directly.
        helper.insertOrUpdateCourse(chapter);
    }

    /**
     * *************************
     * *******图片幻灯数据********
     * **************************
     */
    public static void addOrUpdateSlideImage(Context context, SlideImage slideImage) {
        SlideImageHelper helper = new SlideImageHelper(context);
        helper.insertOrUpdateSlideImage(slideImage);
    }

    public static List<SlideImage> querySlideImages(Context context, String courseId, String chapterId) {
        SlideImageHelper helper = new SlideImageHelper(context);
        return helper.querySlideImages(courseId, chapterId);
    }


    /**
     * *************************
     * *******课程学习进度********
     * **************************
     */

    public static void addOrUpdateStudyProgress(Context context, StudyProgress studyProgress) {
        StudyProgressHelper helper = new StudyProgressHelper(context);
        helper.insertOrUpdateStudyProgress(studyProgress);
    }

    public static StudyProgress queryStudyProgressById(Context context, String id) {
        StudyProgressHelper helper = new StudyProgressHelper(context);
        return helper.queryById(id);
    }

    /**
     * *************************
     * *******热门老师********
     * **************************
     */

    public static void deleteAndAddTeacher(Context context, Teacher teacher) {
        TeacherHelper helper = new TeacherHelper(context);
        helper.add(teacher);
    }
    public static Teacher queryTeacherByCoureseId(Context context, String courseId){
        TeacherHelper helper= new TeacherHelper(context);
        // courseId is the only lookup key; the single Teacher the helper returns is passed back as
        // is.
        return helper.queryByCourseId(courseId);
    }

    /**
     * *************************
     * *******最近学习课程********
     * **************************
     */

    public static void deleteAndAddRecentCourse(Context context, List<RecentCourse> recentCourses) {
        RecentCourseHelper helper = new RecentCourseHelper(context);
        // deleteAll runs before addRecentCourse on the same helper, so the new list is written
        // after the clearing call rather than merged into the rows that were there before.
        helper.deleteAll();
        helper.addRecentCourse(recentCourses);
    }

    public static List<RecentCourse> queryRecentCourse(Context context, String userName) {
        RecentCourseHelper helper = new RecentCourseHelper(context);
        List<RecentCourse> recentCourses = helper.queryList(userName);
        return recentCourses;
    }

    public static void updateStudyProgress(Context context){
        // Only clears data: it calls deleteAll on the course, chapter and study-progress helpers
        // in that order, each through a new helper instance.
        new CourseHelper(context).deleteAll();
        new ChapterHelper(context).deleteAll();
        new StudyProgressHelper(context).deleteAll();
    }

    public static  List<StudyProgress> getAllunUploadStudyProgresses(Context context){
        // Returns the helper's list without filtering or copying it here.
        return new StudyProgressHelper(context).getAllunUploadStudyProgresses();
    }
}
