/*
 * Fragment that lists course categories for a filter. Its first row is the parent category from
 * the arguments, with the "all" label appended to its name, followed by any subcategories given
 * through addSubCategories. Tapping a row checks it and reports its id and name to the host
 * activity. Tapping the background reports (null, null). The host must implement
 * OnCourseFilterCategorySelectedListener, or onAttach throws.
 */
package com.ixdalio.rx.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdalio.qx.R;
import com.ixdalio.rx.listener.OnRecyclerViewItemClickListener;
import com.ixdalio.rx.network.course.CourseCategoryModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link CourseFilterCategoryFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CourseFilterCategoryFragment extends Fragment {
    private static final String ARG_ID = "ARG_ID";
    private static final String ARG_NAME = "ARG_NAME";

    private OnCourseFilterCategorySelectedListener mListener;
    /**
     * Shared by reference with the adapter. addSubCategories does not notify the adapter, so rows
     * added after the list is built appear only when it next rebinds.
     */
    private final ArrayList<CourseCategoryModel.ListModel> categories = new ArrayList<>();

    public CourseFilterCategoryFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param id   category id.
     * @param name category name.
     * @return A new instance of fragment CourseFilterCategoryFragment.
     */
    public static CourseFilterCategoryFragment newInstance(String id, String name) {
        // The id and name travel in the arguments Bundle so onCreate can rebuild the first row.
        CourseFilterCategoryFragment fragment = new CourseFilterCategoryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ID, id);
        args.putString(ARG_NAME, name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // addSubCategories may already have filled the list, so the parent is inserted at index 0
        // to keep it first. It is skipped when the first row already has this id, so a second
        // onCreate on the same instance adds no duplicate.
        if (getArguments() != null) {
            String id = getArguments().getString(ARG_ID);
            String name = getArguments().getString(ARG_NAME);
            name += getString(R.string.label_all);
            if (categories.isEmpty() || !categories.get(0).getId().equals(id))
                categories.add(0, new CourseCategoryModel.ListModel(id, name));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_course_filter_category, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The background reports (null, null), which no row produces.
        view.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onCourseFilterCategorySelected(null, null);
            }
        });

        RecyclerView listView = view.findViewById(R.id.course_filter_category_list);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The position is looked up in categories when the tap happens, so it follows the list's
        // current contents.
        listView.setAdapter(new CourseFilterAdapter(categories, position -> {
            if (mListener != null) {
                CourseCategoryModel.ListModel category = categories.get(position);
                mListener.onCourseFilterCategorySelected(category.getId(),category.getName());
            }
        }));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at once when the host cannot receive selections, rather than on the first tap.
        if (context instanceof OnCourseFilterCategorySelectedListener) {
            mListener = (OnCourseFilterCategorySelectedListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnCourseFilterCategorySelectedListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so later taps are ignored; both click paths check for null.
        mListener = null;
    }

    public void addSubCategories(List<CourseCategoryModel.ListModel> list) {
        if (list != null)
            categories.addAll(list);
    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnCourseFilterCategorySelectedListener {
        void onCourseFilterCategorySelected(String id,String name);
    }

    /**
     * selectedId starts as null, so no row is checked until the first tap. Rows are matched by id,
     * not position.
     */
    private static class CourseFilterAdapter extends RecyclerView.Adapter<CourseFilterAdapter.ViewHolder> {
        private final List<CourseCategoryModel.ListModel> categoryList;
        private final OnRecyclerViewItemClickListener itemClickListener;
        private String selectedId;

        CourseFilterAdapter(List<CourseCategoryModel.ListModel> categoryList, OnRecyclerViewItemClickListener listener) {
            this.categoryList = categoryList;
            this.itemClickListener = listener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_filter, parent, false);
            return new ViewHolder(view, itemClickListener, this);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            CourseCategoryModel.ListModel model = categoryList.get(position);
            holder.nameView.setText(model.getName());
            holder.nameView.setChecked(model.getId().equals(selectedId));
        }

        @Override
        public int getItemCount() {
            // A null list is shown as an empty list.
            return categoryList == null ? 0 : categoryList.size();
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            private final CheckedTextView nameView;
            private final OnRecyclerViewItemClickListener itemClickListener;
            private final CourseFilterAdapter courseFilterAdapter;

            public ViewHolder(View itemView, OnRecyclerViewItemClickListener listener, CourseFilterAdapter courseFilterAdapter1) {
                super(itemView);
                this.itemClickListener = listener;
                this.courseFilterAdapter = courseFilterAdapter1;
                this.nameView = itemView.findViewById(R.id.item_name);
                // getLayoutPosition gives the row as currently laid out. Both the selection and
                // the reported position come from it.
                itemView.setOnClickListener(v -> {
                    // Every row is rebound before the click is reported, so the checked state
                    // follows each tap.
                    courseFilterAdapter.selectedId = courseFilterAdapter.categoryList.get(getLayoutPosition()).getId();
                    courseFilterAdapter.notifyDataSetChanged();
                    if (this.itemClickListener != null) {
                        itemClickListener.onClick(getLayoutPosition());
                    }

                });
            }

        }

    }
}
