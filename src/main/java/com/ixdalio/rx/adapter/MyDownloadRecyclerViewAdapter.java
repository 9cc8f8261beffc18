/*
 * Shows download tasks in a RecyclerView, one row per DownloadItem, with a cover image, title,
 * size text, progress bar and status label. The user can pause, resume, retry or delete a task
 * from the row. The action button reacts to the status captured at bind time by calling
 * Download.stop or Download.start, and tapping the row reports its item to the fragment's
 * listener. Edit mode is read from the listener through editStatus when holders are created and
 * when edit is called; it only decides whether each row's delete button is shown.
 */
package com.ixdalio.rx.adapter;

import android.content.Context;
import android.graphics.Color;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdalio.qx.R;
import com.ixdalio.qx.download.Download;
import com.ixdalio.qx.download.entity.DownloadItem;
import com.ixdalio.rx.fragment.DownloadFragment;
import com.ixdalio.planmodule.utils.HttpUtil;
import com.ixdalio.media.utils.NetUtil;
import com.ixdalio.rx.utils.PreferenceUtils;
import com.jallevo.app.rx.base.image.BaseImage;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link DownloadItem} and makes a call to the
 * specified {@link DownloadFragment.OnListFragmentInteractionListener}.
 */
public class MyDownloadRecyclerViewAdapter extends RecyclerView.Adapter<MyDownloadRecyclerViewAdapter.ViewHolder> {

    private final List<DownloadItem> items;
    private final DownloadFragment.OnListFragmentInteractionListener mListener;
    /**
     * Taken from the parent in onCreateViewHolder and used while binding and in the click
     * handlers; this works because RecyclerView creates a holder before it binds one.
     */
    private Context context;
    /**
     * Mirrors the listener's editStatus and stays false when no listener is set.
     */
    private boolean edit = false;

    public MyDownloadRecyclerViewAdapter(List<DownloadItem> items, DownloadFragment.OnListFragmentInteractionListener listener) {
        this.items = items;
        mListener = listener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_download, parent, false);
        context = parent.getContext();
        if (mListener != null) {
            edit = mListener.editStatus();
        }
        return new ViewHolder(view);
    }

    /**
     * Call this after the host toggles edit mode: it re-reads the state and rebinds every row so
     * the delete buttons appear or vanish.
     */
    public void edit() {
        if (mListener != null) {
            edit = mListener.editStatus();
        }
        notifyDataSetChanged();
    }

    public boolean isEdit() {
        return edit;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.downloadItem = items.get(position);

        //左侧图片
        BaseImage.showImage(holder.downloadItem.getImg(), holder.mImageView);

        //课程名称
        holder.mTitle.setText(holder.downloadItem.getTitle());

        //视频大小
        holder.mProgressTv.setText((holder.downloadItem.getDownload_size() / 1000) / 1000 + "M/" + (holder.downloadItem.getTotal_size() / 1000) / 1000 + "M");

        // Sizes are divided twice by 1000 using integer division, so 1,999,999 bytes reads as 1M.
        // For totals above 1000 of these megabytes, the bar counts in megabytes: 1,500,000,000
        // bytes gives a max of 1500, and half downloaded gives a progress of 750. Smaller totals
        // use raw byte counts, for example a max of 300,000,000.
        if ((holder.downloadItem.getTotal_size() / 1000) / 1000 > 1000) {
            holder.mBar.setMax((holder.downloadItem.getTotal_size() / 1000) / 1000);
            holder.mBar.setProgress((int) ((holder.downloadItem.getDownload_size() / 1000) / 1000));
        } else {
            holder.mBar.setMax(holder.downloadItem.getTotal_size());
            holder.mBar.setProgress((int) holder.downloadItem.getDownload_size());
        }

        //下载状态
        holder.downloadTv.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
        // Captured once per bind, and the click handler below acts on this value, so a row must be
        // rebound before it can react to a newer status.
        final int status = holder.downloadItem.getStatus();
        String statuString = "";

        // The default icon stays for statuses 2 and 3; the other branches replace it.
        int drawableResId = R.drawable.pausedown;
        if (status == 0) {// 初始状态
            statuString = "未开始";
            drawableResId = R.drawable.undownload;
        } else if (status == 2) {// 下载中
            statuString = "下载中";
        } else if (status == 3) {// 下载完成
            statuString = "已下载";
        } else if (status == 1) {// 下载暂停
            drawableResId = R.drawable.waitingdown;
            statuString = "已暂停";
        } else if (status == -1) {// 下载失败
            statuString = "下载失败";
            holder.downloadTv.setTextColor(Color.RED);
            drawableResId = R.drawable.undownload;
        } else {
            // Unknown statuses show an empty label, and the zero id leaves the button's previous
            // background in place.
            drawableResId = 0;
        }

        holder.downloadTv.setText(statuString);
        if (drawableResId != 0) {
            holder.downloadButton.setBackgroundResource(drawableResId);
        }

        // Statuses other than 2, 1 and -1 do nothing on tap. Status 2 pauses the download, while
        // statuses 1 and -1 start it again after the network checks.
        holder.downloadButton.setOnClickListener(v -> {
            PreferenceUtils preferenceUtils;
            if (status == 0) {// 初始状态
            } else if (status == 2) {// 下载中
                holder.downloadButton.setVisibility(View.VISIBLE);
                holder.downloadButton.setBackgroundResource(R.drawable.waitingdown);
                // Tags 1 and 2 match the status codes for paused and downloading.
                holder.downloadButton.setTag(1);
                holder.downloadTv.setText(R.string.chapter_list_wait_download);
                // After Download.stop, the item in the next row, if there is one, is started
                // straight away on this thread; nothing new starts after the last row.
                Download.stop();
                //开始下载下一个任务
                if (holder.getAdapterPosition() + 1 < items.size()) {
                    Download.start(items.get(holder.getAdapterPosition() + 1));
                }
            } else if (status == 1) { //已暂停
                preferenceUtils = new PreferenceUtils(context);
                // 获取网络状态
                if (!NetUtil.isNetworkAvalibleService(context)) {
                    Toast.makeText(context, R.string.label_no_network, Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!NetUtil.isWifi(context) && !preferenceUtils.getCanUse3gDownload()) {
                    Toast.makeText(context, R.string.label_no_mobile_network_download, Toast.LENGTH_SHORT).show();
                    return;
                }
                holder.downloadButton.setVisibility(View.VISIBLE);
                holder.downloadButton.setTag(2);
                holder.downloadButton.setBackgroundResource(R.drawable.pausedown);
                holder.downloadTv.setText(R.string.chapter_list_downloading);

                // The button and label are updated first so the row shows "downloading" at once.
                // The start call then runs on HttpUtil's shared thread pool, off the main thread,
                // and any exception there is only printed.
                HttpUtil.getThreadPoolExecutor().execute(() -> {
                    try {
                        if (holder.downloadItem != null) {
                            Download.start(holder.downloadItem);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            } else if (status == -1) {// 下载失败
                // Retrying a failed task repeats the resume checks and also resets the label from
                // red back to the normal grey.
                preferenceUtils = new PreferenceUtils(context);
                if (!NetUtil.isNetworkAvalibleService(context)) {
                    Toast.makeText(context, R.string.label_no_network, Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!NetUtil.isWifi(context) && !preferenceUtils.getCanUse3gDownload()) {
                    Toast.makeText(context, R.string.label_no_mobile_network_download, Toast.LENGTH_SHORT).show();
                    return;
                }
                holder.downloadButton.setVisibility(View.VISIBLE);
                holder.downloadButton.setTag(2);
                holder.downloadButton.setBackgroundResource(R.drawable.pausedown);
                holder.downloadTv.setText(R.string.chapter_list_downloading);
                holder.downloadTv.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
                HttpUtil.getThreadPoolExecutor().execute(() -> {
                    try {
                        if (holder.downloadItem != null) {
                            Download.start(holder.downloadItem);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }
        });

        holder.mView.setOnClickListener(v -> {
            if (null != mListener) {
                // Notify the active callbacks interface (the activity, if the
                // fragment is attached to one) that an item has been selected.
                mListener.onListFragmentInteraction(holder.downloadItem);
            }
        });
        holder.mDeleteButton.setVisibility(edit ? View.VISIBLE : View.GONE);
        holder.mDeleteButton.setOnClickListener(v -> {
            // The task is removed through Download first, then from the list this adapter shows,
            // and then every row is redrawn.
            Download.delete(holder.downloadItem);
            items.remove(holder.downloadItem);
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Holds one row's views, looked up once, plus the item last bound to that row, so the click
     * handlers always act on the row's current item.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageButton mDeleteButton;
        public final ImageView mImageView;
        public final TextView mTitle;
        public final ProgressBar mBar;
        public final TextView mProgressTv;
        public final Button downloadButton;
        public final TextView downloadTv;

        public DownloadItem downloadItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mDeleteButton = (ImageButton) view.findViewById(R.id.download_delete_ib);
            mImageView = (ImageView) view.findViewById(R.id.download_iv);
            mTitle = (TextView) view.findViewById(R.id.download_title_tv);
            mBar = (ProgressBar) view.findViewById(R.id.download_progress_pb);
            mProgressTv = (TextView) view.findViewById(R.id.download_progress_tv);
            downloadButton = (Button) view.findViewById(R.id.chapter_list_action);

            downloadTv = (TextView) view.findViewById(R.id.chapter_download_tv);
        }

    }

}
