package com.soldador.masterapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.WindowManagerGlobal;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.soldador.masterapp.AppDriver;
import com.soldador.masterapp.R;
import com.soldador.masterapp.mananger.UserManager;

import backend.BackendServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The main screen: the login-reward dialog, the unread badge, leaving with back twice. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() throws Exception {
        MainActivityTest.settle();
        server.stop();
    }

    /**
     * Ends a test: lets the answers still on their way reach its screens, then ends them and takes their windows away,
     * so that neither their answers, timers nor endless animations (players, Lottie rows) reach the next test in this JVM.
     */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        AppDriver.closeScreens();
        closeWindows();
    }

    /** Takes away every window still open in this JVM (activities, dialogs, popups) and the animations still running. */
    public static void closeWindows() {
        Object animations = ReflectionHelpers.callStaticMethod(android.animation.AnimationHandler.class, "getInstance");
        ((java.util.List<?>) ReflectionHelpers.getField(animations, "mAnimationCallbacks")).clear();
        for (Object queue : (Object[]) ReflectionHelpers.getField(android.view.Choreographer.getInstance(), "mCallbackQueues")) {
            ReflectionHelpers.setField(queue, "mHead", null);
        }
        Object windows = ReflectionHelpers.callStaticMethod(WindowManagerGlobal.class, "getInstance");
        for (View root : new java.util.ArrayList<View>(ReflectionHelpers.getField(windows, "mViews"))) {
            ReflectionHelpers.callInstanceMethod(windows, "removeView",
                    ReflectionHelpers.ClassParameter.from(View.class, root), ReflectionHelpers.ClassParameter.from(boolean.class, true));
        }
    }

    /** Logs the principal in; a login left from an earlier test is logged out first (the server is new). */
    public static MainActivity login() {
        closeWindows();
        if (UserManager.Companion.get().isLogin()) {
            UserManager.Companion.get().loginOut();
        }
        return AppDriver.loginPrincipal();
    }

    /** The page of the reward pager that shows the gift with this name, once laid out. */
    static View giftPage(ViewPager pager, String name) {
        return AppDriver.await(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                View page = pager.getChildAt(i);
                if (name.equals(((TextView) page.findViewById(R.id.tv_name)).getText().toString())) return page;
            }
            return null;
        });
    }

    /** The text of the latest toast (utilcodex shows it in a view of its own). */
    public static String lastToast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void loginRewardOpensAGiftAndMailsItToAValidAddressOnly() {
        // The dialog pops by itself at the first login of the day (utilcode keeps its preferences across tests).
        SPUtils.getInstance().clear();
        MainActivity main = login();
        Dialog dialog = AppDriver.await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.vp_reward) != null ? d : null;
        });
        assertNotNull("login-reward dialog", dialog);
        // The principal logged in yesterday after 7 days in a row: today is day 8.
        assertEquals("8", ((TextView) dialog.findViewById(R.id.view_2)).getText().toString());
        ViewPager pager = dialog.findViewById(R.id.vp_reward);
        assertEquals(1, pager.getCurrentItem());
        // Day 12's gift is still locked; day 5's opens.
        assertFalse(giftPage(pager, "续班沟通话术手册").findViewById(R.id.tv_open).isEnabled());
        dialog.findViewById(R.id.iv_forward).performClick();
        View page = giftPage(pager, "招生海报模板合集");
        page.findViewById(R.id.tv_open).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_email).getVisibility());

        EditText email = page.findViewById(R.id.et_email);
        email.setText("not-a-mail");
        assertFalse(page.findViewById(R.id.tv_send_email).isEnabled());
        page.findViewById(R.id.tv_send_email).performClick();
        assertEquals("请输入邮箱", lastToast());
        email.setText("wang@school.example");
        page.findViewById(R.id.tv_send_email).performClick();
        assertTrue(AppDriver.awaitTrue(() -> page.findViewById(R.id.tv_success).getVisibility() == View.VISIBLE));
        assertEquals(1, server.records("mail").size());
        assertEquals("gift:招生海报模板合集", server.records("mail").get(0).getString("kind"));
        assertEquals("wang@school.example", server.records("mail").get(0).getString("email"));

        // Closed, the gift icon opens it again; the upgrade notice is past its date and stays away.
        dialog.findViewById(R.id.iv_close).performClick();
        assertFalse(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertSame(dialog, ShadowDialog.getLatestDialog());
        main.findViewById(R.id.iv_111).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.vp_reward));
    }

    @Test
    public void badgeShowsUnreadMessagesAndBackTwiceLeaves() {
        MainActivity main = login();
        TextView badge = main.findViewById(R.id.tv_num);
        assertTrue(AppDriver.awaitTrue(() -> badge.getVisibility() == View.VISIBLE));
        assertEquals("5", badge.getText().toString().trim());

        main.onBackPressed();
        assertEquals("再按一次退出应用", lastToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
