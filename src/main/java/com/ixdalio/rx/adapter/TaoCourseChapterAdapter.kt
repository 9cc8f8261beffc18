/*
 * Shows a course's chapters as collapsible headers, with each chapter's sections as rows beneath
 * them, in a sectioned RecyclerView. Rows highlight the section last passed to updateCurrentItem.
 * Each row matches itself against the list given to setDownloadItems to show its download state,
 * and its download control can queue, start or stop a download. The adapter holds the shared state
 * that both view holders read: the collapse map, the current ids, the download list and the
 * reusable dialog. Collapsing or expanding a chapter, changing the current item or replacing the
 * download list all rebind the whole list through notifyDataSetChanged.
 */
package com.ixdalio.rx.adapter

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixdalio.qx.R
import com.ixdalio.qx.databinding.FragmentCourseChapterItemBinding
import com.ixdalio.qx.databinding.FragmentCourseSectionItemBinding
import com.ixdalio.qx.download.Download
import com.ixdalio.qx.download.entity.DownloadItem
import com.ixdalio.rx.fragment.TaoCourseChapterFragment
import com.ixdalio.rx.network.Network
import com.ixdalio.rx.network.course.CourseInfoModel
import com.ixdalio.planmodule.utils.HttpUtil
import com.ixdalio.media.utils.NetUtil
import com.ixdalio.rx.utils.PreferenceUtils
import com.ixdalio.rx.utils.TimeUtils
import com.truizlop.sectionedrecyclerview.SectionedRecyclerViewAdapter

class TaoCourseChapterAdapter(var course: CourseInfoModel.CourseModel, var listener: TaoCourseChapterFragment.OnListFragmentInteractionListener?)
    : SectionedRecyclerViewAdapter<TaoCourseChapterAdapter.ChapterViewHolder, TaoCourseChapterAdapter.SectionViewHolder, TaoCourseChapterAdapter.FooterViewHolder>() {

    /**
     * Taken from course once, at construction; a null chapter list becomes an empty list, so the
     * adapter then has zero sections. Reassigning course later does not change this list, though
     * rows still read course's other fields when bound.
     */
    private var values: List<CourseInfoModel.ChapterModel> = course.chapters ?: ArrayList()

    /**
     * Null means no download data yet; rows then treat every section as not downloaded.
     */
    private var downloadItems: List<DownloadItem>? = null

    /**
     * Both ids start empty; a row is highlighted only when its chapter id and section id both
     * equal these values.
     */
    private var currentChapterId: String = ""
    private var currentSectionId: String = ""

    // Sections whose chapter is collapsed
    private var mBooleanMap:SparseBooleanArray = SparseBooleanArray()

    /**
     * Returns the same list last passed to setDownloadItems, or null before any call.
     */
    fun getDownloadItems(): List<DownloadItem>? = downloadItems

    /**
     * Any change rebinds every row, so each row searches the new list again for its own entry.
     */
    fun setDownloadItems(value: List<DownloadItem>?) {
        downloadItems = value
        notifyDataSetChanged()
    }

    override fun getSectionCount(): Int {
        return values.size
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): SectionViewHolder? {
        return SectionViewHolder(FragmentCourseSectionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    /**
     * A chapter index marked true in mBooleanMap reports zero rows, which is how collapsing hides
     * a chapter's sections while its header stays visible.
     */
    override fun getItemCountForSection(section: Int): Int {
        if (mBooleanMap.get(section))
            return 0
        return values[section].sections.size
    }

    override fun onCreateSectionHeaderViewHolder(parent: ViewGroup, viewType: Int): ChapterViewHolder? {
        return ChapterViewHolder(FragmentCourseChapterItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    /**
     * Every section reports that it has no footer, and the footer factory below returns null to
     * match.
     */
    override fun hasFooterInSection(section: Int): Boolean {
        return false
    }

    override fun onBindItemViewHolder(holder: SectionViewHolder, section_index: Int, position: Int) {
        val chapter = values[section_index]
        val section = chapter.sections[position]
        holder.onBind(chapter, section)
    }

    override fun onBindSectionFooterViewHolder(holder: FooterViewHolder, section: Int) {
    }

    /**
     * Both ids are replaced together and the whole list is rebound, so the old highlight is
     * cleared and the new one is drawn in the same pass.
     */
    fun updateCurrentItem(chapterId: String, sectionId: String) {
        currentChapterId = chapterId
        currentSectionId = sectionId

        notifyDataSetChanged()
    }

    override fun onCreateSectionFooterViewHolder(parent: ViewGroup, viewType: Int): FooterViewHolder? {
        return null
    }

    override fun onBindSectionHeaderViewHolder(holder: ChapterViewHolder, section: Int) {
        holder.onBind(values[section],section)

    }

    inner class FooterViewHolder constructor(view: View) : RecyclerView.ViewHolder(view) {}

    inner class SectionViewHolder constructor(val binding: FragmentCourseSectionItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Reset on each bind and read again by the click listener, so the listener acts on the
         * entry found at the latest bind, or on the item this row itself queued.
         */
        var downloadItem: DownloadItem? = null

        fun onBind(chapter: CourseInfoModel.ChapterModel, section: CourseInfoModel.SectionModel) {

            if ((chapter.id == currentChapterId)
                    && (section.id == currentSectionId)) {
                binding.sectionTitleTv.setTextColor(ContextCompat.getColor(itemView.context,R.color.colorPrimary))
            } else {
                binding.sectionTitleTv.setTextColor(ContextCompat.getColor(itemView.context,R.color.color_666666))
            }
            binding.sectionTitleTv.text = section.getName()

            // The duration is multiplied by 1000 before formatting, so a duration of 90 is passed
            // as 90000.
            binding.sectionDurationTv.text =  "时长:  " + TimeUtils.getShortTimeStr(section.duration*1000L)

            // The free-play tag and the download row depend on course.isShowBuy in opposite ways:
            // when it is true only the tag can show, and when it is false only the download row
            // shows.
            binding.sectionFreePlayTv.visibility = if (course.isShowBuy && section.isFreePlay) View.VISIBLE else View.GONE

            binding.downloadLl.visibility = if (!course.isShowBuy) View.VISIBLE else View.GONE


            // Matching ignores case on both ids, and the first entry that matches wins. If no
            // entry matches, downloadItem stays null and the row keeps the not-downloaded defaults
            // below.
            downloadItem = null
            if (downloadItems != null) {
                for (d in downloadItems!!) {
                    if (chapter.id.equals(d.chapter_id, ignoreCase = true) && section.id.equals(d.section_id, ignoreCase = true)) {
                        downloadItem = d
                        break
                    } else {
                        downloadItem = null
                    }
                }
            }
            // These defaults are for a row with no download entry. Each status case below
            // overrides only the values it needs.
            var color: Int = ContextCompat.getColor(itemView.context,R.color.color_999999)
            var downloadButtonVisibility = View.VISIBLE
            var text = "下载课程"
            var downloadButtonResId = R.drawable.undownload

            if (downloadItem == null) {

            } else {
                // Status codes as handled here: 0 not downloaded, 1 waiting, 2 downloading, 3
                // finished, -1 failed. A null status, or any other value, keeps the defaults.
                when (downloadItem!!.status) {
                    null ->{

                    }
                    0 -> {
                        text = "未下载"
                    }
                    2 -> {
                        downloadButtonResId = R.drawable.pausedown;
                        // Guards against dividing by zero before the size is known. For example,
                        // 250 of 1000 bytes gives 0.25 × 100, which shows as "25%".
                        if (downloadItem!!.total_size > 0) {
                            text = ((downloadItem!!.download_size.toFloat() / downloadItem!!.total_size) * 100).toInt().toString() + "%"
                        } else {
                            text = "下载中"
                        }
                    }
                    1 -> {
                        downloadButtonResId = R.drawable.waitingdown;
                        text = "等待下载"
                    }
                    3 -> {
                        // Points the section model at the local file location, so code that later
                        // reads section.video gets the downloaded copy.
                        section.video = downloadItem!!.location;

                        downloadButtonVisibility = View.GONE
                        text = "已下载"
                    }
                    -1 -> {
                        text = "下载失败"
                        color = Color.RED;
                    }
                }
            }
            binding.downloadButton.setImageResource(downloadButtonResId)

            binding.downloadButton.visibility = downloadButtonVisibility;

            binding.downloadTv.text = text;
            binding.downloadTv.setTextColor(color);

            binding.downloadLl.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // A row with no entry is handled like status 0. Statuses 3 and -1, and a null
                    // status, match no branch, so a click on those rows does nothing.
                    var status = if (downloadItem == null) 0 else downloadItem!!.status;
                    val context:Context=itemView.context
                    val preferenceUtils = PreferenceUtils(context)
                    when (status) {
                        2 -> {
                            binding.downloadButton.setVisibility(View.VISIBLE);
                            binding.downloadButton.setImageResource(R.drawable.waitingdown)
                            binding.downloadTv.setText(R.string.chapter_list_wait_download)

                            // The row is redrawn as waiting right away; it is not rebound from new
                            // download data here.
                            Download.stop();
                        }
                        1 -> {
                            if (!NetUtil.isNetworkAvalibleService(itemView.context)) {
                                Toast.makeText(itemView.context, R.string.label_no_network, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Without Wi-Fi, starting a download needs the saved permission to use
                            // mobile data; otherwise the click only shows a toast.
                            if (!NetUtil.isWifi(itemView.context) && !preferenceUtils.canUse3gDownload) {
                                Toast.makeText(itemView.context, R.string.label_no_mobile_network_download, Toast.LENGTH_SHORT).show();
                                return;
                            }

                            binding.downloadButton.setVisibility(View.VISIBLE);
                            binding.downloadButton.setImageResource(R.drawable.pausedown);
                            binding.downloadTv.setText(R.string.chapter_list_downloading);

                            // The item is copied to a local value before the background task runs,
                            // so a later rebind that changes downloadItem cannot change which item
                            // is started. Any exception from Download.start is printed and
                            // otherwise ignored.
                            val item = downloadItem
                            HttpUtil.getThreadPoolExecutor().execute(object : Runnable {
                                override fun run() {
                                    try {
                                        item?.let {
                                            Download.start(it)
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            })
                        }
                        0 -> {
                            if (!NetUtil.isNetworkAvalibleService(itemView.context)) {
                                Toast.makeText(itemView.context, R.string.label_no_network, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // On mobile data the tip toast always appears. If mobile downloads are
                            // not yet allowed, the dialog asks for permission and this click ends.
                            // Accepting the dialog clicks this row again, and that second pass
                            // gets past this check.
                            if (!NetUtil.isWifi(itemView.context)) {
                                Toast.makeText(itemView.context, R.string.connection_change_to_mobile_tips, Toast.LENGTH_SHORT).show();
                                if (!preferenceUtils.canUse3gDownload) {
                                    //显示提示对话框，是否开起2/3/4g下载
                                    networkAlertDialog(context,binding.downloadLl)
                                    Toast.makeText(itemView.context, R.string.label_no_mobile_network_download, Toast.LENGTH_SHORT).show();
                                    return
                                }
                            }
                            binding.downloadButton.visibility = View.VISIBLE;
                            binding.downloadButton.setImageResource(R.drawable.waitingdown)
                            binding.downloadTv.setText(R.string.chapter_list_wait_download)

                            try {
                                // This local item shadows the holder's field of the same name. It
                                // is created with status 1, so once it is accepted, the next click
                                // on this row takes the start branch above.
                                val downloadItem = DownloadItem();
                                downloadItem.status = 1;
                                downloadItem.img = course.imageUrl;
                                downloadItem.title = section.name;
                                downloadItem.group_title = course.name;

                                downloadItem.download_url = section.video
                                downloadItem.course_id = course.id
                                downloadItem.chapter_id = chapter.id
                                downloadItem.section_id = section.id
                                // A video path that does not start with "http" is treated as
                                // relative and prefixed with Network.resUrl. If video is null, the
                                // !! throws, and the catch below resets the row to not downloaded.
                                if (!section.video!!.startsWith("http"))
                                    downloadItem.download_url = Network.resUrl + section.video

                                downloadItem.course_id = course.id;

                                // When Download.add returns false, the row goes back to the
                                // not-downloaded look and forgets the item. When it returns true,
                                // the holder keeps the item so later clicks can see its status.
                                if (!Download.add(downloadItem)) {
                                    binding.downloadButton.visibility = View.VISIBLE;
                                    binding.downloadButton.setImageResource(R.drawable.undownload)
                                    binding.downloadTv.setText(R.string.chapter_list_undownload)
                                    this@SectionViewHolder.downloadItem=null
                                } else {
                                    this@SectionViewHolder.downloadItem = downloadItem;
                                }
                            } catch (e: Exception) {
                                e.printStackTrace();
                                binding.downloadButton.visibility = View.VISIBLE;
                                binding.downloadButton.setImageResource(R.drawable.undownload)
                                binding.downloadTv.setText(R.string.chapter_list_undownload)
                            }
                        }
                    }
                }
            })

            binding.root.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // A click anywhere on the row sends its chapter and section to the listener,
                    // if one is set. Only the inner download row has its own listener for download
                    // actions.
                    listener?.onListFragmentInteraction(chapter, section)
                }

            });

        }


    }

    inner class ChapterViewHolder constructor(val binding: FragmentCourseChapterItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun onBind(chapter: CourseInfoModel.ChapterModel, section: Int) {

            binding.titleTv.text=chapter.name

            // The course-level summary is shown only above the first chapter. Its text depends on
            // course.type being "m_c_c" or "m_e_c", ignoring case; any other type leaves it empty.
            val sectionVisibility = if (section == 0) View.VISIBLE else View.GONE
            binding.title.visibility = sectionVisibility

            var text = ""
            if ("m_c_c".equals(course.type, ignoreCase = true)) {
                text = "更新至" + course.res_count + "节"
            } else if ("m_e_c".equals(course.type, ignoreCase = true)) {
                text = "共" + course.res_count + "节(全)"
            }

            binding.title.text=text

            // Despite its name, true here means the chapter is collapsed: getItemCountForSection
            // returns zero rows for indexes marked true, and unmarked indexes read as false.
            val isExpanded=mBooleanMap.get(section)

            binding.rightIv.setImageResource(if (!isExpanded) R.drawable.btn_arrowup_g else R.drawable.btn_arrowdown_g)

            binding.root.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // A collapsed chapter is unmarked, which expands it; an expanded one is marked
                    // true, which collapses it. The arrow is set to the new state, and the full
                    // rebind then recomputes the row counts.
                    if(isExpanded)
                    {
                        mBooleanMap.delete(section)
                    }else{
                        mBooleanMap.put(section,!isExpanded)
                    }

                    binding.rightIv.setImageResource(if (isExpanded) R.drawable.btn_arrowup_g else R.drawable.btn_arrowdown_g)

                    notifyDataSetChanged()
                }

            })

        }
    }
    
    /**
     * A single dialog kept on the adapter and reused by every row, so repeated requests do not
     * stack new dialogs.
     */
    private var dialog:AlertDialog? = null
    
    fun networkAlertDialog(context: Context, button: LinearLayout) {
        val dialog_layout = LayoutInflater.from(context).inflate(R.layout.dialog_commit, null)
        val dialog_continue = dialog_layout.findViewById<Button>(R.id.dialog_commit_button)
        dialog_continue.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                PreferenceUtils(context).saveCanUse3gDownload(true)
                // Saves permission to download on mobile data first, then clicks the row that
                // asked again, so its listener runs once more and now passes the network check.
                button.performClick()
                if (dialog != null && dialog!!.isShowing) {
                    dialog!!.dismiss()
                }
            }
        })

        val dialog_cancel = dialog_layout.findViewById<Button>(R.id.dialog_cancel_im)

        dialog_cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // By the time this button can be clicked, the dialog has already been created
                // below, so it is not null here.
                dialog!!.dismiss()
            }
        })
        val message = dialog_layout.findViewById<TextView>(R.id.dialog_commit_message)
        message.text = "当前网络为2G/3G/4G\n是否确定开启允许下载?"

        // The dialog is built with the context of the first row that asks, and is reused for every
        // later call.
        if (dialog == null) {
            dialog = AlertDialog.Builder(context).create()
        }
        if (!dialog!!.isShowing) {
            dialog!!.show()
        }
        // The custom layout is set after show(); an AlertDialog builds its own content when it is
        // first shown, which would replace a layout set earlier.
        dialog!!.setContentView(dialog_layout)
        dialog!!.setCanceledOnTouchOutside(false)
    }


}
