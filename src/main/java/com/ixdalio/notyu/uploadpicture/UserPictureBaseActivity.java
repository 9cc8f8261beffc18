/*
 * Base for screens that collect pictures from the camera or the album. Subclasses supply
 * getMaxPicCount, may turn on isMultipart, and override the empty hooks to update their views.
 * Album picks live in photoFiles, while camera shots are only counted in cameraPhotoCount, and the
 * album gets the slots left over. Results from the camera, the album grid and the single-picture
 * viewer all arrive in onActivityResult, keyed by the three request codes.
 */
package com.ixdalio.notyu.uploadpicture;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.ixdalio.notyu.config.AppConfig;
import com.ixdalio.notyu.uploadpicture.utils.PictureUtils;
import com.ixdalio.notyu.utils.ActivityTool;
import com.ixdalio.notyu.utils.DialogUtils;
import com.ixdalio.notyu.utils.PreferenceUtils;
import com.ixdalio.notyu.utils.Tool;
import com.ixdalio.qx.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class UserPictureBaseActivity extends Activity implements DialogUtils.OnDialogPictureSelectListener {

	/** 拍照请求码 **/
	private final static int REQUESTCODE_CAMERA = 0x3001;
	/** 图片点击跳转 **/
	private final static int REQUESTCODE_START_IMAGE_ACTIVITY = 0x3002;
	/** 相册选择 **/
	private final static int REQUESTCODE_PICTURE_WALL = 0x3003;

	Activity activity;
	/** 图片保存路径 **/
	protected Uri mImageUri = null;
	protected Map<FileInfo, View> mViewMap = null;
	/** 相机或图片中选择的图片文件 **/
	private List<FileInfo> photoFiles = new ArrayList<FileInfo>();
	private String cameraPicPath = null;

	protected int cameraPhotoCount = 0;
	/** 当前打开的图片 **/
	private FileInfo currImageTouchFile = null;
	protected String mPicturePath = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		init();
	}

	@Override
	public void onCameraClick() {
		startCameraForResult();
	}

	@Override
	public void onAlbumClick() {
		startPictureWall();
	}

	/**
	 * For an album result, both diffs use contains, which for FileInfo is object identity since it
	 * does not override equals. Example: with old [A, B] and new [B, C], where B is the same
	 * object in both, deleteList is [A] and addList is [C]; photoFiles then becomes the returned
	 * list.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUESTCODE_PICTURE_WALL) {
			if (resultCode == Activity.RESULT_OK) {
				// 从相册返回
				List<FileInfo> newFiles = (List<FileInfo>) data.getSerializableExtra(AppConfig.EXTRA_FILE_LIST);
				List<FileInfo> deleteList = new ArrayList<FileInfo>();
				for (FileInfo file : photoFiles) {
					if (!newFiles.contains(file)) {
						deleteList.add(file);
					}
				}
				for (FileInfo file : deleteList) {
					photoFiles.remove(file);
				}

				List<FileInfo> addList = new ArrayList<FileInfo>();
				for (FileInfo file : newFiles) {
					if (!photoFiles.contains(file)) {
						addList.add(file);
					}
				}

				photoFiles = newFiles;

				onPhotoWallChanged(deleteList, addList);
			} else if (resultCode == AppConfig.RESULT_EMPTY) {
				onPhotoWallClear(photoFiles);
			}
		}

		// Album results were handled above; this switch acts on RESULT_OK from the camera and from
		// the viewer.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUESTCODE_CAMERA:
				try {
					// The camera wrote to the fixed temp file, which is compressed into a
					// timestamped copy; if compression fails nothing is recorded. The new entry's
					// id is the time in milliseconds, and it has only uploadPath, no path.
					String path = mPicturePath + System.currentTimeMillis() + ".jpg";
					if (!PictureUtils.compressBmpToFile(cameraPicPath, new File(path))) {
						break;
					}

					FileInfo file = new FileInfo();
					file.isFromCamera = true;
					file.id = System.currentTimeMillis();
					file.uploadPath = path;
					onTakePictureEnd(file);
					cameraPhotoCount++;
				} catch (Exception e) {
					Tool.SystemOut(e.getMessage());
					e.printStackTrace();
				}

				break;
			// The viewer returns RESULT_OK when the user asks to remove the picture. A camera shot
			// frees one slot of the count, and an album pick leaves photoFiles.
			case REQUESTCODE_START_IMAGE_ACTIVITY:
				if (currImageTouchFile.isFromCamera) {
					cameraPhotoCount--;
				} else {
					photoFiles.remove(currImageTouchFile);
				}

				onPictureDeleted(currImageTouchFile);
				break;
			}
		}
	}

	/**
	 * Remembers the file so the viewer's result can be applied to it.
	 */
	protected void startImageActivity(FileInfo file) {
		currImageTouchFile = file;

		Intent intent = new Intent(activity, ImageTouchActivity.class);
		intent.putExtra(AppConfig.EXTRA_FILE_PATH, file.uploadPath);
		startActivityForResult(intent, REQUESTCODE_START_IMAGE_ACTIVITY);
		ActivityTool.setAcitiityAnimation(activity, 0);
	}

	protected void startImagePreviewActivity() {
		Intent intent = new Intent(activity, ImagePreviewActivity.class);
		intent.putExtra(AppConfig.EXTRA_FILE_LIST, (Serializable) photoFiles);
		ActivityTool.setAcitiityAnimation(activity, 0);
		startActivity(intent);
	}

	/**
	 * Each shot overwrites temp.jpg in the picture folder; mImageUri gets a timestamped name but
	 * is not the camera's output target.
	 */
	protected void startCameraForResult() {
		mImageUri = Uri.parse("file://" + mPicturePath + System.currentTimeMillis() + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		cameraPicPath = mPicturePath + "temp.jpg";
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse("file://" + cameraPicPath));
		startActivityForResult(intent, REQUESTCODE_CAMERA);
	}

	protected abstract int getMaxPicCount();

	protected void showSelectPictureDialog() {
		DialogUtils.showSelectPictureDialog(activity, R.string.picture_service_title, this);
	}

	/**
	 * mPicturePath must be set before any camera or album call, since both build file names from
	 * it. Multipart screens get an insertion-ordered view map; single-picture screens point
	 * mImageUri at the temp file.
	 */
	private void init() {
		mPicturePath = new PreferenceUtils(activity).getImagePaths();
		if (isMultipart()) {
			mViewMap = new LinkedHashMap<FileInfo, View>();
		} else {
			mImageUri = Uri.parse("file://" + mPicturePath + "temp.jpg");
		}
	}

	private void startPictureWall() {
		Intent intent = new Intent(this, PhotoWallActivity.class);
		intent.putExtra(AppConfig.EXTRA_FILE_LIST, (Serializable) photoFiles);
		// The album may add at most the maximum minus the camera shots already taken, e.g. 9 - 2 =
		// 7.
		intent.putExtra(AppConfig.EXTRA_REMAIN_PICTURE_COUNT, getMaxPicCount() - cameraPhotoCount);
		startActivityForResult(intent, REQUESTCODE_PICTURE_WALL);
		ActivityTool.setAcitiityAnimation(activity, 0);
	}

	protected boolean isMultipart() {
		return false;
	}

	protected void onPhotoWallChanged(List<FileInfo> deletedList, List<FileInfo> addedList) {

	}

	protected void onPhotoWallClear(List<FileInfo> files) {

	}

	protected void onTakePictureEnd(FileInfo file) {

	}

	@Deprecated
	protected void onPictureDeleted(FileInfo file) {

	}

	protected void onPictureDeleted(List<FileInfo> files) {

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
