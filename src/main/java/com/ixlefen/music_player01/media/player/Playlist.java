package com.ixlefen.music_player01.media.player;

import com.ixlefen.music_player01.model.Track;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The play queue: its tracks in play order, the index of the selected track and the play mode.
 * Serializable, because App.loadPlaylist reads one back from playlist.data.
 */
public class Playlist implements Serializable {

    public enum PlayMode {
        NORMAL, REPEAT, SHUFFLE, SHUFFLE_AND_REPEAT
    }

    private final ArrayList<Track> tracks = new ArrayList<>();
    private int currentIndex = 0;
    private PlayMode playMode = PlayMode.NORMAL;
    private boolean repeat;

    public void addTracks(List<Track> newTracks) {
        tracks.addAll(newTracks);
    }

    public boolean isEmpty() {
        return tracks.isEmpty();
    }

    public List<Track> getTracks() {
        return tracks;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int index) {
        currentIndex = index;
    }

    /**
     * The track at the current index, or null when the queue has none there (e.g. when empty).
     */
    public Track getSelectedTrack() {
        return currentIndex >= 0 && currentIndex < tracks.size() ? tracks.get(currentIndex) : null;
    }

    /**
     * True when a song follows the current one.
     */
    public boolean hasNext() {
        return currentIndex < tracks.size() - 1;
    }

    /**
     * One song on. Past the last one it wraps to the first when repeating or when the user asked;
     * otherwise it stays on the last.
     */
    public void skip(boolean userAuthorized) {
        if (hasNext()) {
            currentIndex++;
        } else if (repeat || userAuthorized) {
            currentIndex = 0;
        }
    }

    /**
     * One song back. Before the first one it wraps to the last when repeating or when the user
     * asked; otherwise it stays on the first.
     */
    public void back(boolean userAuthorized) {
        if (currentIndex > 0) {
            currentIndex--;
        } else if (repeat || userAuthorized) {
            currentIndex = tracks.size() - 1;
        }
    }

    /**
     * Selects the track at position; a position outside the queue is ignored.
     */
    public void jump(int position) {
        if (position >= 0 && position < tracks.size()) {
            currentIndex = position;
        }
    }

    /**
     * Puts the tracks into a random order; the caller then plays from index 0.
     */
    public void shuffle() {
        Collections.shuffle(tracks);
    }

    public PlayMode getPlayMode() {
        return playMode;
    }

    /**
     * Sets the mode; its repeat half also sets the repeat flag.
     */
    public void setPlayMode(PlayMode mode) {
        playMode = mode;
        repeat = mode == PlayMode.REPEAT || mode == PlayMode.SHUFFLE_AND_REPEAT;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }
}
