/*
 * Shown after a help request is submitted: it fetches appeals related by the tags passed in the
 * intent and lists their questions. Tapping one opens AppealDetailActivity for that appeal with
 * source "square", and the toolbar's navigation button closes the screen.
 */
package com.ixdalio.rx.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnItemClick;

import com.ixdalio.qx.R;
import com.ixdalio.rx.adapter.CommonAdapter;
import com.ixdalio.rx.base.BaseActivity;
import com.ixdalio.rx.config.MApi;
import com.ixdalio.rx.entity.Appeal;
import com.ixdalio.rx.utils.HttpUtil;
import com.ixdalio.rx.utils.ViewHolder;
import com.ixdalio.planmodule.utils.https.HttpResponse;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 求助成功页面
 */

public class AppealSuccessActivity extends BaseActivity {
    @BindView(R.id.appeal_success_lv)
    ListView appealSuccessLv;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_appeal_success;
    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected void initSubView() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        commonTitleTv.setText("求助");
        // Tags come from the intent extra and are passed unchanged to the related-appeals query.
        String tags = getIntent().getStringExtra("tags");
        // The response's "list" field is parsed into a List of Appeal, which becomes the adapter's
        // data.
        HttpUtil.getHttpsData(context, MApi.relatedAppeals(tags), "list", new TypeToken<List<Appeal>>() {
        }.getType(), new HttpUtil.HttpsListener() {
            @Override
            protected void onPreGet() {
                super.onPreGet();
            }

            @Override
            protected void onPostGet(HttpResponse httpResponse, int tag, String msg, Object data) {
                super.onPostGet(httpResponse, tag, msg, data);
                // On a non-zero tag no adapter is set, so the list stays empty and no message is
                // shown.
                if (tag == 0) {
                    appealSuccessLv.setAdapter(new RelatedAppealAdapter(context, (List<Appeal>) data));
                }
            }
        });
    }

    @OnItemClick(R.id.appeal_success_lv)
    void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // getItemAtPosition returns the adapter's Appeal for that row; a null entry is skipped.
        Appeal appeal = (Appeal) adapterView.getItemAtPosition(position);
        if (appeal != null) {
            Intent intent = new Intent(context, AppealDetailActivity.class);
            intent.putExtra("appeal", appeal);
            intent.putExtra("source", "square");
            startActivity(intent);
        }
    }

    /**
     * Uses CommonAdapter's constructor without a layout id and fills android.R.id.text1 with each
     * appeal's question, one row per appeal.
     */
    class RelatedAppealAdapter extends CommonAdapter<Appeal> {

        public RelatedAppealAdapter(Context context, List<Appeal> datas) {
            super(context, datas);
        }

        @Override
        public void convert(ViewHolder holder, Appeal appeal) {
            holder.setText(android.R.id.text1, appeal.getQuestion());
        }
    }
}
