/*
 * Exercises the JS bridge of a SecondDegradeActivity web page end to end. Each test logs in, opens
 * the page, then posts callObjC messages straight into the bridge's JavaScript interface and reads
 * the answer back from the last script the WebView evaluated. The fields page, web and seq are set
 * by open and send and shared by the other helpers, so open must run before send, answer or call.
 * The tests cover the runtime, teacher, navigator, globalEvent and mbp modules through started
 * intents, dialogs, toasts, EventBus posts and the title bar, plus the Weex picture module. A
 * local backend runs for each test, and any login is cleared both before and after it.
 */
package com.soldador.masterapp.utils.weex.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.util.Base64;
import com.soldador.masterapp.bean.RefreshInitInfoEvent;
import com.soldador.schoolmaster.bean.PostEvent;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnora.log.GSLog;
import com.dalnora.log.GSLogUtil;
import com.fenmezo.mocktools.MockViewModel;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.soldador.masterapp.AppDriver;
import com.soldador.masterapp.R;
import com.soldador.masterapp.base.BaseWebActivity;
import com.soldador.masterapp.base.SecondDegradeActivity;
import com.soldador.masterapp.base.WebActivity;
import com.soldador.masterapp.mananger.Constants;
import com.soldador.masterapp.mananger.UserManager;
import com.soldador.masterapp.ui.MainActivity;
import com.soldador.masterapp.ui.login.LoginActivity;
import com.soldador.masterapp.utils.weex.module.SoldadorPictureModule;
import com.soldador.masterapp.utils.weex.util.GSModuleManager;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXModule;

import backend.BackendServer;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The JS bridge of a *.web.js page: a callObjC message {moduleName, methodName, params} posted as the page's bridge
 * script posts it reaches the module WeexUtil registered, and the callback's answer goes back to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class WXGSWebTest {
    private BackendServer server;
    /**
     * The page opened by open; the navigator and global event tests read its views and fields
     * directly.
     */
    private SecondDegradeActivity page;
    /**
     * The page's bridge WebView, set by open and read by send and answer.
     */
    private WXGSWeb web;
    /**
     * Source of callback ids; JUnit creates a new instance for each test method, so it starts at 0
     * in every test.
     */
    private int seq;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        // Set before any page opens so every test starts from the same flag value.
        MockViewModel.INSTANCE.getIsh5ServerIp().setValue(false);
        // Any login left over is ended so that loginPrincipal in open starts from a logged-out
        // user.
        if (UserManager.Companion.get().isLogin()) {
            UserManager.Companion.get().loginOut();
        }
    }

    @After
    public void tearDown() {
        AppDriver.closeScreens();
        // The check is needed because a test such as the one calling gotoLogout may already have
        // logged the user out.
        if (UserManager.Companion.get().isLogin()) {
            UserManager.Companion.get().loginOut();
        }
        server.stop();
    }

    /** Logs in and opens a *.web.js page with these start params; the page has loaded, so its bridge is ready. */
    private MainActivity open(String data) {
        MainActivity main = AppDriver.loginPrincipal();
        // url names the page script and data carries its start params, which gsruntime
        // getCurrentParams later echoes back unchanged.
        main.startActivity(new Intent(main, SecondDegradeActivity.class).putExtra("url", "bridge.web.js").putExtra("data", data));
        page = AppDriver.awaitStarted(SecondDegradeActivity.class);
        web = page.findViewById(R.id.wv_webView);
        // Robolectric's WebView loads nothing and calls no client callbacks, so onPageFinished is
        // fired by hand with the last loaded url; the bridge is treated as ready only after this.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        return main;
    }

    /** Posts callObjC as the page's bridge script does; returns the message's callback id. */
    private String send(String module, String method, Object params) throws Exception {
        // Ids look like cb1x, cb2x and cb11x. The trailing x keeps cb1x from matching inside cb11x
        // when answer searches the script with contains.
        String id = "cb" + (++seq) + "x";
        JSONObject data = new JSONObject().put("moduleName", module).put("methodName", method).put("params", params);
        // data goes in as a JSON string rather than a nested object, and the bridge addresses its
        // reply to callbackId.
        JSONObject msg = new JSONObject().put("handlerName", "callObjC").put("data", data.toString()).put("callbackId", id);
        // Fetches the object registered on the WebView under the bridge's interface name and calls
        // its receive(String) by reflection, as page script would. setAccessible allows the call
        // even when that class is not public.
        Object side = shadowOf(web).getJavascriptInterface(BridgeWebView.JS_INTERFACE_NAME);
        Method receive = side.getClass().getMethod("receive", String.class);
        receive.setAccessible(true);
        receive.invoke(side, msg.toString());
        // Runs main-looper work due within 50 ms, so handling posted to the main thread usually
        // finishes before send returns. Assertions made right after send without await depend on
        // this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return id;
    }

    /** The answer the bridge last sent the page for that call, or null. */
    private String answer(String id) {
        // Only the last evaluated script is inspected, so an answer is no longer seen once another
        // script has been evaluated after it.
        String js = shadowOf(web).getLastEvaluatedJavascript();
        if (js == null || !js.contains(id)) {
            return null;
        }
        try {
            // Takes the text between the first '(' and the last ')', which is the quoted message
            // argument, and parses it as a one-element JSON array. That unescapes the string
            // before it is parsed as an object.
            String quoted = js.substring(js.indexOf('(') + 1, js.lastIndexOf(')'));
            // A reply without responseData gives the empty string, which stays distinct from the
            // null that means no reply.
            return new JSONObject(new JSONArray("[" + quoted + "]").getString(0)).optString("responseData", "");
        } catch (Exception e) {
            // A script that cannot be parsed fails the test, with the script itself as the
            // message.
            throw new AssertionError(js, e);
        }
    }

    /** The next start of that activity class (other starts, such as permission screens, are passed over). */
    private static Intent started(Class<?> type) {
        // Each poll takes the next started intent and drops it when it targets another class, so
        // starts before the wanted one are used up.
        return AppDriver.await(() -> {
            Intent next = AppDriver.nextStarted();
            return next != null && type.getName().equals(next.getComponent().getClassName()) ? next : null;
        });
    }

    /**
     * Sends a message and waits for its reply; calls checked by their effects use send alone
     * instead.
     */
    private String call(String module, String method, Object params) throws Exception {
        String id = send(module, method, params);
        return AppDriver.await(() -> answer(id));
    }

    @Test
    public void pageParamsTokenAndClickTrackingAnswerThePage() throws Exception {
        // The data extra given here is exactly the text that getCurrentParams must return.
        open("{\"id\":5}");
        assertEquals("{\"id\":5}", call("gsruntime", "getCurrentParams", null));
        assertEquals(UserManager.Companion.get().getToken(), call("teacher", "getLoginToken", "{}"));

        // A JSON object answers success and logs its fields as a click, while the plain string
        // below answers ERROR.
        assertEquals("success", call("teacher", "aliLogClickTracker", new JSONObject("{\"evt\":\"c\",\"pad\":\"p1\",\"aad\":\"a1\",\"pp1\":\"v\"}")));
        // Found by its key: the main screen's own answers (the login reward) may log clicks in between.
        Map<String, ?> click = GSLogUtil.getClickLogs().stream().map(GSLog::getContent)
                .filter(c -> "a1".equals(c.get("aad"))).findFirst().orElseThrow(AssertionError::new);
        // The pad field of the params comes through unchanged in the logged click.
        assertEquals("p1", click.get("pad"));
        assertEquals("ERROR", call("teacher", "aliLogClickTracker", "not json"));

        // A native screen by route, with the page's web url handed on.
        send("teacher", "h5pushNative", new JSONObject("{\"url\":\"/schoolMaster/ActivityWeb\",\"weburl\":\"https://web.example/w\"}"));
        // started skips any other starts until WebActivity's, whose webUrl must be the weburl the
        // page sent.
        Intent pushed = started(WebActivity.class);
        assertEquals("https://web.example/w", pushed.getStringExtra("webUrl"));

        // Not awaited: the new token must already be stored within send's 50 ms of looper time.
        send("teacher", "sendTokenToNative", "t-from-page");
        assertEquals("t-from-page", UserManager.Companion.get().getToken());
        // Logout must both end the login and start the login screen.
        send("teacher", "gotoLogout", "{}");
        assertFalse(UserManager.Companion.get().isLogin());
        assertNotNull(started(LoginActivity.class));
    }

    /** The app's toasts (blankj ToastUtils) carry their text in a view of their own. */
    private static boolean toastShows(String text) {
        // Only the latest toast counts, so a toast shown later hides an earlier one from this
        // check.
        return AppDriver.awaitTrue(() -> {
            Toast toast = ShadowToast.getLatestToast();
            return toast != null && toast.getView() != null
                    && text.equals(((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString());
        });
    }

    /** Receives what the teacher module posts to the app. */
    public static class AppEvents {
        /**
         * Events in the order received; the test reads them by index, so the order of the posts
         * matters.
         */
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void on(PostEvent event) {
            events.add(event);
        }

        @Subscribe
        public void on(RefreshInitInfoEvent event) {
            events.add(event);
        }
    }

    @Test
    public void teacherSharesSavesCallsAndTellsTheApp() throws Exception {
        open("{}");
        // An 8x8 PNG sent as a data URL in base64Data, the shape the teacher module's image
        // methods read.
        Bitmap shot = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        shot.compress(Bitmap.CompressFormat.PNG, 100, png);
        JSONObject image = new JSONObject().put("base64Data", "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP));

        send("teacher", "shareQrCode", image);
        // The QR share dialog is dismissed after the check so the screenshot dialog can then be
        // told apart by identity.
        Dialog qr = ShadowDialog.getLatestDialog();
        assertTrue(qr.isShowing());
        qr.dismiss();
        send("teacher", "screenshotsSharing", image);
        assertTrue(ShadowDialog.getLatestDialog() != qr && ShadowDialog.getLatestDialog().isShowing());
        send("teacher", "shareDocLink", new JSONObject().put("link", "https://web.example/doc"));
        assertTrue(toastShows("分享成功"));
        send("teacher", "saveTheImageLocally", image);
        assertTrue(toastShows("保存成功"));

        send("teacher", "makeCall", new JSONObject().put("tel", "4006001234"));
        // The call dialog must show the tel param in its phone text view.
        assertEquals("4006001234", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_call_phone)).getText().toString());
        send("teacher", "openServiceVC", "{}");
        // Customer service is checked through the last log line under the tag Unicorn, whose
        // message must contain the expected title.
        assertTrue(ShadowLog.getLogsForTag("Unicorn").get(ShadowLog.getLogsForTag("Unicorn").size() - 1).msg.contains("爱学习校长"));

        AppEvents app = new AppEvents();
        // Registered only after the sharing calls, so the list holds just what refreshStarPlan and
        // refreshInitInfo post, in that order.
        EventBus.getDefault().register(app);
        send("teacher", "refreshStarPlan", new JSONObject().put("isJoin", 1));
        send("teacher", "refreshInitInfo", null);
        // refreshStarPlan must post a PostEvent of type 45 whose message is the isJoin value, 1
        // here.
        assertEquals(45, ((PostEvent) app.events.get(0)).getEvenType());
        assertEquals(1, ((PostEvent) app.events.get(0)).getMessage());
        assertTrue(app.events.get(1) instanceof RefreshInitInfoEvent);
    }

    @Test
    public void navigatorFetchesFromTheServerPushesPopsAndSetsTheBar() throws Exception {
        open("{}");
        // The request goes to the local backend's initIndexInfo with the user's insId and userId;
        // the reply must be that server's JSON, with status 1 and a body holding sjkView.
        String body = call("gsnavigator", "H5Fetch", new JSONObject()
                .put("url", "https://schoolmaster.example/godfather/app/reCorrect/initIndexInfo").put("method", "post")
                .put("param", new JSONObject().put("insId", UserManager.Companion.get().getInsId()).put("userId", UserManager.Companion.get().getUserId())));
        assertEquals(1, new JSONObject(body).getInt("status"));
        assertTrue(new JSONObject(body).getJSONObject("body").has("sjkView"));

        // isNavBarHidden 1 must become showToolbar 0, and params.backConfirmAlert 1 must become
        // is_h5_back 1 on the next page's intent.
        send("gsnavigator", "push", new JSONObject("{\"url\":\"next.web.js\",\"isNavBarHidden\":\"1\",\"params\":{\"backConfirmAlert\":\"1\"}}"));
        Intent next = started(SecondDegradeActivity.class);
        assertEquals("0", next.getStringExtra("showToolbar"));
        assertEquals("1", next.getStringExtra("is_h5_back"));
        // open starts a WebActivity whose webUrl is the url given.
        send("gsnavigator", "open", new JSONObject("{\"url\":\"https://web.example/o\"}"));
        assertEquals("https://web.example/o", started(WebActivity.class).getStringExtra("webUrl"));

        // With show true, the title text is set and the subtitle view becomes visible.
        send("gsnavigator", "setNavBarTitle", new JSONObject("{\"show\":true,\"title\":\"班级\",\"subTitle\":\"二班\"}"));
        assertEquals("班级", ((TextView) page.findViewById(R.id.tv_title_text)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_subtitle).getVisibility());
        // setNavBarRightItem with an empty object answers WX_FAILED; gsmasterDisCoverLayer replies
        // with an empty responseData or none, both read as the empty string.
        assertEquals("WX_FAILED", call("gsnavigator", "setNavBarRightItem", "{}"));
        assertEquals("", call("gsnavigator", "gsmasterDisCoverLayer", "{}"));

        // hidden 1 hides the page's bar, hidden 0 brings it back.
        send("gsnavigator", "setNavBarHidden", new JSONObject("{\"hidden\":1}"));
        assertEquals(View.GONE, page.findViewById(R.id.title).getVisibility());
        send("gsnavigator", "setNavBarHidden", new JSONObject("{\"hidden\":0}"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.title).getVisibility());

        // setPageResult stores its string param as the page result; pop then replaces it with its
        // own params and finishes the page.
        send("gsnavigator", "setPageResult", "{\"done\":1}");
        assertEquals("{\"done\":1}", Constants.getPageResult());
        assertEquals("WX_SUCCESS", call("gsnavigator", "pop", new JSONObject("{\"score\":9}")));
        assertTrue(page.isFinishing());
        assertEquals("{\"score\":9}", Constants.getPageResult());
    }

    @Test
    public void globalEventListenersHearEventsUntilRemoved() throws Exception {
        open("{}");
        // Each listener is read through the callback id of its addEventListener message, since
        // every firing is answered to that id.
        String refresh = send("globalEvent", "addEventListener", "refreshAdress");
        String back = send("globalEvent", "addEventListener", "backConfirmAlert");
        // Adding a listener sends no reply by itself.
        assertNull(answer(back));
        // A RefreshH5AddressEvent on EventBus must fire the refreshAdress listener.
        EventBus.getDefault().post(new BaseWebActivity.RefreshH5AddressEvent());
        assertNotNull(AppDriver.await(() -> answer(refresh)));

        // With h5CtrlBackEvent 1, the back key is consumed and passed to the backConfirmAlert
        // listener instead of finishing the page.
        page.h5CtrlBackEvent = "1";
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertNotNull(AppDriver.await(() -> answer(back)));
        assertFalse(page.isFinishing());

        // Removal is keyed by event name, the same string used to add the listener.
        send("globalEvent", "removeEventListener", "refreshAdress");
        EventBus.getDefault().post(new BaseWebActivity.RefreshH5AddressEvent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The last script evaluated before this is the back listener's reply, so null here shows
        // that no new refresh reply followed within the 200 ms.
        assertNull(answer(refresh));
    }

    @Test
    public void unknownModuleOrMethodGetsNoAnswerAndTheRegisteredExtrasAreThere() throws Exception {
        open("{}");
        // Neither an unknown module nor an unknown method may reply, even after a full second of
        // looper time, and neither may close the page.
        String noModule = send("nosuch", "getCurrentParams", null);
        String noMethod = send("gsruntime", "nosuch", null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(answer(noModule));
        assertNull(answer(noMethod));
        assertFalse(page.isFinishing());

        // Reads the private factory map by reflection to check that the extra mbp module is
        // registered; showMessageHUD is then sent with an empty msg, and no reply is checked.
        Map<String, ?> modules = ReflectionHelpers.getField(GSModuleManager.INSTANCE, "sModuleFactoryMap");
        assertTrue(modules.containsKey("mbp"));
        send("mbp", "showMessageHUD", new JSONObject("{\"msg\":\"\"}"));

        // The Weex picture module, driven as the engine would: the album opens once storage may be read.
        WXModule picture = WXSDKEngine.getModuleClass("picture").newInstance();
        // The module reaches its screen through mWXSDKInstance, so this must be set before
        // gsEditAlbum is called.
        picture.mWXSDKInstance = new WXSDKInstance(page);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ((SoldadorPictureModule) picture).gsEditAlbum("{\"max\":\"1\"}", null);
        assertEquals(Intent.ACTION_PICK, shadowOf(page).getNextStartedActivityForResult().intent.getAction());
    }
}
