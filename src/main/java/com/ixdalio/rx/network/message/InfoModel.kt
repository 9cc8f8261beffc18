/*
 * Holds one message's id, title, content and creation time as strings.
 */
package com.ixdalio.rx.network.message

data class InfoModel(
        var id: String,
        var title: String,
        var content: String,
        var create_time: String
)
