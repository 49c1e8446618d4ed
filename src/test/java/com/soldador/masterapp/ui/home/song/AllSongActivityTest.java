/*
 * Tests the all-songs screen: Home's "all songs" entry opens AllSongActivity. Its list, which must
 * exceed ten songs, matches the total label, and the sort icon reverses the order. Tapping the new
 * first row opens DaySongDetailActivity for that song. Titles are read from the adapter's data so
 * that orders can be compared.
 */
package com.soldador.masterapp.ui.home.song;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soldador.masterapp.AppDriver;
import com.soldador.masterapp.R;
import com.soldador.masterapp.adapter.HomeMusicAdapter;
import com.soldador.masterapp.bean.DaySong;
import com.soldador.masterapp.ui.MainActivity;
import com.soldador.masterapp.ui.MainActivityTest;

import backend.BackendServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** All songs: the whole list from Home's entry, its order turned round, a song opened from it. */
@RunWith(RobolectricTestRunner.class)
public class AllSongActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() throws Exception {
        // Teardown uses MainActivityTest.settle rather than closeScreens, because this test starts
        // through MainActivityTest.login.
        MainActivityTest.settle();
        server.stop();
    }

    /**
     * Collects the titles in adapter order. Comparing two such lists checks the order, not only
     * the contents.
     */
    static List<String> titles(HomeMusicAdapter adapter) {
        List<String> titles = new ArrayList<>();
        for (DaySong.ListBean song : adapter.getData()) titles.add(song.getTitle());
        return titles;
    }

    @Test
    public void listsEverySongSortsAndOpensOne() {
        MainActivity main = MainActivityTest.login();
        // The entry is looked up until it exists; awaitTrue's result is asserted, so a view that
        // never appears fails the test.
        assertTrue(AppDriver.awaitTrue(() -> main.findViewById(R.id.tv_all_song) != null));
        main.findViewById(R.id.tv_all_song).performClick();
        AllSongActivity all = AppDriver.awaitStarted(AllSongActivity.class);
        RecyclerView list = all.findViewById(R.id.rv_list);
        HomeMusicAdapter adapter = (HomeMusicAdapter) list.getAdapter();
        // Needs more than ten songs in the adapter and at least one row laid out before the label
        // or the rows are read.
        assertTrue(AppDriver.awaitTrue(() -> adapter.getItemCount() > 10 && list.getChildCount() > 0));
        // The total label is built from the adapter's count; with 12 songs it would read "已更新12期".
        assertEquals("已更新" + adapter.getItemCount() + "期", ((TextView) all.findViewById(R.id.tv_total)).getText().toString());

        List<String> before = titles(adapter);
        all.findViewById(R.id.iv_sort).performClick();
        // The earlier list is reversed in place, so it now holds the order expected after the sort
        // tap, and before.get(0) is the new first title.
        Collections.reverse(before);
        assertEquals(before, titles(adapter));

        // Waits until the first visible row shows the new first title, so the tap below opens that
        // song and not the one before sorting.
        assertTrue(AppDriver.awaitTrue(() -> list.getChildAt(0) != null
                && before.get(0).equals(((TextView) list.getChildAt(0).findViewById(R.id.item_music_title)).getText().toString())));
        list.getChildAt(0).performClick();
        DaySongDetailActivity detail = AppDriver.awaitStarted(DaySongDetailActivity.class);
        // The detail page's title must match the tapped row, tying the row to the song it opens.
        assertEquals(before.get(0), ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
    }
}
