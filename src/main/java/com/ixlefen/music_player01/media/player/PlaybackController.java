package com.ixlefen.music_player01.media.player;

/**
 * Transport and queue operations used by the service, widgets and touch listeners. PlaybackEngine
 * is the implementation the service creates.
 */
public interface PlaybackController {
    void setQueue(Playlist q);
    void appendQueue(Playlist q);
    void play2();
    void pause();
    void stop();
    void skipPrevious(boolean force);
    void skipNext(boolean force);
    void rewind(int length);
    void fastForward(int length);
    boolean isPlaying2();
    Playlist.PlayMode getPlayMode();
    void selectTrack(int pos);
    void removeAt(int index);
    boolean jumpTo(int offset);
    Playlist getQueue();
    void setListener(PlaybackListener listener);
    void setPlaylistListener(Playlist.PlayMode listener);
}
