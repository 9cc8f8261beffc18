/*
 * Album grid for picking pictures, capped at a remaining count passed in by the caller. onCreate
 * starts a thread that reads images from the media store into data, then posts
 * MESSAGE_INIT_DATA_COMPLETE so the handler builds the grid on the main thread. files holds the
 * running selection, seeded from the caller's list and matched to grid items by id. On submit,
 * another thread compresses each pick and posts MESSAGE_HANDLE_DATA_COMPLETE, whose handler
 * returns files as the result.
 */
package com.ixdalio.notyu.uploadpicture;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.ixdalio.notyu.IxdaLioAbscractActivity;
import com.ixdalio.notyu.config.AppConfig;
import com.ixdalio.notyu.uploadpicture.adapter.PhotoWallAdapter;
import com.ixdalio.notyu.uploadpicture.utils.PictureUtils;
import com.ixdalio.notyu.utils.ActivityTool;
import com.ixdalio.notyu.utils.PreferenceUtils;
import com.ixdalio.media.utils.ToastUtils;
import com.ixdalio.notyu.utils.Tool;
import com.ixdalio.qx.R;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PhotoWallActivity extends IxdaLioAbscractActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Message codes posted from the worker threads to handler; each selects what the main thread
	 * does next.
	 */
	private final static int MESSAGE_HANDLE_DATA_COMPLETE = 0x0100;
	private final static int MESSAGE_INIT_DATA_COMPLETE = 0x0200;

	private GridView mGridView;
	private PhotoWallAdapter mAdapter;
	private TextView mSubmitButton;
	private TextView mNumberTextView;

	private List<FileInfo> data = null;
	private List<FileInfo> files = null;

	private int remainPicCount = 0;
	Activity activity;
	PreferenceUtils preferenceUtils;
	TextView base_loading_text;
	private View baseloading;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_picture_wall;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		preferenceUtils = new PreferenceUtils(activity);

		((Button) findViewById(R.id.left_btn)).setVisibility(View.VISIBLE);
		findViewById(R.id.left_btn_layout).setOnClickListener(this);

		TextView left_btn_tv = (TextView) findViewById(R.id.left_btn_text);
		left_btn_tv.setText(getString(R.string.picture_select_text));

		baseloading = findViewById(R.id.baseloading);
		base_loading_text = (TextView) findViewById(R.id.base_loading_text);

		data = new ArrayList<FileInfo>();
		getExtras();

		initData();
	}

	private void getExtras() {
		Intent intent = getIntent();
		files = (List<FileInfo>) intent.getSerializableExtra(AppConfig.EXTRA_FILE_LIST);
		remainPicCount = intent.getIntExtra(AppConfig.EXTRA_REMAIN_PICTURE_COUNT, 0);
	}

	/**
	 * The loading overlay stays up until the handler hides it. initView must wait for that message
	 * because the grid's adapter is built over data, which the worker is still filling.
	 */
	private void initData() {
		base_loading_text.setText(getString(R.string.process_loading));
		baseloading.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {

			@Override
			public void run() {
				getFileList();

				Tool.SendMessage(handler, MESSAGE_INIT_DATA_COMPLETE);
			}
		}).start();
	}

	/**
	 * Rows come newest first by date_modified. Entries whose file is gone or unreadable are
	 * skipped, so data can be shorter than the cursor. A null or empty cursor leaves data empty,
	 * and the cursor is closed either way.
	 */
	private void getFileList() {
		//使用ContentProvider获取图片
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { "_id", "_data" },
				null, null, "date_modified desc");
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				FileInfo file = new FileInfo();
				file.id = cursor.getLong(cursor.getColumnIndex("_id"));
				file.path = cursor.getString(cursor.getColumnIndex("_data"));
				File f = new File(file.path);
				if (f.exists() && f.canRead()) {
					data.add(file);
				}
			}
		}
		if (cursor != null) {
			cursor.close();
		}
	}

	/**
	 * 废弃
	 */
	private void getFileList(File dir) {
		// Walks dir recursively; listFiles returns null for an unreadable path or a non-directory,
		// which ends that branch. Extensions are matched on the lowercased path, so .JPG counts
		// too.
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (int i = 0; i < files.length; i++) {
			File file = files[i];
			if (file.isDirectory()) {
				getFileList(file);
			} else {
				String path = file.getAbsolutePath().toLowerCase(Locale.getDefault());
				if (path.endsWith(".jpg") || path.endsWith(".png") || path.endsWith(".gif") || path.endsWith(".bmp")) {
					FileInfo fileInfo = new FileInfo();
					fileInfo.name = getNameFromFilepath(path);
					fileInfo.path = path;
					fileInfo.lastModified = file.lastModified();
					File f = new File(fileInfo.path);
					if (f.canRead()) {
						data.add(fileInfo);
					}
				}
			}
		}
	}

	/**
	 * Returns the text after the last '/', e.g. "/sdcard/a/b.jpg" gives "b.jpg"; with no slash it
	 * returns an empty string.
	 */
	private String getNameFromFilepath(String filepath) {
		int pos = filepath.lastIndexOf('/');
		if (pos != -1) {
			return filepath.substring(pos + 1);
		}
		return "";
	}

	private void initView() {
		mGridView = (GridView) findViewById(R.id.gridview);
		mSubmitButton = (TextView) findViewById(R.id.submit);
		mNumberTextView = (TextView) findViewById(R.id.number);

		mAdapter = new PhotoWallAdapter(this, data);
		mGridView.setAdapter(mAdapter);

		mGridView.setOnItemClickListener(this);

		// Pre-marks grid items that were already chosen. Matching is by id because the grid's
		// entries are new objects built from the cursor, never the incoming ones.
		if (!files.isEmpty()) {
			for (int i = 0; i < mAdapter.getCount(); i++) {
				FileInfo fileInfo = mAdapter.getItem(i);
				for (FileInfo file : files) {
					if (fileInfo.id == file.id) {
						fileInfo.isSelected = true;
						break;
					}
				}
			}
			mAdapter.notifyDataSetChanged();
		}

		mSubmitButton.setOnClickListener(this);

		updateSubmitButton();
	}

	/**
	 * Shows the selection count as a badge, hidden when nothing is selected.
	 */
	private void updateSubmitButton() {
		if (files == null || files.isEmpty()) {
			mNumberTextView.setVisibility(View.INVISIBLE);
		} else {
			mNumberTextView.setVisibility(View.VISIBLE);
			mNumberTextView.setText(files.size() + "");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Once the selection size reaches remainPicCount, selecting another image is refused with a
		// toast. If the extra is missing, the count is 0, so the first selection is refused.
		FileInfo file = mAdapter.getItem(position);
		if (!file.isSelected && files.size() >= remainPicCount) {
			ToastUtils.showToastMust(activity, R.string.picture_wall_already_max_count);
			return;
		}

		file.isSelected = !file.isSelected;
		mAdapter.notifyDataSetChanged();

		// Deselecting searches by id because files may hold the caller's object for this picture
		// rather than the grid item; if none matches, remove(null) changes nothing. Selecting adds
		// the grid item itself, with contains preventing a double add.
		if (!file.isSelected) {
			FileInfo deleteFile = null;
			for (FileInfo fileInfo : files) {
				if (fileInfo.id == file.id) {
					deleteFile = fileInfo;
				}
			}
			files.remove(deleteFile);
		} else {
			if (!files.contains(file)) {
				files.add(file);
			}
		}

		updateSubmitButton();
	}

	/**
	 * Created on the main thread during construction, so handleMessage runs there and may touch
	 * views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MESSAGE_HANDLE_DATA_COMPLETE:
				baseloading.setVisibility(View.GONE);
				Intent data = new Intent();
				data.putExtra(AppConfig.EXTRA_FILE_LIST, (Serializable) files);
				setResult(Activity.RESULT_OK, data);
				finish();
				ActivityTool.setAcitiityAnimation(activity, 1);
				break;
			case MESSAGE_INIT_DATA_COMPLETE:
				baseloading.setVisibility(View.GONE);
				initView();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn_layout:
			finish();
			ActivityTool.setAcitiityAnimation(activity, 1);
			break;
		case R.id.submit:
			// An empty selection returns RESULT_EMPTY instead of a list, which tells the caller to
			// clear its pictures.
			if (files == null || files.isEmpty()) {
				setResult(AppConfig.RESULT_EMPTY);
				finish();
				ActivityTool.setAcitiityAnimation(activity, 1);
				break;
			}
			base_loading_text.setText(getString(R.string.process_saving));
			baseloading.setVisibility(View.VISIBLE);
			new Thread(new Runnable() {

				@Override
				public void run() {
					// Each pick is compressed into the configured image folder under a millisecond
					// timestamp name. When compressBmpToFile reports failure, uploadPath falls
					// back to the source path, which the preview screen uses to tell an original
					// from a copy it may delete.
					for (FileInfo file : files) {
						String path = preferenceUtils.getImagePaths() + System.currentTimeMillis() + ".jpg";
						if (PictureUtils.compressBmpToFile(file.path, new File(path))) {
							file.uploadPath = path;
						} else {
							file.uploadPath = file.path;
						}
					}

					Tool.SendMessage(handler, MESSAGE_HANDLE_DATA_COMPLETE);
				}
			}).start();

			break;
		}
	}
}
