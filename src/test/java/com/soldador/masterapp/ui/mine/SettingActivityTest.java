package com.soldador.masterapp.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.soldador.masterapp.AppDriver;
import com.soldador.masterapp.R;
import com.soldador.masterapp.mananger.UserManager;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Settings: the version, the service and privacy pages, the account-cancelling page (logout: issue 6). */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        if (UserManager.Companion.get().isLogin()) UserManager.Companion.get().loginOut();
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void settingsShowVersionAndOpenTheirPagesOncePerVisit() {
        SettingActivity.Companion.start(AppDriver.loginPrincipal());
        Intent intent = AppDriver.await(() -> {
            Intent next = AppDriver.nextStarted();
            return next != null && next.getComponent().getClassName().equals(SettingActivity.class.getName()) ? next : null;
        });
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class, intent).setup();
        SettingActivity setting = controller.get();
        assertTrue(AppDriver.awaitTrue(() -> MineFragmentTest.text(setting, R.id.tv_version).startsWith("3.6.1(")));

        while (AppDriver.nextStarted() != null) ;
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
            controller.pause().resume();
        }
        setting.findViewById(R.id.ll_cancel_account).performClick();
        Intent cancel = AppDriver.nextStarted();
        assertEquals("logoutPage.web.js", cancel.getStringExtra("url"));
        assertEquals("1", cancel.getStringExtra("showToolbar"));
    }
}
