/*
 * Tests LoginActivity for password login, input mistakes, the new-device SMS step, the renewal
 * dialog, the weak-password redirect, and SMS-code login with its countdown. Each test starts a
 * server, agrees to privacy and logs out any user left by an earlier test. The static helpers
 * type, click, toastShows and awaitDialogWith are shared with GetPawActivityTest. Test users are
 * told apart by phone number, and each number leads to a different server response.
 */
package com.soldador.masterapp.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.soldador.masterapp.AppDriver;
import com.soldador.masterapp.R;
import com.soldador.masterapp.mananger.UserManager;
import com.soldador.masterapp.ui.MainActivity;

import backend.BackendServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** LoginActivity against the replacement server: password, SMS code, the server's 1026 and 9002, the weak-password rule. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        AppDriver.agreePrivacy();
        loggedOut();
    }

    /** The user an earlier test left logged in (static) would be logged out by a refused token, closing every screen. */
    public static void loggedOut() {
        // Logs out only when a user is logged in; otherwise it does nothing.
        if (UserManager.Companion.get().isLogin()) {
            UserManager.Companion.get().loginOut();
        }
    }

    @After
    public void tearDown() {
        AppDriver.closeScreens();
        server.stop();
    }

    /**
     * Builds a new LoginActivity and runs setup() through create, start and resume.
     */
    static LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Sets the EditText directly, with no key events.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The screens' NoDoubleClickListener drops a click that follows the last one within a second. */
    static void click(Activity a, int id) {
        // Sleeps 1001 ms, one millisecond past the one-second window, so the click is never
        // dropped. An interruption is rethrown unchecked, so callers need no throws clause.
        try {
            Thread.sleep(1001);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        a.findViewById(id).performClick();
    }

    /** The app's toasts (blankj ToastUtils) carry their text in a view of their own. */
    static boolean toastShows(String text) {
        // Only the latest toast is checked, so a later toast with other text hides an earlier
        // match; the check is repeated until awaitTrue gives up.
        return AppDriver.awaitTrue(() -> {
            Toast toast = ShadowToast.getLatestToast();
            // The text is read from the android.R.id.message view inside the toast's own view.
            return toast != null && text.equals(((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString());
        });
    }

    /** The dialog showing the view (the loading dialog comes first). */
    static Dialog awaitDialogWith(int id) {
        // Only the latest dialog is examined; null is returned until that dialog is showing and
        // holds the view, so await keeps looking.
        return AppDriver.await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(id) != null ? d : null;
        });
    }

    @Test
    public void passwordLoginStoresTheUserReportsTheDeviceAndOpensMain() {
        // The principal logs in as 13800138000.
        MainActivity main = AppDriver.loginPrincipal();
        assertNotNull(main);
        assertEquals("13800138000", UserManager.Companion.get().getCurrentUser().getTelephone());
        // The server must have a "device" record whose userId is 10001.
        assertTrue(AppDriver.awaitTrue(() -> server.records("device").stream().anyMatch(d -> "10001".equals(d.getString("userId")))));
        assertTrue(toastShows("登录成功"));
    }

    @Test
    public void mistakesShowTheMessages() {
        LoginActivity login = open();
        // The number is one digit short, giving the phone-format message. The correct number with
        // a wrong password then gives the account-or-password message.
        type(login, R.id.et_login_phone, "1380013800");
        type(login, R.id.et_login_word, "abc12345");
        click(login, R.id.tv_login);
        assertTrue(toastShows("请录入正确的手机号码"));
        type(login, R.id.et_login_phone, "13800138000");
        type(login, R.id.et_login_word, "abc99999");
        click(login, R.id.tv_login);
        assertTrue(toastShows("账号或密码错误"));
        // Neither mistake started a screen.
        assertNull(AppDriver.nextStarted());
    }

    @Test
    public void newDeviceAsksForTheSmsCodeThatThenLogsIn() {
        LoginActivity login = open();
        // The user on 13800138001 gets the new-device message, the code field appears, and the
        // server has already sent a code.
        type(login, R.id.et_login_phone, "13800138001");
        type(login, R.id.et_login_word, "xyz98765");
        click(login, R.id.tv_login);
        assertTrue(toastShows("您正在新设备上登录，请输入短信验证码"));
        assertEquals(View.VISIBLE, login.findViewById(R.id.et_code_tip).getVisibility());
        String code = AppDriver.await(() -> server.lastSmsCode("13800138001"));
        assertNotNull(code);
        // Tapping "get code" again while the countdown runs keeps the code already sent.
        TextView getCode = login.findViewById(R.id.tv_getCode_2);
        // While the countdown runs, the label reads a number followed by "s", for example "59s".
        assertTrue(AppDriver.awaitTrue(() -> getCode.getText().toString().matches("\\d+s")));
        click(login, R.id.tv_getCode_2);
        // Logging in with the code field still empty asks for the code, and the server's last code
        // is unchanged by the repeated "get code" tap.
        click(login, R.id.tv_login);
        assertTrue(toastShows("请录入手机验证码"));
        assertEquals(code, server.lastSmsCode("13800138001"));
        type(login, R.id.et_code_tip, code);
        click(login, R.id.tv_login);
        // Entering the sent code completes the login into MainActivity as 13800138001.
        assertNotNull(AppDriver.awaitStarted(MainActivity.class));
        assertEquals("13800138001", UserManager.Companion.get().getCurrentUser().getTelephone());
    }

    @Test
    public void expiredContractShowsTheRenewalDialog() {
        LoginActivity login = open();
        // The user on 13800138002 gets the renewal dialog instead of a login.
        type(login, R.id.et_login_phone, "13800138002");
        type(login, R.id.et_login_word, "qwe12345");
        click(login, R.id.tv_login);
        Dialog dialog = awaitDialogWith(R.id.tv_1);
        assertEquals("机构服务到期提醒", ((TextView) dialog.findViewById(R.id.tv_1)).getText().toString());
        assertEquals("客服电话 400-800-1234", ((TextView) dialog.findViewById(R.id.tv_call_phone)).getText().toString());
        // No screen is started while the renewal dialog shows.
        assertNull(AppDriver.nextStarted());
    }

    @Test
    public void weakPasswordSendsTheUserToSetANewOne() {
        LoginActivity login = open();
        // The user on 13800138003 has a weak password: the password field is cleared and a tip
        // dialog is shown.
        type(login, R.id.et_login_phone, "13800138003");
        type(login, R.id.et_login_word, "12345678");
        click(login, R.id.tv_login);
        Dialog tip = awaitDialogWith(R.id.tv_tip_button1);
        assertEquals("", ((EditText) login.findViewById(R.id.et_login_word)).getText().toString());
        // The dialog's first button starts SetPawActivity carrying the telephone and this user's
        // id, 10004.
        tip.findViewById(R.id.tv_tip_button1).performClick();
        Intent setPaw = AppDriver.await(AppDriver::nextStarted);
        assertEquals(SetPawActivity.class.getName(), setPaw.getComponent().getClassName());
        assertEquals("13800138003", setPaw.getStringExtra("telephone"));
        assertEquals("10004", setPaw.getStringExtra("userId"));
    }

    @Test
    public void smsCodeLoginCountsDownAndTheServersCodeLogsIn() {
        LoginActivity login = open();
        // Switches to SMS-code login, then asks for a code for the principal's number.
        click(login, R.id.tv_change_code);
        type(login, R.id.et_code_num, "13800138000");
        click(login, R.id.tv_getCode);
        String code = AppDriver.await(() -> server.lastSmsCode("13800138000"));
        assertNotNull(code);
        TextView getCode = login.findViewById(R.id.tv_getCode);
        assertTrue(AppDriver.awaitTrue(() -> getCode.getText().toString().matches("\\d+s")));
        // Advances the main looper's clock by 61 seconds, so the countdown runs out and the label
        // reads "重新获取".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取", getCode.getText().toString());
        // The wrong code is chosen so it can never equal the server's: 000001 if the server sent
        // 000000, otherwise 000000.
        type(login, R.id.et_code_paw, code.equals("000000") ? "000001" : "000000");
        click(login, R.id.tv_login_code);
        assertTrue(toastShows("验证码错误"));
        type(login, R.id.et_code_paw, code);
        click(login, R.id.tv_login_code);
        assertNotNull(AppDriver.awaitStarted(MainActivity.class));
    }
}
