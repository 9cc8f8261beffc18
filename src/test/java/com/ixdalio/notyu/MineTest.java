package com.ixdalio.notyu;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.test.core.app.ApplicationProvider;

import com.ixdalio.notyu.config.MApi;
import com.ixdalio.notyu.course.TabChannelCourseCommentFragment;
import com.ixdalio.notyu.course.TabChannelCourseDesFragment;
import com.ixdalio.notyu.entity.WeikeCommentListEntity;
import com.ixdalio.notyu.db.helper.PlayPositionHelp;
import com.ixdalio.notyu.entity.NoticeMessage;
import com.ixdalio.notyu.entity.PlayPosition;
import com.ixdalio.notyu.entity.WeikeCourseEntity;
import com.ixdalio.notyu.home.ChannelCourseDetailActivity;
import com.ixdalio.notyu.home.UserCenterActivity;
import com.ixdalio.notyu.home.WeikeChannelListActivity;
import com.ixdalio.notyu.home.WeikeListActivity;
import com.ixdalio.notyu.mine.notify.MyNotifyActivity;
import com.ixdalio.notyu.mine.notify.NotifyDetailActivity;
import com.ixdalio.notyu.mine.recent.RecentLearnActivity;
import com.ixdalio.notyu.setting.ChangePasswordActivity;
import com.ixdalio.notyu.setting.SettingActivity;
import com.ixdalio.notyu.setting.UserInfoChanegActivity;
import com.ixdalio.notyu.utils.MD5;
import com.ixdalio.notyu.utils.UserManager;
import com.ixdalio.planmodule.Legacy;
import com.ixdalio.planmodule.db.StudyProgressHelper;
import com.ixdalio.planmodule.entity.StudyProgress;
import com.ixdalio.planmodule.entity.ToCUser;
import com.ixdalio.planmodule.view.refresh.PullToRefreshListView;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.Shadows.shadowOf;

/** The user's own screens: user centre, messages, recent learning, profile, password, log out, micro-courses. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppMain.class)
public class MineTest {
    private StubServer server;
    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        server = Session.start();
        Session.signIn("13800000001");
    }

    @After
    public void tearDown() {
        server.stop();
        new StudyProgressHelper(context).deleteAll();
    }

    private String post(String url) {
        AtomicReference<String> body = new AtomicReference<>();
        HttpUtil.postHttpsData(url, new HttpUtil.HttpsListener() {
            @Override
            protected void onPostGet(HttpResponse httpResponse) {
                body.set(httpResponse.getResponseBody());
            }
        });
        Legacy.waitFor(() -> body.get() != null);
        return body.get();
    }

    @Test
    public void userCentreShowsTheLevel() {
        Intent intent = new Intent(context, UserCenterActivity.class).putExtra("toCUser", UserManager.getToCUser(context));
        UserCenterActivity activity = Robolectric.buildActivity(UserCenterActivity.class, intent).setup().get();
        TextView level = activity.findViewById(R.id.user_level_tv);
        Legacy.waitFor(() -> level.getText().toString().equals("LV1"));
    }

    @Test
    public void aMessageIsMarkedReadWhenOpened() {
        MyNotifyActivity list = Robolectric.buildActivity(MyNotifyActivity.class).setup().get();
        ListView messages = list.findViewById(R.id.notify_list);
        Legacy.waitFor(() -> messages.getAdapter().getCount() == 2);
        NoticeMessage first = (NoticeMessage) messages.getAdapter().getItem(0);
        messages.performItemClick(null, 0, 0);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(NotifyDetailActivity.class.getName(), open.getComponent().getClassName());
        NotifyDetailActivity detail = Robolectric.buildActivity(NotifyDetailActivity.class, open).setup().get();
        assertEquals(first.getContent(), ((TextView) detail.findViewById(R.id.notify_content_tv)).getText().toString());
        Legacy.waitFor(() -> post(MApi.messageList("13800000001")).contains("\"id\":\"" + first.getId() + "\"")
                && post(MApi.messageList("13800000001")).split("\"have_read\":true", -1).length == 2);
    }

    @Test
    public void comingBackToTheMessagesOfflineShowsTheEmptyViewNotTheOldList() {
        ActivityController<MyNotifyActivity> controller = Robolectric.buildActivity(MyNotifyActivity.class).setup();
        ListView messages = controller.get().findViewById(R.id.notify_list);
        Legacy.waitFor(() -> messages.getAdapter().getCount() == 2);
        server.stop();
        controller.pause().stop().restart().start().resume();
        // a layout pass while the reload is on its way
        messages.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        messages.layout(0, 0, 720, 1200);
        Legacy.waitFor(() -> controller.get().findViewById(R.id.notify_refresdata_linlay).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.no_data_layout).getVisibility());
    }

    @Test
    public void recentLearningListsTheCoursesStudied() {
        post(com.ixdalio.planmodule.config.MApi.saveProgress("13800000001", "k5", "k5s1", 120));
        RecentLearnActivity activity = Robolectric.buildActivity(RecentLearnActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.recentleran_list);
        Legacy.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
    }

    @Test
    public void nicknameAndPasswordChangeThenLogOut() {
        Intent edit = new Intent(context, UserInfoChanegActivity.class).putExtra("changeType", 9995);
        UserInfoChanegActivity nick = Robolectric.buildActivity(UserInfoChanegActivity.class, edit).setup().get();
        ((EditText) nick.findViewById(R.id.user_change_et)).setText("新昵称");
        nick.findViewById(R.id.user_change_button).performClick();
        Legacy.waitFor(nick::isFinishing);
        assertEquals("新昵称", UserManager.getToCUser(context).getNick_name());

        ChangePasswordActivity password = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        ((EditText) password.findViewById(R.id.oldpassword_edit)).setText("123456");
        ((EditText) password.findViewById(R.id.newpassword_edit)).setText("654321");
        ((EditText) password.findViewById(R.id.setpassword_surepassword_edit)).setText("654321");
        password.findViewById(R.id.setpassword_save_btn).performClick();
        Legacy.waitFor(password::isFinishing);
        assertTrue(post(MApi.signIn("13800000001", MD5.Md5("654321"))).contains("\"status\":0"));

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.sub_service_exit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_commit_button).performClick();
        assertNull(UserManager.getToCUser(context));
        assertEquals("", new com.ixdalio.planmodule.utils.PreferenceUtils(context).getToBUser());
    }

    /** A chapter's progress kept on the phone and not yet sent, as the lesson player stores it offline. */
    private static StudyProgressHelper unsentProgress() {
        StudyProgress progress = new StudyProgress();
        progress.setId("k5_k5s1");
        progress.setLocation("120");
        progress.setStatus("incomplete");
        StudyProgressHelper helper = new StudyProgressHelper(ApplicationProvider.getApplicationContext());
        helper.insertOrUpdateStudyProgress(progress);
        return helper;
    }

    @Test
    public void loggingOutWhileTheServerCannotTakeTheUnsentProgressKeepsItAndTheLogin() {
        StudyProgressHelper progress = unsentProgress();
        server.stop();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.sub_service_exit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_commit_button).performClick();
        assertEquals(1, progress.getAllunUploadStudyProgresses().size());
        assertEquals("13800000001", UserManager.getToCUser(context).getLogin_name());
    }

    @Test
    public void loggingOutSendsTheUnsentProgressToItsChapterFirst() {
        StudyProgressHelper progress = unsentProgress();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.sub_service_exit).performClick();
        // the course's history shows what its chapter k5s1 got
        Legacy.waitFor(() -> post(MApi.studyHistory("13800000001", 10)).contains("\"id\":\"k5\"") && progress.queryById("k5_k5s1").isUploaded());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_commit_button).performClick();
        assertNull(UserManager.getToCUser(context));
    }

    private void change(int changeType, String value) {
        Intent edit = new Intent(context, UserInfoChanegActivity.class).putExtra("changeType", changeType);
        UserInfoChanegActivity screen = Robolectric.buildActivity(UserInfoChanegActivity.class, edit).setup().get();
        ((EditText) screen.findViewById(R.id.user_change_et)).setText(value);
        screen.findViewById(R.id.user_change_button).performClick();
        Legacy.waitFor(screen::isFinishing);
    }

    @Test
    public void eachProfileFieldChangesAloneAndTheOthersStay() {
        change(9993, "zhang@example.com");
        change(9995, "小张");
        change(9992, "终身学习");
        ToCUser user = UserManager.getToCUser(context);
        assertEquals(Arrays.asList("小张", "终身学习", "zhang@example.com"), Arrays.asList(user.getNick_name(), user.getSignature(), user.getEmail()));
    }

    @Test
    public void microCourseCommentsLoadTwentyAtATimeAndMoreAtTheEnd() {
        PullToRefreshListView pull = wk1CommentTab().geToRefreshListView();
        ListView list = pull.getRefreshableView();
        Legacy.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 20);
        pull.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        pull.layout(0, 0, 720, 1200);
        list.setSelection(19);
        pull.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        pull.layout(0, 0, 720, 1200);
        pull.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Legacy.waitFor(() -> list.getAdapter().getCount() == 22);
        assertEquals("讲得很清楚", ((WeikeCommentListEntity) list.getAdapter().getItem(21)).getContent());
    }

    /** The 评论 tab of micro-course wk1's page, opened from its start. */
    private TabChannelCourseCommentFragment wk1CommentTab() {
        Intent intent = new Intent(context, ChannelCourseDetailActivity.class).putExtra("course_from_type", 9984).putExtra("courseid", "wk1");
        ChannelCourseDetailActivity detail = Robolectric.buildActivity(ChannelCourseDetailActivity.class, intent).setup().get();
        androidx.viewpager.widget.ViewPager tabs = detail.findViewById(R.id.myorder_pager);
        Legacy.waitFor(() -> tabs.getAdapter() != null && tabs.getAdapter().getCount() == 3);
        tabs.setCurrentItem(1);
        Legacy.waitFor(() -> detail.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof TabChannelCourseCommentFragment));
        return (TabChannelCourseCommentFragment) detail.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TabChannelCourseCommentFragment).findFirst().get();
    }

    /** A liked comment of a micro-course, its row bound again (scrolled away and back), shows liked and takes no second like. */
    @Test
    public void aLikedMicroCourseCommentStaysLikedWhenItsRowIsBoundAgain() {
        ListView list = wk1CommentTab().geToRefreshListView().getRefreshableView();
        Legacy.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        list.getAdapter().getView(0, null, list).findViewById(R.id.bbs_comment_like).performClick();
        Legacy.waitFor(() -> ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.bbs_comment_like)).getText().toString().equals("1赞"));
        assertFalse(list.getAdapter().getView(0, null, list).findViewById(R.id.bbs_comment_like).isClickable());
    }

    /** Two comments liked, the second before the first one's reply: each comment takes its own like. */
    @Test
    public void twoMicroCourseCommentsLikedTogetherEachCountOneLike() {
        ListView list = wk1CommentTab().geToRefreshListView().getRefreshableView();
        Legacy.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.bbs_comment_like).performClick();
        list.getAdapter().getView(1, null, list).findViewById(R.id.bbs_comment_like).performClick();
        WeikeCommentListEntity first = (WeikeCommentListEntity) list.getAdapter().getItem(0), second = (WeikeCommentListEntity) list.getAdapter().getItem(1);
        Legacy.waitFor(() -> Boolean.TRUE.equals(first.getHas_voted()) && Boolean.TRUE.equals(second.getHas_voted()));
        assertEquals(1, first.getVotes().intValue());
        assertEquals(1, second.getVotes().intValue());
    }

    /** Two micro-courses liked in a channel's list, the second before the first one's reply: each course takes its own like. */
    @Test
    public void twoMicroCoursesLikedTogetherInTheListEachCountOneLike() {
        Intent intent = new Intent(context, WeikeListActivity.class).putExtra("channelid", "w1");
        ListView list = ((PullToRefreshListView) Robolectric.buildActivity(WeikeListActivity.class, intent).setup().get().findViewById(R.id.lv_item_news)).getRefreshableView();
        Legacy.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.zan_image_layout).performClick();
        list.getAdapter().getView(1, null, list).findViewById(R.id.zan_image_layout).performClick();
        WeikeCourseEntity first = (WeikeCourseEntity) list.getAdapter().getItem(0), second = (WeikeCourseEntity) list.getAdapter().getItem(1);
        Legacy.waitFor(() -> Boolean.TRUE.equals(first.getHas_voted()) && Boolean.TRUE.equals(second.getHas_voted()));
        assertEquals(1, first.getVotes().intValue());
        assertEquals(1, second.getVotes().intValue());
    }

    /** A micro-course page recreated by the system (a rotation) shows the course on its details tab again. */
    @Test
    public void aRecreatedMicroCourseShowsItsDetailsTab() {
        Intent intent = new Intent(context, ChannelCourseDetailActivity.class).putExtra("course_from_type", 9984).putExtra("courseid", "wk1");
        ActivityController<ChannelCourseDetailActivity> controller = Robolectric.buildActivity(ChannelCourseDetailActivity.class, intent).setup();
        androidx.viewpager.widget.ViewPager tabs = controller.get().findViewById(R.id.myorder_pager);
        Legacy.waitFor(() -> tabs.getAdapter() != null && tabs.getAdapter().getCount() == 3);
        ChannelCourseDetailActivity again = controller.recreate().get();
        Legacy.waitFor(() -> again.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof TabChannelCourseDesFragment
                && f.getView() != null && ((TextView) f.getView().findViewById(R.id.des_title)).getText().toString().equals("心肺复苏演示")));
    }

    @Test
    public void microCourseChannelsLeadToACourseThatTakesAComment() {
        WeikeChannelListActivity channels = Robolectric.buildActivity(WeikeChannelListActivity.class).setup().get();
        GridView grid = channels.findViewById(R.id.weike_grid);
        Legacy.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);

        Intent intent = new Intent(context, ChannelCourseDetailActivity.class).putExtra("course_from_type", 9984).putExtra("courseid", "wk1");
        ChannelCourseDetailActivity detail = Robolectric.buildActivity(ChannelCourseDetailActivity.class, intent).setup().get();
        androidx.viewpager.widget.ViewPager tabs = detail.findViewById(R.id.myorder_pager);
        Legacy.waitFor(() -> tabs.getAdapter() != null && tabs.getAdapter().getCount() == 3);
        assertTrue(post(MApi.commentWeike("wk1", "很实用", "13800000001")).contains("\"status\":0"));
        tabs.setCurrentItem(1);
        TabChannelCourseCommentFragment tab = null;
        for (androidx.fragment.app.Fragment fragment : detail.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TabChannelCourseCommentFragment) tab = (TabChannelCourseCommentFragment) fragment;
        }
        ListView comments = ((com.ixdalio.planmodule.view.refresh.PullToRefreshListView) tab.getView().findViewById(R.id.lv_item_news)).getRefreshableView();
        // the row is laid out: the list has its height
        Legacy.waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getCount() > 0 && comments.getChildCount() > 0);
    }

    @Test
    public void aMicroCoursePlaysInlineAndKeepsHowFarItGotPastFiveSeconds() {
        Intent intent = new Intent(context, ChannelCourseDetailActivity.class).putExtra("course_from_type", 9984).putExtra("courseid", "wk1");
        ActivityController<ChannelCourseDetailActivity> detail = Robolectric.buildActivity(ChannelCourseDetailActivity.class, intent).setup();
        FrameLayout frame = detail.get().findViewById(com.ixdalio.media.R.id.player_surface_frame);
        VideoView video = (VideoView) frame.getChildAt(0);
        Legacy.waitFor(() -> shadowOf(video).getVideoURIString() != null);
        assertTrue(shadowOf(video).getVideoURIString().endsWith("media/wk1.mp4"));
        video.seekTo(5_000);
        detail.pause();
        assertEquals(-1, new PlayPositionHelp(context).get("wk1").getPosition());
        detail.resume();
        video.seekTo(90_000);
        detail.pause();
        assertEquals(90, new PlayPositionHelp(context).get("wk1").getPosition());
    }

    @Test
    public void aMicroCourseStartsWhereItsStoredPositionLeftIt() {
        new PlayPositionHelp(context).save(new PlayPosition("wk2", 90));
        Intent intent = new Intent(context, ChannelCourseDetailActivity.class).putExtra("course_from_type", 9984).putExtra("courseid", "wk2");
        ChannelCourseDetailActivity detail = Robolectric.buildActivity(ChannelCourseDetailActivity.class, intent).setup().get();
        VideoView video = (VideoView) ((FrameLayout) detail.findViewById(com.ixdalio.media.R.id.player_surface_frame)).getChildAt(0);
        Legacy.waitFor(() -> shadowOf(video).getOnPreparedListener() != null);
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertEquals(90_000, video.getCurrentPosition());
    }

    @Test
    public void comingBackToAMicroCourseKeepsTheTabItWasOn() {
        WeikeCourseEntity course = new WeikeCourseEntity();
        course.setId("wk1");
        course.setName("心肺复苏演示");
        course.setVideo(System.getProperty("notyu.server") + "v1/media/wk1.mp4");
        Intent intent = new Intent(context, ChannelCourseDetailActivity.class).putExtra("course_from_type", 9997).putExtra("mTabChannelCourseEntity", course);
        ActivityController<ChannelCourseDetailActivity> detail = Robolectric.buildActivity(ChannelCourseDetailActivity.class, intent).setup();
        androidx.viewpager.widget.ViewPager tabs = detail.get().findViewById(R.id.myorder_pager);
        tabs.setCurrentItem(2);
        detail.pause().resume();
        assertEquals(2, tabs.getCurrentItem());
    }
}
