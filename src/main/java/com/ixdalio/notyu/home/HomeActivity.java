package com.ixdalio.notyu.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.google.gson.reflect.TypeToken;
import com.ixdalio.imagepicker.utils.ScreenUtils;
import com.ixdalio.notyu.adapter.HomeBannerAdapter;
import com.ixdalio.notyu.adapter.HomeGridAdapter;
import com.ixdalio.notyu.bbs.TabChannelBBSActivity;
import com.ixdalio.notyu.config.AppConfig;
import com.ixdalio.notyu.config.MApi;
import com.ixdalio.notyu.entity.ChannelModule;
import com.ixdalio.notyu.entity.Recommend;
import com.ixdalio.notyu.listener.MyClickToLoginListener;
import com.ixdalio.notyu.setting.GpUserBindActivity;
import com.ixdalio.notyu.utils.ActivityTool;
import com.ixdalio.notyu.utils.Constants;
import com.ixdalio.notyu.utils.PreferenceUtils;
import com.ixdalio.notyu.utils.ResponseJsonUtil;
import com.ixdalio.notyu.utils.UpdateUtils;
import com.ixdalio.notyu.utils.UserManager;
import com.ixdalio.notyu.view.ViewFlow;
import com.ixdalio.planmodule.activity.TrainListActivity;
import com.ixdalio.planmodule.base.NotyuActivity;
import com.ixdalio.planmodule.download.DownloadService;
import com.ixdalio.planmodule.entity.ToCUser;
import com.ixdalio.planmodule.utils.HttpUtil;
import com.ixdalio.planmodule.utils.https.HttpResponse;
import com.ixdalio.qx.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen: recommended items in a banner and the channel tiles of the home area (a
 * channel's topics, or the training entry), with buttons to discovery, the micro-courses and the
 * user centre. The server's home answer is kept as the module list that discovery reads; it is
 * loaded again when the user signs in or out.
 */
public class HomeActivity extends NotyuActivity {

    private final List<Recommend> recommends = new ArrayList<Recommend>();
    private final List<ChannelModule> modules = new ArrayList<ChannelModule>();
    private ViewFlow banner;
    private HomeBannerAdapter bannerAdapter;
    private HomeGridAdapter<ChannelModule> gridAdapter;

    private final BroadcastReceiver userReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            UserManager.setToCUser(null);
            UserManager.setToBUser(null);
            loadModules();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notyu_home_activity);
        ScreenUtils.initScreen(this);

        banner = (ViewFlow) findViewById(R.id.home_banner);
        banner.getLayoutParams().height = ScreenUtils.getScreenW() * 3 / 7;
        bannerAdapter = new HomeBannerAdapter(this, recommends);
        bannerAdapter.setOnFlowItemClickListener(new HomeBannerAdapter.OnFlowItemClickListener() {
            @Override
            public void onFlowItemClick(Recommend recommend, int position) {
                Intent intent = new Intent(HomeActivity.this, ChannelCourseDetailActivity.class);
                intent.putExtra("course_from_type", AppConfig.COURSE_FROM_HOME_TOP_CONTENT);
                intent.putExtra("recommend", recommend);
                startActivity(intent);
            }
        });

        GridView grid = (GridView) findViewById(R.id.home_grid);
        gridAdapter = new HomeGridAdapter<ChannelModule>(modules, this);
        gridAdapter.setNotifyLayout((LinearLayout) findViewById(R.id.home_notify));
        grid.setAdapter(gridAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openModule(modules.get(position));
            }
        });

        findViewById(R.id.home_discovery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, DiscoveryListActivity.class)
                        .putExtra("toCUser", UserManager.getToCUser(HomeActivity.this)));
                ActivityTool.setAcitiityAnimation(HomeActivity.this, 0);
            }
        });
        findViewById(R.id.home_weike).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, WeikeChannelListActivity.class));
                ActivityTool.setAcitiityAnimation(HomeActivity.this, 0);
            }
        });
        findViewById(R.id.home_mine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean hasDown = !new DownloadService(HomeActivity.this).getAllFinishedDownloadItems().isEmpty();
                startActivity(new Intent(HomeActivity.this, UserCenterActivity.class)
                        .putExtra("hasDown", hasDown ? View.VISIBLE : View.GONE)
                        .putExtra("toCUser", UserManager.getToCUser(HomeActivity.this)));
                ActivityTool.setAcitiityAnimation(HomeActivity.this, 0);
            }
        });

        IntentFilter filter = new IntentFilter(Constants.LOGIN_ACTION);
        filter.addAction(Constants.LOGOUT_ACTION);
        ContextCompat.registerReceiver(this, userReceiver, filter, ContextCompat.RECEIVER_EXPORTED);
        loadModules();
        UpdateUtils.getInstance().checkUpdate(this, false, null);
    }

    /** A training tile needs a signed-in user and a training account; any other opens the channel. */
    private void openModule(ChannelModule module) {
        if (getString(R.string.home_grid_item_train).equals(module.getName())) {
            if (UserManager.isLogin(this, new MyClickToLoginListener(this))) {
                Class<?> target = UserManager.getToBUser(this) == null ? GpUserBindActivity.class : TrainListActivity.class;
                startActivity(new Intent(this, target));
            }
        } else {
            startActivity(new Intent(this, TabChannelBBSActivity.class).putExtra("channelModule", module));
        }
        ActivityTool.setAcitiityAnimation(this, 0);
    }

    private void loadModules() {
        ToCUser user = UserManager.getToCUser(this);
        final String key = user == null ? "KEY_MODULE_LIST" : user.getId();
        HttpUtil.getHttpsData(MApi.homeModules(user == null ? "" : user.getLogin_name()), new HttpUtil.HttpsListener() {
            @Override
            protected void onPostGet(HttpResponse httpResponse) {
                if (httpResponse == null || httpResponse.getResponseCode() != 200) {
                    return;
                }
                String body = httpResponse.getResponseBody();
                ResponseJsonUtil rju = new ResponseJsonUtil(body, "RONGXUENEW_JSON");
                if (rju.getStatus().intValue() != 0) {
                    return;
                }
                new PreferenceUtils(HomeActivity.this).saveModuleList(key, body);
                List<Recommend> rs = rju.toJsonListNode(rju.getRootNode(), "recommend",
                        new TypeToken<List<Recommend>>() { }.getType());
                List<ChannelModule> ms = rju.toJsonListNode(rju.getRootNode(), "home_area",
                        new TypeToken<List<ChannelModule>>() { }.getType());
                recommends.clear();
                if (rs != null) {
                    recommends.addAll(rs);
                }
                modules.clear();
                if (ms != null) {
                    modules.addAll(ms);
                }
                banner.setAdapter(recommends.isEmpty() ? null : bannerAdapter);
                gridAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(userReceiver);
        super.onDestroy();
    }
}
