/*
 * Shows a list of tag strings as fixed-size cells that switch between a selected and an unselected
 * look when tapped. The selection lives in select_tags, one entry per selected tag with "|"
 * appended. Every getView call builds its cell's look from that list, and each click listener
 * updates both the cell and the list. getSelect_tags hands the same list to the caller.
 */
package com.ixdalio.rx.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixdalio.qx.R;
import com.ixdalio.planmodule.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class TagsAdapter extends BaseAdapter {

    /**
     * Held by reference, so the count and the cells follow whatever the caller's list holds when
     * the grid redraws.
     */
    private final List<String> list;

    private final Activity context;

    /**
     * 选中的标签，每项以"|"结尾
     */
    private final List<String> select_tags = new ArrayList<>();

    public TagsAdapter(Activity context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is built on every call and convertView is ignored, so each returned cell
        // takes its selected state from select_tags.
        TextView textView = new TextView(context);
        // Cell width is the screen width minus the pixel value DisplayUtil gives for 70, split
        // over five columns with integer division; the height is half the width. Example: a 1080
        // px screen and a result of 210 give (1080 - 210) / 5 = 174 px wide and 87 px tall.
        int distance = DisplayUtil.dip2px(context, 70);
        int w=(DisplayUtil.getScreenWidth(context)- distance) / 5;
        AbsListView.LayoutParams layoutparams = new AbsListView.LayoutParams(w, w/2);
        textView.setLayoutParams(layoutparams);
        textView.setGravity(Gravity.CENTER);
        String text = list.get(position);
        //设置文本，按已选标签恢复选中状态
        textView.setText(text);
        // The "|" suffix has to match how the click listener stores entries, or a selected tag
        // would come back unselected.
        boolean selected = select_tags.contains(text + "|");
        textView.setBackgroundResource(selected ? R.drawable.rectangle_button : R.drawable.greystroke_rectangle_button);
        textView.setTextColor(ContextCompat.getColor(context, selected ? R.color.white : R.color.text_color1));
        // The view tag is the state the click listener reads, so it must agree with the look set
        // above.
        textView.setTag(selected ? "selected" : "noSelected");
        // The listener captures this cell's text, so a tap changes only the entry for that tag;
        // the cell's look and select_tags are updated together.
        textView.setOnClickListener(v -> {
            if (textView.getTag().equals("selected")) {
                textView.setBackgroundResource(R.drawable.greystroke_rectangle_button);
                textView.setTextColor(ContextCompat.getColor(context, R.color.text_color1));
                textView.setTag("noSelected");
                select_tags.remove(text + "|");
            } else if (textView.getTag().equals("noSelected")) {
                textView.setTag("selected");
                textView.setBackgroundResource(R.drawable.rectangle_button);
                textView.setTextColor(ContextCompat.getColor(context, R.color.white));
                select_tags.add(text + "|");
            }
        });
        return textView;
    }


    /**
     * Returns the live list rather than a copy. Entries keep the order in which they were tapped,
     * each ending in "|", and the caller's changes show on the next getView.
     */
    public List<String> getSelect_tags() {
        return select_tags;
    }
}
