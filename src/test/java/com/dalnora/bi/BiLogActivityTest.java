/*
 * Drives the app under Robolectric from the login screen into the tracking-log viewer and checks
 * what it shows. Page logs must be listed newest first with the expected page ids, and the click
 * tab must show the expected ids. After recreation there must be a single log list, and the title
 * button must clear both logs. The static log stores and the mock dialog flag are reset first,
 * because they outlive a single test.
 */
package com.dalnora.bi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.dalnora.log.GSLog;
import com.dalnora.log.GSLogUtil;
import com.soldador.masterapp.AppDriver;
import com.soldador.masterapp.ui.login.LoginActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The tracking-log viewer, opened from the mock tools: what GSLogUtil collected, newest first, and clearing it. */
@RunWith(RobolectricTestRunner.class)
public class BiLogActivityTest {

    @After
    public void tearDown() {
        AppDriver.closeScreens();
    }

    /**
     * Takes the list from whichever fragment is visible, so it follows tab switches. It fails the
     * test when no fragment is visible.
     */
    private static ListView list(BiLogActivity bi) {
        for (Fragment f : bi.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) return f.requireView().findViewById(com.dalnora.R.id.lv_items);
        }
        throw new AssertionError("no visible log list");
    }

    /**
     * Reads one key from an entry's content map. String.valueOf turns a missing key into "null"
     * instead of throwing.
     */
    private static String field(ListView list, int position, String key) {
        return String.valueOf(((GSLog) list.getAdapter().getItem(position)).getContent().get(key));
    }

    @Test
    public void showsTheCollectedLogsNewestFirstAndClearsThem() {
        com.fenmezo.mocktools.MockViewModel.INSTANCE.isShow().setValue(false);   // no mock dialog open yet
        // Both log stores are static and shared by every test in the process, so they are emptied
        // before counting.
        GSLogUtil.getPageLogs().clear();
        GSLogUtil.getClickLogs().clear();
        AppDriver.agreePrivacy();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(com.soldador.masterapp.R.id.tv_change_code).performClick();
        // Runs a second of main-looper time so the work queued by the switch click finishes before
        // the next screen is built.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();   // a new screen: its clicks are not "double"
        ((EditText) login.findViewById(com.soldador.masterapp.R.id.et_login_phone)).setText("00000002020");
        ((EditText) login.findViewById(com.soldador.masterapp.R.id.et_login_word)).setText("admin123456");
        // The login click is expected to bring up the mock tools' dialog, and its Bi button should
        // start BiLogActivity. getLatestDialog returns the dialog shown most recently.
        login.findViewById(com.soldador.masterapp.R.id.tv_login).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.fenmezo.mocktools.R.id.btnBi).performClick();
        BiLogActivity bi = AppDriver.awaitStarted(BiLogActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        ListView pages = list(bi);
        assertEquals(GSLogUtil.getPageLogs().size(), pages.getAdapter().getCount());
        assertEquals("ah_loginzh", field(pages, 0, "pad"));   // the new login screen, then the SMS-login switch
        assertEquals("ah_loginsj", field(pages, 1, "pad"));
        // Each entry's "et", read as a long, may not exceed the one before it. This checks
        // descending order, with equal times allowed.
        for (int i = 1; i < pages.getAdapter().getCount(); i++) {
            assertTrue(Long.parseLong(field(pages, i - 1, "et")) >= Long.parseLong(field(pages, i, "et")));
        }

        // Switches to the click tab, then idles so the fragment change completes before list()
        // looks for the visible fragment.
        bi.findViewById(com.dalnora.R.id.btn_click).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ListView clicks = list(bi);
        assertEquals("ah_dlzh", field(clicks, 0, "aad"));   // the hidden login's click
        assertEquals("ah_sjyzm", field(clicks, 1, "aad"));

        // Turning the screen builds the viewer anew: still one log list, holding every page log.
        BiLogActivity turned = Robolectric.buildActivity(BiLogActivity.class).setup().recreate().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Counts only visible fragments in fl_container, so a second fragment added when the
        // activity is recreated would fail this check.
        assertEquals(1, turned.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getId() == com.dalnora.R.id.fl_container && f.isVisible()).count());
        assertEquals(GSLogUtil.getPageLogs().size(), list(turned).getAdapter().getCount());

        // The toast text is read right after the click. The stores are checked before any idling,
        // so clearing must happen synchronously.
        bi.findViewById(com.dalnora.R.id.ivTitleRight).performClick();
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(GSLogUtil.getPageLogs().isEmpty() && GSLogUtil.getClickLogs().isEmpty());
        // The shown list learns of it and lays out empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Queries the first viewer's list again: a count of 0 after idling means its adapter was
        // told the data changed.
        assertEquals(0, list(bi).getCount());
    }
}
