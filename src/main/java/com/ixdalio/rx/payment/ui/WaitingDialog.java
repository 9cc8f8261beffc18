package com.ixdalio.rx.payment.ui;

import android.app.ProgressDialog;
import android.content.Context;

import com.ixdalio.rx.payment.R;

/**
 * The one waiting dialog of the order screens, while an order is made or paid.
 */
final class WaitingDialog {
    private static ProgressDialog dialog;

    private WaitingDialog() {
    }

    static void showWaitingOrder(Context context) {
        show(context, R.string.payment_label_waiting_order);
    }

    static void showWaitingPay(Context context) {
        show(context, R.string.payment_label_waiting_pay);
    }

    private static void show(Context context, int message) {
        hideWaiting();
        dialog = new ProgressDialog(context);
        dialog.setMessage(context.getString(message));
        dialog.setCancelable(false);
        dialog.show();
    }

    static void hideWaiting() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // its window is already gone with the activity
            }
        }
        dialog = null;
    }
}
