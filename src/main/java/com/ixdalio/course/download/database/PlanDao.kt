/*
 * Room access to the plan table: writes take PlanEntity rows, while both reads run the same
 * planId-descending query into PlanEntityItem.
 */
package com.ixdalio.course.download.database

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface PlanDao {
    /**
     * REPLACE makes an insert with an existing planId overwrite that row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(vararg plans: PlanEntity)

    @Delete
    suspend fun delete(plan: PlanEntity)

    /**
     * planId is a String, so the order is by text: "9" comes before "10".
     */
    @Query("select * from plan order by planId desc")
    suspend fun getPlanList(): List<PlanEntityItem>

    /**
     * Paged form of getPlanList; Room invalidates the source whenever the plan table changes.
     */
    @Query("select * from plan order by planId desc")
    fun getPagingPlanList(): PagingSource<Int, PlanEntityItem>
}
