/*
 * Adapts a list of notices into rows showing title, publish time, content and a read/unread
 * marker. The list is held by reference, not copied. The owning activity changes it and calls
 * notifyDataSetChanged, and the count, items and rows are read from it live. Rows are recycled
 * through a ViewHolder stored in each view's tag.
 */
package com.ixdalio.notyu.mine.notify;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdalio.notyu.entity.NoticeMessage;
import com.ixdalio.qx.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 我的消息列表适配器
 */
public class NotifyListAdapter extends BaseAdapter{
    private final String TAG = "RecentCourseListAdapter";

    ViewHolder holder;
    private Context context;
    private LayoutInflater layoutInflater;

    /**
     * The same list instance the activity fills; changes made there show here without any copy.
     */
    List<NoticeMessage> notifyEntities;
    private List<String> imgeUrl = null;

    public NotifyListAdapter(Context context, List<NoticeMessage> notifyEntities) {
        this.context = context;
        this.notifyEntities=notifyEntities;
        this.layoutInflater = LayoutInflater.from(this.context);

    }

    /**
     * A null list counts as zero rows instead of throwing.
     */
    public int getCount() {
        int totalCount = 0;
        if (notifyEntities != null) {
            totalCount +=  notifyEntities.size();
        }
        return totalCount;
    }

    @Override
    public Object getItem(int position) {
        return notifyEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across reloads.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Log.v(TAG,"getView被调用了");
        // A new row is inflated only when there is no recycled view; its child views are found
        // once and cached in the tag for later reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.notify_item_layout, null);
            holder.notify_new_iv = (ImageView) convertView.findViewById(R.id.notify_new_iv);
            holder.notify_title_tv = (TextView)convertView.findViewById(R.id.notify_title_tv);
            holder.notify_time_tv = (TextView)convertView.findViewById(R.id.notify_time_tv);
            holder.notify_content_tv = (TextView)convertView.findViewById(R.id.notify_content_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NoticeMessage notifyEntity = notifyEntities.get(position);
        // Formats the publish time as year-month-day with a 24-hour clock and seconds.
        SimpleDateFormat  sdf =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String title = notifyEntity.getTitle();
        Date time = notifyEntity.getPublished_at();
        String content = notifyEntity.getContent();
        boolean have_read = notifyEntity.getHave_read();
        // Both branches set the colour and the dot, so a recycled row never keeps the previous
        // row's read state. Read rows get grey text and a grey dot; unread rows get black text and
        // a red dot.
        if (have_read) {
            holder.notify_content_tv.setTextColor(context.getResources().getColor(R.color.color_999999));
            holder.notify_new_iv.setBackgroundResource(R.drawable.gray_dot);
        }
        else{
            holder.notify_content_tv.setTextColor(context.getResources().getColor(R.color.color_000000));
            holder.notify_new_iv.setBackgroundResource(R.drawable.red_dot);
        }
        holder.notify_title_tv.setText(title);
        holder.notify_content_tv.setText(content);
        holder.notify_time_tv.setText(sdf.format(time));
        return convertView;
    }

    /**
     * Caches a row's child views so recycled rows skip repeated findViewById lookups.
     */
    static class ViewHolder
    {
        private ImageView notify_new_iv;//新消息标识
        private TextView notify_title_tv;//标题
        private TextView notify_time_tv;//时间
        private TextView notify_content_tv;//内容
    }

}
