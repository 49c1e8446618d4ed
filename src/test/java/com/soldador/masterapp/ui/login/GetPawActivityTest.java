/*
 * Tests the forgotten-password path: LoginActivity's link opens GetPawActivity, which first shows
 * the server's refusal for an unregistered number. It then takes the SMS code the server recorded,
 * and SetPawActivity rejects mismatched and digits-only passwords before accepting a new one.
 * Afterwards the old password is refused and the new one logs in. Every click goes through
 * LoginActivityTest.click, so each waits just over a second first.
 */
package com.soldador.masterapp.ui.login;

import static com.soldador.masterapp.ui.login.LoginActivityTest.click;
import static com.soldador.masterapp.ui.login.LoginActivityTest.toastShows;
import static com.soldador.masterapp.ui.login.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.soldador.masterapp.AppDriver;
import com.soldador.masterapp.R;
import com.soldador.masterapp.ui.MainActivity;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Forgotten password: the SMS code on GetPawActivity, the new password on SetPawActivity, then login. */
@RunWith(RobolectricTestRunner.class)
public class GetPawActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        // The privacy prompt is agreed and any user from an earlier test is logged out, so
        // LoginActivity opens in its logged-out state.
        AppDriver.agreePrivacy();
        LoginActivityTest.loggedOut();
    }

    @After
    public void tearDown() {
        AppDriver.closeScreens();
        server.stop();
    }

    @Test
    public void smsCodeThenNewPasswordWhichLogsInWhileTheOldOneNoLongerDoes() {
        LoginActivity login = LoginActivityTest.open();
        click(login, R.id.tv_forget);
        GetPawActivity getPaw = AppDriver.awaitStarted(GetPawActivity.class);
        // The server's reason for refusing a code is shown.
        type(getPaw, R.id.et_code_num, "13900000000");
        // An unregistered number makes the server refuse; the toast shows the server's message.
        click(getPaw, R.id.tv_getCode);
        assertTrue(toastShows("该手机号未注册"));
        type(getPaw, R.id.et_code_num, "13800138000");
        click(getPaw, R.id.tv_getCode);
        // The code is read from what the server sent to that number, not from the screen.
        String code = AppDriver.await(() -> server.lastSmsCode("13800138000"));
        assertNotNull(code);
        type(getPaw, R.id.et_code_paw, code);
        click(getPaw, R.id.tv_login_code);
        SetPawActivity setPaw = AppDriver.awaitStarted(SetPawActivity.class);
        // SetPawActivity shows the phone number carried over from GetPawActivity.
        assertEquals("13800138000", ((TextView) setPaw.findViewById(R.id.tv_phone)).getText().toString());

        type(setPaw, R.id.et_new_paw, "newpass88");
        type(setPaw, R.id.et_new_paw_again, "newpass89");
        // Two different entries are rejected first.
        click(setPaw, R.id.tv_commit);
        assertTrue(toastShows("两次输入的密码不一致"));
        type(setPaw, R.id.et_new_paw, "88888888");
        type(setPaw, R.id.et_new_paw_again, "88888888");
        // Equal entries of digits only are rejected with the character-mix rule.
        click(setPaw, R.id.tv_commit);
        assertTrue(toastShows("请修改为至少包含8位字符的数字与字母组合"));
        type(setPaw, R.id.et_new_paw, "newpass88");
        type(setPaw, R.id.et_new_paw_again, "newpass88");
        // Letters and digits that match in both fields are accepted, and a success toast follows.
        click(setPaw, R.id.tv_commit);
        assertTrue(toastShows("密码修改成功，请重新登录"));
        // Success starts LoginActivity; the intent is only recorded, so a new LoginActivity is
        // built below to go on.
        Intent back = AppDriver.await(AppDriver::nextStarted);
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());

        LoginActivity again = LoginActivityTest.open();
        type(again, R.id.et_login_phone, "13800138000");
        // abc12345 was this user's password before the change and must now fail.
        type(again, R.id.et_login_word, "abc12345");
        click(again, R.id.tv_login);
        assertTrue(toastShows("账号或密码错误"));
        // The new password logs in through AppDriver.login, which returns non-null on success.
        assertNotNull(AppDriver.login("13800138000", "newpass88"));
    }
}
