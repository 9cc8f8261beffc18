package com.ixdalio.rx.payment.ui;

/**
 * The host of the plan order fragments: a tip in place of the order, or the order is paid.
 */
public interface OnCreateOrderListener {
    void showTips(String tips);

    void onPaySuccess();
}
