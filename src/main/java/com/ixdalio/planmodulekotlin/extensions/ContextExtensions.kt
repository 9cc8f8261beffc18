/*
 * Gives any Context the ProgressHelper instance, looked up through its application context.
 */
package com.ixdalio.planmodulekotlin.extensions

import android.content.Context

import com.ixdalio.planmodulekotlin.helper.ProgressHelper

val Context.database: ProgressHelper
    get() = ProgressHelper.getInstance(applicationContext)
