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
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class ChapterDao_Impl(
  __db: RoomDatabase,
) : ChapterDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfChapterEntity: EntityInsertAdapter<ChapterEntity>

  private val __deleteAdapterOfChapterEntity: EntityDeleteOrUpdateAdapter<ChapterEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfChapterEntity = object : EntityInsertAdapter<ChapterEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `chapter_table` (`plan_id`,`course_id`,`chapter_id`,`chapter_name`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ChapterEntity) {
        statement.bindText(1, entity.planId)
        statement.bindText(2, entity.courseId)
        statement.bindText(3, entity.chapterId)
        statement.bindText(4, entity.name)
      }
    }
    this.__deleteAdapterOfChapterEntity = object : EntityDeleteOrUpdateAdapter<ChapterEntity>() {
      protected override fun createQuery(): String = "DELETE FROM `chapter_table` WHERE `plan_id` = ? AND `course_id` = ? AND `chapter_id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: ChapterEntity) {
        statement.bindText(1, entity.planId)
        statement.bindText(2, entity.courseId)
        statement.bindText(3, entity.chapterId)
      }
    }
  }

  public override suspend fun insert(section: ChapterEntity) {
    return performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfChapterEntity.insert(_connection, section)
    }
  }

  public override suspend fun delete(section: ChapterEntity) {
    return performSuspending(__db, false, true) { _connection ->
      __deleteAdapterOfChapterEntity.handle(_connection, section)
    }
  }

  public override fun getPagingCourseChapter(planId: String, courseId: String):
      PagingSource<Int, ChapterEntity> {
    val _rawStatement = RoomRawQuery(
      sql = "SELECT * FROM chapter_table WHERE plan_id = ? AND course_id = ?",
      onBindStatement = fun SQLiteStatement.() {
        var _argIndex = 1
        bindText(_argIndex, planId)
        _argIndex = 2
        bindText(_argIndex, courseId)
      }
    )
    return object : LimitOffsetPagingSource<ChapterEntity>(_rawStatement, __db, "chapter_table") {
      protected override suspend fun convertRows(limitOffsetQuery: RoomRawQuery, itemCount: Int): List<ChapterEntity> {
        return performSuspending(__db, true, false) { _connection ->
          val _stmt = _connection.prepare(limitOffsetQuery.sql)
          limitOffsetQuery.getBindingFunction().invoke(_stmt)
          try {
            val _columnIndexOfPlanId: Int = getColumnIndexOrThrow(_stmt, "plan_id")
            val _columnIndexOfCourseId: Int = getColumnIndexOrThrow(_stmt, "course_id")
            val _columnIndexOfChapterId: Int = getColumnIndexOrThrow(_stmt, "chapter_id")
            val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "chapter_name")
            val _result: MutableList<ChapterEntity> = mutableListOf()
            while (_stmt.step()) {
              val _item: ChapterEntity
              val _tmpPlanId: String
              _tmpPlanId = _stmt.getText(_columnIndexOfPlanId)
              val _tmpCourseId: String
              _tmpCourseId = _stmt.getText(_columnIndexOfCourseId)
              val _tmpChapterId: String
              _tmpChapterId = _stmt.getText(_columnIndexOfChapterId)
              val _tmpName: String
              _tmpName = _stmt.getText(_columnIndexOfName)
              _item = ChapterEntity(_tmpPlanId,_tmpCourseId,_tmpChapterId,_tmpName)
              _result.add(_item)
            }
            _result
          } finally {
            _stmt.close()
          }
        }
      }
    }
  }

  public override suspend fun getCourseChapter(planId: String, courseId: String): List<ChapterEntity> {
    val _sql: String = "SELECT * FROM chapter_table WHERE plan_id = ? AND course_id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, planId)
        _argIndex = 2
        _stmt.bindText(_argIndex, courseId)
        val _columnIndexOfPlanId: Int = getColumnIndexOrThrow(_stmt, "plan_id")
        val _columnIndexOfCourseId: Int = getColumnIndexOrThrow(_stmt, "course_id")
        val _columnIndexOfChapterId: Int = getColumnIndexOrThrow(_stmt, "chapter_id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "chapter_name")
        val _result: MutableList<ChapterEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ChapterEntity
          val _tmpPlanId: String
          _tmpPlanId = _stmt.getText(_columnIndexOfPlanId)
          val _tmpCourseId: String
          _tmpCourseId = _stmt.getText(_columnIndexOfCourseId)
          val _tmpChapterId: String
          _tmpChapterId = _stmt.getText(_columnIndexOfChapterId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          _item = ChapterEntity(_tmpPlanId,_tmpCourseId,_tmpChapterId,_tmpName)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
