/*
 * Keeps one process-wide player state: a static playlist restored from a private file, the
 * equalizer and its saved settings, a track map loaded in the background, and the engine that
 * plays audio. onCreate runs initialize first. initialize publishes the instance, loads settings
 * and the stored equalizer string, and starts a thread for the track map. onCreate then sets up
 * Adjust and forwards each activity's resume and pause to it. Callers reach playback through
 * getPlayerEngine, a ServiceBridge. The bridge calls the engine registered with setPlayerEngine
 * when there is one, and otherwise starts PlayerService with an action intent.
 */
package com.ixlefen.music_player01.settings;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.ixlefen.music_player01.loader.LibraryLoader;
import com.ixlefen.music_player01.media.player.PlaybackController;
import com.ixlefen.music_player01.media.player.PlaybackListener;
import com.ixlefen.music_player01.media.player.PlayerService;
import com.ixlefen.music_player01.media.player.Playlist;
import com.ixlefen.music_player01.model.TagSet;
import com.ixlefen.music_player01.util.artwork.ArtworkCache;

import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.HashMap;

/**
 * Application class holding the shared player state: the playlist, the equalizer and its settings,
 * the bound player listener and the player engine. Playback commands are forwarded to the
 * PlayerService engine, or sent to PlayerService as intent actions while no engine is attached.
 */
public class App extends Application {

    public static String logTag = App.class.getSimpleName();
    /**
     * Null until initialize runs inside onCreate, so getInstance returns null before that point.
     */
    private static App instance;
    /**
     * Static so loadPlaylist can fill it without an App instance; the bridge replaces it in
     * setQueue and openPlaylist.
     */
    private static Playlist playlist;
    /**
     * Set through setPlayerEngine; while it is null the bridge either falls back to service
     * intents or does nothing.
     */
    public PlaybackController serviceEngine;
    private Equalizer equalizer;
    private Equalizer.Settings equalizerSettings;
    private MediaPlayer mediaPlayer;
    private PlaybackType playbackType;
    /**
     * Created lazily by getPlayerEngine as a ServiceBridge and not reassigned anywhere else in
     * this class.
     */
    private PlaybackController playerEngine;
    private PlaybackListener bindListener;
    /**
     * Assigned by the loader thread started in initialize and read from other threads; volatile
     * makes the new reference visible once assigned.
     */
    private volatile HashMap<String, TagSet> trackMap;
    /**
     * Starts at -2 and changes only through setPendingPreset.
     */
    private short pendingPreset = -2;

    


    /**
     * Reads a serialized Playlist from the app-private file, sets its current index from the saved
     * preference, and stores it in the static field. Any failure, such as a missing file or an
     * incompatible class, is printed and leaves the field unchanged. A null field is then filled
     * with an empty Playlist, so the result is never null.
     */
    public static Playlist loadPlaylist(Context context) {
        ObjectInputStream is = null;
        FileInputStream fis = null;
        try {

            // Open File
            fis = context.openFileInput("playlist.data");

            // Read Playlist from file
            is = new ObjectInputStream(fis);
            Playlist loadedPlaylist = (Playlist) is.readObject();

            // Get last played track data and apply it
            int lastPlayedTrackIndex = PreferenceManager.getDefaultSharedPreferences(context).getInt("cur_track_Index", 0);
            // Example: with cur_track_Index saved as 3 the restored playlist resumes at index 3;
            // with no saved value it starts at 0.
            loadedPlaylist.setCurrentIndex(lastPlayedTrackIndex);
            playlist = loadedPlaylist;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        // Should no playlist be stored, create a new one
        if (playlist == null) {
            playlist = new Playlist();
        }

        return playlist;
    }

    /**
     * Get app static instance
     */
    public static App getInstance() {
        return instance;
    }

    /**
     * Save eq settings into shared preferences
     */
    private void saveEqualizerSettings(Equalizer.Settings settings) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = preferences.edit();
        // Settings.toString gives the string form that the Equalizer.Settings(String) constructor
        // in restoreEqualizer parses back.
        editor.putString("equalizer", settings.toString()).apply();
    }

    public static void logDebug(String s) {
        Log.d("||| " + logTag, s);

    }

    /**
     * Run on application start. Load the track map in the background, load settings,
     * set the App instance reference and restore the equalizer.
     */
    private void initialize() {
        logEvent("INITSATTE");
        // The load starts only when no map, or an empty one, is held.
        if (trackMap == null || trackMap.isEmpty()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        trackMap = LibraryLoader.loadGenres(App.this);
                        // Listeners learn from this broadcast that the genres are ready; on an
                        // exception no broadcast is sent and trackMap keeps its old value.
                        sendBroadcast(new Intent("ACTION_UPDATE_MAIN_GENRES"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }

        // Load App Settings
        PlayerSettings.instance.loadSettings(this);

        // Set App Instance reference
        instance = this;

        // Restore Equalizer
        restoreEqualizer();

        // Init ArtworkCache
        ArtworkCache.init(this);
    }

    /**
     * Restore equalizer settings
     */
    private void restoreEqualizer() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String eqStringRepresentation = preferences.getString("equalizer", null);
        // A missing or empty stored value leaves equalizerSettings null.
        if (eqStringRepresentation != null && eqStringRepresentation.length() > 0)
            this.equalizerSettings = new Equalizer.Settings(eqStringRepresentation);
    }

    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    /**
     * Pass in equalizer settings to be used and write settings
     * into shared preferences
     */
    public void setEqualizerSettings(Equalizer.Settings settings) {
        // Settings reach the Equalizer only when one is set and readable, and an
        // UnsupportedOperationException from it is swallowed. In every case the settings are still
        // kept and saved.
        if (isEqualizerEnabled()) {
            try {
                this.equalizer.setProperties(settings);
            } catch (UnsupportedOperationException e) {
                // settings not supported by this equalizer; they are still stored
            }
        }
        this.equalizerSettings = settings;
        saveEqualizerSettings(equalizerSettings);
    }

    public void setEqualizer(Equalizer equalizer) {
        this.equalizer = equalizer;
    }

    public void setPlayerEngine(PlaybackController playerEngine) {
        // A different engine replacing the current one is stopped first. Passing the same instance
        // again stops nothing, while passing null stops and detaches the current engine.
        if (this.serviceEngine != null && this.serviceEngine != playerEngine)
            this.serviceEngine.stop();
        // This updates the engine the bridge delegates to, not the bridge held in playerEngine.
        this.serviceEngine = playerEngine;
    }

    /**
     * Bind external PlaybackListener to receive player events
     */
    public void setBindListener(PlaybackListener bindListener) {
        // Goes through the bridge, which stores the listener in bindListener and, for a non-null
        // listener, asks PlayerService to bind it.
        getPlayerEngine().setListener(bindListener);
    }

    public void setPlaybackType(PlaybackType playbackType) {
        this.playbackType = playbackType;
    }

    public void logEvent(String s) {
        Log.d(logTag + getClass().getSimpleName(), s);
    }

    public void setPendingPreset(short preset) {
        this.pendingPreset = preset;
    }

    public Equalizer getEqualizer() {
        return equalizer;
    }

    public Equalizer.Settings getEqualizerSettings() {
        return this.equalizerSettings;
    }

    /**
     * Check if an equalizer is set and its properties
     * can be read
     */
    public boolean isEqualizerEnabled() {
        boolean isEnabled = false;
        if (equalizer != null) {
            try {
                // Reading the properties works as a probe: an Equalizer that throws a
                // RuntimeException here counts as disabled.
                equalizer.getProperties();
                isEnabled = true;
            } catch (RuntimeException e) {
                isEnabled = false;
            }
        }
        return isEnabled;
    }

    public short getPendingPreset() {
        return this.pendingPreset;
    }

    public PlaybackController getPlayerEngine() {
        if (playerEngine == null)
            playerEngine = new ServiceBridge();
        return playerEngine;
    }



    public PlaybackListener getBindListener() {
        return bindListener;
    }

    public Playlist getPlaylist() {
        return playlist;
    }

    public HashMap<String, TagSet> getTrackMap() {
        HashMap<String, TagSet> map = null;
        // When no map is loaded a new empty map is returned on each call, so entries put into it
        // are not kept.
        if (trackMap == null)
            map = new HashMap<>();
        else map = trackMap;

        return map;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // initialize runs before Adjust is configured, so the instance and settings are in place
        // first.
        initialize();

        // Initiate Adjust SDK
        String appToken = "YOUR_ADJUST_APP_TOKEN";
        String environment = "production";
        AdjustConfig config = new AdjustConfig(this, appToken, environment);
        Adjust.onCreate(config);

        // Registered once for the process; the callbacks only report each activity's resume and
        // pause to Adjust.
        registerActivityLifecycleCallbacks(new ActivityCallbacks());
    }

    private final static class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }

    }

    public enum PlaybackType {
        TRACK, RADIO
    }

    /**
     * Commands that can start or switch playback go to serviceEngine when present, else to
     * PlayerService as an intent action. Commands that only adjust an active playback are dropped
     * while no engine is attached.
     */
    private class ServiceBridge implements PlaybackController {

        private void sendServiceAction(String action) {
            // startService delivers the action to PlayerService, starting the service first if it
            // is not running.
            Intent intent = new Intent(App.this, PlayerService.class);
            intent.setAction(action);
            App.this.startService(intent);
        }

        private void attachEngine() {
            // Hands the shared playlist to the engine only when the engine has none, so an
            // engine's own queue is not overwritten.
            if (serviceEngine != null && serviceEngine.getPlaylist() == null && playlist != null) {
                serviceEngine.setQueue(playlist);
            }
        }

        @Override
        public Playlist getPlaylist() {
            return playlist;
        }

        @Override
        public void setQueue(Playlist playlist) {
            // Replaces the shared playlist, stops any attached engine, and leaves opening the new
            // list to PlayerService through its action. openPlaylist follows the same steps with a
            // different action.
            App.this.playlist = playlist;
            if (serviceEngine != null)
                serviceEngine.stop();
            sendServiceAction("com.tricode.com.emoji.music_player01.open_playlist");
        }

        @Override
        public void openPlaylist(Playlist playlist) {
            App.this.playlist = playlist;
            if (serviceEngine != null)
                serviceEngine.stop();
            sendServiceAction("com.tricode.com.emoji.music_player01.open_playlist_and_play");
        }

        @Override
        public void setPlaybackMode(Playlist.PlayMode playMode) {
            // Needs a non-null shared playlist, which loadPlaylist guarantees once it has run.
            playlist.setPlayMode(playMode);
        }

        @Override
        public void play() {

            if (serviceEngine != null) {
                // Runs before delegation so an engine without a queue receives the shared playlist
                // before it plays.
                attachEngine();
                serviceEngine.play();
            } else
                sendServiceAction("com.tricode.com.emoji.music_player01.play");
        }

        @Override
        public void stop() {
            // Always sent as a service intent, even when an engine is attached.
            sendServiceAction("com.tricode.com.emoji.music_player01.stop");
        }

        @Override
        public void seekTo(int position) {
            // The seek is applied only while the engine reports playing; otherwise the call is
            // ignored.
            if (serviceEngine != null && serviceEngine.isPlaying()) {
                serviceEngine.seekTo(position);
            }
        }

        @Override
        public void pause() {
            if (serviceEngine != null)
                serviceEngine.pause();
        }

        @Override
        public Playlist.PlayMode getPlaybackMode() {
            return playlist.getPlayMode();
        }

        @Override
        public void skipNext(boolean override) {

            if (serviceEngine != null) {
                attachEngine();
                serviceEngine.skipNext(override);
            } else
                sendServiceAction("com.tricode.com.emoji.music_player01.next");
        }

        @Override
        public void skipPrevious(boolean override) {
            if (serviceEngine != null) {
                attachEngine();
                serviceEngine.skipPrevious(override);
            } else
                sendServiceAction("com.tricode.com.emoji.music_player01.prev");
        }

        @Override
        public boolean jumpTo(int index) {

            // There is no intent fallback here; without an engine the jump reports false.
            if (serviceEngine != null)
                return serviceEngine.jumpTo(index);
            else
                return false;
        }

        @Override
        public boolean isPlaying() {
            if (serviceEngine != null)
                return serviceEngine.isPlaying();

            // Without an engine the state is logged as an error and reported as not playing.
            Log.e(logTag, "isPlaying() mServicePlayerEngine is null");
            return false;
        }

        @Override
        public void fastForward(int secs) {

            // Like rewind, pause and setVolume, this does nothing while no engine is attached.
            if (serviceEngine != null) {
                serviceEngine.fastForward(secs);
            }
        }

        @Override
        public void rewind(int secs) {

            if (serviceEngine != null) {
                serviceEngine.rewind(secs);
            }
        }

        @Override
        public void setListener(PlaybackListener listener) {
            // The listener is stored even when null; only a non-null listener triggers the bind
            // action.
            bindListener = listener;
            if (bindListener != null)
                sendServiceAction("com.tricode.com.emoji.music_player01.bind_listener");
        }

        @Override
        public void setVolume(int volume) {

            if (serviceEngine != null) {
                serviceEngine.setVolume(volume);
            }
        }

    }


}
