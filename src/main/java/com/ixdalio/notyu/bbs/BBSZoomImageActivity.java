/*
 * Shows one network image at a time in a pinch-zoom view with an "n/total" counter, and lets the
 * user step through a list of image URLs by flinging. onCreate reads the URL array and the
 * starting URL from the launching Intent, then starts loading the starting image. onFling moves
 * currentUrl to the neighbouring entry, wrapping at either end, cancels the running load and
 * starts a new one. Each load runs in an AsyncTask whose result replaces the zoom view's bitmap,
 * paired with one shared Matrix. A single tap on the image, or a click on the outer layout, closes
 * the screen.
 */
package com.ixdalio.notyu.bbs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdalio.planmodule.base.NotyuActivity;
import com.ixdalio.qx.R;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class BBSZoomImageActivity extends NotyuActivity implements View.OnClickListener, ImageViewTouch.OnImageViewTouchSingleTapListener, ImageViewTouch.OnImageViewFlingListener {

	private ImageViewTouch zoom_image;
	private RelativeLayout zoom_rl;
	private LinearLayout baseloading;
	private TextView zoom_tv;
	/**
	 * URLs in Intent order; the counter and fling navigation both work from the position of
	 * currentUrl in this list.
	 */
	private List<String> urlList;
	private Context context;
	private String currentUrl;
	private List<View> views = null;
	private ViewPager zoom_viewpager;
	/**
	 * Created once in onCreate and handed to the zoom view with every bitmap this screen shows.
	 */
	private Matrix imageMatrix;
	public static final int FROM_URL = 0;
	public static final int FROM_SCRIPT = 1;
	/**
	 * The most recent load task; onFling cancels it before starting the next one, so a cancelled
	 * download's result goes to onCancelled rather than onPostExecute and never replaces the newer
	 * image.
	 */
	private AsyncTask<String, Integer, Bitmap> currentAsyncTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zoom_img_activity);
		context = this;
		zoom_image = (ImageViewTouch) findViewById(R.id.zoom_image);
		zoom_rl = (RelativeLayout) findViewById(R.id.zoom_rl);
		zoom_rl.setOnClickListener(this);
		baseloading = (LinearLayout) findViewById(R.id.baseloading);
		zoom_tv = (TextView) findViewById(R.id.zoom_tv);
		zoom_viewpager = (ViewPager) findViewById(R.id.zoom_viewpager);
		views = new ArrayList<View>();
		if(imageMatrix==null){
			imageMatrix = new Matrix();
		}
		Intent intent = getIntent();
		urlList = new ArrayList<String>();
		String[] urls = intent.getStringArrayExtra("urls");
		currentUrl = intent.getStringExtra("currentUrl");
		if(urls!=null&&urls.length>0){
			for (int i = 0; i < urls.length; i++) {
				urlList.add(urls[i]);
				// One item view is inflated per URL and stored at the same index in views, which
				// the pager adapter looks up by position.
				View view = LayoutInflater.from(context).inflate(R.layout.zoom_item_layout, null);
				views.add(view);
			}
		}
		// The counter is the 1-based position of currentUrl: the third of five URLs gives "3/5".
		// If currentUrl is not in the list, indexOf returns -1 and the text reads "0/5".
		String tvString = (urlList.indexOf(currentUrl)+1)+"/"+urlList.size();
		zoom_tv.setText(tvString);
		getBitmapFromUrl(currentUrl);
		zoom_image.setSingleTapListener(this);
		zoom_image.setOnImageViewFlingListener(this);
	}
	
	/** 
     * 根据URL从网络获取图片并显示 
     */  
    private void getBitmapFromUrl(String imageURL){  
    	// The loading overlay and the bitmap are only touched in onPreExecute and onPostExecute,
    	// which run on the main thread; the download itself stays in doInBackground.
    	currentAsyncTask = new AsyncTask<String, Integer, Bitmap>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				baseloading.setVisibility(View.VISIBLE);
			}
			@Override
			protected void onPostExecute(Bitmap result) {
				super.onPostExecute(result);
				baseloading.setVisibility(View.GONE);
				if(result==null){
					Toast.makeText(context, "获取图片失败,请重试.", Toast.LENGTH_SHORT).show();
				}else{
				zoom_image.setImageBitmap(result, imageMatrix, -1f, -1f);
				}
			}
			@Override
			protected void onProgressUpdate(Integer... values) {
				super.onProgressUpdate(values);
				
			}
			@Override
			protected void onCancelled(Bitmap result) {
				super.onCancelled(result);
			}
			@Override
			protected void onCancelled() {
				super.onCancelled();
				
			}
			@Override
			protected Bitmap doInBackground(String... params) {
				// Stays null if the URL is malformed, the stream fails, or decodeStream cannot
				// decode the data; onPostExecute then shows the failure toast instead of an image.
				// The try-with-resources block closes the stream on every path.
				Bitmap mBitmap=null;
		        URL myFileUrl ;   
		        try {   
		            myFileUrl = new URL(params[0]);   
		            try (InputStream in = myFileUrl.openStream()) {
		                mBitmap = BitmapFactory.decodeStream(in);
		            }
		        } catch (MalformedURLException e) {   
		            e.printStackTrace();   
		        } catch (IOException e) {   
		            e.printStackTrace();   
		        } 
				return mBitmap;
			}
		};
		currentAsyncTask.execute(imageURL);
    }
	
	public void onClick(View view){
		if(view==zoom_rl){
			finish();
		}
	}


	@Override
	public void onSingleTapConfirmed() {
		// A confirmed single tap closes the viewer, the same as a click on zoom_rl.
		finish();
	}


	@Override
	public void onFling(int direction) {
		Log.i("onFling", "onFling"+direction);
		String tvString;
		// indexOf matches by string equality, so when a URL appears twice navigation continues
		// from its first occurrence.
		int currentIndex = urlList.indexOf(currentUrl);
		switch (direction) {
		// Worked example for going back: with 4 URLs and currentIndex 0, the index becomes -1 and
		// wraps to 3, and the counter shows "4/4".
		case 0:
			// previous image, wrapping to the last one
			zoom_image.setImageBitmap(null, imageMatrix.isIdentity()?null:imageMatrix, -1.0f, -1.0f);
			currentAsyncTask.cancel(true);
			currentIndex--;
			if(currentIndex<0){
				currentIndex = urlList.size()-1;
			}
			currentUrl = urlList.get(currentIndex);
			tvString = (currentIndex+1)+"/"+urlList.size();
			zoom_tv.setText(tvString);
			getBitmapFromUrl(currentUrl);
			break;
		// Worked example for going forward: with 4 URLs and currentIndex 3, the index becomes 4
		// and wraps to 0, and the counter shows "1/4". Any other direction value falls to default
		// and changes nothing.
		case 1:
			// next image, wrapping to the first one
			zoom_image.setImageBitmap(null, imageMatrix.isIdentity()?null:imageMatrix, -1.0f, -1.0f);
			currentAsyncTask.cancel(true);
			currentIndex++;
			if(currentIndex>=urlList.size()){
				currentIndex=0;
			}
			currentUrl = urlList.get(currentIndex);
			tvString = (currentIndex+1)+"/"+urlList.size();
			zoom_tv.setText(tvString);
			getBitmapFromUrl(currentUrl);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Pages map one-to-one onto urlList positions, and each page's view is the prebuilt entry in
	 * views at that position.
	 */
	class ZoomFragmentAdapter extends PagerAdapter {
		int count = 0;
		@Override
		public int getCount() {
			count = urlList.size();
			return count;
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			super.setPrimaryItem(container, position, object);
			ImageViewTouch zoomImageView = (ImageViewTouch) views.get(position).findViewById(R.id.zoom_item_image);
		}
		
		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			View primaryView = views.get(position);
			((ViewPager)view).addView(primaryView, position);
			return primaryView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager)container).removeView(views.get(position));
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
	}
}
