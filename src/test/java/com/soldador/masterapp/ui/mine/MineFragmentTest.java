/*
 * Checks the Mine tab against a seeded backend whose in-memory JSON store is edited through
 * reflection before login, so the screens read the edited values. The first test checks the user
 * card, the stars, the balance and the unread badge, then taps each entry row and checks the
 * screen or web page it starts. The second test checks the renewal banner's day badge while the
 * contract runs. It then ends the contract, posts an update event and rebuilds the main screen to
 * check the expired badge. text() is shared with the other tests in this package.
 */
package com.soldador.masterapp.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.soldador.masterapp.AppDriver;
import com.soldador.masterapp.R;
import com.soldador.masterapp.base.SecondDegradeActivity;
import com.soldador.masterapp.mananger.UserManager;
import com.soldador.masterapp.ui.MainActivity;
import com.solvadex.utils.update.bean.UpdateEventBean;

import backend.BackendServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The Mine tab: user card, stars, unread count, renewal banner, and the screen or page each entry opens. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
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
    public void mineTabShowsTheUserAndOpensEachEntry() throws Exception {
        // The institution's contract ends in 10 days: the server adds a renewal tip.
        JSONObject db = ReflectionHelpers.getField(ReflectionHelpers.getField(server, "data"), "db");
        // Ten days plus one minute from now: the extra minute keeps the time left above a whole
        // ten days while the test runs.
        db.getJSONArray("institutions").getJSONObject(0).put("contractEnd", System.currentTimeMillis() + 10 * 86_400_000L + 60_000);
        MainActivity main = AppDriver.loginPrincipal();
        main.changeTab(3);
        assertTrue(AppDriver.awaitTrue(() -> "5".equals(text(main, R.id.tv_news_num))));
        assertEquals("王建国", text(main, R.id.tv_mine_name));
        assertEquals("机构ID：2001", text(main, R.id.tv_mine_institution_id));
        assertEquals("三星机构", text(main, R.id.tv_mine_stars));
        assertEquals("1", text(main, R.id.tvMoney));
        assertEquals(View.VISIBLE, main.findViewById(R.id.renewalTipBanner).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.renewalTipIndicator).getVisibility());

        while (AppDriver.nextStarted() != null) ;
        // Each row holds the view to tap, the activity expected to start, and the url extra
        // expected. The url is null for native screens, because getStringExtra returns null when
        // the extra is absent.
        Object[][] entries = {
                {R.id.cl_calendar, CourseCalendarActivity.class, null}, {R.id.cl_old_task, OldTaskActivity.class, null},
                {R.id.cl_news, MessageActivity.class, null}, {R.id.cl_setting, SettingActivity.class, null},
                {R.id.cl_help, HelpReplyActivity.class, null}, {R.id.cl_helper, OperateHelpActivity.class, null},
                {R.id.cl_power, SecondDegradeActivity.class, "myRights.web.js"},
                {R.id.cl_shop, SecondDegradeActivity.class, "ctsAccountOpen.web.js"},
                {R.id.btnSplitManager, SecondDegradeActivity.class, "ctsIncomeOverview.web.js"}};
        for (Object[] entry : entries) {
            Thread.sleep(1010); // the entries share one listener that drops a second tap within a second
            main.findViewById((Integer) entry[0]).performClick();
            Intent started = AppDriver.await(AppDriver::nextStarted);
            // Compared by class name taken from the intent's component, since the activity is only
            // started, not created.
            assertEquals(((Class<?>) entry[1]).getName(), started.getComponent().getClassName());
            assertEquals(entry[2], started.getStringExtra("url"));
        }
    }

    /** The banner's day badge: "天 后到期" on orange while the contract runs, "天 已到期" on red once it has ended. */
    @Test
    public void renewalBannerTellsARunningContractFromAnEndedOne() {
        JSONObject db = ReflectionHelpers.getField(ReflectionHelpers.getField(server, "data"), "db");
        JSONObject ins = db.getJSONArray("institutions").getJSONObject(0);
        // Six days plus a minute from now gives the day count 6, on the orange badge 0xFFF17F22.
        ins.put("contractEnd", System.currentTimeMillis() + 6 * 86_400_000L + 60_000);
        MainActivity main = AppDriver.loginPrincipal();
        main.changeTab(3);
        assertTrue(AppDriver.awaitTrue(() -> "天 后到期".equals(text(main, R.id.tv_4))));
        assertEquals("6", text(main, R.id.tv_end_day));
        assertEquals(0xFFF17F22, badgeColor(main));

        // The contract ends while the user is logged in: the config reload stores it, a new main screen shows it.
        ins.put("contractEnd", System.currentTimeMillis() - 86_400_000L);
        EventBus.getDefault().post(new UpdateEventBean(5));
        // Waits until the cached index info from UserManager shows isExpire 0 for the first
        // renewal tip, the value it holds here once the contract has ended.
        assertTrue(AppDriver.awaitTrue(() -> UserManager.Companion.getInitIndexInfo().getRenewalTipsList().get(0).isExpire() == 0));
        // Built directly with Robolectric instead of through login, so the new screen gets its
        // banner from what the reload stored.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        again.changeTab(3);
        assertTrue(AppDriver.awaitTrue(() -> "天 已到期".equals(text(again, R.id.tv_4))));
        assertEquals(0xFFEC6260, badgeColor(again));
    }

    /**
     * Reads the solid colour of the top container's background; the cast fails if that background
     * is not a GradientDrawable.
     */
    private static int badgeColor(MainActivity main) {
        return ((GradientDrawable) main.findViewById(R.id.cl_top_container).getBackground()).getColor().getDefaultColor();
    }

    /**
     * Returns null when the id is not in the activity's layout, so a condition written as
     * "x".equals(text(...)) stays false and does not throw while the view is missing.
     */
    static String text(android.app.Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null ? null : view.getText().toString();
    }
}
