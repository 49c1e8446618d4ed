/*
 * Checks the Home tab against the local backend's seed data: the index figures and three sub-tab
 * pages, then the banner, activity list and entries that start other screens. It also checks a
 * renewal tip built from the institution's contract end. Helpers find HomeFragment among the
 * activity's fragments and read text views. open taps a view and reports the next started activity
 * as its class name, with the webUrl extra appended when present. open sleeps past the click
 * filter before each tap, so several opens in a row are all accepted.
 */
package com.soldador.masterapp.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.dalnora.log.GSLogUtil;
import com.soldador.masterapp.AppDriver;
import com.soldador.masterapp.R;
import com.soldador.masterapp.ui.MainActivity;
import com.soldador.masterapp.ui.MainActivityTest;
import com.tmall.ultraviewpager.UltraViewPager;

import backend.BackendServer;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The Home tab: the server's index data, banners, recommended activities, entries, course reminder, renewal tip. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() throws Exception {
        MainActivityTest.settle();
        server.stop();
    }

    /**
     * Throws instead of returning null, so a missing fragment fails at once with a clear message.
     */
    static HomeFragment home(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) return (HomeFragment) f;
        }
        throw new AssertionError("no HomeFragment");
    }

    static String text(View root, int id) {
        TextView view = root.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /** Taps a view and returns the class the app started (the shared click filter wants a second, by the wall clock). */
    static String open(View view) throws InterruptedException {
        // 1001 ms is just over the one second the click filter needs between taps.
        Thread.sleep(1001);
        view.performClick();
        return started();
    }

    /** The next activity the app started, past the permission request's helper screen. */
    static String started() {
        // Null results and UtilsTransActivity starts both make the lambda yield null, so await
        // waits until a real screen starts. For example, a helper start followed by TrainActivity
        // gives TrainActivity.
        Intent next = AppDriver.await(() -> {
            Intent i = AppDriver.nextStarted();
            return i == null || i.getComponent().getClassName().endsWith("UtilsTransActivity") ? null : i;
        });
        // Gives "class url" when webUrl is present, as with the banner's WebActivity; otherwise
        // only the class name.
        return next.getComponent().getClassName() + (next.hasExtra("webUrl") ? " " + next.getStringExtra("webUrl") : "");
    }

    @Test
    public void indexDataFillsHealthTasksAndTheThreeSubTabs() {
        MainActivity main = MainActivityTest.login();
        // Only the score is awaited; the other index figures come in the same data and are read
        // straight after.
        assertTrue(AppDriver.awaitTrue(() -> "86".equals(text(main.getWindow().getDecorView(), R.id.tv_home_score))));
        assertEquals("优秀", text(main.getWindow().getDecorView(), R.id.tv_home_level));
        assertEquals("23", text(main.getWindow().getDecorView(), R.id.tv_home_num));
        assertEquals("打败了78.5%的机构", text(main.getWindow().getDecorView(), R.id.tv_home_percent));
        assertEquals("7", text(main.getWindow().getDecorView(), R.id.tv_task_done));

        View home = home(main).requireView();
        ViewPager tabs = home.findViewById(R.id.vp_container);
        assertEquals(3, tabs.getAdapter().getCount());
        assertEquals("三阶课运营", tabs.getAdapter().getPageTitle(0));
        // Three child views in the pager mean all three sub-tab pages exist, so the child
        // fragments read below have views.
        assertTrue(AppDriver.awaitTrue(() -> tabs.getChildCount() == 3));
        // Child fragments are taken by position 0, 1 and 2, the order in which the pager created
        // them.
        View three = home(main).getChildFragmentManager().getFragments().get(0).requireView();
        assertEquals("2024年 第2期教材", text(three, R.id.tv_xueqi));
        assertEquals("128", text(three, R.id.tv_book_num));
        assertEquals("18", text(three, R.id.tv_class_num));
        View teachers = home(main).getChildFragmentManager().getFragments().get(1).requireView();
        assertEquals("9", text(teachers, R.id.tv_num_pass));
        assertEquals("3", text(teachers, R.id.tv_num_unPass));
        View dual = home(main).getChildFragmentManager().getFragments().get(2).requireView();
        assertEquals("4", text(dual, R.id.tv_class_num));
        assertEquals("86.5%", text(dual, R.id.tv_upload_num));

        // After the index loads again, a swipe to a sub-tab is logged once.
        PagerAdapter before = tabs.getAdapter();
        home(main).withRetry();
        assertTrue(AppDriver.awaitTrue(() -> tabs.getAdapter() != before));
        // Cleared so that only the logs produced by the swipe are counted.
        GSLogUtil.getClickLogs().clear();
        tabs.setCurrentItem(1);
        // Exactly one click log whose "aad" content is "ah_syjsgl" must appear for page 1.
        assertEquals(1, GSLogUtil.getClickLogs().stream().filter(l -> "ah_syjsgl".equals(l.getContent().get("aad"))).count());
    }

    @Test
    public void bannersActivitiesAndEntriesOpenTheirScreens() throws Exception {
        MainActivity main = MainActivityTest.login();
        UltraViewPager banner = AppDriver.await(() -> main.findViewById(R.id.vp_home_banner));
        assertTrue(AppDriver.awaitTrue(() -> banner.getAdapter().getCount() > 1 && banner.getViewPager().getChildCount() > 0));
        ViewPager pager = banner.getViewPager();
        // The page on screen is the child whose left edge equals the pager's scroll position; if
        // several match, the last one wins.
        View shown = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) shown = pager.getChildAt(i);
        }
        String opened = open(shown);
        assertTrue(opened, opened.startsWith("com.soldador.masterapp.base.WebActivity https://web.example/"));

        RecyclerView activities = main.findViewById(R.id.rv_select_activity);
        // At least two activity rows must be laid out before the first one is read and tapped.
        assertTrue(AppDriver.awaitTrue(() -> activities.getChildCount() >= 2));
        assertEquals("春季招生冲刺月", text(activities.getChildAt(0), R.id.tv_tittle));
        assertEquals("com.soldador.masterapp.ui.school.ImageLiveActivity", open(activities.getChildAt(0)));

        // Today's training courses light the reminder; opening the centre keeps it off for the day.
        assertTrue(AppDriver.awaitTrue(() -> main.findViewById(R.id.tv_have_course).getVisibility() == View.VISIBLE));
        assertEquals("com.soldador.masterapp.ui.home.train.TrainActivity", open(main.findViewById(R.id.ll_train)));
        assertTrue(AppDriver.awaitTrue(() -> main.findViewById(R.id.tv_have_course).getVisibility() == View.GONE));
        assertEquals("com.soldador.masterapp.ui.home.DaySignActivity", open(main.findViewById(R.id.cl_bottom_sign)));
        assertEquals("com.soldador.masterapp.ui.home.song.AllSongActivity", open(main.findViewById(R.id.tv_all_song)));
        assertEquals("com.soldador.masterapp.base.SecondDegradeActivity", open(main.findViewById(R.id.rl_order)));
        // The order count is read after the order screen has been started.
        assertEquals("2", text(main.getWindow().getDecorView(), R.id.tv_order_num));
    }

    @Test
    public void renewalTipLinksToTheOperationsHelpOnce() {
        // The institution's contract ends in ten days.
        Object data = ReflectionHelpers.getField(server, "data");
        JSONObject db = ReflectionHelpers.getField(data, "db");
        db.getJSONArray("institutions").getJSONObject(0).put("contractEnd", System.currentTimeMillis() + 10 * 86400000L + 3600000L);
        MainActivity main = MainActivityTest.login();
        // Not the latest dialog: the login also pops the day's login-reward dialog, whose answer may land in the same
        // turn of the looper as the index data, just after the tip.
        Dialog tip = AppDriver.await(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(R.id.tvContent) != null) return d;
            }
            return null;
        });
        assertNotNull("renewal tip", tip);
        TextView content = tip.findViewById(R.id.tvContent);
        assertEquals("    您的机构服务将于10天后到期，续约请联系运营顾问", content.getText().toString());
        // Collects the ClickableSpans over the whole text; the first one is the help link.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        links[0].onClick(content);
        // started() passes over helper screens, so the help screen is what is compared.
        assertEquals("com.soldador.masterapp.ui.mine.OperateHelpActivity", started());
        // Following the link also dismisses the tip.
        assertFalse(tip.isShowing());
    }
}
