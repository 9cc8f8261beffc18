/*
 * Declares a bundle key, visible only in this file, under which a plan id argument is stored.
 */
package com.ixdalio.planmodulekotlin.fragment

private const val ARG_ID = "ARG_ID"
