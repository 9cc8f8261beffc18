/*
 * Pages through pictures received in the intent, one per page, and lets the user delete the
 * current one. The ViewFlow reports page changes through onSwitched, which keeps mCurrentItem and
 * the "n of total" title in step. pressDelete removes that item from the list the adapter shows,
 * records it, and removes its compressed copy in the background. On leaving, the removed entries
 * go back as the result.
 */
package com.ixdalio.notyu.uploadpicture;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdalio.notyu.IxdaLioAbscractActivity;
import com.ixdalio.notyu.config.AppConfig;
import com.ixdalio.notyu.utils.ActivityTool;
import com.ixdalio.notyu.view.ViewFlow;
import com.ixdalio.qx.R;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImagePreviewActivity extends IxdaLioAbscractActivity implements View.OnClickListener, ViewFlow.ViewSwitchListener {

	private ViewFlow mViewFlow;
	private ImagePreviewAdapter mAdapter;
	private TextView middle_text;

	private List<FileInfo> mFiles = null;
	private List<FileInfo> mDeletedFiles = null;
	private int mCurrentItem = 0;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_image_preview;
	}

	/**
	 * Setup runs here, right after the super call inflates the layout, so the views exist first.
	 * getExtras must run before initView because the adapter is handed mFiles.
	 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		findViewById(R.id.right_btn_layout).setOnClickListener(this);
		findViewById(R.id.right_btn_layout).setBackgroundResource(R.drawable.default_channel);
		((Button) findViewById(R.id.left_btn)).setVisibility(View.VISIBLE);

		middle_text = ((TextView) findViewById(R.id.middle_text));

		LinearLayout left_btn_layout = (LinearLayout) findViewById(R.id.left_btn_layout);
		left_btn_layout.setOnClickListener(this);
		TextView left_btn_tv = (TextView) findViewById(R.id.left_btn_text);
		left_btn_tv.setText(getString(R.string.image_preview_title));
		left_btn_layout.setOnClickListener(this);

		getExtras();
		initView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn_layout:
			setResult();
			ActivityTool.setAcitiityAnimation(this, 1);
			break;
		case R.id.right_btn_layout:
			pressDelete();
			break;
		default:
			break;
		}
	}

	@Override
	public void onSwitched(View view, int position) {
		mCurrentItem = position;
		setCurrentTitle(position + 1);
	}

	/**
	 * A result is set only when at least one picture was removed; otherwise the activity just
	 * finishes without a deleted list.
	 */
	private void setResult() {
		if (mDeletedFiles != null) {
			Intent intent = new Intent();
			intent.putExtra(AppConfig.EXTRA_DELETED_FILE_LIST, (Serializable) mDeletedFiles);
			setResult(RESULT_OK, intent);
		}
		finish();
	}

	/**
	 * size is taken before removal. Example: with 3 items and the last one (index 2) deleted, size
	 * - 1 == 2, so the index steps back to 1 and the title reads 2 of 2. Deleting the only item
	 * closes the screen.
	 */
	private void pressDelete() {
		int size = mFiles.size();
		FileInfo currentFile = mFiles.get(mCurrentItem);
		mFiles.remove(mCurrentItem);
		mAdapter.notifyDataSetChanged();

		if (mDeletedFiles == null) {
			mDeletedFiles = new ArrayList<FileInfo>();
		}
		mDeletedFiles.add(currentFile);

		// 删除文件
		deletePicFile(currentFile);

		if (size == 1) {
			setResult();
		} else {
			if (mCurrentItem == size - 1) {
				mCurrentItem = mCurrentItem - 1;
				mViewFlow.setSelection(mCurrentItem);
			}
			setCurrentTitle(mCurrentItem + 1);
		}
	}

	/**
	 * Only a compressed copy is removed; when uploadPath equals path it is the user's original
	 * image and is kept.
	 */
	private void deletePicFile(final FileInfo file) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (!file.uploadPath.equals(file.path)) {
					new File(file.uploadPath).delete();
				}
			}
		}).start();
	}

	private void getExtras() {
		mFiles = (List<FileInfo>) getIntent().getSerializableExtra(AppConfig.EXTRA_FILE_LIST);
	}

	private void setCurrentTitle(int index) {
		middle_text.setText(getString(R.string.image_preview_title, index, mFiles.size()));
	}

	private void initView() {
		mViewFlow = (ViewFlow) findViewById(R.id.viewflow);
		mAdapter = new ImagePreviewAdapter(this, mFiles);
		mViewFlow.setAdapter(mAdapter);
		mViewFlow.setOnViewSwitchListener(this);
	}

}
