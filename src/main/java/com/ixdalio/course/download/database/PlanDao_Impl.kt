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

/**
 * Implements PlanDao: writes go to plan_table, reads come from plan_view, which adds the course
 * count and the summed file size of each plan.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
class PlanDao_Impl(
  __db: RoomDatabase,
) : PlanDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfPlanEntity: EntityInsertAdapter<PlanEntity>

  private val __deleteAdapterOfPlanEntity: EntityDeleteOrUpdateAdapter<PlanEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfPlanEntity = object : EntityInsertAdapter<PlanEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `plan_table` (`plan_id`,`plan_cover`,`plan_name`,`plan_tag`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: PlanEntity) {
        statement.bindText(1, entity.planId)
        statement.bindText(2, entity.cover)
        statement.bindText(3, entity.name)
        statement.bindText(4, entity.tag)
      }
    }
    this.__deleteAdapterOfPlanEntity = object : EntityDeleteOrUpdateAdapter<PlanEntity>() {
      protected override fun createQuery(): String = "DELETE FROM `plan_table` WHERE `plan_id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: PlanEntity) {
        statement.bindText(1, entity.planId)
      }
    }
  }

  public override suspend fun insert(vararg plans: PlanEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPlanEntity.insert(_connection, plans)
  }

  public override suspend fun delete(plan: PlanEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfPlanEntity.handle(_connection, plan)
  }

  public override suspend fun getPlanList(): List<PlanEntityItem> {
    val _sql: String = "SELECT * FROM plan_view ORDER BY planId DESC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt = _connection.prepare(_sql)
      try {
        readPlanEntityItems(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getPagingPlanList(): PagingSource<Int, PlanEntityItem> {
    val _rawStatement = RoomRawQuery("SELECT * FROM plan_view ORDER BY planId DESC")
    // Changes reported for "plan_view" (any of its three tables) invalidate this source.
    return object : LimitOffsetPagingSource<PlanEntityItem>(_rawStatement, __db, "plan_view") {
      protected override suspend fun convertRows(limitOffsetQuery: RoomRawQuery, itemCount: Int): List<PlanEntityItem> = performSuspending(__db, true, false) { _connection ->
        val _stmt = _connection.prepare(limitOffsetQuery.sql)
        limitOffsetQuery.getBindingFunction().invoke(_stmt)
        try {
          readPlanEntityItems(_stmt)
        } finally {
          _stmt.close()
        }
      }
    }
  }

  private fun readPlanEntityItems(_stmt: SQLiteStatement): List<PlanEntityItem> {
    val _columnIndexOfPlanId: Int = getColumnIndexOrThrow(_stmt, "planId")
    val _columnIndexOfCover: Int = getColumnIndexOrThrow(_stmt, "cover")
    val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
    val _columnIndexOfTag: Int = getColumnIndexOrThrow(_stmt, "tag")
    val _columnIndexOfCourseCount: Int = getColumnIndexOrThrow(_stmt, "courseCount")
    val _columnIndexOfFileSize: Int = getColumnIndexOrThrow(_stmt, "fileSize")
    val _result: MutableList<PlanEntityItem> = mutableListOf()
    while (_stmt.step()) {
      val _tmpPlanId: String = _stmt.getText(_columnIndexOfPlanId)
      val _tmpCover: String = _stmt.getText(_columnIndexOfCover)
      val _tmpName: String = _stmt.getText(_columnIndexOfName)
      val _tmpTag: String = _stmt.getText(_columnIndexOfTag)
      val _tmpCourseCount: Int = _stmt.getLong(_columnIndexOfCourseCount).toInt()
      // A plan with no sections has a NULL sum, which reads as 0.
      val _tmpFileSize: Long = _stmt.getLong(_columnIndexOfFileSize)
      _result.add(PlanEntityItem(_tmpPlanId,_tmpCover,_tmpName,_tmpTag,_tmpCourseCount,_tmpFileSize))
    }
    return _result
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
