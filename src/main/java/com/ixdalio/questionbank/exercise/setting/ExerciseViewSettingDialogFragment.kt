package com.ixdalio.questionbank.exercise.setting

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * Picks the text size of the questions on screen.
 */
class ExerciseViewSettingDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle("字体大小")
            .setSingleChoiceItems(arrayOf("小", "中", "大", "特大"), SIZES.indexOf(ExerciseSetting.textSize)) { dialog, which ->
                ExerciseSetting.textSize = SIZES[which]
                dialog.dismiss()
            }
            .create()

    companion object {
        private val SIZES = listOf(14f, 16f, 18f, 22f)

        fun showSettingDialog(manager: FragmentManager) {
            ExerciseViewSettingDialogFragment().show(manager, "ExerciseViewSetting")
        }
    }
}
