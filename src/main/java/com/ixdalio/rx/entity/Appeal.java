package com.ixdalio.rx.entity;

import java.io.Serializable;

/**
 * A question asked in the help square (互助). images holds image URLs separated by '|', tags the
 * tag words the same way; answers is the number of answers.
 */
public class Appeal implements Serializable {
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
}
