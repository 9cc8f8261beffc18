package com.ixdalio.planmodule;

import android.widget.ListView;

import com.ixdalio.planmodule.activity.TrainListActivity;
import com.ixdalio.planmodule.entity.PlanListEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;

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

    @Test
    public void planListShowsTheAccountsPlans() {
        TrainListActivity activity = Robolectric.buildActivity(TrainListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.train_list_lv);
        Legacy.waitFor(() -> list.getAdapter().getCount() == 3);
        TrainListActivity.ItemEntity first = (TrainListActivity.ItemEntity) list.getAdapter().getItem(0);
        PlanListEntity plan = first.getPlanListEntity();
        assertEquals("plan1", plan.getId());
        assertEquals(1, plan.getStatus().intValue());
    }
}
