/*
 * Shows one page after another of the document categories under a parent category, fetched with
 * ApiDocument.getCategory and shown in a RecyclerView through DocumentCategoryListAdapter.
 * onCreate reads the parent's id and name from the arguments. onViewCreated then wires up the
 * list, its scroll listener and the adapter before it requests page 1, so the adapter exists
 * before any response arrives. On page 1, getData puts a row for the parent category itself at the
 * top, then appends each page it receives. A tap on a row sends that row's name and id to the
 * host, which onAttach requires to implement OnFragmentInteractionListener.
 */
package com.ixdalio.rx.fragment

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixdalio.qx.R
import com.ixdalio.rx.listener.OnRecyclerViewItemClickListener
import com.ixdalio.rx.network.Network
import com.ixdalio.rx.network.document.ApiDocument
import com.ixdalio.rx.network.document.DocumentCategory
import com.ixdalio.media.utils.ToastUtils
import com.ixdalio.rx.utils.UserManager

/**
 * Bundle keys used by newInstance to write the parent category and by onCreate to read it back.
 */
private const val ARG_CATEGORY_ID = "param1"
private const val ARG_CATEGORY_NAME = "param2"

class DocumentListFragment : Fragment() {

    /**
     * Stays empty when the fragment was created without arguments, and is then sent as is to the
     * category request.
     */
    private var categoryId: String = ""
    private var categoryName: String = ""

    private var listener: OnFragmentInteractionListener? = null
    /**
     * The adapter is handed this same list, so getData changes the rows by mutating it and then
     * calling notifyDataSetChanged.
     */
    private var categories: ArrayList<DocumentCategory> = ArrayList()
    /**
     * Assigned in onViewCreated before the first getData call, and read by the scroll listener and
     * by every successful response.
     */
    private lateinit var adapter: DocumentCategoryListAdapter

    /**
     * The last page that returned rows; an empty or failed page leaves it unchanged, so scrolling
     * to the end again asks for the same next page.
     */
    private var pageOffset: Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            categoryId = it.getString(ARG_CATEGORY_ID) ?: ""
            categoryName = it.getString(ARG_CATEGORY_NAME) ?: ""
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_document_category_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val layoutManager = LinearLayoutManager(context)
        val category_lv = view.findViewById<RecyclerView>(R.id.category_lv)
        category_lv.layoutManager = layoutManager
        category_lv.addItemDecoration(
                DividerItemDecoration(
                        context,
                        DividerItemDecoration.VERTICAL
                )
        )
        category_lv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            var lastVisibleItemPosition = 0
            // Starts at -1, so the end-of-list check can pass before onScrolled has ever run.
            var firstVisibleItemPosition = -1

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // With 11 rows (the parent row plus 10 results), stopping with row 10 visible
                // gives 10 + 1 == 11 and loads pageOffset + 1; when the first visible row is 0,
                // which includes the case where every row fits on screen, nothing is requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItemPosition + 1 == adapter.itemCount && firstVisibleItemPosition != 0) {
                    getData(pageOffset + 1)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                //滑到顶部此出为0
                firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
            }
        })
        adapter = DocumentCategoryListAdapter(
                categories,
                object : OnRecyclerViewItemClickListener {
                    // Positions index categories directly, so position 0 reports the parent
                    // category's own name and id.
                    override fun onClick(position: Int) {
                        if (listener != null) {
                            listener?.onFragmentInteraction(
                                    categories[position].name,
                                    categories[position].id
                            )
                        }

                    }
                }
        )

        category_lv.adapter = adapter

        getData(1)
    }

    /**
     * The parameter shadows the field; the field is written through the qualified
     * this@DocumentListFragment only after the page succeeds.
     */
    private fun getData(pageOffset: Int) {
        ApiDocument.getCategory(
                UserManager.getLoginName() ?: "",
                categoryId,
                pageOffset,
                object : Network.OnResponseListListener<DocumentCategory> {
                    override fun onSuccess(list: List<DocumentCategory>?) {
                        // isAdded drops responses that arrive after the fragment has left its
                        // activity; a null or empty page changes nothing.
                        if (isAdded && list != null && list.size != 0) {
                            // Page 1 replaces all rows and puts first a row built from the
                            // parent's id and name, with an empty image_url and no children.
                            if (pageOffset == 1) {
                                categories.clear()
                                categories.add(
                                        DocumentCategory(
                                                categoryId,
                                                "",
                                                categoryName,
                                                ArrayList()
                                        )
                                )
                            }
                            categories.addAll(list)
                            this@DocumentListFragment.pageOffset = pageOffset
                            adapter.notifyDataSetChanged()
                        }
                    }

                    // ApiDocument.getCategory reports its failures through onError, so in that
                    // flow this branch is not reached.
                    override fun onFailure(status: Int, message: String) {
                        if (isAdded) {
                            ToastUtils.showToast(context, message)
                        }
                    }

                    override fun onError(message: String) {
                        if (isAdded) {
                            ToastUtils.showToast(context, message)
                        }
                    }
                }
        )
    }

    /**
     * The host activity must implement the interface; any other host fails at attach time with a
     * RuntimeException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Once this is cleared, listener?. turns taps that arrive after detaching into no-ops.
        listener = null
    }

    /**
     * Implemented by the host, which receives the name and id of the tapped category.
     */
    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(name: String, id: String)
    }

    companion object {

        /**
         * The id and name are stored under ARG_CATEGORY_ID and ARG_CATEGORY_NAME and read back in onCreate.
         */
        @JvmStatic
        fun newInstance(category_id: String, category_name: String) =
                DocumentListFragment().apply {
                    arguments = Bundle().apply {
                        putString(ARG_CATEGORY_ID, category_id)
                        putString(ARG_CATEGORY_NAME, category_name)
                    }
                }
    }
}
