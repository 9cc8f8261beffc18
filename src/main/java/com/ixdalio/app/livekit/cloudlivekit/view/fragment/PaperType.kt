/*
 * Declares the two kinds of paper: a test or a questionnaire.
 */
package com.ixdalio.app.livekit.cloudlivekit.view.fragment

enum class PaperType { TEST, QUESTIONNAIRE }
