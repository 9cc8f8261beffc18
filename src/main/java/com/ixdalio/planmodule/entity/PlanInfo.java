package com.ixdalio.planmodule.entity;

import java.io.Serializable;

/**
 * A training plan's detail: the selected and the still selectable courses, its exams and the account balance.
 */
public class PlanInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private Double account_balance;
    private java.util.List<Course> courses;
    private java.util.List<Course> unselected;
    private java.util.List<Exam> exams;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Double getAccount_balance() { return account_balance; }
    public void setAccount_balance(Double account_balance) { this.account_balance = account_balance; }
    public java.util.List<Course> getCourses() { return courses; }
    public void setCourses(java.util.List<Course> courses) { this.courses = courses; }
    public java.util.List<Course> getUnselected() { return unselected; }
    public void setUnselected(java.util.List<Course> unselected) { this.unselected = unselected; }
    public java.util.List<Exam> getExams() { return exams; }
    public void setExams(java.util.List<Exam> exams) { this.exams = exams; }
}
