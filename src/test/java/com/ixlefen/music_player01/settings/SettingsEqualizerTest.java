/*
 * Robolectric tests of the equalizer screens opened from the main screen's Equalizer tab and of
 * the settings screen opened from its Settings tab. Each test writes one song, reindexes and
 * launches the main screen; play() taps that song so the app creates the Equalizer that the preset
 * and band screens act on. Choices are checked both on the live Equalizer and in the default
 * SharedPreferences the app reads. NextStart stores band levels before the app starts, to show
 * that they are applied at the next start. The settings test ends by relaunching the main screen
 * to see that the stored settings take effect.
 */
package com.ixlefen.music_player01.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.audiofx.Equalizer;
import android.os.Environment;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixlefen.music_player01.DeviceApp;
import com.ixlefen.music_player01.Host;
import com.ixlefen.music_player01.TestMusic;
import com.ixlefen.music_player01.activity.CustomEqualizerActivity;
import com.ixlefen.music_player01.activity.EqualizerActivity;
import com.ixlefen.music_player01.activity.MainActivity;
import com.ixlefen.music_player01.activity.SplashScreen;
import com.junase.fildo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The equalizer (presets and custom bands, from the Equalizer tab) and the settings screen
 * (from the Settings tab). The device's equalizer is the test host's EqualizerHost.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsEqualizerTest {

    private final Host host = new Host();
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The same default preferences the app uses, read here for the keys "eq_preset", "equalizer",
     * "mini_bar" and the other settings.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // One song only, so the songs list has exactly one row at position 0, which play() depends
        // on.
        TestMusic.song(new File(Environment.getExternalStorageDirectory(), "Music"), "Bohemian", "Queen", "Opera", "Rock", 3);
        // Without reindexing, the library would not see the new file when the main screen loads.
        DeviceApp.reindex();
        main = host.launch(MainActivity.class);
    }

    @Test
    public void equalizerBeforeAnythingPlayedAsksToRunThePlayerAndCloses() {
        // With nothing played yet there is no equalizer, so the screen shows a toast and finishes
        // at once.
        Activity equalizer = tab(R.id.menuEqualizer);
        assertTrue(equalizer instanceof EqualizerActivity);
        assertTrue(equalizer.isFinishing());
        assertEquals(app.getString(R.string.msg_run_player_first), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickedPresetIsAppliedToThePlayingEqualizerStoredAndMarked() {
        play();
        ListView presets = tab(R.id.menuEqualizer).findViewById(R.id.equalizerPreset);
        // Taken after play(): this is the Equalizer the app created for the playing song.
        Equalizer playing = App.getInstance().getEqualizer();
        // The custom row, then the presets from the last to the first.
        assertEquals(1 + playing.getNumberOfPresets(), presets.getCount());
        // Position of the row whose title reads "Rock"; row() throws if no preset has that name.
        int rock = row(presets, "Rock");

        presets.performItemClick(null, rock, 0);
        // Row 0 is the custom row and the presets follow in reverse order, so a row at position p
        // stands for preset count - 1 - p. With 10 presets the count is 11, and position 3 gives
        // preset 7.
        short rank = (short) (presets.getCount() - 1 - rock);
        assertEquals(rank, playing.getCurrentPreset());
        assertEquals(rank, prefs.getInt("eq_preset", -1));

        // A fresh screen reads the stored preset, so only the picked row is drawn in red.
        presets = tab(R.id.menuEqualizer).findViewById(R.id.equalizerPreset);
        int red = app.getResources().getColor(R.color.red);
        assertEquals(red, title(presets, rock).getCurrentTextColor());
        assertNotEquals(red, title(presets, rock + 1).getCurrentTextColor());
    }

    @Test
    public void customSlidersSetTheBandLevelsAndStoreThem() {
        play();
        ListView presets = tab(R.id.menuEqualizer).findViewById(R.id.equalizerPreset);
        // Clicking the header's title opens CustomEqualizerActivity.
        title(presets, 0).performClick(); // "custom", the list's header
        host.run();
        CustomEqualizerActivity bands = (CustomEqualizerActivity) host.top();
        Equalizer playing = App.getInstance().getEqualizer();
        LinearLayout rows = bands.findViewById(R.id.containerRows);
        // The band screen has one row per band of the playing equalizer.
        assertEquals(playing.getNumberOfBands(), rows.getChildCount());

        // A slider's progress is an offset from the lowest band level, so a progress of 200 sets
        // level min + 200.
        short min = playing.getBandLevelRange()[0];
        ((SeekBar) rows.getChildAt(1).findViewById(R.id.seekBar)).setProgress(200);
        assertEquals(min + 200, playing.getBandLevel((short) 1));
        SeekBar first = rows.getChildAt(0).findViewById(R.id.seekBar); // level 300: its thumb further right
        SeekBar second = rows.getChildAt(1).findViewById(R.id.seekBar);
        assertTrue(first.getThumb().getBounds().left > second.getThumb().getBounds().left);
        // The stored string is parsed back with Equalizer.Settings; band index 1 must hold the
        // slider's level.
        assertEquals(min + 200, new Equalizer.Settings(prefs.getString("equalizer", null)).bandLevels[1]);
        // -1 in eq_preset marks the custom band levels as chosen instead of a preset.
        assertEquals(-1, prefs.getInt("eq_preset", 0));
    }

    /** The next start, after the custom screen stored band levels: the player's equalizer takes them. */
    public static class NextStart extends DeviceApp {
        /**
         * In this string the bands are numbered from 1, while getBandLevel numbers them from 0, so
         * band1 is band 0 and band5 is band 4.
         */
        static final String STORED = "Equalizer;curPreset=-1;numBands=5;band1Level=-700;band2Level=0;band3Level=400;band4Level=0;band5Level=900";

        @Override
        public void onCreate() {
            // Written before super.onCreate, so the stored levels are already there when the app
            // starts.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("equalizer", STORED).commit();
            super.onCreate();
        }
    }

    @Test
    @Config(application = NextStart.class)
    public void storedBandLevelsAreRestoredAtTheNextStart() {
        // The equalizer exists only once a song plays; it must then have the stored levels.
        play();
        Equalizer playing = App.getInstance().getEqualizer();
        assertEquals(-700, playing.getBandLevel((short) 0));
        assertEquals(900, playing.getBandLevel((short) 4));
    }

    @Test
    public void settingsAreStoredAndTheRestartedMainScreenUsesThem() {
        // The settings list must hold these five keys in this order; click() depends on the keys.
        Activity settings = tab(R.id.menuSettings);
        ListView list = settings.findViewById(android.R.id.list);
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++)
            keys.add(((Preference) list.getItemAtPosition(i)).getKey());
        assertEquals(List.of("sleep_mode_off", "portrait_mode_off", "mini_bar", "notification_mini_bar", "lyrics_folder"), keys);

        // The sleep setting alone needs no restart: back just leaves.
        click(list, "sleep_mode_off");
        // The setting starts on, so one click stores false.
        assertEquals(false, prefs.getBoolean("sleep_mode_off", true));
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        // Leaving after changing only the sleep setting starts no other screen.
        assertNull(shadowOf(settings).getNextStartedActivity());

        tab(R.id.menuSettings);
        // The newest controller is the settings screen just opened; recreating it checks that the
        // list survives a rotation.
        ActivityController<? extends Activity> screen = host.activities.get(host.activities.size() - 1);
        screen.recreate(); // the device turns: the screen comes back with its settings
        settings = screen.get();
        list = settings.findViewById(android.R.id.list);
        click(list, "portrait_mode_off");
        assertEquals(false, prefs.getBoolean("portrait_mode_off", true));
        click(list, "mini_bar");
        // The mini bar choice is stored as the number of the chosen style, 3 here.
        choose(R.id.radioBar_3);
        assertEquals(3, prefs.getInt("mini_bar", 1));
        click(list, "notification_mini_bar");
        choose(R.id.radioBar_3);
        assertEquals(3, prefs.getInt("notification_mini_bar", 1));

        settings.onBackPressed();
        // Leaving after these changes restarts the app from SplashScreen, with CLEAR_TOP set.
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // The restarted main screen: mini bar style 3 holds the player buttons; no keep-screen-on,
        // portrait only.
        main = host.launch(MainActivity.class);
        assertNotNull(main.findViewById(R.id.playerBar).findViewById(R.id.play_pause));
        // The keep-screen-on flag is not set on the window.
        assertEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());

        play();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Playing shows a notification, whose layout follows the notification_mini_bar style
        // chosen above.
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(R.layout.notification_3, shown.contentView.getLayoutId());
    }

    /** Taps a tab of the main screen and returns the screen it opened. */
    private Activity tab(int icon) {
        main.findViewById(icon).performClick();
        host.run();
        return host.activities.get(host.activities.size() - 1).get();
    }

    /** Taps the song's row in the songs tab: the player plays it. */
    private void play() {
        // getView with no recycled view builds row 0 on the spot, so the click works before the
        // list is laid out.
        ListView list = main.findViewById(R.id.grid);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getItemIdAtPosition(0));
        host.run();
    }

    /**
     * Throws an AssertionError naming the preset when no row has that title.
     */
    private static int row(ListView list, String name) {
        for (int i = 0; i < list.getCount(); i++)
            if (name.equals(title(list, i).getText().toString()))
                return i;
        throw new AssertionError(name);
    }

    /**
     * Builds a fresh row view from the adapter, so it works for any position, laid out or not.
     */
    private static TextView title(ListView list, int position) {
        return list.getAdapter().getView(position, null, list).findViewById(R.id.title);
    }

    /**
     * Matches preferences by key and runs the host after the click; fails the test if no
     * preference has that key.
     */
    private void click(ListView preferences, String key) {
        for (int i = 0; i < preferences.getCount(); i++)
            if (key.equals(((Preference) preferences.getItemAtPosition(i)).getKey())) {
                preferences.performItemClick(null, i, 0);
                host.run();
                return;
            }
        fail(key);
    }

    /** Picks a style in the chooser dialog and confirms it. */
    private void choose(int radio) {
        // The chooser is the newest dialog; it is cast because ShadowAlertDialog.getLatestDialog
        // returns a plain Dialog.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.findViewById(radio).performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.run();
    }
}
