/*
 * Shows a full-screen popup listing course categories fetched from the server and passes the
 * user's choice to a ClickToSelectListener. The constructor inflates the layout, binds the adapter
 * to the courseCatagories list and starts the fetch. The response callback fills that list and
 * refreshes the adapter. Tapping a row hands the matching category to selectCourse, and tapping
 * the root view calls cancelSelectCourse; both then dismiss the popup.
 */
package com.ixdalio.rx.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixdalio.qx.R;
import com.ixdalio.rx.adapter.CourseCatagoryAdapter;
import com.ixdalio.rx.base.BaseActivity;
import com.ixdalio.rx.config.MApi;
import com.ixdalio.planmodule.entity.ToCUser;
import com.ixdalio.rx.listener.ClickToSelectListener;
import com.ixdalio.planmodule.utils.HttpUtil;
import com.ixdalio.media.utils.ToastUtils;
import com.ixdalio.rx.utils.UserManager;
import com.ixdalio.planmodule.utils.https.HttpResponse;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class CoursePopMenu {

    private Context context;
    private View view;
    public PopupWindow popupWindow;
    /**
     * Rows are backed by this list, and a row's position indexes straight into it.
     */
    private List<CourseCatagory> courseCatagories;
    private CourseCatagoryAdapter adapter;
    private String login_name="";
    ListView courseCatagoryList;

    ClickToSelectListener click;

    public CoursePopMenu(Context context,ClickToSelectListener click) {


        this.context=context;
        this.click=click;
        courseCatagories = new ArrayList<>();
        view = LayoutInflater.from(context).inflate(R.layout.course_popup_window, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        //需要设置一下此参数，点击外边可消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //设置点击窗口外边窗口消失
        popupWindow.setOutsideTouchable(true);

        adapter = new CourseCatagoryAdapter(context,courseCatagories,android.R.layout.simple_list_item_1);
        courseCatagoryList = (ListView) view.findViewById(R.id.course_catagory_list);
        courseCatagoryList.setAdapter(adapter);

        courseCatagoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the locally added all-courses entry, so selecting it yields a
                // category with an empty id.
                click.selectCourse(courseCatagories.get(position));
                popupWindow.dismiss();
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click.cancelSelectCourse();
                popupWindow.dismiss();
            }
        });


        // The list was created empty a few lines above, so the fetch runs on every construction.
        if(courseCatagories.size()<=0) {
            getCourseCatagory();
        }
    }

    /**
     * 获取课程分类
     */
    public void getCourseCatagory(){

        // Without a signed-in user the request goes out with an empty login name.
        ToCUser toCUser = UserManager.getToCUser(context);

        if(toCUser!=null)
            login_name = toCUser.getLogin_name();

        // The TypeToken asks for a List of CourseCatagory, and onPostGet casts entity to that
        // type.
        HttpUtil.getHttpsData(context, MApi.courseCategorys(login_name), "list",
                new TypeToken<List<CourseCatagory>>() {
                }.getType(), new HttpUtil.HttpsListener() {

                    // The context must be a BaseActivity, because both callbacks cast it to show
                    // and hide the loading indicator.
                    @Override
                    protected void onPreGet() {
                        super.onPreGet();
                        ((BaseActivity)context).showLoading();
                    }

                    @Override
                    protected void onPostGet(HttpResponse response, int what, String message, Object entity) {
                        super.onPostGet(response, what, message, entity);
                        ((BaseActivity)context).hideLoading();
                        if (what == 0) {
                            // Only on success: the all-courses entry goes first, and the server's
                            // categories follow it.
                            courseCatagories.add(0,new CourseCatagory("","全部课程"));
                            courseCatagories.addAll((List<CourseCatagory>) entity);
                            adapter.notifyDataSetChanged();

                        }else {

                            // On failure the list stays as it was and the server message is shown.
                            ToastUtils.showToast(context,message);

                        }
                    }
                });
    }
/**
 * A single category row. The all-courses entry built above uses an empty id and a fixed display
 * name.
 */
public class CourseCatagory{
    private String id;
    private String name;
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public CourseCatagory(String id, String name) {
        this.id = id;
        this.name = name;
    }

}
}
