package com.ixdalio.rx.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * A question asked in the help square (互助). images holds image URLs separated by '|', tags the
 * tag words the same way; answers is the number of answers.
 */
public class Appeal implements Parcelable {
    private String id;
    private String question;
    private String tags;
    private String images;
    private Author author;
    private String create_time;
    private int answers;
    private boolean is_hot;
    private boolean is_favor;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getQuestion() { return question; }
    public void setQuestion(String question) { this.question = question; }
    public String getTags() { return tags; }
    public void setTags(String tags) { this.tags = tags; }
    public String getImages() { return images; }
    public Author getAuthor() { return author; }
    public String getCreate_time() { return create_time; }
    public int getAnswers() { return answers; }
    public boolean is_hot() { return is_hot; }
    public boolean is_favor() { return is_favor; }

    /** Screens hand an appeal on as a Parcelable extra; it travels as its JSON. */
    @Override public int describeContents() { return 0; }
    @Override public void writeToParcel(Parcel out, int flags) { out.writeString(new Gson().toJson(this)); }
    public static final Creator<Appeal> CREATOR = new Creator<Appeal>() {
        @Override public Appeal createFromParcel(Parcel in) { return new Gson().fromJson(in.readString(), Appeal.class); }
        @Override public Appeal[] newArray(int size) { return new Appeal[size]; }
    };
}
