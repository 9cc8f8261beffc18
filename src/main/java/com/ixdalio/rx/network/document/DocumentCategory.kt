/*
 * A single category; the JSON key "list" fills children, the category's sub-entries.
 */
package com.ixdalio.rx.network.document

import com.google.gson.annotations.SerializedName

data class DocumentCategory(
    var id: String,
    var image_url: String?,
    var name: String,
    @SerializedName("list")
    var children: ArrayList<DocumentCategoryChild>
)
