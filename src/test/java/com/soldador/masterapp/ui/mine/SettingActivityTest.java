/*
 * Checks the settings screen against the seeded backend, starting each test logged out. In the
 * logout test, cancelling the confirm dialog keeps the session. Confirming ends the session,
 * starts the login screen and removes the device record the login created on the server. The
 * second test reads the version line and taps the service and privacy rows, checking the web URL
 * and page id each one starts. While a page is open, a tap on cancel-account starts nothing until
 * the screen is paused and resumed. After that, cancel-account opens its web page.
 */
package com.soldador.masterapp.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.soldador.masterapp.AppDriver;
import com.soldador.masterapp.R;
import com.soldador.masterapp.mananger.UserManager;
import com.soldador.masterapp.ui.login.LoginActivityTest;
import com.soldador.masterapp.ui.MainActivity;
import com.soldador.masterapp.ui.login.LoginActivity;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Settings: the version, the service, privacy and account-cancelling pages; logout with its confirm dialog. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        LoginActivityTest.loggedOut();
    }

    @After
    public void tearDown() {
        AppDriver.closeScreens();
        server.stop();
    }

    /**
     * True while the server holds any device record whose userId is "10001".
     */
    private boolean deviceBound() {
        return server.records("device").stream().anyMatch(d -> "10001".equals(d.getString("userId")));
    }

    @Test
    public void logoutAsksThenUnbindsTheDeviceAndOpensLogin() throws Exception {
        MainActivity main = AppDriver.loginPrincipal();
        // Logging in creates the device record; waiting for it here makes the later removal a real
        // change.
        assertTrue(AppDriver.awaitTrue(this::deviceBound));
        // Goes through the bottom navigation's Mine item instead of changeTab.
        main.findViewById(R.id.navigation).findViewById(R.id.navigation_mine).performClick();
        assertTrue(AppDriver.awaitTrue(() -> main.findViewById(R.id.cl_setting) != null));
        main.findViewById(R.id.cl_setting).performClick();
        SettingActivity setting = AppDriver.awaitStarted(SettingActivity.class);

        setting.findViewById(R.id.ll_logout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_tv_negative).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(UserManager.Companion.get().isLogin());

        setting.findViewById(R.id.ll_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_positive).performClick();
        // The session ends as soon as the positive button is tapped, while the device record is
        // removed later on the server, so only that part is polled.
        assertFalse(UserManager.Companion.get().isLogin());
        AppDriver.awaitStarted(LoginActivity.class);
        assertTrue(AppDriver.awaitTrue(() -> !deviceBound()));
    }

    @Test
    public void settingsShowVersionAndOpenTheirPagesOncePerVisit() {
        SettingActivity.Companion.start(AppDriver.loginPrincipal());
        // Skips started intents until it finds the one for SettingActivity. That intent is then
        // used to build the screen with a controller, so the test can drive pause and resume
        // itself.
        Intent intent = AppDriver.await(() -> {
            Intent next = AppDriver.nextStarted();
            return next != null && next.getComponent().getClassName().equals(SettingActivity.class.getName()) ? next : null;
        });
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class, intent).setup();
        SettingActivity setting = controller.get();
        // Only the start of the version is checked, up to the opening parenthesis.
        assertTrue(AppDriver.awaitTrue(() -> MineFragmentTest.text(setting, R.id.tv_version).startsWith("3.6.1(")));

        while (AppDriver.nextStarted() != null) ;
        // The expected webUrl and pageId for each row, in the same order as ids.
        String[][] rows = {{"https://portal.example/service/", "XZD_274"}, {"https://portal.example/secret/", "XZD_275"}};
        int[] ids = {R.id.ll_service, R.id.ll_private};
        for (int i = 0; i < ids.length; i++) {
            setting.findViewById(ids[i]).performClick();
            Intent web = AppDriver.await(AppDriver::nextStarted);
            assertEquals(rows[i][0], web.getStringExtra("webUrl"));
            assertEquals(rows[i][1], web.getStringExtra("pageId"));
            // A second tap before the screen comes back opens nothing.
            setting.findViewById(R.id.ll_cancel_account).performClick();
            assertNull(AppDriver.nextStarted());
            // Pausing and resuming the screen lets taps start screens again.
            controller.pause().resume();
        }
        setting.findViewById(R.id.ll_cancel_account).performClick();
        // Read straight after the last resume; the cancel-account page is a web script page with
        // its toolbar shown.
        Intent cancel = AppDriver.nextStarted();
        assertEquals("logoutPage.web.js", cancel.getStringExtra("url"));
        assertEquals("1", cancel.getStringExtra("showToolbar"));
    }
}
