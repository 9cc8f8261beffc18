/*
 * Shows a grid of local pictures. Each FileInfo's path becomes a file URI loaded into the cell's
 * image, and a layer view is shown over cells whose isSelected flag is set.
 */
package com.ixdalio.notyu.uploadpicture.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixdalio.notyu.uploadpicture.FileInfo;
import com.ixdalio.qx.R;

import java.util.List;

/**
 * 图片选择页Adapter
 */
@SuppressWarnings("unused")
public class PhotoWallAdapter extends AbsBaseImageAdapter<FileInfo> {

	public PhotoWallAdapter(Context context, List<FileInfo> list) {
		super(context,list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Inflates griditem_picture_wall only when no recycled cell is given, and keeps its two
		// child views in a Holder tag so recycled cells skip findViewById.
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.griditem_picture_wall, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.image);
			holder.layerView = convertView.findViewById(R.id.layer);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		final FileInfo fileInfo = getItem(position);
		final String path = fileInfo.path;
		displayImage(holder.imageView, "file://" + path, R.drawable.default_null, R.drawable.default_null);
		// Set on every bind, since a recycled cell may still carry the previous item's overlay
		// state.
		holder.layerView.setVisibility(fileInfo.isSelected ? View.VISIBLE : View.GONE);

		return convertView;
	}
	
	private class Holder {
		public ImageView imageView;
		public View layerView;
	}

}
