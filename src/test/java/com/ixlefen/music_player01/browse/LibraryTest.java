/*
 * Robolectric tests of the main screen's browse tabs (songs, artists, albums, genres, folders,
 * lyrics), run against three songs that Device writes to external storage before the app starts. A
 * test taps a tab, lets the host run the queued work, finds the list of the fragment shown in a
 * container, and reads the texts of its laid-out rows. The public helpers and fields are also used
 * by TrackMenuTest through an instance of this class, so their behaviour is shared by both tests.
 * The songs group as follows: artists Ann (Alpha, Beta) and Bob (Gamma); albums One (Alpha) and
 * Two (Beta, Gamma); genres Rock (1) and Jazz (2); folders A (2) and B (1).
 */
package com.ixlefen.music_player01.browse;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import com.ixlefen.music_player01.DeviceApp;
import com.ixlefen.music_player01.Host;
import com.ixlefen.music_player01.TestMusic;
import com.ixlefen.music_player01.activity.MainActivity;
import com.ixlefen.music_player01.settings.App;
import com.ixlefen.music_player01.settings.PlayerSettings;
import com.junase.fildo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * The browse tabs of the main screen and their cover art, with songs on the device. Its helpers
 * also drive the main screen for TrackMenuTest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibraryTest.Device.class)
public class LibraryTest {

    /** Alpha (with album art) and Beta in Music/A, Gamma in Music/B. */
    public static void copySongs() throws Exception {
        // The arguments after the folder are title, artist, album and genre, followed by a number
        // that differs per song. Only Alpha gets artwork, so only album One has a picture in the
        // album grid.
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        TestMusic.withArtwork(TestMusic.song(new File(music, "A"), "Alpha", "Ann", "One", "Rock", 3), 0xff0000);
        TestMusic.song(new File(music, "A"), "Beta", "Ann", "Two", "Jazz", 65);
        TestMusic.song(new File(music, "B"), "Gamma", "Bob", "Two", "Jazz", 2);
    }

    /** The device with the songs on its storage when the app starts. */
    public static class Device extends DeviceApp {
        /**
         * The songs are written before super.onCreate, so they are already on storage when the
         * app's own start-up runs. Checked exceptions are wrapped because onCreate cannot throw
         * them.
         */
        @Override
        public void onCreate() {
            try {
                copySongs();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            super.onCreate();
        }
    }

    /**
     * Public so TrackMenuTest can run the host and read its activity stack.
     */
    public final Host host = new Host();
    public MainActivity main;

    /**
     * Also called directly by TrackMenuTest, where JUnit does not run this method.
     */
    @Before
    public void open() {
        main = host.launch(MainActivity.class);
    }

    /**
     * host.run() lets the tab's fragment transaction and its list loading finish before the caller
     * reads the screen.
     */
    public void tab(int icon) {
        main.findViewById(icon).performClick();
        host.run();
    }

    /** The text a view shows. */
    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The list of the fragment shown in the container. */
    public AbsListView grid(int container) {
        // Throws a NullPointerException if no fragment is in the container or its view has no
        // R.id.grid.
        return (AbsListView) main.getSupportFragmentManager().findFragmentById(container).getView().findViewById(R.id.grid);
    }

    /** The texts the list's rows show in the view, sorted. */
    public static List<String> rows(AbsListView grid, int text) {
        // Reads only the child views currently laid out, not the whole adapter. A leading number
        // is stripped, e.g. "2. Beta" becomes "Beta", and the texts are sorted so display order
        // does not matter.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++)
            texts.add(text(grid.getChildAt(i), text).replaceFirst("^\\d+\\. ", ""));
        Collections.sort(texts);
        return texts;
    }

    /** The row that shows the text. */
    public static View row(AbsListView grid, int text, String shown) {
        // Uses endsWith so numbered rows still match, e.g. "2. Beta" matches "Beta". The first
        // matching laid-out row wins.
        for (int i = 0; i < grid.getChildCount(); i++)
            if (text(grid.getChildAt(i), text).endsWith(shown))
                return grid.getChildAt(i);
        // The error lists the rows that were found, to show what the list held instead.
        throw new AssertionError(shown + " not in " + rows(grid, text));
    }

    public void tap(AbsListView grid, int text, String shown) {
        View row = row(grid, text, shown);
        // The child index is relative to the first visible row, so the adapter position adds the
        // two: first visible 3 plus child index 1 gives position 4.
        int position = grid.getFirstVisiblePosition() + grid.indexOfChild(row);
        grid.performItemClick(row, position, grid.getItemIdAtPosition(position));
        host.run();
    }

    /**
     * The query is set but not submitted; host.run() lets the filtering that follows the text
     * change finish.
     */
    public void search(String text) {
        main.findViewById(R.id.searchButton).performClick();
        ((SearchView) main.findViewById(R.id.searchView)).setQuery(text, false);
        host.run();
    }

    /** The picture an image view shows, if any. */
    private static Bitmap picture(View image) {
        // Returns null when the view shows no drawable or one that is not a BitmapDrawable.
        Drawable drawable = ((ImageView) image).getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    @Test
    public void songsTabListsTheSongsSearchNarrowsThemAndATapPlaysFromThatRow() {
        // Opens the songs tab in containerMain.
        tab(R.id.menuSongs);
        AbsListView songs = grid(R.id.containerMain);
        assertEquals(Arrays.asList("Alpha", "Beta", "Gamma"), rows(songs, R.id.title));
        // Tapping a row plays that song, and the player area shows its title in titleSong.
        tap(songs, R.id.title, "Beta");
        assertEquals("Beta", text(main.getWindow().getDecorView(), R.id.titleSong));
        // Of Alpha, Beta and Gamma, only Beta contains "et".
        search("et");
        assertEquals(Arrays.asList("Beta"), rows(songs, R.id.title));
    }

    @Test
    public void anArtistOpensItsSongs() {
        // Opens the artists tab; each row shows the artist in R.id.artistId.
        tab(R.id.menuArtist);
        assertEquals(Arrays.asList("Ann", "Bob"), rows(grid(R.id.containerMain), R.id.artistId));
        tap(grid(R.id.containerMain), R.id.artistId, "Ann");
        // The artist's songs open in fragmentConteinerMedia, not in containerMain.
        assertEquals(Arrays.asList("Alpha", "Beta"), rows(grid(R.id.fragmentConteinerMedia), R.id.title));
    }

    /** The album grid shows each album's embedded art, and an album opens its songs. */
    @Test
    public void albumsShowTheirArtAndAnAlbumOpensItsSongs() {
        tab(R.id.menuAlbum);
        AbsListView albums = grid(R.id.containerMain);
        assertEquals(Arrays.asList("One", "Two"), rows(albums, R.id.albumId));
        // Album One holds Alpha, the only song with artwork, so its row shows a bitmap; Two shows
        // none.
        assertNotNull(picture(row(albums, R.id.albumId, "One").findViewById(R.id.image)));
        assertNull(picture(row(albums, R.id.albumId, "Two").findViewById(R.id.image)));
        tap(albums, R.id.albumId, "Two");
        assertEquals(Arrays.asList("Beta", "Gamma"), rows(grid(R.id.fragmentConteinerMedia), R.id.title));
        // The opened album's name also appears in the screen's header.
        assertEquals("Two", text(main.getWindow().getDecorView(), R.id.headerTitle));
    }

    @Test
    @Config(application = DeviceApp.class) // no songs yet when the app starts and loads the genre map
    public void genreTabWaitsForTheGenresThenListsThemWithCountsAndAGenreItsSongs() throws Exception {
        // The songs appear only after the app has started, so the genre map built at start-up is
        // missing them; reindex makes the library see the new files.
        copySongs();
        DeviceApp.reindex();
        tab(R.id.menuGenre);
        // Until the genre map is ready, the tab shows a please-wait toast and an empty list.
        assertEquals(main.getString(R.string.msg_please_wait_genres), ShadowToast.getTextOfLatestToast());
        assertEquals(0, grid(R.id.containerMain).getCount());

        // initialize is private, so it is called through reflection to rebuild the genre map as
        // the app's start does.
        Method initialize = App.class.getDeclaredMethod("initialize");
        initialize.setAccessible(true);
        initialize.invoke(App.getInstance()); // loads the genre map again, as the app's start does
        host.run();
        AbsListView genres = grid(R.id.containerMain);
        assertEquals(Arrays.asList("Jazz", "Rock"), rows(genres, R.id.title));
        // Jazz counts Beta and Gamma, Rock only Alpha.
        assertEquals("2", text(row(genres, R.id.title, "Jazz"), R.id.size));
        assertEquals("1", text(row(genres, R.id.title, "Rock"), R.id.size));
        tap(genres, R.id.title, "Jazz");
        assertEquals(Arrays.asList("Beta", "Gamma"), rows(grid(R.id.fragmentConteinerGenres), R.id.title));

        // The private trackMap field is cleared through reflection, leaving the app without a
        // loaded genre map.
        Field map = App.class.getDeclaredField("trackMap");
        map.setAccessible(true);
        map.set(App.getInstance(), null); // as in a new process, where the genre map is not loaded yet
        host.activities.get(0).recreate(); // the screen comes back with the genre's songs on it
        host.run();
        // The controller now holds a new MainActivity; main must point to it before grid() reads
        // the screen.
        main = (MainActivity) host.activities.get(0).get();
        assertEquals(0, grid(R.id.fragmentConteinerGenres).getCount());
    }

    @Test
    public void folderTabListsTheFoldersWithCountsAndAFolderItsSongs() {
        // Folders are listed by the name of the folder holding the songs, with the song count in
        // R.id.size.
        tab(R.id.menuFolder);
        AbsListView folders = grid(R.id.containerMain);
        assertEquals(Arrays.asList("A", "B"), rows(folders, R.id.title));
        assertEquals("2", text(row(folders, R.id.title, "A"), R.id.size));
        assertEquals("1", text(row(folders, R.id.title, "B"), R.id.size));
        tap(folders, R.id.title, "A");
        assertEquals(Arrays.asList("Alpha", "Beta"), rows(grid(R.id.fragmentConteinerGenres), R.id.title));
    }

    @Test
    public void lyricsTabListsFiltersOpensAndDeletesTheSavedLyrics() throws Exception {
        // The lyrics folder comes from the app's settings, so this test works in whatever folder
        // is chosen there.
        File folder = new File(PlayerSettings.lyricsFolder);
        org.apache.commons.io.FileUtils.deleteQuietly(folder); // the folder outlives other tests
        // Opening the tab with the folder absent must give an empty list rather than an error.
        tab(R.id.menuLyrics); // the chosen folder is not there (yet): nothing to list
        assertEquals(0, grid(R.id.containerMain).getCount());
        folder.mkdirs();
        File alpha = new File(folder, "Ann_Alpha.txt");
        // The lyrics files are written in UTF-16, the encoding the lyrics screen is expected to
        // read.
        Files.write(alpha.toPath(), "la la".getBytes(StandardCharsets.UTF_16));
        Files.write(new File(folder, "Bob_Gamma.txt").toPath(), "do re".getBytes(StandardCharsets.UTF_16));
        Files.write(new File(folder, "Bob_Delta.txt").toPath(), "mi".getBytes(StandardCharsets.UTF_16));
        Files.write(new File(folder, "Notes.txt").toPath(), "fa".getBytes(StandardCharsets.UTF_16)); // no artist in its name
        Files.write(new File(folder, "cover.jpg").toPath(), new byte[1]);
        tab(R.id.menuLyrics);
        AbsListView lyrics = grid(R.id.containerMain);
        // The listed name is the part after the underscore, e.g. "Bob_Gamma.txt" gives "Gamma";
        // Notes.txt shows its whole name, and cover.jpg is not listed.
        assertEquals(Arrays.asList("Alpha", "Delta", "Gamma", "Notes"), rows(lyrics, R.id.title));
        tap(lyrics, R.id.title, "Gamma");
        // The lyrics screen shows the file's text followed by a line break.
        assertEquals("do re\n", text(host.top().getWindow().getDecorView(), R.id.descApp));

        // The row's remove button asks for confirmation, and confirming deletes the file itself.
        row(lyrics, R.id.title, "Alpha").findViewById(R.id.remove).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run();
        assertFalse(alpha.exists());
        assertEquals(Arrays.asList("Delta", "Gamma", "Notes"), rows(lyrics, R.id.title));
        // "gam" matches "Gamma", so the lyrics filter ignores case.
        search("gam");
        assertEquals(Arrays.asList("Gamma"), rows(lyrics, R.id.title));
    }
}
