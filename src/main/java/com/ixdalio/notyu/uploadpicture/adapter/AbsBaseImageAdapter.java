/*
 * Adds to the list adapter a helper that loads an image from a path or URI into an ImageView
 * through ImageUtil's default-image setImage overload, for use in subclasses' getView.
 */
package com.ixdalio.notyu.uploadpicture.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.ixdalio.planmodule.utils.ImageUtil;

import java.util.List;

/**
 * 图片Adapter基类
 * @param <T>
 */
@SuppressWarnings("unused")
public abstract class AbsBaseImageAdapter<T> extends AbsBaseAdapter<T> {

	public AbsBaseImageAdapter(Context context) {
		super(context);
	}

	public AbsBaseImageAdapter(Context context, List<T> dataList) {
		super(context, dataList);
	}

	protected void displayImage(ImageView imageView, String path, int defaultId, int errorId) {
		ImageUtil.setImage(path,imageView);
	}
}
