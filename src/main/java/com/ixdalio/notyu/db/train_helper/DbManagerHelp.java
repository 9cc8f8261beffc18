/*
 * A static front for the training tables. Each method builds a new table helper from the given
 * Context, passes the call straight to it and returns what the helper returns. No helper instance
 * outlives a call, so the only state shared between calls is the database itself. A null result
 * means the helper caught and printed a failure. Two methods chain several steps:
 * deleteAndAddRecentCourse clears the recent-course table before inserting, and
 * updateStudyProgress empties the course, chapter and study-progress tables together.
 */
package com.ixdalio.notyu.db.train_helper;

import android.content.Context;

import com.ixdalio.notyu.entity.plan.Chapter;
import com.ixdalio.notyu.entity.plan.Course;
import com.ixdalio.notyu.entity.plan.Exam;
import com.ixdalio.notyu.entity.plan.PlanListEntity;
import com.ixdalio.notyu.entity.plan.RecentCourse;
import com.ixdalio.notyu.entity.plan.SlideImage;
import com.ixdalio.notyu.entity.plan.StudyProgress;
import com.ixdalio.notyu.entity.plan.Teacher;

import java.util.List;

/**
 * 操作数据库的总帮助类
 */

public class DbManagerHelp {

    // ------------------------------------------操作PlanList表 开始-------------------------------------------------
    // 增加或更新planList
    public static void addOrUpdatePlanList(Context context, List<PlanListEntity> mPlanListEntities) {
        PlanListHelper mPlanListHelper = new PlanListHelper(context);
        // The helper calls createOrUpdate for each entity in turn. A failure stops the loop, and
        // the entities before it stay saved.
        mPlanListHelper.addOrUpdateList(mPlanListEntities);
    }

    // 根据名字查询planList列表
    public static List<PlanListEntity> queryPlanList(Context context, String username) {
        PlanListHelper mPlanListHelper = new PlanListHelper(context);

        // Null if the query threw, otherwise every plan row for that user name, which may be
        // empty.
        return mPlanListHelper.queryByName(username);
    }

    // 根据名字和id查询planList列表
    public static List<PlanListEntity> queryPlanListByNameAndId(Context context, String username, String id) {
        PlanListHelper mPlanListHelper = new PlanListHelper(context);
        // Returns a list even though it matches on the plan row's own id.
        return mPlanListHelper.queryByNameAndPlanId(username, id);
    }

    // ------------------------------------------操作PlanList表 结束-------------------------------------------------

    // ------------------------------------------操作Course表 开始-------------------------------------------------

    // 增加或更新Course
    public static void addOrUpdateCourse(Context context, Course mCourse) {

        CourseHelper mCourseHelper = new CourseHelper(context);

        // createOrUpdate inside CourseHelper inserts or replaces the course by its id.
        mCourseHelper.insertOrUpdateCourse(mCourse);
    }

    // 根据名字和plan_id查询Course列表
    public static List<Course> queryCourseListById(Context context, String username, String plan_id) {
        CourseHelper mCourseHelper = new CourseHelper(context);

        // Null means the query failed. An empty list means the user has no courses in that plan.
        return mCourseHelper.queryCourseByNameAndId(username, plan_id);
    }

    public static Course queryCourseByCourseId(Context context, String id, String user_name) {
        CourseHelper mCourseHelper = new CourseHelper(context);

        // The Context goes both to the constructor and to the method, and the method uses only the
        // argument.
        return mCourseHelper.queryCourseByCourseId(context, id, user_name);
    }

    // ------------------------------------------操作Course表 结束-------------------------------------------------

    // ------------------------------------------操作Chapter表 开始-------------------------------------------------

    // 根据课程ID获取章节列表
    public static List<Chapter> queryChapterByCourseId(Context context, String course_id) {
        ChapterHelper mChapterHelper = new ChapterHelper(context);
        // Null on query failure. An empty list when no chapter row has this course id.
        List<Chapter> list = mChapterHelper.queryChapterByCourseId(context, course_id);
        return list;
    }

    public static Chapter queryChapterByChapterId(Context context, String chapter_id) {
        ChapterHelper mChapterHelper = new ChapterHelper(context);
        // Matches chapter_id alone, so when several courses hold the same chapter id the first row
        // found is returned. Null when none matches.
        Chapter chapter = mChapterHelper.queryChapterByChapterId(context, chapter_id);
        return chapter;
    }

    // ------------------------------------------操作Chapter表 结束------------------------------------------------

    // ------------------------------------------操作Exam表 开始-------------------------------------------------

    // 增加或更新Exam
    public static void addOrUpdateExam(Context context, Exam mExam) {

        ExamHelper mExamHelper = new ExamHelper(context);

        // A failure is printed inside ExamHelper and is not reported back.
        mExamHelper.insertOrUpdateExam(mExam);
    }

    // 根据名字和plan_id查询Exam列表
    public static List<Exam> queryExamListById(Context context, String username, String plan_id) {
        ExamHelper mExamHelper = new ExamHelper(context);

        // Null when the query failed, otherwise the user's exams in that plan.
        return mExamHelper.queryExamByNameAndId(username, plan_id);
    }

    // ------------------------------------------操作Exam表 结束-------------------------------------------------

    // ------------------------------------------操作Chapter表 开始-------------------------------------------------
    public static void addOrUpdateChapter(Context mContext, Chapter chapter) {
        ChapterHelper chapterHelper = new ChapterHelper(mContext);
        // ChapterHelper.insertOrUpdateCourse updates the row when one with the same course and
        // chapter id exists, and creates one otherwise.
        chapterHelper.insertOrUpdateCourse(chapter);
    }

    // ------------------------------------------操作Chapter表 结束-------------------------------------------------

    // ------------------------------------------操作SlideImage表 开始-------------------------------------------------
    public static void addOrUpdateSlideImage(Context mContext, SlideImage mSlideImage) {
        SlideImageHelper helper = new SlideImageHelper(mContext);
        // Saved with createOrUpdate keyed on the SlideImage id. Failures are only printed.
        helper.insertOrUpdateSlideImage(mSlideImage);
    }

    public static List<SlideImage> querySlideImages(Context mContext, String course_id, String chapter_id) {
        SlideImageHelper helper = new SlideImageHelper(mContext);
        // Both ids must match. Null when the query throws.
        return helper.querySlideImages(course_id, chapter_id);
    }

    // ------------------------------------------操作SlideImage表 结束-------------------------------------------------
    // ------------------------------------------操作StudyProgress表 开始-------------------------------------------------
    public static void addOrUpdateStudyProgress(Context context, StudyProgress mStudyProgress) {
        // StudyProgressHelper fetches its DAO in the constructor outside any try. A failure there
        // reaches this caller, unlike a failure in the save itself.
        StudyProgressHelper mStudyProgressHelper = new StudyProgressHelper(context);
        mStudyProgressHelper.insertOrUpdateStudyProgress(mStudyProgress);
    }

    public static StudyProgress queryStudyProgressById(Context mContext, String id) {
        StudyProgressHelper mStudyProgressHelper = new StudyProgressHelper(mContext);
        // Null both when no row has this id and when the query throws.
        return mStudyProgressHelper.queryById(id);
    }

    // ------------------------------------------操作StudyProgress表 结束-------------------------------------------------

    // ------------------------------------------操作Teacher表 开始-------------------------------------------------

    public static void deleteAndAddTeacher(Context context, Teacher mTeacher) {
        TeacherHelper mTeacherHelper = new TeacherHelper(context);
        // add uses createOrUpdate, so a stored teacher with the same id is replaced. No separate
        // delete runs.
        mTeacherHelper.add(mTeacher);
    }

    public static Teacher queryTeacherByCoureseId(Context context, String couresId) {
        TeacherHelper mTeacherHelper = new TeacherHelper(context);

        // The course id is compared with the teacher's id column.
        return mTeacherHelper.queryByCourseId(couresId);
    }

    // ------------------------------------------操作Teacher表 结束-------------------------------------------------
    // ------------------------------------------操作RecentCourse表 开始-------------------------------------------------
    public static void deleteAndAddRecentCourse(Context context, List<RecentCourse> recentCourse) {
        RecentCourseHelper mRecentCourseHelper = new RecentCourseHelper(context);
        // Clears the whole table, including rows of every user, before inserting. Without this
        // step createIfNotExists would skip items whose id is already stored and keep their old
        // values.
        mRecentCourseHelper.deleteAll();
        // Runs even if deleteAll failed, because deleteAll only prints its error.
        mRecentCourseHelper.addRecentCourse(recentCourse);
    }

    public static List<RecentCourse> queryRecentCourse(Context context, String userName) {
        RecentCourseHelper mRecentCourseHelper = new RecentCourseHelper(context);
        // Returns only rows whose user_name equals userName. Null on failure.
        List<RecentCourse> recentCourse = mRecentCourseHelper.queryList(userName);
        return recentCourse;
    }

    // ------------------------------------------操作RecentCourse表 结束-------------------------------------------------

    public static void updateStudyProgress(Context context) {
        CourseHelper mCourseHelper = new CourseHelper(context);
        // Empties the course, chapter and study-progress tables in turn. Each deleteAll catches
        // its own failure, so one failed step does not stop the later ones.
        mCourseHelper.deleteAll();
        ChapterHelper mChapterHelper = new ChapterHelper(context);
        mChapterHelper.deleteAll();

        StudyProgressHelper mStudyProgressHelper = new StudyProgressHelper(context);
        mStudyProgressHelper.deleteAll();

    }

    public static List<StudyProgress> getAllunUploadStudyProgresses(Context context) {
        StudyProgressHelper mStudyProgressHelper = new StudyProgressHelper(context);

        // Returns rows whose uploaded column is false. If that query fails the helper returns an
        // empty list, not null.
        return mStudyProgressHelper.getAllunUploadStudyProgresses();
    }

}
