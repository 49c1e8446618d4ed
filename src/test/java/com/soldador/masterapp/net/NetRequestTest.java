/*
 * Configures the network layer in setUp with the mock manager, the token request header and the
 * mock-server interceptor. It then points the mock-server setting at a new BackendServer, so
 * requests to api.example reach that server. login calls the passport API and turns its callback
 * into a string, and await pumps the main looper until a value arrives. The first test logs in,
 * fetches the user, then swaps in a bad token and checks the error code, the logout and the login
 * screen. The second test checks the error for a wrong password.
 */
package com.soldador.masterapp.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.fenmezo.mocktools.MockViewModel;
import com.soldador.masterapp.AppDriver;
import com.soldador.masterapp.bean.User;
import com.soldador.masterapp.mananger.AppConfigManager;
import com.soldador.masterapp.mananger.UserManager;
import com.soldador.masterapp.ui.login.LoginActivity;
import com.soldador.passport.Passport;
import com.soldador.passport.PassportAPI;
import com.soldador.passport.bean.LoginResponseBean;
import com.soldador.baselib.net.GSHttpResponse;
import com.solvadex.InitBaseLib;

import backend.BackendServer;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The network layer as SDKDelay sets it up: requests reach the replacement server through the
 * mock-server setting, carry the passport token, and a refused token reaches App's TokenCallBack.
 */
@RunWith(RobolectricTestRunner.class)
public class NetRequestTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // The interceptor added here reads MockViewModel's server switch and URL, which are set
        // below.
        InitBaseLib.getInstance().configMockManager(AppConfigManager.INSTANCE)
                .configRequestHeader(TokenRequestHeader.INSTANCE)
                .configCustomInterceptor(MockServerInterceptor.INSTANCE);
        // Passport gets a device id and its own net adapter, and the login helper below goes
        // through this instance.
        PassportAPI.Companion.getInstance().init("test-device", "11", app).setNetAdapter(new PassportNetAdapter());
        MockViewModel.INSTANCE.getMockServerIp().setValue(server.baseUrl());
        MockViewModel.INSTANCE.isMockServerIp().setValue(true);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        AppDriver.closeScreens();
        server.stop();
    }

    /**
     * Runs up to 500 rounds, each an idle of the main looper and a 10 ms sleep, for about five
     * seconds while the supplier yields null. It returns the last value, which stays null if
     * nothing arrived.
     */
    static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 500 && value.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return value.get();
    }

    private String login(String phone, String password) throws InterruptedException {
        // result becomes "ok" or "error <code> <message>"; for example, the wrong password below
        // gives a string starting with "error 1003".
        AtomicReference<String> result = new AtomicReference<>();
        PassportAPI.Companion.getInstance().loginByPassword(phone, password, new Passport.Callback<LoginResponseBean>() {
            @Override
            public void onSuccess(GSHttpResponse<LoginResponseBean> response) {
                result.set("ok");
            }

            @Override
            public void onError(String message, Integer code) {
                result.set("error " + code + " " + message);
            }
        });
        return await(result::get);
    }

    @Test
    public void loggedInRequestReachesTheServerAndARefusedTokenLogsOut() throws Exception {
        assertEquals("ok", login("13800138000", "abc12345"));
        // The passport token is copied into UserManager before the next request, which the test
        // expects to succeed.
        UserManager.Companion.get().saveToken(PassportAPI.Companion.getInstance().getToken_S());

        AtomicReference<User> user = new AtomicReference<>();
        NetRequest.postRequest("https://api.example/godfather/app/reCorrect/getUserInfo", new HashMap<String, String>(),
                new GSJsonCallback<User>() {
                    @Override
                    protected void onSuccess(User body, boolean fromCache) {
                        user.set(body);
                    }
                });
        assertNotNull(await(user::get));
        assertEquals("13800138000", user.get().getTelephone());
        // Saving the fetched user together with the token is what makes isLogin true.
        UserManager.Companion.get().saveCurrentUser(user.get());
        assertTrue(UserManager.Companion.get().isLogin());

        // A token the server refuses, so the next identical request must fail with the token error
        // code.
        UserManager.Companion.get().saveToken("not-a-token");
        AtomicReference<Integer> code = new AtomicReference<>();
        NetRequest.postRequest("https://api.example/godfather/app/reCorrect/getUserInfo", new HashMap<String, String>(),
                new GSJsonCallback<User>() {
                    @Override
                    protected void onSuccess(User body, boolean fromCache) {
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response response, int c, String message) {
                        code.set(c);
                    }
                });
        assertEquals(Integer.valueOf(GSJsonCallback.CODE_TOKEN_ERROR), await(code::get));
        // App's TokenCallBack logs the user out and opens the login screen.
        assertFalse(UserManager.Companion.get().isLogin());
        // The login screen is started from the application context, so it is read from the
        // application's shadow.
        assertEquals(LoginActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        // The error string starts with the code and then the server's message.
        String result = login("13800138000", "wrong-pass1");
        assertTrue(result, result.startsWith("error 1003"));
    }
}
