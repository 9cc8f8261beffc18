package com.ixdalio.rx.network.questionbank

/**
 * Which questions of a submitted paper the analysis shows.
 */
enum class ExamAnalysisType(val value: String) {
    All("all"),
    Wrong("wrong")
}
