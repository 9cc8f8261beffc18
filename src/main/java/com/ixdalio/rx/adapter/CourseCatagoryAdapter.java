/*
 * Fills each row of the course category dropdown with the category's name in android.R.id.text1,
 * using the background colour and fixed padding.
 */
package com.ixdalio.rx.adapter;

import android.content.Context;

import com.ixdalio.qx.R;
import com.ixdalio.rx.utils.ViewHolder;
import com.ixdalio.rx.view.CoursePopMenu;

import java.util.List;

/**
 * 课程目录下拉框的适配器
 */
public class CourseCatagoryAdapter extends CommonAdapter<CoursePopMenu.CourseCatagory> {
    private Context context;

    public CourseCatagoryAdapter(Context context, List datas, int layoutId) {
        super(context, datas, layoutId);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder holder, CoursePopMenu.CourseCatagory courseCatagory) {
        holder.getView(android.R.id.text1).setBackgroundColor(context.getResources().getColor(R.color.background));
        // The padding is in raw pixels (20 on the left, 10 elsewhere), so it does not scale with
        // screen density.
        holder.getView(android.R.id.text1).setPadding(20, 10, 10, 10);
        holder.setText(android.R.id.text1, courseCatagory.getName());
    }
}
