package com.ixdalio.notyu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ListView;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixdalio.notyu.bbs.BbsDetailActivity;
import com.ixdalio.notyu.bbs.TabChannelBBSActivity;
import com.ixdalio.notyu.bbs.entity.TabBBSTopicEntity;
import com.ixdalio.notyu.config.MApi;
import com.ixdalio.notyu.entity.ChannelModule;
import com.ixdalio.notyu.mine.bbs.BBSMineTobic;
import com.ixdalio.notyu.mine.bbs.TabBBSMineTopicFragment;
import com.ixdalio.notyu.uploadpicture.UserPictureSelectActivity;
import com.ixdalio.notyu.utils.UserManager;
import com.ixdalio.planmodule.Legacy;
import com.ixdalio.planmodule.utils.HttpUtil;
import com.ixdalio.planmodule.utils.https.HttpResponse;
import com.ixdalio.qx.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** BBS: a channel's topics, liking and commenting a topic, publishing a topic with a picture, my topics. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppMain.class)
public class CommunityTest {
    private StubServer server;
    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        server = Session.start();
        Session.signIn("13800000002");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static ChannelModule channel() {
        return new Gson().fromJson("{\"id\":\"ch1\",\"name\":\"临床交流\"}", ChannelModule.class);
    }

    /** The channel's topics as the server has them now, newest first. */
    private JsonObject[] topics() {
        AtomicReference<String> body = new AtomicReference<>();
        HttpUtil.getHttpsData(MApi.topicList("ch1", "13800000002", ""), new HttpUtil.HttpsListener() {
            @Override
            protected void onPostGet(HttpResponse httpResponse) {
                body.set(httpResponse.getResponseBody());
            }
        });
        Legacy.waitFor(() -> body.get() != null);
        return new Gson().fromJson(JsonParser.parseString(body.get()).getAsJsonObject().get("list"), JsonObject[].class);
    }

    private TabChannelBBSActivity openChannel() {
        Intent intent = new Intent(context, TabChannelBBSActivity.class).putExtra("channelModule", channel());
        TabChannelBBSActivity activity = Robolectric.buildActivity(TabChannelBBSActivity.class, intent).setup().get();
        ListView list = ((com.ixdalio.planmodule.view.refresh.PullToRefreshListView) activity.findViewById(R.id.lv_item_news)).getRefreshableView();
        Legacy.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
        return activity;
    }

    @Test
    public void aTopicOfTheChannelTakesALikeAndAComment() {
        openChannel();
        TabBBSTopicEntity topic = new TabBBSTopicEntity();
        topic.setId("t1");
        Intent intent = new Intent(context, BbsDetailActivity.class).putExtra("bbs_from_type", 9999).putExtra("mTabBbsTopic", topic);
        BbsDetailActivity detail = Robolectric.buildActivity(BbsDetailActivity.class, intent).setup().get();
        Legacy.waitFor(() -> detail.findViewById(R.id.baseloading).getVisibility() == android.view.View.GONE);
        detail.findViewById(R.id.zan_layout).performClick();
        // The topic had no votes, so the first like shows a count of 1.
        Legacy.waitFor(() -> "1".equals(((android.widget.TextView) detail.findViewById(R.id.zan_iamge_tv)).getText().toString()));
        ((EditText) detail.findViewById(R.id.comment_text)).setText("写得好");
        detail.findViewById(R.id.send_btn).performClick();
        Legacy.waitFor(() -> {
            JsonObject t1 = topics()[1];
            return t1.get("votes").getAsInt() == 1 && t1.get("comments").getAsInt() == 1;
        });
    }

    /** Two topics liked in the list, the second before the first one's reply: each topic takes its own like. */
    @Test
    public void twoTopicsLikedTogetherInTheListEachCountOneLike() {
        ListView list = ((com.ixdalio.planmodule.view.refresh.PullToRefreshListView) openChannel().findViewById(R.id.lv_item_news)).getRefreshableView();
        list.getAdapter().getView(0, null, list).findViewById(R.id.item_bottom_zan_layout).performClick();
        list.getAdapter().getView(1, null, list).findViewById(R.id.item_bottom_zan_layout).performClick();
        TabBBSTopicEntity first = (TabBBSTopicEntity) list.getAdapter().getItem(0), second = (TabBBSTopicEntity) list.getAdapter().getItem(1);
        Legacy.waitFor(() -> Boolean.TRUE.equals(first.getHas_voted()) && Boolean.TRUE.equals(second.getHas_voted()));
        assertEquals(1, first.getVotes().intValue());
        assertEquals(1, second.getVotes().intValue());
    }

    /** My topics, recreated by the system (a rotation), still lists the user's topic. */
    @Test
    public void myTopicsStillListAfterTheScreenIsRecreated() {
        Intent intent = new Intent(context, BBSMineTobic.class).putExtra("toCUser", UserManager.getToCUser(context));
        ActivityController<BBSMineTobic> controller = Robolectric.buildActivity(BBSMineTobic.class, intent).setup();
        Legacy.waitFor(() -> controller.get().getSupportFragmentManager().getFragments().size() == 3);
        BBSMineTobic again = controller.recreate().get();
        Legacy.waitFor(() -> again.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof TabBBSMineTopicFragment
                && f.getView() != null && ((com.ixdalio.planmodule.view.refresh.PullToRefreshListView) f.getView().findViewById(R.id.lv_item_news)).getRefreshableView().getCount() > 0));
    }

    @Test
    public void publishingATopicUploadsItsPicture() throws Exception {
        TabChannelBBSActivity channel = openChannel();
        channel.findViewById(R.id.right_btn_layout).performClick();
        Intent publish = shadowOf(channel).getNextStartedActivity();
        assertEquals(UserPictureSelectActivity.class.getName(), publish.getComponent().getClassName());
        ActivityController<UserPictureSelectActivity> controller = Robolectric.buildActivity(UserPictureSelectActivity.class, publish).setup();

        File picture = new File(context.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture.getAbsolutePath());
        controller.newIntent(new Intent(context, UserPictureSelectActivity.class).putExtra("code", 100).putStringArrayListExtra("paths", paths));
        UserPictureSelectActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.topic_title)).setText("新话题");
        ((EditText) activity.findViewById(R.id.topic_content)).setText("带一张图片");
        activity.findViewById(R.id.submit).performClick();
        Legacy.waitFor(activity::isFinishing);

        JsonObject newest = topics()[0];
        assertEquals("新话题", newest.get("title").getAsString());
        assertEquals(1, newest.getAsJsonArray("image_urls").size());
        assertTrue(newest.getAsJsonObject("author").get("name").getAsString().length() > 0);
    }
}
