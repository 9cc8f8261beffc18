package com.ixdalio.questionbank.exercise.setting

/**
 * How questions are shown while exercise screens are open. Views listen for text size changes;
 * the listeners are dropped when the last screen that registered unregisters.
 */
object ExerciseSetting {

    private val textSizeListeners = mutableListOf<() -> Unit>()
    private var registered = 0

    /** Text size of questions, answers and analysis, in sp. */
    var textSize: Float = 16f
        set(value) {
            field = value
            textSizeListeners.toList().forEach { it() }
        }

    fun register() {
        registered++
    }

    fun unregister() {
        if (--registered <= 0) {
            registered = 0
            textSizeListeners.clear()
        }
    }

    fun addTextSizeChangedListener(listener: () -> Unit) {
        textSizeListeners += listener
    }
}
