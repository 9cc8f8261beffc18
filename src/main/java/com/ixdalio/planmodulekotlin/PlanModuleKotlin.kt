/*
 * Holds static hooks through which the host app gives this module the user's login name and
 * settings, ad loading and click handlers. The companion fields start null and are assigned from
 * outside, and the instance members only forward to them. planToken and getPlanAdsByNetListener
 * must be set before those members are used, since each one dereferences them with !!.
 */
package com.ixdalio.planmodulekotlin

import android.view.View
import com.ixdalio.rx.network.ad.AdModel

class PlanModuleKotlin {
    interface PlanTokenListener{
        val userConfigAutoPlay: Boolean
        val loginName:String
        val faceRecognition:Boolean
        val systemInfo: String
    }
    companion object{
        @JvmField
        var planToken:PlanTokenListener? = null
        @JvmField
        var opinionClickListener: View.OnClickListener? = null
        @JvmField
        var openWebActivity: ((title:String)->Unit)? = null
        @JvmField
        var switchPlatformClickListener: View.OnClickListener? = null
        @JvmField
        var adClickListener: PlanAdClickListener? = null
        @JvmField
        var getPlanAdsByNetListener:GetPlanAdsByNetListener? = null
        @JvmField
        var evaluationClickListener:((id:String)-> Unit)? = null
    }


    interface PlanAdClickListener{
        fun adClick(adEntity:AdModel)
    }
    interface GetPlanAdsByNetListener{
        fun getAdsByNet()
    }

    /**
     * Each getter reads planToken on every call, so a new value in the companion field is picked
     * up at once.
     */
    val userConfigAutoPlay: Boolean
        get() = planToken!!.userConfigAutoPlay
    val loginName: String
        get() = planToken!!.loginName
    fun faceRecognition():Boolean{
        return planToken!!.faceRecognition
    }

    fun getAdsData() {
        getPlanAdsByNetListener!!.getAdsByNet()
    }
}
