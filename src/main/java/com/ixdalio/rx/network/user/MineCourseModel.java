package com.ixdalio.rx.network.user;

import com.ixdalio.rx.network.BaseModel;
import com.ixdalio.rx.network.course.CourseEntity;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The courses the user bought.
 */
public class MineCourseModel extends BaseModel {

    @SerializedName("list")
    private List<CourseEntity> list;

    public List<CourseEntity> getList() {
        return list;
    }
}
