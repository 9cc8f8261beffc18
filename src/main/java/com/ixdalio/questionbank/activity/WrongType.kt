package com.ixdalio.questionbank.activity

/** The wrong-answer list's tabs: this week's new wrong answers, or all of them. */
enum class WrongType { New, All }
