/*
 * Builds and evolves the app's local SQLite schema through Android's SQLiteOpenHelper. On first
 * open, onCreate creates every table and unique index at the current schema. On later opens with a
 * higher version, onUpgrade applies ALTER TABLE steps in order, starting from the stored version.
 * The columns added by the upgrade steps are already present in onCreate, so a fresh install and
 * an upgraded database end with the same columns. A private helper tests whether a table's CREATE
 * statement mentions a given column name.
 */
package com.ixdalio.planmodule.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Tables are created lazily: SQLiteOpenHelper calls onCreate or onUpgrade only when a database is
 * first opened for reading or writing, not when this object is constructed.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * File name used by the one-argument constructor, so every helper built that way opens the
     * same database file in the app's database directory.
     */
    private static final String db_name = "gp4.db";
    /**
     * Schema version recorded in the database once onCreate or onUpgrade completes. Raising it to
     * 4 needs a matching case 3 in onUpgrade and the same column change in onCreate, or fresh and
     * upgraded databases drift apart.
     */
    private static final int VERSION = 3;

    /**
     * Lets a caller choose another file name and version; the null factory means cursors come from
     * the default factory. A version lower than the stored one makes SQLiteOpenHelper call
     * onDowngrade, which this class does not override, so that open fails.
     */
    public DatabaseHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    public DatabaseHelper(Context context) {
        super(context, db_name, null, VERSION);
    }

    /**
     * Runs once for a database file that does not yet exist, inside a transaction opened by
     * SQLiteOpenHelper. If any statement below throws, the whole creation is rolled back and no
     * version is recorded, so the next open starts again from scratch.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //用户表
        String userInfo_sql = "create table userInfo(userId text ,userName text,password text)";
        db.execSQL(userInfo_sql);
        // With a unique index, a second row with the same key makes a plain insert fail with a
        // constraint error. SQLite still allows several rows with NULL in an indexed column,
        // because NULLs never compare equal.
        String createIndex = "CREATE UNIQUE INDEX user_index ON userInfo(userId);";
        db.execSQL(createIndex);

        //用户信息表
        String tabUserUserInfo_sql = "create table TabUserUserInfo(FUserId text ," +
                "FUserName text,FPassword text,FRoutingId text,FParentId text, FIdcard text," +
                "FUserlogoUrl text,FRealname text,FSex text,FServplatId text,FOrgId text," +
                "FOffice text,FPosition text,FPolevelId text,FBaseId text,FPoliticalId text," +
                "FDegreeId text,FNatioinId text,FIdentityId text,FProfId text, " +
                "FMobile text,FOfficePhone text,FEmail text,FIfStudent integer," +
                "FIdType integer,FStatus text)";
        db.execSQL(tabUserUserInfo_sql);
        createIndex = "CREATE UNIQUE INDEX user_info_index ON TabUserUserInfo(FUserId);";
        db.execSQL(createIndex);


        //课程信息表
        String coursinfo_sql = "create table TabshopcourseDetail(FCourseId text NOT NULL ,FParentId text,FCourseName text," +
                "FCourseformId text,FCourseformatId text,FCourseScores integer,FUseStatus integer," +
                "FVerifyStatus integer,FCourseNo text,FDiscountPrice integer,FChapterNums integer,FCourseDesc text," +
                "FStudyDuration integer,FFiletypeId text,FCourseobjId text,FLevelId text,FPointsPrice integer," +
                "FSupplierId text,FTeacherName text,FCoursePath text,FCoursetypeId text, FPreviewUrl text," +
                "FSysuserId text,FCourseHours integer,FSortCode integer,FIsSell integer,FCoursePrice integer," +
                "FTeacherId text,FPointsNums text,FPlayerUrl text," +
                "is_analyze integer DEFAULT 0,analyze_time integer DEFAULT 0," +
                "PRIMARY KEY (\"FCourseId\"))";
        // FCourseId is both NOT NULL and the primary key, so each course id appears once. New rows
        // start with is_analyze and analyze_time at 0; these are the same columns the upgrade
        // steps add to older databases.
        db.execSQL(coursinfo_sql);


        //章节信息
        String coursUnit_sql = "create table TabScormCmiItemInfo(FId text NOT NULL,FCourseNumber text," +
                "FPreRequisites text,FDataFromLms text,FScoId text,FCourseId text,FEntityId text,FLaunch text," +
                "FMasteryScore text,FMaxtimeAllowed text,FSequence text,FTheLevel text,FTimeLimitAction text," +
                "FTitle text,FTheType text,FParameterString text,FTypicalTime text,FDescription text," +
                "downUrl text,sci_pptcount integer," +
                "PRIMARY KEY (\"FId\"))";
        db.execSQL(coursUnit_sql);
        // Chapters are unique twice over: by FId through the primary key, and by the triple of
        // SCO, course and entity ids. Two rows with different FId but the same triple still
        // collide.
        createIndex = "CREATE UNIQUE INDEX scorm_item_index ON TabScormCmiItemInfo(FScoId,FCourseId,FEntityId);";
        db.execSQL(createIndex);

        //热门老师信息表
        String teacherInfo_sql = "create table TabRescenTecherInfo(FTeacherId text ," +
                "FLevelId text,FTeacherName text,FTeacherDesc text,FTeacherFeature text," +
                "FSex text,FProfession text,FHeadUrl text,FEmail text,FOfficePhone text," +
                "FMobilePhone text,FOfficeName text,FOfficeAddress text, FIfHot integer," +
                "FServplatId text,FServplatName text,FServplatIds text,FServplatNames text)";
        db.execSQL(teacherInfo_sql);
        createIndex = "CREATE UNIQUE INDEX teacher_info_index ON TabRescenTecherInfo(FTeacherId);";
        db.execSQL(createIndex);


        //订单表
        String orderInfo_sql = "create table TabShopOrderInfo(FOrderId varchar(64),FUserId varchar(64)," +
                "FUserName varchar(100),FServplatId varchar(64),FOrderNo varchar(100),FDealNo varchar(100)," +
                "FOrderInfo varchar(500),FOrderTime datetime,FOrderMoney Double,FOrderPoints Double," +
                "FPaytypeId  varchar(64),FPaytypeName text,FPayTime text,FPayMoney numeric(8,2),FDiscount numeric(8,2)," +
                "FPayPoints numeric(8),FPayAccount varchar(64),FHandingFee numeric(8,2)," +
                "FSplitMoney numeric(8,2),FOrderStatus integer,FOrderType integer,FInvoiceStatus integer," +
                "FInvoiceId text,FInvoiceNo text,FOrgPath text,FAuthorizerId text,FAuthorizerName text," +
                "FAuthorizerOrg text,FAuthorizerOrgName text,FAuthorizerOrgPath text,FOffice text," +
                "FIdcard text)";
        db.execSQL(orderInfo_sql);
        createIndex = "CREATE UNIQUE INDEX shop_order_index ON TabShopOrderInfo(FOrderId);";
        db.execSQL(createIndex);

        //订单明细表
        String orderDetailInfo_sql = "create table TabShopOrderDetail(FOrderdetailId varchar(64) ," +
                "FOrderId varchar(64),FGoodsId varchar(64),FGoodstypeId text," +
                "FUserId text,FUserName varchar(100),FServplatId text,FOrderTime text," +
                "FOrderNo text,FOrderMoney integer,FDealNo varchar(100),FPlanId varchar(64),FPlanNo text," +
                "FSupplierId varchar(64),FGoodsFilter varchar(500),FGoodslogoUrl text ,FGoodsName varchar(100),FGoodsDesc varchar(200)," +
                "FPaytypeId varchar(64),FPaytypeName varchar(50),FPayTime text,FPayPrice numeric(8,2)," +
                "FPayPoints numeric(8,2),FGoodsNums integer, FCostPrice integer,FOrderStatus integer," +
                "FHandingFee numeric(8,2),FSplitMoney numeric(8,2),FPointsStatus integer," +
                "FOrgPath text,FOrderType integer," +
                "FAuthorizerId text,FAuthorizerName text,FAuthorizerOrg text,FAuthorizerOrgName text," +
                "FAuthorizerOrgPath text,FOffice text,FIdcard text,FClassHours integer,FClassScores integer )";
        db.execSQL(orderDetailInfo_sql);
        // The key is the pair of detail id and order id, so one detail id may repeat under
        // different orders.
        createIndex = "CREATE UNIQUE INDEX shop_order_detail_index ON TabShopOrderDetail(FOrderdetailId, FOrderId);";
        db.execSQL(createIndex);

        //课程下载信息
        String courseLoad_sql = "create table CourseLoad(FCourseId text ,FUserId text," +
                "FCourseIconUrl text,FCourseName text,FTeachers text," +
                "FCourseSize text,FCoursePeriod text,FTotalUnit text,FPlayerUrl text)";
        // CourseLoad has no key or index, so inserting the same course twice gives two rows;
        // CourseUnitLoad below is built the same way.
        db.execSQL(courseLoad_sql);



        //章节下载信息
        String courseUnitLoad_sql = "create table CourseUnitLoad(FUnitId text ,FCourseId text," +
                "FUserId text,FUnitName text,FUnitNumber text," +
                "FUnitLoadedSize text,FUnitSize text)";
        db.execSQL(courseUnitLoad_sql);


        //考试信息
        String examList_sql = "create table TabUcenterUserexamInfo(FExamId text ," +
                "FUserexamId text,FPlanexamId text,FUserId text,FOrgId text,FOrgPath text,FServplatId text," +
                "FOrgName text,FServplatName text,FUserName text,FRealname text," +
                "FPlanId text,FPlanName text,FExamName text,FExamType text,FExamBegintime text," +
                "FExamEndtime text,FExamDuration text,FLastexamTime text,FPassScores text,FExamScores text," +
                "FExamResult text,FActualRetest text,FRetestTimes text,FExamStatus text," +
                "FOffice text,FIdcard text,timeMsg text)";
        db.execSQL(examList_sql);
        createIndex = "CREATE UNIQUE INDEX user_exam_index ON TabUcenterUserexamInfo(FExamId, FUserexamId);";
        db.execSQL(createIndex);



        //培训计划
        String trainInfo_sql = "create table TabPlanPlanuserInfo(FPlanId text ,FPlanuserId text," +
                "FUserId text,FUserName text,FRealName text,FSex text,FDegreeId text," +
                "FPosition text,FBirthday text,FProfId text,FOrgId text,FOrgName text," +
                "FServplatId text,FPlanType integer,FJoinType integer,FTotalHours text,FFinishHours text," +
                "FMustCourses integer,FFinishCourses integer,FUserStatus integer,FPlanStatus integer," +
                "FPlanName text,FStartTime text,FEndTime text,FPlanDesc text,FPlanlogoUrl text," +
                "FPayWay integer,FAssessWay integer,FAssessValue Double,FBelongsplanId text,FAddTime text,FOrgPath text," +
                "courseHours text,courseScores text,getHours text,getScores text)";
        db.execSQL(trainInfo_sql);
        // Allows one row per plan and user pair.
        createIndex = "CREATE UNIQUE INDEX plan_user_info_index ON TabPlanPlanuserInfo(FPlanId, FUserId);";
        db.execSQL(createIndex);


        //学习课程
        String TabUcenterStudentCourse_sql = "create table TabUcenterStudentCourse(FCourseId text ,FStucourId text," +
                "FEntityId text,FUserId text,FPlanId text,FUserName text,FServplatId text," +
                "FAddTime text,FCourseNumber text,FCourseName text,FCourseblogoUrl text,FCourseslogoUrl text," +
                "FCourseDesc text,FTeacherName text,FSupplierName text,FClassType integer," +
                "FPlanName text,FIfTest integer,FClassHours Double,FClassScores Double," +
                "FClassFee text,FFirstDate text,FHighStatusDate text,FHighScore Double,FLastScore Double," +
                "FLastStatus text,FLastDate text,FTotalTime text,FStudyProgress Double,FProgressDate text," +
                "FStudyStatus text,FFromWay integer,FOrderNo text," +
                "FCourseStatus integer,FCloseDate text)";
        db.execSQL(TabUcenterStudentCourse_sql);
        // This table carries two unique indexes, so a new row must differ on both (FCourseId,
        // FStucourId) and (FCourseId, FUserName). A user name can therefore hold each course only
        // once, even with a different FStucourId.
        createIndex = "CREATE UNIQUE INDEX student_course_index ON TabUcenterStudentCourse(FCourseId, FStucourId);";
        db.execSQL(createIndex);
        createIndex = "CREATE UNIQUE INDEX student_course_user_index ON TabUcenterStudentCourse(FCourseId, FUserName);";
        db.execSQL(createIndex);

        //计划课程
        String TabPlanPlancourInfo_sql = "create table TabPlanPlancourInfo(FPlancourId text ,FPlanId text," +
                "FCourseId text,FEntityId text,FCourseNumber text,FCourseName text,FOrgId text,FServplatId text," +
                "FCourseblogoUrl text,FCourseslogoUrl text,FCourseDesc text,FTeacherName text,FClassType text," +
                "FIftest text,FClassHours text,FClassScores text,FClassFee text,FCoursetypePath text," +
                "FAddTime text)";
        db.execSQL(TabPlanPlancourInfo_sql);
        // Plan courses are keyed twice: on the pair of plan and course ids, and on FPlancourId
        // alone in the next index.
        createIndex = "CREATE UNIQUE INDEX plan_course_index1 ON TabPlanPlancourInfo(FPlanId, FCourseId);";
        db.execSQL(createIndex);
        createIndex = "CREATE UNIQUE INDEX plan_course_index2 ON TabPlanPlancourInfo(FPlancourId);";
        db.execSQL(createIndex);

        //学期暂未配备课程
        String UnselectedPlanCourse_sql = "create table UnselectedPlanCourse(FPlancourId text ,FPlanId text," +
                "FCourseId text,FEntityId text,FCourseNumber text,FCourseName text,FOrgId text,FServplatId text," +
                "FCourseblogoUrl text,FCourseslogoUrl text,FCourseDesc text,FTeacherName text,FClassType text," +
                "FIftest text,FClassHours text,FClassScores text,FClassFee text,FCoursetypePath text," +
                "FAddTime text,isSelected text)";
        db.execSQL(UnselectedPlanCourse_sql);
        // Same pair key as TabPlanPlancourInfo, but with no index on FPlancourId; the table also
        // has the extra isSelected column.
        createIndex = "CREATE UNIQUE INDEX unselected_plan_course_index ON UnselectedPlanCourse(FPlanId, FCourseId);";
        db.execSQL(createIndex);


        //下载信息表
        String tab_download_item_sql = "create table tab_download_item(f_id integer primary key ," +
                "f_course_id text,f_course_name text,f_sco_id text,f_sco_name text," +
                "f_download_url text not null,f_location text not null," +
                "f_total_file_size integer,f_download_file_size integer not null," +
                "f_is_download_finish integer,f_sco_index integer not null," +
                "f_course_logo_url text,f_playurl text,f_launch text,pptcount integer)";
        // f_id is an INTEGER PRIMARY KEY and so aliases SQLite's rowid, which means an insert that
        // omits it gets the next id. f_download_url, f_location, f_download_file_size and
        // f_sco_index are NOT NULL, so an insert lacking any of them fails.
        db.execSQL(tab_download_item_sql);
        // Allows one download row per SCO within a course.
        createIndex = "CREATE UNIQUE INDEX download_item_index ON tab_download_item(f_sco_id ,f_course_id);";
        db.execSQL(createIndex);

        //TabRescenCourseEntity 资源版本信息
        String TabRescenCourseEntity_sql = "create table TabRescenCourseEntity(FEntityId text NOT NULL,FCourseId text," +
                "FSupplierId text,FSupplierName text,FEntityDesc text,FEntityName text," +
                "FCourseVersion text,FCourseblogoUrl text,FCourseslogoUrl text,FCourseUrl text," +
                "FPlayerUrl text,FCourseNumber text,FTerminalType text,FVerifyStatus integer," +
                "FCreateTime text,FCourseHours Double,FCourseSizes Double,FCostPrice Double," +
                "FOpenFlag integer,FSplitPercent Double,FSplitReturn Double,FSplitGet Double,FSplitWay integer," +
                "FValidDate text" +
                " , PRIMARY KEY (\"FEntityId\"))";
        // Entities are unique only through the FEntityId primary key; FCourseId has no index.
        db.execSQL(TabRescenCourseEntity_sql);

        //档案证书表
        String TabUcenterArchivesInfo_sql = "create table TabUcenterArchivesInfo(FArchivesId text,FPlanId text," +
                "FUserId text,FUserName text,FIdcard text,FRealname text," +
                "FSex text,FOrgId text,FOrgName text,FOrgPath text," +
                "FDegreeName text,FOffice text,FPosition text,FPositionLevel text," +
                "FPlanName text,FPlanYear text,FPlanNo text,FPlanDesc text,FPlanlogoUrl text," +
                "FPlanType integer,FBelongsplanId text,FJoinType integer,FStartTime text,FEndTime text," +
                "FServplatId text,FServplatName text,FAssessHours Double,FAssessScores Double," +
                "FGetHours Double,FGetScores Double,FTrainCertificate text,FUserStatus integer," +
                "FTrainStatus integer,FTrainResult text,FBaseName text,FAccessWay integer," +
                "FIfSeal integer,FAddTime text,FBaseId text,FAssessType integer,FMinMust Double)";
        db.execSQL(TabUcenterArchivesInfo_sql);
        createIndex = "CREATE UNIQUE INDEX archives_index ON TabUcenterArchivesInfo(FArchivesId);";
        db.execSQL(createIndex);

        // Square brackets quote identifiers in SQLite, and the embedded tab characters are plain
        // whitespace. ID uses AUTOINCREMENT, so SQLite never reuses an id, even after rows are
        // deleted.
        String lms_scorm_action_sql = "CREATE TABLE [lms_scorm_action] ([scormId] VARCHAR(50)  NULL,[courseId] VARCHAR(50)  NULL,[entityId] VARCHAR(50)  NULL," +
                "\t[userId] VARCHAR(50)  NULL,\t[userName] VARCHAR(100)  NULL,[children] VARCHAR(100)  NULL,[scormType] VARCHAR(100)  NULL," +
                "[lessonLocation] VARCHAR(100)  NULL," +//章偏移量
                "[entry] VARCHAR(100)  NULL," +//是否首次进入课程
                "[totalTime] VARCHAR(100)  NULL,[lessonMode] VARCHAR(100)  NULL," +
                "[sessionTime] VARCHAR(100)  NULL,[suspendData] TEXT  NULL," +
                "[credit] VARCHAR(100)  NULL," +
                "[lessonStatus] VARCHAR(100)  NULL," +//学习课程状态
                "[comments] TEXT  NULL, [ID] INTEGER  NOT NULL PRIMARY KEY AUTOINCREMENT)";

        // This index string is built before the table exists, but the table statement is executed
        // first below, because an index on a missing table fails. It allows one row per
        // combination of SCO, course, entity and user.
        String lms_scorm_action_idx_sql = "CREATE UNIQUE INDEX [idx_sceu] ON [lms_scorm_action]([scormId]  ASC,[courseId]  ASC,[entityId]  ASC,[userId]  ASC)";
        db.execSQL(lms_scorm_action_sql);
        db.execSQL(lms_scorm_action_idx_sql);

        //学习记录
        String tab_cmi_data_sql = "create table tab_cmi_data(_id integer PRIMARY KEY," +
                "course_id text,entity_id text,sco_id text,user_id text,cmi_string text)";
        // tab_cmi_data is keyed only by its _id rowid, so nothing stops two rows for the same
        // course, SCO and user.
        db.execSQL(tab_cmi_data_sql);


        String TabScormCmiCore_sql = "create table TabScormCmiCore(FId text primary key," +
                "FCourseNumber text,FUserId text,FScoId text,FCourseId text,FEntityId text," +
                "FUserName text,FLessonLocation text,FCredit text,FLessonStatus text,FEntry text," +
                "FScoreRaw Double,FScoreMax Double,FScoreMin Double," +
                "FTotalTime text,FLessonMode text,FExit text,FSessionTime text," +
                "FHighStatus text,FHighScore Double,FLastDate text,FHighStatusDate text," +
                "FHighScoreDate text)";
        db.execSQL(TabScormCmiCore_sql);
        // Besides the FId primary key, this allows one core row per user and SCO pair.
        createIndex = "CREATE UNIQUE INDEX cmi_score_index ON TabScormCmiCore(FUserId, FScoId);";
        db.execSQL(createIndex);


        //学习记录表
        String CousrLearn_sql = "create table CousrLearn(FCourseId text," +
                "progress text,finishedCount text)";
        db.execSQL(CousrLearn_sql);
        // One row per course id; the table has no user column, so its progress rows are not split
        // by user.
        createIndex = "CREATE UNIQUE INDEX course_progress_index ON CousrLearn(FCourseId);";
        db.execSQL(createIndex);

        //最近播放表
        String RecentPlayer_sql = "create table RecentPlayer(FEntityId text," +
                "FCourseId text,FUserId text,FUserName text,FScoId text,url text)";
        // RecentPlayer has no key or index, so repeated inserts accumulate.
        db.execSQL(RecentPlayer_sql);

        //最新学习课程
        String RecentLearnCourse_sql = "create table RecentLearnCourse(FCourseId text ,FStucourId text," +
                "FEntityId text,FUserId text,FPlanId text,FUserName text,FServplatId text," +
                "FAddTime text,FCourseNumber text,FCourseName text,FCourseblogoUrl text,FCourseslogoUrl text," +
                "FCourseDesc text,FTeacherName text,FSupplierName text,FClassType integer," +
                "FPlanName text,FIfTest integer,FClassHours Double,FClassScores Double," +
                "FClassFee text,FFirstDate text,FHighStatusDate text,FHighScore Double,FLastScore Double," +
                "FLastStatus text,FLastDate text,FTotalTime text,FStudyProgress Double,FProgressDate text," +
                "FStudyStatus text,FFromWay integer,FOrderNo text," +
                "FCourseStatus integer,FCloseDate text)";
        db.execSQL(RecentLearnCourse_sql);
        // Same columns as TabUcenterStudentCourse, but only the (FCourseId, FStucourId) unique
        // index, so the per-user-name limit does not apply here.
        createIndex = "CREATE UNIQUE INDEX recent_learn_index ON RecentLearnCourse(FCourseId, FStucourId);";
        db.execSQL(createIndex);
    }

    /**
     * SQLiteOpenHelper calls this when the stored version is below the constructor's version.
     * newVersion is never read, so the steps that run depend only on oldVersion.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        switch (oldVersion){
            // Case 1 has no break. A version-1 database runs the version-2 step and then falls
            // into the version-3 step; a version-2 database runs only the version-3 step.
            case 1:
                updateTableToVersion2(db);
            case 2:
                updateTableToVersion3(db);
                break;
            // Any other old version runs no step, yet SQLiteOpenHelper still records the new
            // version once this method returns.
            default:
                break;
        }
    }

    /**
     * Brings a version-1 schema up to version 2 by adding four columns that onCreate already
     * defines. ADD COLUMN throws if the column already exists, so this step only suits a table
     * that lacks all four.
     */
    private void updateTableToVersion2(SQLiteDatabase db){

        db.execSQL("ALTER TABLE TabScormCmiItemInfo ADD COLUMN sci_pptcount integer");
        db.execSQL("ALTER TABLE tab_download_item ADD COLUMN pptcount integer");
        db.execSQL("ALTER TABLE tab_download_item ADD COLUMN f_launch text");
        db.execSQL("ALTER TABLE TabshopcourseDetail ADD COLUMN is_analyze integer DEFAULT 0");
        // The column is added first because this update names is_analyze and would fail on a table
        // without it.
        ContentValues values = new ContentValues();
        values.put("is_analyze", "0");
        db.update("TabshopcourseDetail", values, "1=?", new String[]{"1"});

    }
    /**
     * Adds analyze_time the same way. For a version-1 database it runs straight after
     * updateTableToVersion2 through the fall-through in onUpgrade.
     */
    private void updateTableToVersion3(SQLiteDatabase db){
        db.execSQL("ALTER TABLE TabshopcourseDetail ADD COLUMN analyze_time integer DEFAULT 0");
        ContentValues values = new ContentValues();
        values.put("analyze_time", "0");
        db.update("TabshopcourseDetail", values, "1=?", new String[]{"1"});
    }
    /**
     * Reads the table's CREATE statement from sqlite_master and returns true when that text
     * contains columnName anywhere, via LIKE with % on both sides. LIKE matches substrings and
     * ignores ASCII case, so "pptcount" is found in tab_download_item and also inside
     * "sci_pptcount" of TabScormCmiItemInfo. An underscore in columnName matches any single
     * character.
     */
    private boolean checkColumnExists(SQLiteDatabase db, String tableName, String columnName) {
        boolean result = false;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select * from sqlite_master where name = ? and sql like ?",
                    new String[]{tableName, "%" + columnName + "%"});
            // The early return still passes through finally, so the cursor is closed on every
            // path.
            if (cursor != null && cursor.moveToFirst()) {
                return true;
            }
        } catch (Exception e) {
            // A query error is logged and swallowed, and the method then returns false.
            Log.e("DB", "checkColumnExists2..." + e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }
}
