package com.ixdalio.rx.activity;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdalio.qx.R;
import com.ixdalio.rx.base.BaseActivity;
import com.ixdalio.rx.network.Network;
import com.ixdalio.rx.network.course.ApiCourse;
import com.ixdalio.rx.network.course.CourseCategoryModel;
import com.ixdalio.rx.network.user.ApiUser;
import com.ixdalio.rx.network.user.UserModel;
import com.ixdalio.rx.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * After registering: the new user ("login_name", "nick_name") picks professions (job titles) and
 * interests (course categories); they are saved as the user's tags, names joined by commas. The
 * close button skips it.
 */
public class TagsActivity extends BaseActivity {
    LinearLayout success;
    TextView title1;
    GridView professions;
    TextView title2;
    GridView interests;
    Button confirm;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tags;
    }

    @Override
    protected void initData() {
        commonTitleTv.setText(getIntent().getStringExtra("nick_name"));
        closeIb.setVisibility(View.VISIBLE);
        ApiUser.titleList(new TagsListener(professions));
        ApiCourse.category(new TagsListener(interests));
    }

    void onClick(View view) {
        if (view != confirm) {
            finish();
            return;
        }
        List<String> tags = new ArrayList<>();
        for (GridView grid : new GridView[]{professions, interests}) {
            for (int i = 0; i < grid.getCount(); i++) {
                if (grid.isItemChecked(i)) tags.add(String.valueOf(grid.getItemAtPosition(i)));
            }
        }
        ApiUser.updateTags(getIntent().getStringExtra("login_name"), String.join(",", tags), new Network.OnResponseModelListener<UserModel.UserInfoModel>() {
            @Override
            public void onSuccess(UserModel.UserInfoModel model) {
                if (model != null) UserManager.setUser(model);
                finish();
            }

            @Override
            public void onFailure(int status, String message) {
                onError(message);
            }

            @Override
            public void onError(String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Fills a grid with the names of the answered list, several of them checkable. */
    private class TagsListener implements Network.OnResponseListListener<CourseCategoryModel.ListModel> {
        private final GridView grid;

        TagsListener(GridView grid) {
            this.grid = grid;
        }

        @Override
        public void onSuccess(List<? extends CourseCategoryModel.ListModel> list) {
            List<String> names = new ArrayList<>();
            if (list != null) for (CourseCategoryModel.ListModel model : list) names.add(model.getName());
            grid.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
            grid.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_multiple_choice, names));
        }

        @Override
        public void onFailure(int status, String message) {
            onError(message);
        }

        @Override
        public void onError(String message) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
