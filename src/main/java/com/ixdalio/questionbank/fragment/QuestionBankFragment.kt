/*
 * Serves as the question bank home screen: it settles on a current subject, shows its name in the
 * toolbar, loads that subject's chapters into a sectioned list with question-type tabs above it,
 * and requests banner ads. The subject can come from saved preferences, from the signed-in user's
 * subject on the server, from a first-run category picker, from the dropdown of sibling subjects,
 * or from the search and category screens. Every one of these paths ends in getSubjectInfo, which
 * fills the tabs and chapters. The paths share hostSubjectId, subjectList, chapters,
 * selectedQuestionType and clickTab, and they save the subject id, name and category so a later
 * onViewCreated can skip the network lookup. Chapter taps open the exercise screen with request
 * code 3, and onActivityResult reloads the chapters when it returns.
 */
package com.ixdalio.questionbank.fragment

import android.animation.AnimatorInflater
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixdalio.questionbank.R
import com.ixdalio.questionbank.activity.SearchActivity
import com.ixdalio.questionbank.activity.SubjectCategoryActivity
import com.ixdalio.questionbank.adapter.ExpandChapterSection
import com.ixdalio.questionbank.exercise.ChapterExerciseActivity
import com.ixdalio.questionbank.isLogin
import com.ixdalio.questionbank.postSubject
import com.ixdalio.questionbank.showDataOrNot
import com.ixdalio.questionbank.toSaveUserSubject
import com.ixdalio.questionbank.userId
import com.ixdalio.questionbank.utils.BannerUtils
import com.ixdalio.questionbank.utils.PreferenceUtil
import com.ixdalio.questionbank.view.CardViewPager
import com.ixdalio.rx.network.ad.AdModel
import com.ixdalio.rx.network.questionbank.ApiQuestionBank
import com.ixdalio.rx.network.questionbank.ApiSubjectCache
import com.ixdalio.rx.network.questionbank.QuestionType
import com.ixdalio.rx.network.questionbank.SectionModel
import com.ixdalio.rx.network.questionbank.SubjectInfoModel
import com.ixdalio.rx.network.questionbank.SubjectListModel
import com.ixdalio.rx.network.questionbank.UserSubjectModel
import com.google.android.material.appbar.AppBarLayout
import com.umeng.analytics.MobclickAgent
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import kotlin.math.abs

class QuestionBankFragment : Fragment() {

    /**
     * Created in onViewCreated, so it is null before the view exists and every use goes through a
     * safe call.
     */
    private var preference: PreferenceUtil? = null
    /**
     * Kept so that asynchronous callbacks can reach views through safe calls; onDestroyView sets
     * it to null.
     */
    private var hostView: View? = null
    /**
     * Dropdown of sibling subjects. forSubjectListFragment builds it only while this is null, so
     * callers that change subjectList set it to null first to get a new one.
     */
    private var subjectListFragment: SubjectListFragment? = null
    private var firstIntoFragment : FirstIntoFragment? = null

    /**
     * Toggled by each tap on the toolbar title, and reset to false when a dropdown choice closes
     * the dropdown.
     */
    private var isExpand = false
    /**
     * Written only in onActivityResult, from the search or category screen result.
     */
    private var categoryId = ""
    /**
     * Id of the subject on screen. A blank value means no subject has been chosen yet.
     */
    private var hostSubjectId = ""
    /**
     * Subjects listed in the dropdown. Each loader clears it and refills it in place rather than
     * replacing it.
     */
    private var subjectList = ArrayList<SubjectListModel>()
    /**
     * Handed to BannerUtils.getAdsData on every ad request.
     */
    private var ads= ArrayList<AdModel>()
    /**
     * True when a load was started by a type-tab tap. This stops getSubjectInfo from hiding the
     * tabs and clearing the list before the response arrives.
     */
    var clickTab: Boolean = false
    /**
     * Reused when the list is refreshed, when an exercise screen returns and when the user
     * changes, so the same type tab stays in effect.
     */
    var selectedQuestionType = QuestionType.All
    private var mUserId = ""
    /**
     * Holds the same chapters as the adapter's sections and is replaced together with them.
     */
    val chapters = ArrayList<SectionModel>()
    var sectionAdapter: SectionedRecyclerViewAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Needed so that onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_question_bank, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        hostView = view
        preference = PreferenceUtil(view.context)
        mUserId = userId()
        hostSubjectId = preference?.subjectId ?: ""
        // While the bar is fully collapsed it loads the elevation animator; for example, with a
        // scroll range of 200 and an offset of -200. Any smaller offset sets the elevation to
        // zero. This runs only on API levels above 21.
        requireView().findViewById<AppBarLayout>(R.id.appbar)
            .addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, offset ->
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    if (abs(offset) >= appBarLayout.totalScrollRange) {
                        appBarLayout.stateListAnimator =
                            AnimatorInflater.loadStateListAnimator(context, R.animator.appbar_elevtion)
                    } else {
                        appBarLayout.elevation = 0f
                    }
                }
            })
        // The menu is inflated directly on the toolbar, so the listener below handles its items.
        requireView().findViewById<Toolbar>(R.id.toolbar).inflateMenu(R.menu.action_bar_menu)
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.question_bank_ic_more)

        // Hides the dropdown, then opens the category screen with request code 2 and the saved
        // category id, or an empty string if none is saved.
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener{
            requireView().findViewById<FrameLayout>(R.id.subject_ll).visibility = View.GONE

            startActivityForResult(SubjectCategoryActivity.forIntent(requireContext() as AppCompatActivity, preference?.categoryId ?: ""), 2)
        }

        requireView().findViewById<Toolbar>(R.id.toolbar)
                .setOnMenuItemClickListener { item ->
                    when (item.itemId) {
                        // Search is opened with request code 1, which onActivityResult handles.
                        R.id.search_bar -> {
                            requireView().findViewById<FrameLayout>(R.id.subject_ll).visibility = View.GONE
                            startActivityForResult(Intent(context, SearchActivity::class.java), 1)
                            true
                        }
                        else -> false
                    }
                }
        // Each tap puts the dropdown back into subject_ll and flips its visibility. Nothing
        // happens while the dropdown fragment is null.
        requireView().findViewById<TextView>(R.id.toolbar_title).setOnClickListener {
            if (subjectListFragment != null) {
                (requireContext() as AppCompatActivity).supportFragmentManager.beginTransaction()
                    .replace(R.id.subject_ll, subjectListFragment!!).commit()
                isExpand = !isExpand
                if (isExpand) {
                    requireView().findViewById<FrameLayout>(R.id.subject_ll).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<FrameLayout>(R.id.subject_ll).visibility = View.GONE
                }
            }
        }
       // Builds the dropdown from the current subjectList and hostSubjectId.
       forSubjectListFragment()
        firstIntoFragment = FirstIntoFragment.newInstance()
        // When a category is picked on the first-run screen, that category's subjects are loaded
        // and the picker overlay is hidden.
        firstIntoFragment?.setListener(object : FirstIntoFragment.OnFragmentInteractionListener {
            override fun onFragmentInteraction(categoryId: String) {
                getSubjectListData(categoryId)
                requireView().findViewById<FrameLayout>(R.id.user_select_fl).visibility = View.GONE
            }

        })

        // The adapter must exist before any getSubjectInfo response arrives, because sections are
        // built with sectionAdapter!!.
        sectionAdapter = SectionedRecyclerViewAdapter()
        requireView().findViewById<RecyclerView>(R.id.expand_recyler_list_view)
                .let {
                    it.layoutManager = LinearLayoutManager(it.context)
                    it.adapter = sectionAdapter
                    it.isNestedScrollingEnabled = false
                }
        // A pull reloads the current subject with the selected type. Ads are requested again only
        // while the banner is GONE.
        requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
             getSubjectInfo(hostSubjectId, selectedQuestionType)
            hostView?.findViewById<CardViewPager>(R.id.banner_view)?.let {
                if(it.visibility == View.GONE){
                    BannerUtils.getAdsData(BannerUtils.AdLocation.QbHome,preference?.categoryId ?: "", hostSubjectId,ads,hostView?.findViewById<CardViewPager>(R.id.banner_view))
                }
            }
        }
        // Start state of the tabs: the four type tabs are black and the All tab is blue.
        val allTypeTabs = arrayListOf<TextView>(
            requireView().findViewById(R.id.text_View1),
            requireView().findViewById(R.id.text_View2),
            requireView().findViewById(R.id.text_View3),
            requireView().findViewById(R.id.text_View4)
        )
        allTypeTabs.forEach {
            it.setTextColor(ContextCompat.getColor(it.context, R.color.text_black))
        }
        requireView().findViewById<TextView>(R.id.text_all).setTextColor(ContextCompat.getColor(requireView().findViewById<TextView>(R.id.text_all).context, R.color.blue_bg))
        // There are three start paths. With a saved subject, the cached sibling list is used and
        // its chapters load. With no saved subject and no user id, the first-run picker is shown.
        // With a user id, the user is remembered and the user's subject is fetched.
        if (hostSubjectId.isBlank()) {
            if (mUserId.isBlank()) {
                if(firstIntoFragment != null){
                    (requireContext() as AppCompatActivity).supportFragmentManager.beginTransaction()
                        .replace(R.id.user_select_fl, firstIntoFragment!!).commit()
                }
                requireView().findViewById<FrameLayout>(R.id.user_select_fl).visibility = View.VISIBLE
            } else {
                preference?.saveLastUser(mUserId)
                getUserSubject()
            }
        } else {
            subjectList.clear()
            subjectList.addAll(ApiSubjectCache.subjectList())
            requireView().findViewById<TextView>(R.id.toolbar_title).text = preference?.subjectName
            getSubjectInfo(hostSubjectId, selectedQuestionType)

        }
        // Runs on every path, even when the category or subject id is still blank.
        BannerUtils.getAdsData(BannerUtils.AdLocation.QbHome,preference?.categoryId ?: "", hostSubjectId,ads,hostView?.findViewById<CardViewPager>(R.id.banner_view))
    }

    /**
     * Uses requireView, so it can only be called while the view exists.
     */
    fun getFragmentToolbar(): View{
        return requireView().findViewById<Toolbar>(R.id.toolbar)
    }

    /**
     * Reuses an existing dropdown fragment but always sets its listener again.
     */
    private fun forSubjectListFragment(){
        if(subjectListFragment==null) subjectListFragment = SubjectListFragment.newInstance(subjectList, hostSubjectId)
        subjectListFragment?.setListener(object : SubjectListFragment.OnFragmentInteractionListener{
            override fun onFragmentInteraction(name: String, id: String) {
                // A blank name or id only closes the dropdown. Otherwise the choice becomes the
                // current subject and is saved, and clickTab is reset so the type tabs start again
                // from All.
                if (name != "" && id != "") {
                    requireView().findViewById<TextView>(R.id.toolbar_title).text = name
                    hostSubjectId = id
                    preference?.saveSubjectName(name)
                    preference?.saveSubjectID(id)
                    clickTab = false
                    getSubjectInfo(id, QuestionType.All)
                }
                requireView().findViewById<FrameLayout>(R.id.subject_ll).visibility = View.GONE
                // Restores the expand icon on the title after the dropdown closes.
                requireView().findViewById<TextView>(R.id.toolbar_title).setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.ic_expand, 0)
                isExpand = false
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clears the menu before inflating, so action items are not added twice.
        menu.clear()
        inflater.inflate(R.menu.action_bar_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    private fun getUserSubject() {

        // A non-blank id makes the returned subject current and saves its id, name and category.
        // Its sibling list goes into subjectList and ApiSubjectCache, which onViewCreated reads on
        // later starts. The dropdown is then rebuilt, and chapters and ads are loaded.
        val result: (model: UserSubjectModel) -> Unit = { model ->
            if (model.id.isNotBlank()) {
                hostSubjectId = model.id
                preference?.saveSubjectID(model.id)
                preference?.saveSubjectName(model.name)
                preference?.saveCategoryId(model.categoryId)
                hostView?.findViewById<TextView>(R.id.toolbar_title)?.text = model.name
                subjectList.clear()
                subjectList.addAll(model.brotherList)
                ApiSubjectCache.subjectList(model.brotherList)
                getSubjectInfo(model.id, selectedQuestionType)
                subjectListFragment = null
                forSubjectListFragment()
                BannerUtils.getAdsData(BannerUtils.AdLocation.QbHome,model.categoryId, hostSubjectId,ads,hostView?.findViewById<CardViewPager>(R.id.banner_view))

            } else {
                // A blank id means the user has no subject yet, so the first-run picker is shown.
                if(firstIntoFragment != null){
                    (requireContext() as AppCompatActivity).supportFragmentManager.beginTransaction()
                        .replace(R.id.user_select_fl, firstIntoFragment!!).commit()
                }
                hostView?.findViewById<FrameLayout>(R.id.user_select_fl)?.visibility = View.VISIBLE
            }
        }
        // The failure callback is empty, so a failed request leaves the screen as it was.
        ApiQuestionBank.userSubject(result) { _, _ -> }
    }

    private fun getSubjectListData(categoryId: String) {
        // A non-empty list makes the first subject current. For example, with subjects [A(id
        // "a1"), B], hostSubjectId becomes "a1" and the title shows A. Its chapters load and the
        // subject is posted.
        val result: (subjectList: List<SubjectListModel>) -> Unit = { subjectList ->
            if (subjectList.isNotEmpty()) {
                hostSubjectId = subjectList[0].id
                preference?.saveSubjectID(subjectList[0].id)
                preference?.saveSubjectName(subjectList[0].name)
                preference?.saveCategoryId(categoryId)
                hostView?.findViewById<TextView>(R.id.toolbar_title)?.visibility = View.VISIBLE

                showDataOrNot(requireView().findViewById<RecyclerView>(R.id.expand_recyler_list_view),
                requireView().findViewById<TextView>(R.id.no_data_tips),true,"")
                hostView?.findViewById<TextView>(R.id.toolbar_title)?.text = subjectList[0].name
               this.subjectList.clear()
                this.subjectList.addAll(subjectList)
                subjectListFragment = null
                forSubjectListFragment()
                clickTab = false
                getSubjectInfo(subjectList[0].id,QuestionType.All)
                postSubject(subjectList[0].id)
            } else {
                // With no subjects, the saved id and name are cleared but the category is still
                // saved. The title is hidden and the no-data tip is shown.
                hostSubjectId = ""
                preference?.saveSubjectID("")
                preference?.saveSubjectName("")
                preference?.saveCategoryId(categoryId)
                hostView?.findViewById<TextView>(R.id.toolbar_title)?.visibility = View.GONE
                noSubjectInfo()
                showDataOrNot(requireView().findViewById<RecyclerView>(R.id.expand_recyler_list_view),
                    requireView().findViewById<TextView>(R.id.no_data_tips),false,getString(R.string.no_data_tips))
            }
            BannerUtils.getAdsData(BannerUtils.AdLocation.QbHome,categoryId,hostSubjectId,ads,hostView?.findViewById<CardViewPager>(R.id.banner_view))
        }
        // On failure the saved preferences stay unchanged; only the tabs and chapters are cleared
        // and the network tip is shown.
        ApiQuestionBank.subjectList(categoryId, result) { _, _ ->
            noSubjectInfo()
            showDataOrNot(requireView().findViewById<RecyclerView>(R.id.expand_recyler_list_view),
                requireView().findViewById<TextView>(R.id.no_data_tips),false,getString(R.string.network_tip))
        }
    }


    /**
     * Unlike getSubjectListData, this keeps the subject chosen in search instead of taking the
     * first one. An empty list leaves the dropdown and the chapters unchanged; a failed one
     * clears the chapters and shows the network tip.
     */
    private fun getSelectedSubjectListData(selectedSubjectId: String,categoryId: String) {
        val result: (subjectList: List<SubjectListModel>) -> Unit = { subjectList ->
            if (subjectList.isNotEmpty()) {
                this.subjectList.clear()
                this.subjectList.addAll(subjectList)
                subjectListFragment = null
                forSubjectListFragment()
                clickTab = false
                // The id from search is loaded even if it is not in the returned list.
                getSubjectInfo(selectedSubjectId,QuestionType.All)
            }
        }
        ApiQuestionBank.subjectList(categoryId, result) { _, _ ->
            noSubjectInfo()
            showDataOrNot(requireView().findViewById<RecyclerView>(R.id.expand_recyler_list_view),
                requireView().findViewById<TextView>(R.id.no_data_tips),false,getString(R.string.network_tip))
        }
    }

    /*科目里面章节练习跳转*/
    internal fun getSubjectInfo(subjectId: String, subjectType: QuestionType) {
        // The spinner is turned off in both the result and the failure callback.
        requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing = true
        // A fresh load of All that did not come from a tab hides all five tabs and clears the list
        // until the response reveals them. A tab tap sets clickTab to true, so even tapping the
        // All tab keeps the current tabs and chapters until they are replaced.
        if (subjectType == QuestionType.All && clickTab == false) {
            val allTypeTabs = arrayListOf(
                    requireView().findViewById<TextView>(R.id.text_all),
                    requireView().findViewById(R.id.text_View1),
                    requireView().findViewById(R.id.text_View2),
                    requireView().findViewById(R.id.text_View3),
                    requireView().findViewById(R.id.text_View4)
            )
            allTypeTabs.forEach {
                it.visibility = View.INVISIBLE
                it.setTextColor(ContextCompat.getColor(it.context, R.color.text_black))
            }
            selectedQuestionType = QuestionType.All
            requireView().findViewById<TextView>(R.id.text_all).setTextColor(ContextCompat.getColor(requireView().findViewById<TextView>(R.id.text_all).context, R.color.blue_bg))
            chapters.clear()
            sectionAdapter?.removeAllSections()
            sectionAdapter?.notifyDataSetChanged()
        }
        val result: (subjectInfo: SubjectInfoModel) -> Unit = { subjectInfo ->
            requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing = false
            if (subjectInfo.list.isNotEmpty()) {
                showDataOrNot(requireView().findViewById<RecyclerView>(R.id.expand_recyler_list_view),
                    requireView().findViewById<TextView>(R.id.no_data_tips),true,"")
                // All is prepended to the server types. For example, types [X, Y] fill text_all,
                // text_View1 and text_View2, while text_View3 and text_View4 keep their earlier
                // visibility. With five tabs, typeList may hold at most four entries.
                val allTypes = subjectInfo.typeList.toMutableList().also { it.add(0, QuestionType.All) }
                val allTypeTabs = arrayListOf(
                        requireView().findViewById<TextView>(R.id.text_all),
                        requireView().findViewById(R.id.text_View1),
                        requireView().findViewById(R.id.text_View2),
                        requireView().findViewById(R.id.text_View3),
                        requireView().findViewById(R.id.text_View4)
                )
                allTypes.forEachIndexed { index, questionType ->
                    allTypeTabs[index].let {
                            // Shows the first two characters of the description, so each
                            // description must have at least two.
                            it.text = questionType.description.subSequence(0,2)
                            it.tag = questionType
                            it.visibility = View.VISIBLE
                            it.setOnClickListener { _ ->
                                // Highlight the tapped type tab and reload the chapters for that type
                                allTypeTabs.forEach { tab ->
                                    tab.setTextColor(ContextCompat.getColor(tab.context, R.color.text_black))
                                }
                                it.setTextColor(ContextCompat.getColor(it.context, R.color.blue_bg))
                                selectedQuestionType = questionType
                                clickTab = true
                                // Reloads the subject id that this response belongs to, with the
                                // tapped type.
                                getSubjectInfo(subjectId, questionType)
                            }
                    }
                }

                // Old sections are removed before new ones are added, so a reload never stacks
                // chapters.
                chapters.clear()
                chapters.addAll(subjectInfo.list)
                sectionAdapter?.removeAllSections()
                for (model in chapters) {
                    sectionAdapter?.addSection(ExpandChapterSection(model, sectionAdapter!!)
                            .apply {
                                // Opens the exercise for the whole chapter only when the fragment
                                // is attached and isLogin passes. It uses the type of this load,
                                // and request code 3 reloads the chapters on return.
                                this.groupListener = {
                                    activity?.let {
                                        if (isLogin(it)) {
                                            toSaveUserSubject(context)
                                            startActivityForResult(ChapterExerciseActivity.getIntent(it,
                                                    subjectId, model.id, subjectType), 3)
                                        }
                                    }
                                }
                                // Follows the same attach and login checks as the group tap, but
                                // for one sub-chapter of this chapter.
                                this.childListener = { position ->
                                    activity?.let {
                                        if (isLogin(it)) {
                                            toSaveUserSubject(context)
                                            // The position indexes model.list, and each child is
                                            // a SectionModel whose id opens that
                                            // sub-chapter.
                                            val sectModel = model.list[position]
                                            startActivityForResult(ChapterExerciseActivity.getIntent(it,
                                                    subjectId, sectModel.id, subjectType), 3)
                                        }
                                    }
                                }
                            })
                }
                // Called once, after all sections are added.
                sectionAdapter?.notifyDataSetChanged()
            } else {
                // A successful response with no chapters clears the tabs and shows the no-data
                // tip.
                noSubjectInfo()
                showDataOrNot(requireView().findViewById<RecyclerView>(R.id.expand_recyler_list_view),
                    requireView().findViewById<TextView>(R.id.no_data_tips),false,getString(R.string.no_data_tips))
            }
        }
        // Any error clears the tabs and chapters and shows the network tip.
        val failed: (errCode: Int, errMsg: String) -> Unit = { _, _ ->
            requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing = false
            noSubjectInfo()
            showDataOrNot(requireView().findViewById<RecyclerView>(R.id.expand_recyler_list_view),
                requireView().findViewById<TextView>(R.id.no_data_tips),false,getString(R.string.network_tip))
        }
        // Sends the type's value, not the enum itself.
        ApiQuestionBank.getSubjectInfo(subjectId, subjectType.value, result, failed)
    }

    /**
     * Hides the tabs with INVISIBLE, which keeps their space, and clears the chapters. It does not
     * set the empty-state text, so every caller follows it with showDataOrNot.
     */
    internal fun noSubjectInfo(){
        val allTypeTabs = arrayListOf(
                requireView().findViewById<TextView>(R.id.text_all),
                requireView().findViewById(R.id.text_View1),
                requireView().findViewById(R.id.text_View2),
                requireView().findViewById(R.id.text_View3),
                requireView().findViewById(R.id.text_View4)
        )
        allTypeTabs.forEach {
            it.visibility = View.INVISIBLE
        }
        chapters.clear()
        sectionAdapter?.removeAllSections()
        sectionAdapter?.notifyDataSetChanged()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only RESULT_OK is handled. Request codes 1, 2 and 3 match the search, category and
        // exercise launches in this class.
        when(resultCode){
            Activity.RESULT_OK ->{
                when(requestCode){
                    1 -> { // 从 SearchActivity 返回的结果
                        // Missing extras become empty strings and are still saved as the current
                        // subject.
                        categoryId = data?.getStringExtra("categoryId") ?: ""
                        hostSubjectId = data?.getStringExtra("subjectId") ?: ""
                        val tempName = data?.getStringExtra("subjectName") ?: ""
                        requireView().findViewById<TextView>(R.id.toolbar_title).text = tempName
                        preference?.saveSubjectID(hostSubjectId)
                        preference?.saveSubjectName(tempName)
                        preference?.saveCategoryId(categoryId)
                        getSelectedSubjectListData(hostSubjectId,categoryId)
                        postSubject(hostSubjectId)
                        BannerUtils.getAdsData(BannerUtils.AdLocation.QbHome, categoryId, hostSubjectId, ads, hostView?.findViewById<CardViewPager>(R.id.banner_view))
                    }
                    2 -> { // 从 SubjectCategoryActivity 返回的结果
                        // The category screen's result is read from the extra named subjectId and
                        // used as the category id, which then selects that category's first
                        // subject.
                        categoryId = data?.getStringExtra("subjectId") ?: ""
                        getSubjectListData(categoryId)
                    }
                    3 -> {
                        // Returning from an exercise reloads the same subject with the same type.
                        getSubjectInfo(hostSubjectId, selectedQuestionType)
                    }
                }
            }
        }
        // Called for every result code and request code, whether or not it was handled above.
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        @JvmStatic
        fun newInstance() = QuestionBankFragment()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The banner of this view is released with the view; onViewCreated sets up a new one.
        hostView?.findViewById<CardViewPager>(R.id.banner_view)?.destory()
        // After this, callbacks that reach views through hostView do nothing.
        hostView = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Any banner still held is released when the fragment is destroyed.
        hostView?.findViewById<CardViewPager>(R.id.banner_view)?.destory()
    }

    override fun onPause() {
        super.onPause()
        // Paired with onPageStart in onResume under the same page name.
        MobclickAgent.onPageEnd("题库首页")
    }

    override fun onResume() {
        super.onResume()
        // Read before either branch below saves a new user.
        val tempUserId = preference?.lastUser ?: ""
        // When no subject is set and no user was remembered but a user is now signed in, that user
        // is remembered, their subject is fetched and the first-run picker is hidden.
        if(hostSubjectId.isBlank()&&tempUserId.isBlank()&&!userId().isBlank()) {
            preference?.saveLastUser(userId())
            getUserSubject()
            hostView?.findViewById<FrameLayout>(R.id.user_select_fl)?.visibility = View.GONE
        }
        // When the remembered user differs from the current one, for example "u1" then "u2" or
        // "u1" then blank, the chapters reload and the subject is posted. The new id is saved, so
        // the next resume does not reload again.
        if(!tempUserId.isBlank()&&tempUserId!=userId()) {
            getSubjectInfo(hostSubjectId, selectedQuestionType)
            preference?.saveLastUser(userId())
            postSubject(hostSubjectId)
        }
        MobclickAgent.onPageStart("题库首页")
    }
}
