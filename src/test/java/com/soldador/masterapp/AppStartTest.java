/*
 * Drives the app's first screens under Robolectric, each test against a new BackendServer that is
 * started in setUp and stopped in tearDown after the screens close. The two splash tests clear any
 * leftover login and build SplashActivity. They run the main looper for short steps and give the
 * window focus before they check anything. The first test removes the consent flag so that the
 * privacy dialog must appear. The second stores consent and the attach time beforehand so that
 * skip meets a full countdown. The third logs the principal in and walks the bottom navigation.
 */
package com.soldador.masterapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.Menu;

import com.blankj.utilcode.util.SPUtils;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.soldador.masterapp.mananger.GlobalConfig;
import com.soldador.masterapp.mananger.UserManager;
import com.soldador.masterapp.ui.MainActivity;
import com.soldador.masterapp.ui.login.LoginActivity;
import com.soldador.masterapp.ui.login.SplashActivity;
import com.soldador.masterapp.widgets.BottomNavigationViewEx;

import backend.BackendServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The app's start: launcher, privacy consent, countdown, login, the main screen with its four tabs. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server, so data sent by the server never carries over between
        // tests.
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() {
        // Screens are closed while the server is still up, and only then is the server stopped.
        AppDriver.closeScreens();
        server.stop();
    }

    @Test
    public void firstRunAsksForConsentThenCountsDownToLogin() {
        // The test expects the login screen at the end, so a user left logged in by an earlier
        // test is logged out first.
        if (UserManager.Companion.get().isLogin()) {
            UserManager.Companion.get().loginOut();
        }
        // Without the stored consent key this launch counts as a first run, and the privacy dialog
        // has to show.
        SPUtils.getInstance().remove("sp_show_tip_time");
        // The banner is cleared so that the wait after consent can tell that this launch fetched
        // it again.
        UserManager.Companion.setBannerBean(null);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // idleFor advances the main looper's clock only 100 ms and runs the work that is due in
        // that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // setup() does not deliver a window-focus change, so one is sent by hand before the dialog
        // is looked for.
        splash.windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // ShadowDialog.getLatestDialog returns the dialog shown most recently, here the consent
        // prompt.
        Dialog tip = ShadowDialog.getLatestDialog();
        assertNotNull("privacy dialog", tip);
        assertTrue(tip.isShowing());

        // tv_ok is the agree button, and the flag checked next is what the click stores.
        tip.findViewById(R.id.tv_ok).performClick();
        assertTrue(SPUtils.getInstance().getBoolean("sp_show_tip_time"));
        // Once agreed, the splash image and the home banner are fetched on this first launch too.
        assertTrue(AppDriver.awaitTrue(() -> UserManager.Companion.getBannerBean() != null));
        // Five seconds of looper time let the countdown run out, and with no user logged in the
        // next activity started is LoginActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    @Test
    public void skipOpensLoginOnceAndStopsTheCountdown() {
        if (UserManager.Companion.get().isLogin()) {
            UserManager.Companion.get().loginOut();
        }
        // Consent is stored first, so the skip control is reached without the privacy dialog.
        AppDriver.agreePrivacy();
        // The app has just started, so the whole countdown is still ahead.
        SPUtils.getInstance().put(GlobalConfig.APP_ATTACHE_TIME, System.currentTimeMillis());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        splash.windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // tv_endTime shows the countdown and also acts as the skip button.
        splash.get().findViewById(R.id.tv_endTime).performClick();
        assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        // The countdown ends with the skip, so its last second opens nothing more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(AppDriver.nextStarted());
    }

    @Test
    public void loginOpensMainWithFourTabsAndTheServersData() {
        // loginPrincipal gives back the MainActivity that is shown after the principal's login.
        MainActivity main = AppDriver.loginPrincipal();
        Menu tabs = ((BottomNavigationViewEx) main.findViewById(R.id.navigation)).getMenu();
        assertEquals(4, tabs.size());
        for (int i = 0; i < tabs.size(); i++) {
            // Each item is checked and its view in the navigation bar is clicked. The pager must
            // then be on the same index, so the menu order matches the pager's page order.
            tabs.getItem(i).setChecked(true);
            main.findViewById(R.id.navigation).findViewById(tabs.getItem(i).getItemId()).performClick();
            assertEquals(i, ((ViewPager) main.findViewById(R.id.vp_container)).getCurrentItem());
        }
        // The Mine tab shows the user and institution the server sent.
        assertTrue(AppDriver.awaitTrue(() -> main.findViewById(R.id.tv_mine_name) != null
                && "王建国".equals(((TextView) main.findViewById(R.id.tv_mine_name)).getText().toString())));
        // This is read after the name wait above has passed on the same Mine page, so it needs no
        // wait of its own.
        assertEquals("启航教育培训学校", ((TextView) main.findViewById(R.id.tv_mine_school)).getText().toString());
    }
}
