/*
 * Wraps media-store queries for genres and playlists. loadGenres walks the genre table and, for
 * each genre, its members table. The playlist methods insert, rename, delete and fill rows under
 * the external playlists URI. Every cursor opened here is closed once read. A null cursor ends
 * that step with an empty map or the not-found message rather than an exception.
 */
package com.ixlefen.music_player01.loader;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.ixlefen.music_player01.model.TagSet;
import com.ixlefen.music_player01.settings.App;
import com.junase.fildo.R;

import java.util.HashMap;

/**
 * Reads and writes the media store's genres and playlists.
 */
public class LibraryLoader {

    /**
     * Maps each genre name to a TagSet of that name holding the audio ids of the genre's songs.
     * Genres without songs are left out.
     */
    public static HashMap<String, TagSet> loadGenres(App app) {
        HashMap<String, TagSet> genres = new HashMap<>();
        ContentResolver resolver = app.getContentResolver();
        Cursor genreCursor = resolver.query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Genres._ID, MediaStore.Audio.Genres.NAME}, null, null, null);
        if (genreCursor == null)
            return genres;
        while (genreCursor.moveToNext()) {
            String name = genreCursor.getString(1);
            // A genre with a null name leaves members null, so the continue below skips it;
            // otherwise the members URI is built from the genre's _ID in column 0.
            Cursor members = name == null ? null : resolver.query(MediaStore.Audio.Genres.Members.getContentUri("external", genreCursor.getLong(0)),
                    new String[]{MediaStore.Audio.Genres.Members.AUDIO_ID}, null, null, null);
            if (members == null)
                continue;
            // Genres are looked up by name, so several genre rows sharing one name merge their
            // songs into a single TagSet.
            TagSet genre = genres.get(name);
            while (members.moveToNext()) {
                // The TagSet is made only when the first member row arrives, which is how genres
                // with no songs stay out of the map.
                if (genre == null) {
                    genre = new TagSet();
                    genre.setName(name);
                    genres.put(name, genre);
                }
                genre.addTag(members.getString(0));
            }
            members.close();
        }
        genreCursor.close();
        return genres;
    }

    /**
     * Success means the insert returned a row URI; a null URI gives false.
     */
    public static boolean createPlaylist(Context context, String name) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Playlists.NAME, name);
        return context.getContentResolver().insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values) != null;
    }

    /**
     * Matches the row by _ID and reports nothing, so a missing id passes silently.
     */
    public static void renamePlaylist(Context context, Integer id, String name) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Playlists.NAME, name);
        context.getContentResolver().update(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values,
                MediaStore.Audio.Playlists._ID + " = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Every playlist carrying this name is removed; true when at least one row went.
     */
    public static boolean deletePlaylist(Context context, String name) {
        return context.getContentResolver().delete(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                MediaStore.Audio.Playlists.NAME + " = ?", new String[]{name}) > 0;
    }

    /**
     * Adds the first song titled trackName at the end of the playlist. Returns the message to show
     * after the track's name.
     */
    public static int addToPlaylist(Context context, String trackName, long playlistId) {
        ContentResolver resolver = context.getContentResolver();
        Cursor track = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Media._ID},
                MediaStore.Audio.Media.TITLE + " = ?", new String[]{trackName}, null);
        if (track == null)
            return R.string.msg_nothing_found;
        // Only the first row with that exact title is used; -1 marks no match.
        long audioId = track.moveToFirst() ? track.getLong(0) : -1;
        track.close();
        if (audioId < 0)
            return R.string.msg_nothing_found;
        Uri members = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
        Cursor existing = resolver.query(members, new String[]{MediaStore.Audio.Playlists.Members._ID}, null, null, null);
        // The new song goes after the current members. For example, 3 members give PLAY_ORDER 4,
        // and an unreadable members table counts as 0, giving order 1.
        int order = existing == null ? 0 : existing.getCount();
        if (existing != null)
            existing.close();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, audioId);
        values.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, order + 1);
        // Returns a string resource id, not a row id, so callers show it directly.
        return resolver.insert(members, values) != null ? R.string.msg_insert_into_favorite : R.string.msg_nothing_found;
    }

    /**
     * Deletes by AUDIO_ID, so a song added to the playlist twice loses every entry at once.
     */
    public static boolean removeTrackFromPlaylist(Context context, String trackId, long playlistId) {
        return context.getContentResolver().delete(MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId),
                MediaStore.Audio.Playlists.Members.AUDIO_ID + " = ?", new String[]{trackId}) > 0;
    }
}
