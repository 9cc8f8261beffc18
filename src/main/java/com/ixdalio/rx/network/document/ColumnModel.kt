/*
 * Response body of the columns request; list may be null.
 */
package com.ixdalio.rx.network.document

import com.ixdalio.rx.network.BaseModel

class ColumnModel(var list: ArrayList<DocumentColumn>?) : BaseModel() {
}
