package com.ixdalio.planmodule;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.test.core.app.ApplicationProvider;

import com.ixdalio.media.video.LscVideoPlayerActivity;
import com.ixdalio.planmodule.activity.AnswerCardActivity;
import com.ixdalio.planmodule.activity.CourseDetailActivity;
import com.ixdalio.planmodule.activity.ExamActivity;
import com.ixdalio.planmodule.activity.ExamResultActivity;
import com.ixdalio.planmodule.activity.MyDownActivity;
import com.ixdalio.planmodule.config.MApi;
import com.ixdalio.planmodule.db.DbManagerHelp;
import com.ixdalio.planmodule.db.StudyProgressHelper;
import com.ixdalio.planmodule.download.DownloadManager;
import com.ixdalio.planmodule.download.DownloadService;
import com.ixdalio.planmodule.entity.Chapter;
import com.ixdalio.planmodule.entity.DownloadItem;
import com.ixdalio.planmodule.utils.Constants;
import com.ixdalio.planmodule.utils.DirUtils;
import com.ixdalio.planmodule.utils.HttpUtil;
import com.ixdalio.planmodule.utils.PreferenceUtils;
import com.ixdalio.planmodule.utils.VideoPlayerWrapper;
import com.ixdalio.planmodule.utils.https.HttpResponse;
import com.ixdalio.qx.download.FileService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Path;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicReference;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A plan's course (detail, chapters, offline download) and exam (paper, answers, result). */
@RunWith(RobolectricTestRunner.class)
public class CourseAndExamTest {
    private StubServer server;
    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        server = Legacy.start("13800000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private CourseDetailActivity course(String id) {
        Intent intent = new Intent(context, CourseDetailActivity.class).putExtra("CourseId", id).putExtra("planStatus", 2);
        CourseDetailActivity activity = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get();
        ListView chapters = activity.findViewById(R.id.coursedetail_courseunit_list);
        Legacy.waitFor(() -> chapters.getAdapter() != null && chapters.getAdapter().getCount() == 1);
        return activity;
    }

    @Test
    public void courseDetailShowsItsChapters() {
        CourseDetailActivity activity = course("k5");
        TextView name = activity.findViewById(R.id.coursedetail_coursename_tv);
        assertEquals("心电图判读", name.getText().toString());
        ListView chapters = activity.findViewById(R.id.coursedetail_courseunit_list);
        assertEquals("k5s1", ((Chapter) chapters.getAdapter().getItem(0)).getId());
    }

    @Test
    public void downloadedChapterIsBookedFinishedWithItsFile() throws Exception {
        course("k5");
        DirUtils.appFileDir = context.getExternalFilesDir(null);
        new PreferenceUtils(context).saveCanUse3gDownload(true);
        Chapter chapter = DbManagerHelp.queryChapterByChapterId(context, "k5s1");
        assertTrue(DownloadManager.getInstance(context).initDownload(chapter));
        DownloadService service = new DownloadService(context);
        Legacy.waitFor(() -> service.getAllFinishedDownloadItems().size() == 1);
        DownloadItem item = service.getAllFinishedDownloadItems().get(0);
        assertEquals(Constants.DOWNLOAD_STATUS_FINISH_DOWNLOAD, item.getIs_download_finish());
        assertTrue(new File(item.getLocation()).length() > 0);
        assertTrue(service.getAllUnFinishedDownloadItems().isEmpty());
        assertTrue(new FileService(context).getData(chapter.getVideo()).isEmpty());
    }

    @Test
    public void aDownloadPausedBeforeItsVideoIsAskedForDownloadsNothing() throws Exception {
        course("k6");
        DirUtils.appFileDir = context.getExternalFilesDir(null);
        new PreferenceUtils(context).saveCanUse3gDownload(true);
        DownloadManager manager = DownloadManager.getInstance(context);
        assertTrue(manager.initDownload(DbManagerHelp.queryChapterByChapterId(context, "k6s1")));
        manager.stopDownload();
        ThreadPoolExecutor pool = (ThreadPoolExecutor) HttpUtil.getThreadPoolExecutor();
        Legacy.waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        DownloadService service = new DownloadService(context);
        assertTrue(service.getAllFinishedDownloadItemByCourseId("k6").isEmpty());
        DownloadItem item = service.getAllUnFinishedDownloadItemsByCourseId("k6").get(0);
        assertEquals(Constants.DOWNLOAD_STATUS_WAITING_DOWNLOAD, item.getIs_download_finish());
        service.deleteDownloadItemByScormId(item); // the database helper is process-wide
    }

    /** The row of the expandable list that holds the view. */
    private static View row(View view) {
        while (!(view.getParent() instanceof ExpandableListView)) view = (View) view.getParent();
        return view;
    }

    @Test
    public void aDownloadCutOffByALostConnectionIsMarkedFailedAndTriedAgainFromTheDownloadList() throws Exception {
        course("k4");
        DirUtils.appFileDir = context.getExternalFilesDir(null);
        new PreferenceUtils(context).saveCanUse3gDownload(true);
        int port = server.port();
        server.stop();
        assertTrue(DownloadManager.getInstance(context).initDownload(DbManagerHelp.queryChapterByChapterId(context, "k4s1")));
        DownloadService service = new DownloadService(context);
        Legacy.waitFor(() -> service.getAllUnFinishedDownloadItemsByCourseId("k4").size() == 1
                && service.getAllUnFinishedDownloadItemsByCourseId("k4").get(0).getIs_download_finish() == Constants.DOWNLOAD_STATUS_FAILED_DOWNLOAD);
        server = StubServer.start(port, Path.of("stubs/server/seed.json"));
        View downloads = Robolectric.buildActivity(MyDownActivity.class).setup().get().getWindow().getDecorView();
        Legacy.waitFor(() -> withText(downloads, "慢病管理概论") != null);
        View course = row(withText(downloads, "慢病管理概论"));
        ExpandableListView list = (ExpandableListView) course.getParent();
        list.performItemClick(course, list.getPositionForView(course), 0);
        String failed = context.getString(R.string.chapter_list_download_failed);
        Legacy.waitFor(() -> withText(downloads, failed) != null);
        row(withText(downloads, failed)).findViewById(R.id.download_child_button).performClick();
        Legacy.waitFor(() -> service.getAllUnFinishedDownloadItemsByCourseId("k4").isEmpty());
        DownloadItem item = service.getAllFinishedDownloadItemByCourseId("k4").get(0);
        assertTrue(new File(item.getLocation()).length() > 0);
        // the database helper is process-wide: other tests count the finished downloads
        service.deleteDownloadItemsByCourseId("k4", true);
    }

    /** Plays the chapter as its list does; the player's video is prepared (at its start position). */
    private ActivityController<LscVideoPlayerActivity> play(String chapterId) {
        new VideoPlayerWrapper(context, DbManagerHelp.queryChapterByChapterId(context, chapterId)).withRecord().withKeynote().play();
        Intent started = shadowOf((android.app.Application) context).getNextStartedActivity();
        ActivityController<LscVideoPlayerActivity> player = Robolectric.buildActivity(LscVideoPlayerActivity.class, started).setup();
        assertTrue(shadowOf(video(player)).getVideoURIString().endsWith("media/k5s1.mp4"));
        shadowOf(video(player)).getOnPreparedListener().onPrepared(null);
        return player;
    }

    private static VideoView video(ActivityController<LscVideoPlayerActivity> player) {
        return (VideoView) ((ViewGroup) ((ViewGroup) player.get().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
    }

    @Test
    public void aChapterPlaysInTheLessonPlayerWhichKeepsAndSendsHowFarItGot() {
        course("k5");
        ActivityController<LscVideoPlayerActivity> player = play("k5s1");
        video(player).seekTo(100_000);
        player.pause();
        StudyProgressHelper progress = new StudyProgressHelper(context);
        // kept on the device (the chapter's saved row had 0), then marked sent once the server took it
        Legacy.waitFor(() -> progress.queryById("k5_k5s1") != null && "100".equals(progress.queryById("k5_k5s1").getLocation())
                && progress.queryById("k5_k5s1").isUploaded());
        assertEquals("incomplete", progress.queryById("k5_k5s1").getStatus());
        // the server keeps it: the chapter opens again where it was left
        course("k5");
        Legacy.waitFor(() -> "100".equals(DbManagerHelp.queryChapterByChapterId(context, "k5s1").getStudy_progress().getLocation()));
        assertEquals(100_000, video(play("k5s1")).getCurrentPosition());
    }

    private String examAction() {
        AtomicReference<String> action = new AtomicReference<>();
        HttpUtil.getHttpsData(MApi.examStatus("13800000001", "e1"), new HttpUtil.HttpsListener() {
            @Override
            protected void onPostGet(HttpResponse httpResponse) {
                try {
                    action.set(new JSONObject(httpResponse.getResponseBody()).getString("action"));
                } catch (Exception e) {
                    action.set(e.toString());
                }
            }
        });
        Legacy.waitFor(() -> action.get() != null);
        return action.get();
    }

    /** The view under root showing exactly the text, or null. */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (!(root instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Opens exam e1 and picks each page's choice as a user does (the page moves on; the last opens the answer card). */
    private ExamActivity answer(String... choices) {
        Intent intent = new Intent(context, ExamActivity.class).putExtra("examId", "e1").putExtra("duration", 30);
        ExamActivity exam = Robolectric.buildActivity(ExamActivity.class, intent).setup().get();
        Legacy.waitFor(() -> exam.getViewPager().getAdapter() != null);
        assertEquals("continue", examAction());
        ViewGroup counter = (ViewGroup) exam.findViewById(R.id.exam_current_num_tv).getParent();
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < counter.getChildCount(); i++) shown.append(((TextView) counter.getChildAt(i)).getText());
        assertEquals("1/3", shown.toString());
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) HttpUtil.getThreadPoolExecutor();
        long done = pool.getCompletedTaskCount();
        for (int i = 0; i < choices.length; i++) {
            int page = i;
            Legacy.waitFor(() -> exam.getViewPager().getCurrentItem() == page && withText(exam.getViewPager(), choices[page]) != null);
            withText(exam.getViewPager(), choices[page]).performClick();
        }
        Legacy.waitFor(() -> pool.getCompletedTaskCount() >= done + choices.length);
        return exam;
    }

    /** Sits exam e1 as a user does: answers each page, then 交卷; the result page. */
    private ExamResultActivity sit(String... choices) {
        answer(choices).findViewById(R.id.exam_commit_button).performClick();
        Intent started;
        do started = shadowOf((android.app.Application) context).getNextStartedActivity();
        while (!ExamResultActivity.class.getName().equals(started.getComponent().getClassName()));
        return Robolectric.buildActivity(ExamResultActivity.class, started).setup().get();
    }

    private static void assertResult(ExamResultActivity result, String score, String message) {
        TextView scoreText = result.findViewById(R.id.exam_result_score_tv);
        Legacy.waitFor(() -> scoreText.getText().length() > 0);
        assertEquals(score, scoreText.getText().toString());
        assertEquals(message, ((TextView) result.findViewById(R.id.examresult_message_tv)).getText().toString());
    }

    @Test
    public void examFailedAllWrongIsMadeUpAllRightAndThenClosed() {
        assertEquals("yes", examAction());
        assertResult(sit("A、60-80", "A、P波", "B、错误"), "0", context.getString(R.string.exam_result_unpass2_lable, 1));
        assertEquals("yes", examAction());
        assertResult(sit("B、100-120", "B、QRS波群", "A、正确"), "100", context.getString(R.string.exam_result_pass_lable));
        assertEquals("no", examAction());
    }

    @Test
    public void aQuestionCountsTheScoreThatItShows() {
        androidx.fragment.app.FragmentManager pages = answer().getSupportFragmentManager();
        String first = "android:switcher:" + R.id.exam_activity_pager + ":0";
        Legacy.waitFor(() -> pages.findFragmentByTag(first) != null && pages.findFragmentByTag(first).getView() != null);
        TextView shown = pages.findFragmentByTag(first).requireView().findViewById(R.id.single_selection_subject_score_tv);
        assertResult(sit("B、100-120", "A、P波", "B、错误"), shown.getText().toString().replace("分", ""),
                context.getString(R.string.exam_result_unpass2_lable, 1));
    }

    @Test
    public void aRecreatedExamShowsItsQuestionAndTakesAnAnswer() {
        Intent intent = new Intent(context, ExamActivity.class).putExtra("examId", "e1").putExtra("duration", 30);
        ActivityController<ExamActivity> exam = Robolectric.buildActivity(ExamActivity.class, intent).setup();
        Legacy.waitFor(() -> withText(exam.get().getViewPager(), "A、60-80") != null);
        exam.recreate();
        Legacy.waitFor(() -> withText(exam.get().getViewPager(), "B、100-120") != null);
        withText(exam.get().getViewPager(), "B、100-120").performClick();
        Legacy.waitFor(() -> exam.get().getViewPager().getCurrentItem() == 1);
    }

    @Test
    public void aPassedExamShowsItsStatusInThePlan() {
        sit("B、100-120", "B、QRS波群", "A、正确");
        ListView exams = TrainingPlanTest.detail(TrainingPlanTest.plan("plan2")).findViewById(R.id.myexam_list);
        Legacy.waitFor(() -> exams.getChildCount() == 1);
        assertTrue(exams.getChildAt(0).findViewById(R.id.myexamlist_examstatus_iv).isShown());
    }

    @Test
    public void theAnswerCardThatTheLastAnswerOpensSubmitsAndClosesTheExam() {
        ExamActivity exam = answer("B、100-120", "B、QRS波群", "A、正确");
        ShadowActivity.IntentForResult card = shadowOf(exam).getNextStartedActivityForResult();
        AnswerCardActivity answers = Robolectric.buildActivity(AnswerCardActivity.class, card.intent).setup().get();
        answers.findViewById(R.id.answer_card_commit_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_commit_button).performClick();
        shadowOf(exam).receiveResult(card.intent, shadowOf(answers).getResultCode(), shadowOf(answers).getResultIntent());
        assertTrue(exam.isFinishing());
    }

    @Test
    public void theTitleBarsBackLeavesTheResultPage() {
        ExamResultActivity result = sit("B、100-120", "B、QRS波群", "A、正确");
        View back = result.findViewById(R.id.left_btn);
        int[] at = new int[2];
        back.getLocationInWindow(at);
        float x = at[0] + back.getWidth() / 2f, y = at[1] + back.getHeight() / 2f;
        View window = result.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        Legacy.waitFor(result::isFinishing);
    }
}
