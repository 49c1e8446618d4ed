/*
 * Checks the passport service's token refresh against the local backend. In one test, login starts
 * PassportRunningService; an alarm must later restart it, and the restart stores the server's new
 * tokens while keeping a single alarm. In the other, starting the service with an unknown refresh
 * token must log the user out and open the login screen. Each test begins logged out, and
 * ageTokens backdates the stored refresh time so the service finds the tokens due.
 */
package com.soldador.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.soldador.masterapp.AppDriver;
import com.soldador.masterapp.mananger.UserManager;
import com.soldador.masterapp.ui.login.LoginActivityTest;
import com.soldador.masterapp.ui.login.LoginActivity;
import com.soldador.passport.server.PassportRunningService;

import backend.BackendServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The automatic token refresh: service, alarm, receiver, the passport's refresh against the server. */
@RunWith(RobolectricTestRunner.class)
public class PassportRefreshTest {
    private BackendServer server;
    /**
     * The application whose preferences, started services and alarm manager the tests inspect.
     */
    private final Application app = RuntimeEnvironment.getApplication();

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

    /** The stored tokens as they stand two hours after they were issued, the refresh token replaced if given. */
    private void ageTokens(String refreshToken) {
        // Sets REFRESH_TIME three hours back (3 * 3600 * 1000 = 10,800,000 ms) in the private
        // passport preferences.
        android.content.SharedPreferences.Editor passport = app.getSharedPreferences("passport", 0).edit()
                .putLong(PassportAPI.REFRESH_TIME, System.currentTimeMillis() - 3 * 3600 * 1000L);
        // null keeps the stored refresh token; a value replaces it.
        if (refreshToken != null) passport.putString(PassportAPI.TOKEN_L, refreshToken);
        // commit writes synchronously, so the service reads the new values as soon as it starts.
        passport.commit();
    }

    @Test
    public void theAlarmRestartsTheServiceWhichStoresTheServersNewTokens() {
        // Alarms go off as the clock passes their time, as the system's would.
        org.robolectric.shadows.ShadowAlarmManager.setAutoSchedule(true);
        AppDriver.loginPrincipal();
        // Robolectric records service starts without running them, so the service is built here
        // from the very intent that login started.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PassportRunningService.class.getName(), started.getComponent().getClassName());
        // flags 0, startId 1.
        ServiceController<PassportRunningService> service = Robolectric.buildService(PassportRunningService.class, started)
                .create().startCommand(0, 1);
        // Exactly one alarm must be scheduled after the first start.
        assertEquals(1, shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().size());
        String old = PassportAPI.Companion.getInstance().getToken_S();
        ageTokens(null);
        // Advances the main-looper clock by 2 min 1 s so the alarm's time passes and, with
        // auto-schedule, the alarm fires; the further 100 ms runs what that firing posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2).plusSeconds(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent again = shadowOf(app).getNextStartedService();
        assertEquals(PassportRunningService.class.getName(), again.getComponent().getClassName());
        // The restart intent is delivered to the same service instance with startId 2.
        service.withIntent(again).startCommand(0, 2);
        assertTrue(AppDriver.awaitTrue(() -> !old.equals(PassportAPI.Companion.getInstance().getToken_S())));
        assertEquals(PassportAPI.Companion.getInstance().getToken_S(), UserManager.Companion.get().getToken());
        // The restart must leave one alarm, not schedule a second one beside the first.
        assertEquals(1, shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().size());
        assertTrue(UserManager.Companion.get().isLogin());
    }

    @Test
    public void aRefusedRefreshLogsTheUserOut() {
        AppDriver.loginPrincipal();
        // The backend does not know this refresh token, so the refresh is refused.
        ageTokens("RT-no-longer-known");
        // Started directly, without login's start intent and with the tokens already due.
        Robolectric.buildService(PassportRunningService.class).create().startCommand(0, 2);
        assertTrue(AppDriver.awaitTrue(() -> !UserManager.Companion.get().isLogin()));
        // The login screen must be started after the logout.
        AppDriver.awaitStarted(LoginActivity.class);
    }
}
