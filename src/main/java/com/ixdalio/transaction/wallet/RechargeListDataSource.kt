/*
 * Pages recharge records through ListDataSource, using a loader that takes an offset and a page
 * size.
 */
package com.ixdalio.transaction.wallet

import com.ixdalio.app.service.course.ListDataSource
import com.ixdalio.app.service.transaction.model.RechargeRecord

class RechargeListDataSource(loader: suspend (offset: Int, loadSize: Int) -> List<RechargeRecord>) :
    ListDataSource<RechargeRecord>(loader)
