/*
 * Binds favourited courses or news items into list rows and removes a favourite when its delete
 * button is pressed. The from string, set at construction, decides which fields fill the shared
 * tag and secondary text views: "course" shows tags and play count, while "news" shows source and
 * creation time. Whether the delete button is visible follows the global Constants.SHOW_DELETE
 * flag. unfavor sends the request as the user cached at construction and, on code 0, removes the
 * item from the constructor's list and refreshes.
 */
package com.ixdalio.rx.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixdalio.qx.R;
import com.ixdalio.rx.config.Constants;
import com.ixdalio.rx.config.MApi;
import com.ixdalio.rx.entity.CourseOrNews;
import com.ixdalio.planmodule.entity.ToCUser;
import com.ixdalio.planmodule.utils.HttpUtil;
import com.ixdalio.media.utils.ToastUtils;
import com.ixdalio.rx.utils.UserManager;
import com.ixdalio.rx.utils.ViewHolder;
import com.ixdalio.planmodule.utils.https.HttpResponse;

import java.util.List;

public class CourseOrNewsListAdapter extends CommonAdapter<CourseOrNews> {

    private Context context;
    private ToCUser toCUser;
    private List<CourseOrNews> courseOrNewsList ;
    /**
     * Any value other than "course" or "news", null included, skips both branches, so the tag,
     * play text and delete listener are left as they were.
     */
    private String from;

    public CourseOrNewsListAdapter(Context context, List<CourseOrNews> datas,
                                   int layoutId, String from) {
        super(context, datas, layoutId);
        this.context = context;
        this.from = from;
        // Read once at construction; unfavor takes its login name from this user.
        toCUser = UserManager.getToCUser(context);
        courseOrNewsList = datas;
    }

    @Override
    public void convert(ViewHolder holder,
                        final CourseOrNews courseOrNews) {
        if (null != from && from.equals("course")) {
            if (null != courseOrNews.getTags()) {
                holder.getView(R.id.course_tag).setVisibility(View.VISIBLE);
                // Tags are stored pipe-separated and shown space-separated, so "a|b" displays as
                // "a b".
                holder.setText(R.id.course_tag, courseOrNews.getTags().replace("|", " "));
            } else {
                holder.getView(R.id.course_tag).setVisibility(View.GONE);
            }
            holder.setText(R.id.course_plays, courseOrNews.getPlays() + "次播放");
            holder.getView(R.id.delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    unfavor("course",courseOrNews);
                }
            });
        } else if (null != from && from.equals("news")) {
            /** 去掉课程才带的图标 **/
            ((TextView) holder.getView(R.id.course_tag)).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            holder.setText(R.id.course_tag, courseOrNews.getSource());
            holder.setText(R.id.course_plays, courseOrNews.getCreate_time());
            holder.getView(R.id.delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    unfavor("news",courseOrNews);
                }
            });
        }

        // SHOW_DELETE is a nullable Boolean; null is treated as false, which hides both the
        // divider and the delete button.
        if (null != Constants.SHOW_DELETE && Constants.SHOW_DELETE) {
            holder.getView(R.id.view).setVisibility(View.VISIBLE);
            holder.getView(R.id.delete).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.view).setVisibility(View.GONE);
            holder.getView(R.id.delete).setVisibility(View.GONE);
        }
        holder.setText(R.id.course_title, courseOrNews.getTitle());
        holder.setImage(R.id.course_list_iv, courseOrNews.getImage_url());
    }

    public void unfavor(String business_type,final CourseOrNews courseOrNews) {
        HttpUtil.postHttpsData(context, MApi.unfavor(toCUser.getLogin_name(), courseOrNews.getId(), business_type), new HttpUtil.HttpsListener() {
            @Override
            protected void onPreGet() {
                super.onPreGet();
            }

            @Override
            protected void onPostGet(HttpResponse httpResponse, int code, String msg, Object obj) {
                super.onPostGet(httpResponse, code, msg, obj);
                if (code == 0) {
                    ToastUtils.showToast(context, "删除收藏");
                    // Removes the item from the backing list and redraws so the row disappears
                    // without a reload.
                    courseOrNewsList.remove(courseOrNews);
                    notifyDataSetChanged();
                } else {
                    ToastUtils.showToast(context, msg);
                }
            }
        });
    }
}
