/*
 * Tests TrainActivity opened from a logged-in MainActivity. The course reminder dialog lists two
 * courses and closes from its close icon, after which the page's recycler shows two rows. The
 * per-user reminder timestamp is cleared first, so the dialog is due on this visit.
 */
package com.soldador.masterapp.ui.home.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.soldador.masterapp.AppDriver;
import com.soldador.masterapp.R;
import com.soldador.masterapp.ui.MainActivity;
import com.soldador.masterapp.ui.MainActivityTest;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The training centre from Home: today's course reminder and the home page's head and month rows. */
@RunWith(RobolectricTestRunner.class)
public class TrainActivityTest {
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

    @Test
    public void remindsOfTodaysCoursesAndShowsTheMonths() {
        MainActivity main = MainActivityTest.login();
        // The reminder shows once a day per user: this is the first visit today.
        com.blankj.utilcode.util.SPUtils.getInstance().remove("sp_course_tip_time"
                + com.soldador.masterapp.mananger.UserManager.Companion.get().getUserId());
        // The cleared key is "sp_course_tip_time" followed by the current user id, so only this
        // user's reminder record is reset.
        TrainActivity.Companion.start(main);
        TrainActivity train = AppDriver.awaitStarted(TrainActivity.class);
        // Among all dialogs shown, the reminder is taken as the showing one that contains rv_list;
        // await repeats the lookup while it returns null.
        Dialog tip = AppDriver.await(() -> ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d.findViewById(R.id.rv_list) != null).findFirst().orElse(null));
        assertNotNull("course reminder", tip);
        RecyclerView courses = tip.findViewById(R.id.rv_list);
        // The reminder lists exactly two courses once its adapter is set.
        assertTrue(AppDriver.awaitTrue(() -> courses.getAdapter() != null && courses.getAdapter().getItemCount() == 2));
        tip.findViewById(R.id.iv_close).performClick();   // closing it ends its rows' countdown timer
        assertFalse(tip.isShowing());
        RecyclerView home = train.findViewById(R.id.main_recycler_view);
        // The home recycler must lay out two child views, and its adapter must hold two items.
        assertTrue(AppDriver.awaitTrue(() -> home.getChildCount() == 2));
        assertEquals(2, home.getAdapter().getItemCount());
    }
}
