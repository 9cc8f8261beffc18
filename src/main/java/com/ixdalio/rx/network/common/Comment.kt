package com.ixdalio.rx.network.common

/**
 * One comment on a course, topic or other business (comment/list, my_comments), read by Gson;
 * property names are the JSON keys.
 */
class Comment(
    var id: String = "",
    var content: String? = null,
    var create_time: String? = null,
    var author: Author? = null
) {
    class Author(
        var login_name: String? = null,
        var name: String? = null,
        var avatar_url: String? = null
    )
}
