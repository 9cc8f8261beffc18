/*
 * Pages transaction records by giving ListDataSource a suspend loader that takes a page and a page
 * size.
 */
package com.ixdalio.transaction.wallet

import com.ixdalio.app.service.course.ListDataSource
import com.ixdalio.app.service.transaction.model.TransactionRecord

class TransactionListDataSource(
    loader: suspend (page: Int, pageSize: Int) -> List<TransactionRecord>,
) : ListDataSource<TransactionRecord>(loader)
