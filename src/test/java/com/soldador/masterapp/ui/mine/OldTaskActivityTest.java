/*
 * Opens the old-task screen twice against the seeded backend. The first time, two task groups give
 * two tabs, and the test checks the first tab's title, the first task shown and that tapping the
 * second tab moves the pager. Then every task whose group is "cts" is removed from the server's
 * store. On the second screen the tab strip is hidden and the pager holds a single page.
 */
package com.soldador.masterapp.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.soldador.baselib.smarttab.SmartTabLayout;
import com.soldador.masterapp.AppDriver;
import com.soldador.masterapp.R;
import com.soldador.masterapp.ui.MainActivity;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Old tasks: a tab per non-empty task group, each listing its tasks; a single group hides the tab strip. */
@RunWith(RobolectricTestRunner.class)
public class OldTaskActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() {
        AppDriver.closeScreens();
        server.stop();
    }

    @Test
    public void oldTasksShowAGroupPerTab() {
        MainActivity main = AppDriver.loginPrincipal();
        // Started from the main screen returned by login.
        OldTaskActivity.Companion.start(main);
        OldTaskActivity tasks = AppDriver.awaitStarted(OldTaskActivity.class);
        SmartTabLayout tabs = tasks.findViewById(R.id.tab_layout);
        // The tabs are filled only after the server replies, so the count is polled.
        assertTrue(AppDriver.awaitTrue(() -> tabs.getTabsCount() == 2));
        assertEquals("新校进阶", ((android.widget.TextView) tabs.getTabAt(0).findViewById(R.id.custom_text)).getText().toString());
        assertTrue(AppDriver.awaitTrue(() -> "完善机构信息".equals(MineFragmentTest.text(tasks, R.id.tv_task_tittle))));
        tabs.getTabAt(1).performClick();
        // Tapping the tab at index 1 selects pager page 1 straight away.
        assertEquals(1, ((ViewPager) tasks.findViewById(R.id.vp_container)).getCurrentItem());

        // Without 双师养成 tasks there is one group: no tab strip.
        JSONObject db = ReflectionHelpers.getField(ReflectionHelpers.getField(server, "data"), "db");
        // The tasks array is a List, so removeIf drops each task whose group is "cts" and leaves
        // tasks of one group only.
        db.getJSONArray("tasks").removeIf(t -> "cts".equals(((JSONObject) t).getString("group")));
        OldTaskActivity.Companion.start(main);
        OldTaskActivity single = AppDriver.awaitStarted(OldTaskActivity.class);
        assertTrue(AppDriver.awaitTrue(() -> single.findViewById(R.id.tab_layout).getVisibility() == View.GONE));
        // One group gives the pager adapter a single page.
        assertEquals(1, ((ViewPager) single.findViewById(R.id.vp_container)).getAdapter().getCount());
    }
}
