/*
 * Opens the app's web containers after a principal login and checks what each one loads and shows.
 * setUp turns off the H5 server switch held in MockViewModel and logs out any user left over, and
 * tearDown does the logout again. cache writes page files where FileUtil looks for JS bundles. The
 * *.web.js and remote-page tests need these files before they open a page. Web view clients are
 * driven directly through the shadow, with request supplying the WebResourceRequest they take.
 */
package com.soldador.masterapp.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenmezo.mocktools.MockViewModel;
import com.soldador.masterapp.AppDriver;
import com.soldador.masterapp.R;
import com.soldador.masterapp.mananger.UserManager;
import com.soldador.masterapp.ui.MainActivity;
import com.soldador.masterapp.ui.login.LoginActivity;
import com.soldador.masterapp.utils.weex.component.WXGSWeb;
import com.solvadex.utils.FileUtil;

import backend.BackendServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Web pages: the plain WebActivity/WebFragment, the *.web.js container and the remote-page container. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        // MockViewModel is a singleton, so a value set by an earlier test would still be in force
        // without this reset.
        MockViewModel.INSTANCE.getIsh5ServerIp().setValue(false);
        // A user an earlier test left logged in holds a token this fresh server refuses.
        if (UserManager.Companion.get().isLogin()) {
            UserManager.Companion.get().loginOut();
        }
    }

    @After
    public void tearDown() {
        AppDriver.closeScreens();
        // The logout is repeated here, so the next test also starts without a user.
        if (UserManager.Companion.get().isLogin()) {
            UserManager.Companion.get().loginOut();
        }
        server.stop();
    }

    /** A cached page file, as the H5 resource update leaves it in files/JsBundle. */
    static void cache(String name, String text) throws Exception {
        // Files.write creates the file or truncates an existing one, and it throws if the bundle
        // directory does not exist.
        Files.write(new File(FileUtil.getJsBundleSaveFilePath(name)).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void webActivityShowsTheUrlInItsWebFragmentInEachStartForm() {
        MainActivity main = AppDriver.loginPrincipal();
        // The call takes the url, a toolbar title and a third tag argument. The title goes to
        // toolbar_title and the url is loaded in the fragment's web view.
        WebActivity.startWebActivity(main, "https://web.example/notice", "公告", "XZD_1");
        WebActivity page = AppDriver.awaitStarted(WebActivity.class);
        // The web view appears only once the fragment has been added, so it is waited for instead
        // of read at once.
        AppDriver.awaitTrue(() -> page.findViewById(R.id.gs_web_view) != null);
        assertEquals("公告", ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
        // getLastLoadedUrl returns the last url passed to loadUrl on the shadowed WebView.
        assertEquals("https://web.example/notice", shadowOf((WebView) page.findViewById(R.id.gs_web_view)).getLastLoadedUrl());

        // Without a title the bar is hidden; the route with webUrl and the by-class "url" extra open the same screen.
        WebActivity.start(main, "https://web.example/a");
        WebActivity plain = AppDriver.awaitStarted(WebActivity.class);
        assertEquals(View.GONE, plain.findViewById(R.id.tool_bar).getVisibility());
        // The ARouter path carries its webUrl string through to the started intent, where the
        // extra is read under the same key.
        ARouter.getInstance().build("/schoolMaster/ActivityWeb").withString("webUrl", "https://web.example/b").navigation(main);
        assertEquals("https://web.example/b", AppDriver.await(AppDriver::nextStarted).getStringExtra("webUrl"));
        // An empty url starts no activity, so no intent is queued after this call.
        WebActivity.startWebActivity(main, "");
        assertEquals(null, AppDriver.nextStarted());
    }

    @Test
    public void trainingSiteLoginPageMeansTheTokenExpired() {
        MainActivity main = AppDriver.loginPrincipal();
        // The hash fragment stays part of the url and has to be loaded unchanged, as the next
        // assertion checks.
        WebActivityIncludeF.Companion.start(main, "https://train.example/index.html#/course");
        WebActivityIncludeF page = AppDriver.awaitStarted(WebActivityIncludeF.class);
        AppDriver.awaitTrue(() -> page.findViewById(R.id.gs_web_view) != null);
        WebView web = page.findViewById(R.id.gs_web_view);
        assertEquals("https://train.example/index.html#/course", shadowOf(web).getLastLoadedUrl());

        // A page on the same site that is not the login page leaves the user logged in.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request("https://train.example/other"));
        assertTrue(UserManager.Companion.get().isLogin());
        // The portal's login.html counts as an expired token: the user is logged out and
        // LoginActivity is the next activity started.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request("https://train.portal.example/login.html#/index"));
        assertFalse(UserManager.Companion.get().isLogin());
        assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    @Test
    public void webJsPageIsBuiltFromTheTemplateAndOpenedInTheBridgeView() throws Exception {
        MainActivity main = AppDriver.loginPrincipal();
        // The bundle file is written before the page opens, because the generated HTML points at
        // it by file path.
        cache("messagedetail.web.js", "/* page */");
        Map<String, Object> params = new HashMap<>();
        params.put("id", 7);
        SecondDegradeActivity.start(main, "messagedetail.web.js", params);
        SecondDegradeActivity page = AppDriver.awaitStarted(SecondDegradeActivity.class);

        WXGSWeb web = page.findViewById(R.id.wv_webView);
        File html = new File(page.getFilesDir(), "messagedetailstaticHtml.html");
        assertEquals("file://" + html.getPath(), shadowOf(web).getLastLoadedUrl());
        String text = new String(Files.readAllBytes(html.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("<script src=\"file://" + FileUtil.getJsBundleSaveFilePath("messagedetail.web.js") + "\">"));
        // The generated HTML also carries a deviceId entry and the logged-in user's id.
        assertTrue(text, text.contains("\"deviceId\"") && text.contains(UserManager.Companion.get().getUserId()));
        // mPageParam is JSON that holds the caller's id of 7 plus a messageType of 0, which the
        // caller did not pass.
        assertTrue(page.mPageParam.contains("\"messageType\":0") && page.mPageParam.contains("\"id\":7"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.title).getVisibility());

        // A page name without the suffix gets it; pages of the hidden-bar list lose the title bar.
        main.startActivity(new android.content.Intent(main, SecondDegradeActivity.class).putExtra("url", "starActivityIntro").putExtra("data", "{}"));
        SecondDegradeActivity star = AppDriver.awaitStarted(SecondDegradeActivity.class);
        assertEquals(View.GONE, star.findViewById(R.id.title).getVisibility());
        // Following the naming rule, "starActivityIntro" gives "starActivityIntrostaticHtml.html",
        // so the file exists only if the suffix was handled as described.
        assertTrue(new File(star.getFilesDir(), "starActivityIntrostaticHtml.html").exists());
    }

    @Test
    public void remotePageOpensInTheNormalContainerFromANavBarPush() throws Exception {
        MainActivity main = AppDriver.loginPrincipal();
        cache("messagedetail.web.js", "/* page */");
        SecondDegradeActivity.start(main, "messagedetail.web.js", null);
        SecondDegradeActivity page = AppDriver.awaitStarted(SecondDegradeActivity.class);
        // Bar settings without the show flags leave the title and the icon alone; the text button calls the page back.
        assertFalse(page.getActivityNavBarSetter().setNavBarTitle("{\"title\":\"消息详情\"}"));
        List<Object> tapped = new ArrayList<>();
        // No show flag keeps iv_title_right hidden. Tapping tv_right hands "WX_SUCCESS" to the
        // callback once.
        page.getActivityNavBarSetter().setNavBarRightButton("{\"icon\":\"share\"}", tapped::add);
        assertEquals(View.GONE, page.findViewById(R.id.iv_title_right).getVisibility());
        page.findViewById(R.id.tv_right).performClick();
        assertEquals(Collections.singletonList("WX_SUCCESS"), tapped);
        // With show set to true, the given title is written into tv_title_text.
        page.getActivityNavBarSetter().setNavBarTitle("{\"show\":true,\"title\":\"消息详情\"}");
        assertEquals("消息详情", ((TextView) page.findViewById(R.id.tv_title_text)).getText().toString());

        // The remote page is served under the test server's h5 path, and a cached notice.html sits
        // next to it.
        String url = server.baseUrl() + "h5/notice.html";
        cache("notice.html", "<html></html>");

        // push returns true and opens SecondNormalActivity, which loads the url and puts the rest
        // of the JSON, here id 3, into mPageParam.
        assertTrue(page.getActivityNavBarSetter().push("{\"url\":\"" + url + "\",\"id\":3}"));
        SecondNormalActivity remote = AppDriver.awaitStarted(SecondNormalActivity.class);
        WebView web = remote.findViewById(R.id.wv_webView);
        assertNotNull(web);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(remote.mPageParam.contains("\"id\":3"));
    }

    /**
     * WebResourceRequest is an interface, so an anonymous one describes a main-frame GET with a
     * gesture and no headers.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
    }
}
