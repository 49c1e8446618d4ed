/*
 * Plays the Home tab's daily songs through StarrySky's shared player. A row opens the song detail,
 * and that screen's play button starts playback. The mini player on the main screen then shows the
 * title, switches between pause and play, and moves on to the second row's song when the first
 * ends. Robolectric's media player is told that every source lasts a minute, so idling the looper
 * past that ends the song.
 */
package com.soldador.masterapp.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lzx.starrysky.StarrySky;
import com.soldador.masterapp.AppDriver;
import com.soldador.masterapp.R;
import com.soldador.masterapp.ui.MainActivity;
import com.soldador.masterapp.ui.MainActivityTest;
import com.soldador.masterapp.ui.home.song.DaySongDetailActivity;

import backend.BackendServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Daily music on Home: the list from the server and the mini player over the shared player. */
@RunWith(RobolectricTestRunner.class)
public class HomeMusicControlTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        // Every song URL plays for a minute on this machine's media player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @After
    public void tearDown() throws Exception {
        MainActivityTest.settle();
        // StarrySky is reached statically through with(), so playback is stopped here and does not
        // run into the next test.
        StarrySky.with().stopMusic();
        server.stop();
    }

    static String text(View root, int id) {
        // Unlike the null-safe helpers elsewhere, this throws if the id is missing; it is only
        // used on views that have it.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void miniPlayerFollowsTheSongPausesResumesAndMovesOn() {
        MainActivity main = MainActivityTest.login();
        // Waits for exactly two rows; rows 0 and 1 give the expected play order.
        RecyclerView rows = AppDriver.await(() -> {
            RecyclerView list = main.findViewById(R.id.rv_home_music);
            return list != null && list.getChildCount() == 2 ? list : null;
        });
        String first = text(rows.getChildAt(0), R.id.item_music_title);
        String second = text(rows.getChildAt(1), R.id.item_music_title);

        // A row opens its song, whose play button starts the shared player.
        rows.getChildAt(0).performClick();
        DaySongDetailActivity detail = AppDriver.awaitStarted(DaySongDetailActivity.class);
        detail.findViewById(R.id.iv_play).performClick();
        View control = main.findViewById(R.id.musicControl);
        // The title view shows other text before a space and the song's title, so only the suffix
        // is compared.
        assertTrue(AppDriver.awaitTrue(() -> StarrySky.with().isPlaying()
                && text(control, R.id.tv_music_tittle).endsWith(" " + first)));
        assertEquals(View.VISIBLE, control.getVisibility());
        assertEquals(View.VISIBLE, control.findViewById(R.id.iv_play_status).getVisibility());

        // The same button pauses, then resumes, on consecutive taps.
        control.findViewById(R.id.iv_music_play).performClick();
        assertTrue(AppDriver.awaitTrue(() -> !StarrySky.with().isPlaying()));
        assertEquals(View.VISIBLE, control.findViewById(R.id.iv_play_close).getVisibility());
        control.findViewById(R.id.iv_music_play).performClick();
        assertTrue(AppDriver.awaitTrue(() -> StarrySky.with().isPlaying()));

        // When the song ends the next one of the list plays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(AppDriver.awaitTrue(() -> text(control, R.id.tv_music_tittle).endsWith(" " + second)
                && StarrySky.with().isPlaying()));
    }
}
