// Stand-in for Android's media store provider (authority "media"), which Robolectric lacks: it
// indexes the audio files on the external storage with jaudiotagger into SQLite and answers the
// audio media, album art, genre and playlist URIs the app uses.
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.Artwork;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Keeps an in-memory SQLite copy of the audio tables that index() fills from the external storage,
 * and maps audio media, genre, genre member, playlist and playlist member URIs onto its tables and
 * views, with album art served from pictures embedded in the tags. Unlike Android's provider, it
 * never scans on its own: nothing is indexed until index() is called. It also never reads a URI's
 * volume segment, so internal and external name the same data.
 */
public class MediaStoreProvider extends ContentProvider {

    private static final String MEDIA = "_data, _display_name, _size INTEGER, title, artist, artist_id INTEGER, album, "
            + "album_id INTEGER, duration INTEGER, is_music INTEGER, date_added INTEGER";
    private static final String[] SCHEMA = {
            "CREATE TABLE audio (_id INTEGER PRIMARY KEY, " + MEDIA + ")",
            "CREATE TABLE artists (_id INTEGER PRIMARY KEY, artist)",
            "CREATE TABLE albums (_id INTEGER PRIMARY KEY, album)",
            "CREATE TABLE genres (_id INTEGER PRIMARY KEY, name)",
            "CREATE TABLE audio_genres_map (_id INTEGER PRIMARY KEY, audio_id INTEGER, genre_id INTEGER)",
            "CREATE TABLE playlists (_id INTEGER PRIMARY KEY, name, _data, date_added INTEGER)",
            "CREATE TABLE audio_playlists_map (_id INTEGER PRIMARY KEY, audio_id INTEGER, playlist_id INTEGER, play_order INTEGER)",
            "CREATE VIEW genre_members AS SELECT audio.*, audio._id AS audio_id, genre_id"
                    + " FROM audio JOIN audio_genres_map ON audio._id = audio_genres_map.audio_id",
            "CREATE VIEW playlist_members AS SELECT audio_playlists_map._id AS _id, audio_id, playlist_id, play_order, "
                    + MEDIA.replace(" INTEGER", "") + " FROM audio_playlists_map JOIN audio ON audio._id = audio_id",
            "CREATE TRIGGER audio_cleanup DELETE ON audio BEGIN DELETE FROM audio_genres_map WHERE audio_id = old._id;"
                    + " DELETE FROM audio_playlists_map WHERE audio_id = old._id; END",
            "CREATE TRIGGER playlists_cleanup DELETE ON playlists BEGIN"
                    + " DELETE FROM audio_playlists_map WHERE playlist_id = old._id; END"};
    /** Cursors watch the whole store, so any write reloads every list built from it. */
    private static final Uri ROOT = Uri.parse("content://media");
    /** jaudiotagger logs every chunk it reads: keep it quiet. */
    private static final Logger TAGGER_LOG = Logger.getLogger("org.jaudiotagger");
    private static volatile MediaStoreProvider current;
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        TAGGER_LOG.setLevel(Level.OFF);
        // The store lives only in memory, so it starts empty for each provider created, unlike
        // Android's media database, which persists across runs.
        db = SQLiteDatabase.create(null);
        for (String sql : SCHEMA)
            db.execSQL(sql);
        current = this;
        return true;
    }

    /**
     * (Re)indexes the audio files under the external storage into the last created provider and
     * returns each indexed file's path with its duration in milliseconds.
     */
    public static Map<String, Integer> index() {
        return current.scan();
    }

    private synchronized Map<String, Integer> scan() {
        Map<String, Integer> found = new LinkedHashMap<>();
        db.beginTransaction();
        try {
            scan(Environment.getExternalStorageDirectory(), found);
            try (Cursor c = db.query("audio", new String[]{"_id", "_data"}, null, null, null, null, null)) {
                while (c.moveToNext())
                    if (!found.containsKey(c.getString(1)))
                        db.delete("audio", "_id = ?", new String[]{c.getString(0)});
            }
            db.delete("genres", "_id NOT IN (SELECT genre_id FROM audio_genres_map)", null);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        getContext().getContentResolver().notifyChange(ROOT, null);
        return found;
    }

    private void scan(File dir, Map<String, Integer> found) {
        File[] files = dir.listFiles();
        if (files == null)
            return;
        for (File file : files) {
            if (file.isDirectory()) {
                scan(file, found);
                continue;
            }
            ContentValues v = new ContentValues();
            String genre;
            try {
                AudioFile audio = AudioFileIO.read(file);
                Tag tag = audio.getTag();
                v.put("duration", (int) Math.round(audio.getAudioHeader().getPreciseTrackLength() * 1000));
                v.put("title", tag(tag, FieldKey.TITLE, file.getName().replaceFirst("\\.[^.]*$", "")));
                v.put("artist", tag(tag, FieldKey.ARTIST, "<unknown>"));
                v.put("album", tag(tag, FieldKey.ALBUM, file.getParentFile().getName()));
                genre = tag(tag, FieldKey.GENRE, "");
            } catch (Exception e) {
                continue; // not audio that jaudiotagger reads
            }
            String path = file.getPath();
            v.put("_display_name", file.getName());
            v.put("_size", file.length());
            // Every file that jaudiotagger reads counts as music here, wherever it lies, whereas
            // Android's scanner leaves is_music off for files in ringtone, alarm and notification
            // folders.
            v.put("is_music", 1);
            v.put("date_added", file.lastModified() / 1000);
            ids(v);
            long id = idOf("audio", "_data", path);
            db.update("audio", v, "_id = ?", new String[]{"" + id});
            db.delete("audio_genres_map", "audio_id = ?", new String[]{"" + id});
            if (!genre.isEmpty()) {
                ContentValues member = new ContentValues();
                member.put("audio_id", id);
                member.put("genre_id", idOf("genres", "name", genre));
                db.insert("audio_genres_map", null, member);
            }
            found.put(path, v.getAsInteger("duration"));
        }
    }

    private static String tag(Tag tag, FieldKey key, String fallback) {
        String value = tag == null ? null : tag.getFirst(key);
        return value == null || value.trim().isEmpty() ? fallback : value.trim();
    }

    /** Sets artist_id and album_id for the artist and album that the values name. */
    private void ids(ContentValues v) {
        if (v.containsKey("artist"))
            v.put("artist_id", idOf("artists", "artist", v.getAsString("artist")));
        if (v.containsKey("album"))
            v.put("album_id", idOf("albums", "album", v.getAsString("album")));
    }

    /** The _id of the row whose column holds the value; a new row if none does. */
    private long idOf(String table, String column, String value) {
        try (Cursor c = db.query(table, new String[]{"_id"}, column + " = ?", new String[]{value}, null, null, null)) {
            if (c.moveToFirst())
                return c.getLong(0);
        }
        ContentValues v = new ContentValues();
        v.put(column, value);
        return db.insert(table, null, v);
    }

    /** What a URI names: {table, where}, and the where's arguments added to args. */
    private String[] target(Uri uri, boolean read, List<String> args) {
        List<String> s = uri.getPathSegments();
        String kind = s.size() > 2 && "audio".equals(s.get(1)) ? s.get(2) : "";
        String table = null;
        if (kind.equals("media") && s.size() <= 4)
            table = "audio";
        else if ((kind.equals("genres") || kind.equals("playlists")) && s.size() <= 4)
            table = kind;
        else if (kind.equals("genres") && s.size() == 5 && s.get(4).equals("members"))
            table = read ? "genre_members" : "audio_genres_map";
        else if (kind.equals("playlists") && s.size() <= 6 && s.get(4).equals("members"))
            table = read ? "playlist_members" : "audio_playlists_map";
        if (table == null)
            throw new IllegalArgumentException("Unknown URI " + uri);
        String where = null;
        if (s.size() > 3) {
            where = s.size() == 4 ? "_id = ?" : kind.equals("genres") ? "genre_id = ?" : "playlist_id = ?";
            args.add(s.get(3));
        }
        if (s.size() == 6) {
            where += " AND _id = ?";
            args.add(s.get(5));
        }
        return new String[]{table, where};
    }

    /** The URI's where and the caller's selection, which is wrapped in parentheses as Android does. */
    private static String where(String own, String selection) {
        if (selection == null || selection.isEmpty())
            return own;
        return (own == null ? "" : own + " AND ") + "(" + selection + ")";
    }

    private static String[] args(List<String> args, String[] selectionArgs) {
        if (selectionArgs != null)
            args.addAll(Arrays.asList(selectionArgs));
        return args.toArray(new String[0]);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> args = new ArrayList<>();
        String[] t = target(uri, true, args);
        Cursor c = db.query(t[0], projection, where(t[1], selection), args(args, selectionArgs), null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), ROOT);
        return c;
    }

    @Override
    public String getType(Uri uri) {
        // Always null in this stub, whereas Android's media provider reports a MIME type for its
        // media URIs.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        List<String> args = new ArrayList<>();
        String[] t = target(uri, false, args);
        values = new ContentValues(values);
        if (t[0].equals("audio_playlists_map") && !values.containsKey("playlist_id"))
            values.put("playlist_id", args.get(0));
        if (t[0].equals("playlists") && !values.containsKey("date_added"))
            values.put("date_added", System.currentTimeMillis() / 1000);
        if (t[0].equals("audio"))
            ids(values);
        long id = db.insert(t[0], null, values);
        if (id < 0)
            return null;
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        List<String> args = new ArrayList<>();
        String[] t = target(uri, false, args);
        values = new ContentValues(values);
        if (t[0].equals("audio"))
            ids(values);
        int count = db.update(t[0], values, where(t[1], selection), args(args, selectionArgs));
        if (count > 0)
            getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        List<String> args = new ArrayList<>();
        String[] t = target(uri, false, args);
        int count = db.delete(t[0], where(t[1], selection), args(args, selectionArgs));
        if (count > 0)
            getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /** Album art: content://media/external/audio/albumart/(album id), the album's embedded picture. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        List<String> s = uri.getPathSegments();
        if (s.size() == 4 && s.get(2).equals("albumart")) {
            try (Cursor c = db.query("audio", new String[]{"_data"}, "album_id = ?", new String[]{s.get(3)}, null, null, null)) {
                while (c.moveToNext()) {
                    try {
                        Tag tag = AudioFileIO.read(new File(c.getString(0))).getTag();
                        Artwork art = tag == null ? null : tag.getFirstArtwork();
                        if (art == null)
                            continue;
                        File file = new File(getContext().getCacheDir(), "albumart" + s.get(3));
                        try (FileOutputStream out = new FileOutputStream(file)) {
                            out.write(art.getBinaryData());
                        }
                        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                    } catch (Exception e) {
                        // unreadable file: try the album's next one
                    }
                }
            }
        }
        throw new FileNotFoundException("No album art for " + uri);
    }
}
