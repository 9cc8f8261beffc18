/*
 * Adapts one CourseInfoModel.CourseModel to a RecyclerView in two modes chosen by its type. When
 * the type equals "package" (ignoring case), each course in getCourses() becomes a row in the
 * package layout showing image, name and an optional teacher. Otherwise the model itself is the
 * single row, in the course layout, showing image, name, availability and price. The same type
 * test appears in onCreateViewHolder, onBindViewHolder and getItemCount, so all three must agree
 * for the bound views to match the inflated layout.
 */
package com.ixdalio.rx.payment.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdalio.rx.network.course.CourseInfoModel;
import com.ixdalio.rx.payment.R;
import com.jallevo.app.rx.base.image.BaseImage;

public class CreateCourseOrderAdapter extends RecyclerView.Adapter<CreateCourseOrderAdapter.ViewHolder> {
    /**
     * The single source model; its type fixes both the row count and the layout for the adapter's
     * whole life.
     */
    private CourseInfoModel.CourseModel model;

    CreateCourseOrderAdapter(CourseInfoModel.CourseModel model) {
        this.model = model;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored because every row of one adapter uses the same layout; calling
        // equalsIgnoreCase on the literal means a null type falls to the course layout without an
        // exception.
        int layout = "package".equalsIgnoreCase(model.getType()) ?
                R.layout.payment_item_create_order_package :
                R.layout.payment_item_create_order_course;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Context context = holder.imageView.getContext();
        if ("package".equalsIgnoreCase(model.getType())) {
            // position indexes the nested list, and getItemCount returns that list's size, so
            // position stays in range.
            CourseInfoModel.CourseModel courseModel = model.getCourses().get(position);

            BaseImage.showImage(holder.imageView, courseModel.getImageUrl(), R.drawable.payment_img_default);
            holder.nameView.setText(courseModel.getName());

            String teacher = courseModel.getTeacher();
            if (teacher == null || teacher.isEmpty()) {
                // A null or empty teacher hides the row with GONE; the else branch sets VISIBLE
                // explicitly because a recycled holder may have been hidden by an earlier bind.
                holder.teacherView.setVisibility(View.GONE);
            } else {
                holder.teacherView.setVisibility(View.VISIBLE);
                holder.teacherView.setText(context.getString(R.string.payment_format_teacher, teacher));
            }
        } else {
            BaseImage.showImage(holder.imageView, model.getImageUrl(), R.drawable.payment_img_default);
            holder.nameView.setText(model.getName());

            int availableTime = model.getExpiryDate();
            String expiryTips;
            // -1 marks unlimited availability; any other value, such as 30, is formatted into the
            // days string.
            if (availableTime == -1) {
                expiryTips = context.getString(R.string.payment_label_available_always);
            } else {
                expiryTips = context.getString(R.string.payment_format_available_days, availableTime);
            }
            holder.availableDaysView.setText(expiryTips);

            double price = model.getCurrentPrice();
            // The price is passed as a double to the currency format string.
            holder.priceView.setText(context.getString(R.string.payment_format_rmb, price));
        }
    }

    @Override
    public int getItemCount() {
        if ("package".equalsIgnoreCase(model.getType())) {
            // A null course list yields zero rows instead of an exception.
            if (model.getCourses() == null) return 0;
            return model.getCourses().size();
        }
        // A non-package model is always shown as exactly one row.
        return 1;
    }

    /**
     * Looks up all five views whatever layout was inflated; an id missing from that layout gives
     * null, and each bind branch touches only the views it uses.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView nameView;
        private TextView availableDaysView;
        private TextView priceView;
        private TextView teacherView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.payment_item_image);
            nameView = itemView.findViewById(R.id.payment_item_name);
            availableDaysView = itemView.findViewById(R.id.payment_item_available_days);
            priceView = itemView.findViewById(R.id.payment_item_price);
            teacherView = itemView.findViewById(R.id.payment_item_teacher);
        }
    }
}
