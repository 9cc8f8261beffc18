package com.ixdalio.rx.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixdalio.qx.R;
import com.ixdalio.rx.adapter.SelectPlatformAdapter;
import com.ixdalio.rx.network.user.UserModel;

import java.util.List;

/**
 * Bottom dialog listing the user's platforms, the current one marked; tapping a row reports that
 * platform's name and id and closes the dialog.
 */
public class SelectPlatformView extends Dialog {
    private final String curPlatformId;
    private final List<UserModel.PlatformIdsModel> platforms;
    private final OnPlatformChangeListener listener;

    public SelectPlatformView(Context context, String curPlatformId, List<UserModel.PlatformIdsModel> platforms, OnPlatformChangeListener listener) {
        super(context, R.style.no_title_dialog);
        this.curPlatformId = curPlatformId;
        this.platforms = platforms;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout view = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.select_platform_view, null);
        ListView lvPlatform = view.findViewById(R.id.listview_platform);
        lvPlatform.setDivider(null);
        lvPlatform.setAdapter(new SelectPlatformAdapter(getContext(), platforms, curPlatformId));
        lvPlatform.setOnItemClickListener((parent, row, position, id) -> {
            if (position < platforms.size() && listener != null) {
                listener.onPlatformChange(platforms.get(position).getPlatformName(), platforms.get(position).getPlatformId());
            }
            dismiss();
        });
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setCanceledOnTouchOutside(true);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public interface OnPlatformChangeListener {
        void onPlatformChange(String platformName, String platformId);
    }
}
