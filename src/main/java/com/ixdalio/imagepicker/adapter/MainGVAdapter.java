/*
 * Backs a photo grid for choosing upload images: each UploadFile entry shows its thumbnail framed
 * by upload status, with a delete button, while an entry whose path is "+" shows an add button
 * that opens ImageWallActivity. The adapter shares the caller's list, so a delete edits that list
 * in place and notifyDataSetChanged rebinds the grid. Row views are recycled through a ViewHolder
 * kept in each view's tag.
 */
package com.ixdalio.imagepicker.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixdalio.imagepicker.ui.ImageWallActivity;
import com.ixdalio.imagepicker.utils.SDCardImageLoader;
import com.ixdalio.imagepicker.utils.ScreenUtils;
import com.ixdalio.notyu.uploadpicture.UploadFile;
import com.ixdalio.notyu.uploadpicture.UserPictureSelectActivity;
import com.ixdalio.notyu.utils.ActivityTool;
import com.ixdalio.qx.R;

import java.util.ArrayList;

/**
 * 选择上传图片adapter
 *
 */
public class MainGVAdapter extends BaseAdapter {


    /**
     * Held by reference, not copied, so removals made by the delete button change the caller's
     * list too; a null list makes getCount return 0.
     */
    private ArrayList<UploadFile> imagePathList = null;
    private Context context;

    /**
     * Built once per adapter from the screen's width and height and reused for every thumbnail.
     */
    private SDCardImageLoader loader;

    public MainGVAdapter(final Context context,
                         ArrayList<UploadFile> imagePathList) {

        super();
        this.context = context;
        this.imagePathList = imagePathList;

        loader = new SDCardImageLoader(ScreenUtils.getScreenW(),
                ScreenUtils.getScreenH());

    }

    @Override
    public int getCount() {

        return imagePathList == null ? 0 : imagePathList.size();
    }

    @Override
    public Object getItem(int position) {

        return imagePathList.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // getItem and getPath run for every entry before any branch, the "+" entry included, so
        // each entry needs a non-null path.
        final UploadFile uploadFile = (UploadFile) getItem(position);
        final String filePath = uploadFile.getPath();
        ViewHolder holder;

        // The layout is inflated and its four children looked up only for a new row; a recycled
        // row reuses the holder stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.main_gridview_item, null);
            holder = new ViewHolder();

            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.main_gridView_item_photo);
            holder.addButton = (Button) convertView
                    .findViewById(R.id.add_picture_btn_center);

            holder.itemPhotoLayout = (RelativeLayout) convertView.findViewById(R.id.item_photo_layout);
            holder.itemDelBtn = (ImageButton) convertView.findViewById(R.id.item_photo_del_btn);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A path of exactly "+" marks the add slot, so only the add button shows and the photo and
        // its frame are hidden.
        if (filePath.equals("+")) {
            holder.addButton.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.GONE);
            holder.itemPhotoLayout.setVisibility(View.GONE);

            holder.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //回调父Activity的startActivity方法
                    ImageWallActivity.bclass = UserPictureSelectActivity.class;
                    // The static bclass on ImageWallActivity is set just before this start, and
                    // "size" is the current list length, which counts this "+" entry.
                    Intent intent = new Intent(context, ImageWallActivity.class);
                    intent.putExtra("size", imagePathList.size());
                    context.startActivity(intent);
                    // context must be an Activity here, because it is cast for the transition
                    // animation.
                    ActivityTool.setAcitiityAnimation((Activity) context, 0);

                }
            });

        } else {
            holder.addButton.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
            holder.itemPhotoLayout.setVisibility(View.VISIBLE);

            // The frame colour shows upload state: green on success, red on failure and
            // transparent for any other status.
            if (uploadFile.getUploadStatus().equals(UploadFile.UploadStatus.UPLOADSUCCESS)) {
                holder.itemPhotoLayout.setBackgroundColor(Color.GREEN);
            } else if (uploadFile.getUploadStatus().equals(UploadFile.UploadStatus.UPLOADFAILED)) {
                holder.itemPhotoLayout.setBackgroundColor(Color.RED);
            } else {
                holder.itemPhotoLayout.setBackgroundColor(Color.TRANSPARENT);
            }

            // Removing by the position captured at bind time stays correct because
            // notifyDataSetChanged rebinds every row. With [a, b, +], deleting a leaves [b, +],
            // and b's button is rebound with index 0.
            final int index = position;
            holder.itemDelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imagePathList.remove(index);
                    notifyDataSetChanged();
                }
            });

            // The tag records which path this possibly recycled view now shows, and it is set
            // before the load starts.
            holder.imageView.setTag(filePath);

            loader.loadImage(3, filePath, holder.imageView);
        }

        return convertView;

    }

    private class ViewHolder {
        ImageView imageView;
        Button addButton;

        RelativeLayout itemPhotoLayout;
        ImageButton itemDelBtn;
    }


}
