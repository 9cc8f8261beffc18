/*
 * Extends BaseModel, pairing a nullable list of columns with one non-null category.
 */
package com.ixdalio.rx.network.document

import com.ixdalio.rx.network.BaseModel

class DocumentModel(
        var columns: ArrayList<DocumentColumn>?,
        var category: DocumentCategory
) : BaseModel()
