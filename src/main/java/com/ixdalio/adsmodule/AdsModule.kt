/*
 * Holds one process-wide context provider that the ad code asks for an Android Context.
 */
package com.ixdalio.adsmodule

import android.content.Context

object AdsModule {

    private var contextListener: ContextListener? = null

    @JvmStatic
    fun setContextListener(mContextLister: ContextListener?)
    {
        contextListener = mContextLister
    }

    fun getContext(): Context {
        // Throws if no listener has been set yet, or if it was set to null.
        return contextListener!!.getContext()
    }

    interface ContextListener {
        fun getContext(): Context
    }
}
