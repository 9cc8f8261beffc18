/*
 * Rebuilds in-memory ad lists from ads cached in preferences, sorting the main cached list by
 * location code into four buckets and copying the course-category list separately. The lists stay
 * empty until a parse call runs.
 */
package com.ixdalio.adsmodule

import com.ixdalio.rx.network.ad.AdModel

object AdsUtil {
    private val fullscreenAdList = mutableListOf<AdModel>()
    private val homePopupAdList = mutableListOf<AdModel>()
    private val planAdList = mutableListOf<AdModel>()
    private val downloadAdList = mutableListOf<AdModel>()

    private val courseCategoryAdList = mutableListOf<AdModel>()

    /**
     * Each getter returns the backing mutable list as a read-only view, so a later parse changes
     * what earlier callers hold.
     */
    val fullscreenAd: List<AdModel>
        get() = fullscreenAdList

    val homePopupAd: List<AdModel>
        get() = homePopupAdList

    val planAd: List<AdModel>
        get() = planAdList

    val downloadAd: List<AdModel>
        get() = downloadAdList

    val courseCategoryAd: List<AdModel>
        get() = courseCategoryAdList


    fun parseAdsDatas() {
        val utils = PreferenceUtils(AdsModule.getContext())

        fullscreenAdList.clear()
        homePopupAdList.clear()
        planAdList.clear()
        downloadAdList.clear()

        utils.adsList.forEach {
            // Ads with any other location are dropped; an ad with location 6 lands in no list.
            when (it.location) {
                //3 全屏广告 4，弹窗广告，5，学习计划广告，8课程下载广告

                3 -> {
                    fullscreenAdList.add(it)
                }
                4 -> {
                    homePopupAdList.add(it)
                }
                5 -> {
                    planAdList.add(it)
                }
                8-> {
                    downloadAdList.add(it)
                }
            }
        }

        // A full parse always refreshes course-category ads too, and they can also be refreshed on
        // their own.
        parseCourseCategoryAdsData()
    }

    fun parseCourseCategoryAdsData() {
        val utils = PreferenceUtils(AdsModule.getContext())
        courseCategoryAdList.clear()
        courseCategoryAdList.addAll(utils.courseCategoryAdsList)
    }
}
