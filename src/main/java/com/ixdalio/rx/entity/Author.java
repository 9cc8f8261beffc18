package com.ixdalio.rx.entity;

import java.io.Serializable;

/**
 * The writer of an appeal, answer, comment or topic, as the old API sends it.
 */
public class Author implements Serializable {
    private String login_name;
    private String name;
    private String avatar_url;

    public String getLogin_name() { return login_name; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAvatar_url() { return avatar_url; }
    public void setAvatar_url(String avatar_url) { this.avatar_url = avatar_url; }
}
