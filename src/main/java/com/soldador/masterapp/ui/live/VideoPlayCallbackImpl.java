/*
 * Player event callbacks: playback begin and finish, back, view clicks, page-type switches,
 * pause-or-play changes.
 */
package com.soldador.masterapp.ui.live;

import android.view.View;

public interface VideoPlayCallbackImpl {
    void onBeginPlay();
    void onPlayFinish();
    void onBack();
    void onClick(View v);
    void onSwitchPageType();
    void onPauseOrPlay(boolean isPlaying);
}
