package com.ixdalio.dialog

import android.view.View
import java.io.Serializable

/**
 * What a [CommonDialogFragment] shows: texts of the title, message and buttons (an empty text leaves
 * that part out) and an optional view. The view is not serialised with the arguments.
 */
class DialogBuilder : Serializable {
    var title: String? = null
        private set
    var message: String? = null
        private set
    var positive: String? = null
        private set
    var negative: String? = null
        private set
    var neutral: String? = null
        private set
    @Transient
    var mView: View? = null
        private set

    fun setTitle(title: String) = apply { this.title = title }
    fun setMessage(message: String) = apply { this.message = message }
    fun setPositiveText(positive: String) = apply { this.positive = positive }
    fun setNegativeText(negative: String) = apply { this.negative = negative }
    fun setNeutralText(neutral: String) = apply { this.neutral = neutral }
    fun setView(view: View) = apply { this.mView = view }
}
