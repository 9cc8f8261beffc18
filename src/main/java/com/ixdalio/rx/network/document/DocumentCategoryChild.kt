/*
 * Holds one child entry of a document category; isTitle defaults to false when omitted.
 */
package com.ixdalio.rx.network.document

data class DocumentCategoryChild(
        var id:String,
        var image_url:String?,
        var name:String,
        var isTitle:Boolean=false
)
