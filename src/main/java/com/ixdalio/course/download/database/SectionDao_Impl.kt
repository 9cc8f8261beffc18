/*
 * Stores and reads section rows in section_table through Room. Writes use two adapters built once
 * in the init block. The insert adapter binds all six entity fields, and the delete adapter binds
 * only the four key fields. Each read prepares a SELECT, binds its filter strings by position,
 * looks up column indexes by name, maps every stepped row into a SectionEntity and closes the
 * statement in a finally block. getPagingChapterSection instead passes its query to a
 * LimitOffsetPagingSource, which runs the same row mapping one page at a time.
 */
package com.ixdalio.course.download.database

import androidx.paging.PagingSource
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomRawQuery
import androidx.room.paging.LimitOffsetPagingSource
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION")
class SectionDao_Impl(
  __db: RoomDatabase,
) : SectionDao {
  /**
   * Every method borrows its connections from this database through performSuspending, and the
   * paging source also watches it for table changes.
   */
  private val __db: RoomDatabase

  private val __insertAdapterOfSectionEntity: EntityInsertAdapter<SectionEntity>

  private val __deleteAdapterOfSectionEntity: EntityDeleteOrUpdateAdapter<SectionEntity>
  init {
    this.__db = __db
    // INSERT OR REPLACE means a row whose four key columns match an existing row overwrites it.
    // Inserting the same section again with a new fileSize therefore updates it rather than
    // failing.
    this.__insertAdapterOfSectionEntity = object : EntityInsertAdapter<SectionEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `section_table` (`plan_id`,`course_id`,`chapter_id`,`section_id`,`section_name`,`file_size`) VALUES (?,?,?,?,?,?)"

      // Bind positions 1 to 6 must follow the column order in the INSERT list. Swapping two text
      // fields would store values in the wrong columns with no error raised.
      protected override fun bind(statement: SQLiteStatement, entity: SectionEntity) {
        statement.bindText(1, entity.planId)
        statement.bindText(2, entity.courseId)
        statement.bindText(3, entity.chapterId)
        statement.bindText(4, entity.sectionId)
        statement.bindText(5, entity.name)
        statement.bindLong(6, entity.fileSize)
      }
    }
    // Deletes match on the full composite primary key only, so the entity's name and fileSize are
    // ignored. An entity with no matching row deletes nothing.
    this.__deleteAdapterOfSectionEntity = object : EntityDeleteOrUpdateAdapter<SectionEntity>() {
      protected override fun createQuery(): String = "DELETE FROM `section_table` WHERE `plan_id` = ? AND `course_id` = ? AND `chapter_id` = ? AND `section_id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: SectionEntity) {
        statement.bindText(1, entity.planId)
        statement.bindText(2, entity.courseId)
        statement.bindText(3, entity.chapterId)
        statement.bindText(4, entity.sectionId)
      }
    }
  }

  /**
   * isReadOnly is false and inTransaction is true, so the write runs on a writable connection
   * inside a transaction.
   */
  public override suspend fun insert(section: SectionEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfSectionEntity.insert(_connection, section)
  }

  public override suspend fun delete(section: SectionEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfSectionEntity.handle(_connection, section)
  }

  /**
   * Returns a new PagingSource on each call. It is not a suspend function because no query runs
   * until Paging loads a page.
   */
  public override fun getPagingChapterSection(
    planId: String,
    courseId: String,
    chapterId: String,
  ): PagingSource<Int, SectionEntity> {
    // The RoomRawQuery holds the SQL and a binding lambda rather than a bound statement. This lets
    // the paging source apply the same three arguments again to every limited query it derives.
    val _tempRawStatement = RoomRawQuery("SELECT * FROM section_table WHERE plan_id = ? AND course_id = ? AND chapter_id = ?") {
        _stmt ->
      var _argIndex = 1
      _stmt.bindText(_argIndex, planId)
      _argIndex = 2
      _stmt.bindText(_argIndex, courseId)
      _argIndex = 3
      _stmt.bindText(_argIndex, chapterId)
    }
    // Naming section_table makes the source watch that table. An insert or delete there
    // invalidates this source, and Paging must then request a new one.
    return object : LimitOffsetPagingSource<SectionEntity>(_tempRawStatement, __db, "section_table") {
      /**
       * Reads one page on a read-only connection. limitOffsetQuery carries the SQL with the page
       * limit and offset added, and its bindings are applied to the prepared statement before
       * stepping.
       */
      protected override suspend fun convertRows(limitOffsetQuery: RoomRawQuery, itemCount: Int): List<SectionEntity> = performSuspending(__db, true, false) { _connection ->
        val _stmt = _connection.prepare(limitOffsetQuery.sql)
        limitOffsetQuery.getBindingFunction().invoke(_stmt)
        try {
          // Indexes are looked up by name because SELECT * returns columns in table order. A
          // missing column throws instead of silently reading the wrong one.
          val _columnIndexOfPlanId = getColumnIndexOrThrow(_stmt, "plan_id")
          val _columnIndexOfCourseId = getColumnIndexOrThrow(_stmt, "course_id")
          val _columnIndexOfChapterId = getColumnIndexOrThrow(_stmt, "chapter_id")
          val _columnIndexOfSectionId = getColumnIndexOrThrow(_stmt, "section_id")
          val _columnIndexOfName = getColumnIndexOrThrow(_stmt, "section_name")
          val _columnIndexOfFileSize = getColumnIndexOrThrow(_stmt, "file_size")
          val _result: MutableList<SectionEntity> = mutableListOf()
          // step() returns false after the last row, so an offset past the end yields an empty
          // list.
          while (_stmt.step()) {
            val _item: SectionEntity
            val _tmpPlanId: String
            _tmpPlanId = _stmt.getText(_columnIndexOfPlanId)
            val _tmpCourseId: String
            _tmpCourseId = _stmt.getText(_columnIndexOfCourseId)
            val _tmpChapterId: String
            _tmpChapterId = _stmt.getText(_columnIndexOfChapterId)
            val _tmpSectionId: String
            _tmpSectionId = _stmt.getText(_columnIndexOfSectionId)
            val _tmpName: String
            _tmpName = _stmt.getText(_columnIndexOfName)
            val _tmpFileSize: Long
            _tmpFileSize = _stmt.getLong(_columnIndexOfFileSize)
            _item = SectionEntity(_tmpPlanId,_tmpCourseId,_tmpChapterId,_tmpSectionId,_tmpName,_tmpFileSize)
            _result.add(_item)
          }
          _result
        } finally {
          // Closed in finally so the statement is released even when a column lookup or a getter
          // throws.
          _stmt.close()
        }
      }
    }
  }

  /**
   * Returns null when no row matches. The four arguments cover the whole primary key, so at most
   * one row can match and a single step() is enough.
   */
  public override suspend fun getSection(
    planId: String,
    courseId: String,
    chapterId: String,
    sectionId: String,
  ): SectionEntity? {
    val _sql: String = "SELECT * FROM section_table WHERE plan_id = ? AND course_id = ? AND chapter_id = ? AND section_id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt = _connection.prepare(_sql)
      // SQLite parameters are 1-based. Indexes 1 to 4 follow the order of the placeholders in the
      // WHERE clause.
      var _argIndex = 1
      _stmt.bindText(_argIndex, planId)
      _argIndex = 2
      _stmt.bindText(_argIndex, courseId)
      _argIndex = 3
      _stmt.bindText(_argIndex, chapterId)
      _argIndex = 4
      _stmt.bindText(_argIndex, sectionId)
      try {
        val _columnIndexOfPlanId = getColumnIndexOrThrow(_stmt, "plan_id")
        val _columnIndexOfCourseId = getColumnIndexOrThrow(_stmt, "course_id")
        val _columnIndexOfChapterId = getColumnIndexOrThrow(_stmt, "chapter_id")
        val _columnIndexOfSectionId = getColumnIndexOrThrow(_stmt, "section_id")
        val _columnIndexOfName = getColumnIndexOrThrow(_stmt, "section_name")
        val _columnIndexOfFileSize = getColumnIndexOrThrow(_stmt, "file_size")
        val _result: SectionEntity?
        if (_stmt.step()) {
          val _tmpPlanId: String
          _tmpPlanId = _stmt.getText(_columnIndexOfPlanId)
          val _tmpCourseId: String
          _tmpCourseId = _stmt.getText(_columnIndexOfCourseId)
          val _tmpChapterId: String
          _tmpChapterId = _stmt.getText(_columnIndexOfChapterId)
          val _tmpSectionId: String
          _tmpSectionId = _stmt.getText(_columnIndexOfSectionId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpFileSize: Long
          _tmpFileSize = _stmt.getLong(_columnIndexOfFileSize)
          _result = SectionEntity(_tmpPlanId,_tmpCourseId,_tmpChapterId,_tmpSectionId,_tmpName,_tmpFileSize)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Loads every section across all plans, courses and chapters into one list. An empty table
   * yields an empty list.
   */
  public override suspend fun getAllSection(): List<SectionEntity> {
    val _sql: String = "SELECT * FROM section_table"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt = _connection.prepare(_sql)
      try {
        val _columnIndexOfPlanId = getColumnIndexOrThrow(_stmt, "plan_id")
        val _columnIndexOfCourseId = getColumnIndexOrThrow(_stmt, "course_id")
        val _columnIndexOfChapterId = getColumnIndexOrThrow(_stmt, "chapter_id")
        val _columnIndexOfSectionId = getColumnIndexOrThrow(_stmt, "section_id")
        val _columnIndexOfName = getColumnIndexOrThrow(_stmt, "section_name")
        val _columnIndexOfFileSize = getColumnIndexOrThrow(_stmt, "file_size")
        val _result: MutableList<SectionEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: SectionEntity
          val _tmpPlanId: String
          _tmpPlanId = _stmt.getText(_columnIndexOfPlanId)
          val _tmpCourseId: String
          _tmpCourseId = _stmt.getText(_columnIndexOfCourseId)
          val _tmpChapterId: String
          _tmpChapterId = _stmt.getText(_columnIndexOfChapterId)
          val _tmpSectionId: String
          _tmpSectionId = _stmt.getText(_columnIndexOfSectionId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpFileSize: Long
          _tmpFileSize = _stmt.getLong(_columnIndexOfFileSize)
          _item = SectionEntity(_tmpPlanId,_tmpCourseId,_tmpChapterId,_tmpSectionId,_tmpName,_tmpFileSize)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Filters on the first two key columns only. For example, plan "p1" with course "c1" returns the
   * sections of every chapter in that course, with no ORDER BY.
   */
  public override suspend fun getCourseSection(planId: String, courseId: String): List<SectionEntity> {
    val _sql: String = "SELECT * FROM section_table WHERE plan_id = ? AND course_id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt = _connection.prepare(_sql)
      var _argIndex = 1
      _stmt.bindText(_argIndex, planId)
      _argIndex = 2
      _stmt.bindText(_argIndex, courseId)
      try {
        val _columnIndexOfPlanId = getColumnIndexOrThrow(_stmt, "plan_id")
        val _columnIndexOfCourseId = getColumnIndexOrThrow(_stmt, "course_id")
        val _columnIndexOfChapterId = getColumnIndexOrThrow(_stmt, "chapter_id")
        val _columnIndexOfSectionId = getColumnIndexOrThrow(_stmt, "section_id")
        val _columnIndexOfName = getColumnIndexOrThrow(_stmt, "section_name")
        val _columnIndexOfFileSize = getColumnIndexOrThrow(_stmt, "file_size")
        val _result: MutableList<SectionEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: SectionEntity
          val _tmpPlanId: String
          _tmpPlanId = _stmt.getText(_columnIndexOfPlanId)
          val _tmpCourseId: String
          _tmpCourseId = _stmt.getText(_columnIndexOfCourseId)
          val _tmpChapterId: String
          _tmpChapterId = _stmt.getText(_columnIndexOfChapterId)
          val _tmpSectionId: String
          _tmpSectionId = _stmt.getText(_columnIndexOfSectionId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpFileSize: Long
          _tmpFileSize = _stmt.getLong(_columnIndexOfFileSize)
          _item = SectionEntity(_tmpPlanId,_tmpCourseId,_tmpChapterId,_tmpSectionId,_tmpName,_tmpFileSize)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Uses the same filter as getPagingChapterSection but loads every matching row into one list
   * instead of pages.
   */
  public override suspend fun getChapterSection(
    planId: String,
    courseId: String,
    chapterId: String,
  ): List<SectionEntity> {
    val _sql: String = "SELECT * FROM section_table WHERE plan_id = ? AND course_id = ? AND chapter_id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt = _connection.prepare(_sql)
      var _argIndex = 1
      _stmt.bindText(_argIndex, planId)
      _argIndex = 2
      _stmt.bindText(_argIndex, courseId)
      _argIndex = 3
      _stmt.bindText(_argIndex, chapterId)
      try {
        val _columnIndexOfPlanId = getColumnIndexOrThrow(_stmt, "plan_id")
        val _columnIndexOfCourseId = getColumnIndexOrThrow(_stmt, "course_id")
        val _columnIndexOfChapterId = getColumnIndexOrThrow(_stmt, "chapter_id")
        val _columnIndexOfSectionId = getColumnIndexOrThrow(_stmt, "section_id")
        val _columnIndexOfName = getColumnIndexOrThrow(_stmt, "section_name")
        val _columnIndexOfFileSize = getColumnIndexOrThrow(_stmt, "file_size")
        val _result: MutableList<SectionEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: SectionEntity
          val _tmpPlanId: String
          _tmpPlanId = _stmt.getText(_columnIndexOfPlanId)
          val _tmpCourseId: String
          _tmpCourseId = _stmt.getText(_columnIndexOfCourseId)
          val _tmpChapterId: String
          _tmpChapterId = _stmt.getText(_columnIndexOfChapterId)
          val _tmpSectionId: String
          _tmpSectionId = _stmt.getText(_columnIndexOfSectionId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpFileSize: Long
          _tmpFileSize = _stmt.getLong(_columnIndexOfFileSize)
          _item = SectionEntity(_tmpPlanId,_tmpCourseId,_tmpChapterId,_tmpSectionId,_tmpName,_tmpFileSize)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Returns an empty list because every column maps directly to String or Long, so no type
     * converters are needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
