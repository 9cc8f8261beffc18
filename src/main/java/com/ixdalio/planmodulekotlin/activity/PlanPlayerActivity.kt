package com.ixdalio.planmodulekotlin.activity

/**
 * These are status strings. The not-attempted value has a space, not an underscore.
 */
const val COMPLETED = "completed"
const val INCOMPLETE = "incomplete"
const val NOTATTEMPTED = "not attempted"
