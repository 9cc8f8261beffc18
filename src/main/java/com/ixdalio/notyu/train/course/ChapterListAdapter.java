/*
 * Binds each Chapter of a course to a list row that shows its title, duration, learning status and
 * download state, and turns taps on the row's download button into DownloadManager calls. The
 * button's tag holds the state the next tap acts on, so the click listener reads the tag rather
 * than the chapter. selectList keeps positions queued from this adapter, so recycled rows redraw
 * them as waiting. When mobile data has not been allowed, a reused confirmation dialog stores the
 * permission and replays the tap. Some download outcomes also post a user log entry through
 * addUserLogger.
 */
package com.ixdalio.notyu.train.course;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdalio.notyu.config.MApi;
import com.ixdalio.notyu.entity.DownloadItem;
import com.ixdalio.notyu.entity.ToCUser;
import com.ixdalio.notyu.entity.plan.Chapter;
import com.ixdalio.notyu.https.HttpResponse;
import com.ixdalio.notyu.mine.download.DownloadManager;
import com.ixdalio.notyu.utils.Constants;
import com.ixdalio.notyu.utils.HttpUtil;
import com.ixdalio.notyu.utils.NetUtil;
import com.ixdalio.notyu.utils.PreferenceUtils;
import com.ixdalio.notyu.utils.ResponseJsonUtil;
import com.ixdalio.notyu.utils.StringUtils;
import com.ixdalio.notyu.utils.UserManager;
import com.ixdalio.qx.R;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class ChapterListAdapter extends BaseAdapter {

	private String TAG = "ChapterListAdapter";

	private static final int REFRESHLISTSTATUS = 0;
	private AlertDialog dialog;

	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * Backing list, which may be null (getCount then reports zero). setChapterList only swaps the
	 * reference and does not call notifyDataSetChanged.
	 */
	private List<Chapter> tabChapterInfos;
	private DownloadManager downloadManager;
	private String CourseId;
	/**
	 * When false, getView makes the download button, learning status and download text INVISIBLE,
	 * so the row keeps its layout but shows none of them.
	 */
	private boolean showDown;

	int progress = 0;

	/**
	 * Positions, not chapter ids, queued for download from this adapter. getView shows the waiting
	 * icon for any listed position whatever the chapter's own status. Entries are added each time
	 * a row is queued and removed only when initDownload throws, so one position can be listed
	 * more than once.
	 */
	List<Integer> selectList = null;

	static class ViewHolder {
		private ImageView coursedetail_courseunitplayer_iv;
		private Button coursedetail_unitlearnstatus_iv;
		private TextView coursedetail_courseunitname_tv;
		private TextView coursedetail_period_tv;
		private Button coursedetail_unitload_button;
		private TextView courselist_load_tv;
	}

	public void setChapterList(List<Chapter> list) {
		this.tabChapterInfos = list;
	}

	public ChapterListAdapter(Context context, List<Chapter> list,
			String CourseId, boolean showDown) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		this.tabChapterInfos = list;
		this.CourseId = CourseId;
		this.showDown = showDown;
		selectList = new ArrayList<Integer>();
		downloadManager = DownloadManager.getInstance(context);
	}

	@Override
	public int getCount() {
		return tabChapterInfos == null ? 0 : tabChapterInfos.size();
	}

	@Override
	public Object getItem(int position) {
		Chapter chapter = null;
		if (tabChapterInfos != null && tabChapterInfos.size() > 0) {
			chapter = tabChapterInfos.get(position);
			if (chapter.getDownloadItem() != null
					&& chapter.getDownloadItem().getIs_download_finish() == Constants.DOWNLOAD_STATUS_FINISH_DOWNLOAD
					&& !StringUtils.isBlank(chapter.getDownloadItem()
							.getLocation())) {
				chapter.setVideo("file://" + chapter.getDownloadItem().getLocation());
			}
		}
		return chapter;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Views are looked up once per inflated row and cached in the tag, so recycled rows skip
		// findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = layoutInflater.inflate(R.layout.chapter_list_item,
					null);

			viewHolder.coursedetail_courseunitplayer_iv = (ImageView) convertView
					.findViewById(R.id.coursedetail_courseunitplayer_iv);
			viewHolder.coursedetail_unitlearnstatus_iv = (Button) convertView
					.findViewById(R.id.coursedetail_unitlearnstatus_iv);
			viewHolder.coursedetail_courseunitname_tv = (TextView) convertView
					.findViewById(R.id.coursedetail_courseunitname_tv);
			viewHolder.coursedetail_period_tv = (TextView) convertView
					.findViewById(R.id.coursedetail_period_tv);
			viewHolder.courselist_load_tv = (TextView) convertView
					.findViewById(R.id.courselist_load_tv);
			viewHolder.coursedetail_unitload_button = (Button) convertView
					.findViewById(R.id.courselist_load_button);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Any exception while binding, such as a chapter whose study progress is null, is printed,
		// and the row is returned as bound so far.
		try {
			// 有网络时显示下载按钮，没网络时隐藏
			if (NetUtil.isNetworkAvalibleService(context)) {
				viewHolder.coursedetail_unitload_button
						.setVisibility(View.VISIBLE);
			} else {
				viewHolder.coursedetail_unitload_button.setVisibility(View.GONE);
			}
			final Chapter tabChapteInfo = tabChapterInfos.get(position);
			String unitLearnStatus = tabChapteInfo.getStudy_progress()
					.getStatus();
			String FTitle = tabChapteInfo.getTitle();
			String FTypicalTime = tabChapteInfo.getDuration();
			DownloadItem downloadItem = tabChapteInfo.getDownloadItem();
			int loadStatus = -2;
			// A chapter with no DownloadItem counts as not downloaded.
			if (downloadItem == null) {
				loadStatus = Constants.DOWNLOAD_STATUS_NOT_DOWNLOAD;
			} else {
				loadStatus = downloadItem.getIs_download_finish();
			}

			viewHolder.coursedetail_courseunitname_tv.setText(FTitle);
			// The duration string is placed into a formatted string resource. In the chain below,
			// blank or "not attempted" shows gray unlearned, "incomplete" shows blue, and
			// "completed" shows orange. Any other value leaves the text and color the recycled
			// view last had.
			viewHolder.coursedetail_period_tv.setText(String.format(
					context.getString(R.string.chapter_list_times_lable),
					FTypicalTime));
			// 学习状态
			if (StringUtils.isBlank(unitLearnStatus)) {
				// 未学习
				viewHolder.coursedetail_unitlearnstatus_iv
						.setText(context
								.getString(R.string.status_unlearn));
				viewHolder.coursedetail_unitlearnstatus_iv
						.setBackgroundColor(context.getResources().getColor(
								R.color.train_status_gray));
			} else if (unitLearnStatus.equals("not attempted")) {
				// 未学习
				viewHolder.coursedetail_unitlearnstatus_iv
						.setText(context
								.getString(R.string.status_unlearn));
				viewHolder.coursedetail_unitlearnstatus_iv
						.setBackgroundColor(context.getResources().getColor(
								R.color.train_status_gray));
			} else if (unitLearnStatus.equals("incomplete")) {
				// 学习中
				viewHolder.coursedetail_unitlearnstatus_iv
						.setText(context
								.getString(R.string.status_studing_lable));
				viewHolder.coursedetail_unitlearnstatus_iv
						.setBackgroundColor(context.getResources().getColor(
								R.color.train_status_blue));
			} else if (unitLearnStatus.equals("completed")) {
				// 已学习
				viewHolder.coursedetail_unitlearnstatus_iv
						.setText(context
								.getString(R.string.status_learned));
				viewHolder.coursedetail_unitlearnstatus_iv
						.setBackgroundColor(context.getResources().getColor(
								R.color.train_status_orange));
			}

			// 下载状态
			viewHolder.courselist_load_tv.setVisibility(View.VISIBLE);
			// The text color is reset to gray on every bind because the failed branch turns it
			// red, and a recycled row would otherwise keep red.
			viewHolder.courselist_load_tv.setTextColor(context.getResources()
					.getColor(R.color.color_999999));

			// Each download status picks the button icon and label. A status matching none of
			// these keeps the recycled row's previous icon and label.
			if (loadStatus == Constants.DOWNLOAD_STATUS_NOT_DOWNLOAD) {
				viewHolder.coursedetail_unitload_button
						.setVisibility(View.VISIBLE);
				viewHolder.coursedetail_unitload_button
						.setBackgroundResource(R.drawable.undownload);
				viewHolder.courselist_load_tv
						.setText(R.string.chapter_list_undownload);
			} else if (loadStatus == Constants.DOWNLOAD_STATUS_PROCEEDING_DOWNLOAD) {
				viewHolder.coursedetail_unitload_button
						.setVisibility(View.VISIBLE);
				viewHolder.coursedetail_unitload_button
						.setBackgroundResource(R.drawable.pausedown);
				viewHolder.courselist_load_tv
						.setText(R.string.chapter_list_downloading);
			} else if (loadStatus == Constants.DOWNLOAD_STATUS_FINISH_DOWNLOAD) {
				viewHolder.coursedetail_unitload_button.setVisibility(View.GONE);
				viewHolder.coursedetail_unitload_button
						.setBackgroundResource(R.drawable.pausedown);
				viewHolder.courselist_load_tv.setVisibility(View.VISIBLE);
				viewHolder.courselist_load_tv
						.setText(R.string.chapter_list_downloaded);

			} else if (loadStatus == Constants.DOWNLOAD_STATUS_WAITING_DOWNLOAD) {
				viewHolder.coursedetail_unitload_button
						.setVisibility(View.VISIBLE);
				viewHolder.coursedetail_unitload_button
						.setBackgroundResource(R.drawable.waitingdown);
				viewHolder.courselist_load_tv
						.setText(R.string.chapter_list_wait_download);
			} else if (loadStatus == Constants.DOWNLOAD_STATUS_FAILED_DOWNLOAD) {
				// A failed download shows the waiting icon with red text. The tag set below also
				// maps failed to waiting, so a tap retries through the waiting branch.
				viewHolder.coursedetail_unitload_button
						.setVisibility(View.VISIBLE);
				viewHolder.coursedetail_unitload_button
						.setBackgroundResource(R.drawable.waitingdown);
				viewHolder.courselist_load_tv
						.setText(R.string.chapter_list_download_failed);
				viewHolder.courselist_load_tv.setTextColor(context
						.getResources().getColor(R.color.red));
			}
			// Positions queued from this adapter override the status icon with waiting, even if
			// the chapter's DownloadItem has not caught up yet.
			for (int i = 0; i < selectList.size(); i++) {
				if (selectList.get(i) == position) {
					viewHolder.coursedetail_unitload_button
							.setVisibility(View.VISIBLE);
					viewHolder.coursedetail_unitload_button
							.setBackgroundResource(R.drawable.waitingdown);
				}
			}
			// Checked again after the status chain because most branches above made the button
			// visible.
			if (!NetUtil.isNetworkAvalibleService(context)) {
				viewHolder.coursedetail_unitload_button.setVisibility(View.GONE);
			}
			// Runs after every visibility choice above, so a disabled cache system always wins.
			if (showDown == false) {
				// 如果没有开启缓存系统，则三个都影藏
				viewHolder.coursedetail_unitload_button
						.setVisibility(View.INVISIBLE);
				viewHolder.coursedetail_unitlearnstatus_iv
						.setVisibility(View.INVISIBLE);
				viewHolder.courselist_load_tv.setVisibility(View.INVISIBLE);
			}
			// A chapter without a video gets disabled icons and a disabled button. The method
			// returns before the tag and click listener are set for this bind.
			if (tabChapteInfo.getVideo() == null) {
				viewHolder.coursedetail_courseunitplayer_iv
						.setBackgroundResource(R.drawable.icon_video_disable);
				viewHolder.coursedetail_courseunitplayer_iv.setEnabled(true);

				viewHolder.coursedetail_unitload_button
						.setBackgroundResource(R.drawable.undownload_disable);
				viewHolder.coursedetail_unitload_button.setEnabled(false);
				return convertView;
			}

			final ViewHolder cHolder = viewHolder;

			tabChapteInfo.getSequence();
			// Example: a failed row is tagged with waiting, while a not-downloaded row is tagged
			// with not-downloaded. The click listener reads this tag.
			viewHolder.coursedetail_unitload_button.setTag(loadStatus == Constants.DOWNLOAD_STATUS_FAILED_DOWNLOAD
					? Constants.DOWNLOAD_STATUS_WAITING_DOWNLOAD : Integer.valueOf(loadStatus));
			viewHolder.coursedetail_unitload_button.setEnabled(true);

			// A new listener is built on every bind. It captures this position, chapter and
			// holder, and replaces the one from the row's previous use.
			View.OnClickListener listener = new View.OnClickListener() {
				@Override
				public void onClick(View paramView) {
					final PreferenceUtils prefUtils = new PreferenceUtils(
							context);

					// Unboxes the tag set above or by an earlier tap. Each branch below rewrites
					// it, so the next tap follows the new state.
					int flag = (Integer) paramView.getTag();
					if (flag == Constants.DOWNLOAD_STATUS_NOT_DOWNLOAD) {
						// 给用户提示，让用户开启后应用可以使用用户网络流量
						if (NetUtil.isNetworkAvalibleService(context)) {
							// On mobile data the user is told first. Queuing then needs the stored
							// permission.
							if (!NetUtil.isWifi(context)) {
								Toast.makeText(
										context,
										context.getString(R.string.connection_change_to_mobile_tips),
										Toast.LENGTH_SHORT).show();
								// Without permission the dialog opens. If the user confirms, it
								// saves the permission and clicks this button again, which then
								// takes the else branch.
								if (!prefUtils.getCanUse3gDownload()) {
									networkAlertDialog((Button) paramView);
									Toast.makeText(context, "没有开启3G/4G下载",
											Toast.LENGTH_SHORT).show();
								} else {
									// 状态:未下载改为等待下载
									cHolder.coursedetail_unitload_button
											.setVisibility(View.VISIBLE);
									cHolder.coursedetail_unitload_button
											.setTag(Constants.DOWNLOAD_STATUS_WAITING_DOWNLOAD);
									// Recorded before starting so that a redraw during the call
									// still shows waiting.
									selectList.add(position);
									cHolder.coursedetail_unitload_button
											.setBackgroundResource(R.drawable.waitingdown);
									cHolder.courselist_load_tv
											.setText(R.string.chapter_list_wait_download);
									try {
										// Here initDownload runs on the calling UI thread, unlike
										// the waiting branch, which uses the pool.
										boolean download = downloadManager
												.initDownload(tabChapteInfo);
										// A false result puts the row back to not-downloaded and
										// sends a type 6 log with the chapter id and title. The
										// position stays in selectList.
										if (!download) {
											cHolder.coursedetail_unitload_button
													.setVisibility(View.VISIBLE);
											cHolder.coursedetail_unitload_button
													.setTag(Constants.DOWNLOAD_STATUS_NOT_DOWNLOAD);
											cHolder.coursedetail_unitload_button
													.setBackgroundResource(R.drawable.undownload);
											cHolder.courselist_load_tv
													.setText(R.string.chapter_list_undownload);
											// 添加下载课程用户操作记录
											addUserLogger(6,
													tabChapteInfo.getId(),
													tabChapteInfo.getTitle());
										}
									} catch (Exception e) {
										e.printStackTrace();
										// Integer.valueOf makes this remove the value, not an
										// index. For position 3 it drops the entry 3 rather than
										// the element at index 3.
										selectList.remove(Integer.valueOf(position));
										cHolder.coursedetail_unitload_button
												.setTag(Constants.DOWNLOAD_STATUS_NOT_DOWNLOAD);
										cHolder.coursedetail_unitload_button
												.setBackgroundResource(R.drawable.undownload);
										cHolder.courselist_load_tv
												.setText(R.string.chapter_list_undownload);
									}
								}
							} else {
								// 状态:未下载改为等待下载
								cHolder.coursedetail_unitload_button
										.setVisibility(View.VISIBLE);
								// On Wi-Fi the same queue-and-start steps run, without the
								// mobile-data toast or the permission check.
								cHolder.coursedetail_unitload_button
										.setTag(Constants.DOWNLOAD_STATUS_WAITING_DOWNLOAD);
								selectList.add(position);
								cHolder.coursedetail_unitload_button
										.setBackgroundResource(R.drawable.waitingdown);
								cHolder.courselist_load_tv
										.setText(R.string.chapter_list_wait_download);
								try {
									boolean download = downloadManager
											.initDownload(tabChapteInfo);
									if (!download) {
										cHolder.coursedetail_unitload_button
												.setVisibility(View.VISIBLE);
										cHolder.coursedetail_unitload_button
												.setTag(Constants.DOWNLOAD_STATUS_NOT_DOWNLOAD);
										cHolder.coursedetail_unitload_button
												.setBackgroundResource(R.drawable.undownload);
										cHolder.courselist_load_tv
												.setText(R.string.chapter_list_undownload);
										// 添加下载课程用户操作记录
										addUserLogger(6, tabChapteInfo.getId(),
												tabChapteInfo.getTitle());
									}
								} catch (Exception e) {
									e.printStackTrace();
									selectList.remove(Integer.valueOf(position));
									cHolder.coursedetail_unitload_button
											.setTag(Constants.DOWNLOAD_STATUS_NOT_DOWNLOAD);
									cHolder.coursedetail_unitload_button
											.setBackgroundResource(R.drawable.undownload);
									cHolder.courselist_load_tv
											.setText(R.string.chapter_list_undownload);
								}
							}
						} else {
							Toast.makeText(context, "没有可用网络",
									Toast.LENGTH_SHORT).show();
						}
					} else if (flag == Constants.DOWNLOAD_STATUS_PROCEEDING_DOWNLOAD) { // 下载中
						// stopDownload takes no chapter argument. The row then shows waiting, so
						// the next tap restarts it through the waiting branch.
						downloadManager.stopDownload();
						cHolder.coursedetail_unitload_button
								.setVisibility(View.VISIBLE);
						cHolder.coursedetail_unitload_button
								.setBackgroundResource(R.drawable.waitingdown);
						cHolder.coursedetail_unitload_button
								.setTag(Constants.DOWNLOAD_STATUS_WAITING_DOWNLOAD);
						cHolder.courselist_load_tv
								.setText(R.string.chapter_list_wait_download);
					} else if (flag == Constants.DOWNLOAD_STATUS_WAITING_DOWNLOAD) { // 等待下载
						// 如果网络不可用，则提示
						if (!NetUtil.isNetworkAvalibleService(context)) {
							Toast.makeText(context, "没有可用网络",
									Toast.LENGTH_SHORT).show();
						} else {
							// Unlike the not-downloaded branch, a missing mobile-data permission
							// only shows a toast here and opens no dialog.
							if (!NetUtil.isWifi(context)
									&& !prefUtils.getCanUse3gDownload()) {
								Toast.makeText(context, "没有开启3G/4G下载",
										Toast.LENGTH_SHORT).show();
							} else {
								// 从等待队列转到下载
								cHolder.coursedetail_unitload_button
										.setVisibility(View.VISIBLE);
								cHolder.coursedetail_unitload_button
										.setTag(Constants.DOWNLOAD_STATUS_PROCEEDING_DOWNLOAD);
								cHolder.coursedetail_unitload_button
										.setBackgroundResource(R.drawable.pausedown);
								cHolder.courselist_load_tv
										.setText(R.string.chapter_list_downloading);

								// initDownload runs on the shared pool from HttpUtil. The row
								// already shows downloading before the call returns. If the call
								// returns false or throws, the row falls back to waiting and the position is
								// queued again.
								HttpUtil.getThreadPoolExecutor().execute(
										new Runnable() {
											@Override
											public void run() {
												boolean downloadFlag = false;
												try {
													downloadFlag = downloadManager
															.initDownload(tabChapteInfo);
												} catch (Exception e) {
													e.printStackTrace();
												}
												if (!downloadFlag) {
													cHolder.coursedetail_unitload_button
															.post(new Runnable() {
																@Override
																public void run() {
																	cHolder.coursedetail_unitload_button
																			.setVisibility(View.VISIBLE);
																	cHolder.coursedetail_unitload_button
																			.setTag(Constants.DOWNLOAD_STATUS_WAITING_DOWNLOAD);
																	// Re-adds the position so redraws keep showing
																	// waiting.
																	selectList
																			.add(position);
																	cHolder.coursedetail_unitload_button
																			.setBackgroundResource(R.drawable.waitingdown);
																	cHolder.courselist_load_tv
																			.setText(R.string.chapter_list_wait_download);
																}
															});
												}
											}
										});
							}
						}
					}

				}
			};
			viewHolder.coursedetail_unitload_button.setOnClickListener(listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;

	}

	/**
	 * 提示网络状态的对话框
	 * */
	private void networkAlertDialog(final Button paramView) {
		// A fresh dialog_commit view is inflated on each call, while one AlertDialog instance is
		// kept and reused.
		View dialogView = LayoutInflater.from(context).inflate(
				R.layout.dialog_commit, null);
		Button dialog_commit_button = (Button) dialogView
				.findViewById(R.id.dialog_commit_button);
		dialog_commit_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PreferenceUtils prefUtils = new PreferenceUtils(context);
				// The preference is saved before performClick, so the replayed tap passes the 3G
				// check and queues the download.
				prefUtils.saveCanUse3gDownload(true);
				paramView.performClick();
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
		Button dialog_cancel_im = (Button) dialogView
				.findViewById(R.id.dialog_cancel_im);
		dialog_cancel_im.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// dialog was created before it could be shown, so it is non-null by the time this
				// button can be clicked.
				dialog.dismiss();
			}
		});
		TextView dialog_commit_message = (TextView) dialogView
				.findViewById(R.id.dialog_commit_message);
		dialog_commit_message.setText("当前网络为2G/3G/4G" + "\n是否确定开启允许下载?");

		// The dialog is created lazily on the first call and reused afterwards. The isShowing
		// check keeps a second call from showing it twice.
		if (dialog == null) {
			dialog = new AlertDialog.Builder(context).create();
		}
		if (!dialog.isShowing()) {
			dialog.show();
		}
		// The custom view is set after show(), once the dialog's window exists, so it replaces the
		// dialog's default content.
		dialog.setContentView(dialogView);
		dialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * Posts one user-action record for the logged-in user. FType is the action code; the adapter
	 * passes 6 with a chapter id and title.
	 */
	public void addUserLogger(int FType, String FBussId, String FBussName) {
		// 记录用户操作数据
		ToCUser toCUser = UserManager.getToCUser(context);
		// With no stored user, nothing is sent.
		if (toCUser != null) {
			String FUserId = toCUser.getId();
			String FUserName = toCUser.getLogin_name();
			// The visit time is always sent as 0.
			long FVisitTime = 0l;

			String url = MApi.addLog(FUserName, FUserId, FType, FBussId,
					FBussName, FVisitTime);
			// Only an HTTP 200 whose body parses to ret 0 is noted, by a console print. Other
			// codes or ret values are ignored.
			HttpUtil.postHttpsData(url, new HttpUtil.HttpsListener() {
				@Override
				protected void onPreGet() {
					super.onPreGet();
				}

				@Override
				protected void onPostGet(HttpResponse response) {
					super.onPostGet(response);

					if (response == null) {
						return;
					}
					switch (response.getResponseCode()) {
					case HttpURLConnection.HTTP_OK:
						String body = response.getResponseBody();
						ResponseJsonUtil rju = new ResponseJsonUtil(body, false);
						if (rju.getRet() == 0) {
							System.out.println("success");
						}
						break;
					default:
						break;
					}
				}
			});
		}
	}
}
