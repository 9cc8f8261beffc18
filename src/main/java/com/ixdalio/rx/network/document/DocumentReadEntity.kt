/*
 * Describes one readable document; votes may be null, while has_voted is a non-null Boolean.
 */
package com.ixdalio.rx.network.document

data class DocumentReadEntity(
          var id: String,
          var coin: String,
          var name: String,
          var votes: String?,
          var has_voted: Boolean,
          var url : String
)
