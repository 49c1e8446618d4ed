// Stand-in for StarrySky 2.x (com.lzx.starrysky), not served by any registry here:
// only the members this app calls. Plays with android.media.MediaPlayer in the app's process (no service,
// no notification); the config is only kept.
package com.lzx.starrysky;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lzx.starrysky.common.IMediaConnection;
import com.lzx.starrysky.control.PlayerControl;
import com.lzx.starrysky.playback.PlaybackManager;

public class StarrySky {
    private static volatile StarrySky instance;

    private final Application application;
    private final PlaybackManager playbackManager = new PlaybackManager();
    private final PlayerControl playerControl = new PlayerControl(playbackManager);
    private StarrySkyConfig config = new StarrySkyConfig();

    private StarrySky(Application application) {
        this.application = application;
    }

    public static void init(Application application) {
        init(application, null, null);
    }

    /** Sets up the player once (later calls only replace the config); the listener is told on the main thread. */
    public static void init(Application application, StarrySkyConfig config,
                            final IMediaConnection.OnConnectListener listener) {
        synchronized (StarrySky.class) {
            if (instance == null) {
                instance = new StarrySky(application);
            }
            if (config != null) {
                instance.config = config;
            }
        }
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(listener::onConnected);
        }
    }

    /** The instance set up by init, or null before init. */
    public static StarrySky get() {
        return instance;
    }

    /** The player controls, or null before init. */
    public static PlayerControl with() {
        StarrySky sky = instance;
        return sky == null ? null : sky.playerControl;
    }

    public PlaybackManager playbackManager() {
        return playbackManager;
    }
}
