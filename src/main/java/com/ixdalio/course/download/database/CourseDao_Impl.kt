/*
 * Implements CourseDao over a RoomDatabase, with writes going through two adapters built once in
 * init and reads querying course_view by planId. Inserts use INSERT OR REPLACE. Deletes match on
 * plan_id and course_id. Both run through performSuspending as non-read-only work inside a
 * transaction. Reads come in two forms: a one-shot list, and a LimitOffsetPagingSource that
 * re-runs the same query one page at a time. Both read paths look up column indexes by name, step
 * through the rows into CourseEntityItem, and close the statement in a finally block.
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

class CourseDao_Impl(db: RoomDatabase) : CourseDao {
  private val db: RoomDatabase

  private val insertAdapterOfCourseEntity: EntityInsertAdapter<CourseEntity>

  private val deleteAdapterOfCourseEntity: EntityDeleteOrUpdateAdapter<CourseEntity>
  init {
    this.db = db
    this.insertAdapterOfCourseEntity = object : EntityInsertAdapter<CourseEntity>() {
      // If a new row collides on a primary or unique key, the existing row is replaced instead of
      // the insert failing.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `course_table` (`plan_id`,`course_id`,`course_cover`,`course_name`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: CourseEntity) {
        // Bind positions are 1-based and follow the column order in the INSERT statement: plan,
        // course, cover, name.
        statement.bindText(1, entity.planId)
        statement.bindText(2, entity.courseId)
        statement.bindText(3, entity.cover)
        statement.bindText(4, entity.name)
      }
    }
    this.deleteAdapterOfCourseEntity = object : EntityDeleteOrUpdateAdapter<CourseEntity>() {
      // Only plan_id and course_id pick the row, so the entity's cover and name have no effect. A
      // pair that matches no row deletes nothing and raises no error.
      protected override fun createQuery(): String = "DELETE FROM `course_table` WHERE `plan_id` = ? AND `course_id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: CourseEntity) {
        statement.bindText(1, entity.planId)
        statement.bindText(2, entity.courseId)
      }
    }
  }

  /**
   * Every vararg entity is written inside one transaction. Calling with no arguments writes
   * nothing.
   */
  public override suspend fun insert(vararg courses: CourseEntity) {
    return performSuspending(db, false, true) { _connection ->
      insertAdapterOfCourseEntity.insert(_connection, courses)
    }
  }

  public override suspend fun delete(course: CourseEntity) {
    return performSuspending(db, false, true) { _connection ->
      deleteAdapterOfCourseEntity.handle(_connection, course)
    }
  }

  public override fun getPagingCourseList(planId: String): PagingSource<Int, CourseEntityItem> {
    val _sql: String = "SELECT * FROM course_view WHERE planId = ?"
    // planId is bound through a binding function rather than into a prepared statement, so the
    // paging source can apply it again to every limit/offset variant it builds.
    val _rawQuery: RoomRawQuery = RoomRawQuery(_sql) {
      it.bindText(1, planId)
    }
    // Passing "course_view" names the table the source observes, so a change to it invalidates the
    // source and makes paging reload.
    return object : LimitOffsetPagingSource<CourseEntityItem>(_rawQuery, db, "course_view") {
      /**
       * limitOffsetQuery already has the page's LIMIT and OFFSET added. It runs read-only and
       * outside a transaction.
       */
      protected override suspend fun convertRows(limitOffsetQuery: RoomRawQuery, itemCount: Int): List<CourseEntityItem> = performSuspending(db, true, false) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(limitOffsetQuery.sql)
        // The statement is freshly prepared for each page, so planId has to be bound again here
        // before stepping.
        limitOffsetQuery.getBindingFunction().invoke(_stmt)
        try {
          // If the view lacks any of these columns, this throws instead of reading the wrong
          // column, so a schema change fails fast.
          val _columnIndexOfPlanId: Int = getColumnIndexOrThrow(_stmt, "planId")
          val _columnIndexOfCourseId: Int = getColumnIndexOrThrow(_stmt, "courseId")
          val _columnIndexOfCover: Int = getColumnIndexOrThrow(_stmt, "cover")
          val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
          val _columnIndexOfFileSize: Int = getColumnIndexOrThrow(_stmt, "fileSize")
          val _result: MutableList<CourseEntityItem> = mutableListOf()
          while (_stmt.step()) {
            val _item: CourseEntityItem
            val _tmpPlanId: String
            _tmpPlanId = _stmt.getText(_columnIndexOfPlanId)
            val _tmpCourseId: String
            _tmpCourseId = _stmt.getText(_columnIndexOfCourseId)
            val _tmpCover: String
            _tmpCover = _stmt.getText(_columnIndexOfCover)
            val _tmpName: String
            _tmpName = _stmt.getText(_columnIndexOfName)
            val _tmpFileSize: Long
            _tmpFileSize = _stmt.getLong(_columnIndexOfFileSize)
            _item = CourseEntityItem(_tmpPlanId,_tmpCourseId,_tmpCover,_tmpName,_tmpFileSize)
            _result.add(_item)
          }
          _result
        } finally {
          // Closing in finally releases the statement even when a column lookup or a step throws.
          _stmt.close()
        }
      }
    }
  }

  public override suspend fun getCourseList(planId: String): List<CourseEntityItem> {
    val _sql: String = "SELECT * FROM course_view WHERE planId = ?"
    // This is the same query as the paged version, but it runs once and returns every matching
    // row.
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, planId)
        val _columnIndexOfPlanId: Int = getColumnIndexOrThrow(_stmt, "planId")
        val _columnIndexOfCourseId: Int = getColumnIndexOrThrow(_stmt, "courseId")
        val _columnIndexOfCover: Int = getColumnIndexOrThrow(_stmt, "cover")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfFileSize: Int = getColumnIndexOrThrow(_stmt, "fileSize")
        val _result: MutableList<CourseEntityItem> = mutableListOf()
        while (_stmt.step()) {
          val _item: CourseEntityItem
          val _tmpPlanId: String
          _tmpPlanId = _stmt.getText(_columnIndexOfPlanId)
          val _tmpCourseId: String
          _tmpCourseId = _stmt.getText(_columnIndexOfCourseId)
          val _tmpCover: String
          _tmpCover = _stmt.getText(_columnIndexOfCover)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpFileSize: Long
          _tmpFileSize = _stmt.getLong(_columnIndexOfFileSize)
          _item = CourseEntityItem(_tmpPlanId,_tmpCourseId,_tmpCover,_tmpName,_tmpFileSize)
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
     * This DAO needs no type converters, so an empty list is returned.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
