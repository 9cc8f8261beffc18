/*
 * Shows a course's chapters in a list, opens a chapter in the video player when tapped, and
 * reports overall course progress to the host activity. The chapter list is filled in two ways:
 * the host CourseDetailActivity pushes chapters through a change listener, and download broadcasts
 * trigger a reload from the local database on a pool thread. Both paths end in a REFRESHDATA
 * message on the handler, which picks the visible view, refreshes the adapter and recomputes
 * progress. The host activity must be a CourseDetailActivity, because the fragment casts it both
 * when building the view and when reporting progress.
 */
package com.ixdalio.notyu.train.course;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdalio.media.video.VideoPlayerActivity;
import com.ixdalio.notyu.db.train_helper.DbManagerHelp;
import com.ixdalio.notyu.entity.plan.Chapter;
import com.ixdalio.notyu.entity.plan.Course;
import com.ixdalio.notyu.entity.plan.SlideImage;
import com.ixdalio.notyu.utils.HttpUtil;
import com.ixdalio.notyu.utils.NetUtil;
import com.ixdalio.notyu.utils.PlayerFileUtil;
import com.ixdalio.qx.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ChapterFragment extends Fragment {
	private String TAG = "ChapterFragment";
	private Course course = null;
	private String courseId;
	private List<Chapter> courseChapterList;
	private Context context;
	private LinearLayout no_data_layout;
	private TextView no_data_tv;
	private ImageView no_data_iv;
	private ChapterListAdapter chapterListAdapter;
	private ListView coursedetail_courseunit_list;// 章节列表
	private TextView coursedetail_courseunit_tv;
	/**
	 * When false, taps on chapters do nothing; the flag is also passed to the adapter.
	 */
	private boolean showDown;
	private static final int REFRESHDATA = 9999;
	/**
	 * Set by the first progress broadcast so that only that one reloads chapters, while every
	 * finished broadcast reloads again.
	 */
	private boolean isGet = false;
	private DownloadReceiver downloadReceiver;
	/**
	 * Built with no looper argument, so it runs on the looper of the thread that creates the
	 * fragment; REFRESHDATA touches views and must run there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REFRESHDATA:
				Log.i(TAG, "[REFRESHDATA]");
				// Only the first chapter decides the layout: with a video the list shows, without
				// one the text view shows instead.
				if (courseChapterList != null && courseChapterList.size() > 0) {
					no_data_layout.setVisibility(View.GONE);
					if (courseChapterList.get(0).getVideo() != null) {
						coursedetail_courseunit_list.setVisibility(View.VISIBLE);
						coursedetail_courseunit_tv.setVisibility(View.GONE);
					}else{
						coursedetail_courseunit_list.setVisibility(View.GONE);
						coursedetail_courseunit_tv.setVisibility(View.VISIBLE);
					}
				}else{
					coursedetail_courseunit_list.setVisibility(View.GONE);
					coursedetail_courseunit_tv.setVisibility(View.GONE);
					no_data_layout.setVisibility(View.VISIBLE);
				}
				chapterListAdapter.notifyDataSetChanged();
				refreshProgess();
				break;
			}
		}
	};

	public static ChapterFragment newInstance(String CourseId,
			boolean ShowDown) {
		ChapterFragment chapterFragment = new ChapterFragment();
		// The values are kept in an arguments Bundle so they survive recreation.
		Bundle args = new Bundle();
		args.putString("courseId", CourseId);
		args.putBoolean("showDown", ShowDown);
		chapterFragment.setArguments(args);
		return chapterFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			courseId = getArguments().getString("courseId");
			showDown = getArguments().getBoolean("showDown");
		}
		// Kept for later receiver registration, database queries and the cast in refreshProgess,
		// all of which need an attached activity.
		context = super.getActivity();
		if (context == null) {
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.course_chapter_fragment, null);
		coursedetail_courseunit_list = (ListView) view
				.findViewById(R.id.coursedetail_courseunit_list);
		coursedetail_courseunit_tv = (TextView) view
				.findViewById(R.id.coursedetail_courseunit_tv);
		no_data_iv = (ImageView) view.findViewById(R.id.no_data_iv);
		no_data_tv = (TextView) view.findViewById(R.id.no_data_tv);
		no_data_tv.setText("暂无章节信息");
		no_data_layout = (LinearLayout) view.findViewById(R.id.no_data_layout);
		// An existing list is kept across view recreation so the new adapter shares the same list
		// object that getInitData clears and refills in place.
		if (courseChapterList == null) {
			courseChapterList = new ArrayList<Chapter>();
		}
		chapterListAdapter = new ChapterListAdapter(context,
				courseChapterList, courseId, showDown);
		coursedetail_courseunit_list.setAdapter(chapterListAdapter);
		if (courseChapterList.size() > 0) {
			no_data_layout.setVisibility(View.GONE);
			if (courseChapterList.get(0).getVideo() != null) {
				coursedetail_courseunit_list.setVisibility(View.VISIBLE);
				coursedetail_courseunit_tv.setVisibility(View.GONE);
			}else{
				coursedetail_courseunit_list.setVisibility(View.GONE);
				coursedetail_courseunit_tv.setVisibility(View.VISIBLE);
			}
		} else {
			no_data_layout.setVisibility(View.VISIBLE);
		}
		coursedetail_courseunit_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(final AdapterView<?> parent,
							View view, int position, long id) {
						// Nothing plays unless showDown is set and the player files report ready.
						if (!showDown || !PlayerFileUtil.isInitOk(context)) {
							return;
						}
						final Chapter tabChapterInfo = (Chapter) parent
								.getItemAtPosition(position);
						if (tabChapterInfo != null) {
							String videoLocation = tabChapterInfo.getVideo();
							// Slide URLs are read from the database on every tap and attached to
							// the chapter before playback.
							List<SlideImage> sis = DbManagerHelp
									.querySlideImages(ChapterFragment.this
											.getActivity(), tabChapterInfo
											.getCourse().getId(),
											tabChapterInfo.getId());
							List<String> slides = new ArrayList<String>();
							for (SlideImage si : sis) {
								slides.add(si.getUrl());
							}
							tabChapterInfo.setSlides(slides);
							if (!NetUtil.isNetworkAvalibleService(context)
									&& videoLocation != null
									&& !"".equals(videoLocation)
									&& videoLocation.indexOf("http://") > -1) {
								Toast.makeText(context, "没有可用网络",
										Toast.LENGTH_SHORT).show();
								return;
							}
							HttpUtil.getThreadPoolExecutor().execute(
									new Runnable() {
										@Override
										public void run() {
											VideoPlayerActivity.learn(context,
													tabChapterInfo, courseId);
										}
									});
						}
					}
				});
		// The receiver is registered once, only while attached. onDestroy unregisters it only if it
		// was created.
		if (isAdded() && downloadReceiver == null) {
			downloadReceiver = new DownloadReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("DOWNLOAD_PROGRESS_ACTION");
			filter.addAction("DOWNLOAD_FINISHED_ACTION");
			context.registerReceiver(downloadReceiver,
					filter);
		}
		((CourseDetailActivity) getActivity())
				.setChapterChangeListner(new CourseDetailActivity.ChapterDataChangeListener() {
					@Override
					public void chapterChange(List<Chapter> chapters) {
						courseChapterList = chapters;
						chapterListAdapter.setChapterList(courseChapterList);
						Message message = new Message();
						message.what = REFRESHDATA;
						handler.sendMessage(message);
					}
				});
		return view;
	}

	/**
	 * Works in two passes. The first sums every chapter's "H:M:S" duration into TypicalTotal, and
	 * any missing or unparsable duration clears isTypical. If it is cleared, the second pass does
	 * nothing and "0%" with zero completed chapters is reported. Otherwise each chapter gets a
	 * percentage weight, counted in full when completed or passed, or in proportion to the
	 * position it has reached. A zero total throws on the division, is caught below, and nothing
	 * is reported.
	 */
	public void refreshProgess() {
		Log.i("cf", "refreshProgess");
		try {
			int CompletedChapterCount = 0;
			int cmiProgress = 0;
			Boolean isTypical = true;
			long TypicalTotal = 0;
			for (Chapter info : courseChapterList) {
				// 计算典型时间
				String typicaTimeString = info.getDuration();
				long typicaTime = 0;
				if (typicaTimeString == null) {
					isTypical = false;
					continue;
				}
				try {
					// For example, "01:02:03" gives 3600 + 120 + 3 = 3723 seconds; fewer than
					// three parts throws and clears isTypical.
					String[] times = typicaTimeString.split(":");
					typicaTime += Long.parseLong(times[0]) * 3600;
					typicaTime += Long.parseLong(times[1]) * 60;
					typicaTime += Long.parseLong(times[2]);

				} catch (Exception e) {
					isTypical = false;
				}
				TypicalTotal += typicaTime;
			}
			int sum = 0;
			for (Chapter info : courseChapterList) {
				if (isTypical) {
					String typicaTimeString = info.getDuration();
					long typicaTime = 0;
					if (typicaTimeString == null) {
						isTypical = false;
					} else {
						try {
							String[] times = typicaTimeString.split(":");
							typicaTime += Long.parseLong(times[0]) * 3600;
							typicaTime += Long.parseLong(times[1]) * 60;
							typicaTime += Long.parseLong(times[2]);

						} catch (Exception e) {
						}
					}
					// The weight is truncated, so the last chapter takes the remainder to make the
					// weights sum to 100; durations of 100, 200 and 300 seconds give 16, 33 and
					// 100 - 49 = 51.
					int chapterprogress = (int) (typicaTime * 100 / TypicalTotal);
					if (courseChapterList.get(courseChapterList.size() - 1)
							.equals(info)) {
						chapterprogress = 100 - sum;
					} else {
						sum += chapterprogress;
					}
					String suspendData = info.getStudy_progress().getLocation();
					String status = info.getStudy_progress().getStatus();
	            	// A completed or passed chapter counts toward the completed total and adds its
	            	// whole weight.
	            	if("completed".equalsIgnoreCase(status)||"passed".equalsIgnoreCase(status)){
	            		++CompletedChapterCount;
						cmiProgress += chapterprogress;
						continue;
	            	}
					double completeTime = 0;
					try {
						// An unparsable or null location leaves 0, so the chapter adds nothing.
						completeTime = Double.parseDouble(suspendData);
					} catch (Exception e) {

					}
					// The fraction is capped at 1; for example a location of 100 on a 200-second
					// chapter weighted 33 gives 0.5 and adds 16. A zero-length chapter gives NaN
					// or infinity here, which adds 0 or the full weight.
					double radius = completeTime / typicaTime;
					radius = radius > 1 ? 1 : radius;
					int cmiprogressTemp = (int) (chapterprogress * radius);
					cmiProgress += cmiprogressTemp;
				}
			}
			((CourseDetailActivity) context).reProgress(cmiProgress+"%",String.valueOf(CompletedChapterCount));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Queries chapters off the main thread; a null or empty result leaves the current list and
	 * views untouched. The list is changed inside a handler post, so it is mutated on the
	 * handler's thread rather than the pool thread.
	 */
	public void getInitData() {
		HttpUtil.getThreadPoolExecutor().execute(new Runnable() {
			@Override
			public void run() {
				try {
					final List<Chapter> chapters = DbManagerHelp
							.queryChapterByCourseId(context, courseId);
					if (chapters != null && chapters.size() > 0) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								courseChapterList.clear();
								courseChapterList.addAll(chapters);
								Message msg = new Message();
								msg.what = REFRESHDATA;
								handler.sendMessage(msg);
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Registered in onCreateView for the two download actions, so it calls getInitData only while
	 * that registration is in place.
	 */
	class DownloadReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
            // A null action would throw here.
            if (action.equals("DOWNLOAD_FINISHED_ACTION")) {
            	getInitData();
            }
            else if(action.equals("DOWNLOAD_PROGRESS_ACTION")) {
            	if (!isGet) {
            		isGet = true;
            		getInitData();
            	}
            }
			
		}
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver is unregistered only in onDestroy, not in onDestroyView, so it can keep
		// reloading after the view is gone.
		if (downloadReceiver != null) {
			context.unregisterReceiver(downloadReceiver);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page tracking is paired with onPageEnd in onPause under the same page name.
		MobclickAgent.onPageStart("章节列表");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("章节列表");
	}

}
