/*
 * Opens the image-live screen against a local backend, taps its share button, picks the
 * friends-circle item on the share board and waits for the success toast. It then checks which
 * SHARE_MEDIA value getSharePlatform returns for three string ids. The backend is started before
 * each test and stopped after its screens are closed. Two recursive helpers walk view trees: one
 * finds a share item by its text resource, the other reads the text of a toast.
 */
package com.soldador.masterapp.utils.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.soldador.baselib.widget.shareBoard.TimoItemViewParameter;
import com.soldador.baselib.widget.shareBoard.view.TimoItemView;
import com.soldador.masterapp.AppDriver;
import com.soldador.masterapp.R;
import com.soldador.masterapp.ui.school.ImageLiveActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Sharing an activity: the share board's item picks the platform, and the screen is told the outcome. */
@RunWith(RobolectricTestRunner.class)
public class UMShareUtilTest {
    /**
     * Started before and stopped after each test, so no test sees another's backend state.
     */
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
     * Searches depth-first from v and returns the first TimoItemView whose tag's normal text
     * resource equals text, or null when none matches. The tag is cast without a check, so a
     * TimoItemView carrying any other tag type throws ClassCastException.
     */
    private static TimoItemView item(View v, int text) {
        if (v instanceof TimoItemView && ((TimoItemViewParameter) v.getTag()).getNormalTextRes() == text) return (TimoItemView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TimoItemView found = item(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The screen's toast (ToastUtils shows its text in a view of its own). */
    private static String toast() {
        // Gives null while no toast has been shown, so a polling caller keeps waiting instead of
        // failing.
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        return t == null ? null : text(t.getView());
    }

    /**
     * Returns the text of the first TextView found depth-first. A TextView passed in directly is
     * returned even when empty, but an empty text in a child is skipped so a later child can
     * supply the message.
     */
    private static String text(View v) {
        if (v instanceof android.widget.TextView) return ((android.widget.TextView) v).getText().toString();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String found = text(((ViewGroup) v).getChildAt(i));
            if (found != null && !found.isEmpty()) return found;
        }
        return null;
    }

    @Test
    public void activityShareReportsTheOutcome() {
        AppDriver.loginPrincipal();
        ImageLiveActivity live = Robolectric.buildActivity(ImageLiveActivity.class, new Intent().putExtra("activityId", "1001")
                .putExtra("activityTitle", "春季招生冲刺月").putExtra("superName", "")).setup().get();
        // Waits on the screen's private activityInfo field, read by reflection, so the share click
        // happens only after the screen holds its activity.
        AppDriver.await(() -> ReflectionHelpers.getField(live, "activityInfo"));
        live.findViewById(R.id.iv_share).performClick();
        Dialog board = ShadowDialog.getLatestDialog();
        // The latest dialog is the share board opened by the click above; the item is looked up by
        // its text resource because the board's items have no ids.
        item(board.getWindow().getDecorView(), R.string.share_wechat_circle).performClick();
        assertTrue(AppDriver.awaitTrue(() -> "分享成功".equals(toast())));
        // A second instance built directly on the screen, with null as its second argument, used
        // only to check the mapping from string id to platform.
        UMShareUtil util = new UMShareUtil(live, null);
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, util.getSharePlatform(R.string.share_wechat_circle));
        assertEquals(SHARE_MEDIA.SINA, util.getSharePlatform(R.string.share_save_image));
        assertEquals(SHARE_MEDIA.WEIXIN, util.getSharePlatform(R.string.share_wechat));
    }
}
