package com.ixdalio.notyu.uploadpicture;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixdalio.notyu.uploadpicture.adapter.AbsBaseImageAdapter;
import com.ixdalio.qx.R;

import java.util.List;

/**
 * The pictures of the preview, one full-size page each: the original file, or the uploaded copy
 * when there is no original path.
 */
public class ImagePreviewAdapter extends AbsBaseImageAdapter<FileInfo> {

    public ImagePreviewAdapter(Activity context, List<FileInfo> files) {
        super(context, files);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        FileInfo file = mList.get(position);
        String path = file.path == null || file.path.length() == 0 ? file.uploadPath : file.path;
        displayImage(imageView, "file://" + path, R.drawable.default_null, R.drawable.default_null);
        return imageView;
    }
}
