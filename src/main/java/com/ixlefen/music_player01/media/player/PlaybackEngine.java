/*
 * Plays the selected track of a playlist through one MediaPlayer subclass at a time and reports
 * track changes, progress, buffering, pauses, stops and errors to a PlaybackListener. play()
 * builds a player, or replaces it when the selected track has changed. Because preparation is
 * asynchronous, a play request made during preparation is recorded and the prepared callback
 * starts playback later. When a track completes, the engine advances through skipNext or stops at
 * the end of the playlist, and some errors also stop playback. Starting playback creates an
 * equalizer on the player's audio session and publishes it and the player through the App
 * singleton; releasePlayer clears the equalizer again.
 */
package com.ixlefen.music_player01.media.player;

import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.os.Handler;
import android.util.Log;

import com.ixlefen.music_player01.model.Track;
import com.ixlefen.music_player01.settings.App;
import com.ixlefen.music_player01.settings.PlayerSettings;

import java.io.IOException;

public class PlaybackEngine implements PlaybackController {

    /**
     * Null when no queue is set or when the last queue passed to setQueue was empty; the skip,
     * jump and play methods then do nothing.
     */
    private Playlist playlist = null;
    /**
     * Current player, or null after releasePlayer; it is replaced whenever the selected track
     * changes.
     */
    private TrackPlayer mediaPlayer;
    private PlaybackListener listener;
    /**
     * Time in milliseconds of the first error code -1 in the current one-second window; it is kept
     * across players.
     */
    private long lastFailTime = 0;
    /**
     * Count of error code -1 failures in that window; the third one ends playback.
     */
    private long failCount = 0;
    
    /**
     * Built with the no-argument constructor, so tasks run on the looper of the thread that
     * creates the engine, and that thread must have a looper.
     */
    private Handler handler = new Handler();

//PlaybackEngine private methods
    //create media player instance
    private TrackPlayer createPlayer(Track track) {
        // Returns a player that is preparing asynchronously, or null if the path is empty or the
        // data source is rejected; the path comes from getCoverUrl.
        TrackPlayer trackPlayer = new TrackPlayer();
        String path = track.getCoverUrl();
        Log.d("|||", "current track path " + path);
        // An empty path reports an error and the unchanged selection, then stops, so no player is
        // left behind.
        if (path == null || path.length() == 0) {
            trackPlayer.release();
            if (listener != null) {
                listener.onError();
                listener.onTrackChanged(playlist.getSelectedTrack());
            }
            stop();
            return null;
        }

        try {
            trackPlayer.setDataSource(path);
            // The track is stored so that play() and the prepared callback can tell whether the
            // selection has moved on.
            trackPlayer.track = track;

            trackPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // At the end of the playlist only the two repeat modes keep going; otherwise
                    // skipNext(false) advances without user authorization.
                    if (!playlist.hasNext() &&
                            playlist.getPlayMode() != Playlist.PlayMode.REPEAT &&
                            playlist.getPlayMode() != Playlist.PlayMode.SHUFFLE_AND_REPEAT) {
                        stop();
                    } else {
                        skipNext(false);
                    }
                }
            });

            final TrackPlayer player = trackPlayer;
            trackPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Clearing the flag marks preparation as finished; the flag is true only while
                    // prepareAsync is pending.
                    player.prepared = false;
                    // A player whose track is no longer selected never starts, because play() will
                    // already have replaced it.
                    if (playlist.getSelectedTrack() == player.track) {
                        if (player.playWhenPrepared) {
                            player.playWhenPrepared = false;
                            play();
                        }
                    }
                }
            });

            trackPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    if (listener != null) {
                        listener.onBufferUpdate(percent);
                    }
                }
            });

            trackPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    Log.w(App.logTag, "PlayerEngineImpl fail, what (" + what + ") extra (" + extra + ")");
                    // An unknown error ends playback at once and is reported as handled.
                    if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
                        if (listener != null) {
                            listener.onError();
                        }
                        stop();
                        return true;
                    } else if (what == -1) {
                        long currentTime = System.currentTimeMillis();
                        if (currentTime - lastFailTime > 1000L) {
                            // We can handle first 2 fails within FAIL_TIME_FRAME
                            failCount = 1;
                            lastFailTime = currentTime;
                            Log.w(App.logTag, "PlayerEngineImpl " + failCount + " fail within FAIL_TIME_FRAME");
                            return false;
                        } else {
                            failCount += 1;
                            if (failCount > 2) {
                                // But abort playback on the 3rd fail
                                Log.w(App.logTag, "PlayerEngineImpl too many fails, aborting playback");
                                if (listener != null) {
                                    listener.onError();
                                }
                                stop();
                                return true;
                            }
                            return false;
                        }
                    }

                    return false;
                }
            });

            // Set before prepareAsync so that a play() call during preparation only requests
            // autoplay.
            trackPlayer.prepared = true;
            trackPlayer.prepareAsync();

            if (listener != null) {
                listener.onTrackChanged(playlist.getSelectedTrack());
            }
        } catch (IllegalArgumentException e) {
            // On any of these failures the player is released and null is returned without
            // notifying the listener.
            e.printStackTrace();
            trackPlayer.release();
            return null;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            trackPlayer.release();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            trackPlayer.release();
            return null;
        }
        return trackPlayer;
    }

    //media player destroying
    private void releasePlayer() {
        // When no player exists, nothing is released, not even the equalizer.
        if (mediaPlayer != null) {
            try {
                // stop() throws IllegalStateException in some player states; ignoring the
                // exception lets release still run in the finally block.
                mediaPlayer.stop();
            } catch (IllegalStateException ise) {
                //nothing to do
            } finally {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            // The equalizer is bound to this player's audio session, so it is dropped together
            // with the player.
            Equalizer equalizer = App.getInstance().getEqualizer();
            if (equalizer != null) {
                equalizer.release();
                App.getInstance().setEqualizer(null);
            }
        }
    }


    /**
     * Background task that is run while Media Player is playing
     */
    private Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // Reports whole seconds (for example, 61500 ms becomes 61) and reposts itself every
            // second until the listener is null, even while no player exists.
            if (listener != null) {
                if (mediaPlayer != null) {
                    listener.onProgress(mediaPlayer.getCurrentPosition() / 1000);
                }
                handler.postDelayed(this, 1000L);
            }
        }
    };

    // PlaybackController public methods
    public PlaybackEngine() {
    }

    @Override
    public Playlist getPlaylist() {
        return playlist;
    }

    @Override
    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    @Override
    public void setPlaybackMode(Playlist.PlayMode mode) {
        // Needs a queue to be set, because playlist is used without a null check.
        playlist.setPlayMode(mode);
    }

    @Override
    public void setQueue(Playlist playlist) {
        // An empty playlist is stored as null so that later calls treat it as no queue.
        if (!playlist.isEmpty()) {
            this.playlist = playlist;
        } else {
            this.playlist = null;
        }
    }

    @Override
    public void openPlaylist(Playlist playlist) {
    }

    @Override
    public void skipNext(boolean userAuthorized) {
        if (playlist != null) {
            // Moving the selection makes play() replace the player with one for the new track.
            playlist.skip(userAuthorized);
            play();
        }
    }

    @Override
    public void skipPrevious(boolean userAuthorized) {
        if (playlist != null) {
            playlist.back(userAuthorized);
            play();
        }
    }

    @Override
    public boolean jumpTo(int position) {
        if (playlist != null) {
            playlist.jump(position);
            play();
            // Returns true whenever a queue exists, whatever jump did.
            return true;
        }
        return false;
    }

    @Override
    public void play() {
        // Needs a listener to be set, because canPlay is called without a null check; a false
        // answer ignores the call.
        if (listener.canPlay()) {
            if (playlist != null) {
                if (mediaPlayer == null) {
                    mediaPlayer = createPlayer(playlist.getSelectedTrack());
                }
                // A player for a different track is released and rebuilt for the current
                // selection.
                if (mediaPlayer != null && mediaPlayer.track != playlist.getSelectedTrack()) {
                    releasePlayer();
                    mediaPlayer = createPlayer(playlist.getSelectedTrack());
                }
                if (mediaPlayer != null) {
                    // A pending preparation only records the request; onPrepared then calls play()
                    // again.
                    if (!mediaPlayer.prepared) {
                        if (!mediaPlayer.isPlaying()) {
                            App app = App.getInstance();
                            // Removing the task first keeps a single progress loop when play() is
                            // called repeatedly.
                            handler.removeCallbacks(progressTask);
                            handler.postDelayed(progressTask, 1000L);
                            // A resumed play gets a new equalizer; the one of the same player is
                            // released first.
                            if (app.getEqualizer() != null) {
                                app.getEqualizer().release();
                            }
                            Equalizer equalizer = new Equalizer(0, mediaPlayer.getAudioSessionId());
                            short preset = app.getPendingPreset();
                            // A pending preset above -2 is applied once and then reset to -2;
                            // otherwise the saved settings carry over to the new equalizer.
                            if (preset > -2) {
                                equalizer.usePreset(preset);
                                app.setPendingPreset((short)-2);
                            } else {
                                Equalizer.Settings settings = app.getEqualizerSettings();
                                if (settings != null) {
                                    equalizer.setProperties(settings);
                                }
                            }
                            // The properties are saved back so that the next equalizer starts from
                            // them.
                            app.setEqualizerSettings(equalizer.getProperties());
                            App.getInstance().setEqualizer(equalizer);
                            App.getInstance().getEqualizer().setEnabled(true);
                            setVolume(PlayerSettings.getPlayerVolume());
                            mediaPlayer.start();
                        }
                    } else {
                        mediaPlayer.playWhenPrepared = true;
                        Log.d("|||", "play() playlist is null");
                    }
                    // The App singleton receives the player after each call, whether playback
                    // started, was queued or was already running.
                    App.getInstance().setMediaPlayer(mediaPlayer);
                }
            } else {
                // Without a queue, the App still receives the current player, which may be null.
                App.getInstance().setMediaPlayer(mediaPlayer);
            }
        }
    }

    @Override
    public void fastForward(int millis) {
        // Adds millis to the current position without clamping; needs an existing player.
        mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() + millis);
    }

    @Override
    public void rewind(int millis) {
        // For example, at 3000 ms, rewind(5000) passes -2000 to seekTo.
        mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() - millis);
    }

    @Override
    public boolean isPlaying() {
        // False when there is no player or while preparation is pending.
        return mediaPlayer != null && !mediaPlayer.prepared ? mediaPlayer.isPlaying() : false;
    }

    @Override
    public void stop() {
        // The progress task is not removed here; it keeps running but reports nothing while no
        // player exists.
        releasePlayer();
        if (listener != null) {
            listener.onStop();
        }
    }

    @Override
    public void seekTo(int position) {
        mediaPlayer.seekTo(position);
    }

    @Override
    public void pause() {
        if (mediaPlayer != null) {
            // During preparation, pausing only cancels the pending autoplay; onPause fires only
            // when a playing player is actually paused.
            if (mediaPlayer.prepared) {
                mediaPlayer.playWhenPrepared = false;
            } else if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                if (listener != null) {
                    listener.onPause();
                }
            }
        }
    }

    @Override
    public void setVolume(int volume) {
        // Divides by 100 to get the MediaPlayer gain, so 75 gives 0.75 and 100 gives 1.0; needs a
        // player.
        float volumeFloat = (float)(volume / 100.0);
        mediaPlayer.setVolume(volumeFloat, volumeFloat);
    }

    @Override
    public Playlist.PlayMode getPlaybackMode() {
        // Needs a queue to be set, because playlist is used without a null check.
        return playlist.getPlayMode();
    }

    /**
     * MediaPlayer that carries the track it plays and the engine's preparation flags.
     */
    private class TrackPlayer extends MediaPlayer {
        public Track track;
        /**
         * True from just before prepareAsync until onPrepared runs.
         */
        public boolean prepared = false;
        /**
         * Set by play() during preparation; cleared by pause(), or by onPrepared when the track is
         * still selected.
         */
        public boolean playWhenPrepared = false;
    }
}
