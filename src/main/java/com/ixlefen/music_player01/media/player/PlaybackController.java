/*
 * Contract for a player that holds a Playlist queue and controls its playback: starting and
 * pausing, skipping, seeking, volume and play mode, with events reported to the one
 * PlaybackListener set through setListener.
 */
package com.ixlefen.music_player01.media.player;

public interface PlaybackController {
    void setQueue(Playlist playlist);
    void openPlaylist(Playlist playlist);
    void play();
    void pause();
    void stop();
    void skipPrevious(boolean force);
    void skipNext(boolean force);
    void rewind(int length);
    void fastForward(int length);
    boolean isPlaying();
    Playlist.PlayMode getPlaybackMode();
    void setVolume(int volume);
    void seekTo(int position);
    boolean jumpTo(int position);
    Playlist getPlaylist();
    void setListener(PlaybackListener listener);
    void setPlaybackMode(Playlist.PlayMode mode);
}
