package com.jallevo.library.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tag chips; a tap on a chip deletes it and tells the OnTagDeleteListener.
 */
public class TagListView extends LinearLayout {
    private final List<Tag> tags = new ArrayList<>();
    private OnTagDeleteListener onTagDeleteListener;

    public TagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void add(Tag tag) {
        tags.add(tag);
    }

    /** The tags themselves: a change shows after drawTags. */
    public List<Tag> getTags() {
        return tags;
    }

    public void setOnTagDeleteListener(OnTagDeleteListener onTagDeleteListener) {
        this.onTagDeleteListener = onTagDeleteListener;
    }

    public void drawTags() {
        removeAllViews();
        for (Tag tag : tags) {
            TextView chip = new TextView(getContext());
            chip.setText(tag.getText() + " ×");
            chip.setTextColor(Color.WHITE);
            chip.setBackgroundColor(0xFF03CCA9);
            chip.setPadding(16, 8, 16, 8);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMarginEnd(12);
            chip.setOnClickListener(v -> {
                int position = tags.indexOf(tag);
                tags.remove(tag);
                drawTags();
                if (onTagDeleteListener != null) onTagDeleteListener.onTagDeleted(tag, position);
            });
            addView(chip, params);
        }
    }

    public interface OnTagDeleteListener {
        void onTagDeleted(Tag tag, int position);
    }

    public static class Tag {
        private final int id;
        private final String text;

        public Tag(int id, String text) {
            this.id = id;
            this.text = text;
        }

        public int getId() {
            return id;
        }

        public String getText() {
            return text;
        }
    }
}
