/*
 * Shows one picture, decoded from the file path in the intent. The left button just closes; the
 * right button closes with RESULT_OK, which the caller reads as a request to remove that picture.
 */
package com.ixdalio.notyu.uploadpicture;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdalio.notyu.IxdaLioAbscractActivity;
import com.ixdalio.notyu.config.AppConfig;
import com.ixdalio.notyu.utils.ActivityTool;
import com.ixdalio.qx.R;

public class ImageTouchActivity extends IxdaLioAbscractActivity implements View.OnClickListener {

	private String filePath = null;
	private Activity activity;
	private ImageView imageView;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_image_touch;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		findViewById(R.id.right_btn_layout).setOnClickListener(this);
		findViewById(R.id.right_btn_layout).setBackgroundResource(R.drawable.default_channel);
		((Button) findViewById(R.id.left_btn)).setVisibility(View.VISIBLE);

		LinearLayout left_btn_layout = (LinearLayout) findViewById(R.id.left_btn_layout);
		left_btn_layout.setOnClickListener(this);
		TextView left_btn_tv = (TextView) findViewById(R.id.left_btn_text);
		left_btn_tv.setText("查看照片");

		left_btn_layout.setOnClickListener(this);

		imageView = (ImageView) findViewById(R.id.image);

		getExtras();
		setBitmap();
	}

	private void getExtras() {
		filePath = getIntent().getStringExtra(AppConfig.EXTRA_FILE_PATH);
	}

	/**
	 * decodeFile returns null when the file cannot be decoded, and the view is then left empty
	 * instead of failing.
	 */
	private void setBitmap() {
		Bitmap bitmap = BitmapFactory.decodeFile(filePath);
		if(bitmap != null)
		imageView.setImageBitmap(bitmap);
	}

	/**
	 * Both buttons play the same closing animation after finish; only the right one sets a result.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn_layout:
			finish();
			ActivityTool.setAcitiityAnimation(activity, 1);
			break;
		case R.id.right_btn_layout:
			this.setResult(RESULT_OK);
			finish();
			ActivityTool.setAcitiityAnimation(activity, 1);
			break;
		}
	}

}
