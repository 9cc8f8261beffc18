/*
 * Extends BaseModel with a category list that stays null unless assigned.
 */
package com.ixdalio.rx.network.document

import com.ixdalio.rx.network.BaseModel

class DocumentCategoryModel :BaseModel(){
    var list : List<DocumentCategory>?=null
}
