package com.ixdalio.rx.network.course;

import com.ixdalio.rx.network.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of courses of a category, module or search.
 */
public class CourseListModel extends BaseModel {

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
        @SerializedName("image_url")
        private String imageUrl;
        @SerializedName("teacher")
        private String teacher;
        @SerializedName("plays")
        private int plays;
        @SerializedName("current_price")
        private double currentPrice;
        @SerializedName("original_price")
        private double originalPrice;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getTeacher() {
            return teacher;
        }

        public int getPlays() {
            return plays;
        }

        public double getCurrentPrice() {
            return currentPrice;
        }

        public double getOriginalPrice() {
            return originalPrice;
        }
    }
}
