package com.soldador.masterapp.ui.mine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Logout from the settings screen: the confirm dialog, the device unbound on the server, back to login. */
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
        server.stop();
    }

    private boolean deviceBound() {
        return server.records("device").stream().anyMatch(d -> "10001".equals(d.getString("userId")));
    }

    @Test
    public void logoutAsksThenUnbindsTheDeviceAndOpensLogin() throws Exception {
        MainActivity main = AppDriver.loginPrincipal();
        assertTrue(AppDriver.awaitTrue(this::deviceBound));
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
        assertFalse(UserManager.Companion.get().isLogin());
        AppDriver.awaitStarted(LoginActivity.class);
        assertTrue(AppDriver.awaitTrue(() -> !deviceBound()));
    }
}
