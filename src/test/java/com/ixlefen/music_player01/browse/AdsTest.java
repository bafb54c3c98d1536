package com.ixlefen.music_player01.browse;

import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.ixlefen.music_player01.DeviceApp;
import com.ixlefen.music_player01.Host;
import com.ixlefen.music_player01.TestMusic;
import com.ixlefen.music_player01.activity.MainActivity;
import com.junase.fildo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Ads: a song tap shows the interstitial at most once every 15 minutes. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private static final long MINUTE = 60 * 1000;

    private final Host host = new Host();
    private SharedPreferences prefs;
    private ListView songs;

    @Before
    public void songsTab() throws Exception {
        TestMusic.song(new File(Environment.getExternalStorageDirectory(), "Music"), "One", "Artist", "Album", "Pop", 3);
        DeviceApp.reindex();
        MainActivity main = host.launch(MainActivity.class);
        songs = main.findViewById(R.id.grid);
        assertEquals(1, songs.getCount());
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    // The ad stand-in reports the ad closed at once, and closing it stamps last_ads_time. One tap
    // per test: under Robolectric a second play can't take the equalizer settings of the first.
    @Test
    public void songTapShowsTheAdWhenTheLastIsOlderThan15Minutes() {
        long before = System.currentTimeMillis();
        assertTrue(tapWithLastAd(before - 16 * MINUTE) >= before);
    }

    @Test
    public void songTapShowsNoAdWithin15Minutes() {
        long recent = System.currentTimeMillis() - MINUTE;
        assertEquals(recent, tapWithLastAd(recent));
    }

    /** Sets last_ads_time, taps the first song, and returns last_ads_time after. */
    private long tapWithLastAd(long lastAd) {
        prefs.edit().putLong("last_ads_time", lastAd).commit();
        songs.performItemClick(songs.getChildAt(0), 0, songs.getItemIdAtPosition(0));
        host.run();
        return prefs.getLong("last_ads_time", 0);
    }
}
