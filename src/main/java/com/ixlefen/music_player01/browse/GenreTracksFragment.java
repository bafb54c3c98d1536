/*
 * Lists the tracks of one genre, found by name in the app-wide track map that App holds.
 * newInstance stores only the name. onCreate fetches that name's TagSet and turns joinTags() into
 * a comma list of ids. Both the loader and the title search in queryAudio place that list inside
 * an IN (...) selection on the external audio table. onCreateView reuses the parent's view and
 * sets the genre icon, the title and a back action on the icon.
 */
package com.ixlefen.music_player01.browse;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlefen.music_player01.model.TagSet;
import com.ixlefen.music_player01.settings.App;
import com.junase.fildo.R;

import java.util.HashMap;

public class GenreTracksFragment extends AllSongsFragment {

    private String trackIds;
    private String name;

    /**
     * Filled in onCreate from App's getTrackMap, keyed by genre name; only the entry for name is
     * read.
     */
    private HashMap<String, TagSet> genres;

    @Override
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

    public GenreTracksFragment(){
        Troll();
    }


    /**
     * Only the name is stored, and the ids are looked up again in onCreate; a fragment recreated
     * while the map does not hold this name lists nothing.
     */
    public static GenreTracksFragment newInstance(String name) {
        GenreTracksFragment fragment = new GenreTracksFragment();
        Bundle args = new Bundle();
        args.putString("EXTRA_NAME",name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    Cursor queryAudio(String query) {
        // Title search limited to this genre's ids. query is wrapped as "%query%", so "love" also
        // matches "Lovely", and any % or _ inside query acts as a wildcard too.
        String selection = "title LIKE ? AND "+MediaStore.Audio.Media._ID + " IN ("+trackIds+")";
        String pattern = "%" + query + "%";
        // Runs the query on the calling thread and passes no sort order, so rows come back in the
        // provider's default order.
        Cursor c = this.getActivity().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, selection, new String[]{pattern}, null);
        Troll();
        return c;
    }

    @Override
    protected android.support.v4.content.Loader<Cursor> createLoader(int id, Bundle args) {
        // Same IN list as queryAudio but with no title filter. Unlike FolderTracksFragment it
        // passes no sort order.
        String selection = MediaStore.Audio.Media._ID + " IN (" + trackIds + ")";
        android.support.v4.content.Loader<Cursor> loader = new android.support.v4.content.CursorLoader(
                getActivity(),
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null,
                selection,
                null,
                null
        );
        Troll();
        return loader;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle bundle = getArguments();
        if (bundle != null) {
            name = bundle.getString("EXTRA_NAME");
        }
        // A name the track map does not hold (yet) gives no ids, and so an empty list.
        genres = App.getInstance().getTrackMap();
        // If name is null, get(null) is asked of the map; a HashMap returns null when no null key
        // is stored, which also gives "".
        trackIds = genres.get(name) == null ? "" : genres.get(name).joinTags();
        // Drops the final character so the list fits inside IN (...); for example "7,9," becomes
        // "7,9". An empty string is kept.
        if (trackIds.length() > 0) {
            trackIds = trackIds.substring(0, trackIds.length() - 1);
        }
        // Uses the same layout resource as FolderTracksFragment, so both screens share the header
        // views looked up in onCreateView.
        layoutId=R.layout.fragment_current;
        setRetainInstance(false);
        Troll();
    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {

        View v = super.onCreateView(layoutInflater, viewGroup, savedInstanceState);
        v.findViewById(R.id.header).setOnClickListener(new View.OnClickListener() {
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
                Troll();
            }
        });
        // The icon is set to the genre drawable and also works as the back control, handing clicks
        // to the activity's onBackPressed.
        ImageView cover = (ImageView) v.findViewById(R.id.headerBack);
        cover.setImageResource(R.drawable.r_menu_genre);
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

        // A null or empty genre name keeps the layout's own header text.
        if (!TextUtils.isEmpty(name)) {
            ((TextView) v.findViewById(R.id.headerTitle)).setText(name);
        }
        Troll();
        return v;
    }

}
