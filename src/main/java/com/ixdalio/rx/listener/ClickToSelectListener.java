/*
 * Callback contract for choosing a CoursePopMenu course category or cancelling the choice.
 */
package com.ixdalio.rx.listener;

import com.ixdalio.rx.view.CoursePopMenu;

public interface ClickToSelectListener {
    public void selectCourse(CoursePopMenu.CourseCatagory courseCatagory);
    public void cancelSelectCourse();
}
