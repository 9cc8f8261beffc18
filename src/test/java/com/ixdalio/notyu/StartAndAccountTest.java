package com.ixdalio.notyu;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;

import androidx.test.core.app.ApplicationProvider;

import com.baidu.android.pushservice.PushManager;
import com.ixdalio.notyu.entity.ChannelModule;
import com.ixdalio.notyu.home.ChannelCourseDetailActivity;
import com.ixdalio.notyu.home.DiscoveryListActivity;
import com.ixdalio.notyu.home.HomeActivity;
import com.ixdalio.notyu.home.LoginActivity;
import com.ixdalio.notyu.home.ProcotolActivity;
import com.ixdalio.notyu.home.RegisterActivity;
import com.ixdalio.notyu.home.UserSureActivity;
import com.ixdalio.notyu.setting.AboutActivity;
import com.ixdalio.notyu.home.WelcomeActivity;
import com.ixdalio.notyu.setting.GpUserBindActivity;
import com.ixdalio.notyu.utils.PlayerFileUtil;
import com.ixdalio.notyu.utils.PreferenceUtils;
import com.ixdalio.notyu.utils.UserManager;
import com.ixdalio.planmodule.Legacy;
import com.ixdalio.planmodule.activity.TrainListActivity;
import com.ixdalio.qx.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import stub.server.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The first generation's start (its links and pushes), home, sign-in, about, agreements and the training entry with its account binding. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppMain.class)
public class StartAndAccountTest {
    private StubServer server;
    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        server = Session.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void splashOpensHomeWhichShowsTheChannelsAndKeepsTheModuleList() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Legacy.waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());

        ActivityController<HomeActivity> homeScreen = Robolectric.buildActivity(HomeActivity.class).setup();
        GridView grid = homeScreen.get().findViewById(R.id.home_grid);
        Legacy.waitFor(() -> grid.getAdapter().getCount() == 3);
        assertTrue(new PreferenceUtils(context).getModuleList("KEY_MODULE_LIST").contains("discovery_area"));
        // its window goes too: a late answer would lay out its grid while the next test sets up
        homeScreen.destroy();
    }

    private void login(String name, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.editRegisterUName)).setText(name);
        ((EditText) login.findViewById(R.id.editRegisterUPassword)).setText(password);
        login.findViewById(R.id.buttonLogin).performClick();
        Legacy.waitFor(() -> login.findViewById(R.id.baseloading).getVisibility() != android.view.View.VISIBLE);
    }

    @Test
    public void passwordSignInStoresTheUserAndItsTrainingAccount() {
        login("13800000001", "wrong1");
        assertNull(UserManager.getToCUser(context));

        login("13800000001", "123456");
        assertEquals("13800000001", UserManager.getToCUser(context).getLogin_name());
        assertEquals("13800000001", new com.ixdalio.planmodule.utils.PreferenceUtils(context).getToBUser());
    }

    @Test
    public void aUserWithoutANicknameConfirmsOneAfterSigningIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.editRegisterUName)).setText("13800000004");
        ((EditText) login.findViewById(R.id.editRegisterUPassword)).setText("123456");
        login.findViewById(R.id.buttonLogin).performClick();
        Legacy.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(UserSureActivity.class.getName(), next.getComponent().getClassName());
        assertNull(UserManager.getToCUser(context));

        UserSureActivity sure = Robolectric.buildActivity(UserSureActivity.class, next).setup().get();
        ((EditText) sure.findViewById(R.id.editRegisterUName)).setText("赵六");
        sure.findViewById(R.id.buttonLogin).performClick();
        Legacy.waitFor(sure::isFinishing);
        assertEquals("赵六", UserManager.getToCUser(context).getNick_name());
        assertFalse(UserManager.getToCUser(context).isNeed_update());
    }

    @Test
    public void registeringByMailSignsTheNewUserIn() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.editRegisterEmail)).setText("new@example.com");
        ((EditText) register.findViewById(R.id.editRegisterUName)).setText("新同学");
        ((EditText) register.findViewById(R.id.editRegisterUPassword)).setText("abc123");
        register.findViewById(R.id.submitRegister).performClick();
        Legacy.waitFor(register::isFinishing);
        assertEquals("new@example.com", UserManager.getToCUser(context).getLogin_name());
        assertNull(UserManager.getToBUser(context));
    }

    @Test
    public void aboutFindsNoNewerVersionAndSharesTheApp() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.setting_check_update_rl).performClick();
        Legacy.waitFor(() -> context.getString(R.string.no_update_tips).equals(ShadowToast.getTextOfLatestToast()));
        about.findViewById(R.id.setting_share_rl).performClick();
        Intent chooser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("下载试试吧"));
    }

    @Test
    public void theServiceAgreementIsAPageOfTheServer() throws Exception {
        Intent intent = new Intent(context, ProcotolActivity.class).putExtra("ProcotolType", 9991);
        ProcotolActivity agreement = Robolectric.buildActivity(ProcotolActivity.class, intent).setup().get();
        String url = shadowOf((WebView) agreement.findViewById(R.id.Procotol_webview)).getLastLoadedUrl();
        assertEquals(server.baseUrl() + "v1/data/html/service.html", url);
        try (InputStream page = new URL(url).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<h2>服务协议</h2>"));
        }
    }

    @Test
    public void anRxwebLinkOpensTheCourseOnceThePlayerCodecIsIn() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("rxweb://?viewId=wk1&type=course"));
        WelcomeActivity first = Robolectric.buildActivity(WelcomeActivity.class, link).setup().get();
        Legacy.waitFor(() -> shadowOf(first).getNextStartedActivity() != null);
        // on a new phone the first link finds no codec: it is fetched from the server while home opens
        Legacy.waitFor(() -> PlayerFileUtil.getInitStatus() == PlayerFileUtil.Status.INITIALIZED);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, link).setup().get();
        Legacy.waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        Intent course = shadowOf(welcome).getNextStartedActivity();
        assertEquals(ChannelCourseDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("wk1", course.getStringExtra("courseid"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void startingPushesBindsTheDeviceAndSendsItsIdsForTheSignedInUser() throws Exception {
        Session.signIn("13800000001");
        PushManager.startWork(context, 0, context.getPackageName());
        PreferenceUtils preferences = new PreferenceUtils(context);
        Legacy.waitFor(() -> !preferences.getPushChannelId().isEmpty());
        Field legacyField = StubServer.class.getDeclaredField("legacy");
        legacyField.setAccessible(true);
        Object legacy = legacyField.get(server);
        Field idsField = legacy.getClass().getDeclaredField("pushIds");
        idsField.setAccessible(true);
        Map<String, String[]> pushIds = (Map<String, String[]>) idsField.get(legacy);
        Legacy.waitFor(() -> pushIds.containsKey("13800000001"));
        assertArrayEquals(new String[]{preferences.getPushUserId(), preferences.getPushChannelId()}, pushIds.get("13800000001"));
    }

    @Test
    public void trainingEntryAsksForATrainingAccountAndBindsIt() {
        Session.signIn("13800000002");
        assertNull(UserManager.getToBUser(context));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        GridView grid = home.findViewById(R.id.home_grid);
        Legacy.waitFor(() -> grid.getAdapter().getCount() == 3);
        DiscoveryListActivity discovery = Robolectric.buildActivity(DiscoveryListActivity.class).setup().get();
        android.widget.ListView list = discovery.findViewById(R.id.discovert_list);
        Legacy.waitFor(() -> list.getAdapter().getCount() > 0);
        list.performItemClick(null, list.getAdapter().getCount() - 1, 0);
        Intent next = shadowOf(discovery).getNextStartedActivity();
        assertEquals(GpUserBindActivity.class.getName(), next.getComponent().getClassName());

        GpUserBindActivity bind = Robolectric.buildActivity(GpUserBindActivity.class, next).setup().get();
        ((EditText) bind.findViewById(R.id.bindUName)).setText("13800000001");
        ((EditText) bind.findViewById(R.id.editBindUPassword)).setText("123456");
        bind.findViewById(R.id.buttonBind).performClick();
        Legacy.waitFor(() -> shadowOf(bind).peekNextStartedActivity() != null);
        assertEquals(TrainListActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
        assertEquals("13800000001", new com.ixdalio.planmodule.utils.PreferenceUtils(context).getToBUser());
        assertFalse(UserManager.getToCUser(context).is_internal());

        // bound now: discovery still lists the entry, and it opens the plans
        DiscoveryListActivity again = Robolectric.buildActivity(DiscoveryListActivity.class).setup().get();
        android.widget.ListView entries = again.findViewById(R.id.discovert_list);
        Legacy.waitFor(() -> entries.getAdapter().getCount() > 0);
        int last = entries.getAdapter().getCount() - 1;
        assertEquals(context.getString(R.string.home_grid_item_train), ((ChannelModule) entries.getAdapter().getItem(last)).getName());
        entries.performItemClick(null, last, 0);
        assertEquals(TrainListActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
