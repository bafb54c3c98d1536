package com.ixlefen.music_player01;

import com.ixlefen.music_player01.settings.App;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Map;

import host.MediaStoreProvider;

/**
 * The app as the device runs it: the media store stand-in is registered and has indexed the
 * songs on the external storage before App starts loading, and Robolectric's MediaPlayer knows
 * each song's duration, so it prepares and plays them.
 */
public class DeviceApp extends App {

    @Override
    public void onCreate() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        reindex();
        super.onCreate();
    }

    /**
     * Indexes the songs now on the external storage (call it after copying songs there) and
     * gives Robolectric's MediaPlayer the duration of each.
     */
    public static void reindex() {
        for (Map.Entry<String, Integer> song : MediaStoreProvider.index().entrySet())
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getKey()),
                    new ShadowMediaPlayer.MediaInfo(song.getValue(), 0));
    }
}
