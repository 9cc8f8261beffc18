package com.ixdalio.questionbank.utils

import android.view.View
import com.ixdalio.questionbank.view.CardViewPager
import com.ixdalio.rx.network.ad.AdModel
import com.ixdalio.rx.network.ad.ApiAd

/**
 * The question bank's ad places. A place's location is its value followed by the category id.
 */
object BannerUtils {

    enum class AdLocation(val value: String) {
        QbHome("qb_home_"),
        Category("qb_category"),
        QbWrong("qb_wrong_"),
        QbEvaluation("qb_evaluation_")
    }

    /**
     * Refills ads with the place's ads and shows them in the banner; the banner is hidden when there
     * are none or the request fails.
     */
    fun getAdsData(location: AdLocation, categoryId: String, subjectId: String, ads: ArrayList<AdModel>, banner: CardViewPager?) {
        ApiAd.getAds(location.value + categoryId, subjectId, success = {
            ads.clear()
            ads.addAll(it)
            banner?.visibility = if (ads.isEmpty()) View.GONE else View.VISIBLE
            if (ads.isNotEmpty()) banner?.setDataList(ads, location)
        }, failed = { _, _ -> banner?.visibility = View.GONE })
    }
}
