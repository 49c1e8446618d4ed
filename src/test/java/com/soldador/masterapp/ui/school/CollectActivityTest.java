/*
 * Drives the calendar screen under Robolectric against a local backend that setUp starts fresh for
 * each test. tearDown then closes the screens, logs out and stops the server. The helpers find
 * views by what is shown. `week` polls the pager's attached pages for the one at a position whose
 * answer has arrived. `card` climbs from a matching text up to that week's card. The test checks
 * the collected-only cards first, then all cards after the filter switch. It then opens a card's
 * info dialog and, through it, the video screen, and finally pages to another week and back to
 * today.
 */
package com.soldador.masterapp.ui.school;

import static com.soldador.masterapp.ui.school.SchoolFragmentTest.find;
import static com.soldador.masterapp.ui.school.SchoolFragmentTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.soldador.masterapp.AppDriver;
import com.soldador.masterapp.R;
import com.soldador.masterapp.ui.MainActivity;
import com.soldador.masterapp.ui.live.VideoActivity;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The activity calendar: a week per page, the week's collected (or all) activities as cards, and their info. */
@RunWith(RobolectricTestRunner.class)
public class CollectActivityTest {
    /**
     * Started in setUp and stopped in tearDown, so each test sees only the data the server begins
     * with.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() {
        // Screens close first, then logout drops this server's token so the next test's fresh
        // server is not handed one it refuses, and the server stops last.
        AppDriver.closeScreens();
        SchoolFragmentTest.logout();
        server.stop();
    }

    /** The page of the pager at position, once its week's answer is shown. */
    static View week(ViewPager pager, int position) {
        // `AppDriver.await` keeps evaluating the lambda until it yields a view, so null here means
        // the week is not ready yet.
        return AppDriver.await(() -> {
            // Only attached children are scanned, which are the pages the pager currently keeps.
            for (int i = 0; i < pager.getChildCount(); i++) {
                View page = pager.getChildAt(i);
                // `ViewPager.LayoutParams.position` is not public and is read by reflection. A
                // page counts as answered once its card list has a child or its empty panel is
                // visible, so an empty week also matches.
                if ((int) ReflectionHelpers.getField(page.getLayoutParams(), "position") == position
                        && (((ViewGroup) page.findViewById(R.id.ll_activity)).getChildCount() > 0
                        || page.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE)) {
                    return page;
                }
            }
            return null;
        });
    }

    /**
     * `find` returns the TextView whose text equals the title exactly, or null. The loop then
     * walks up to the direct child of `ll_activity`, so the card itself is returned and can be
     * clicked.
     */
    static View card(View week, String title) {
        View v = find(week.findViewById(R.id.ll_activity), title);
        while (v != null && v.getParent() != week.findViewById(R.id.ll_activity)) v = (View) v.getParent();
        return v;
    }

    @Test
    public void calendarShowsTheWeeksActivitiesAsCardsWithTheirInfo() {
        MainActivity main = SchoolFragmentTest.openSchool();
        main.findViewById(R.id.cl_calendar).performClick();
        CollectActivity calendar = AppDriver.awaitStarted(CollectActivity.class);
        ViewPager pager = calendar.findViewById(R.id.vp_calendar);
        // The current week sits at item 1000, and item 1001 used below is the page after it.
        assertEquals(1000, pager.getCurrentItem());
        // First the collected ones only, then every activity of the week.
        View week = week(pager, 1000);
        // Only collected activities show at first, so one known activity is there and another is
        // not.
        assertNotNull(card(week, "家长会组织全流程"));
        assertNull(card(week, "双师课堂运营指南"));
        // `rb_3` switches the page to every activity of the week. `idle(100)` runs the main looper
        // so the click's posted work goes through.
        calendar.findViewById(R.id.rb_3).performClick();
        idle(100);
        // The `w != week` reference check waits for a newly built page view, not the old one still
        // showing collected cards.
        View all = AppDriver.await(() -> {
            View w = week(pager, 1000);
            return w != week && card(w, "双师课堂运营指南") != null ? w : null;
        });
        assertNotNull(card(all, "春季招生冲刺月"));

        // A class-type-2 card opens its info; the dialog's button opens the activity by its kind.
        card(all, "双师课堂运营指南").performClick();
        // The card's click shows a dialog, read back as Robolectric's most recent one.
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        assertEquals("双师课堂运营指南", ((TextView) info.findViewById(R.id.tv_tittle)).getText().toString());
        assertEquals("双师 / 教学", ((TextView) info.findViewById(R.id.tv_tag)).getText().toString());
        // The dialog's button opens the activity by its kind, which here starts `VideoActivity`.
        info.findViewById(R.id.tv_commit).performClick();
        AppDriver.awaitStarted(VideoActivity.class);

        // Another week asks the server for that week; "back to today" returns.
        pager.setCurrentItem(1001);
        // The "back to today" action becomes visible as soon as the pager leaves item 1000.
        assertEquals(View.VISIBLE, calendar.findViewById(R.id.toolbar_right).getVisibility());
        assertNotNull(week(pager, 1001));
        // Clicking it returns the pager to 1000 and hides the action again.
        calendar.findViewById(R.id.toolbar_right).performClick();
        assertEquals(1000, pager.getCurrentItem());
        assertEquals(View.GONE, calendar.findViewById(R.id.toolbar_right).getVisibility());
    }
}
