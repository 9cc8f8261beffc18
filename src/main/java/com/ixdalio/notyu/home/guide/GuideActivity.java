/*
 * Shows a three-page swipeable image introduction with a circle indicator and leaves only through
 * a button on the last page. The inner adapter builds each page from imageFromRes and reveals the
 * button on the final page; clicking it records through PreferenceUtils that the guide was seen
 * and opens HomeActivity. The back key is swallowed while this screen is shown.
 */
package com.ixdalio.notyu.home.guide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.ixdalio.notyu.IxdaLioAbscractActivity;
import com.ixdalio.notyu.adapter.GuidPagerAdapter;
import com.ixdalio.notyu.home.HomeActivity;
import com.ixdalio.notyu.utils.ActivityTool;
import com.ixdalio.notyu.utils.PreferenceUtils;
import com.ixdalio.qx.R;
import com.viewpagerindicator.CirclePageIndicator;

public class GuideActivity extends IxdaLioAbscractActivity implements View.OnClickListener {
	private Context context;
	private CirclePageIndicator indicator;
	private ViewPager mViewPager;
	private GuidPagerAdapter mPagerAdapter;
	private PreferenceUtils mPreference = null;
	private int[] imageFromRes;
	private Button mEnterButton;
	@Override
	protected int getLayoutId() {
		return R.layout.activity_guide;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPreference = new PreferenceUtils(GuideActivity.this);
		context = this;
		initView();
	}

	private void initView() {
		mViewPager = (ViewPager) findViewById(R.id.guide_viewpager);
		indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		imageFromRes = new int[] { R.drawable.guide1, R.drawable.guide2,
				R.drawable.guide3};
		GuideFragmentAdapter adapter = new GuideFragmentAdapter();
		mViewPager.setAdapter(adapter);
		indicator.setViewPager(mViewPager);
	}

	class GuideFragmentAdapter extends PagerAdapter {
		/**
		 * Set from getCount, which ViewPager queries before creating pages; instantiateItem relies
		 * on it to find the last page, position 2 for three images.
		 */
		int count = 0;

		@Override
		public int getCount() {
			count = imageFromRes.length;
			return count;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.guide_item, null);
			ImageView imageView = (ImageView) view
					.findViewById(R.id.guide_item_iv);
			imageView.setImageResource(imageFromRes[position]);
			if (position == count - 1) {
				Button goNext = (Button) view
						.findViewById(R.id.guide_item_button);
				goNext.setOnClickListener(GuideActivity.this);
				goNext.setVisibility(View.VISIBLE);
			}
			((ViewPager) container).addView(view, 0);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

	@Override
	public void onClick(View v) {
		startMainActivity();
	}

	private void startMainActivity() {
		// Saving the flag before leaving lets later launches tell that the guide was already seen.
		mPreference.saveGuide();
		Intent intent = new Intent(GuideActivity.this, HomeActivity.class);
		startActivity(intent);
		finish();
		ActivityTool.setAcitiityAnimation(GuideActivity.this, 0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming back presses keeps the user here until the last-page button is pressed.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
