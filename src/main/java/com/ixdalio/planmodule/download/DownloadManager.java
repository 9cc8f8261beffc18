/*
 * Coordinates downloading one chapter at a time through a single shared instance that holds the
 * current video FileDownloader. startDownload is reached directly or when DownloadService reports
 * an inserted item. It queues fetches of the slide scripts and slide images into the chapter
 * folder, then hands the video to a FileDownloader on the shared HttpUtil pool. Progress and
 * completion callbacks write sizes and status to the DownloadItem through DownloadService and
 * broadcast the course id. When a video finishes, the first unfinished item is started next. The
 * isStop flag and the starts counter keep a single video download running and let stopDownload
 * cancel pending starts.
 */
package com.ixdalio.planmodule.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.ixdalio.planmodule.db.DbManagerHelp;
import com.ixdalio.planmodule.entity.Chapter;
import com.ixdalio.planmodule.entity.Course;
import com.ixdalio.planmodule.entity.DownloadItem;
import com.ixdalio.planmodule.entity.SlideImage;
import com.ixdalio.planmodule.utils.Constants;
import com.ixdalio.planmodule.utils.DirUtils;
import com.ixdalio.planmodule.utils.HttpUtil;
import com.ixdalio.media.utils.NetUtil;
import com.ixdalio.planmodule.utils.PreferenceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;

@SuppressLint("NewApi")
public class DownloadManager {

	public static final int INIT_DOWNLOAD_SUCCESS = 0;
	public static final int INIT_DOWNLOAD_SUCCESS_AND_DOWNLOADING = 1;
	public static final int INIT_DOWNLOAD_FAIL = -1;
	/**
	 * Base folder under DirUtils.appFileDir; each chapter's files go below
	 * course/<courseId>/<chapterId>/.
	 */
	public static final String COURSE_DOWNLOAD_DIR = "course";
	/**
	 * Current video downloader, null when idle; set only by a pool task that passes the starts
	 * check, and cleared on finish, exit, failure or stop.
	 */
	private FileDownloader fileDownloader;
	/**
	 * Course id recorded while progress arrives from a running downloader; cleared when it exits
	 * or finishes.
	 */
	private String downCourseId = null;
	int i = 0;
	
	private static final String TAG = "DownloadManager";
	
	/**
	 * True while no video download is started. startDownload proceeds only when it is true and
	 * sets it false; finish, failure and stopDownload set it back.
	 */
	private static boolean isStop=true;
	/**
	 * Goes up with each start and each stop. A pool task that finds it changed when its downloader
	 * is made was stopped before that, and downloads nothing.
	 */
	private int starts = 0;
	
	private static DownloadManager instance=null;
	
    private Context context;
    private DownloadService downloadService;
    /**
     * Item of the most recent pool task, used by stopDownload and the catch blocks to record its
     * status.
     */
    private DownloadItem downloadItem;
    
    
    private DownloadManager(Context context) {
       this.context=context;
       downloadService=new DownloadService(context);
       // Inserting an item through downloadService starts it through this listener.
       downloadService.setDataBaseChangeListener(new DownloadService.DownloadDataBaseChangeListener() {
 	
		@Override
		public void insertChanged(DownloadItem downloadObject) {
             startDownload(downloadObject);		
        }
	});
    }
    /**
     * The first call creates the instance; later calls ignore their context argument.
     */
    public static DownloadManager getInstance(Context context) {
    	if(null==instance)
    		instance=new DownloadManager(context);
    	return instance;
    }
    
    public static void setStop(boolean stop) {
		isStop = stop;
    }
    /**
     * A call made while isStop is false or a downloader exists does nothing, so the item stays
     * unstarted until getFirstUnfinishedDownloadItem returns it after the current video finishes.
     */
    public synchronized void startDownload(final DownloadItem downloadObject) {
		if(isStop) {
    	  if(fileDownloader==null)
	       {
	    	// Cleared here, before the pool task runs, so a second call made before fileDownloader
	    	// is assigned is rejected.
	    	setStop(false);
    		final Chapter chapter=downloadObject.getChapter();
    		final Course course=chapter.getCourse();
			final String slidePath=chapter.getSlides_js();
			final String clicktimePath=chapter.getClicktime_js();
			// For course "c1" and chapter "7" with "/" as separator this gives "/course/c1/7/";
			// DirUtils.appFileDir is prefixed later.
			final String savePath=File.separator+COURSE_DOWNLOAD_DIR+File.separator+course.getId()+File.separator+chapter.getId()+File.separator;
			//下载slide.js
			HttpUtil.getThreadPoolExecutor().execute(new DownLittleFileRunnable(context,slidePath,savePath+"ppt/js/slides.js",new DownLittleFileStatus(){
				// The result is ignored, so a failed script or image fetch never changes the
				// video's status.
				@Override
				public void downStatus(boolean status) {
				}		
			}));
			//下载clicktime.js
			HttpUtil.getThreadPoolExecutor().execute(new DownLittleFileRunnable(context,clicktimePath,savePath+"ppt/js/clicktime.js",new DownLittleFileStatus(){
				@Override
				public void downStatus(boolean status) {
				}
				
			}));
			//下载图片
			List<SlideImage> sis=DbManagerHelp.querySlideImages(context,chapter.getCourse().getId(), chapter.getId());
			for (SlideImage si : sis) {
				HttpUtil.getThreadPoolExecutor().execute(new DownLittleFileRunnable(context,si.getUrl(),savePath+"ppt/images/"+si.getUrl().substring(si.getUrl().lastIndexOf("/"),
						si.getUrl().length()),new DownLittleFileStatus(){
					@Override
					public void downStatus(boolean status) {
					}
					
				}));
			}
				
    	   // Captured value of the counter for this start, checked again inside the task.
    	   final int start = ++starts;
    	   HttpUtil.getThreadPoolExecutor().execute(new Runnable() {
        		public void run() {
        			try {
        				    Log.i(TAG, "thread"+Thread.currentThread().getId());	
        					// Set before the FileDownloader is built so the catch blocks below can
        					// mark this item if construction throws.
        					instance.downloadItem=downloadObject;
        					final FileDownloader downloader = new FileDownloader(
        							instance.context,
        							chapter.getVideo(),
        							new File(DirUtils.appFileDir+savePath+"video"+File.separator
        									+ chapter.getVideo().substring(
        										chapter.getVideo().lastIndexOf("/"),
        										chapter.getVideo().length())), null, 1);
        					synchronized (DownloadManager.this) {
        						// stopDownload or a later start has changed the counter, so this
        						// task returns without publishing or downloading.
        						if (start != starts) return;
        						fileDownloader = downloader;
        					}

        			// Each callback changes status only while fileDownloader is still this
        			// downloader, so a stopped or replaced downloader updates nothing.
        			downloader.download(new DownloadProgressListener() {
        				public void onDownloadSize(int size) {
        					if (fileDownloader == downloader) {
	        					Log.i(TAG, "[size]" + size);
	        					// After an exit request the bytes so far are saved with waiting
	        					// status; otherwise the item is saved as proceeding and its course
	        					// id recorded.
	        					if (downloader.getExit()) {
	        						downCourseId = null;
	        						
	        						downloadObject.setTotal_file_size(downloader.getFileSize());
	        						downloadObject.setDownload_file_size(size);
	        						downloadObject.setIs_download_finish(
	        								Constants.DOWNLOAD_STATUS_WAITING_DOWNLOAD);
	        						downloadService.updateDownloadItem(
	        								downloadObject, null);
	        					} else {
	        						downCourseId = course.getId();
	        						downloadObject.setTotal_file_size(downloader.getFileSize());
	        						downloadObject.setIs_download_finish(
	        									Constants.DOWNLOAD_STATUS_PROCEEDING_DOWNLOAD);
	        						downloadObject.setDownload_file_size(size);
	        						downloadService.updateDownloadItem(
	        								downloadObject, null);
	        					}	         					
        					}
        					// Sent on every size report, even when the status update above was
        					// skipped.
        					Intent intent = new Intent();
        					intent.setAction("DOWNLOAD_PROGRESS_ACTION");
        					intent.putExtra("COURSEID", course.getId());
        					instance.context.sendBroadcast(intent);
        				}

        				public void onDownloaded() {
        					Log.i(TAG, "[onDownloaded]");
        					if (fileDownloader == downloader) {
        						// Set in both branches, so the next startDownload can pass its
        						// gate.
        						setStop(true);
            					if (!downloader.getExit()) {		
            						fileDownloader = null;
            						downCourseId = null;
            						downloadObject.setIs_download_finish(Constants.DOWNLOAD_STATUS_FINISH_DOWNLOAD);
            						downloadObject.setLocation(DirUtils.appFileDir+savePath+"video"+File.separator
				            									+ chapter.getVideo().substring(
				            										chapter.getVideo().lastIndexOf("/"),
				            										chapter.getVideo().length()));
            						downloadService.updateDownloadItem(
            								downloadObject, null);
            						Intent intent = new Intent();
            						intent.setAction("DOWNLOAD_FINISHED_ACTION");
            						intent.putExtra("COURSEID", course.getId());
            						instance.context.sendBroadcast(intent);
            						// Started on a separate pool task after fileDownloader is
            						// cleared and isStop is set, so that call passes the gate.
            						final DownloadItem downloadObject=downloadService.getFirstUnfinishedDownloadItem();
            						if(downloadObject!=null)
            						HttpUtil.getThreadPoolExecutor().execute(new Runnable() {
    									
    									@Override
    									public void run() {
    										try{
                                              startDownload(downloadObject);
    										}catch(Exception e){
            									e.printStackTrace();
    										}
    									}
    									
    								});
            					} else {
            						// The exit branch returns the item to waiting status with no
            						// finished broadcast.
            						fileDownloader = null;
            						downloadObject.setIs_download_finish(
	        									Constants.DOWNLOAD_STATUS_WAITING_DOWNLOAD);
            						downloadService.updateDownloadItem(
            								downloadObject, null);
            					}          					
        					}
        				}

        			});
        		} catch (SocketTimeoutException e) {
        			// SocketTimeoutException is an IOException, so this catch must come first; a
        			// timeout leaves the item waiting, while the errors below mark it failed.
        			fileDownloader = null;
        			setStop(true);
        			instance.downloadItem.setIs_download_finish(Constants.DOWNLOAD_STATUS_WAITING_DOWNLOAD);
        			downloadService.updateDownloadItem(
    						instance.downloadItem, null);
        			Intent intent = new Intent();
					intent.setAction("DOWNLOAD_PROGRESS_ACTION");
					intent.putExtra("COURSEID", course.getId());
					instance.context.sendBroadcast(intent);
        			e.printStackTrace();
        		} catch (IOException e) {
        			fileDownloader = null;
        			setStop(true);
        			instance.downloadItem.setIs_download_finish(Constants.DOWNLOAD_STATUS_FAILED_DOWNLOAD);
        			downloadService.updateDownloadItem(
    						instance.downloadItem, null);
        			Intent intent = new Intent();
					intent.setAction("DOWNLOAD_PROGRESS_ACTION");
					intent.putExtra("COURSEID", course.getId());
					instance.context.sendBroadcast(intent);
        			e.printStackTrace();
        		} catch(RuntimeException e){
        			fileDownloader = null;
        			setStop(true);
        			instance.downloadItem.setIs_download_finish(Constants.DOWNLOAD_STATUS_FAILED_DOWNLOAD);
        			downloadService.updateDownloadItem(
    						instance.downloadItem, null);
        			Intent intent = new Intent();
					intent.setAction("DOWNLOAD_PROGRESS_ACTION");
					intent.putExtra("COURSEID", course.getId());
					instance.context.sendBroadcast(intent);
        			e.printStackTrace();
        		}catch(Exception e){
        			e.printStackTrace();
        		}
        	}
        });
        }
      }
    }  

	
    
	public FileDownloader getFileDownloader() {
		return fileDownloader;
	}

	/**
	 * Returns true only when a network is available and either Wi-Fi is used or the 3G/4G
	 * preference is on; otherwise it shows a toast and returns false. True means the chapter was
	 * handed to download, not that a video started.
	 */
	public boolean initDownload(Chapter chapter) throws Exception {
		boolean isInitDownloadSuccess = false;
		Log.i(TAG, "initDownload:" + chapter.getTitle());
		PreferenceUtils p = new PreferenceUtils(context);
		if (!NetUtil.isNetworkAvalibleService(context)) {
			Toast.makeText(context, "没有可用网络", Toast.LENGTH_SHORT).show();
		} else if (!NetUtil.isWifi(context)
				&& !p.getCanUse3gDownload()) {
			Toast.makeText(context, "没有开启3G/4G下载", Toast.LENGTH_SHORT).show();
		} else{
			download(chapter);
			isInitDownloadSuccess = true;
		}
		return isInitDownloadSuccess;
	}

	/**
	 * A chapter without an item gets one inserted with zero sizes and waiting status, and starting
	 * it is left to the insert listener set in the constructor. An existing item is started
	 * directly.
	 */
	private void download(Chapter chapter) throws Exception {
		DownloadItem downloadObject = chapter.getDownloadItem();
		if (downloadObject == null) {
			downloadObject = new DownloadItem(chapter.getCourse(), chapter,0,0,
					Constants.DOWNLOAD_STATUS_WAITING_DOWNLOAD);
			downloadService.insertDownloadItem(downloadObject);					
		} else {				
			startDownload(downloadObject);
		}
	}
	
	/**
	 * Incrementing starts cancels any pool task that has not yet published its downloader. A
	 * running downloader is asked to exit, and its item is saved as waiting with a progress
	 * broadcast.
	 */
	public synchronized void stopDownload() {
		Log.i(TAG, "download manager : stopdownload");
		starts++;
		setStop(true);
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
		// Cleared even when already null, so later callbacks of the old downloader fail their
		// identity check.
		fileDownloader = null;
	}

	/**
	 * Calls exit(false) on the current downloader only; fileDownloader, isStop and the item status
	 * stay as they are.
	 */
	public void restoreDownload() {
		Log.i(TAG, "[restoreDownload]");
		if (fileDownloader != null) {
			fileDownloader.exit(false);
		}
	}

	/**
	 * Chapter id of the item held by the current downloader, or null when idle or when it holds no
	 * item.
	 */
	public String getDownloadingScormId() {
		if (fileDownloader != null) {
			DownloadItem currentDownLoadID = fileDownloader.getDownloadItem();
			if (currentDownLoadID != null)
				return currentDownLoadID.getChapter().getId();
		}
		return null;
	}

	/**
	 * Returns null whenever no downloader exists, even if downCourseId is still set.
	 */
	public String getDownloadingCourseId() {
		return (fileDownloader == null) ? null : downCourseId;
	}
	
	 
	 /**
	  * Reports true after the whole body is written, and false when any exception is caught.
	  */
	 interface DownLittleFileStatus{
		 void downStatus(boolean success);
	 }
	 /**
	  * Fetches one file with a plain GET into DirUtils.appFileDir plus savePath, replacing any
	  * earlier copy.
	  */
	 class DownLittleFileRunnable implements Runnable {
			String downloadUrl;
			String savePath;
			DownLittleFileStatus downLittleFileStatus;
			Context context;
			File saveFile;

			public DownLittleFileRunnable() {
			}

			public DownLittleFileRunnable(Context _context,
					String _downloadUrl, String savePath,DownLittleFileStatus downLittleFileStatus) {
				this.downloadUrl = _downloadUrl;
				this.context = _context;
				this.savePath = savePath;
				this.downLittleFileStatus=downLittleFileStatus;
				// Parent folders are created on the calling thread, before the task is queued.
				saveFile=new File(DirUtils.appFileDir+savePath);
				if(!saveFile.getParentFile().exists()){
					saveFile.getParentFile().mkdirs();
				}
			}

			@Override
			public void run() {
				URL url = null;
				int currentSize = 0;
				long totalSize = 0;
				HttpURLConnection httpConnection = null;
				InputStream is = null;
				FileOutputStream fos = null;
				try {					
					url = new URL(downloadUrl);
					httpConnection = (HttpURLConnection) url.openConnection();
					httpConnection.setRequestProperty("User-Agent",
							"PacificHttpClient");
					if (currentSize > 0) {
						httpConnection.setRequestProperty("RANGE", "bytes="
								+ currentSize + "-");
					}
					httpConnection.setConnectTimeout(10000);
					httpConnection.setReadTimeout(20000);
					httpConnection.getContentLength();
					// A 404 is turned into an exception so no file is opened.
					// HttpURLConnection.getInputStream throws IOException for other error codes.
					if (httpConnection.getResponseCode() == 404) {
						throw new Exception("fail!");
					}
					
					is = httpConnection.getInputStream();
					// Opened without append, so a rerun replaces a partial file.
					fos = new FileOutputStream(saveFile, false);
					byte buffer[] = new byte[4096];
					int readsize = 0;
					// Copies 4096-byte chunks until read returns -1 at end of stream.
					while ((readsize = is.read(buffer)) > 0) {
						fos.write(buffer, 0, readsize);
						totalSize += readsize;
					}
					if(downLittleFileStatus!=null){
						downLittleFileStatus.downStatus(true);
					}
					} catch (IOException e) {
						e.printStackTrace();
						if(downLittleFileStatus!=null){
							downLittleFileStatus.downStatus(false);
						}
					} catch (Exception e) {
					e.printStackTrace();
					if(downLittleFileStatus!=null){
						downLittleFileStatus.downStatus(false);
					}
				}  finally {
					// Runs on every path; errors while closing are only logged.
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

}
