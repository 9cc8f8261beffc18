/*
 * Shows either a course description or a teacher profile as HTML in a WebView. setInfo wraps the
 * text in a grey div and loads it at once. setCourseId looks up the teacher in the local database
 * on HttpUtil's thread pool. When a teacher is found, it posts REFRESHDATA to a Handler, which
 * builds a block with the image, name and description. Both paths load into info_fit, which is
 * assigned only in onCreateView.
 */
package com.ixdalio.planmodule.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixdalio.planmodule.R;
import com.ixdalio.planmodule.db.DbManagerHelp;
import com.ixdalio.planmodule.entity.Teacher;
import com.ixdalio.planmodule.utils.HttpUtil;

public class InfoFragment extends Fragment {

    private Context context;
    private String info;
    private WebView info_fit;
    private static final int REFRESHDATA = 0;
    private int position;
    private Teacher teacherInfo;
    /**
     * The background query stores its result in the teacherInfo field, and this handler reads that
     * field when it receives the message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REFRESHDATA: {

                    // The image is floated left at up to 150px per side with the name beneath it,
                    // and the description flows beside it.
                    String _info = "<div><span style='float:left;text-align:center;padding-right:5px;padding-bottom:2px;'>" +
                            "<img src='" + teacherInfo.getImage_url() + "' style='max-width:150px;max-height:150px;margin-bottom:4px;'>" +
                            "<br/><span>" + teacherInfo.getName() + "</span></span>" + teacherInfo.getDesc() + "</div>";
                    info_fit.loadDataWithBaseURL(null, _info, "text/html", "utf-8", null);
                }
                break;
            }
        }
    };

    /**
     * 查询课程老师详情
     *
     * @param courseId
     */
    public void setCourseId(final String courseId) {

        //从数据库中查询老师信息
        HttpUtil.getThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The lookup runs on a pool thread. A message is sent only when a teacher is
                // found, so a missing teacher leaves the WebView as it was.
                teacherInfo = DbManagerHelp.queryTeacherByCoureseId(context, courseId);
                if (teacherInfo != null) {
                    Message m = new Message();
                    m.what = REFRESHDATA;
                    handler.sendMessage(m);
                }
            }

        });
    }

    /**
     * 课程简介
     *
     * @param info
     */
    public void setInfo(String info) {
        this.info = info;
        // The text is inserted without escaping, so any HTML markup in it is rendered.
        String _info = "<div style='color:#666666;'>" + info + "</div>";
        info_fit.loadDataWithBaseURL(null, _info, "text/html", "utf-8", null);
    }

    /**
     * Values go straight into fields; no arguments Bundle is set.
     */
    public static InfoFragment newInstance(final int position, String info) {
        InfoFragment infoFragment = new InfoFragment();
        infoFragment.info = info;
        infoFragment.position = position;
        return infoFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化 context 对象
        context = getActivity();
        if (context == null) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.course_info_fragment, null);
        info_fit = (WebView) view.findViewById(R.id.info_fit);
        switch (position) {
            default:
                break;
        }
        return view;
    }
}
