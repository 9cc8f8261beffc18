/*
 * Extends BaseModel with a single document entity that stays null unless assigned.
 */
package com.ixdalio.rx.network.document

import com.ixdalio.rx.network.BaseModel

class DocumentReadModel : BaseModel(){
    var document : DocumentReadEntity?=null
}
