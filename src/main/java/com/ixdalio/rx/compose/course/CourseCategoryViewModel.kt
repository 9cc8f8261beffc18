/*
 * Loads the course category tree once and exposes it as Compose state for a category page. A
 * successful fetch fills mainCategories, selects the first main category, copies its children into
 * subCategories, sets pageState to Complete and shows the ad at position 0. A failed fetch only
 * turns pageState into Error while nothing has been loaded. showAd works on its own, but a
 * successful load also calls it.
 */
package com.ixdalio.rx.compose.course

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.ixdalio.adsmodule.AdsUtil
import com.ixdalio.rx.compose.layout.RXPageState
import com.ixdalio.rx.network.Network
import com.ixdalio.rx.network.ad.AdModel
import com.ixdalio.rx.network.course.ApiCourse
import com.ixdalio.rx.network.course.CourseCategoryModel.ListModel

class CourseCategoryViewModel : ViewModel() {

    val mainCategories = mutableStateListOf<ListModel>()
    val subCategories = mutableStateListOf<ListModel>()
    var selectedMainCategory by mutableStateOf<ListModel?>(null)
    var pageState by mutableStateOf<RXPageState>(RXPageState.Loading)
    var currentAd by mutableStateOf<AdModel?>(null)

    /**
     * A position outside the ad list leaves currentAd unchanged. For example, position 0 with an
     * empty ad list keeps it null.
     */
    fun showAd(position: Int) {
        val ads = AdsUtil.courseCategoryAd
        if (position in ads.indices) {
            currentAd = ads[position]
        }
    }

    fun getCourseCategory() {
        // Once categories are loaded, later calls do nothing and send no request. After a failure
        // the list is still empty, so the next call tries again.
        if (mainCategories.isNotEmpty()) {
            return
        }
        ApiCourse.category(object : Network.OnResponseListListener<ListModel> {
            override fun onSuccess(list: List<ListModel>?) {
                if (list.isNullOrEmpty()) {
                    pageState = RXPageState.Empty("暂无数据")
                } else {
                    //解决一级栏目没有二级栏目的时候，自己作为二级栏目
                    list.forEach {
                        // For example, a main category with id "5" and no children gets one child
                        // with id "5" and the same name. Its sub list is then never empty, which
                        // the `!!` below depends on.
                        if (it.list.isNullOrEmpty()) {
                            it.list = mutableListOf()
                            val data =
                                ListModel(it.id, it.name)
                            it.list!!.add(data)
                        }
                    }
                    mainCategories.clear()
                    mainCategories.addAll(list)
                    // Index 0 is in range because an empty or null list was handled in the branch
                    // above.
                    selectedMainCategory = mainCategories[0]

                    selectedMainCategory?.let {
                        // subCategories is replaced only when the selected category has a
                        // non-empty id. Otherwise it keeps its earlier contents.
                        if (!it.id.isNullOrEmpty()) {
                            subCategories.clear()
                            subCategories.addAll(it.list!!)
                        }
                    }
                    pageState = RXPageState.Complete
                    showAd(0)
                }
            }

            override fun onFailure(status: Int, message: String) {
                // If categories were already shown, a later failure does not replace them with an
                // error page.
                if (mainCategories.isEmpty()) {
                    pageState = RXPageState.Error(message)
                }
            }

            override fun onError(message: String) {
                if (mainCategories.isEmpty()) {
                    pageState = RXPageState.Error(message)
                }
            }
        })
    }
}
