/*
 * Tests the artist bio and lyrics lookups against a local HTTP server started over a temporary
 * folder. setUp writes a bio file and a lyrics file under paths named after the one song's artist
 * and title. It starts LookupServer, points the app at it through the lastfm.url and lyrics.url
 * system properties, indexes the song and launches the main screen. Tests delete or add files in
 * that folder to pick between found and not-found answers. Lookups answer off the main thread, so
 * await, awaitToast and openCover repeat host.run up to 50 times until the expected screen, toast
 * or bitmap appears.
 */
package com.ixlefen.music_player01.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlefen.music_player01.DeviceApp;
import com.ixlefen.music_player01.Host;
import com.ixlefen.music_player01.TestMusic;
import com.ixlefen.music_player01.settings.PlayerSettings;
import com.junase.fildo.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import host.LookupServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The artist bio (bio screen, then the last.fm page) and the lyrics (lyrics screen, share, save),
 * looked up on the stand-in web server, from the player panel and from a row's track menu.
 */
@RunWith(RobolectricTestRunner.class)
public class LookupTest {

    /**
     * A new folder for each test, deleted afterwards, so files one test deletes or adds never
     * reach another.
     */
    @Rule
    public TemporaryFolder web = new TemporaryFolder();

    private HttpServer server;
    private Host host = new Host();
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The artist and title in these paths must match the tags of the song written below, or
        // the lookups find nothing.
        File bio = new File(web.getRoot(), "lastfm/Queen/bio.html");
        FileUtils.writeStringToFile(bio, "Queen are a British rock band.", StandardCharsets.UTF_8);
        File lyrics = new File(web.getRoot(), "lyrics/Queen/Bohemian.txt");
        FileUtils.writeStringToFile(lyrics, "Is this the real life?", StandardCharsets.UTF_8);
        // Port 0 lets the system pick a free port; the bound port is read back from the server's
        // address.
        server = LookupServer.start(0, web.getRoot());
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Set before MainActivity launches; the bio base gets "/2.0/" appended, while the lyrics
        // base is the bare host and port.
        System.setProperty("lastfm.url", base + "/2.0/");
        System.setProperty("lyrics.url", base);

        TestMusic.song(new File(Environment.getExternalStorageDirectory(), "Music"), "Bohemian", "Queen", "Opera", "Rock", 3);
        // The library's only song, so row 0 of the songs list is always this one, which play and
        // openMenu rely on.
        DeviceApp.reindex();
        main = host.launch(MainActivity.class);
    }

    @After
    public void tearDown() {
        // Delay 0 stops the server at once, without waiting for exchanges in progress.
        server.stop(0);
        // System properties are JVM-wide; clearing them keeps later tests from being pointed at a
        // stopped server.
        System.clearProperty("lastfm.url");
        System.clearProperty("lyrics.url");
    }

    @Test
    public void expandedPlayerShowsTheArtistImageFromTheWeb() throws Exception {
        // The path is relative to the working directory, so this test must run from the module
        // folder.
        FileUtils.copyFile(new File("res/drawable/ic_launcher.png"), new File(web.getRoot(), "lastfm/Queen/image.png"));
        play();
        // Expects the downloaded artist image to be scaled to PlayerSettings.maxSize wide.
        assertEquals(PlayerSettings.maxSize, bitmap(openCover(main, host)).getWidth());
    }

    /** Opens the player panel and waits for its big cover: the view that shows it. */
    static ImageView openCover(MainActivity main, Host host) {
        main.findViewById(R.id.playerBar).performClick();
        // The panel slides up over the frames the host draws.
        for (int i = 0; i < 10 && main.slidingPanel.getPanelState() != SlidingUpPanelLayout.PanelState.EXPANDED; i++) {
            // Advances the main looper clock in 100 ms steps, at most 10 (1 s), and computeScroll
            // moves the panel's scroller one step.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            main.slidingPanel.computeScroll();
        }
        // Searched inside rootPlayer so the player's image is found, not another view with the
        // same id.
        ImageView cover = main.findViewById(R.id.rootPlayer).findViewById(R.id.image);
        // Returns the view even if no bitmap came after 50 runs; the caller's check then fails.
        for (int i = 0; i < 50 && bitmap(cover) == null; i++)
            host.run();
        return cover;
    }

    @Test
    public void bioFromPlayerOpensBioScreenWhoseLinkOpensLastFm() {
        play();
        main.findViewById(R.id.bio).performClick();
        BioActivity bio = await(BioActivity.class);

        assertEquals("Queen", text(bio, R.id.title));
        String text = text(bio, R.id.descApp);
        // The bio text must start with the served text and carry no "Read more" suffix; the
        // message shows the actual text.
        assertTrue(text, text.startsWith("Queen are a British rock band.") && !text.contains("Read more"));
        View link = bio.findViewById(R.id.linkButton);
        assertEquals(View.VISIBLE, link.getVisibility());

        link.performClick();
        LastFmActivity lastFm = await(LastFmActivity.class);
        WebView page = lastFm.findViewById(R.id.webview);
        // The link opens the artist's page built from the artist name, not a URL on the local
        // server.
        assertEquals("http://www.last.fm/music/Queen", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void menuLooksUpTheRowsSongAndNothingFoundShowsToasts() throws Exception {
        // Only the bio files go; the lyrics file stays, so the same menu's lyrics lookup still
        // succeeds.
        FileUtils.deleteDirectory(new File(web.getRoot(), "lastfm"));
        openMenu();
        MenuActivity menu = (MenuActivity) host.top();
        menu.findViewById(R.id.bioSec).performClick();
        awaitToast(R.string.msg_nothing_found);
        // A failed lookup leaves the menu open, while found lyrics finish it.
        assertFalse(menu.isFinishing());

        menu.findViewById(R.id.lyricsSec).performClick();
        DialogActivity dialog = await(DialogActivity.class);
        assertEquals("Is this the real life?", text(dialog, R.id.descApp));
        assertTrue(menu.isFinishing());

        dialog.finish();
        // With the lyrics gone too, the player's lyrics button now gets the not-found toast.
        FileUtils.deleteDirectory(new File(web.getRoot(), "lyrics"));
        play();
        main.findViewById(R.id.lyrics).performClick();
        awaitToast(R.string.msg_lyrics_not_found);
    }

    @Test
    public void lyricsFromPlayerAreSharedAndSavedToTheLyricsTab() throws Exception {
        play();
        main.findViewById(R.id.lyrics).performClick();
        DialogActivity dialog = await(DialogActivity.class);
        assertEquals("Bohemian", text(dialog, R.id.title));
        assertEquals("Is this the real life?", text(dialog, R.id.descApp));

        dialog.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(dialog).getNextStartedActivity();
        // The share button starts a chooser, which carries the send intent as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Is this the real life?", send.getStringExtra(Intent.EXTRA_TEXT));

        // Nothing in the app makes the default lyrics folder; the user picks (or makes) one.
        new File(PlayerSettings.lyricsFolder).mkdirs();
        ImageView save = dialog.findViewById(R.id.save);
        save.performClick();
        // Up to 50 runs for the save icon to turn into the checked drawable, which shows that the
        // save finished.
        for (int i = 0; i < 50 && shadowOf(save.getDrawable()).getCreatedFromResId() != R.drawable.r_check_on; i++)
            host.run();
        assertEquals(R.drawable.r_check_on, shadowOf(save.getDrawable()).getCreatedFromResId());
        File saved = new File(PlayerSettings.lyricsFolder, "Queen_Bohemian.txt");
        // Saved as artist_title.txt in UTF-16.
        assertEquals("Is this the real life?", FileUtils.readFileToString(saved, "UTF-16"));

        dialog.finish();
        // The lyrics tab lists the saved file, so its first row names the song.
        main.findViewById(R.id.menuLyrics).performClick();
        host.run();
        ListView list = main.findViewById(R.id.grid);
        assertEquals("Bohemian", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.title)).getText().toString());
    }

    /** Taps the song's row in the songs tab: the player plays it. */
    private void play() {
        ListView list = main.findViewById(R.id.grid);
        // A fresh row view from the adapter stands in for the tapped row; position and id are both
        // row 0's.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getItemIdAtPosition(0));
        host.run();
    }

    /** Taps the menu button of the song's row. */
    private void openMenu() {
        ListView list = main.findViewById(R.id.grid);
        // A row built by getView outside the list; its menu button's click handler still runs.
        list.getAdapter().getView(0, null, list).findViewById(R.id.menuButton).performClick();
        host.run();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static Bitmap bitmap(ImageView view) {
        // Null for no drawable or any drawable that is not a BitmapDrawable.
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    /** Lets the lookup thread answer: runs the host until the screen it opens is on top. */
    private <T extends Activity> T await(Class<T> type) {
        for (int i = 0; i < 50 && !type.isInstance(host.top()); i++)
            host.run();
        // On failure the message names the activity on top, or "null".
        assertTrue(String.valueOf(host.top()), type.isInstance(host.top()));
        return type.cast(host.top());
    }

    private void awaitToast(int text) {
        // Waits for one more toast than were shown before, then compares the latest toast's text
        // with the string resource.
        int shown = ShadowToast.shownToastCount();
        for (int i = 0; i < 50 && ShadowToast.shownToastCount() == shown; i++)
            host.run();
        assertEquals(RuntimeEnvironment.getApplication().getString(text), ShadowToast.getTextOfLatestToast());
    }
}
