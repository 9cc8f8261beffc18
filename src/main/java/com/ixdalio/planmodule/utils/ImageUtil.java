/*
 * Wraps the Universal Image Loader singleton to load images asynchronously into ImageViews.
 * getOptions builds display options that show a given drawable for empty or failed URIs and cache
 * images in memory and on disk. The setImage overloads all lead to the four-argument form. That
 * form also puts the default drawable in the view's background while loading and clears it when
 * loading ends, whether it succeeded or failed.
 */
package com.ixdalio.planmodule.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.ixdalio.planmodule.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ImageUtil {

	/**
	 * 按照传入的默认图，生成图片加载配置项。
	 * 
	 * @param defaultImageID 默认图片ID
	 * @return 加载配置项
	 */
	public static DisplayImageOptions getOptions(int defaultImageID) {
		// EXACTLY scales the decoded bitmap down to the target view size. RGB_565 stores 2 bytes
		// per pixel instead of ARGB_8888's 4, so a 1000×1000 image takes about 2 MB rather than 4
		// MB, at the cost of transparency.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(defaultImageID).showImageOnFail(defaultImageID)
				.resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new SimpleBitmapDisplayer())
				// 图像将完全加载后显示在图像视图。
				.build();
		return options;
	}

	/**
	 * 按照传入的默认图，生成图片加载配置项。
	 * 
	 * @param defaultImageID 默认图片ID
	 * @return 加载配置项
	 */
	public static DisplayImageOptions getOptions(int defaultImageID, int ImageStyle) {
		// Differs from the one-argument form only in ImageScaleType.NONE, which decodes the image
		// without scaling it down, so large images cost more memory.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(defaultImageID).showImageOnFail(defaultImageID)
				.resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.NONE)//设置显示图像大小
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new SimpleBitmapDisplayer())
				// 图像将完全加载后显示在图像视图。
				.build();
		return options;
	}
	
	/**
	 * 使用通用图片加载器ImageLoader加载图片。
	 * @return
	 */
	public static ImageLoader getImageLoader(){
		// The library requires ImageLoader.init with a configuration before displayImage is used,
		// or it throws IllegalStateException.
		return ImageLoader.getInstance();
	}

	/**
	 * 异步加载图片，不设置临时显示图片。
	 * 
	 * @param url 图片路径
	 * @param view ImageView对象
	 */
	public static void setImage(String url, ImageView view) {
		// This module's default_null drawable serves as both the placeholder and the failure
		// image.
		int defaultImageID = R.drawable.default_null;
		final DisplayImageOptions options = getOptions(defaultImageID);
		setImage(url, view, options, defaultImageID);
	}

	/**
	 * 异步加载图片，设置临时显示图片。
	 * 
	 * @param url 图片路径
	 * @param view ImageView对象
	 * @param defaultImageID 临时显示图片
	 */
	public static void setImage(String url, ImageView view, int defaultImageID) {
		final DisplayImageOptions options = getOptions(defaultImageID);
		setImage(url, view, options, defaultImageID);
	}

	/**
	 * 异步加载图片。
	 * 
	 * @param url 图片路径或者文件路径，网络资源格式形如： http://site.com/image.png
	 *            ，SD卡上资源格式形如：file:///mnt/sdcard/image.png ，assets目录下资源格式形如：
	 *            assets://image.png ，drawable目录下资源格式形如：
	 *            drawable://image_name （图片放在drawable目录）。
	 * 
	 * @param view ImageView对象
	 * 
	 * @param options DisplayImageOptions对象，可以预先生成或者调用getOptions方法获取
	 * 
	 * @param defaultImageID 临时显示图片ID
	 */
	public static void setImage(String url, ImageView view, DisplayImageOptions options, final int defaultImageID) {
		// Returns at once; loading runs in the background and the listener callbacks come later.
		getImageLoader().displayImage(url, view, options,
		new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				// The placeholder sits behind the image, which resetViewBeforeLoading clears, so
				// it stays visible until loading ends.
				view.setBackgroundResource(defaultImageID);
			}
			@Override
			public void onLoadingFailed(String imageUri, View view,	FailReason failReason) {
				if (view != null) {
					// Resource 0 removes the background; on failure showImageOnFail has already
					// set the default as the image.
					view.setBackgroundResource(0);
				}
			}
			@Override
			public void onLoadingComplete(String imageUri, View view,	Bitmap loadedImage) {
				if (view != null) {
					// Clears the placeholder once the loaded bitmap is displayed.
					view.setBackgroundResource(0);
				}
			}
		});
	}
}
