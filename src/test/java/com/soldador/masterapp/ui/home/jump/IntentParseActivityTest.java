package com.soldador.masterapp.ui.home.jump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Instrumentation;
import android.os.Bundle;
import android.os.IBinder;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.soldador.masterapp.AppDriver;
import com.soldador.masterapp.mananger.UserManager;
import com.soldador.masterapp.ui.MainActivity;
import com.soldador.masterapp.ui.live.LivePlayerActivity;
import com.soldador.masterapp.ui.live.VideoActivity;
import com.soldador.masterapp.ui.login.LoginActivity;
import com.soldador.masterapp.ui.login.SplashActivity;

import backend.BackendServer;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowInstrumentation;

/** gsmasterapp:// links: the screen they name, login first, and the parent stack when the app is not running. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = IntentParseActivityTest.StackRecordingInstrumentation.class)
public class IntentParseActivityTest {
    /** TaskStackBuilder starts its stack as the user; Robolectric records only the plain form, so this hands it on. */
    @Implements(Instrumentation.class)
    public static class StackRecordingInstrumentation extends ShadowInstrumentation {
        /**
         * Robolectric routes execStartActivitiesAsUser to this method. It hands the intents to
         * execStartActivities, drops the userId and returns 0, so the stack's intents are recorded
         * like a plain multi-start.
         */
        @Implementation
        protected int execStartActivitiesAsUser(Context who, IBinder thread, IBinder token, Activity target,
                                                Intent[] intents, Bundle options, int userId) {
            execStartActivities(who, thread, token, target, intents, options);
            return 0;
        }
    }

    /**
     * A fresh server is started for each test and stopped in tearDown.
     */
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

    /**
     * Builds IntentParseActivity from an ACTION_VIEW intent carrying the link and runs setup()
     * through create, start and resume. The activity is returned even if it has already finished
     * itself.
     */
    private static IntentParseActivity open(String link) {
        return Robolectric.buildActivity(IntentParseActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
    }

    @Test
    public void linkOpensItsScreenOverTheParentStack() {
        // After logging in, the empty while loop drains every recorded start, so the next
        // nextStarted returns only what the link starts.
        AppDriver.loginPrincipal();
        while (AppDriver.nextStarted() != null) ;
        // MainActivity not running: the linked screen is started as a task stack (its parents first).
        assertTrue(open("gsmasterapp://yyxsl/activity?contentType=3&activityId=1006").isFinishing());
        // The link's query reaches the screen: contentType=3 selects VideoActivity, and
        // activityId=1006 arrives as the int extra.
        Intent video = AppDriver.nextStarted();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(1006, video.getIntExtra("activityId", 0));
        // The start extra defaults to false here, so this assertion needs the extra explicitly set
        // to true.
        assertTrue(video.getBooleanExtra("start", false));

        // MainActivity running: the linked screen alone.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // A task whose base and top are both MainActivity makes the app look as if it is already
        // running.
        task.baseActivity = new ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class);
        task.topActivity = task.baseActivity;
        ShadowActivityManager am = shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE));
        am.setTasks(Collections.singletonList(task));
        // The host here is startApp rather than yyxsl. contentType=2 still selects
        // LivePlayerActivity with activityId 1002.
        open("gsmasterapp://startApp/x?contentType=2&activityId=1002");
        Intent live = AppDriver.nextStarted();
        assertEquals(LivePlayerActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(1002, live.getIntExtra("activityId", 0));
        // The default passed is true, so this passes only if start was explicitly set to false,
        // the opposite of the stack case.
        assertFalse(live.getBooleanExtra("start", true));
    }

    @Test
    public void otherLinksStartTheAppAndLoggedOutUsersLogIn() {
        // Logs in and drains earlier starts so that each link's start is read alone.
        AppDriver.loginPrincipal();
        while (AppDriver.nextStarted() != null) ;
        // contentType=1 on the yyxsl host does not open a content screen; it opens SplashActivity.
        open("gsmasterapp://yyxsl/activity?contentType=1&activityId=1001");
        assertEquals(SplashActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        // An unknown host with no activityId also falls back to SplashActivity.
        open("gsmasterapp://other/activity?contentType=2");
        assertEquals(SplashActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());

        // After logout, the same contentType=3 link that opened VideoActivity above now starts
        // LoginActivity instead.
        UserManager.Companion.get().loginOut();
        while (AppDriver.nextStarted() != null) ;
        open("gsmasterapp://yyxsl/activity?contentType=3&activityId=1006");
        assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }
}
