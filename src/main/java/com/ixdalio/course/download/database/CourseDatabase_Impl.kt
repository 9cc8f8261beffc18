/*
 * Concrete Room database for plans, courses, chapters and sections. On a new install it builds the
 * version 3 schema, and on an existing file it checks the live tables and views against the
 * expected definitions. It also supplies the two automatic migrations that bring older files up to
 * date. Each DAO is created on first request and then reused. The invalidation tracker maps both
 * views to the tables they read, so observers of a view hear about changes to those base tables.
 * Table, view and column definitions appear in createAllTables, in the migrations and again in
 * onValidateSchema, and validation passes only when they agree.
 */
package com.ixdalio.course.download.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.ViewInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

/**
 * Every DAO built here receives this database instance, so all DAOs share its connections and
 * invalidation tracker.
 */
class CourseDatabase_Impl : CourseDatabase() {
  /**
   * Built on the first call to planDao() and shared afterwards; lazy's default synchronized mode
   * gives concurrent first callers a single instance.
   */
  private val planDaoInstance: PlanDao by lazy {
    PlanDao_Impl(this)
  }

  private val courseDaoInstance: CourseDao by lazy {
    CourseDao_Impl(this)
  }

  private val chapterDaoInstance: ChapterDao by lazy {
    ChapterDao_Impl(this)
  }

  private val sectionDaoInstance: SectionDao by lazy {
    SectionDao_Impl(this)
  }

  /**
   * Bundles the hooks Room runs when it opens the file: schema creation, drop, pre- and
   * post-migration work, and validation.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // Version 3 must equal the last migration's target version. The first hash string is also
    // written into room_master_table by createAllTables, and the two must stay identical.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(3,
        "f0d7ba5857c38a42be15fcfd2d3aae7c", "af548a73502720b25ed896457dd784db") {
      // Creates the full current schema in one pass for a database that has no tables yet;
      // existing files reach the same shape through the migrations instead.
      public override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `plan_table` (`plan_id` TEXT NOT NULL, `plan_cover` TEXT NOT NULL, `plan_name` TEXT NOT NULL, `plan_tag` TEXT NOT NULL, PRIMARY KEY(`plan_id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `course_table` (`plan_id` TEXT NOT NULL, `course_id` TEXT NOT NULL, `course_cover` TEXT NOT NULL, `course_name` TEXT NOT NULL, PRIMARY KEY(`plan_id`, `course_id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `chapter_table` (`plan_id` TEXT NOT NULL, `course_id` TEXT NOT NULL, `chapter_id` TEXT NOT NULL, `chapter_name` TEXT NOT NULL, PRIMARY KEY(`plan_id`, `course_id`, `chapter_id`))")
        // chapter_id is part of the key but defaults to '', so a section saved without a chapter
        // still has a complete key.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `section_table` (`plan_id` TEXT NOT NULL, `course_id` TEXT NOT NULL, `chapter_id` TEXT NOT NULL DEFAULT '', `section_id` TEXT NOT NULL, `section_name` TEXT NOT NULL, `file_size` INTEGER NOT NULL, PRIMARY KEY(`plan_id`, `course_id`, `chapter_id`, `section_id`))")
        // There is one row per plan, and COUNT(DISTINCT) counts each course once even though the
        // section join repeats it per section. Example: plan p1 has course c1 with sections of 100
        // and 200 bytes, and course c2 has no sections; the view gives courseCount 2 and fileSize
        // 300. A plan with no courses gives courseCount 0 and a NULL fileSize.
        connection.execSQL("CREATE VIEW `plan_view` AS SELECT plan_table.plan_id AS planId, plan_table.plan_cover AS cover, plan_table.plan_name AS name, plan_table.plan_tag AS tag, COUNT(DISTINCT course_table.course_id) AS courseCount, SUM(section_table.file_size) AS fileSize FROM plan_table LEFT JOIN course_table ON plan_table.plan_id = course_table.plan_id LEFT JOIN section_table ON plan_table.plan_id = section_table.plan_id AND course_table.course_id = section_table.course_id GROUP BY plan_table.plan_id")
        // A course with no sections still appears, because of the LEFT JOIN, with a NULL fileSize.
        // One row per plan and course, so a course stored under two plans stays two rows, each
        // with its own sections' size. This SQL must stay identical to the ViewInfo text in
        // onValidateSchema.
        connection.execSQL("CREATE VIEW `course_view` AS SELECT course_table.plan_id AS planId, course_table.course_id AS courseId, course_table.course_cover AS cover, course_table.course_name AS name, SUM(section_table.file_size) AS fileSize FROM course_table LEFT JOIN section_table ON course_table.plan_id = section_table.plan_id AND course_table.course_id = section_table.course_id GROUP BY course_table.plan_id, course_table.course_id")
        // Room reads identity_hash back on later opens to detect a schema that changed without a
        // version change; the fixed id keeps the table at a single row.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f0d7ba5857c38a42be15fcfd2d3aae7c')")
      }

      // Drops every table and view this schema defines; IF EXISTS lets it run on a file where some
      // of them are missing.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `plan_table`")
        connection.execSQL("DROP TABLE IF EXISTS `course_table`")
        connection.execSQL("DROP TABLE IF EXISTS `chapter_table`")
        connection.execSQL("DROP TABLE IF EXISTS `section_table`")
        connection.execSQL("DROP VIEW IF EXISTS `plan_view`")
        connection.execSQL("DROP VIEW IF EXISTS `course_view`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Hands the opened connection to the tracker from createInvalidationTracker so it can start
      // watching the tables listed there.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      // Runs before any migration step; this schema declares no FTS tables, which is why the
      // shadow-table map below is empty.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Compares each table, then each view, against its expected definition in a fixed order. It
      // returns at the first mismatch with an expected-versus-found description, so a later
      // mismatch only shows up once the earlier ones agree.
      public override fun onValidateSchema(connection: SQLiteConnection):
          RoomOpenDelegate.ValidationResult {
        val _columnsPlanTable: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // The arguments are name, declared type, NOT NULL, position in the primary key counted
        // from 1 (0 for none), default-value SQL and origin; here plan_id is the only key column.
        _columnsPlanTable.put("plan_id", TableInfo.Column("plan_id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlanTable.put("plan_cover", TableInfo.Column("plan_cover", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlanTable.put("plan_name", TableInfo.Column("plan_name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlanTable.put("plan_tag", TableInfo.Column("plan_tag", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // The entity declares no foreign keys or indices, so both expected sets stay empty.
        val _foreignKeysPlanTable: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPlanTable: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPlanTable: TableInfo = TableInfo("plan_table", _columnsPlanTable,
            _foreignKeysPlanTable, _indicesPlanTable)
        // Reads the table's actual columns, keys and indices from the open connection for
        // comparison.
        val _existingPlanTable: TableInfo = TableInfo.read(connection, "plan_table")
        if (!_infoPlanTable.equals(_existingPlanTable)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |plan_table(com.ixdalio.course.download.database.PlanEntity).
              | Expected:
              |""".trimMargin() + _infoPlanTable + """
              |
              | Found:
              |""".trimMargin() + _existingPlanTable)
        }
        // Key positions 1 and 2 follow PRIMARY KEY(plan_id, course_id), so a course id is unique
        // only within its plan.
        val _columnsCourseTable: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsCourseTable.put("plan_id", TableInfo.Column("plan_id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCourseTable.put("course_id", TableInfo.Column("course_id", "TEXT", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCourseTable.put("course_cover", TableInfo.Column("course_cover", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCourseTable.put("course_name", TableInfo.Column("course_name", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCourseTable: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCourseTable: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCourseTable: TableInfo = TableInfo("course_table", _columnsCourseTable,
            _foreignKeysCourseTable, _indicesCourseTable)
        val _existingCourseTable: TableInfo = TableInfo.read(connection, "course_table")
        if (!_infoCourseTable.equals(_existingCourseTable)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |course_table(com.ixdalio.course.download.database.CourseEntity).
              | Expected:
              |""".trimMargin() + _infoCourseTable + """
              |
              | Found:
              |""".trimMargin() + _existingCourseTable)
        }
        // Chapters use a three-part key: plan, course, then chapter.
        val _columnsChapterTable: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsChapterTable.put("plan_id", TableInfo.Column("plan_id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsChapterTable.put("course_id", TableInfo.Column("course_id", "TEXT", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsChapterTable.put("chapter_id", TableInfo.Column("chapter_id", "TEXT", true, 3, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsChapterTable.put("chapter_name", TableInfo.Column("chapter_name", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysChapterTable: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesChapterTable: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoChapterTable: TableInfo = TableInfo("chapter_table", _columnsChapterTable,
            _foreignKeysChapterTable, _indicesChapterTable)
        val _existingChapterTable: TableInfo = TableInfo.read(connection, "chapter_table")
        if (!_infoChapterTable.equals(_existingChapterTable)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |chapter_table(com.ixdalio.course.download.database.ChapterEntity).
              | Expected:
              |""".trimMargin() + _infoChapterTable + """
              |
              | Found:
              |""".trimMargin() + _existingChapterTable)
        }
        val _columnsSectionTable: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsSectionTable.put("plan_id", TableInfo.Column("plan_id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSectionTable.put("course_id", TableInfo.Column("course_id", "TEXT", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        // The default is given as the SQL literal '' to match DEFAULT '' in both table
        // definitions; rows inserted without chapter_id, as in the 1 to 2 migration, get the empty
        // string.
        _columnsSectionTable.put("chapter_id", TableInfo.Column("chapter_id", "TEXT", true, 3, "''",
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSectionTable.put("section_id", TableInfo.Column("section_id", "TEXT", true, 4, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSectionTable.put("section_name", TableInfo.Column("section_name", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSectionTable.put("file_size", TableInfo.Column("file_size", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSectionTable: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSectionTable: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSectionTable: TableInfo = TableInfo("section_table", _columnsSectionTable,
            _foreignKeysSectionTable, _indicesSectionTable)
        val _existingSectionTable: TableInfo = TableInfo.read(connection, "section_table")
        if (!_infoSectionTable.equals(_existingSectionTable)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |section_table(com.ixdalio.course.download.database.SectionEntity).
              | Expected:
              |""".trimMargin() + _infoSectionTable + """
              |
              | Found:
              |""".trimMargin() + _existingSectionTable)
        }
        // ViewInfo compares the view name and its stored SQL text, so this string must match the
        // CREATE VIEW statement character for character.
        val _infoPlanView: ViewInfo = ViewInfo("plan_view", "CREATE VIEW `plan_view` AS SELECT plan_table.plan_id AS planId, plan_table.plan_cover AS cover, plan_table.plan_name AS name, plan_table.plan_tag AS tag, COUNT(DISTINCT course_table.course_id) AS courseCount, SUM(section_table.file_size) AS fileSize FROM plan_table LEFT JOIN course_table ON plan_table.plan_id = course_table.plan_id LEFT JOIN section_table ON plan_table.plan_id = section_table.plan_id AND course_table.course_id = section_table.course_id GROUP BY plan_table.plan_id")
        val _existingPlanView: ViewInfo = ViewInfo.read(connection, "plan_view")
        if (!_infoPlanView.equals(_existingPlanView)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |plan_view(com.ixdalio.course.download.database.PlanEntityItem).
              | Expected:
              |""".trimMargin() + _infoPlanView + """
              |
              | Found:
              |""".trimMargin() + _existingPlanView)
        }
        // Same text check for course_view; it must match the statement in createAllTables,
        // including the two-column GROUP BY.
        val _infoCourseView: ViewInfo = ViewInfo("course_view", "CREATE VIEW `course_view` AS SELECT course_table.plan_id AS planId, course_table.course_id AS courseId, course_table.course_cover AS cover, course_table.course_name AS name, SUM(section_table.file_size) AS fileSize FROM course_table LEFT JOIN section_table ON course_table.plan_id = section_table.plan_id AND course_table.course_id = section_table.course_id GROUP BY course_table.plan_id, course_table.course_id")
        val _existingCourseView: ViewInfo = ViewInfo.read(connection, "course_view")
        if (!_infoCourseView.equals(_existingCourseView)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |course_view(com.ixdalio.course.download.database.CourseEntityItem).
              | Expected:
              |""".trimMargin() + _infoCourseView + """
              |
              | Found:
              |""".trimMargin() + _existingCourseView)
        }
        // Reached only when all four tables and both views match.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * Each view is listed with the tables it reads, so a change to section_table, for example,
   * notifies observers of both views. chapter_table is tracked on its own because no view reads
   * it.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    _viewTables.put("plan_view", setOf("plan_table", "course_table", "section_table"))
    _viewTables.put("course_view", setOf("course_table", "section_table"))
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "plan_table", "course_table",
        "chapter_table", "section_table")
  }

  /**
   * Only the four tables are emptied; the views store no rows and simply reflect the emptied
   * tables.
   */
  public override fun clearAllTables() {
    super.performClear(false, "plan_table", "course_table", "chapter_table", "section_table")
  }

  /**
   * Maps each DAO interface to the converter classes its implementation needs, so Room can match
   * them against the converters supplied when the database is built.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(PlanDao::class, PlanDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CourseDao::class, CourseDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ChapterDao::class, ChapterDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(SectionDao::class, SectionDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * The set is empty because neither migration needs a spec.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * The spec map goes unused, which is consistent with the empty set returned above.
   */
  public override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    // A version 1 database upgrades through both in turn, a version 2 one through the second;
    // any older version has no path.
    _autoMigrations.add(CourseDatabase_AutoMigration_1_2_Impl())
    _autoMigrations.add(CourseDatabase_AutoMigration_2_3_Impl())
    return _autoMigrations
  }

  /**
   * Each accessor returns the same lazily built instance on every call.
   */
  public override fun planDao(): PlanDao = planDaoInstance

  public override fun courseDao(): CourseDao = courseDaoInstance

  public override fun chapterDao(): ChapterDao = chapterDaoInstance

  public override fun sectionDao(): SectionDao = sectionDaoInstance
}
