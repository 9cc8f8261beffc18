/*
 * Shows courses as expandable groups and their chapter download records as child rows on the
 * download screen, with start and pause buttons and, in edit mode, delete buttons. Every group
 * shows the same childDownloadItems list, which is set with setChildDownloadScormInfos. The group
 * list comes from the constructor or from setDownloadItems. Child buttons keep a download status
 * in their view tag and use it to drive the shared DownloadManager. Delete buttons remove rows
 * from the lists, stop a matching running download, and call delete to remove files, FileService
 * entries and DownloadService records. When the status passed to the constructor is 1, child
 * buttons are hidden and deleting a course also removes its directory.
 */
package com.ixdalio.planmodule.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdalio.planmodule.R;
import com.ixdalio.planmodule.activity.MyDownActivity;
import com.ixdalio.planmodule.download.DownloadManager;
import com.ixdalio.planmodule.download.DownloadService;
import com.ixdalio.qx.download.FileService;
import com.ixdalio.planmodule.entity.Chapter;
import com.ixdalio.planmodule.entity.Course;
import com.ixdalio.planmodule.entity.DownloadItem;
import com.ixdalio.planmodule.utils.Constants;
import com.ixdalio.planmodule.utils.DirUtils;
import com.ixdalio.planmodule.utils.FileUtil;
import com.ixdalio.planmodule.utils.ImageUtil;
import com.ixdalio.media.utils.NetUtil;
import com.ixdalio.planmodule.utils.PreferenceUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

/**
 * 子课程和子课程视频列表
 */
public class DownListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<DownloadItem> downloadItems;
    /**
     * Chapter rows shown under each group, whatever groupPosition is.
     */
    private List<DownloadItem> childDownloadItems;
    /**
     * List mode from the constructor. A value of 1 hides the child start/pause button and makes
     * course deletion wipe the course directory.
     */
    private int status;
    private String TAG = "DownListAdapter";
    /**
     * Reused by each getGroupView call, so it always holds the views of the row bound last; click
     * listeners rely on captured locals instead.
     */
    private ViewHolder holder;

    private ChildViewHolder childViewHolder;
    private DownloadManager downloadManager;
    private DownloadService downloadService;
    private FileService fileService;
    private MyDownActivity.OnEditStatusChange onEditStatusChange;

    //是否编辑
    private boolean isEdit = false;

    public DownListAdapter() {
    }

    /**
     * With a null context nothing is assigned, so every field keeps its default value.
     */
    public DownListAdapter(Context context, List<DownloadItem> downloadItems, int status) {

        if (context == null) {
            return;
        }

        this.context = context;
        this.downloadItems = downloadItems;
        this.status = status;

        // The DownloadManager comes from getInstance and is shared; the two services are created
        // for each adapter.
        downloadManager = DownloadManager.getInstance(context);
        downloadService = new DownloadService(context);
        fileService = new FileService(context);
    }

    public void setOnEditStatusChange(MyDownActivity.OnEditStatusChange onEditStatusChange) {
        this.onEditStatusChange = onEditStatusChange;
    }

    public void setDownloadItems(List<DownloadItem> downloadItems) {
        this.downloadItems = downloadItems;
    }

    public void setChildDownloadScormInfos(List<DownloadItem> childDownloadItems) {
        this.childDownloadItems = childDownloadItems;
    }

    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    @Override
    public int getGroupCount() {
        return downloadItems == null ? 0 : downloadItems.size();

    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The result does not depend on groupPosition, because every group reports the size of the
        // one shared child list.
        return childDownloadItems == null ? 0 : childDownloadItems.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        Log.i(TAG, "[getGroup]" + groupPosition);
        return downloadItems.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childDownloadItems.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they shift whenever a row is removed.
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.download_list_item, null);
            holder.loadlist_courseicon_iv = (ImageView) convertView.findViewById(R.id.loadlist_courseicon_iv);
            holder.loadlist_coursename_tv = (TextView) convertView.findViewById(R.id.loadlist_coursename_tv);
            holder.loadlist_coursetime_tv = (TextView) convertView.findViewById(R.id.loadlist_coursetime_tv);
            holder.loadlist_coursecount_tv = (TextView) convertView.findViewById(R.id.loadlist_coursecount_tv);
            holder.loadmanager_openstatus_iv = (ImageView) convertView.findViewById(R.id.loadmanager_openstatus_iv);
            holder.download_delete_ib = (ImageButton) convertView.findViewById(R.id.download_delete_ib);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final DownloadItem downloadItem = downloadItems.get(groupPosition);

        final String courseId = downloadItem.getCourse().getId();
        String courseName = downloadItem.getCourse().getName();
        String courseLogo = downloadItem.getCourse().getImage_url();
        holder.loadlist_coursename_tv.setText(courseName);
        ImageUtil.setImage(courseLogo, holder.loadlist_courseicon_iv);

        // The arrow image follows the expanded state on every bind, so recycled rows stay correct.
        if (isExpanded) {
            holder.loadmanager_openstatus_iv.setImageResource(R.drawable.btn_arrowup_g);
        } else {
            holder.loadmanager_openstatus_iv.setImageResource(R.drawable.btn_arrowdown_g);
        }

        // Hidden first so that a recycled row which showed the button in edit mode is reset.
        holder.download_delete_ib.setVisibility(View.GONE);
        // Edit mode is re-read from the activity's right button on each group bind, and "完成" means
        // editing. If the cast or lookup throws, isEdit keeps its last value, which getChildView
        // also reads.
        try {
            isEdit = ((MyDownActivity) context).getRight_btn().getText().equals("完成");
        } catch (Exception e) {
            e.printStackTrace();
        }

        //小视图是否编辑
        if (isEdit) {
            holder.download_delete_ib.setVisibility(View.VISIBLE);
            holder.download_delete_ib.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops only when the running download belongs to this course; a null id means
                    // nothing is running.
                    String downCourseId = downloadManager.getDownloadingCourseId();
                    if (downCourseId != null && courseId.equals(downCourseId)) {
                        //如果删除项是当前下载项，则停止下载
                        downloadManager.stopDownload();

                    }
                    // groupPosition was captured at bind time. The row is removed and the view
                    // refreshed before the files and records of the whole course are deleted.
                    downloadItems.remove(groupPosition);
                    notifyDataSetChanged();
                    //删除课程时，同时删除子课程下载
                    delete(downloadItem, DeleteTag.COURSE);
                }
            });
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            childViewHolder = new ChildViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.download_child_list_item, null);


            childViewHolder.download_child_delete_ib = (ImageButton) convertView.findViewById(R.id.download_child_delete_ib);
            childViewHolder.download_child_progress_pb = (ProgressBar) convertView.findViewById(R.id.download_child_progress_pb);
            childViewHolder.download_child_sco_name_tv = (TextView) convertView.findViewById(R.id.download_child_sco_name_tv);
            childViewHolder.download_child_size_tv = (TextView) convertView.findViewById(R.id.download_child_size_tv);
            // Keeps the layout's own text colours so a row recycled after showing red failed text
            // can be restored at bind.
            childViewHolder.download_child_size_colors = childViewHolder.download_child_size_tv.getTextColors();
            childViewHolder.download_child_button = (Button) convertView.findViewById(R.id.download_child_button);

            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        final DownloadItem downloadItem = childDownloadItems.get(childPosition);
        final String scoName = downloadItem.getChapter().getTitle();
        int tSize = downloadItem.getTotal_file_size();
        int dSize = downloadItem.getDownload_file_size();
        downloadItem.getChapter().getVideo();
        final int isDown = downloadItem.getIs_download_finish();

        // The tag holds the status that the click handler reads. Failed rows are retagged as
        // waiting below, so a click on them retries the download.
        childViewHolder.download_child_button.setTag(isDown);
        if (isDown == Constants.DOWNLOAD_STATUS_NOT_DOWNLOAD) {
            childViewHolder.download_child_button.setVisibility(View.VISIBLE);
            childViewHolder.download_child_button.setBackgroundResource(R.drawable.undownload);
        } else if (isDown == Constants.DOWNLOAD_STATUS_PROCEEDING_DOWNLOAD) {
            childViewHolder.download_child_button.setVisibility(View.VISIBLE);
            childViewHolder.download_child_button.setBackgroundResource(R.drawable.pausedown);
        } else if (isDown == Constants.DOWNLOAD_STATUS_FINISH_DOWNLOAD) {
            childViewHolder.download_child_button.setVisibility(View.INVISIBLE);
            childViewHolder.download_child_button.setBackgroundResource(R.drawable.pausedown);
        } else if (isDown == Constants.DOWNLOAD_STATUS_WAITING_DOWNLOAD || isDown == Constants.DOWNLOAD_STATUS_FAILED_DOWNLOAD) {
            childViewHolder.download_child_button.setVisibility(View.VISIBLE);
            childViewHolder.download_child_button.setBackgroundResource(R.drawable.waitingdown);
            childViewHolder.download_child_button.setTag(Constants.DOWNLOAD_STATUS_WAITING_DOWNLOAD);
        }

        //下载/暂停按钮
        childViewHolder.download_child_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceUtils preferenceUtils = new PreferenceUtils(context);

                // Reads the tag rather than isDown, so state changed by earlier clicks on this
                // button carries over.
                int status = (Integer) v.getTag();
                Log.i(TAG, "[status]" + status);
                if (status == Constants.DOWNLOAD_STATUS_NOT_DOWNLOAD) {
                    //未下载
                } else if (status == Constants.DOWNLOAD_STATUS_PROCEEDING_DOWNLOAD) {
                    //正在下载,暂停下载
                    ((Button) v).setBackgroundResource(R.drawable.waitingdown);
                    // Pausing stops the manager and retags the button as waiting, so the next
                    // click restarts the download.
                    downloadManager.stopDownload();
                    v.setTag(Constants.DOWNLOAD_STATUS_WAITING_DOWNLOAD);
                } else if (status == Constants.DOWNLOAD_STATUS_WAITING_DOWNLOAD) {
                    //等待下载，开始下载
                    downloadManager.stopDownload();

                    // After stopping, a download starts only if the manager reports no file
                    // downloader. It then needs a network, and off Wi-Fi the 3G/4G download
                    // preference must also be on.
                    if (downloadManager.getFileDownloader() == null) {

                        if (!NetUtil.isNetworkAvalibleService(context)) {
                            Toast.makeText(context, "没有可用网络", Toast.LENGTH_SHORT).show();
                        } else if (NetUtil.isWifi(context) || preferenceUtils.getCanUse3gDownload()) {

                            ((Button) v).setBackgroundResource(R.drawable.pausedown);
                            // Tagged as proceeding before starting, so the next click pauses it.
                            v.setTag(Constants.DOWNLOAD_STATUS_PROCEEDING_DOWNLOAD);
                            downloadManager.startDownload(downloadItem);

                        } else {
                            Toast.makeText(context, "没有开启3G/4G下载", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

        childViewHolder.download_child_sco_name_tv.setText(scoName);
        // The bar is scaled in raw size units: the maximum is the total size and the progress is
        // the downloaded size.
        childViewHolder.download_child_progress_pb.setMax(tSize);
        childViewHolder.download_child_progress_pb.setProgress(dSize);

        DecimalFormat df = new DecimalFormat("0.00");

        // Restores the saved colours before the failed case may turn the text red.
        childViewHolder.download_child_size_tv.setTextColor(childViewHolder.download_child_size_colors);
        // A total of zero or less means the size is not known yet. Such rows show pending text, or
        // the failed string in red when the item failed.
        if (tSize <= 0) {
            childViewHolder.download_child_size_tv.setText("待下载");
            if (isDown == Constants.DOWNLOAD_STATUS_FAILED_DOWNLOAD) {
                childViewHolder.download_child_size_tv.setText(R.string.chapter_list_download_failed);
                childViewHolder.download_child_size_tv.setTextColor(context.getResources().getColor(R.color.red));
            }

        } else {
            // Sizes are divided by 1,000,000 and printed with two decimals; for example dSize
            // 2500000 and tSize 10000000 give "2.50M/10.00M".
            childViewHolder.download_child_size_tv.setText(df.format(dSize / 1000000.0) + "M/" + df.format(tSize / 1000000.0) + "M");
        }

        // Hidden first, like the group delete button, so recycled rows lose it outside edit mode.
        childViewHolder.download_child_delete_ib.setVisibility(View.GONE);

        //小视图是否编辑
        if (isEdit) {
            childViewHolder.download_child_delete_ib.setVisibility(View.VISIBLE);
            // The stop check uses isDown from bind time, not the button tag. The index guard skips
            // removal when childPosition is past the end.
            childViewHolder.download_child_delete_ib.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //移除子视图

                    if (isDown == Constants.DOWNLOAD_STATUS_PROCEEDING_DOWNLOAD) {
                        //停止下载
                        downloadManager.stopDownload();
                    }
                    //删除子项
                    if (childDownloadItems.size() > 0 && childDownloadItems.size() > childPosition) {
                        childDownloadItems.remove(childPosition);
                        notifyDataSetChanged();
                    }
                    // Runs even when the guard skipped the removal.
                    delete(downloadItem, DeleteTag.CHAPTER);
                    //删除父项
                    if (childDownloadItems.size() <= 0) {
                        // Once no chapters remain, the group at the captured groupPosition is
                        // dropped too.
                        downloadItems.remove(groupPosition);
                        notifyDataSetChanged();
                    }
                }
            });
        }
        // Status 1 hides the button entirely, overriding the visibility set from isDown above.
        switch (status) {
            case 1://已下载

                childViewHolder.download_child_button.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Chapter files live under appFileDir/course/<courseId>/<chapterId>/. CHAPTER removes that
     * chapter directory, the FileService entry for its video and its download record. COURSE
     * deletes the whole course directory only when status is 1. It then removes the FileService
     * entry for this item's chapter video and all records of the course, passing whether status is
     * 1. It always returns true, and the callers shown ignore the result.
     */
    private boolean delete(DownloadItem downloadItem, DeleteTag dt) {
        final Course course = downloadItem.getCourse();
        Chapter chapter = downloadItem.getChapter();

        String savePath = DirUtils.appFileDir + File.separator + "course" + File.separator + course.getId() + File.separator;
        if (DeleteTag.CHAPTER == dt) {
            FileUtil.deleteDir(new File(savePath + chapter.getId() + File.separator));
            fileService.delete(chapter.getVideo());
            downloadService.deleteDownloadItemByScormId(downloadItem);
        } else {
            if (this.status == 1) {
                FileUtil.deleteDir(new File(savePath));
            }
            fileService.delete(chapter.getVideo());
            downloadService.deleteDownloadItemsByCourseId(course.getId(), status == 1);
        }
        return true;
    }

    /**
     * Group row views, cached in the row's tag. The time and count views are looked up but never
     * filled in getGroupView.
     */
    static class ViewHolder {
        private ImageView loadlist_courseicon_iv;
        private TextView loadlist_coursename_tv;
        private TextView loadlist_coursetime_tv;
        private TextView loadlist_coursecount_tv;
        private ImageView loadmanager_openstatus_iv;
        private ImageButton download_delete_ib;
    }

    /**
     * Child row views, plus the original size-text colours used to undo the red failed styling.
     */
    static class ChildViewHolder {
        private TextView download_child_sco_name_tv;
        private ProgressBar download_child_progress_pb;
        private TextView download_child_size_tv;
        private ColorStateList download_child_size_colors;
        private Button download_child_button;
        private ImageButton download_child_delete_ib;
    }

    /**
     * Chooses whether delete removes one chapter or the whole course.
     */
    enum DeleteTag {
        COURSE, CHAPTER
    }
}
