package com.ixdalio.questionbank.exercise

/**
 * How a paper is shown: practice (answers revealed as the user goes), exam (answers hidden),
 * exam scoring (the user grades subjective answers after submitting) and analysis (all revealed).
 */
enum class ExerciseSolution { Exercise, Exam, ExamScore, Analyze }

/** What an answer card shows besides the questions: the exam report on top, or nothing. */
enum class ExerciseSolutionAddition { None, Report }
