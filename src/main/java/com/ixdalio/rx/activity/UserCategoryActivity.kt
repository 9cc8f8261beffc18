/*
 * Lets the user choose course categories in a two-column grid and save them. Two backing lists
 * each start with a Title entry: one holds the user's chosen categories and the other the server
 * categories not yet chosen. getUserCategory fills the first, then getCourseCategory fills the
 * second, and refreshShowList copies both behind a TopImage header into categoryShowList, which is
 * the list the adapter draws. Tapping an item moves it between the two lists through
 * moveCategoryItem and reveals the save button. While the launch flag in UserCategory is set, back
 * navigation is refused with a toast.
 */
package com.ixdalio.rx.activity

import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixdalio.qx.databinding.ActivityUserCategoryBinding
import com.ixdalio.rx.extensions.saveToFile
import com.ixdalio.rx.fragment.TaoCourseHomeFragment
import com.ixdalio.rx.network.Network
import com.ixdalio.rx.network.course.ApiCourse
import com.ixdalio.rx.network.course.CourseCategoryModel
import com.ixdalio.rx.network.user.ApiUser
import com.ixdalio.rx.utils.UserManager
import com.leaf.library.StatusBarUtil

class UserCategoryActivity : AppCompatActivity() {
    private lateinit var binding: ActivityUserCategoryBinding
    /**
     * Chosen categories. Index 0 holds the Title entry added in onCreate, so real items start at
     * index 1.
     */
    private val userCategoryList = ArrayList<CategoryListModel>()
    /**
     * Categories offered but not chosen, also headed by its own Title entry.
     */
    private val serverCategoryList = ArrayList<CategoryListModel>()
    /**
     * Exactly what the grid shows: a TopImage row, then userCategoryList, then serverCategoryList.
     * Positions reported by the adapter index into this list.
     */
    private val categoryShowList = ArrayList<CategoryListModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUserCategoryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Toolbar navigation mirrors the back key: while the launch flag is set, the user is told
        // to choose and the screen stays open.
        binding.userCategoryToolbar.setNavigationOnClickListener {
            if (UserCategory.isShowUserCategory(this)) {
                toast("请选择您感兴趣的类别.")
            } else {
                if (userCategoryList.size > 1 && UserCategory.isShowUserCategory(this)) {
                    UserCategory.hideInLaunch(this)
                }
                finish()
            }
        }
        StatusBarUtil.setGradientColor(this, binding.userCategoryToolbar)

        binding.userCategoryList.let { recyclerView ->
            recyclerView.layoutManager =
                GridLayoutManager(recyclerView.context, 2).apply {
                    // Title and TopImage rows span both columns, and category items take one
                    // column each, so they sit two per row.
                    spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        override fun getSpanSize(position: Int): Int {
                            return when (categoryShowList[position].layoutType) {
                                CategoryItemLayoutType.Title -> 2
                                CategoryItemLayoutType.TopImage -> 2
                                CategoryItemLayoutType.UserItem -> 1
                                CategoryItemLayoutType.CourseItem -> 1
                            }
                        }
                    }
                }
            // The adapter keeps this same list instance, so refreshShowList must change it in
            // place rather than replace it.
            recyclerView.adapter = UserCategoryListAdapter(categoryShowList)
            { layoutType, position ->
                when (layoutType) {
                    // An offered category moves to the end of the chosen list as a UserItem.
                    // Example: for the shown list [TopImage, Title, A, Title, B], tapping position
                    // 4 finds id B in serverCategoryList, removes it there and appends it to
                    // userCategoryList.
                    CategoryItemLayoutType.CourseItem -> {
                        serverCategoryList.moveCategoryItem(position)
                            ?.let {
                                userCategoryList.add(it)
                            }
                        refreshShowList()
                    }
                    CategoryItemLayoutType.Title -> {
                    }
                    CategoryItemLayoutType.TopImage -> {
                    }
                    CategoryItemLayoutType.UserItem -> {
                        // The size counts the Title entry, so more than 2 means at least two real
                        // choices, and removing one still leaves at least one.
                        if (userCategoryList.size > 2) {
                            userCategoryList.moveCategoryItem(position)
                                ?.let {
                                    serverCategoryList.add(it)
                                }
                            refreshShowList()
                        } else {
                            toast("至少选择一个类别")
                            // Returning here leaves the save button as it was, since nothing
                            // moved.
                            return@UserCategoryListAdapter
                        }
                    }
                }

                // Any accepted move reveals the save button.
                binding.userCategorySave.visibility = View.VISIBLE
            }
        }

        binding.userCategorySave.setOnClickListener {
            if (userCategoryList.isEmpty()) {
                toast("至少选择一个类别")
                return@setOnClickListener
            }
            // Ids are joined in list order with the Title first. Example: Title id "" followed by
            // ids 3 and 7 gives ",3,7", and the text after the first comma is "3,7".
            val ids = userCategoryList.joinToString(",") { categoryListModel ->
                categoryListModel.itemModel.id
            }
            // With only the Title entry the joined string is empty, so no request is sent.
            if (ids.length > 1) {
                // The first entry is the title item with an empty id
                val submitIds = ids.substringAfter(",")
                Log.d("UserCategoryActivity", ids)
                Log.d("UserCategoryActivity", submitIds)
                ApiUser.saveUserCourseCategories(this,
                    UserManager.getUserId(),
                    submitIds,
                    object : Network.OnResponseBaseListener {
                        override fun onSuccess() {
                            // A successful save clears the launch flag, so back and toolbar
                            // navigation work again. saveToFile is then called with empty content
                            // for the home fragment's cache file name, and the screen closes.
                            if (UserCategory.isShowUserCategory(this@UserCategoryActivity)) {
                                UserCategory.hideInLaunch(this@UserCategoryActivity)
                            }
                            "".saveToFile(
                                this@UserCategoryActivity,
                                TaoCourseHomeFragment.cacheFileName,
                                0
                            )
                            finish()
                        }

                        override fun onFailure(status: Int, message: String) {
                            toast("$status $message")
                        }

                        override fun onError(message: String) {
                            toast(message)
                        }
                    })
            }
        }

        // Both lists get their Title entry before any network data arrives, so fetched items are
        // appended after it.
        userCategoryList.add(
            CategoryListModel(
                CategoryItemLayoutType.Title, CourseCategoryModel.ListModel("", "已添加分类")
            )
        )
        serverCategoryList.add(
            CategoryListModel(
                CategoryItemLayoutType.Title, CourseCategoryModel.ListModel("", "请选择您感兴趣的类别")
            )
        )

        // Loading is chained, with user categories first and then the full category list, so the
        // second step can filter out what the user already has.
        getUserCategory()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is consumed by returning true while the launch flag is set; otherwise it falls
        // through to default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            return if (UserCategory.isShowUserCategory(this)) {
                toast("请选择您感兴趣的类别.")
                true
            } else {
                super.onKeyDown(keyCode, event)
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun getUserCategory() {
        ApiUser.courseCategories(applicationContext,
            object : Network.OnResponseListListener<CourseCategoryModel.ListModel> {
                // A null or empty result adds nothing but still moves on to getCourseCategory.
                override fun onSuccess(currentList: List<CourseCategoryModel.ListModel>?) {
                    if (!currentList.isNullOrEmpty()) {
                        for (model in currentList) {
                            userCategoryList.add(CategoryListModel(CategoryItemLayoutType.UserItem,
                                model))
                        }
                    }
                    getCourseCategory()
                }

                // On failure getCourseCategory is never called, so the show list is never built
                // and the grid stays empty.
                override fun onFailure(status: Int, message: String) {
                    toast("$status $message")
                }

                override fun onError(message: String) {
                    toast(message)
                }
            })
    }

    fun toast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT)
            .show()
    }

    private fun getCourseCategory() {
        ApiCourse.category(object :
            Network.OnResponseListListener<CourseCategoryModel.ListModel> {
            override fun onSuccess(currentList: List<CourseCategoryModel.ListModel>?) {
                if (!currentList.isNullOrEmpty()) {
                    for (model in currentList) {
                        // A server category is offered only when no chosen entry has the same id.
                        // The entry with id 6130 is never offered.
                        userCategoryList.find {
                            it.itemModel.id == model.id
                        }.also { categoryListModel ->
                            if (categoryListModel == null && model.id != "6130") {
                                serverCategoryList.add(CategoryListModel(CategoryItemLayoutType.CourseItem,
                                    model))
                            }
                        }
                    }
                }
                // This runs even for an empty result, so the header and both titles still appear.
                refreshShowList()
            }

            override fun onFailure(status: Int, message: String) {
                Toast.makeText(this@UserCategoryActivity,
                    "$status $message",
                    Toast.LENGTH_SHORT)
                    .show()
            }

            override fun onError(message: String) {
                Toast.makeText(this@UserCategoryActivity, message, Toast.LENGTH_SHORT)
                    .show()
            }
        })
    }

    /**
     * Rebuilds the list from scratch and redraws it all. The TopImage row at position 0 shifts
     * every category's position by one.
     */
    private fun refreshShowList() {
        categoryShowList.clear()
        categoryShowList.add(
            CategoryListModel(
                CategoryItemLayoutType.TopImage, CourseCategoryModel.ListModel("", "")
            )
        )
        categoryShowList.addAll(userCategoryList)
        categoryShowList.addAll(serverCategoryList)
        binding.userCategoryList.adapter?.notifyDataSetChanged()
    }

    // Removes the tapped item from this list and switches it between the added and available groups
    private fun ArrayList<CategoryListModel>.moveCategoryItem(
        position: Int,
    ): CategoryListModel? {
        // The position refers to categoryShowList, and the id found there is then looked up in the
        // receiver list.
        val removeId = categoryShowList[position].itemModel.id
        val index = indexOfLast { it.itemModel.id == removeId }
        // If the id is not in this list, nothing is removed and null comes back, so the caller
        // adds nothing.
        val model = if (index != -1) removeAt(index) else null
        model?.let {
            when (it.layoutType) {
                // The flipped type sets the item's holder, span and tap handling once it sits in
                // the other list.
                CategoryItemLayoutType.UserItem -> it.layoutType = CategoryItemLayoutType.CourseItem
                CategoryItemLayoutType.CourseItem -> it.layoutType = CategoryItemLayoutType.UserItem
                else -> {}
            }
        }
        return model
    }
}
