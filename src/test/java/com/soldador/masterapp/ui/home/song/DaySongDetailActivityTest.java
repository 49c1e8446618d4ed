/*
 * Tests DaySongDetailActivity opened through its Companion.start route with a song bean that
 * carries only an audioId. The page fills in its title, teacher and content from the server, then
 * toggles the like count and its selected icon with each tap. The like state lives on the server;
 * each tap's result is awaited before the next.
 */
package com.soldador.masterapp.ui.home.song;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.soldador.masterapp.AppDriver;
import com.soldador.masterapp.R;
import com.soldador.masterapp.bean.DaySong;
import com.soldador.masterapp.ui.MainActivity;
import com.soldador.masterapp.ui.MainActivityTest;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A song's page through its route with no more than the song's id (as a push link has it): the detail, liking. */
@RunWith(RobolectricTestRunner.class)
public class DaySongDetailActivityTest {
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
     * Reads a TextView's text by id, so comparisons use plain strings.
     */
    static String text(DaySongDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void routeFillsTheSongAndLikesToggleOnTheServer() {
        MainActivity main = MainActivityTest.login();
        // Only the audioId (302) is set; the title, teacher and content checked below must come
        // from the server, not from the bean.
        DaySong.ListBean song = new DaySong.ListBean();
        song.setAudioId(302);
        DaySongDetailActivity.Companion.start(main, song);
        DaySongDetailActivity detail = AppDriver.awaitStarted(DaySongDetailActivity.class);
        // The title is awaited first, and the remaining fields are read once it has arrived.
        assertTrue(AppDriver.awaitTrue(() -> "续班的关键在课堂".equals(text(detail, R.id.tv_title))));
        assertEquals("金牌讲师 刘老师", text(detail, R.id.tv_teacher_name));
        // The content is trimmed because the view may carry surrounding whitespace that the check
        // ignores.
        assertEquals("续班的关键在课堂：每天五分钟，听刘老师讲办学心得。", text(detail, R.id.tv_content).trim());
        // The principal likes this one already: the first tap takes the like back, the second gives it again.
        assertEquals("23", text(detail, R.id.tv_like_num));
        assertTrue(detail.findViewById(R.id.iv_like_status).isSelected());
        // First tap: the count falls from 23 to 22 and the icon loses its selected state.
        detail.findViewById(R.id.ll_like).performClick();
        assertTrue(AppDriver.awaitTrue(() -> "22".equals(text(detail, R.id.tv_like_num))));
        assertFalse(detail.findViewById(R.id.iv_like_status).isSelected());
        // Second tap: the count returns to 23 and the icon is selected again, so the like state
        // toggles rather than only being removed.
        detail.findViewById(R.id.ll_like).performClick();
        assertTrue(AppDriver.awaitTrue(() -> "23".equals(text(detail, R.id.tv_like_num))));
        assertTrue(detail.findViewById(R.id.iv_like_status).isSelected());
    }
}
