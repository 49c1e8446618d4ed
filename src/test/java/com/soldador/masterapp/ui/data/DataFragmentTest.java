/*
 * Drives the Data tab of the main screen against a local backend that is started before each test
 * and stopped after. The first test reads the tab list that the institution's seed data produces,
 * checks one web page and one React Native page, and posts PostEvent objects on the default
 * EventBus to switch tabs. The second test checks that the assistant tip opens the demo-account
 * page. It also checks that the tip stores the user in SharedPreferences so a second login shows
 * no tip.
 */
package com.soldador.masterapp.ui.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.facebook.react.ReactRootView;
import com.soldador.masterapp.AppDriver;
import com.soldador.masterapp.R;
import com.soldador.masterapp.adapter.TabAdapter;
import com.soldador.masterapp.ui.MainActivity;
import com.soldador.schoolmaster.bean.PostEvent;

import backend.BackendServer;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The Data tab: tabs chosen from initIndexInfo, web and React Native pages, the assistant tip, PostEvent. */
@RunWith(RobolectricTestRunner.class)
public class DataFragmentTest {
    /**
     * A fresh backend for each test, started in setUp.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() {
        // Screens are closed before the server stops, so any open screen still has its backend
        // while it shuts down.
        AppDriver.closeScreens();
        server.stop();
    }

    @Test
    public void dataTabShowsTheServersTabsAndSwitchesOnPostEvent() {
        MainActivity main = AppDriver.loginPrincipal();
        // Index 1 of the main pager is the Data tab; the fragment is taken from the main
        // TabAdapter at that same index, not from the fragment manager.
        main.changeTab(1);
        DataFragment data = (DataFragment) ((TabAdapter<?>) ((ViewPager) main.findViewById(R.id.vp_container)).getAdapter()).getItem(1);
        // The inner ViewPager exists only once the fragment's view is created, so the lambda
        // yields null until then and AppDriver.await keeps asking.
        ViewPager tabs = AppDriver.await(() -> data.getView() == null ? null : (ViewPager) data.getView().findViewById(R.id.vp_container));
        TabAdapter<?> adapter = (TabAdapter<?>) tabs.getAdapter();
        // The principal's institution has sjkView 1, ssgkView 1 and axxProfileView 1: all five tabs.
        assertEquals(5, adapter.getCount());
        // The order must match the adapter's pages; titles[3] is the page that the PostEvent below
        // selects, which is why index 3 is asserted.
        String[] titles = {"三阶课", "教学管理", "教师管理", "双师概况", "在线概况"};
        for (int i = 0; i < titles.length; i++) assertEquals(titles[i], adapter.getPageTitle(i).toString());

        // The web pages load their *.web.js page into their container, the online pages start the RN component.
        DataThreeFragment three = (DataThreeFragment) adapter.getItem(0);
        // The web page counts as loaded once its container holds exactly one child view.
        assertTrue(AppDriver.awaitTrue(() -> three.getView() != null
                && ((ViewGroup) three.requireView().findViewById(R.id.container)).getChildCount() == 1));
        // mUrl is private, so it is read by reflection.
        assertEquals("threeStageClassDetail.web.js", ReflectionHelpers.getField(three, "mUrl"));
        // Type 2 with a title equal to titles[3] moves the inner pager to index 3. The assertion
        // right after does not wait, so the switch takes effect during post.
        EventBus.getDefault().post(new PostEvent(2, "双师概况"));
        assertEquals(3, tabs.getCurrentItem());
        OnlineDataFragment online = (OnlineDataFragment) adapter.getItem(3);
        // The React root is the first child of ll_react_container and exists only after the
        // fragment's view does.
        ReactRootView root = AppDriver.await(() -> online.getView() == null ? null
                : (ReactRootView) ((ViewGroup) online.requireView().findViewById(R.id.ll_react_container)).getChildAt(0));
        // The module name can still be unset when the root first appears, so it is awaited before
        // its value is compared.
        assertTrue(AppDriver.awaitTrue(() -> root.getJSModuleName() != null));
        assertEquals("index", root.getJSModuleName());
        assertEquals("DoubleTeacherDataPage", root.getAppProperties().getString("entrance"));

        // An unknown title leaves the page, other event types are not for this tab.
        EventBus.getDefault().post(new PostEvent(2, "没有的标签"));
        // Both posts must leave the pager on index 3: one is type 2 with a title no tab has, the
        // other a known title under type 3.
        EventBus.getDefault().post(new PostEvent(3, "教学管理"));
        assertEquals(3, tabs.getCurrentItem());
    }

    @Test
    public void assistantTipShowsOncePerUserAndOpensTheDemoAccount() {
        MainActivity main = AppDriver.loginPrincipal();
        // The tip is looked for among all shown dialogs, not only the latest one, through
        // assistantTip below.
        Dialog tip = AppDriver.await(DataFragmentTest::assistantTip);
        assertNotNull("assistant tip", tip);
        while (AppDriver.nextStarted() != null) ;
        tip.findViewById(R.id.tvConfig).performClick();
        Intent demo = AppDriver.await(AppDriver::nextStarted);
        assertEquals("assistantAccount.web.js", demo.getStringExtra("url"));
        // After the tap the stored value is a JSON array with one id; this record is what keeps
        // the tip from showing on the next login.
        assertEquals("[\"10001\"]", SPUtils.getInstance().getString("assistantTips"));
        main.finish();

        // The same user does not see it again.
        ShadowDialog.reset();
        AppDriver.login("13800138000", "abc12345");
        // Runs two seconds of main-looper time so a tip posted after login would already be
        // showing when it is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(null, assistantTip());
    }

    /**
     * Returns the first showing dialog that contains a tvConfig view, or null; used both as an
     * await condition and as a direct check.
     */
    private static Dialog assistantTip() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.tvConfig) != null) return d;
        }
        return null;
    }
}
