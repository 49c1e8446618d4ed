/*
 * Covers push handling against a local backend. After login, the first test waits until the device
 * token reaches the server and the userId alias is set on the push agent. It then feeds payloads
 * to the app's click handler and checks which screen each starts. A logout clears the alias and
 * the device binding, and after that a tap leads to login. The second test builds MainActivity
 * with push extras and checks the tab or page it opens. drain() empties the queue of started
 * intents before each step whose result is read with nextStarted().
 */
package com.soldador.masterapp.utils.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.soldador.masterapp.AppDriver;
import com.soldador.masterapp.R;
import com.soldador.masterapp.base.SecondDegradeActivity;
import com.soldador.masterapp.mananger.ConstantsH5;
import com.soldador.masterapp.mananger.UserManager;
import com.soldador.masterapp.ui.MainActivity;
import com.soldador.masterapp.ui.login.LoginActivity;
import com.soldador.masterapp.ui.login.SplashActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import backend.BackendServer;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Push: registration after consent, the device token on the server, the alias, and a tapped payload routed. */
@RunWith(RobolectricTestRunner.class)
public class GSUmengNotificationClickHandlerTest {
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
     * Builds a go_custom click whose JSON payload, with appId and link, the tests vary.
     */
    private static UMessage custom(String json) {
        UMessage msg = new UMessage();
        msg.after_open = "go_custom";
        msg.custom = json;
        return msg;
    }

    @Test
    public void tokenReportedAliasSetAndTappedPushOpensItsPage() {
        Application app = RuntimeEnvironment.getApplication();
        PushAgent agent = PushAgent.getInstance(app);
        MainActivity main = AppDriver.loginPrincipal();
        // Read after login; the server's device record must carry this token as clientid with
        // platform 2.
        String token = agent.getRegistrationId();
        assertTrue("device token reported", AppDriver.awaitTrue(() -> server.records("device").stream()
                .anyMatch(d -> token.equals(d.getString("clientid")) && "2".equals(d.getString("platform")))));
        // The push agent's aliases field, read by reflection; the waits below poll it for the
        // userId entry.
        Map<String, String> aliases = ReflectionHelpers.getField(agent, "aliases");
        assertTrue(AppDriver.awaitTrue(() -> UserManager.Companion.get().getUserId().equals(aliases.get("userId"))));

        // App installs its handler on the push agent once push starts.
        UmengNotificationClickHandler handler = AppDriver.await(agent::getNotificationClickHandler);
        assertTrue(handler instanceof GSUmengNotificationClickHandler);
        // Drops intents started during login, so nextStarted below returns the one this tap
        // starts.
        drain();
        handler.handleMessage(app, custom("{\"appId\":5,\"link\":\"schoolMaster/mine\"}"));
        Intent toMain = AppDriver.nextStarted();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        // The handler only starts MainActivity. Passing that intent to onNewIntent by hand lets
        // the test see the mine link switch the pager to page 3.
        ReflectionHelpers.callInstanceMethod(main, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent.class, toMain));
        assertEquals(3, ((ViewPager) main.findViewById(R.id.vp_container)).getCurrentItem());

        // The part after & becomes taskId 42 in the data extra, while the page name maps to the
        // task details URL.
        handler.handleMessage(app, custom("{\"appId\":5,\"link\":\"taskdetails.web.js&42\"}"));
        Intent task = AppDriver.nextStarted();
        assertEquals(SecondDegradeActivity.class.getName(), task.getComponent().getClassName());
        assertEquals(ConstantsH5.SCHOOLMASTER_TASKDETAILS, task.getStringExtra("url"));
        assertTrue(task.getStringExtra("data").contains("\"taskId\":\"42\""));

        drain();
        // The queue was just drained, so null here means the appId 4 payload started nothing.
        handler.handleMessage(app, custom("{\"appId\":4,\"link\":\"schoolMaster/mine\"}"));   // another app's payload
        assertEquals(null, AppDriver.nextStarted());
        // A plain notification, without a payload, opens the app.
        UMessage plain = new UMessage();
        // GO_APP with no custom JSON opens the splash screen.
        plain.after_open = UmengNotificationClickHandler.GO_APP;
        handler.handleMessage(app, plain);
        assertEquals(SplashActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());

        // Logout drops the alias and the server's device binding; a tap then asks for login.
        main.finish();   // its own requests still under way then save nothing
        UserManager.Companion.get().loginOut();
        // Both effects happen asynchronously, so one wait covers the alias removal and the empty
        // device records.
        assertTrue(AppDriver.awaitTrue(() -> !aliases.containsKey("userId") && server.records("device").isEmpty()));
        drain();
        // The same payload that opened the main screen earlier now leads to LoginActivity.
        handler.handleMessage(app, custom("{\"appId\":5,\"link\":\"schoolMaster/mine\"}"));
        assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    @Test
    public void mainActivityRoutesFromPushIntents() {
        AppDriver.loginPrincipal();
        // fromPush and the data path are given at creation, so the pager opens on page 1 without
        // onNewIntent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("fromPush", true).putExtra("path", "schoolMaster/data")).setup().get();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_container)).getCurrentItem());
        // Clears what the first build started, so the next intent read is the order page.
        drain();
        Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("fromPush", true)
                .putExtra("path", "schoolMaster/order").putExtra("umengMsg", "{\"jumpType\":\"2\",\"notifyType\":\"1\"}")).setup();
        Intent order = AppDriver.nextStarted();
        assertEquals(SecondDegradeActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("orderList.web.js", order.getStringExtra("url"));
    }

    /**
     * Loops until nextStarted returns null, discarding every queued started intent.
     */
    private static void drain() {
        while (AppDriver.nextStarted() != null) ;
    }
}
