/*
 * Shows a pull-to-refresh list of courses recommended for one course id, fetched by GetDataTask
 * when a pull-down refresh runs. The id travels through the fragment arguments. onActivityCreated
 * binds an adapter over mTabChannelPushContentList, and RefreshListener calls toGetData, which
 * checks the network before calling GetDataTask. The network callback replaces the list, sets
 * hasMoreItem and backString, then sends a message code to the handler. The handler ends the
 * refresh, redraws the adapter and toggles the empty-data and loading views. onResume and onPause
 * mark the page for Umeng analytics.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdalio.notyu.config.MApi;
import com.ixdalio.planmodule.entity.ToCUser;
import com.ixdalio.notyu.entity.WeikeCourseEntity;
import com.ixdalio.planmodule.utils.https.HttpResponse;
import com.ixdalio.planmodule.utils.HttpUtil;
import com.ixdalio.media.utils.NetUtil;
import com.ixdalio.notyu.utils.ResponseJsonUtil;
import com.ixdalio.media.utils.ToastUtils;
import com.ixdalio.notyu.utils.Tool;
import com.ixdalio.notyu.utils.UserManager;
import com.ixdalio.planmodule.view.refresh.PullToRefreshBase;
import com.ixdalio.planmodule.view.refresh.PullToRefreshListView;
import com.ixdalio.qx.R;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Both listener methods have empty bodies, so clicks on list items and on the no-data layout do
 * nothing in this fragment.
 */
public class TabChannelCourseLikeFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener
{

    private PullToRefreshListView mPullListView;

    private Activity activity;

    /**
     * Set only by newInstance and never put in the arguments, so it is null in a fragment the
     * system recreates. The loading code uses courseid instead.
     */
    WeikeCourseEntity mTabChannelCourseEntity;

    private View topBar;

    private LinearLayout no_data_layout;
    private ListView mCourseListview;
    /**
     * True when the current load is a pull-down. GetDataTask sends a request only while this is
     * true, so toGetData(false) sends nothing.
     */
    private boolean mIsStart = true;
    /**
     * Set from the size of the last loaded page and passed to setHasMoreData when a refresh ends.
     */
    private boolean hasMoreItem = true;
    /**
     * Owned by this fragment and shared by reference with the adapter. Changes show on screen only
     * after notifyDataSetChanged runs in the handler.
     */
    private List<WeikeCourseEntity> mTabChannelPushContentList = new ArrayList<WeikeCourseEntity>();
    private TabChannelPushContentAdapter mTabChannelPushContentAdapter;
    private TextView des_text;

    private View baseloading;
    private TextView no_data_tv;
    /**
     * The course whose recommendations are fetched. It stays empty until newInstance or the
     * arguments set it.
     */
    private String courseid = "";

    public static TabChannelCourseLikeFragment newInstance(Activity activity, WeikeCourseEntity mTabChannelCourseEntity)
    {
        TabChannelCourseLikeFragment newFragment = new TabChannelCourseLikeFragment();
        newFragment.activity = activity;
        newFragment.mTabChannelCourseEntity = mTabChannelCourseEntity;
        // getId is called on the entity, so the entity must be non-null. Only the id goes into the
        // arguments.
        newFragment.courseid = mTabChannelCourseEntity.getId();
        Bundle args = new Bundle();
        args.putString("courseid", newFragment.courseid);
        newFragment.setArguments(args);
        return newFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {
            courseid = getArguments().getString("courseid", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.activity_bbs_list, container, false);

        // 标题
        topBar = v.findViewById(R.id.top_bar);
        topBar.setVisibility(View.GONE);
        no_data_layout = (LinearLayout)v.findViewById(R.id.no_data_layout);
        // The no-data layout starts hidden; setLoadViewBack shows it later if the list is still
        // empty.
        no_data_layout.setVisibility(View.GONE);
        no_data_layout.setOnClickListener(this);
        no_data_tv = (TextView)v.findViewById(R.id.no_data_tv);
        no_data_tv.setText(R.string.no_wk_data_tips);
        mPullListView = (PullToRefreshListView)v.findViewById(R.id.lv_item_news);
        // 设置刷新器
        mPullListView.setPullLoadEnabled(false);
        mPullListView.setScrollLoadEnabled(false);
        mCourseListview = mPullListView.getRefreshableView();
        mCourseListview.setDivider(getResources().getDrawable(R.drawable.news_list_line));
        mCourseListview.setSelector(R.color.transparent);
        baseloading = v.findViewById(R.id.baseloading);
        mPullListView.setOnRefreshListener(new RefreshListener());
        setLastUpdateTime();
        mCourseListview.setOnItemClickListener(this);
        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
    {
    }

    @Override
    public void onClick(View v)
    {
    }

    /**
     * isFirst is stored in mIsStart before GetDataTask reads it. When offline, message 8 ends both
     * pull states and no request is sent.
     */
    private void toGetData(boolean isFirst)
    {
        if (NetUtil.isNetworkAvalibleService(activity))
        {
            mIsStart = isFirst;
            GetDataTask();
        }
        else
        {
            Tool.SendMessage(handler, 8);
        }
    }

    private void setLastUpdateTime()
    {
        String text = Tool.formatFreshDateTime(System.currentTimeMillis());
        mPullListView.setLastUpdatedLabel(text);
    }

    /**
     * Ends both pull states, whichever one was active, then passes on hasMoreItem and stamps the
     * current time as the last update.
     */
    private void setBackStaue()
    {
        mPullListView.onPullDownRefreshComplete();
        mPullListView.onPullUpRefreshComplete();
        mPullListView.setHasMoreData(hasMoreItem);
        setLastUpdateTime();
    }

    class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView>
    {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
        {
            toGetData(true);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
        {
            toGetData(false);
        }
    }

    /**
     * Hides the loading view and shows the no-data layout when the list is empty, for example
     * after a first load fails.
     */
    private void setLoadViewBack()
    {
        baseloading.setVisibility(View.GONE);
        if (Tool.isObjectDataNull(mTabChannelPushContentList) || mTabChannelPushContentList.size() == 0)
        {
            no_data_layout.setVisibility(View.VISIBLE);
        }
        else
        {
            no_data_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The adapter is built here because it needs the host. By this point onCreateView has
        // already created mCourseListview.
        activity = getActivity();
        mTabChannelPushContentAdapter = new TabChannelPushContentAdapter(activity, mTabChannelPushContentList);
        mCourseListview.setAdapter(mTabChannelPushContentAdapter);
        // When online, the loading view is simply hidden and nothing is fetched until a pull-down.
        // When offline, message 7 shows the toast and, with the list still empty, the no-data
        // layout.
        if (NetUtil.isNetworkAvalibleService(activity))
        {
            baseloading.setVisibility(View.GONE);
        }
        else
        {
            Tool.SendMessage(handler, 7);
        }
    }

    public PullToRefreshListView geToRefreshListView()
    {
        return mPullListView;
    }

    /**
     * The toast text. The network callback writes it just before sending message 0, and the
     * handler reads it.
     */
    private String backString = "请求失败,稍后重试";

    public void GetDataTask()
    {
        // 只在下拉刷新时请求
        if (mIsStart)
        {
            String login_name = "";
            // Without a logged-in user, the request goes out with an empty login name.
            ToCUser toCUser = UserManager.getToCUser(activity);
            if (toCUser != null)
            {
                login_name = toCUser.getLogin_name();
            }
            HttpUtil.getHttpsData(MApi.recommendWeikeList(courseid, login_name),
                                  new HttpUtil.HttpsListener()
                                  {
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
                                                      String body = httpResponse.getResponseBody();
                                                      ResponseJsonUtil rj = new ResponseJsonUtil(body, "RONGXUENEW_JSON");
                                                      if (rj.getRet().intValue() == 0)
                                                      {//说明有数据返回
                                                          // The list node is deserialized through a Gson
                                                          // TypeToken, so the element type survives erasure.
                                                          List<WeikeCourseEntity> details = (List<WeikeCourseEntity>) rj.toJsonListNode(rj.getRootNode(),
                                                                                                              "list",
                                                                                                              new TypeToken<List<WeikeCourseEntity>>()
                                                                                                              {
                                                                                                              }.getType());
                                                          // A successful reply with no items leaves the old
                                                          // list in place and reports through message 0, so
                                                          // the items already shown stay.
                                                          if (Tool.isObjectDataNull(details) || details.size() == 0)
                                                          {//success,但是传回来没有数据
                                                              backString = "暂时没有更多数据";
                                                              Tool.SendMessage(handler, 0);
                                                          }
                                                          else
                                                          {
                                                              // Each load replaces the list instead of appending
                                                              // to it, since only pull-down loads are made.
                                                              mTabChannelPushContentList.clear();
                                                              mTabChannelPushContentList.addAll(details);
                                                              // Exactly 15 items counts as a full page: 15 items
                                                              // set hasMoreItem to true, 9 set it to false.
                                                              if (details.size() == 15)
                                                              {
                                                                  hasMoreItem = true;
                                                              }
                                                              else
                                                              {
                                                                  hasMoreItem = false;
                                                              }
                                                              Tool.SendMessage(handler, 1);
                                                          }
                                                      }
                                                      else
                                                      {
                                                          // When ret is nonzero, the server's own msg becomes
                                                          // the toast text.
                                                          backString = rj.getMsg();
                                                          Tool.SendMessage(handler, 0);
                                                      }
                                                      break;
                                                  case 408:
                                                      backString = "网络超时,稍后重试";
                                                      Tool.SendMessage(handler, 0);
                                                      break;
                                                  // Any status other than 200 or 408 ends the refresh
                                                  // and shows the generic failure toast.
                                                  default:
                                                      backString = "请求失败,稍后重试";
                                                      Tool.SendMessage(handler, 0);
                                                      break;
                                              }
                                          }
                                      }
                                  });
        }
    }

    /**
     * Runs on the looper of the thread that creates the fragment, so the view changes for each
     * message code happen there and not in the network callback.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                // On failure, ends the refresh, shows backString as a toast, and shows the no-data
                // layout if the list is still empty.
                case 0:
                    setBackStaue();
                    ToastUtils.showToast(activity, backString);
                    setLoadViewBack();
                    break;
                // On success, the callback has already filled the list; this case only hides the
                // loading view, ends the refresh and redraws the adapter.
                case 1:
                    baseloading.setVisibility(View.GONE);
                    setBackStaue();
                    mTabChannelPushContentAdapter.notifyDataSetChanged();
                    break;
                case 6:
                    baseloading.setVisibility(View.GONE);
                    no_data_layout.setVisibility(View.VISIBLE);
                    break;
                // Sent from onActivityCreated when the network is unavailable as the view is first
                // set up.
                case 7:
                    ToastUtils.showNotificationMust(activity, R.string.net_unavailable);
                    setLoadViewBack();
                    break;
                // Sent from toGetData when the network is unavailable at refresh time. It ends
                // both pull states but leaves the list and hasMoreItem as they were.
                case 8:
                    baseloading.setVisibility(View.GONE);
                    ToastUtils.showNotificationMust(activity, R.string.net_unavailable);
                    mPullListView.onPullDownRefreshComplete();
                    mPullListView.onPullUpRefreshComplete();
                    setLastUpdateTime();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onResume()
    {
        super.onResume();
        //umeng
        MobclickAgent.onPageStart("微课猜你喜欢列表");
    }


    @Override
    public void onPause()
    {
        super.onPause();
        //umeng
        MobclickAgent.onPageEnd("微课猜你喜欢列表");
    }

}
