package com.soldador.masterapp.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.soldador.baselib.widget.shareBoard.view.TimoItemView;
import com.soldador.masterapp.AppDriver;
import com.soldador.masterapp.R;
import com.soldador.masterapp.ui.MainActivityTest;

import backend.BackendServer;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Daily sign poster: the server's logo and name, today's date, custom text, sharing through the share board. */
@RunWith(RobolectricTestRunner.class)
public class DaySignActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() throws Exception {
        MainActivityTest.settle();
        server.stop();
    }

    /** The view of the standard page (SignNewFragment, the page that opens first), once laid out. */
    static View page(DaySignActivity sign) {
        return page(sign, SignNewFragment.class);
    }

    static View page(DaySignActivity sign, Class<?> type) {
        return AppDriver.await(() -> {
            for (androidx.fragment.app.Fragment f : sign.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) return f.getView();
            }
            return null;
        });
    }

    static TextView shown(DaySignActivity sign, int id, String text) {
        return AppDriver.await(() -> {
            TextView v = page(sign).findViewById(id);
            return v.getText().toString().equals(text) ? v : null;
        });
    }

    /** Lets a second pass, as NoDoubleClickListener drops taps within a second (wall time) of the last. */
    static void aSecondLater() throws InterruptedException {
        Thread.sleep(1100);
    }

    static View find(View root, Class<?> type) {
        if (type.isInstance(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void posterShowsTheServersLogoTodayAndCustomTextAndShares() throws Exception {
        DaySignActivity.Companion.start(MainActivityTest.login());
        DaySignActivity sign = AppDriver.awaitStarted(DaySignActivity.class);
        shown(sign, R.id.tv_insId, "启航教育培训学校");
        assertEquals(String.format("%02d", Calendar.getInstance().get(Calendar.MONTH) + 1),
                ((TextView) page(sign).findViewById(R.id.tv_day)).getText().toString());
        // The other page (SignCustomFragment) shows the same logo name and the day of the month.
        View custom = page(sign, SignCustomFragment.class);
        assertTrue(AppDriver.awaitTrue(() -> "启航教育培训学校".equals(((TextView) custom.findViewById(R.id.tv_insId)).getText().toString())));
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)), ((TextView) custom.findViewById(R.id.tv_day)).getText().toString());

        // Custom sign: its edit controls show (the standard sign hides them); the typed text replaces the quote.
        assertFalse(page(sign).findViewById(R.id.tv_edit_text).isShown());
        sign.findViewById(R.id.tv_change_type).performClick();
        assertEquals("自定义日签", ((TextView) sign.findViewById(R.id.tv_sign_type)).getText().toString());
        View editText = AppDriver.await(() -> {
            View v = page(sign).findViewById(R.id.tv_edit_text);
            return v.isShown() ? v : null;
        });
        editText.performClick();
        View popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.et_comment)).setText("今天也要加油");
        popup.findViewById(R.id.tv_send).performClick();
        shown(sign, R.id.tv_message, "今天也要加油");
        // A picked, cropped picture replaces the server's, and the cover over it goes.
        assertEquals(View.VISIBLE, page(sign).findViewById(R.id.fl_cover).getVisibility());
        aSecondLater();
        page(sign).findViewById(R.id.iv_img_custom).performClick();
        EditLogoActivityTest.pick(sign);
        assertEquals(View.GONE, page(sign).findViewById(R.id.fl_cover).getVisibility());

        // Sharing the poster to the first platform of the share board.
        aSecondLater();
        sign.findViewById(R.id.tv_share).performClick();
        View item = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TimoItemView.class);
        assertNotNull(item);
        item.performClick();
        AppDriver.awaitTrue(() -> "分享成功".equals(MainActivityTest.lastToast()));
        assertEquals("分享成功", MainActivityTest.lastToast());
    }
}
