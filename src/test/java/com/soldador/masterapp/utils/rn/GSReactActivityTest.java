/*
 * Tests the React Native screens and their native modules. Pages are started by route or by
 * helper. The test inspects the ReactRootView each puts in ll_react_container for its component
 * name and launch properties. It then calls module methods directly and catches their answers with
 * Answers callbacks. Modules are looked up in the shared "index" instance from GSReactManager.
 * setUp clears that instance and any login, so each test builds it fresh. Answers, dialogs and
 * started intents arrive asynchronously, which is why they are awaited.
 */
package com.soldador.masterapp.utils.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalnora.log.GSLog;
import com.dalnora.log.GSLogUtil;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.fenmezo.mocktools.MockViewModel;
import com.soldador.masterapp.AppDriver;
import com.soldador.masterapp.R;
import com.soldador.masterapp.base.WebActivity;
import com.soldador.masterapp.mananger.UserManager;
import com.soldador.masterapp.ui.MainActivity;
import com.soldador.masterapp.ui.data.DataFragment;
import com.soldador.masterapp.ui.data.OnlineDataFragment;
import com.soldador.masterapp.utils.rn.modules.TeacherNavigatorModule;
import com.soldador.masterapp.widgets.BottomNavigationViewEx;
import com.soldador.rn.base.GSReactManager;
import com.soldador.rn.base.module.GSReactStatisticModule;
import com.soldador.rn.base.module.GSReactToastModule;
import com.solvadex.base.GSBaseConstants;

import androidx.fragment.app.Fragment;

import backend.BackendServer;

import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * React Native pages on the engine stand-in: the screens start the "index" component with their launch params, and
 * the native modules the packages registered answer the bundle's calls through its callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class GSReactActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        // Set, together with the logout below, before any screen starts, so each test begins from
        // the same state.
        MockViewModel.INSTANCE.getIsh5ServerIp().setValue(false);
        if (UserManager.Companion.get().isLogin()) {
            UserManager.Companion.get().loginOut();
        }
        // Dropped so this test creates its own React instance instead of reusing one an earlier
        // test set up.
        GSReactManager.clear();
    }

    @After
    public void tearDown() {
        AppDriver.closeScreens();
        if (UserManager.Companion.get().isLogin()) {
            UserManager.Companion.get().loginOut();
        }
        server.stop();
    }

    /**
     * Native modules are fetched from this context, that of the manager registered as "index".
     */
    private static ReactContext react() {
        return GSReactManager.getReactInstanceManager("index").getCurrentReactContext();
    }

    /** What one bundle callback received: each invoke's arguments. */
    private static class Answers implements com.facebook.react.bridge.Callback {
        /**
         * Every invoke is kept in order, so first() keeps reporting the earliest answer even if
         * the module answers again.
         */
        final List<Object[]> calls = new ArrayList<>();

        @Override
        public void invoke(Object... args) {
            calls.add(args);
        }

        /**
         * Waits for the first invoke and returns only its first argument.
         */
        Object first() {
            return AppDriver.await(() -> calls.isEmpty() ? null : calls.get(0)[0]);
        }
    }

    /**
     * Consumes started intents until one targets type, then returns that one.
     */
    private static Intent started(Class<?> type) {
        return AppDriver.await(() -> {
            Intent next = AppDriver.nextStarted();
            return next != null && type.getName().equals(next.getComponent().getClassName()) ? next : null;
        });
    }

    @Test
    public void rnPageStartsTheBundleWithItsParamsAndItsModulesAnswer() throws Exception {
        MainActivity main = AppDriver.loginPrincipal();
        // The url extra is JSON: its "url" becomes the entrance property, and the rest, with the
        // user's ids and device fields added, becomes the params JSON.
        ARouter.getInstance().build("/schoolMaster/rnPage").withString("url", "{\"url\":\"TaskDetail\",\"taskId\":3}").navigation(main);
        GSReactActivity page = AppDriver.awaitStarted(GSReactActivity.class);
        ReactRootView root = (ReactRootView) ((ViewGroup) page.findViewById(R.id.ll_react_container)).getChildAt(0);
        assertEquals("index", root.getJSModuleName());
        assertEquals("TaskDetail", root.getAppProperties().getString("entrance"));
        JSONObject params = new JSONObject(root.getAppProperties().getString("params"));
        assertEquals(3, params.getInt("taskId"));
        assertEquals(UserManager.Companion.get().getUserId(), params.getString("userId"));
        assertTrue(params.has("insId") && params.has("deviceType"));
        // ReactConfig's main component name resolves to the same manager, and RESUMED shows the
        // page passed its lifecycle on to it.
        ReactInstanceManager manager = GSReactManager.getReactInstanceManager(ReactConfig.getMainComponentName());
        assertEquals(LifecycleState.RESUMED, manager.getLifecycleState());
        assertTrue(ReactConfig.getJsBundleFile().endsWith("react/index.android.bundle"));

        TeacherNavigatorModule runtime = react().getNativeModule(TeacherNavigatorModule.class);
        assertEquals("GsRuntime", runtime.getName());
        Answers ok = new Answers();
        Answers failed = new Answers();
        // A well-formed post request; its JSON answer comes back as a string through ok, with
        // status 1.
        runtime.gsFetch(new JSONObject().put("url", "https://schoolmaster.example/godfather/app/reCorrect/initIndexInfo").put("method", "post")
                .put("param", new JSONObject().put("insId", UserManager.Companion.get().getInsId()).put("userId", UserManager.Companion.get().getUserId())).toString(), ok, failed);
        assertEquals(1, new JSONObject((String) ok.first()).getInt("status"));
        // Input that is not JSON is answered through the failure callback as a map with ok false
        // and statusText ERR_INVALID_REQUEST.
        runtime.gsFetch("not json", ok, failed);
        assertEquals(false, ((Map<?, ?>) failed.first()).get("ok"));
        assertEquals("ERR_INVALID_REQUEST", ((Map<?, ?>) failed.first()).get("statusText"));

        // The JSON's key field is logged as aad, which the search below matches on.
        react().getNativeModule(GSReactStatisticModule.class).gsClick("{\"pad\":\"rn_p\",\"key\":\"rn_k\",\"pp1\":\"v\"}");
        // Found by its key: the main screen's own answers (the login reward) may log clicks in between.
        Map<String, ?> click = GSLogUtil.getClickLogs().stream().map(GSLog::getContent)
                .filter(c -> "rn_k".equals(c.get("aad"))).findFirst().orElseThrow(AssertionError::new);
        assertEquals("rn_p", click.get("pad"));
        GSReactToastModule toast = react().getNativeModule(GSReactToastModule.class);
        assertEquals("GsToast", toast.getName());
        // The text is shown exactly as passed.
        toast.showToast("已保存");
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void runtimeModuleNavigatesPopsWithAResultAndShowsPickers() throws Exception {
        MainActivity main = AppDriver.loginPrincipal();
        // The started intent is built into a real activity, which then serves as the lower page
        // for the pop test.
        GSReactActivity.Companion.actionStart(main, "{\"url\":\"TaskList\"}", "");
        ActivityController<GSReactActivity> lower = Robolectric.buildActivity(GSReactActivity.class, started(GSReactActivity.class)).setup();
        TeacherNavigatorModule runtime = react().getNativeModule(TeacherNavigatorModule.class);

        // A push from rnPage is started as rnPageSingle in the url extra; no callback is given.
        runtime.navigatorRnpushRn("{\"url\":\"DoubleTeachTask\",\"from\":\"rnPage\"}", null);
        assertEquals("{\"url\":\"DoubleTeachTask\",\"from\":\"rnPageSingle\"}", started(GSReactActivity.class).getStringExtra("url"));
        Answers native_ = new Answers();
        // The ActivityWeb route opens WebActivity with params as its value extra and answers
        // success.
        runtime.navigatorRnpushNative("{\"url\":\"/schoolMaster/ActivityWeb\",\"params\":\"p1\"}", native_);
        assertEquals("success", native_.first());
        assertEquals("p1", started(WebActivity.class).getStringExtra("value"));

        // The result goes to a shared holder in GSBaseConstants, which gsMultiplePop then
        // overwrites with r2.
        runtime.setPageResult("r1");
        assertEquals("r1", GSBaseConstants.getPageResult());
        runtime.gsMultiplePop("u", "r2");
        assertEquals("r2", GSBaseConstants.getPageResult());

        // The page below gets the popped page's result when it shows again.
        Answers result = new Answers();
        // Set before the upper page exists, so the pop's result has a receiver.
        lower.get().setPushCallback(result);
        GSReactActivity upper = Robolectric.buildActivity(GSReactActivity.class,
                new Intent(main, GSReactActivity.class).putExtra("url", "{\"url\":\"Upper\"}")).setup().get();
        // Finishes the top page. The lower page passes the JSON to its callback only after pause
        // and resume, when it shows again.
        runtime.gsPop("{\"saved\":1}", null);
        assertTrue(upper.isFinishing());
        lower.pause().resume();
        assertEquals("{\"saved\":1}", result.first());

        Answers picked = new Answers();
        // Committed untouched, a ViewType 1 picker answers dateType 3.
        runtime.showTimeAlt("{\"ViewType\":1}", picked);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit).performClick();
        assertEquals("3", new JSONObject((String) picked.first()).getString("dateType"));
        // Picked again later, the first term holds today and the next one the day three months ago,
        // each as a real date range within one year.
        for (int back = 0; back < 2; back++) {
            Thread.sleep(700);   // the picker ignores a reopen within 600 ms
            Answers term = new Answers();
            runtime.showTimeAlt("{\"ViewType\":1}", term);
            Dialog terms = ShadowDialog.getLatestDialog();
            ((NumberPicker) ((ViewGroup) ((ViewGroup) terms.findViewById(R.id.optionspicker)).getChildAt(0)).getChildAt(0)).setValue(back);
            terms.findViewById(R.id.tv_commit).performClick();
            JSONObject range = new JSONObject((String) term.first());
            LocalDate start = LocalDate.parse(range.getString("startTime"));
            LocalDate end = LocalDate.parse(range.getString("endTime"));
            // Three months per step: with back 1 the day checked is today minus three months.
            LocalDate day = LocalDate.now().minusMonths(3 * back);
            // Same year at both ends keeps each range within one year.
            assertEquals(start.getYear(), end.getYear());
            assertTrue(range + " holds " + day, !day.isBefore(start) && !day.isAfter(end));
        }

        Answers tracked = new Answers();
        // The tracker answers success, and its aad shows up among the click logs whatever else was
        // logged.
        runtime.aliLogClickTrackerRN("{\"evt\":\"c\",\"pad\":\"rn_p\",\"aad\":\"rn_a\",\"pp1\":\"\"}", tracked);
        assertEquals("success", tracked.first());
        assertTrue(GSLogUtil.getClickLogs().stream().anyMatch(c -> "rn_a".equals(c.getContent().get("aad"))));

        // An 8 by 8 PNG is encoded into a data URL, the form the module reads from base64Data.
        Bitmap shot = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        shot.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Kept so the wait below accepts only a dialog opened after this call.
        Dialog before = ShadowDialog.getLatestDialog();
        runtime.screenshotsSharingRN("{\"base64Data\":\"data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP) + "\"}", null);
        Dialog menu = AppDriver.await(() -> ShadowDialog.getLatestDialog() != before ? ShadowDialog.getLatestDialog() : null);
        assertTrue(menu.isShowing());
    }

    @Test
    public void singlePageAndTheDataTabsReactFragmentShareTheInstance() {
        MainActivity main = AppDriver.loginPrincipal();
        ((BottomNavigationViewEx) main.findViewById(R.id.navigation)).getMenu().getItem(1).setChecked(true);
        main.findViewById(R.id.navigation).findViewById(R.id.navigation_date).performClick();
        OnlineDataFragment online = AppDriver.await(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof DataFragment) {
                    for (Fragment c : f.getChildFragmentManager().getFragments()) {
                        if (c instanceof OnlineDataFragment && c.isResumed()) {
                            return (OnlineDataFragment) c;
                        }
                    }
                }
            }
            return null;
        });
        assertNotNull(online);
        ReactRootView root = (ReactRootView) ((ViewGroup) online.requireView().findViewById(R.id.ll_react_container)).getChildAt(0);
        // The properties may be set after the view exists, hence the await; the entrance names the
        // data page.
        assertEquals("DoubleTeacherDataPage", AppDriver.await(() -> root.getAppProperties()).getString("entrance"));

        ARouter.getInstance().build("/schoolMaster/rnPageSingle").withString("url", "{\"url\":\"Single\"}").navigation(main);
        GSReactSingleActivity single = AppDriver.awaitStarted(GSReactSingleActivity.class);
        ReactRootView singleRoot = (ReactRootView) ((ViewGroup) single.findViewById(R.id.ll_react_container)).getChildAt(0);
        assertEquals("Single", singleRoot.getAppProperties().getString("entrance"));
        // The same manager object serves the single page and the data tab's view, so both share
        // one instance.
        assertTrue(singleRoot.getReactInstanceManager() == root.getReactInstanceManager());

        // Back goes to the bundle first ("hardwareBackPress"); unhandled there, the screen closes.
        single.onBackPressed();
        // The last emitted event is hardwareBackPress. Since nothing handled it, the screen is
        // finishing.
        List<Object[]> events = react().getEmittedEvents();
        assertEquals("hardwareBackPress", events.get(events.size() - 1)[0]);
        assertTrue(single.isFinishing());
    }
}
