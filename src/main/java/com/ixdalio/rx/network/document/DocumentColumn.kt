/*
 * Groups documents under a named, typed column; Gson fills children from the JSON key "documents".
 */
package com.ixdalio.rx.network.document

import com.google.gson.annotations.SerializedName

data class DocumentColumn(
          var id: String,
          var name: String,
          var type: String,
          @SerializedName("documents")
          var children: ArrayList<DocumentChild>
)
