/*
 * Keeps one progress record in a mutable map through property delegation, so each property reads
 * and writes the map entry named after it; equality and hashing come from the map alone.
 */
package com.ixdalio.planmodulekotlin.entities

data class LocalProgress(val map:MutableMap<String,Any?>) {
    var _id: Long by map
    var status: String by map
    var location: Float by map
    var uploaded: Boolean by map
    var plan_id: String by map
    var course_id: String by map
    var chapter_id: String by map
    var login_name: String by map
    var startTime: String by map
    var endTime: String by map

    /**
     * Starts with an empty map, so reading any property before it is assigned throws
     * NoSuchElementException.
     */
    constructor():this(HashMap())

    constructor(id: Long, status: String, location:Float, uploaded:Boolean, course_id: String, chapter_id:String,plan_id: String,login_name:String,startTime:String,endTime:String) : this(HashMap()){
        this._id = id
        this.status = status

        this.location = location
        this.uploaded = uploaded
        this.plan_id = plan_id
        this.course_id = course_id
        this.chapter_id = chapter_id
        this.login_name = login_name
        this.startTime = startTime
        this.endTime = endTime
    }
}
