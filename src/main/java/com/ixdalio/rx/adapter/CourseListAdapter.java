/*
 * Binds favourited course entries into list rows and lets the user remove a favourite. convert
 * fills each row's tag, play count, title and cover image, and it wires the delete control to
 * unfavor. unfavor asks the server to drop the favourite and, only on success, removes the entry
 * from the list and redraws the rows.
 */
package com.ixdalio.rx.adapter;

import android.content.Context;
import android.view.View;

import com.ixdalio.qx.R;
import com.ixdalio.rx.config.Constants;
import com.ixdalio.rx.network.Network;
import com.ixdalio.rx.network.app.ApiApp;
import com.ixdalio.rx.network.course.CourseEntity;
import com.ixdalio.media.utils.ToastUtils;
import com.ixdalio.rx.utils.ViewHolder;

import java.util.List;

public class CourseListAdapter extends CommonAdapter<CourseEntity>{


    private Context context;
    private List<CourseEntity> courseEntityList;
    public CourseListAdapter(Context context, List<CourseEntity> datas, int itemLayout) {
        super(datas, itemLayout);
        this.context=context;
        // Kept so unfavor can remove entries from the same list object that was handed to the base
        // adapter.
        this.courseEntityList=datas;
    }



    @Override
    public void convert(ViewHolder vh, CourseEntity item) {
        if (item.getTags() != null) {
            // Tags arrive joined by "|", so "Java|Android" is shown as "Java Android"; a null tag
            // string hides the label instead.
            vh.setText(R.id.course_tag, item.getTags().replace("|", " "));
            vh.getView(R.id.course_tag).setVisibility(View.VISIBLE);
        } else {
            vh.getView(R.id.course_tag).setVisibility(View.GONE);
        }

        vh.setText(R.id.course_plays,item.getPlays()+"次播放");

        vh.getView(R.id.delete).setOnClickListener(view -> {
            unfavor("course",item);
        });
        // A null flag counts as false, so the delete control and the view beside it stay hidden
        // unless the flag is set to true.
        if(Constants.SHOW_DELETE!=null&& Constants.SHOW_DELETE) {
            vh.getView(R.id.view).setVisibility(View.VISIBLE);
            vh.getView(R.id.delete).setVisibility(View.VISIBLE);
        }else{
            vh.getView(R.id.view).setVisibility(View.GONE);
            vh.getView(R.id.delete).setVisibility(View.GONE);
        }
        vh.setText(R.id.course_title,item.getName());
        vh.setImage(R.id.course_list_iv,item.getImage_url());
    }


    /**
     * 删除收藏
     * @param type
     * @param courseEntity
     */
    private void unfavor(String type ,CourseEntity courseEntity){
        // Sends the entry's id with the type "course"; failures and errors only show the returned
        // message in a toast and leave the list untouched.
        ApiApp.removeFavor(courseEntity.getId(), type, new Network.OnResponseBaseListener() {
            @Override
            public void onSuccess() {
                ToastUtils.showToast(context,"删除收藏");
                courseEntityList.remove(courseEntity);
                notifyDataSetChanged();
            }
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                ToastUtils.showToast(context,errorMsg);
            }
            @Override
            public void onError(String e) {
                ToastUtils.showToast(context,e);
            }
        });
    }
}
