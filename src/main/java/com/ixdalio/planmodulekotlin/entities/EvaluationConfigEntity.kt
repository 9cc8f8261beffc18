/*
 * Holds a button's text plus a dialog's title and message.
 */
package com.ixdalio.planmodulekotlin.entities

data class EvaluationConfigEntity(var buttonText:String,var dialogTitle:String,var dialogMessage:String)
