/*
 * Describes one document entry; every field, including counts, coin and size, is held as a String.
 */
package com.ixdalio.rx.network.document

data class DocumentChild(
          var coin:String,
          var downs: String,
          var id: String,
          var name: String,
          var reads: String,
          var url: String,
          var size:String
)
