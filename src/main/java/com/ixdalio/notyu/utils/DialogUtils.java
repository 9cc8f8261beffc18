package com.ixdalio.notyu.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Dialogs shared by several screens.
 */
public class DialogUtils {

    /** What the picture source dialog reports. */
    public interface OnDialogPictureSelectListener {
        void onCameraClick();

        void onAlbumClick();
    }

    /** Asks whether to take a picture with the camera or to pick one from the album. */
    public static void showSelectPictureDialog(Activity activity, int titleId, final OnDialogPictureSelectListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle(titleId)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            listener.onCameraClick();
                        } else {
                            listener.onAlbumClick();
                        }
                    }
                })
                .show();
    }
}
