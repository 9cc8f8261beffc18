package com.ixdalio.rx.adapter;

import android.content.Context;

import com.ixdalio.rx.entity.Appeal;

import java.util.List;

/**
 * The user's own appeals at the head of the help square; the listener hears of the rows left after
 * one is deleted.
 */
public class AppealListAdapter extends AppealSquareAdapter {

    private AdapterListener al;

    public AppealListAdapter(Context context, List<Appeal> appeals, int layoutId) {
        super(context, appeals, layoutId, FORM_MY);
    }

    public void setAl(AdapterListener al) {
        this.al = al;
    }

    @Override
    protected void onRemoved(List<Appeal> appeals) {
        if (al != null) {
            al.change(appeals);
        }
    }

    public interface AdapterListener {
        void change(List<?> datas);
    }
}
