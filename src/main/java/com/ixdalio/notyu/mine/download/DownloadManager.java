/*
 * Runs one chapter download at a time. startDownload takes a DownloadItem and queues the chapter's
 * two slide scripts and each slide image as separate small downloads on HttpUtil's pool. It then
 * runs the chapter video through a FileDownloader on another pool task. Progress and completion
 * callbacks write the size and status back through DownloadService and send broadcasts carrying
 * the course id; on completion the first unfinished item is started next. The static isStop flag,
 * fileDownloader and the starts counter decide whether a start may proceed, and stopDownload bumps
 * the counter so that a task which has not yet attached its downloader is dropped.
 */
package com.ixdalio.notyu.mine.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.ixdalio.notyu.db.train_helper.DbManagerHelp;
import com.ixdalio.notyu.entity.DownloadItem;
import com.ixdalio.notyu.entity.plan.Chapter;
import com.ixdalio.notyu.entity.plan.Course;
import com.ixdalio.notyu.entity.plan.SlideImage;
import com.ixdalio.notyu.service.DownloadService;
import com.ixdalio.notyu.utils.Constants;
import com.ixdalio.notyu.utils.DirUtils;
import com.ixdalio.notyu.utils.HttpUtil;
import com.ixdalio.notyu.utils.NetUtil;
import com.ixdalio.notyu.utils.PreferenceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

@SuppressLint("NewApi")
public class DownloadManager {
	private static final String TAG = "DownloadManager";
	/**
	 * True when no video download is running. Because it is static, it outlives the singleton;
	 * startDownload sets it false before its pool task begins, which blocks a second start in the
	 * meantime.
	 */
	private static boolean isStop = true;
	/**
	 * Goes up with each start and each stop. A pool task that finds it changed when its downloader
	 * is made was stopped before that, and downloads nothing.
	 */
	private int starts = 0;
	/**
	 * Created lazily in getInstance without locking; the pool tasks and callbacks reach context
	 * and downloadItem through it.
	 */
	private static DownloadManager instance = null;

	/**
	 * The item the pool task last began; stopDownload and the task's catch blocks update its
	 * status.
	 */
	private DownloadItem downloadItem;
	private Context context;

	private FileDownloader fileDownloader;// 当前下载的课程
	/**
	 * Set to the course id on each live progress report, and cleared on an exited report or on
	 * completion; getDownloadingCourseId reads it.
	 */
	private String downCourseId = null;

	/**
	 * Keeps the context for the manager's lifetime and registers a DownloadService listener whose
	 * insertChanged starts the inserted item; download() relies on this to begin a chapter that
	 * had no item yet.
	 */
	private DownloadManager(Context context) {
		this.context = context;
		downloadService = new DownloadService(context);
		downloadService.setDataBaseChangeListener(new DownloadService.DownloadDataBaseChangeListener() {

			@Override
			public void insertChanged(DownloadItem downloadItem) {
				startDownload(downloadItem);
			}
		});
	}

	/**
	 * Once the manager exists, the context passed on later calls is ignored.
	 */
	public static DownloadManager getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadManager(context);
		}
		return instance;
	}

	private DownloadService downloadService;

	public static void setStop(boolean b) {
		isStop = b;
	}

	int i = 0;

	/**
	 * 开始下载视频
	 * 
	 * @param downloadItem
	 */
	public synchronized void startDownload(final DownloadItem downloadItem) {
		// A call made while a video is running or starting is dropped, not queued; the next item
		// is picked up only by the completion path below.
		if (isStop) {
			if (fileDownloader == null) {
				setStop(false);
				final Chapter chapter = downloadItem.getChapter();
				final Course course = chapter.getCourse();
				// 下载ppt
				String slidePath = chapter.getSlides_js();
				String clicktimePath = chapter.getClicktime_js();

				// Relative chapter folder: for example, course id 7 and chapter 3 give
				// /course/7/3/. Scripts go under ppt/js, images under ppt/images and the video
				// under video, all below DirUtils.appFileDir.
				final String savePath = File.separator + "course"
						+ File.separator + course.getId() + File.separator
						+ chapter.getId() + File.separator;

				// The small downloads run in parallel with the video and their results are
				// ignored, so a failed script or image does not change the item's status.
				HttpUtil.getThreadPoolExecutor().execute(
						new DownLittleFileRunnable(context, slidePath,
								savePath + "ppt/js/slides.js",
								new DownLittleFileStatus() {

									@Override
									public void downStatus(boolean isSuccess) {

									}
								}));

				HttpUtil.getThreadPoolExecutor().execute(
						new DownLittleFileRunnable(context, clicktimePath,
								savePath + "ppt/js/clicktime.js",
								new DownLittleFileStatus() {

									@Override
									public void downStatus(boolean isSuccess) {

									}
								}));

				// Slide image URLs come from the local database, one small download per row. Each
				// file name is the URL's text from its last '/' onward, slash included, so
				// .../img/p1.png gives /p1.png.
				List<SlideImage> sis = DbManagerHelp.querySlideImages(context,
						chapter.getCourse().getId(), chapter.getId());

				for (SlideImage si : sis) {
					HttpUtil.getThreadPoolExecutor().execute(
							new DownLittleFileRunnable(
									context,
									si.getUrl(),
									savePath
											+ "ppt/images/"
											+ si.getUrl()
													.substring(
															si.getUrl()
																	.lastIndexOf(
																			"/"),
															si.getUrl()
																	.length()),
									new DownLittleFileStatus() {

										@Override
										public void downStatus(boolean isSuccess) {

										}
									}));
				}

				// Taken under this method's lock, so a stopDownload after this point makes the
				// task below see a different value.
				final int start = ++starts;
				HttpUtil.getThreadPoolExecutor().execute(new Runnable() {

					@Override
					public void run() {
						try {
							Log.i(TAG, "thread" + Thread.currentThread().getId());
							// Set before the downloader is built so the catch blocks below can
							// mark this item.
							instance.downloadItem = downloadItem;
							// The video file name is taken from the URL's tail after the last '/',
							// the same way as the images. Errors from building or running the
							// downloader land in the catch blocks.
							final FileDownloader downloader = new FileDownloader(instance.context,
									chapter.getVideo(), new File(DirUtils.appFileDir
											+ savePath + "video"
											+ File.separator + chapter.getVideo()
													.substring(
															chapter.getVideo()
																	.lastIndexOf(
																			"/"),
															chapter.getVideo()
																	.length())), null, 1);
							// The lock orders this check against stopDownload, which bumps the
							// counter under the same lock, so a stopped task never installs its
							// downloader.
							synchronized (DownloadManager.this) {
								if (start != starts) return;
								fileDownloader = downloader;
							}
							// The callbacks compare against fileDownloader so that a downloader
							// replaced or cleared by a stop no longer writes to the database.
							downloader.download(new DownloadProgressListener() {
								//当前下载的文档大小
								@Override
								public void onDownloadSize(final int size) {
									if (fileDownloader == downloader) {
										Log.i(TAG, "[size]" + size);
										// getExit is true after stopDownload called exit(true);
										// the report then saves the size reached with a waiting
										// status.
										if (downloader.getExit()) {
											downCourseId = null;
											downloadItem.setTotal_file_size(downloader.getFileSize());
											downloadItem.setDownload_file_size(size);
											downloadItem.setIs_download_finish(
													Constants.DOWNLOAD_STATUS_WAITING_DOWNLOAD);
											downloadService.updateDownloadItem(downloadItem,
													null);
										} else {
											downCourseId = course.getId();
											downloadItem.setTotal_file_size(downloader.getFileSize());
											downloadItem.setIs_download_finish(
													Constants.DOWNLOAD_STATUS_PROCEEDING_DOWNLOAD);
											downloadItem.setDownload_file_size(size);
											downloadService.updateDownloadItem(downloadItem,
													null);
										}
									}
									// 广播
									Intent intent = new Intent();
									// The progress broadcast goes out even from a stale
									// downloader, carrying only the course id.
									intent.setAction("DOWNLOAD_PROGRESS_ACTION");
									intent.putExtra("COURSEID", course.getId());
									instance.context.sendBroadcast(intent);
								}

								// 下载完成
								@Override
								public void onDownloaded() {
									Log.i(TAG, "[onDownloaded]");
									if (fileDownloader == downloader) {
										// Normal completion clears the running state first, so the
										// startDownload call for the next unfinished item passes
										// its idle check.
										if (!downloader.getExit()) {
											fileDownloader = null;
											instance.setStop(true);
											downCourseId = null;
											downloadItem
													.setIs_download_finish(
															Constants.DOWNLOAD_STATUS_FINISH_DOWNLOAD);
											downloadItem.setLocation(
													DirUtils.appFileDir
															+ savePath
															+ "video"
															+ File.separator + chapter.getVideo().substring(
																	chapter.getVideo()
																			.lastIndexOf(
																					"/"),
																	chapter.getVideo()
																			.length()));
											downloadService
													.updateDownloadItem(
															downloadItem,
															null);
											Intent intent = new Intent();
											intent.setAction(
													"DOWNLOAD_FINISHED_ACTION");
											intent.putExtra("COURSEID",
													course.getId());
											instance.context
													.sendBroadcast(intent);

											// This local shadows the parameter and holds the next
											// unfinished item from the service, or null when none
											// remain. It is started on a pool thread, not inside
											// this callback.
											final DownloadItem downloadItem = downloadService
													.getFirstUnfinishedDownloadItem();
											if (downloadItem != null) {
												HttpUtil.getThreadPoolExecutor()
														.execute(new Runnable() {

															@Override
															public void run() {
																try {
																	startDownload(
																			downloadItem);
																} catch (Exception e) {
																	e.printStackTrace();
																}
															}
														});

											}
										} else {
											// Completion after an exit only frees the slot and
											// leaves the item waiting.
											fileDownloader = null;
											instance.setStop(true);
											downloadItem
													.setIs_download_finish(
															Constants.DOWNLOAD_STATUS_WAITING_DOWNLOAD);
											downloadService
													.updateDownloadItem(
															downloadItem,
															null);
										}
									}
								}
							});
						} catch (MalformedURLException e) {
							// MalformedURLException is caught before IOException, its superclass,
							// so a bad URL marks the item failed rather than waiting.
							fileDownloader = null;
							setStop(true);
							instance.downloadItem.setIs_download_finish(
									Constants.DOWNLOAD_STATUS_FAILED_DOWNLOAD);
							downloadService.updateDownloadItem(
									instance.downloadItem, null);
							Intent intent = new Intent();
							intent.setAction("DOWNLOAD_PROGRESS_ACTION");
							intent.putExtra("COURSEID", course.getId());
							instance.context.sendBroadcast(intent);
							e.printStackTrace();
						} catch (IOException e) {
							// Other I/O errors leave the item waiting so it can be retried.
							fileDownloader = null;
							setStop(true);
							instance.downloadItem.setIs_download_finish(
									Constants.DOWNLOAD_STATUS_WAITING_DOWNLOAD);
							downloadService.updateDownloadItem(
									instance.downloadItem, null);
							Intent intent = new Intent();
							intent.setAction("DOWNLOAD_PROGRESS_ACTION");
							intent.putExtra("COURSEID", course.getId());
							instance.context.sendBroadcast(intent);
							e.printStackTrace();
						} catch (RuntimeException e) {
							// Runtime errors are handled like a bad URL and mark the item failed.
							fileDownloader = null;
							setStop(true);
							instance.downloadItem.setIs_download_finish(
									Constants.DOWNLOAD_STATUS_FAILED_DOWNLOAD);
							downloadService.updateDownloadItem(
									instance.downloadItem, null);
							Intent intent = new Intent();
							intent.setAction("DOWNLOAD_PROGRESS_ACTION");
							intent.putExtra("COURSEID", course.getId());
							instance.context.sendBroadcast(intent);
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		}
	}

	/**
	 * Null when idle, and also while a started pool task has not yet installed its downloader.
	 */
	public FileDownloader getFileDownloader() {
		return fileDownloader;
	}

	/**
	 * 初始下载
	 * 
	 * @param chapter
	 * @throws Exception
	 */
	public boolean initDownload(final Chapter chapter) throws Exception {
		// Returns true only when download was reached. With no network, or on a non-WiFi link
		// while cellular downloads are off in preferences, it shows a toast and returns false.
		boolean isSuccess = false;
		Log.i(TAG, "initDownload:" + chapter.getTitle());
		final PreferenceUtils preferenceUtils = new PreferenceUtils(context);

		// TODO 网络处理
		if (!NetUtil.isNetworkAvalibleService(context)) {
			Toast.makeText(context, "没有可用网络", Toast.LENGTH_SHORT).show();
		} else if (!NetUtil.isWifi(context)
				&& !preferenceUtils.getCanUse3gDownload()) {
			Toast.makeText(context, "没有开启3G/4G下载", Toast.LENGTH_SHORT).show();
		} else {
			download(chapter);
			isSuccess = true;
		}
		return isSuccess;
	}

	private void download(Chapter chapter) throws Exception {
		// A chapter without an item gets a new one with zero sizes and waiting status, and
		// inserting it fires the listener set in the constructor; an existing item is started
		// directly.
		DownloadItem _downloadItem = chapter.getDownloadItem();

		if (_downloadItem == null) {
			_downloadItem = new DownloadItem(chapter.getCourse(), chapter, 0,
					0, Constants.DOWNLOAD_STATUS_WAITING_DOWNLOAD);
			downloadService.insertDownloadItem(_downloadItem);
		} else {
			startDownload(_downloadItem);
		}
	}

	/**
	 * 停止下载任务
	 */
	public synchronized void stopDownload() {
		Log.i(TAG, "download manager : stopdownload");
		// Bumping the counter cancels any pool task that has not yet installed its downloader.
		starts++;
		setStop(true);
		// A running downloader is told to exit, and the item is saved as waiting with a progress
		// broadcast; fileDownloader is cleared in both cases.
		if (fileDownloader != null) {
			fileDownloader.exit(true);
			downloadItem.setIs_download_finish(Constants.DOWNLOAD_STATUS_WAITING_DOWNLOAD);
			downloadService.updateDownloadItem(downloadItem, null);
			Intent intent = new Intent();
			intent.setAction("DOWNLOAD_PROGRESS_ACTION");
			intent.putExtra("COURSEID",
					downloadItem.getChapter().getCourse().getId());
			instance.context.sendBroadcast(intent);
		}
		fileDownloader = null;
	}

	/**
	 * Calls exit(false) on the running downloader, if any; with none it does nothing and starts
	 * nothing.
	 */
	public void restoreDownload() {
		Log.i(TAG, "[restoreDownload]");
		if (fileDownloader != null) {
			fileDownloader.exit(false);
		}
	}

	/**
	 * Chapter id of the item held by the downloader itself, or null when idle or when it holds
	 * none.
	 */
	public String getDownloadingScormId() {
		if (fileDownloader != null) {
			DownloadItem downloadItem = fileDownloader.getDownloadItem();
			if (downloadItem != null) {
				return downloadItem.getChapter().getId();
			}
		}
		return null;
	}

	public String getDownloadingCourseId() {
		// Null whenever no downloader is installed, even if downCourseId still holds a value.
		return fileDownloader != null ? downCourseId : null;
	}

	public static final int INIT_DOWNLOAD_FAIL = -1;
	public static final int INIT_DOWNLOAD_SUCCESS = 0;
	public static final int INIT_DOWNLOAD_SUCCESS_AND_DOWNLOADING = 1;
	public static final String COURSE_DOWNLOAD_DIR = "course";

	/**
	 * Downloads one small file to a path under DirUtils.appFileDir, replacing any earlier copy,
	 * and reports the outcome through its callback when one is given.
	 */
	class DownLittleFileRunnable implements Runnable {
		Context context;
		String downloadUrl;
		String savePath;
		File saveFile;
		DownLittleFileStatus downLittleFileStatus;

		public DownLittleFileRunnable() {

		}

		public DownLittleFileRunnable(Context context, String downloadUrl,
				String savePath, DownLittleFileStatus downLittleFileStatus) {
			this.downloadUrl = downloadUrl;
			this.context = context;
			this.savePath = savePath;
			this.downLittleFileStatus = downLittleFileStatus;
			// Parent folders are created here, on the constructing thread, before the task is
			// queued.
			this.saveFile = new File(DirUtils.appFileDir + savePath);
			if (!saveFile.getParentFile().exists()) {
				saveFile.getParentFile().mkdirs();
			}
		}

		@Override
		public void run() {
			FileOutputStream fos = null;
			InputStream is = null;
			HttpURLConnection httpConnection = null;
			long totalSize = 0;
			int currentSize = 0;// TODO 断点
			try {
				URL url = new URL(downloadUrl);
				httpConnection = (HttpURLConnection) url.openConnection();
				httpConnection.setRequestProperty("User-Agent",
						"PacificHttpClient");
				if (currentSize > 0) {
					httpConnection.setRequestProperty("RANGE", "bytes="
							+ currentSize + "-");
				}
				// Connect timeout of 10 s and read timeout of 20 s, both in milliseconds.
				httpConnection.setConnectTimeout(10000);
				httpConnection.setReadTimeout(20000);

				httpConnection.getContentLength();

				// A 404 is turned into a generic failure; other error codes surface as an
				// IOException from getInputStream.
				if (httpConnection.getResponseCode() == 404) {
					throw new Exception("fail!");
				}
				is = httpConnection.getInputStream();
				// append is false, so each run overwrites the file from the start.
				fos = new FileOutputStream(saveFile, false);
				byte[] buffer = new byte[4096];
				int readsize = 0;
				// read returns -1 at end of stream, which ends the loop.
				while ((readsize = is.read(buffer)) > 0) {
					fos.write(buffer, 0, readsize);
					totalSize += readsize;
				}
				if (downLittleFileStatus != null) {
					downLittleFileStatus.downStatus(true);
				}
			} catch (IOException e) {
				e.printStackTrace();
				if (downLittleFileStatus != null) {
					downLittleFileStatus.downStatus(false);
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (downLittleFileStatus != null) {
					downLittleFileStatus.downStatus(false);
				}
			} finally {
				// Cleanup runs on every path, and each stream is closed in its own try so one
				// failing close does not skip the other.
				if (httpConnection != null) {
					httpConnection.disconnect();
				}
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Callback for the small downloads: true after the whole body was written, false on any error.
	 */
	interface DownLittleFileStatus {
		public void downStatus(boolean isSuccess);
	}
}
