package com.ixdalio.rx.network.course;

import com.ixdalio.rx.network.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Course categories (also used for the job titles), each with its sub-categories in list.
 */
public class CourseCategoryModel extends BaseModel {

    @SerializedName("list")
    private List<ListModel> list;

    public List<ListModel> getList() {
        return list;
    }

    public static class ListModel {
        @SerializedName("id")
        private String id;
        @SerializedName("name")
        private String name;
        @SerializedName("list")
        private List<ListModel> list;

        public ListModel() {
        }

        public ListModel(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<ListModel> getList() {
            return list;
        }

        public void setList(List<ListModel> list) {
            this.list = list;
        }
    }
}
