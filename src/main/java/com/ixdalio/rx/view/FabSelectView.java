package com.ixdalio.rx.view;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/** The document reader's action button menu: save the file to the phone or copy its link. */
public class FabSelectView {
    private final AlertDialog dialog;

    public FabSelectView(Context context, FabSelectlistener listener) {
        dialog = new AlertDialog.Builder(context)
                .setItems(new String[]{"保存到手机", "复制下载链接"}, (d, which) -> {
                    if (which == 0) listener.copyToPhone();
                    else listener.cotyToClipboard();
                })
                .create();
    }

    public void show() {
        dialog.show();
    }
}
