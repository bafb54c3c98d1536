/*
 * Robolectric tests that drive the main screen through a LibraryTest instance. They cover a song
 * row's menu (share, details, tag editing, delete, adding to and removing from a playlist),
 * creating, renaming and deleting playlists from the playlist tab, and the lyrics folder browser
 * opened from the settings screen. Each test starts with the songs that LibraryTest.Device writes
 * before the app starts: Alpha and Beta in Music/A, Gamma in Music/B. A default uncaught-exception
 * handler is installed before each test and checked after it, so a throwable that kills any app
 * thread fails the test. Several steps recreate the main activity while work is under way, then
 * take the new MainActivity from the host before reading the screen again.
 */
package com.ixlefen.music_player01.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.ixlefen.music_player01.browse.LibraryTest;
import com.ixlefen.music_player01.loader.LibraryLoader;
import com.ixlefen.music_player01.settings.PlayerSettings;
import com.ixlefen.music_player01.settings.SettingsActivity;
import com.junase.fildo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.ixlefen.music_player01.browse.LibraryTest.row;
import static com.ixlefen.music_player01.browse.LibraryTest.rows;
import static com.ixlefen.music_player01.browse.LibraryTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A song's row menu, the playlists and the lyrics folder browser, on the screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibraryTest.Device.class)
public class TrackMenuTest {

    private final LibraryTest screen = new LibraryTest();
    /**
     * The same folder that LibraryTest.copySongs writes into. File paths built from it must match
     * the files behind the listed songs.
     */
    private final File music = new File(Environment.getExternalStorageDirectory(), "Music");

    /** What killed a thread of the app: on the device, the app with it. */
    private final List<Throwable> crashes = new ArrayList<>();
    /**
     * The handler that was in place before the test, kept so noThreadCrashed can restore it.
     * Without that, later tests in the same JVM would keep adding crashes to this instance's list.
     */
    private Thread.UncaughtExceptionHandler deviceHandler;

    /**
     * The handler is swapped before the main screen launches, so a crash on a thread started
     * during the launch is already recorded.
     */
    @Before
    public void open() {
        // Saved before it is replaced; otherwise the lambda installed next would be what gets
        // restored.
        deviceHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        screen.open();
    }

    /**
     * The handler is restored before the assertion, so a failing check does not leave the
     * collecting handler installed. Comparing against an empty list puts the recorded throwables
     * into the failure message.
     */
    @After
    public void noThreadCrashed() {
        Thread.setDefaultUncaughtExceptionHandler(deviceHandler);
        assertEquals(Collections.emptyList(), crashes);
    }

    /** Opens the menu of the song's row in the list. */
    private MenuActivity menu(AbsListView list, String song) {
        // Clicks the menu button inside the row rather than the row itself; an item click on a
        // song row plays the song instead.
        row(list, R.id.title, song).findViewById(R.id.menuButton).performClick();
        // Lets the started MenuActivity launch. If some other activity is on top, the cast below
        // throws a ClassCastException.
        screen.host.run();
        return (MenuActivity) screen.host.top();
    }

    /**
     * Confirms the newest AlertDialog and runs the queued work, so callers must have just opened
     * the dialog they mean to confirm.
     */
    private void ok() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        screen.host.run();
    }

    @Test
    public void playlistsAreCreatedRenamedAndDeleted() {
        // The favorites tab lists the playlists in containerMain; each row shows its name in
        // R.id.album.
        screen.tab(R.id.menuFavorite);
        screen.main.findViewById(R.id.addNew).performClick();
        screen.host.run();
        CreatePlaylistActivity create = (CreatePlaylistActivity) screen.host.top();
        // With the name field empty, create shows a toast and stays open instead of returning a
        // result.
        create.findViewById(R.id.create).performClick(); // no name yet
        assertEquals(create.getString(R.string.msg_empty_field), ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());
        ((EditText) create.findViewById(R.id.playlist)).setText("Road");
        create.findViewById(R.id.create).performClick();
        // Robolectric does not pass the result back by itself. This hands create's result code and
        // intent to the main screen, as if create had finished.
        shadowOf(screen.main).receiveResult(create.getIntent(), shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
        // Recreated before host.run(), so the playlist work started by the result completes while
        // the activity is rebuilt, and its toast must still appear.
        screen.host.activities.get(0).recreate(); // the device turns while the playlist is made
        screen.host.run();
        assertEquals(create.getString(R.string.msg_was_create_playlist), ShadowToast.getTextOfLatestToast());
        // After recreate the controller holds a new MainActivity. Without reassigning it, grid()
        // would read the views of the destroyed one.
        screen.main = (MainActivity) screen.host.activities.get(0).get();
        AbsListView playlists = screen.grid(R.id.containerMain);
        assertEquals(Arrays.asList("Road"), rows(playlists, R.id.album));

        // The row's edit button opens a rename dialog whose titleEdit field holds the new name.
        row(playlists, R.id.album, "Road").findViewById(R.id.edit).performClick();
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.titleEdit)).setText("Trip");
        ok();
        assertEquals(Arrays.asList("Trip"), rows(playlists, R.id.album));

        row(playlists, R.id.album, "Trip").findViewById(R.id.remove).performClick();
        AlertDialog delete = ShadowAlertDialog.getLatestAlertDialog();
        delete.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper one task at a time, only until the dialog closes. The delete has
        // then started, but its later tasks may still be queued when the activity is recreated
        // below.
        while (delete.isShowing()) // the tap goes through: the playlist is being deleted
            shadowOf(Looper.getMainLooper()).runOneTask();
        screen.host.activities.get(0).recreate(); // the device turns meanwhile
        screen.host.run();
        // The toast is the playlist's name, a space, then the deleted message, e.g. "Trip "
        // followed by the dialog_has_been_deleted string.
        assertEquals("Trip " + create.getString(R.string.dialog_has_been_deleted), ShadowToast.getTextOfLatestToast());
        screen.main = (MainActivity) screen.host.activities.get(0).get();
        assertEquals(Collections.emptyList(), rows(screen.grid(R.id.containerMain), R.id.album));
    }

    @Test
    public void aSongIsAddedToAPlaylistFromItsMenuAndRemovedAgain() {
        // Creates the playlist directly, without the UI, so this test starts with exactly one
        // playlist.
        LibraryLoader.createPlaylist(screen.main, "Road");
        MenuActivity menu = menu(screen.grid(R.id.containerMain), "Beta");
        // The remove entry stays hidden when the menu is opened from the songs list; it shows only
        // for a playlist's own members.
        assertEquals(View.GONE, menu.findViewById(R.id.removeFavoriteSec).getVisibility()); // not opened from a playlist
        menu.findViewById(R.id.favoriteSec).performClick();
        screen.host.run();
        AddToPlaylistActivity add = (AddToPlaylistActivity) screen.host.top();
        // Tapping the playlist's row in AddToPlaylistActivity adds the song and closes that
        // screen.
        screen.tap((AbsListView) add.findViewById(R.id.grid), R.id.title, "Road");
        assertEquals("Beta " + add.getString(R.string.msg_insert_into_favorite), ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());

        screen.tab(R.id.menuFavorite);
        screen.tap(screen.grid(R.id.containerMain), R.id.album, "Road");
        // The opened playlist's members are listed in a separate fragment container, not in
        // containerMain.
        AbsListView members = screen.grid(R.id.fragmentConteinerPlaylist);
        assertEquals(Arrays.asList("Beta"), rows(members, R.id.title));
        menu(members, "Beta").findViewById(R.id.removeFavoriteSec).performClick();
        screen.host.run();
        assertEquals(screen.main.getString(R.string.msg_track_was_removed_from_playlists), ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.emptyList(), rows(members, R.id.title));
    }

    @Test
    public void theMenuSharesShowsDetailsEditsTagsAndDeletesASong() throws Exception {
        AbsListView songs = screen.grid(R.id.containerMain);
        File beta = new File(music, "A/Beta.wav");
        MenuActivity menu = menu(songs, "Beta");
        menu.findViewById(R.id.shareSec).performClick();
        // The share entry starts a chooser, and the actual ACTION_SEND intent is carried inside it
        // as EXTRA_INTENT.
        Intent send = shadowOf(menu).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse("file:///" + beta.getPath()), send.getParcelableExtra(Intent.EXTRA_STREAM));

        menu.findViewById(R.id.detailsSec).performClick();
        screen.host.run();
        DetailsActivity details = (DetailsActivity) screen.host.top();
        // copySongs writes Beta with the value 65, which the details screen shows as minutes and
        // seconds: 65 = 1 × 60 + 5, giving "1:05".
        assertEquals("1:05", text(details.getWindow().getDecorView(), R.id.lenght));
        // The expected size is the file length in KB with one decimal, using the default locale's
        // format; e.g. 2048 bytes gives "2.0 KB".
        assertEquals(String.format("%.1f KB", beta.length() / 1024.0), text(details.getWindow().getDecorView(), R.id.fileSize));

        // Gamma keeps its row in the list after being overwritten; only opening its details fails.
        Files.write(new File(music, "B/Gamma.wav").toPath(), new byte[]{1, 2, 3}); // no longer a song it can read
        menu(songs, "Gamma").findViewById(R.id.detailsSec).performClick();
        screen.host.run();
        assertEquals(details.getString(R.string.msg_cannot_read_audio_file), ShadowToast.getTextOfLatestToast());

        menu(songs, "Beta").findViewById(R.id.editSec).performClick();
        // Confirming the edit dialog without changing any field must leave the list as it was.
        ok(); // nothing changed: nothing to write
        menu(songs, "Beta").findViewById(R.id.editSec).performClick();
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.titleEdit)).setText("Omega");
        ok();
        // rows() sorts the titles, so the renamed Beta appears after Gamma.
        assertEquals(Arrays.asList("Alpha", "Gamma", "Omega"), rows(songs, R.id.title));

        File alpha = new File(music, "A/Alpha.wav");
        menu(songs, "Alpha").findViewById(R.id.deleteSec).performClick();
        ok();
        // Deleting from the menu removes the file from storage as well as the row from the list.
        assertFalse(alpha.exists());
        assertEquals(Arrays.asList("Gamma", "Omega"), rows(songs, R.id.title));
    }

    @Test
    public void theFolderBrowserMakesANewFolderAndTheLyricsFolderTakesTheChosenPath() throws Exception {
        SettingsActivity settings = screen.host.launch(SettingsActivity.class);
        // The settings screen hosts a PreferenceFragment directly in the window's content view.
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        Preference lyricsFolder = fragment.findPreference("lyrics_folder");
        ListView preferences = (ListView) fragment.getView().findViewById(android.R.id.list);
        // Passes the Preference object itself; click() matches it with equals() against the list's
        // items.
        click(preferences, lyricsFolder);
        AlertDialog browser = ShadowAlertDialog.getLatestAlertDialog(); // at the storage's top
        ListView folders = browser.getListView();
        click(folders, "Music");
        // The new-folder button is not one of the dialog's standard buttons, so it is found by its
        // text anywhere in the dialog's views.
        button(browser.getWindow().getDecorView(), settings.getString(R.string.dialog_new_folder)).performClick();
        AlertDialog name = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(name).getView()).setText("Words");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        screen.host.run();
        // An empty list means the browser has moved into the new folder, which has no subfolders.
        assertEquals(0, folders.getCount()); // the browser is in the new folder
        browser.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        screen.host.run();

        // Compared as a canonical path because the stored folder and the preference summary are
        // both expected in that form.
        String chosen = new File(music, "Words").getCanonicalPath();
        assertTrue(new File(chosen).isDirectory());
        assertEquals(chosen, PlayerSettings.lyricsFolder);
        assertEquals(chosen, lyricsFolder.getSummary());
    }

    /** Taps the item in the list. */
    private static void click(ListView list, Object item) {
        // Matches with equals(): for the folder list that compares folder names, for preferences
        // it compares the Preference objects. The click is sent with a null view and position i as
        // the id.
        for (int i = 0; i < list.getCount(); i++)
            if (list.getItemAtPosition(i).equals(item)) {
                list.performItemClick(null, i, i);
                return;
            }
        // Fails with the missing item instead of doing nothing, so a wrong name shows up at once.
        throw new AssertionError(item + " not in the list");
    }

    /** The button that shows the text. */
    private static Button button(View view, String shown) {
        // Searches depth-first through the views and returns the first Button whose text is
        // exactly the one shown. It returns null if none matches, in which case the caller's
        // performClick throws a NullPointerException.
        if (view instanceof Button && ((Button) view).getText().toString().equals(shown))
            return (Button) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = button(((ViewGroup) view).getChildAt(i), shown);
            if (found != null)
                return found;
        }
        return null;
    }
}
