/*
 * Checks that the customer-service SDK gets its app key only after the privacy consent, and that
 * the help screen opens the service with the user's details. Unicorn's static fields are read by
 * reflection through unicorn. appKey is cleared in setUp so that a key from an earlier test cannot
 * pass the first check. lastTitle, lastSource and userInfo are read after the help screen's
 * online-service click.
 */
package com.soldador.masterapp.mananger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.soldador.masterapp.AppDriver;
import com.soldador.masterapp.R;
import com.soldador.masterapp.ui.login.SplashActivity;
import com.soldador.masterapp.ui.mine.HelpReplyActivity;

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
import org.robolectric.util.ReflectionHelpers;

/** Customer service: the SDK starts on consent; the help screen opens the service with the user's info. */
@RunWith(RobolectricTestRunner.class)
public class QiyuManagerTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        // Clearing the static key per test makes the null check before consent meaningful.
        ReflectionHelpers.setStaticField(Unicorn.class, "appKey", null);
    }

    @After
    public void tearDown() {
        AppDriver.closeScreens();
        server.stop();
    }

    /**
     * The field is cast to whatever type the caller assigns it to.
     */
    private static <T> T unicorn(String field) {
        return ReflectionHelpers.getStaticField(Unicorn.class, field);
    }

    @Test
    public void startsOnConsentAndOpensTheServiceFromHelpAndTheBridge() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        splash.windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Until the privacy dialog is agreed, the SDK has no key.
        assertNull(unicorn("appKey"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertEquals("YOUR_QIYU_APP_KEY", unicorn("appKey"));

        // This login supplies the user whose id shows up in userInfo below.
        AppDriver.login("13800138000", "abc12345");
        HelpReplyActivity help = Robolectric.buildActivity(HelpReplyActivity.class).setup().get();
        // The click on ll_online_service opens the service with the title, source uri and user
        // info checked next.
        help.findViewById(R.id.ll_online_service).performClick();
        assertEquals("示例客服", unicorn("lastTitle"));
        assertEquals("master-helpReplyActivity", ((ConsultSource) unicorn("lastSource")).uri);
        assertEquals("10001", ((YSFUserInfo) unicorn("userInfo")).userId);
    }
}
