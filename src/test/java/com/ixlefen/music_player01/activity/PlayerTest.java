package com.ixlefen.music_player01.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixlefen.music_player01.DeviceApp;
import com.ixlefen.music_player01.Host;
import com.ixlefen.music_player01.TestMusic;
import com.ixlefen.music_player01.browse.ArtistFragment;
import com.ixlefen.music_player01.media.player.PlaybackController;
import com.ixlefen.music_player01.media.player.PlayerService;
import com.ixlefen.music_player01.media.player.Playlist.PlayMode;
import com.ixlefen.music_player01.model.Track;
import com.ixlefen.music_player01.settings.App;
import com.ixlefen.music_player01.settings.PlayerSettings;
import com.ixlefen.music_player01.util.artwork.ArtworkCache;
import com.ixlefen.music_player01.widget.OneWidget;
import com.ixlefen.music_player01.widget.TwoWidget;
import com.junase.fildo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.ixlefen.music_player01.activity.LookupTest.bitmap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Playback through the main screen and the real PlayerService: a tap on a song of the songs list
 * starts it; the player panel, the queue screen, the notification, the widgets and a phone call
 * steer it. Two songs, Alpha by Ann and Beta by Bob, 3 s each; the list shows Alpha first.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    private final Host host = new Host();
    private final List<MediaPlayer> players = new ArrayList<>();
    private final Context context = RuntimeEnvironment.getApplication();
    private MainActivity main;

    private final File music = new File(Environment.getExternalStorageDirectory(), "Music");

    @Before
    public void setUp() throws Exception {
        TestMusic.song(music, "Alpha", "Ann", "First", "Rock", 3).setLastModified(2000000L); // newest: listed first
        TestMusic.song(music, "Beta", "Bob", "Second", "Jazz", 3).setLastModified(1000000L);
        DeviceApp.reindex();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @Test
    public void mainScreenOpensOnTheSavedTab() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("currentPage", 2).commit();
        main = host.launch(MainActivity.class);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.containerMain) instanceof ArtistFragment);
    }

    @Test
    public void tapOnASongPlaysItAndThePlayerButtonsSteerIt() {
        start("Beta"); // queue: Beta, Alpha
        assertPlaying("Beta", "Bob");
        touch(R.id.next);
        assertPlaying("Alpha", "Ann");
        touch(R.id.previous);
        assertPlaying("Beta", "Bob");
        click(R.id.play_pause);
        assertFalse(engine().isPlaying());
        Equalizer paused = App.getInstance().getEqualizer();
        click(R.id.play_pause);
        assertPlaying("Beta", "Bob");
        assertThrows(IllegalStateException.class, paused::getEnabled); // released: the play goes on with its own
        touch(R.id.next, MotionEvent.ACTION_CANCEL); // a hold the panel takes over: no seeking, plays on
        assertPlaying("Beta", "Bob");
    }

    /** Cover art: a cover that loads after the user has moved on to another song does not replace that song's. */
    @Test
    public void theBigCoverStaysTheSongsWhenALaterCoverArrives() throws Exception {
        TestMusic.withArtwork(new File(music, "Alpha.wav"), 0xff0000);
        TestMusic.withArtwork(new File(music, "Beta.wav"), 0x0000ff);
        DeviceApp.reindex();
        start("Beta");
        ImageView cover = LookupTest.openCover(main, host);
        Bitmap beta = bitmap(cover);
        assertNotNull(beta);

        engine().skipNext(true); // Alpha: its cover starts loading
        Track alpha = engine().getPlaylist().getSelectedTrack();
        engine().skipPrevious(true); // back on Beta before it arrives
        for (int i = 0; i < 50 && ArtworkCache.getCachedBitmap((alpha.getFolder() + alpha.getGenre()).hashCode()) == null; i++)
            Thread.sleep(10);
        host.run();
        assertPlaying("Beta", "Bob");
        assertSame(beta, bitmap(cover));
    }

    @Test
    public void theEndOfASongPlaysTheNextAndTheEndOfTheQueueStopsUnlessItRepeats() {
        start("Alpha"); // queue: Alpha, Beta
        playOn(4);
        assertPlaying("Beta", "Bob");
        playOn(4);
        assertFalse(engine().isPlaying());
        click(R.id.repeat);
        click(R.id.play_pause);
        assertPlaying("Beta", "Bob");
        playOn(4);
        assertPlaying("Alpha", "Ann");
    }

    @Test
    public void shuffleAndRepeatButtonsEachSwitchTheirHalfOfTheMode() {
        start("Alpha");
        touch(R.id.next); // the queue's second song
        click(R.id.shuffle); // shuffles the queue and plays it from its first song
        assertEquals(PlayMode.SHUFFLE, engine().getPlaybackMode());
        assertEquals(0, engine().getPlaylist().getCurrentIndex());
        assertTrue(engine().isPlaying());
        Object[][] steps = {{R.id.repeat, PlayMode.SHUFFLE_AND_REPEAT}, {R.id.shuffle, PlayMode.REPEAT},
                {R.id.repeat, PlayMode.NORMAL}, {R.id.repeat, PlayMode.REPEAT}, {R.id.shuffle, PlayMode.SHUFFLE_AND_REPEAT},
                {R.id.repeat, PlayMode.SHUFFLE}, {R.id.shuffle, PlayMode.NORMAL}};
        for (Object[] step : steps) {
            click((Integer) step[0]);
            assertEquals(step[1], engine().getPlaybackMode());
        }
    }

    @Test
    public void volumeBarMuteAndSeekBarReachThePlayer() {
        start("Alpha");
        SeekBar volume = main.findViewById(R.id.soundSeekBar);
        volume.setProgress(40);
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        assertEquals(0.4f, shadowOf(player()).getLeftVolume(), 0.001f);
        click(R.id.soundImage); // mute
        assertEquals(0f, shadowOf(player()).getLeftVolume(), 0.001f);
        click(R.id.soundImage);
        assertEquals(0.4f, shadowOf(player()).getLeftVolume(), 0.001f);

        SeekBar position = main.findViewById(R.id.seekBar);
        position.setProgress(2);
        shadowOf(position).getOnSeekBarChangeListener().onStopTrackingTouch(position);
        host.run();
        assertEquals(2000, player().getCurrentPosition());

        touch(R.id.next); // the next song keeps the stored volume
        assertEquals(0.4f, shadowOf(player()).getLeftVolume(), 0.001f);
    }

    @Test
    public void queueScreenListsTheQueueAndATapPlaysThatSong() {
        start("Alpha");
        click(R.id.listTracks);
        ListTracksActivity queue = (ListTracksActivity) host.top();
        assertEquals("Alpha", ((TextView) queue.findViewById(R.id.title)).getText().toString());
        ListView list = queue.findViewById(R.id.list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        assertEquals(List.of("1. Alpha", "2. Beta"), rows);

        list.performItemClick(list.getChildAt(1), 1, 1);
        assertTrue(queue.isFinishing());
        shadowOf(main).receiveResult(queue.getIntent(), shadowOf(queue).getResultCode(), shadowOf(queue).getResultIntent());
        host.run();
        assertPlaying("Beta", "Bob");
    }

    @Test
    public void notificationOfEachStyleNamesTheSongAndItsButtonsSteerThePlayer() {
        start("Alpha"); // queue: Alpha, Beta; the notification in the saved style, 1
        pressInStyle(2, R.id.next, R.string.notification_next); // style 1's next, then shown in style 2
        assertPlaying("Beta", "Bob");
        assertEquals("Beta - Bob", shownSong());
        pressInStyle(3, R.id.prev, R.string.notification_prev);
        assertPlaying("Alpha", "Ann");
        assertEquals("Alpha - Ann", shownSong());
        pressInStyle(4, R.id.play_pause, R.string.notification_pause);
        assertFalse(engine().isPlaying());
        assertEquals("Alpha - Ann", shownSong());
        pressInStyle(1, R.id.play_pause, R.string.notification_play);
        assertPlaying("Alpha", "Ann");
        assertEquals("Alpha - Ann", shownSong());
        pressInStyle(1, R.id.stop, R.string.notification_stop);
        assertTrue(shadowOf(host.service(PlayerService.class)).isStoppedBySelf());
        assertNull(notification());
    }

    @Test
    public void widgetsShowTheSongThatStarts() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        int one = widgets.createWidget(OneWidget.class, R.layout.widget_one);
        int two = widgets.createWidget(TwoWidget.class, R.layout.widget_two);
        start("Beta");
        assertEquals("Beta", ((TextView) widgets.getViewFor(one).findViewById(R.id.title)).getText().toString());
        assertEquals("Beta", ((TextView) widgets.getViewFor(two).findViewById(R.id.title)).getText().toString());
        assertEquals("Bob", ((TextView) widgets.getViewFor(two).findViewById(R.id.artist)).getText().toString());
    }

    @Test
    public void aRingingCallPauses() {
        start("Alpha");
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
        host.run();
        assertFalse(engine().isPlaying());
    }

    /** Opens the main screen (songs tab) and taps the song's row. */
    private void start(String title) {
        main = host.launch(MainActivity.class);
        ListView grid = main.findViewById(R.id.grid);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View row = grid.getChildAt(i);
            if (((TextView) row.findViewById(R.id.title)).getText().toString().endsWith(". " + title)) {
                grid.performItemClick(row, grid.getFirstVisiblePosition() + i, grid.getItemIdAtPosition(i));
                host.run();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    private PlaybackController engine() {
        return host.service(PlayerService.class).getPlayback();
    }

    /** The engine's player: the last one made. */
    private MediaPlayer player() {
        return players.get(players.size() - 1);
    }

    /** The engine plays, and the mini bar shows the song (and its artist, when given). */
    private void assertPlaying(String title, String artist) {
        assertTrue(engine().isPlaying());
        assertEquals(title, ((TextView) main.findViewById(R.id.titleSong)).getText().toString());
        if (artist != null)
            assertEquals(artist, ((TextView) main.findViewById(R.id.titleArtist)).getText().toString());
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        host.run();
    }

    /** A tap as the next and previous buttons see it: down, then up at once. */
    private void touch(int id) {
        touch(id, MotionEvent.ACTION_UP);
    }

    /** Down on the button, then at once the given end of the gesture. */
    private void touch(int id, int end) {
        View button = main.findViewById(id);
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, end, 0, 0, 0));
        host.run();
    }

    /** Lets the songs play on for the given seconds. */
    private void playOn(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        host.run();
    }

    private Notification notification() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(6676643); // PlayerService's NOTIFICATION_ID
    }

    /** The song and artist the notification names: its title and text, or the title view of its layout. */
    private String shownSong() {
        Notification n = notification();
        if (n.contentView == null)
            return n.extras.getCharSequence(Notification.EXTRA_TITLE) + " - " + n.extras.getCharSequence(Notification.EXTRA_TEXT);
        View view = n.contentView.apply(context, new FrameLayout(context));
        return ((TextView) view.findViewById(R.id.title)).getText().toString();
    }

    /**
     * Sets the notification style, then presses a button of the notification shown: a view of its
     * layout, or the action of that label. The notification it rebuilds takes the new style.
     */
    private void pressInStyle(int style, int viewId, int label) {
        PlayerSettings.instance.setNotificationMiniBarStyle(main, style);
        Notification n = notification();
        try {
            if (n.contentView != null)
                n.contentView.apply(context, new FrameLayout(context)).findViewById(viewId).performClick();
            else
                for (Notification.Action action : n.actions)
                    if (action.title.toString().equals(context.getString(label)))
                        action.actionIntent.send();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        host.run();
    }
}
