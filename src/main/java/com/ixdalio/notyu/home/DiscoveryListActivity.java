/*
 * Shows a list of channel modules read from a cached module-list string in preferences, plus one
 * training entry added locally, and routes taps on them. onCreate binds the ListView to an adapter
 * built over the discoveryList field. onResume reloads the current users from UserManager and
 * refills that same list in place before notifying the adapter. Tapping the training entry needs a
 * login, then opens either the bind screen or the training list depending on whether a ToBUser
 * exists. Any other entry opens the channel board screen with the module passed along.
 */
package com.ixdalio.notyu.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdalio.notyu.adapter.DiscoveryListAdapter;
import com.ixdalio.planmodule.base.NotyuActivity;
import com.ixdalio.notyu.bbs.TabChannelBBSActivity;
import com.ixdalio.notyu.entity.ChannelModule;
import com.ixdalio.planmodule.entity.ToBUser;
import com.ixdalio.planmodule.entity.ToCUser;
import com.ixdalio.notyu.listener.MyClickToLoginListener;
import com.ixdalio.notyu.setting.GpUserBindActivity;
import com.ixdalio.planmodule.activity.TrainListActivity;
import com.ixdalio.notyu.utils.ActivityTool;
import com.ixdalio.notyu.utils.PreferenceUtils;
import com.ixdalio.notyu.utils.ResponseJsonUtil;
import com.ixdalio.notyu.utils.Tool;
import com.ixdalio.notyu.utils.UserManager;
import com.ixdalio.qx.R;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryListActivity extends NotyuActivity {

    private Button           leftButton             = null;
    private LinearLayout     left_btn_layout        = null;
    private TextView         left_btn_tv            = null;

    private Activity         activity               = null;
    private ToCUser          toCUser                = null;
    private ListView         discovery_list         = null;
    private DiscoveryListAdapter discoveryAdapter      = null;
    private LinearLayout     progressLayout         = null;
    /**
     * The adapter is built over this same list object, so getTabChannelSysModuleList clears and
     * refills it in place; assigning a new list here would leave the adapter showing the old one.
     */
    List<ChannelModule>      discoveryList          = null;

    private ToBUser toBUser = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discovery_list);

        activity = this;

        discovery_list = (ListView) findViewById(R.id.discovert_list);
        // Only a first value: onResume replaces it with UserManager's stored user before the list
        // is ever loaded.
        toCUser = (ToCUser) getIntent().getSerializableExtra("toCUser");
        toBUser = UserManager.getToBUser(activity);

        discoveryList = new ArrayList<ChannelModule>();

        discoveryAdapter = new DiscoveryListAdapter(this, discoveryList);
        discovery_list.setAdapter(discoveryAdapter);

        discovery_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChannelModule channelModule =  (ChannelModule) parent.getItemAtPosition(position);
                // The training row is recognised by its display name, the same string resource
                // used to name the module appended in getTabChannelSysModuleList, so the two must
                // stay in sync.
                if(Tool.isTwoStringEqual(activity.getString(R.string.home_grid_item_train),channelModule.getName())){
                    // UserManager.isLogin gets a listener that leads to login; nothing is opened
                    // here when it returns false.
                    if(UserManager.isLogin(activity,new MyClickToLoginListener(activity))) {
                        Intent intent = new Intent();
                        // toBUser is re-read on every onResume, so after binding and coming back,
                        // the next tap goes to the training list.
                        if(toBUser == null) {
                            intent.setClass(activity, GpUserBindActivity.class);
                            activity.startActivity(intent);
                            ActivityTool.setAcitiityAnimation(activity, 0);
                        } else {
                            intent.setClass(activity, TrainListActivity.class);
                            activity.startActivity(intent);
                            ActivityTool.setAcitiityAnimation(activity, 0);
                        }
                    }
                }else{
                    // The tapped module is handed over under the extra key channelModule for the
                    // board screen to read.
                    Intent intent = new Intent(activity, TabChannelBBSActivity.class);
                    intent.putExtra("channelModule",channelModule );
                    startActivity(intent);
                    ActivityTool.setAcitiityAnimation(activity, 0);
                }
            }
        });

        leftButton = (Button) findViewById(R.id.left_btn);
        leftButton.setVisibility(View.VISIBLE);
        left_btn_layout = (LinearLayout) findViewById(R.id.left_btn_layout);
        left_btn_tv = (TextView) findViewById(R.id.left_btn_text);
        left_btn_tv.setText("发现");
        left_btn_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back paths in these screens pass 1 to setAcitiityAnimation, while starting a
                // screen passes 0.
                activity.finish();
                ActivityTool.setAcitiityAnimation(activity, 1);
            }
        });

        progressLayout = (LinearLayout) findViewById(R.id.refresdata_linlay);
        // The loading layout is hidden from the start, and nothing in this screen shows it again.
        progressLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        toCUser = UserManager.getToCUser(activity);
        toBUser = UserManager.getToBUser(activity);
        // Runs on every resume, so returning from login or binding reloads the list for whoever is
        // now signed in.
        getTabChannelSysModuleList();
    }

    /**
     * 获取模块列表信息
     */
    private void getTabChannelSysModuleList() {
        // This fixed key is used when no user is signed in; otherwise the user's id keys the
        // cached list, so each account reads its own module list.
        String userId = "KEY_MODULE_LIST";
        if (toCUser != null)
            userId = toCUser.getId();
        PreferenceUtils preferenceUtils = new PreferenceUtils(activity);
        String moduleList = preferenceUtils.getModuleList(userId);
        // With no cached string, the list and adapter are left as they were, which on the first
        // resume means an empty list.
        if (moduleList != null && !"".equals(moduleList)) {
            ResponseJsonUtil rju = new ResponseJsonUtil(moduleList, "RONGXUENEW_JSON");
            discoveryList.clear();
            // The Gson TypeToken supplies the generic List<ChannelModule> type, so the
            // discovery_area array in the cached JSON is parsed into module objects.
            List<ChannelModule> serverdiscoveryModuleList = (List<ChannelModule>) rju.toJsonListNode(
                    rju.getRootNode(), "discovery_area", new TypeToken<List<ChannelModule>>() {
                    }.getType());
            discoveryList.addAll(serverdiscoveryModuleList);
            // The training entry is appended after the server modules, so it is always last; it is
            // built locally, and the click listener matches it by name.
            ChannelModule trainModule = new ChannelModule(getString(R.string.home_grid_item_train));
            trainModule.setDesc("在这里可以完成你的培训计划");
            discoveryList.add(trainModule);
            discoveryAdapter.notifyDataSetChanged();
        }
    }
}
