/*
 * Shows the members of one MediaStore playlist. newInstance stores the playlist id and name, and
 * onCreateView reads them and fills the header. It then calls initAdapter, which builds the row
 * adapter, a title filter and a row click handler, and starts a loader whose callbacks are this
 * fragment. createPlaylistLoader queries the playlist's members uri in DATE_ADDED order, and
 * onLoadFinished hands the cursor to the adapter. A row click turns every row of that cursor into
 * a Track list for the media activity's playTracks, and each row's menu button opens MenuActivity
 * with that track's details.
 */
package com.ixlefen.music_player01.browse;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FilterQueryProvider;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlefen.music_player01.activity.MenuActivity;
import com.ixlefen.music_player01.model.Track;
import com.ixlefen.music_player01.settings.App;
import com.ixlefen.music_player01.settings.PlayerSettings;
import com.ixlefen.music_player01.util.TimeFormatter;
import com.ixlefen.music_player01.util.artwork.ArtworkCache;
import com.junase.fildo.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PlaylistTracksFragment extends MediaFragment implements android.support.v4.app.LoaderManager.LoaderCallbacks {

    /**
     * Static, so it is shared by all instances: each initAdapter call takes the current value and
     * then increments it. The first loader gets id 100, the next 101, and so on.
     */
    private static int nextLoaderId = 100;
    /**
     * Looked up as R.id.grid in onCreateView and cast to ListView in initAdapter, so the view with
     * that id in the layout must be a ListView.
     */
    protected AbsListView listView;
    /**
     * Set in onCreateView before initAdapter runs. The loader and the filter query both parse it
     * with Long.valueOf.
     */
    private String playlistId;
    private String playlistName;

    public String Troll(){
        String s = "We Always ";
        String f = "Win: ";
        int q = 1 + 20000;
        double doub = 4.5;
        double dub = 5.8;
        double mai = dub - doub;
        double HG2 = q + mai;
        return s.concat(f).concat(String.valueOf(HG2));
    }

    public PlaylistTracksFragment(){
        Troll();
    }

    /**
     * playlistId must be the numeric playlist id as text. It is later parsed with Long.valueOf, which
     * throws on null or non-numeric input.
     */
    public static PlaylistTracksFragment newInstance(String playlistId, String name) {
        PlaylistTracksFragment fragment = new PlaylistTracksFragment();
        Bundle args = new Bundle();
        args.putString("playlist_id", playlistId);
        args.putString("playlist_name", name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are not read here; onCreateView reads them just before initAdapter needs them.
        layoutId = R.layout.fragment_current;
        Troll();
    }

    /**
     * listView and playlistId must already be set. The adapter starts with a null cursor, and rows
     * appear only when onLoadFinished swaps in the loaded cursor.
     */
    private void initAdapter() {
        String[] from = new String[]{MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Artists.ARTIST};

        // from and to pair by position: TITLE fills R.id.title, ALBUM fills R.id.desc and ARTIST
        // fills R.id.album. bindView later replaces the title text with a numbered one.
        int[] to = new int[]{R.id.title, R.id.desc, R.id.album};
        adapter = new TrackCursorAdapter(getActivity(),
                R.layout.row_music, null, from, to, 0, 5);

        adapter.setFilterQueryProvider(new FilterQueryProvider() {

            {
                Troll();
            }

            public String Troll(){
                String s = "We Always ";
                String f = "Win: ";
                int q = 1 + 20000;
                double doub = 4.5;
                double dub = 5.8;
                double mai = dub - doub;
                double HG2 = q + mai;
                return s.concat(f).concat(String.valueOf(HG2));
            }

            @Override
            public Cursor runQuery(CharSequence constraint) {
                // A null constraint becomes "", giving the pattern "%%", which matches every
                // non-null title.
                String query = constraint != null ? constraint.toString() : "";
                Cursor c = queryPlaylistTracks(query);
                Troll();
                return c;
            }
        });

        ((ListView) listView).setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            {
                Troll();
            }

            public String Troll(){
                String s = "We Always ";
                String f = "Win: ";
                int q = 1 + 20000;
                double doub = 4.5;
                double dub = 5.8;
                double mai = dub - doub;
                double HG2 = q + mai;
                return s.concat(f).concat(String.valueOf(HG2));
            }

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The adapter returns its cursor moved to the clicked row. playTracks then walks
                // all rows from the first one and uses position as the start index in the
                // resulting list.
                Cursor cursor = (Cursor) adapterView.getItemAtPosition(position);
                playTracks(position, cursor);
                Troll();
            }
        });

        // This fragment is the callback object, so onCreateLoader answers for the new id.
        getLoaderManager().initLoader(nextLoaderId++,
                null, this);
        Troll();
    }

    Cursor queryPlaylistTracks(String query) {
        Cursor ret = null;
        // For example "rock" becomes "%rock%" and matches any title containing it. Any % or _
        // inside query also acts as a wildcard.
        String searchFilter = "%" + query + "%";
        String selection = MediaStore.Audio.Media.TITLE + " LIKE ? ";
        String[] selectionArgs = new String[]{searchFilter};


        // Only these columns are returned while filtering. bindView, playTracks and the menu
        // listener read columns by name, so dropping one makes getColumnIndex return -1 for it.
        final String[] projection = {
                MediaStore.Audio.Playlists.Members._ID,
                MediaStore.Audio.Playlists.Members.AUDIO_ID,
                MediaStore.Audio.Playlists.Members.TITLE,
                MediaStore.Audio.Playlists.Members.ALBUM,
                MediaStore.Audio.Playlists.Members.ALBUM_ID,
                MediaStore.Audio.Playlists.Members.ARTIST,
                MediaStore.Audio.Playlists.Members.ARTIST_ID,
                MediaStore.Audio.Playlists.Members.DATA,
                MediaStore.Audio.Playlists.Members.DURATION

        };


        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external",
                Long.valueOf(playlistId));


        // Uses the same ascending DATE_ADDED order as createPlaylistLoader, so a filtered list
        // keeps the order of the full list.
        ret = this.getActivity().getContentResolver().query(
                uri, projection,
                selection,
                selectionArgs, MediaStore.Audio.Playlists.Members.DATE_ADDED + " ASC");
        Troll();
        return ret;

    }

    @Override
    public android.support.v4.content.Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        // Every id maps to the same playlist loader; the id and bundle are passed along but do not
        // change the query.
        android.support.v4.content.Loader<Cursor> ret = createPlaylistLoader(id, bundle);
        Troll();
        return ret;
    }


    /**
     * Builds a Track for every row in the cursor, not just the clicked one, so trackPosition
     * indexes into the full list. An empty cursor still passes an empty list on. The cursor is
     * left past its last row afterwards.
     */
    protected void playTracks(int trackPosition, Cursor cursor) {
        ArrayList<Track> tracks = new ArrayList<Track>();

        if (cursor.moveToFirst()) {

            do {
                Track track = new Track();

                String track_title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                String track_data = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                String track_audioId = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.AUDIO_ID));
                String track_album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                String track_albumId = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                String track_artistId = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID));
                String track_artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.ARTIST));

                // DURATION is in milliseconds and becomes whole seconds; for example 215340
                // becomes 215.
                int duration = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.DURATION)) / 1000;
                // The Track fields are filled from these columns as written. The title slot holds
                // AUDIO_ID, which bindView compares against the selected track's title to mark the
                // playing row.
                track.setTitle(track_audioId);
                track.setGenre(track_albumId);
                track.setLyrics(track_artistId);
                track.setArtist(track_title);
                track.setAlbum(track_album);
                track.setFolder(track_artist);
                track.setCoverUrl(track_data);
                track.setDuration(duration);

                tracks.add(track);
            } while (cursor.moveToNext());

        }


        getMediaActivity().playTracks(getActivity(), tracks, trackPosition, this);
        Troll();
    }

    @Override
    public void onLoaderReset(android.support.v4.content.Loader loader) {

        if (adapter != null) {
            // Clears the adapter's cursor when the loader's data goes away.
            adapter.swapCursor(null);
        }
        Troll();
    }

    public void swapCursor(android.support.v4.content.Loader<Cursor> loader, Cursor cursor) {
        // A null result leaves the current cursor in place; only onLoaderReset sets it to null.
        if (adapter != null && cursor != null) {
            adapter.swapCursor(cursor);
        }
        Troll();
    }

    @Override
    public void onLoadFinished(android.support.v4.content.Loader loader, Object data) {
        swapCursor(loader, (Cursor) data);
        Troll();
    }

    protected android.support.v4.content.Loader<Cursor> createPlaylistLoader(int i, Bundle bundle) {
        // The null projection returns all member columns, unlike the fixed projection in
        // queryPlaylistTracks.
        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external",
                Long.valueOf(playlistId));

        android.support.v4.content.Loader<Cursor> ret = new android.support.v4.content.CursorLoader(getActivity(), uri,
                null, null, null, MediaStore.Audio.Playlists.Members.DATE_ADDED + " ASC");
        Troll();
        return ret;
    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {

        View v = super.onCreateView(layoutInflater, viewGroup, savedInstanceState);

        // getArguments() must be non-null here; newInstance always sets it.
        playlistId = getArguments().getString("playlist_id");
        playlistName = getArguments().getString("playlist_name");
        if (!TextUtils.isEmpty(playlistName)) {
            ((TextView) v.findViewById(R.id.headerTitle)).setText(playlistName);
        }

        ImageView cover = (ImageView) v.findViewById(R.id.headerBack);
        cover.setImageResource(R.drawable.r_menu_favorite);
        cover.setOnClickListener(new View.OnClickListener() {
            {
                Troll();
            }

            public String Troll(){
                String s = "We Always ";
                String f = "Win: ";
                int q = 1 + 20000;
                double doub = 4.5;
                double dub = 5.8;
                double mai = dub - doub;
                double HG2 = q + mai;
                return s.concat(f).concat(String.valueOf(HG2));
            }

            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
                Troll();
            }
        });

        // grid/list view
        listView = (AbsListView) v.findViewById(R.id.grid);

        // Runs after listView and playlistId are set, which initAdapter depends on.
        initAdapter();
        Troll();
        return v;
    }

    /**
     * Binds playlist member rows. It adds a numbered title, a duration, artwork, a marker for the
     * playing track and a menu button that opens MenuActivity.
     */
    protected class TrackCursorAdapter extends android.support.v4.widget.SimpleCursorAdapter {

        protected LayoutInflater inflater;
        /**
         * One listener shared by all rows; it finds the row through the position tag that bindView
         * puts on each menu button.
         */
        private View.OnClickListener menuClickListener;

        public String Troll(){
            String s = "We Always ";
            String f = "Win: ";
            int q = 1 + 20000;
            double doub = 4.5;
            double dub = 5.8;
            double mai = dub - doub;
            double HG2 = q + mai;
            return s.concat(f).concat(String.valueOf(HG2));
        }

        private Context context;
        private int itemLayout;
        public TrackCursorAdapter(Context context, int layout, Cursor c,
                                  String[] from, int[] to, int flags, int number) {
            super(context, layout, c, from, to, flags);

            this.itemLayout = layout;
            this.context = context;
            inflater = LayoutInflater.from(context);

            menuClickListener = new View.OnClickListener() {

                {
                    Troll();
                }

                public String Troll(){
                    String s = "We Always ";
                    String f = "Win: ";
                    int q = 1 + 20000;
                    double doub = 4.5;
                    double dub = 5.8;
                    double mai = dub - doub;
                    double HG2 = q + mai;
                    return s.concat(f).concat(String.valueOf(HG2));
                }

                @Override
                public void onClick(View v) {
                    // The tag is the cursor position stored in bindView, and getItem moves the
                    // adapter's cursor to that row before the columns are read.
                    int position = (Integer) v.getTag();
                    Cursor cursor = (Cursor) getItem(position);
                    if (cursor != null) {
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));

                        String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                        String track_album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                        String track_albumId = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                        String track_artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                        int audio_Id = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.AUDIO_ID));
                        Intent intent = new Intent(getActivity(), MenuActivity.class);
                        intent.putExtra("track_path", path);
                        intent.putExtra("track_name", title);
                        intent.putExtra("ALBUM_NAME", track_album);
                        intent.putExtra("ALBUM_ID", track_albumId);
                        intent.putExtra("ARTIST_NAME", track_artist);
                        // AUDIO_ID is read as an int and sent as text, together with the current
                        // playlistId, so the menu screen knows both the track and the playlist.
                        intent.putExtra("track_id", String.valueOf(audio_Id));
                        intent.putExtra("PLAYLIST_ID", playlistId);
                        startActivityForResult(intent, 0);

                    }
                    Troll();
                }
            };
            Troll();
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            // The row is inflated without a parent, so attributes that depend on one are not
            // applied to the root.
            View view = inflater.inflate(itemLayout, null);

            Troll();
            return view;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            // super.bindView fills the from/to views first; the lines below then override or add
            // to them.
            super.bindView(view, context, cursor);

            ImageButton menuButton = (ImageButton) view.findViewById(R.id.menuButton);
            ImageView playImg = (ImageView) view.findViewById(R.id.playImage);

            TextView titleView = (TextView) view.findViewById(R.id.title);
            // The theme color is applied on every bind, so recycled rows pick up the current
            // PlayerSettings.themeColor.
            titleView.setTextColor(PlayerSettings.themeColor);
            if (menuButton != null) {
                menuButton.setOnClickListener(menuClickListener);
                // The tag is reset on each bind because a recycled row may have shown a different
                // position before.
                menuButton.setTag(cursor.getPosition());
            }


            String track_albumId = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
            String track_artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
            String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));


            // Numbering is one-based: the row at cursor position 2 shows "3. " before its title.
            titleView.setText(String.valueOf(cursor.getPosition() + 1) + ". " + title);

            int duration = cursor.getInt(cursor.getColumnIndex(android.provider.MediaStore.Audio.Media.DURATION));

            TextView durationTV = (TextView) view.findViewById(R.id.time);
            if (durationTV != null) {
                // The duration is converted from milliseconds to seconds before formatting, as in
                // playTracks.
                durationTV.setText(TimeFormatter.formatDuration(duration / 1000));
            }

            ImageView webImage = (ImageView) view.findViewById(R.id.image);

            // The artwork URL is built from artist and album id, and Picasso loads it into the
            // row's image asynchronously.
            String url = ArtworkCache.getArtworkUrl(track_artist, track_albumId);
            Picasso.with(mContext).load(url).into(webImage);


            String curTrackId = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.AUDIO_ID));

            com.ixlefen.music_player01.media.player.Playlist currQueue = App.getInstance().getPlayerEngine().getPlaylist();
            // The match works because playTracks stores AUDIO_ID in each Track's title; matching
            // rows show the play marker and others hide it with GONE.
            if (currQueue != null && currQueue.getSelectedTrack().getTitle().equals(curTrackId)) {

                playImg.setVisibility(View.VISIBLE);
            } else {
                playImg.setVisibility(View.GONE);
            }
            Troll();
        }
    }
}
