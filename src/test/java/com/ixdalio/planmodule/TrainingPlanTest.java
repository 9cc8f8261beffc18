package com.ixdalio.planmodule;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.ixdalio.planmodule.activity.MyOrderActivity;
import com.ixdalio.planmodule.adapter.OrderListAdapter;
import com.ixdalio.planmodule.activity.PlanOrderPayActivity;
import com.ixdalio.planmodule.activity.TrainDetailActivity;
import com.ixdalio.planmodule.activity.TrainListActivity;
import com.ixdalio.planmodule.entity.OrderInfo;
import com.ixdalio.planmodule.entity.PlanListEntity;
import com.ixdalio.planmodule.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Training plans: the list, joining a plan by activation card or by an order, and my orders. */
@RunWith(RobolectricTestRunner.class)
public class TrainingPlanTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Legacy.start("13800000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static PlanListEntity plan(String id) {
        TrainListActivity activity = Robolectric.buildActivity(TrainListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.train_list_lv);
        Legacy.waitFor(() -> list.getAdapter().getCount() == 3);
        for (int i = 0; i < 3; i++) {
            PlanListEntity plan = ((TrainListActivity.ItemEntity) list.getAdapter().getItem(i)).getPlanListEntity();
            if (plan.getId().equals(id)) {
                return plan;
            }
        }
        throw new AssertionError(id);
    }

    static TrainDetailActivity detail(PlanListEntity plan) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), TrainDetailActivity.class)
                .putExtra("tabPlanList", plan);
        TrainDetailActivity activity = Robolectric.buildActivity(TrainDetailActivity.class, intent).setup().get();
        Legacy.waitFor(() -> activity.findViewById(R.id.train_detail_select_button) != null);
        return activity;
    }

    @Test
    public void planListShowsTheAccountsPlans() {
        PlanListEntity plan = plan("plan2");
        assertEquals("2024年度专业科目", plan.getName());
        assertEquals(2, plan.getStatus().intValue());
    }

    @Test
    public void aPlanListsItsCoursesAndItsExam() {
        TrainDetailActivity activity = detail(plan("plan2"));
        ListView courses = activity.findViewById(R.id.unselect_course_list_lv);
        ListView exams = activity.findViewById(R.id.myexam_list);
        Legacy.waitFor(() -> courses.getAdapter() != null && courses.getAdapter().getCount() == 3
                && exams.getAdapter() != null && exams.getAdapter().getCount() == 1);
    }

    @Test
    public void aRecreatedPlanScreenStillListsItsCoursesAndItsExam() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), TrainDetailActivity.class)
                .putExtra("tabPlanList", plan("plan2"));
        ActivityController<TrainDetailActivity> detail = Robolectric.buildActivity(TrainDetailActivity.class, intent).setup();
        detail.recreate();
        ListView courses = detail.get().findViewById(R.id.unselect_course_list_lv);
        ListView exams = detail.get().findViewById(R.id.myexam_list);
        Legacy.waitFor(() -> courses.getAdapter() != null && courses.getAdapter().getCount() == 3
                && exams.getAdapter() != null && exams.getAdapter().getCount() == 1);
        // Recreated once more with the phone offline: the screen comes back without loading.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        detail.recreate();
        assertEquals("2024年度专业科目", ((TextView) detail.get().findViewById(R.id.train_detail_plan_name_tv)).getText().toString());
    }

    @Test
    public void aRecreatedPlanScreenStillOpensThePlanByActivationCard() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), TrainDetailActivity.class)
                .putExtra("tabPlanList", plan("plan1"));
        ActivityController<TrainDetailActivity> detail = Robolectric.buildActivity(TrainDetailActivity.class, intent).setup();
        detail.recreate();
        joinByCard(detail.get());
    }

    @Test
    public void activationCardOpensThePlan() {
        joinByCard(detail(plan("plan1")));
    }

    private static void joinByCard(TrainDetailActivity activity) {
        Button join = activity.findViewById(R.id.train_detail_select_button);
        assertEquals("我要参加", join.getText().toString());
        join.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.popup_activation_card_num_et)).setText("AC2000001");
        ((EditText) popup.getContentView().findViewById(R.id.popup_activation_et)).setText("333333");
        popup.getContentView().findViewById(R.id.popup_activation_button).performClick();
        Legacy.waitFor(() -> !popup.isShowing());
        // The joined plan is reloaded and shown from its first tab.
        assertEquals(0, activity.getTrain_detail_pager().getCurrentItem());
        // The plan list shows its stored copy before the server's answer: wait for the new status.
        Legacy.waitFor(() -> plan("plan1").getStatus().intValue() == 2);
    }

    @Test
    public void planOrderGoesToPaymentAndStaysUnpaid() {
        TrainDetailActivity activity = detail(plan("plan3"));
        activity.findViewById(R.id.train_detail_select_button).performClick();
        Legacy.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlanOrderPayActivity.class.getName(), pay.getComponent().getClassName());
        OrderInfo order = (OrderInfo) pay.getSerializableExtra("shopOrderInfo");
        assertEquals(80.0, order.getAmount(), 0.001);

        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        ListView list = ((com.ixdalio.planmodule.view.refresh.PullToRefreshListView) orders.findViewById(R.id.myorder_list)).getRefreshableView();
        Legacy.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        Legacy.waitFor(() -> list.getChildCount() == 1);
        TextView number = list.getChildAt(0).findViewById(R.id.myorder_number_tv);
        assertTrue(number.getText().toString().contains(order.getNo()));
    }

    @Test
    public void anUnpaidOrderShowsItsStatus() {
        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        OrderInfo order = new OrderInfo();
        order.setStatus(2);
        order.setCreated_at(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        OrderListAdapter adapter = new OrderListAdapter(activity, 0);
        adapter.setTabShopOrderInfos(new ArrayList<>(List.of(order)));
        TextView status = adapter.getView(0, null, null).findViewById(R.id.myorder_status_tv);
        assertEquals("订单状态：未付款", status.getText().toString());
    }

    @Test
    public void coursesTickedInThePlanShowOnTheirPayPage() {
        TrainDetailActivity activity = detail(plan("plan2"));
        ListView courses = activity.findViewById(R.id.unselect_course_list_lv);
        Legacy.waitFor(() -> courses.getChildCount() > 0);
        int ticked = courses.getChildCount();
        for (int i = 0; i < ticked; i++) {
            courses.getChildAt(i).findViewById(R.id.unselect_courselist_checkbox).performClick();
        }
        activity.findViewById(R.id.train_detail_select_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_commit_button).performClick();
        Legacy.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        PlanOrderPayActivity pay = Robolectric.buildActivity(PlanOrderPayActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(ticked, ((ViewGroup) pay.findViewById(R.id.myorder_content_ll)).getChildCount());
    }

    @Test
    public void unpaidOrdersExpireFifteenDaysAndTwoHoursAfterCreation() {
        long hour = 3600 * 1000L;
        assertFalse(Utils.compareDate(new Date(System.currentTimeMillis() - 15 * 24 * hour - hour)));
        assertTrue(Utils.compareDate(new Date(System.currentTimeMillis() - 15 * 24 * hour - 2 * hour - 60000)));
    }
}
