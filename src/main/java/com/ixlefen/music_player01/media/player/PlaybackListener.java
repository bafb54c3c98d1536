/*
 * Callbacks the playback engine sends to its owner; canPlay lets the owner refuse playback.
 */
package com.ixlefen.music_player01.media.player;

import com.ixlefen.music_player01.model.Track;

public interface PlaybackListener {
    void onBufferUpdate(int percentage);
    void onProgress(int seconds);
    void onTrackChanged(Track track);
    void onStop();
    boolean canPlay();
    void onPause();
    void onError();
}
