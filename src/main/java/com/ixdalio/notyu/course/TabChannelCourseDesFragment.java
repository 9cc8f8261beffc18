/*
 * Shows one course's details (title, description, plays, teacher, likes, duration) and lets a
 * logged-in user like it once. onCreate restores the course entity from the arguments.
 * onCreateView fills the text views from it and sets the like button from its voted flag. A click
 * on that button checks the network and then the login before addPraise posts the vote. The
 * network callback and the views meet through backString and the handler: the callback stores a
 * toast text and sends message 0 or 1, and handleMessage shows the toast and, on success, raises
 * the shown like count and locks the button.
 */
package com.ixdalio.notyu.course;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdalio.notyu.config.MApi;
import com.ixdalio.planmodule.entity.ToCUser;
import com.ixdalio.notyu.entity.WeikeCourseEntity;
import com.ixdalio.planmodule.utils.https.HttpResponse;
import com.ixdalio.notyu.listener.MyClickToLoginListener;
import com.ixdalio.planmodule.utils.HttpUtil;
import com.ixdalio.media.utils.NetUtil;
import com.ixdalio.notyu.utils.ResponseJsonUtil;
import com.ixdalio.planmodule.utils.StringUtils;
import com.ixdalio.media.utils.ToastUtils;
import com.ixdalio.notyu.utils.Tool;
import com.ixdalio.notyu.utils.UserManager;
import com.ixdalio.qx.R;

/**
 * The item-click method has an empty body; only the click handler does work, and only for the like
 * button.
 */
public class TabChannelCourseDesFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener
{
    private ImageView des_play_zan;

    private Activity activity;

    /**
     * The course shown by this fragment. It is package-private, set by newInstance and restored
     * from the arguments in onCreate.
     */
    WeikeCourseEntity mTabChannelCourseEntity;

    private TextView des_text;

    private View baseloading;
    /**
     * The text the handler toasts. The network callback overwrites it before sending each message,
     * so this initial value is only a default.
     */
    private String backString = "请求失败,稍后重试";
    private TextView des_play_already_account;

    /**
     * The entity is kept in the arguments too, so that a fragment the system recreates (through
     * the no-argument constructor) shows its course again. onCreateView calls getHas_voted on the
     * entity without a null test, so callers must pass a non-null entity.
     */
    public static TabChannelCourseDesFragment newInstance(Activity activity, WeikeCourseEntity mTabChannelCourseEntity)
    {
        TabChannelCourseDesFragment newFragment = new TabChannelCourseDesFragment();
        newFragment.activity = activity;
        newFragment.mTabChannelCourseEntity = mTabChannelCourseEntity;
        Bundle args = new Bundle();
        args.putSerializable("mTabChannelCourseEntity", mTabChannelCourseEntity);
        newFragment.setArguments(args);
        return newFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Takes the host from the fragment itself, so a recreated fragment that newInstance never
        // saw still has a context for UserManager, NetUtil and the toasts.
        activity = getActivity();
        if (getArguments() != null)
        {
            // Replaces the field set by newInstance with the serialized copy; on recreation this
            // is the only source of the entity.
            mTabChannelCourseEntity = (WeikeCourseEntity) getArguments().getSerializable("mTabChannelCourseEntity");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.channel_course_des_fragment, container, false);

        // 标题
        des_text = (TextView)v.findViewById(R.id.des_title);
        TextView des_play_des = (TextView)v.findViewById(R.id.des_play_des);
        TextView des_play_num = (TextView)v.findViewById(R.id.des_play_num);
        TextView des_play_teacher = (TextView)v.findViewById(R.id.des_play_teacher);
        TextView des_play_time = (TextView)v.findViewById(R.id.des_play_time);
        des_play_already_account = (TextView)v.findViewById(R.id.des_play_already_account);
        baseloading = v.findViewById(R.id.baseloading);

        des_play_zan = (ImageView)v.findViewById(R.id.des_play_zan);
        des_play_zan.setOnClickListener(this);
        ToCUser toCUser = UserManager.getToCUser(activity);
        if (toCUser != null)
        {
            toCUser.getId();
        }
        // A course already voted on shows the pressed image and is made unclickable, so onClick
        // cannot post a second vote. A null flag counts as not voted.
        if (mTabChannelCourseEntity.getHas_voted() != null && mTabChannelCourseEntity.getHas_voted() == true)
        {
            des_play_zan.setBackgroundResource(R.drawable.the_article_good_press);
            des_play_zan.setClickable(false);
        }
        else
        {
            des_play_zan.setOnClickListener(this);
            des_play_zan.setBackgroundResource(R.drawable.the_article_good);
        }
        if (mTabChannelCourseEntity != null)
        {
            if (!StringUtils.isBlank(mTabChannelCourseEntity.getName()))
            {
                des_text.setText(Tool.getStringButNum(mTabChannelCourseEntity.getName()));
            }
            if (!StringUtils.isBlank(mTabChannelCourseEntity.getDesc()))
            {
                des_play_des.setText("简介: " + Tool.getStringButNum(mTabChannelCourseEntity.getDesc()));
            }
            else
            {
                des_play_des.setVisibility(View.GONE);
            }
            // getPlays may return null, and intValue then throws; the catch shows the same
            // fallback text as a zero count.
            try
            {
                if (mTabChannelCourseEntity.getPlays().intValue() != 0)
                {
                    des_play_num.setText(Tool.getStringButNum(mTabChannelCourseEntity.getPlays().intValue()) + "次播放");
                }
                else
                {
                    des_play_num.setText("1次播放");
                }
            }
            catch (Exception e)
            {
                des_play_num.setText("1次播放");
            }

            if (!StringUtils.isBlank(mTabChannelCourseEntity.getTeacher()))
            {
                des_play_teacher.setText("讲师: " + Tool.getStringButNum(mTabChannelCourseEntity.getTeacher()));
            }
            else
            {
                des_play_teacher.setVisibility(View.GONE);
            }

            // A null vote count throws on intValue and lands in the catch, which shows a count of
            // zero.
            try
            {
                if (mTabChannelCourseEntity.getVotes().intValue() != 0)
                {
                    des_play_already_account.setText("已赞: " + Tool.getStringButNum(mTabChannelCourseEntity.getVotes().intValue()) + "次");
                }
                else
                {
                    des_play_already_account.setText("已赞:1次");
                }
            }
            catch (Exception e)
            {
                des_play_already_account.setText("已赞:0次");
            }

            if (!StringUtils.isBlank(mTabChannelCourseEntity.getDuration()))
            {
                des_play_time.setText("时长: " + Tool.getStringButNum(mTabChannelCourseEntity.getDuration()));
            }
            else
            {
                des_play_time.setVisibility(View.GONE);
            }
        }
        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
    {

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        //喜欢这个点赞
            case R.id.des_play_zan:
                // The network is checked before the login, so an offline user gets the network
                // toast and no login check runs.
                if (NetUtil.isNetworkAvalibleService(activity))
                {
                    ToCUser toCUser = UserManager.getToCUser(activity);
                    // 判断是否登录
                    if (UserManager.isLogin(activity, new MyClickToLoginListener(activity)))
                    {
                        addPraise(toCUser, mTabChannelCourseEntity.getId(), "4");
                    }
                }
                else
                {
                    ToastUtils.showNotificationMust(activity, R.string.net_unavailable);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts a vote for fid. backString is set before each handler message so the handler can toast
     * it. Status 200 or 201 with ret 0 sends message 1. A null response, a nonzero ret, or status
     * 408 sends message 0. Any other status sends message 0 with the generic failure text.
     */
    public void addPraise(ToCUser toCUser, String fid, String type)
    {
        // The URL comes from MApi.addVote with the course id, the user's login name and the type.
        // toCUser must be non-null here because getLogin_name is called on it.
        HttpUtil.postHttpsData(MApi.addVote(fid, toCUser.getLogin_name(), type), new HttpUtil.HttpsListener()
        {
            @Override
            protected void onPreGet()
            {
                super.onPreGet();
            }

            @Override
            protected void onPostGet(HttpResponse httpResponse)
            {
                super.onPostGet(httpResponse);
                if (httpResponse == null)
                {//数据返回出错
                    backString = "网络返回空";
                    Tool.SendMessage(handler, 0);
                }
                else
                {
                    switch (httpResponse.getResponseCode())
                    {
                        case 200:
                        case 201:
                            String body = httpResponse.getResponseBody();
                            // The body is parsed by ResponseJsonUtil. A ret of 0 takes the success
                            // path, and the server's msg becomes the toast text.
                            ResponseJsonUtil rj = new ResponseJsonUtil(body, "RONGXUENEW_JSON");
                            if (rj.getRet().intValue() == 0)
                            {
                                backString = rj.getMsg();
                                Tool.SendMessage(handler, 1);
                            }
                            else
                            {
                                backString = "数据解析失败";
                                Tool.SendMessage(handler, 0);
                            }
                            break;
                        case 408:
                            backString = "网络超时,稍后重试";
                            Tool.SendMessage(handler, 0);
                            break;
                        default:
                            backString = "请求失败,稍后重试";
                            Tool.SendMessage(handler, 0);
                            break;
                    }
                }
            }

        });
    }

    /**
     * Built with the no-argument Handler constructor, so handleMessage runs on the looper of the
     * thread that creates the fragment. All view changes after a vote happen here and not in the
     * network callback.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 0:
                    // A failure only hides the loading view and shows the toast; the like button
                    // stays clickable, so the user can tap it again.
                    baseloading.setVisibility(View.GONE);
                    ToastUtils.showToast(activity, backString);
                    break;
                case 1:
                    // The like count is raised locally instead of being reloaded: with 7 votes the
                    // text shows 8, and a null count shows 1.
                    des_play_already_account.setText("已赞:" + Tool.getStringButNum((mTabChannelCourseEntity.getVotes() == null ? 0 : mTabChannelCourseEntity.getVotes().intValue()) + 1) + "次");
                    baseloading.setVisibility(View.GONE);
                    ToastUtils.showToast(activity, backString);
                    // The pressed image and the disabled click match the already-voted state set
                    // in onCreateView, so a second tap cannot post again.
                    des_play_zan.setBackgroundResource(R.drawable.the_article_good_press);
                    des_play_zan.setClickable(false);
                    break;
                default:
                    break;
            }
        }
    };

}
