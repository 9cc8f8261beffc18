/*
 * Shows a course's chapters, one row per Chapter, with title, duration, a learning-status badge,
 * and a download button whose icon and label follow the chapter's DownloadItem status. Each row's
 * button carries its current status in its view tag. The click handler reads that tag to choose
 * between starting, pausing or resuming a download through the DownloadManager taken in the
 * constructor, and updates the row and the tag itself. Clicked positions go into selectList so
 * that later rebinds keep the waiting icon. Downloads over a mobile network need a saved
 * preference, which a confirmation dialog can switch on.
 */
package com.ixdalio.planmodule.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdalio.planmodule.R;
import com.ixdalio.planmodule.download.DownloadManager;
import com.ixdalio.planmodule.entity.Chapter;
import com.ixdalio.planmodule.entity.DownloadItem;
import com.ixdalio.planmodule.utils.Constants;
import com.ixdalio.planmodule.utils.HttpUtil;
import com.ixdalio.media.utils.NetUtil;
import com.ixdalio.planmodule.utils.PreferenceUtils;
import com.ixdalio.planmodule.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 章节列表
 *
 */
public class ChapterListAdapter extends BaseAdapter {
    /**
     * This is the caller's list, read directly. A null list gives a count of 0.
     */
    private List<Chapter> tabChapterInfos;
    private LayoutInflater layoutInflater;
    private Context context;
    private String TAG = "ChapterListAdapter";
    private String CourseId;
    /**
     * Taken from DownloadManager.getInstance in the constructor. The click handlers use it to
     * start and pause downloads.
     */
    private DownloadManager downloadManager;
    /**
     * Created on the first mobile-network prompt and reused for later prompts.
     */
    private AlertDialog dialog;
    /**
     * When false, each row hides its download button, status badge and download label with
     * INVISIBLE, so they keep their space in the layout.
     */
    private boolean showDown;
    int progress = 0;
    private static final int REFRESHLISTSTATUS = 0;
    /**
     * Positions queued for download from this adapter. getView forces the waiting icon for each of
     * them while not downloaded. Entries are dropped when a start fails here or the list is
     * replaced, and a position can be added more than once.
     */
    List<Integer> selectList = null;

    public ChapterListAdapter(Context c, List<Chapter> tabScormInfos, String CourseId, boolean showDown) {
        context = c;
        layoutInflater = LayoutInflater.from(c);
        this.tabChapterInfos = tabScormInfos;
        this.CourseId = CourseId;
        this.showDown = showDown;
        this.selectList = new ArrayList<Integer>();
        downloadManager = DownloadManager.getInstance(c);
    }

    /**
     * Swaps the list reference and forgets queued positions. Rows keep showing the old data until
     * notifyDataSetChanged is called.
     */
    public void setChapterList(List<Chapter> tabScormInfos) {
        this.tabChapterInfos = tabScormInfos;
        selectList.clear();
    }

    @Override
    public int getCount() {
        return tabChapterInfos == null ? 0 : tabChapterInfos.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null when the list is null or empty. Otherwise the position must be in range.
        Chapter chapter = null;
        if (tabChapterInfos != null && tabChapterInfos.size() > 0) {
            chapter = tabChapterInfos.get(position);
            if (chapter.getDownloadItem() != null && chapter.getDownloadItem().getIs_download_finish() == Constants.DOWNLOAD_STATUS_FINISH_DOWNLOAD && !StringUtils.isBlank(chapter.getDownloadItem().getLocation())) {
                chapter.setVideo("file://" + chapter.getDownloadItem().getLocation());
            }

        }

        return chapter;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Each inflated row gets one ViewHolder stored as its tag, so recycled rows skip the
            // findViewById lookups.
            convertView = layoutInflater.inflate(R.layout.chapter_list_item, null);
            holder.coursedetail_courseunitplayer_iv = (ImageView) convertView.findViewById(R.id.coursedetail_courseunitplayer_iv);
            holder.coursedetail_unitlearnstatus_iv = (Button) convertView.findViewById(R.id.coursedetail_unitlearnstatus_iv);
            holder.coursedetail_courseunitname_tv = (TextView) convertView.findViewById(R.id.coursedetail_courseunitname_tv);
            holder.coursedetail_period_tv = (TextView) convertView.findViewById(R.id.coursedetail_period_tv);
            holder.courselist_load_tv = (TextView) convertView.findViewById(R.id.courselist_load_tv);
            holder.coursedetail_unitload_button = (Button) convertView.findViewById(R.id.courselist_load_button);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // An exception anywhere in binding is only printed. The partly bound row is still
        // returned.
        try {
            // The download-status branches below set the button's visibility again. This network
            // result only remains for a status that matches none of them.
            if (NetUtil.isNetworkAvalibleService(context)) {
                holder.coursedetail_unitload_button.setVisibility(View.VISIBLE);
            } else {
                holder.coursedetail_unitload_button.setVisibility(View.GONE);
            }
            final Chapter tabChapteInfo = tabChapterInfos.get(position);
            // A chapter with no study progress gets a null status and is shown as unlearned by the
            // blank check below.
            String unitLearnStatus = tabChapteInfo.getStudy_progress() == null ? null : tabChapteInfo.getStudy_progress().getStatus();
            String FTitle = tabChapteInfo.getTitle();
            String FTypicalTime = tabChapteInfo.getDuration();
            final DownloadItem downloadItem = tabChapteInfo.getDownloadItem();
            // A chapter without a DownloadItem counts as not downloaded.
            int loadStatus = downloadItem == null ? Constants.DOWNLOAD_STATUS_NOT_DOWNLOAD : downloadItem.getIs_download_finish();
            holder.coursedetail_courseunitname_tv.setText(FTitle);
            holder.coursedetail_period_tv.setText(String.format(context.getString(R.string.chapter_list_times_lable), FTypicalTime));

            // A status string matching none of these leaves the badge as it was, which on a
            // recycled row is the previous row's text and colour.
            if (StringUtils.isBlank(unitLearnStatus)) {
                holder.coursedetail_unitlearnstatus_iv.setText(context.getString(R.string.status_unlearn));
                holder.coursedetail_unitlearnstatus_iv.setBackgroundColor(context.getResources().getColor(R.color.train_status_gray));

            } else if (unitLearnStatus.equals("not attempted")) {
                holder.coursedetail_unitlearnstatus_iv.setText(context.getString(R.string.status_unlearn));
                holder.coursedetail_unitlearnstatus_iv.setBackgroundColor(context.getResources().getColor(R.color.train_status_gray));
            } else if (unitLearnStatus.equals("incomplete")) {
                holder.coursedetail_unitlearnstatus_iv.setText(context.getString(R.string.status_studing_lable));
                holder.coursedetail_unitlearnstatus_iv.setBackgroundColor(context.getResources().getColor(R.color.train_status_blue));
            } else if (unitLearnStatus.equals("completed")) {
                holder.coursedetail_unitlearnstatus_iv.setText(context.getString(R.string.status_learned));
                holder.coursedetail_unitlearnstatus_iv.setBackgroundColor(context.getResources().getColor(R.color.train_status_orange));
            }
            // The label's visibility and colour are reset on every bind. The failed branch turns
            // the text red and the showDown branch hides it, and a recycled row would otherwise
            // keep both.
            holder.courselist_load_tv.setVisibility(View.VISIBLE);
            holder.courselist_load_tv.setTextColor(context.getResources().getColor(R.color.color_999999));

            if (loadStatus == Constants.DOWNLOAD_STATUS_NOT_DOWNLOAD) {
                holder.coursedetail_unitload_button.setVisibility(Button.VISIBLE);
                holder.coursedetail_unitload_button.setBackgroundResource(R.drawable.undownload);
                holder.courselist_load_tv.setText(R.string.chapter_list_undownload);

            } else if (loadStatus == Constants.DOWNLOAD_STATUS_PROCEEDING_DOWNLOAD) {
                holder.coursedetail_unitload_button.setVisibility(Button.VISIBLE);
                holder.coursedetail_unitload_button.setBackgroundResource(R.drawable.pausedown);
                holder.courselist_load_tv.setText(R.string.chapter_list_downloading);

            } else if (loadStatus == Constants.DOWNLOAD_STATUS_FINISH_DOWNLOAD) {
                // A finished download hides the button entirely and leaves only the "downloaded"
                // label.
                holder.coursedetail_unitload_button.setVisibility(View.GONE);
                holder.coursedetail_unitload_button.setBackgroundResource(R.drawable.pausedown);
                holder.courselist_load_tv.setVisibility(View.VISIBLE);
                holder.courselist_load_tv.setText(R.string.chapter_list_downloaded);

            } else if (loadStatus == Constants.DOWNLOAD_STATUS_WAITING_DOWNLOAD) {
                holder.coursedetail_unitload_button.setVisibility(Button.VISIBLE);
                holder.coursedetail_unitload_button.setBackgroundResource(R.drawable.waitingdown);
                holder.courselist_load_tv.setText(R.string.chapter_list_wait_download);
            } else if (loadStatus == Constants.DOWNLOAD_STATUS_FAILED_DOWNLOAD) {
                // A failed download shows the waiting icon with red failure text.
                holder.coursedetail_unitload_button.setVisibility(Button.VISIBLE);
                holder.coursedetail_unitload_button.setBackgroundResource(R.drawable.waitingdown);
                holder.courselist_load_tv.setText(R.string.chapter_list_download_failed);
                holder.courselist_load_tv.setTextColor(context.getResources().getColor(R.color.red));
            }

            // A position clicked in this adapter keeps the waiting icon while the stored status
            // still says not downloaded.
            for (int i = 0; i < selectList.size(); i++) {
                // The check runs once per list entry, so a position added twice just repeats the
                // same assignment.
                if (loadStatus == Constants.DOWNLOAD_STATUS_NOT_DOWNLOAD && selectList.get(i) == position) {
                    holder.coursedetail_unitload_button.setVisibility(Button.VISIBLE);
                    holder.coursedetail_unitload_button.setBackgroundResource(R.drawable.waitingdown);
                }
            }

            // This runs after the status branches, so it overrides whatever visibility they set.
            if (!showDown) {
                holder.coursedetail_unitload_button.setVisibility(View.INVISIBLE);
                holder.coursedetail_unitlearnstatus_iv.setVisibility(View.INVISIBLE);
                holder.courselist_load_tv.setVisibility(View.INVISIBLE);
            }

            // Only chapters with a video get a click handler on the download button.
            if (tabChapteInfo.getVideo() != null) {
                tabChapteInfo.getSequence();
                // The tag is the status the click handler acts on. A failed download is stored as
                // waiting, so one click retries it through the waiting branch. For example, failed
                // becomes waiting, and a click then sets the tag to proceeding and starts the
                // download.
                holder.coursedetail_unitload_button.setTag(loadStatus == Constants.DOWNLOAD_STATUS_FAILED_DOWNLOAD ? Constants.DOWNLOAD_STATUS_WAITING_DOWNLOAD : loadStatus);
                // A final copy lets the listener and the background callback reach this row's
                // views.
                final ViewHolder chapterHolder = holder;
                holder.coursedetail_unitload_button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        PreferenceUtils preferenceUtils = new PreferenceUtils(context);

                        // The status comes from the tag and not from loadStatus. This way, a
                        // second click follows the state the previous click set, without a rebind.
                        final int status = (Integer) v.getTag();
                        if (status == Constants.DOWNLOAD_STATUS_NOT_DOWNLOAD) {
                            if (NetUtil.isNetworkAvalibleService(context) == false) {
                                Toast.makeText(context, "没有可用网络", Toast.LENGTH_SHORT).show();
                            } else {
                                // On a mobile network a tip is always shown. Without the saved
                                // permission, the confirmation dialog opens and nothing starts
                                // yet.
                                if (NetUtil.isWifi(context) == false) {
                                    Toast.makeText(context, context.getString(R.string.connection_change_to_mobile_tips), Toast.LENGTH_SHORT).show();
                                    if (preferenceUtils.getCanUse3gDownload() == false) {
                                        networkAlertDialog((Button) v);
                                        Toast.makeText(context, "没有开启3G/4G下载", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                }
                                // The row switches to waiting before initDownload runs, and the
                                // position is recorded so that rebinds keep the waiting icon.
                                chapterHolder.coursedetail_unitload_button.setVisibility(Button.VISIBLE);
                                chapterHolder.coursedetail_unitload_button.setTag(Constants.DOWNLOAD_STATUS_WAITING_DOWNLOAD);
                                selectList.add(Integer.valueOf(position));
                                chapterHolder.coursedetail_unitload_button.setBackgroundResource(R.drawable.waitingdown);
                                chapterHolder.courselist_load_tv.setText(R.string.chapter_list_wait_download);
                                try {
                                    // This initDownload call runs on the calling thread. If it
                                    // returns false, the row goes back to not downloaded. A thrown
                                    // exception is only printed and leaves the row in waiting.
                                    if (!downloadManager.initDownload(tabChapteInfo)) {
                                        chapterHolder.coursedetail_unitload_button.setVisibility(Button.VISIBLE);
                                        chapterHolder.coursedetail_unitload_button.setTag(Constants.DOWNLOAD_STATUS_NOT_DOWNLOAD);
                                        chapterHolder.coursedetail_unitload_button.setBackgroundResource(R.drawable.undownload);
                                        chapterHolder.courselist_load_tv.setText(R.string.chapter_list_undownload);
                                        // Integer.valueOf selects remove(Object), which removes
                                        // one matching entry by value. A plain int would select
                                        // remove(int) and remove by index instead.
                                        selectList.remove(Integer.valueOf(position));
                                        addUserLogger(6, tabChapteInfo.getId(), tabChapteInfo.getTitle());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (status == Constants.DOWNLOAD_STATUS_PROCEEDING_DOWNLOAD) { //点击正在下载的则暂停下载
                            // Pausing moves the button to waiting, so the next click goes through
                            // the resume branch.
                            downloadManager.stopDownload();
                            chapterHolder.coursedetail_unitload_button.setVisibility(Button.VISIBLE);
                            chapterHolder.coursedetail_unitload_button.setBackgroundResource(R.drawable.waitingdown);
                            chapterHolder.coursedetail_unitload_button.setTag(Constants.DOWNLOAD_STATUS_WAITING_DOWNLOAD);
                            chapterHolder.courselist_load_tv.setText(R.string.chapter_list_wait_download);
                        } else if (status == Constants.DOWNLOAD_STATUS_WAITING_DOWNLOAD) { //点击等待下载的则开始下载
                            if (NetUtil.isNetworkAvalibleService(context) == false) {
                                Toast.makeText(context, "没有可用网络", Toast.LENGTH_SHORT).show();
                            } else if (NetUtil.isWifi(context) == false && preferenceUtils.getCanUse3gDownload() == false) {
                                Toast.makeText(context, "没有开启3G/4G下载", Toast.LENGTH_SHORT).show();
                            } else {
                                // The row is marked as downloading before the background attempt.
                                // It is only changed back if initDownload returns false.
                                chapterHolder.coursedetail_unitload_button.setVisibility(Button.VISIBLE);
                                chapterHolder.coursedetail_unitload_button.setTag(Constants.DOWNLOAD_STATUS_PROCEEDING_DOWNLOAD);
                                chapterHolder.coursedetail_unitload_button.setBackgroundResource(R.drawable.pausedown);
                                chapterHolder.courselist_load_tv.setText(R.string.chapter_list_downloading);
                                // initDownload runs on the shared pool from HttpUtil. Its failure
                                // result is posted back through the button, so the view changes
                                // happen on the button's UI thread.
                                HttpUtil.getThreadPoolExecutor().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (!downloadManager.initDownload(tabChapteInfo)) {
                                                chapterHolder.coursedetail_unitload_button.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        chapterHolder.coursedetail_unitload_button.setVisibility(Button.VISIBLE);
                                                        chapterHolder.coursedetail_unitload_button.setTag(Constants.DOWNLOAD_STATUS_WAITING_DOWNLOAD);
                                                        // contains and add box the position. This path adds
                                                        // it only once, while the not-downloaded path can
                                                        // add it again.
                                                        if (!selectList.contains(position)) {
                                                            selectList.add(position);
                                                        }
                                                        chapterHolder.coursedetail_unitload_button.setBackgroundResource(R.drawable.waitingdown);
                                                        chapterHolder.courselist_load_tv.setText(R.string.chapter_list_wait_download);
                                                    }
                                                });
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }

                        }


                    }
                });
            } else {
                // Chapters without a video get the disabled icons and the click handler is
                // cleared here.
                holder.coursedetail_unitload_button.setOnClickListener(null);
                // Rows without a video lose their listener, so a recycled button cannot start
                // another chapter's download.
                holder.coursedetail_courseunitplayer_iv.setBackgroundResource(R.drawable.icon_video_disable);
                holder.coursedetail_courseunitplayer_iv.setEnabled(true);
                holder.coursedetail_unitload_button.setBackgroundResource(R.drawable.undownload_disable);
                holder.coursedetail_unitload_button.setEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }


    public void addUserLogger(int FType, String FBussId, String FBussName) {
    }

    /**
     * Holds the views found once per inflated row. It is kept as the row's tag and reused when the
     * row is recycled.
     */
    static class ViewHolder {
        private ImageView coursedetail_courseunitplayer_iv;
        private Button coursedetail_unitlearnstatus_iv;
        private TextView coursedetail_courseunitname_tv;
        private TextView coursedetail_period_tv;
        private TextView courselist_load_tv;
        private Button coursedetail_unitload_button;
    }

    /**
     * 移动网络下载确认
     */
    private void networkAlertDialog(final Button button) {
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_commit, null);
        Button commit = (Button) v.findViewById(R.id.dialog_commit_button);
        commit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PreferenceUtils preferenceUtils = new PreferenceUtils(context);
                // The permission is saved before the click is replayed. performClick then runs the
                // row's handler again, and with the tag still at not downloaded it now passes the
                // mobile check and starts the download.
                preferenceUtils.saveCanUse3gDownload(true);

                button.performClick();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        Button cancel = (Button) v.findViewById(R.id.dialog_cancel_im);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog. The preference stays unchanged and nothing
                // starts.
                dialog.dismiss();
            }
        });
        TextView dialogMessage = (TextView) v.findViewById(R.id.dialog_commit_message);
        dialogMessage.setText("当前网络为2G/3G/4G\n是否确定开启允许下载?");
        // One AlertDialog is built lazily and reused. A later call only swaps in a freshly
        // inflated content view.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context).create();
        }

        // show comes before setContentView because AlertDialog installs its own layout when it is
        // first shown, which would replace a view set earlier.
        if (!dialog.isShowing()) {
            dialog.show();
        }
        dialog.setContentView(v);
        // Touches outside the dialog do not close it, so the user has to pick one of the two
        // buttons.
        dialog.setCanceledOnTouchOutside(false);

    }

}
