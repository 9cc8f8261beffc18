/*
 * Lists a user's courses in a ListView split into sections by the expired flag, and feeds a
 * PinnedHeaderListView that draws a floating section header. getView shows an inline header on the
 * first row of each section, found by needTitle. getPinnedHeaderState and configurePinnedHeader
 * tell the list whether the floating header is shown or pushed up, and which section text it
 * carries. Both paths read the flag through getItem, which returns null past the end.
 */
package com.ixdalio.rx.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdalio.qx.R;
import com.ixdalio.rx.network.course.CourseEntity;
import com.ixdalio.planmodule.view.PinnedHeaderListView;
import com.jallevo.app.rx.base.image.BaseImage;

import java.util.List;

public class MyCourseAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedHeaderAdapter {

    static class ViewHolder {
        private ImageView course_iv;
        private TextView course_title;
        private TextView expired_tv;
        private TextView title_tv;
        private TextView course_status;
    }

    private final List<CourseEntity> courseEntities;

    public MyCourseAdapter(List<CourseEntity> courseEntities) {
        this.courseEntities = courseEntities;
    }

    @Override
    public int getPinnedHeaderState(int position) {
        // 0: 隐藏, 1: 显示, 2: 被推上去
        if (getCount() == 0 || position < 0) {
            return 0;
        }
        // For flags [false, false, true], position 1 returns 2 because row 2 starts a new section,
        // and positions 0 and 2 return 1.
        return isMove(position) ? 2 : 1;
    }

    /**
     * The last row has no next item, because getItem returns null there, so it is never pushed up.
     * A move happens only where the expired flag differs from the next row.
     */
    private boolean isMove(int position) {
        CourseEntity current = (CourseEntity) getItem(position);
        CourseEntity next = (CourseEntity) getItem(position + 1);
        if (current == null || next == null)
            return false;
        return current.is_expired() != next.is_expired();
    }

    /**
     * A header goes on row 0 and on every row whose expired flag differs from the row above; flags
     * [false, true, false] would put a header on each of the three rows.
     */
    private boolean needTitle(int position) {
        if (position == 0) {
            return true;
        }
        // Checked after the zero case, so getItem is never asked for index -1.
        if (position < 0) {
            return false;
        }
        CourseEntity current = (CourseEntity) getItem(position);
        CourseEntity previous = (CourseEntity) getItem(position - 1);
        if (current == null || previous == null)
            return false;
        else
            return current.is_expired() != previous.is_expired();
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        // The header text follows the expired flag of the row at the given position, using the
        // same strings as the inline headers.
        CourseEntity beautyClass = courseEntities.get(position);
        TextView textView = header.findViewById(R.id.header);
        if (beautyClass.is_expired()) {
            textView.setText(R.string.ended_course);
        } else {
            textView.setText(R.string.inprocess_course);
        }
    }

    @Override
    public int getCount() {
        if (courseEntities != null)
            return courseEntities.size();
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Only the upper bound is checked; callers guard negative positions themselves.
        if (courseEntities != null && position < getCount())
            return courseEntities.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = convertView;
        // Holder views are looked up once per inflated row and kept in the tag for reuse.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_course_item, parent, false);
            holder.course_iv = view.findViewById(R.id.course_iv);
            holder.course_title = view.findViewById(R.id.course_title);
            holder.expired_tv = view.findViewById(R.id.expiry_date);
            holder.title_tv = view.findViewById(R.id.header);
            holder.course_status = view.findViewById(R.id.course_status);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        CourseEntity beautyClass = courseEntities.get(position);
        if (needTitle(position)) {
            holder.title_tv.setVisibility(View.VISIBLE);
            if (beautyClass.is_expired()) {
                holder.title_tv.setText(R.string.ended_course);
            } else {
                holder.title_tv.setText(R.string.inprocess_course);
            }
        } else {
            holder.title_tv.setVisibility(View.GONE);
        }

        BaseImage.showImage(beautyClass.getImage_url(), holder.course_iv);
        holder.course_title.setText(beautyClass.getName());
        // 默认隐藏课程状态
        holder.course_status.setVisibility(View.GONE);
        // Status and expiry views are reset on every bind because rows are recycled; the refund
        // label appears only for a course that is not expired and has status "1".
        if (beautyClass.is_expired()) {
            // 课程过期，隐藏下面的截止时间行
            holder.expired_tv.setVisibility(View.GONE);
        } else {
            holder.expired_tv.setVisibility(View.VISIBLE);
            if ("1".equals(beautyClass.getStatus())) {
                holder.course_status.setVisibility(View.VISIBLE);
                holder.course_status.setText("退款中");
            }
            // 处理过期时间
            if ("-1".equals(beautyClass.getExpiry_date())) {
                holder.expired_tv.setText("永久有效");
            } else {
                // An expiry value of "-1" shows the permanent-validity text instead; any other
                // value is placed into the expired_time format string.
                holder.expired_tv.setText(parent.getContext().getString(R.string.expired_time, beautyClass.getExpiry_date()));
            }
        }
        return view;
    }
}
