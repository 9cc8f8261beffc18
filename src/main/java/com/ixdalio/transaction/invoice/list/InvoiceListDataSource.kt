/*
 * Paged source of invoice list rows that passes a loader taking a page number and page size to
 * ListDataSource.
 */
package com.ixdalio.transaction.invoice.list

import com.ixdalio.app.service.course.ListDataSource
import com.ixdalio.app.service.transaction.model.InvoiceListItem

class InvoiceListDataSource(
    loader: suspend (page: Int, pageSize: Int) -> List<InvoiceListItem>,
) : ListDataSource<InvoiceListItem>(loader)
