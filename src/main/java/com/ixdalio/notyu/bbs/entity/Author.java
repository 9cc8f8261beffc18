package com.ixdalio.notyu.bbs.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * The author of a topic or comment.
 */
@DatabaseTable(tableName = "author")
public class Author implements Serializable {

    private static final long serialVersionUID = 1L;

    @DatabaseField(id = true)
    private String id;
    @DatabaseField
    private String name;
    @DatabaseField
    private String avatar_url;
    @DatabaseField
    private String level;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAvatar_url() { return avatar_url; }
    public void setAvatar_url(String avatar_url) { this.avatar_url = avatar_url; }
    public String getLevel() { return level; }
    public void setLevel(String level) { this.level = level; }
}
