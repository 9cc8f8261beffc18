/*
 * Response body of the global search, holding the course list beside whatever BaseModel carries.
 */
package com.ixdalio.rx.network.home;

import com.ixdalio.rx.network.BaseModel;

import java.util.List;

public class SearchModule extends BaseModel {
    private List<SearchEntity> courses;

    public List<SearchEntity> getCourses() {
        return courses;
    }

    public void setCourses(List<SearchEntity> courses) {
        this.courses = courses;
    }
}
