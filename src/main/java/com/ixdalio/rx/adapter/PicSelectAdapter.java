/*
 * Binds the entries of a picture picker grid: the entry "+" shows only the add button, and any
 * other string shows only the photo layout. Neither branch loads an image; only the two
 * visibilities change.
 */
package com.ixdalio.rx.adapter;

import android.content.Context;
import android.view.View;

import com.ixdalio.qx.R;
import com.ixdalio.rx.utils.ViewHolder;

import java.util.List;

/**
 * 图片选择适配器
 */
public class PicSelectAdapter extends CommonAdapter<String> {

	public PicSelectAdapter(Context context, List<String> datas, int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(ViewHolder holder,String s) {
		if ("+".equals(s)) {
			holder.setVisibility(R.id.add_picture_button, View.VISIBLE);
			holder.setVisibility(R.id.item_photo_layout, View.GONE);
		} else {
			holder.setVisibility(R.id.add_picture_button, View.GONE);
			holder.setVisibility(R.id.item_photo_layout, View.VISIBLE);
		}
	}
}
