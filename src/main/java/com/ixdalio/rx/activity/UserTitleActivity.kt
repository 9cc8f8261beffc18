/*
 * Lets the user pick one identity from a server-supplied list and saves it. The activity owns
 * titleShowList and hands the same instance to UserTitleListAdapter, so each change is made on the
 * list and then pushed to the view with refreshShowList. Two fixed header rows are added first,
 * and getUserTitle then appends one UserItem row per returned entry. A row click marks exactly
 * that row checked and reveals the save button, and save sends the checked entry's id for the
 * current user before closing.
 */
package com.ixdalio.rx.activity

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixdalio.qx.databinding.ActivityUserTitleBinding
import com.ixdalio.rx.extensions.saveToFile
import com.ixdalio.rx.fragment.TaoCourseHomeFragment
import com.ixdalio.rx.network.Network
import com.ixdalio.rx.network.course.CourseCategoryModel
import com.ixdalio.rx.network.user.ApiUser
import com.ixdalio.rx.utils.UserManager
import com.leaf.library.StatusBarUtil

class UserTitleActivity : AppCompatActivity() {
    private lateinit var binding: ActivityUserTitleBinding
    /**
     * Backing data for the adapter: index 0 is the top image row, index 1 the prompt row, and
     * fetched items start at index 2.
     */
    private val titleShowList = ArrayList<TitleListModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUserTitleBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.userTitleToolbar.apply {
            setNavigationOnClickListener {
                finish()
            }
            StatusBarUtil.setGradientColor(this@UserTitleActivity, this)
        }

        binding.userTitleList.apply {
            layoutManager = LinearLayoutManager(this@UserTitleActivity)
            // Only UserItem rows have a click listener, so position always points at a selectable
            // item; every other row, headers included, is set unchecked, leaving at most one
            // checked row.
            adapter = UserTitleListAdapter(titleShowList) { position ->
                titleShowList.forEachIndexed { index, titleListModel ->
                    titleListModel.checked = (index == position)
                }
                refreshShowList()
                binding.userTitleSave.visibility = View.VISIBLE
            }
        }

        binding.userTitleSave.setOnClickListener {
            // Because the click handler keeps a single checked row, firstOrNull finds that row;
            // with nothing selected, the else branch shows the prompt toast instead of calling the
            // server.
            val checkedModel = titleShowList.firstOrNull {
                it.checked
            }
            if (checkedModel != null) {
                ApiUser.saveUserTitle(
                    this@UserTitleActivity,
                    UserManager.getUserId(),
                    checkedModel.itemModel.id,
                    object : Network.OnResponseBaseListener {
                        // The activity closes only on success, after saveToFile is called for the
                        // home fragment's cache file; failures leave it open with a toast.
                        override fun onSuccess() {
                            "".saveToFile(
                                this@UserTitleActivity,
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
            } else {
                toast("请选择身份")
            }
        }

        // The headers are added before the request starts, so fetched rows are always appended
        // after them, whenever the response arrives.
        titleShowList.add(
            TitleListModel(
                TitleItemLayoutType.TopImage,
                CourseCategoryModel.ListModel("", "")
            )
        )
        titleShowList.add(
            TitleListModel(
                TitleItemLayoutType.Title,
                CourseCategoryModel.ListModel("", "请选择身份")
            )
        )
        getUserTitle()
    }

    fun toast(message: String) {
        Toast.makeText(this@UserTitleActivity, message, Toast.LENGTH_SHORT).show()
    }

    private fun getUserTitle() {
        ApiUser.titleList(object :
            Network.OnResponseListListener<CourseCategoryModel.ListModel> {
            // A null or empty list adds nothing and null entries are skipped, but the list is
            // refreshed in every success case so the headers still show.
            override fun onSuccess(list: List<CourseCategoryModel.ListModel>?) {
                list?.let {
                    if (it.isNotEmpty()) {
                        it.forEach { model ->
                            model?.let {
                                titleShowList.add(
                                    TitleListModel(
                                        TitleItemLayoutType.UserItem,
                                        it
                                    )
                                )
                            }
                        }
                    }
                }
                refreshShowList()
            }

            override fun onFailure(status: Int, message: String) {
                toast("$status $message")
            }

            override fun onError(message: String) {
                toast(message)
            }
        })
    }

    private fun refreshShowList() {
        // notifyDataSetChanged rebinds every row, which is how the checked styling of both the
        // previous and the new selection gets updated.
        binding.userTitleList.adapter?.notifyDataSetChanged()
    }

}
