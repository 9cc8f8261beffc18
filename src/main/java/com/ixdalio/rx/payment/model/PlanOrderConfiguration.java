package com.ixdalio.rx.payment.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * What a plan order (or the order of a course chosen inside a plan) is about and how it may be paid.
 */
public class PlanOrderConfiguration implements Parcelable {
    private String loginName;
    private String planId;
    private String planName;
    private String image;
    private String courseId;
    private String courseName;
    private boolean showPrice;
    private boolean showAlipay;
    private boolean showActivateCard;

    public PlanOrderConfiguration() {
    }

    protected PlanOrderConfiguration(Parcel in) {
        loginName = in.readString();
        planId = in.readString();
        planName = in.readString();
        image = in.readString();
        courseId = in.readString();
        courseName = in.readString();
        showPrice = in.readByte() != 0;
        showAlipay = in.readByte() != 0;
        showActivateCard = in.readByte() != 0;
    }

    /** A plan order needs the user and the plan. */
    public boolean isPlanArgValid() {
        return !TextUtils.isEmpty(loginName) && !TextUtils.isEmpty(planId);
    }

    /** A plan course order needs the course as well. */
    public boolean isPlanCourseArgValid() {
        return isPlanArgValid() && !TextUtils.isEmpty(courseId);
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public boolean isShowPrice() {
        return showPrice;
    }

    public void setShowPrice(boolean showPrice) {
        this.showPrice = showPrice;
    }

    public boolean isShowAlipay() {
        return showAlipay;
    }

    public void setShowAlipay(boolean showAlipay) {
        this.showAlipay = showAlipay;
    }

    public boolean isShowActivateCard() {
        return showActivateCard;
    }

    public void setShowActivateCard(boolean showActivateCard) {
        this.showActivateCard = showActivateCard;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(loginName);
        dest.writeString(planId);
        dest.writeString(planName);
        dest.writeString(image);
        dest.writeString(courseId);
        dest.writeString(courseName);
        dest.writeByte((byte) (showPrice ? 1 : 0));
        dest.writeByte((byte) (showAlipay ? 1 : 0));
        dest.writeByte((byte) (showActivateCard ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PlanOrderConfiguration> CREATOR = new Creator<PlanOrderConfiguration>() {
        @Override
        public PlanOrderConfiguration createFromParcel(Parcel in) {
            return new PlanOrderConfiguration(in);
        }

        @Override
        public PlanOrderConfiguration[] newArray(int size) {
            return new PlanOrderConfiguration[size];
        }
    };
}
