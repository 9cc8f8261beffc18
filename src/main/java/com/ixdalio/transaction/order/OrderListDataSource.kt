/*
 * Binds the generic ListDataSource to OrderInfo, passing the page loader through unchanged.
 */
package com.ixdalio.transaction.order

import com.ixdalio.app.service.course.ListDataSource
import com.ixdalio.app.service.transaction.model.OrderInfo

class OrderListDataSource(
    loader: suspend (page: Int, pageSize: Int) -> List<OrderInfo>
) : ListDataSource<OrderInfo>(loader)
