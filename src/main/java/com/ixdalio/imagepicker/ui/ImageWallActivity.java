package com.ixdalio.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixdalio.imagepicker.utils.SDCardImageLoader;
import com.ixdalio.imagepicker.utils.ScreenUtils;
import com.ixdalio.imagepicker.utils.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks several pictures from the device's images. The caller sets bclass (the screen to return
 * to) and passes "size", the entries it already holds; at most 9 - size pictures can be picked.
 * "Done" starts bclass again with "code" 100 and the picked "paths".
 */
public class ImageWallActivity extends Activity {

    /** The screen that receives the picked paths (in its onNewIntent). */
    public static Class<?> bclass;

    private static final int MAX_ENTRIES = 9;

    private final List<String> images = new ArrayList<String>();
    private final ArrayList<String> picked = new ArrayList<String>();
    private int maxPick;
    private Button done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxPick = MAX_ENTRIES - getIntent().getIntExtra("size", 0);
        loadImages();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final GridView grid = new GridView(this);
        grid.setNumColumns(3);
        final SDCardImageLoader loader = new SDCardImageLoader(ScreenUtils.getScreenW(), ScreenUtils.getScreenH());
        final int cell = ScreenUtils.getScreenW() / 3;
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object getItem(int position) {
                return images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView view = convertView == null ? new ImageView(ImageWallActivity.this) : (ImageView) convertView;
                view.setLayoutParams(new AbsListView.LayoutParams(cell, cell));
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                String path = images.get(position);
                view.setTag(path);
                view.setContentDescription(new File(path).getName());
                view.setImageDrawable(null);
                view.setPadding(6, 6, 6, 6);
                view.setBackgroundColor(picked.contains(path) ? Color.rgb(0x1e, 0x88, 0xe5) : Color.TRANSPARENT);
                loader.loadImage(3, path, view);
                return view;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = images.get(position);
                if (picked.contains(path)) {
                    picked.remove(path);
                } else if (picked.size() >= maxPick) {
                    Utility.showToast(ImageWallActivity.this, "最多可添加" + maxPick + "张图片。");
                } else {
                    picked.add(path);
                }
                ((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
                updateDone();
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        done = new Button(this);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ImageWallActivity.this, bclass);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("code", picked.isEmpty() ? 101 : 100);
                intent.putStringArrayListExtra("paths", picked);
                startActivity(intent);
                finish();
            }
        });
        root.addView(done);
        updateDone();
        setContentView(root);
    }

    private void updateDone() {
        done.setText("完成(" + picked.size() + "/" + maxPick + ")");
    }

    /** The paths of the device's pictures, newest first. */
    private void loadImages() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            images.add(cursor.getString(0));
        }
        cursor.close();
    }
}
