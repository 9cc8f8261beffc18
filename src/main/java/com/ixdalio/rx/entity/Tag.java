package com.ixdalio.rx.entity;

/**
 * A preset appeal tag and whether the user picked it.
 */
public class Tag {
    private final String content;
    private boolean selected;

    public Tag(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
