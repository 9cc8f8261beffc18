/*
 * Shows the comments posted by the user in toCUser as a pull-to-refresh list, loaded page by page
 * from MApi.myComments. onActivityCreated binds the adapter to mTabBbsPostList and starts the
 * first load as a pull-down refresh. RefreshListener maps pull down and pull up to toGetData(true)
 * and toGetData(false), which checks the network before GetDataTask sends the request. The
 * response callback changes the shared list, backString and hasMoreItem, then posts a numbered
 * message that handler applies to the views. The adapter must exist before any response arrives,
 * since message 1 calls notifyDataSetChanged on it.
 */
package com.ixdalio.notyu.mine.bbs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdalio.notyu.adapter.TabMinePostBBSAdapter;
import com.ixdalio.notyu.bbs.entity.TabBbsCommentsAndFollowEntity;
import com.ixdalio.notyu.config.AppConfig;
import com.ixdalio.notyu.config.MApi;
import com.ixdalio.planmodule.entity.ToCUser;
import com.ixdalio.planmodule.utils.https.HttpResponse;
import com.ixdalio.planmodule.utils.HttpUtil;
import com.ixdalio.media.utils.NetUtil;
import com.ixdalio.notyu.utils.ResponseJsonUtil;
import com.ixdalio.notyu.utils.TimeUtil;
import com.ixdalio.media.utils.ToastUtils;
import com.ixdalio.notyu.utils.Tool;
import com.ixdalio.planmodule.view.refresh.PullToRefreshBase;
import com.ixdalio.planmodule.view.refresh.PullToRefreshListView;
import com.ixdalio.qx.R;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class TabBBSMineCommentFragment extends Fragment {
	
	
	/**
	 * Set by newInstance and set again from getActivity() in onCreate; used for the network check,
	 * the toasts and the adapter.
	 */
	private Activity activity;
	ToCUser toCUser;
	private PullToRefreshListView mPullListView;
	private View topBar;
    private ListView mCourseListview;
    /**
     * The same instance is handed to the adapter in onActivityCreated, so GetDataTask changes it
     * in place with clear and addAll and never reassigns it.
     */
    private List<TabBbsCommentsAndFollowEntity> mTabBbsPostList=new ArrayList<TabBbsCommentsAndFollowEntity>();
    private TabMinePostBBSAdapter mTabMineBBSAdapter;
    private View baseloading;
	/**
	 * true makes the next request reload from the newest entry; false makes it append the page
	 * that follows the last item in the list.
	 */
	private boolean mIsStart = true;
	/**
	 * Passed to setHasMoreData in setBackStaue. GetDataTask sets it only on a non-empty page, so
	 * an empty or failed page keeps the previous value.
	 */
	private boolean hasMoreItem=true;
	/**
	 * Text shown by handler case 0; the HTTP callback writes it just before posting that message.
	 */
	private String backString="请求失败,稍后重试";
	private LinearLayout no_data_layout;	//无数据提示布局
	private TextView no_data_tv;
	
	
	/**
	 * Use this factory: both the adapter and GetDataTask need activity and toCUser. toCUser is kept
	 * in the arguments too, so that a fragment the system recreates (through the no-argument
	 * constructor) loads the same user's list. position is not read.
	 */
	public static TabBBSMineCommentFragment newInstance(Activity activity,ToCUser toCUser,int position) {
		TabBBSMineCommentFragment f = new TabBBSMineCommentFragment();
		f.activity = activity;
		f.toCUser=toCUser;
		Bundle args = new Bundle();
		args.putSerializable("toCUser", toCUser);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Both values are read again here because a fragment rebuilt by the system never passes
		// through newInstance; getArguments() returns null if the fragment was built without them.
		super.onCreate(savedInstanceState);
		activity = getActivity();
		toCUser = (ToCUser) getArguments().getSerializable("toCUser");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.activity_bbs_list, container, false);
		topBar=view.findViewById(R.id.top_bar);
		topBar.setVisibility(View.GONE);
		no_data_layout = (LinearLayout) view.findViewById(R.id.no_data_layout);
		no_data_layout.setVisibility(View.GONE);
		no_data_tv=(TextView) view.findViewById(R.id.no_data_tv);
		no_data_tv.setText(R.string.no_topic_reply_data_tips);
		mPullListView = (PullToRefreshListView) view.findViewById(R.id.lv_item_news);
		mPullListView.setPullLoadEnabled(false);// 设置上拉刷新,不打开
		mPullListView.setScrollLoadEnabled(true);
		mCourseListview = mPullListView.getRefreshableView();
		mCourseListview.setDividerHeight(0);
		mCourseListview.setDivider(null);
		mCourseListview.setSelector(R.color.transparent);
		baseloading=view.findViewById(R.id.baseloading);
		mPullListView.setOnRefreshListener(new RefreshListener());
		setLastUpdateTime();
		return view;
	}
	
	/**
	 * mIsStart is stored before the request starts and GetDataTask keeps a copy for the response,
	 * so a newer call does not change how an older pending response is merged.
	 */
	private void toGetData(boolean isStart){
		if (NetUtil.isNetworkAvalibleService(activity)) {
			mIsStart = isStart;
			GetDataTask();
		} else {
			// No request is sent. Message 8 ends both refresh indicators, so a pull gesture does
			// not keep spinning.
			Tool.SendMessage(handler, 8);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The check uses resultCode, not requestCode; any result equal to AppConfig.PUBLISH_TOPIC
		// reloads the list from the newest entry.
		if (resultCode == AppConfig.PUBLISH_TOPIC) {
			toGetData(true);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			toGetData(true);
		}

		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			toGetData(false);
		}
	}
	
	private void setLastUpdateTime() {
		String text = Tool.formatFreshDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}
	
	/**
	 * Both outcome messages, 0 and 1, pass through here, so whichever indicator is running is
	 * stopped and the more-data flag is refreshed.
	 */
	private void setBackStaue(){
		mPullListView.onPullDownRefreshComplete();
		mPullListView.onPullUpRefreshComplete();
		mPullListView.setHasMoreData(hasMoreItem);
		setLastUpdateTime();
	}
	
	
    /**
     * Built with no Looper, so it runs messages on the thread that constructs the fragment.
     * backString and hasMoreItem must be set before each post, because handleMessage reads them.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
        	super.handleMessage(msg);
            switch (msg.what) {                
            	// A failure or an empty page leaves the list untouched, so the no-data view
            	// appears only if the list was already empty.
            	case 0:
            		setBackStaue();
            		ToastUtils.showToast(activity,backString);
            		setLoadViewBack();
            		break;            	
            	case 1:
            		baseloading.setVisibility(View.GONE);
            		setBackStaue();
	            	// The adapter reads mTabBbsPostList directly, so this call is what shows the
	            	// clear and addAll done in GetDataTask.
	            	mTabMineBBSAdapter.notifyDataSetChanged();
	            	break;
            	case 6:
            		baseloading.setVisibility(View.GONE);
	                no_data_layout.setVisibility(View.VISIBLE);
            		break;
            	// Sent only from onActivityCreated, where no refresh was started, so only the
            	// loading and empty views are updated.
            	case 7:
            		ToastUtils.showNotificationMust(activity, R.string.net_unavailable);
            		setLoadViewBack();
            		break;
            	case 8:
            		baseloading.setVisibility(View.GONE);
            		ToastUtils.showNotificationMust(activity, R.string.net_unavailable);
            		mPullListView.onPullDownRefreshComplete();
            		mPullListView.onPullUpRefreshComplete();
					setLastUpdateTime();
            		break;
        	}
        }
        
        private void setLoadViewBack(){
        	baseloading.setVisibility(View.GONE);
    		if(Tool.isObjectDataNull(mTabBbsPostList) || mTabBbsPostList.size()==0){
    			no_data_layout.setVisibility(View.VISIBLE);
    		}else{
    			no_data_layout.setVisibility(View.GONE);
    		}
    	}
        
    };
    
    
    
    
    
    public void onActivityCreated(Bundle savedInstanceState){
    	super.onActivityCreated(savedInstanceState);
    	mTabMineBBSAdapter=new TabMinePostBBSAdapter(activity, mTabBbsPostList,toCUser);
		mCourseListview.setAdapter(mTabMineBBSAdapter);
		if (NetUtil.isNetworkAvalibleService(activity)) {
			baseloading.setVisibility(View.GONE);
			// The first load goes through the same pull-down refresh path as a manual refresh.
			mPullListView.doPullRefreshing(true, 50);
		} else {
			Tool.SendMessage(handler, 7);
		}
    	
    }
    	

    public void GetDataTask() {
        // Refresh asks from the current time. Loading more asks from the timestamp of the last
        // item: a last item stamped T gives last_created_at = T and direction "0". On an empty
        // list, loading more sends the current time with direction "0".
        String last_created_at = TimeUtil.getFullTime();
		if (!mIsStart) {
			// 加载更多时以最后一条的时间为起点
			if (!Tool.isListDataNull(mTabBbsPostList)) {
				String strTime = mTabBbsPostList.get(mTabBbsPostList.size()-1).getTimestamp();
				last_created_at = strTime;
			}
		}
		
		// URL编码
		String mac = "";
		// UTF-8 is a charset every Java platform must support, so the empty fallback is not
		// reached in practice.
		try {
			mac = URLEncoder.encode(last_created_at, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			mac = "";
		}
		// 调接口
		String direction = (mIsStart) ? "1" : "0";
		final boolean isStart = mIsStart;
        HttpUtil.getHttpsData(MApi.myComments(toCUser.getLogin_name(), direction, mac), new HttpUtil.HttpsListener() {
			@Override
			protected void onPostGet(HttpResponse httpResponse) {
				super.onPostGet(httpResponse);
				// With no response, message 0 shows "网络返回空" and the list keeps its rows.
				if(httpResponse==null){
					backString="网络返回空";
					Tool.SendMessage(handler, 0);
				}else{
					// Every response code posts a message to the handler.
					switch (httpResponse.getResponseCode()) {
						case HttpURLConnection.HTTP_OK:
							String body = httpResponse.getResponseBody();
							ResponseJsonUtil rj = new ResponseJsonUtil(body,"RONGXUENEW_JSON");
							// A ret of 0 marks success; any other value shows the server's msg
							// through case 0.
							if(rj.getRet().intValue()==0){
								List<TabBbsCommentsAndFollowEntity> mList=(List<TabBbsCommentsAndFollowEntity>)rj.toJsonListNode(rj.getRootNode(),"list",new TypeToken< List<TabBbsCommentsAndFollowEntity>>(){}.getType());
								if(Tool.isObjectDataNull(mList) || mList.size()==0){
									backString="暂时没有更多数据";
									Tool.SendMessage(handler, 0);
								}else{
									// A refresh replaces the rows and a load-more appends them.
									// Both branches treat 15 rows as a full page: 15 rows set
									// hasMoreItem true, and 9 rows set it false so loading more
									// stops.
									if(isStart){
										mTabBbsPostList.clear();
										mTabBbsPostList.addAll(mList);
										if(mList.size()==15){
											hasMoreItem=true;
										}else{
											hasMoreItem=false;
										}
										Tool.SendMessage(handler, 1);
									}else{
										mTabBbsPostList.addAll(mList);
										if(mList.size()==15){
											hasMoreItem=true;
										}else{
											hasMoreItem=false;
										}
										Tool.SendMessage(handler, 1);
									}
								}
							}else{
								backString=rj.getMsg();
								Tool.SendMessage(handler, 0);
							}
							break;
						case HttpURLConnection.HTTP_CLIENT_TIMEOUT:
							backString="网络超时,稍后重试";
							Tool.SendMessage(handler, 0);
						break;
						default:
							backString="请求失败,稍后重试";
							Tool.SendMessage(handler, 0);
						break;
					}
				}
			}
		});

    }
	
	public void onResume(){
		super.onResume();
		// The page name must match the one passed to onPageEnd in onPause so the two calls pair
		// up.
		MobclickAgent.onPageStart("BBS我的评论列表"); //统计页面
	}
	public void onPause(){
		super.onPause();
		MobclickAgent.onPageEnd("BBS我的评论列表"); 
	}
    
}
