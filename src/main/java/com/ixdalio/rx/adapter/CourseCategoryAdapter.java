/*
 * Shows course categories in a RecyclerView and tracks one selected row. Every row uses the single
 * view type given at construction, which picks the main or the sub layout. A click in the holder
 * stores the row position in the adapter, rebinds all rows and then calls the listener. Binding
 * marks a CheckedTextView checked only when the adapter is checkable and the row is the selected
 * one, and setSelectedId preselects a row by id on its next bind.
 */
package com.ixdalio.rx.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdalio.qx.R;
import com.ixdalio.rx.listener.OnRecyclerViewItemClickListener;
import com.ixdalio.rx.network.course.CourseCategoryModel;

import java.util.List;

public class CourseCategoryAdapter extends RecyclerView.Adapter<CourseCategoryAdapter.ViewHolder> {

    static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * The holder keeps its adapter so a click can move the selection and refresh every row
         * before the listener runs.
         */
        private final CourseCategoryAdapter courseCategoryAdapter;
        private final TextView nameView;
        private final OnRecyclerViewItemClickListener itemClickListener;

        public ViewHolder(View itemView, OnRecyclerViewItemClickListener listener, CourseCategoryAdapter courseCategoryAdapter) {
            super(itemView);
            this.itemClickListener = listener;
            this.courseCategoryAdapter = courseCategoryAdapter;

            nameView = itemView.findViewById(R.id.item_name);

            itemView.setOnClickListener(v -> {
                this.courseCategoryAdapter.setSelectedItemPosition(getLayoutPosition());
                // Rebinding all rows clears the check on the previously selected row.
                this.courseCategoryAdapter.notifyDataSetChanged();

                if (itemClickListener != null)
                    itemClickListener.onClick(getLayoutPosition());
            });
        }
    }

    public static final int VIEW_TYPE_MAIN = 1;
    public static final int VIEW_TYPE_SUB = 2;

    private final List<CourseCategoryModel.ListModel> categoryList;
    private final OnRecyclerViewItemClickListener itemClickListener;
    private final int viewType;
    /**
     * -1 means no row is selected; a click or a matching selectedId sets it.
     */
    private int selectedPosition = -1;
    private boolean isCheckable = false;
    private String selectedId;

    public CourseCategoryAdapter(int viewType, List<CourseCategoryModel.ListModel> list, OnRecyclerViewItemClickListener listener) {
        this.viewType = viewType;
        this.categoryList = list;
        this.itemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The type is the same for every position, so one adapter shows only one of the two
        // layouts.
        return this.viewType;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutId;
        if (viewType == VIEW_TYPE_MAIN)
            layoutId = R.layout.item_course_list_category_main;
        else
            layoutId = R.layout.item_course_list_category;
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new ViewHolder(view, itemClickListener, this);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CourseCategoryModel.ListModel item = categoryList.get(position);
        holder.nameView.setText(item.getName());

        if (holder.nameView instanceof CheckedTextView) {
            // 第一次需要根据id来选中
            if (item.getId().equals(selectedId)) {
                // The id match is used once: selectedId is cleared after the position is set, so
                // later binds rely on the position alone. For example, setSelectedId("7") with id
                // "7" at row 3 selects row 3 when that row is first bound.
                selectedPosition = holder.getBindingAdapterPosition();
                selectedId = null;
            }
            ((CheckedTextView) holder.nameView).setChecked(isCheckable && selectedPosition == position);
        }
    }

    @Override
    public int getItemCount() {
        return categoryList == null ? 0 : categoryList.size();
    }

    private void setSelectedItemPosition(int position) {
        this.selectedPosition = position;
    }

    public void setCheckable(boolean checkable) {
        isCheckable = checkable;
    }

    public void setSelectedId(String id) {
        this.selectedId = id;
    }
}
