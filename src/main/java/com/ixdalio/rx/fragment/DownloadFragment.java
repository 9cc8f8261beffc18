/*
 * Shows the current unfinished downloads in a list and refreshes it when broadcasts arrive.
 * onCreate builds one list and one adapter that last as long as the fragment. onCreateView fills
 * the list from Download.getAllUnFinishedDownloadItems() and registers a DownloadReceiver. The
 * receiver reloads that same list on progress broadcasts and calls the adapter's edit() on edit
 * broadcasts. The hosting activity must implement OnListFragmentInteractionListener, which
 * onAttach checks before the adapter is built.
 */
package com.ixdalio.rx.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdalio.qx.R;
import com.ixdalio.qx.download.Download;
import com.ixdalio.qx.download.entity.DownloadItem;
import com.ixdalio.rx.adapter.MyDownloadRecyclerViewAdapter;
import com.ixdalio.rx.view.RecyclerEmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing a list of unfinished downloads.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnListFragmentInteractionListener}
 * interface.
 */
public class DownloadFragment extends Fragment {

    private OnListFragmentInteractionListener mListener;
    /**
     * The backing list is shared with the adapter. It is always refilled in place and never
     * replaced, so the adapter keeps seeing the same object.
     */
    private List<DownloadItem> downloadItems;

    /**
     * Context of the inflated view, set in onCreateView and reused later to unregister the
     * receiver.
     */
    private Context context;
    private MyDownloadRecyclerViewAdapter adapter;
    private DownloadReceiver downloadReceiver;

    private class DownloadAdapterDataObserver extends RecyclerView.AdapterDataObserver {

        @Override
        public void onChanged() {

            super.onChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
        }
    }

    public DownloadFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        downloadItems = new ArrayList<>();
        // mListener is already set at this point because onAttach runs before onCreate, so the
        // adapter is handed the activity.
        adapter = new MyDownloadRecyclerViewAdapter(downloadItems, mListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_download_list, container, false);

        // Set the adapter
        RecyclerEmptyView recyclerView = (RecyclerEmptyView) view.findViewById(R.id.list);
        if (recyclerView != null) {
            // When the view is rebuilt, the receiver registered for the previous view is removed
            // first, so it does not stay registered alongside the new one.
            if (downloadReceiver != null) {
                context.unregisterReceiver(downloadReceiver);
                downloadReceiver = null;
            }
            context = view.getContext();
            recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(adapter);
            recyclerView.setText4EmptyView(androidx.core.R.id.text, Html.fromHtml("<b><font color='#333333'>没有下载中的课程</font></b>" +
                        "<br><font color='#cccccc'>在详情页可点击课程缓存</font>"));
            // The receiver is registered only while the fragment is attached. Its three actions
            // are the strings DownloadReceiver compares against.
            if (isAdded()) {
                downloadReceiver = new DownloadReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction("DOWNLOAD_IN_PROGRESS_ACTION");
                filter.addAction("DOWNLOAD_FINISHED_ACTION");
                filter.addAction("EDIT_ACTION");
                context.registerReceiver(downloadReceiver, filter);
            }
        }
        // The reload runs even when no list view was found, so the adapter's data matches the
        // download store each time a view is built.
        downloadItems.clear();
        downloadItems.addAll(Download.getAllUnFinishedDownloadItems());
        adapter.notifyDataSetChanged();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            // Failing here keeps a null listener from reaching the adapter in onCreate.
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered through the context saved in onCreateView, the same one it
        // was registered with.
        if (downloadReceiver != null) {
            context.unregisterReceiver(downloadReceiver);
        }
    }

    class DownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A finished-download broadcast or a null action does nothing. For example, a progress
            // broadcast clears the list, refills it from the store, and then redraws every row
            // with one notifyDataSetChanged.
            if (action != null && !action.equals("DOWNLOAD_FINISHED_ACTION")) {
                if (action.equals("DOWNLOAD_IN_PROGRESS_ACTION")) {
                    Log.i("DownloadFragment", "DOWNLOAD_IN_PROGRESS_ACTION");
                    downloadItems.clear();
                    downloadItems.addAll(Download.getAllUnFinishedDownloadItems());
                    adapter.notifyDataSetChanged();
                }else if (action.equals("EDIT_ACTION")) {
                    adapter.edit();
                }
            }
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(DownloadItem item);

        boolean editStatus();
    }
}
