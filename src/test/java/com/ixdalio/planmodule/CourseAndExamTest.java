package com.ixdalio.planmodule;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.ixdalio.planmodule.activity.CourseDetailActivity;
import com.ixdalio.planmodule.activity.ExamActivity;
import com.ixdalio.planmodule.activity.ExamResultActivity;
import com.ixdalio.planmodule.config.MApi;
import com.ixdalio.planmodule.db.DbManagerHelp;
import com.ixdalio.planmodule.download.DownloadManager;
import com.ixdalio.planmodule.download.DownloadService;
import com.ixdalio.planmodule.entity.AnswerCard;
import com.ixdalio.planmodule.entity.Chapter;
import com.ixdalio.planmodule.entity.DownloadItem;
import com.ixdalio.planmodule.utils.Constants;
import com.ixdalio.planmodule.utils.DirUtils;
import com.ixdalio.planmodule.utils.HttpUtil;
import com.ixdalio.planmodule.utils.PreferenceUtils;
import com.ixdalio.planmodule.utils.https.HttpResponse;
import com.ixdalio.qx.download.FileService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

    @Test
    public void examIsAnsweredSubmittedAndThenClosed() {
        assertEquals("yes", examAction());
        Intent intent = new Intent(context, ExamActivity.class).putExtra("examId", "e1").putExtra("duration", 30);
        ExamActivity exam = Robolectric.buildActivity(ExamActivity.class, intent).setup().get();
        Legacy.waitFor(() -> exam.getViewPager().getAdapter() != null);
        assertEquals("continue", examAction());
        List<AnswerCard> cards = exam.getAnswerCardList();
        assertEquals(3, cards.size());
        String[] ids = {"q1", "q2", "q3"};
        String[] answers = {"B", "A", "A"};
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) HttpUtil.getThreadPoolExecutor();
        long done = pool.getCompletedTaskCount();
        for (int i = 0; i < 3; i++) {
            cards.get(i).setAnswer(answers[i]);
            exam.putExamAnswerByNet(cards.get(i), ids[i]);
        }
        Legacy.waitFor(() -> pool.getCompletedTaskCount() >= done + 3);
        Intent result = new Intent(context, ExamResultActivity.class).putExtra("FRecordld", exam.getPaperId());
        ExamResultActivity activity = Robolectric.buildActivity(ExamResultActivity.class, result).setup().get();
        TextView score = activity.findViewById(R.id.exam_result_score_tv);
        Legacy.waitFor(() -> score.getText().toString().contains("70"));
        assertEquals("no", examAction());
    }
}
