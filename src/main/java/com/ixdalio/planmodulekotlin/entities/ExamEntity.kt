package com.ixdalio.planmodulekotlin.entities

/**
 * Only result, score and reason may be null. score is a String while pass_scores is a Double, so
 * comparing them needs a conversion first.
 */
data class ExamEntity (var id:String,          //考试 id
                                     var name:String ,
                                     var user_name:String,
                                     var plan_id:String,   //计划 id
                                     var result:String ? ,
                                     var duration:Int,//今天剩余时间
                                     var pass_scores:Double,
                                     var open_till:String, // 截至日期
                                     var score: String?,    //分数
                                     var reason:String?,    //不及格原因
                                     var status:Int,
                                     var retest_remains:Int,    //补考机会
                                     var pass_status:Int,// 1: 未考试,可考 2蓝色滴 合格 3灰色 合格 4红色 不合格 5蓝色红点 考试中
                                     var exercise:Boolean
)
