package com.ixdalio.rx.network.comment

import com.ixdalio.rx.network.BaseModel
import com.ixdalio.rx.network.common.Comment

/**
 * One page of a business's comments (comment/list) and their total count.
 */
class CourseComment(
    var count: Int? = 0,
    var list: MutableList<Comment>? = ArrayList()
) : BaseModel()
