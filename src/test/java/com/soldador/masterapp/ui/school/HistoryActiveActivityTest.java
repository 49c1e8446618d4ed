/*
 * Opens past activities from the School tab's history entry and follows the list through paging
 * and opening. `items` counts only entries whose type is not -1, leaving out the month header
 * rows, so the page checks count activities. The test checks the first page, the header row and
 * its pinned decoration, and that scrolling to the end loads more. It then checks that one row
 * opens its image page and an ended live opens a replay whose time line shows both dates.
 */
package com.soldador.masterapp.ui.school;

import static com.soldador.masterapp.ui.school.SchoolFragmentTest.clickRow;
import static com.soldador.masterapp.ui.school.SchoolFragmentTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soldador.masterapp.AppDriver;
import com.soldador.masterapp.R;
import com.soldador.masterapp.adapter.HistoryActivityAdapterr;
import com.soldador.masterapp.bean.ActivityPageBean;
import com.soldador.masterapp.ui.MainActivity;
import com.soldador.masterapp.ui.live.VideoActivity;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Past activities: paged, grouped by month under pinned headers, each opening on its screen. */
@RunWith(RobolectricTestRunner.class)
public class HistoryActiveActivityTest {
    /**
     * Started in setUp and stopped in tearDown, so paging always starts from the server's first
     * page.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() {
        AppDriver.closeScreens();
        SchoolFragmentTest.logout();
        server.stop();
    }

    /**
     * Type -1 marks a month header, so a page of ten activities plus two headers counts as 10.
     */
    private static long items(HistoryActivityAdapterr adapter) {
        return adapter.getData().stream().filter(i -> i.getType() != -1).count();
    }

    @Test
    public void pastActivitiesPageInByMonthAndOpen() {
        MainActivity main = SchoolFragmentTest.openSchool();
        main.findViewById(R.id.tv_history).performClick();
        HistoryActiveActivity history = AppDriver.awaitStarted(HistoryActiveActivity.class);
        RecyclerView list = history.findViewById(R.id.rv_list);
        HistoryActivityAdapterr adapter = (HistoryActivityAdapterr) list.getAdapter();
        // The first page holds exactly ten activities.
        assertTrue(AppDriver.awaitTrue(() -> items(adapter) == 10));
        // The newest first, each month under one header row ("2026年12月活动"); the headers are pinned.
        ActivityPageBean.YyxslActivityPageBean.ListBean first = adapter.getData().get(0);
        // The newest entry is a header row.
        assertEquals(-1, first.getType());
        // The header text comes from `getTime`. Its first four characters are the year and the
        // rest the month, e.g. "202612" gives "2026年12月活动".
        assertTrue(SchoolFragmentTest.row(list, first.getTime().substring(0, 4) + "年" + first.getTime().substring(4) + "月活动") != null);
        // The row right after a header is flagged as the month's first.
        assertTrue(adapter.getData().get(1).isFirst());
        // The single item decoration is the one that pins the month headers.
        assertEquals(1, list.getItemDecorationCount());

        // Scrolling to the end loads the next page.
        list.scrollToPosition(adapter.getItemCount() - 1);
        // Scrolling to the last position asks for the next page, so the count grows past ten.
        assertTrue(AppDriver.awaitTrue(() -> items(adapter) > 10));
        // The appended page ends with this activity, which the first test of the School tab shows
        // is not among the current ones.
        assertEquals("寒假班招生复盘", adapter.getData().get(adapter.getData().size() - 1).getActivityTitle());

        // `clickRow` clicks a copy bound by the list's adapter, so a row scrolled out of sight
        // still works.
        clickRow(list, "寒假班招生复盘");
        AppDriver.awaitStarted(ImageLiveActivity.class);
        clickRow(list, "元旦亲子活动策划"); // an ended live: its replay
        VideoActivity replay = AppDriver.awaitStarted(VideoActivity.class);
        // `idle(100)` lets the replay screen's posted work run before its time is read.
        idle(100);
        // The live ran over eight days: its end shows its own date.
        TextView time = replay.findViewById(R.id.tv_time);
        // The time text is filled only once the replay's data arrives, so the check waits for it
        // to be non-empty.
        assertTrue(AppDriver.awaitTrue(() -> time.getText().length() > 0));
        String shown = time.getText().toString();
        // The text reads "MM/dd 09:00~ MM/dd 18:00", and characters 13 to 17 are the end date. For
        // example, in "12/25 09:00~ 01/02 18:00" they are "01/02", which must differ from the
        // leading date.
        assertTrue(shown, shown.matches("\\d\\d/\\d\\d 09:00~ \\d\\d/\\d\\d 18:00") && !shown.startsWith(shown.substring(13, 18)));
    }
}
