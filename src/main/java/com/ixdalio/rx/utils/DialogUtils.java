/*
 * Shows and hides one loading dialog shared by the whole app. Its content is a SwipeRefreshLayout
 * held in the refreshing state, so the pull-to-refresh spinner serves as the progress indicator.
 * Call showLoading before work starts and hideLoading when it ends.
 */
package com.ixdalio.rx.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.ixdalio.qx.R;

public class DialogUtils {
    /**
     * One dialog is shared across calls; it is rebuilt whenever a different context is passed
     * and otherwise reused.
     */
    private static Dialog loadingDialog = null;

    //展示进度加载框
    public static void showLoading(Context context){
        if(loadingDialog == null
                || ((ContextWrapper) loadingDialog.getContext()).getBaseContext() != context){
            loadingDialog = new Dialog(context, R.style.loadingDialog);
        }
        Window window = loadingDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // An alpha of 0.9 leaves the dialog window slightly translucent.
        lp.alpha = 0.9f;
        window.setAttributes(lp);
        if(!loadingDialog.isShowing()){
            loadingDialog.show();
        }
        // A new SwipeRefreshLayout is built on every call and replaces the previous content view.
        // setPadding takes pixels, so the 50 offset gives a different visual height on different
        // screen densities.
        SwipeRefreshLayout srl = new SwipeRefreshLayout(context);
        srl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        srl.setRefreshing(true);
        srl.setPadding(0, 50, 0, 0);
        ListView lv = new ListView(context);
        srl.addView(lv);
        loadingDialog.setContentView(srl);
    }

    public static void hideLoading(){
        // Safe to call when nothing is shown or showLoading was never called.
        if(loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }
}
