package com.ixdalio.rx.network.questionbank

/**
 * Where a practice's questions come from: favourites or one part of the wrong list (all wrong
 * answers, or this week's).
 */
enum class QuestionSource(val value: String) {
    None(""),
    Collect("collect"),
    WrongSingle("wrongSingle"),
    WrongMultiple("wrongMultiple"),
    WrongJudgement("wrongJudgement"),
    WrongWeekSingle("wrongWeekSingle"),
    WrongWeekMultiple("wrongWeekMultiple"),
    WrongWeekJudgemnt("wrongWeekJudgement")
}
