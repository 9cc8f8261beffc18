package com.ixdalio.rx.entity;

import java.io.Serializable;

/**
 * An answer to an appeal, with its votes (and whether the user voted) and its comment count.
 */
public class Answer implements Serializable {
    private String id;
    private String appeal_id;
    private String content;
    private String create_time;
    private Author author;
    private int votes;
    private boolean has_voted;
    private int comments;

    public String getId() { return id; }
    public String getAppeal_id() { return appeal_id; }
    public String getContent() { return content; }
    public String getCreate_time() { return create_time; }
    public Author getAuthor() { return author; }
    public void setAuthor(Author author) { this.author = author; }
    public int getVotes() { return votes; }
    public void setVotes(int votes) { this.votes = votes; }
    public boolean isHas_voted() { return has_voted; }
    public void setHas_voted(boolean has_voted) { this.has_voted = has_voted; }
    public int getComments() { return comments; }
}
