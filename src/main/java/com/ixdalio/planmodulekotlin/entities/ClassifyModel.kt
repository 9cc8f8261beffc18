/*
 * Carries a list of categories read from JSON through Gson.
 */
package com.ixdalio.planmodulekotlin.entities

import com.ixdalio.rx.network.BaseModel
import com.google.gson.annotations.SerializedName

/**
 * 分类类
 */
class ClassifyModel : BaseModel() {
    /**
     * Filled from the JSON key "categories"; stays null when that key is absent.
     */
    @SerializedName("categories")
    var categories:List<ClassifyEntity>? = null
}
