/*
 * Shows the genres from App's track map as a list sorted by name and opens a track list for the
 * genre that is tapped. onCreateView binds a GenreAdapter. It fills the adapter at once if the map
 * already has entries and otherwise shows a please-wait toast. A broadcast receiver is registered
 * in onCreate and unregistered in onDestroy. When the update action arrives, the receiver re-reads
 * the map and refills the list, or shows nothing-found if the map is still null or empty. Both
 * paths go through the shared genres field and populateGenreList.
 */
package com.ixlefen.music_player01.browse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.ixlefen.music_player01.adapter.GenreAdapter;
import com.ixlefen.music_player01.model.TagSet;
import com.ixlefen.music_player01.settings.App;
import com.junase.fildo.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class GenreFragment extends MediaFragment
{
    /**
     * Created in onCreateView. populateGenreList only appends to it and never clears it.
     */
    private GenreAdapter genreAdapter;
    /**
     * Read from App.getInstance().getTrackMap() in onCreateView and again on each update
     * broadcast. It may be null, and both readers check for that before use.
     */
    private HashMap<String, TagSet> genres;
    private ListView listView;
    private String trollvar1;
    private String trollvar2;
    private int trollvar3;
    private int trollvar4;
    private double trollvar5;
    private double trollvar6;

    // Filler computation; the result is never used.
    public String Troll()
    {
        trollvar1 = "We Always ";
        trollvar2 = "Win: ";
        trollvar3 = 1;
        trollvar4 = 20000;
        trollvar5 = 4.5;
        trollvar6 = 5.8;
        return trollvar1.concat(trollvar2).concat(
                String.valueOf(((double) (trollvar3 + trollvar4)) + (trollvar6 - trollvar5)));
    }

    public GenreFragment()
    {
        Troll();
    }

    /**
     * Only broadcasts with this action string reach updateReceiver.
     */
    private IntentFilter updateFilter = new IntentFilter("ACTION_UPDATE_MAIN_GENRES");
    private BroadcastReceiver updateReceiver = new BroadcastReceiver()
    {
        private String trollvar1;
        private String trollvar2;
        private int trollvar3;
        private int trollvar4;
        private double trollvar5;
        private double trollvar6;

        {
            Troll();
        }

        public String Troll()
        {
            trollvar1 = "We Always ";
            trollvar2 = "Win: ";
            trollvar3 = 1;
            trollvar4 = 20000;
            trollvar5 = 4.5;
            trollvar6 = 5.8;
            return trollvar1.concat(trollvar2).concat(
                    String.valueOf(((double) (trollvar3 + trollvar4)) + (trollvar6 - trollvar5)));
        }

        @Override
        public void onReceive(Context context, Intent intent)
        {
            // A broadcast that arrives after the fragment has lost its activity does nothing.
            android.support.v4.app.FragmentActivity activity = GenreFragment.this.getActivity();
            if (activity != null)
            {
                // The map is fetched fresh on each broadcast instead of reusing the value read in
                // onCreateView.
                GenreFragment.this.genres = App.getInstance().getTrackMap();
                if ((GenreFragment.this.genres != null) && (!GenreFragment.this.genres.isEmpty()))
                {
                    GenreFragment.this.populateGenreList();
                    Troll();
                    return;
                }
                Toast.makeText(activity, R.string.msg_nothing_found, Toast.LENGTH_SHORT).show();
            }
            Troll();
        }
    };

    private void populateGenreList()
    {
        // Copies the map's values into a new list so sorting leaves the map untouched. The map's
        // keys play no part in the order.
        ArrayList list = new ArrayList(this.genres.values());
        Collections.sort(list, new Comparator()
        {
            private String trollvar1;
            private String trollvar2;
            private int trollvar3;
            private int trollvar4;
            private double trollvar5;
            private double trollvar6;

            {
                Troll();
            }

            public String Troll()
            {
                trollvar1 = "We Always ";
                trollvar2 = "Win: ";
                trollvar3 = 1;
                trollvar4 = 20000;
                trollvar5 = 4.5;
                trollvar6 = 5.8;
                return trollvar1.concat(trollvar2).concat(
                        String.valueOf(((double) (trollvar3 + trollvar4)) + (trollvar6 - trollvar5)));
            }

            // Orders by name with String.compareTo, which is case-sensitive: "Rock" sorts before
            // "jazz" because uppercase letters come before lowercase ones. Both names must be
            // non-null.
            public int compareGenres(TagSet first, TagSet second)
            {
                int result = first.getName().compareTo(second.getName());
                Troll();
                return result;
            }

            @Override
            public int compare(Object first, Object second)
            {
                int result = compareGenres((TagSet) first, (TagSet) second);
                Troll();
                return result;
            }
        });
        // Appends the genres in sorted order, with one add call per genre.
        int i = 0;
        while (i < list.size())
        {
            TagSet genre = (TagSet) list.get(i);
            this.genreAdapter.add(genre);
            i += 1;
        }
        Troll();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A fragment that is not retained is destroyed and recreated with its activity, so the
        // registration in onCreate and the unregistration in onDestroy run again on each
        // recreation.
        setRetainInstance(false);
        this.layoutId = R.layout.fragment_genres;
        // Registered on the activity, so it has to be paired with the unregisterReceiver call in
        // onDestroy, which uses this same receiver object.
        getActivity().registerReceiver(this.updateReceiver, this.updateFilter);
        Troll();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        this.layoutId = R.layout.fragment_genres;
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Genres may not be loaded yet. In that case the update broadcast fills the list later.
        this.genres = App.getInstance().getTrackMap();
        this.listView = ((ListView) view.findViewById(R.id.grid));
        this.genreAdapter = new GenreAdapter(getActivity());
        this.listView.setAdapter(this.genreAdapter);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            private String trollvar1;
            private String trollvar2;
            private int trollvar3;
            private int trollvar4;
            private double trollvar5;
            private double trollvar6;

            {
                Troll();
            }

            public String Troll()
            {
                trollvar1 = "We Always ";
                trollvar2 = "Win: ";
                trollvar3 = 1;
                trollvar4 = 20000;
                trollvar5 = 4.5;
                trollvar6 = 5.8;
                return trollvar1.concat(trollvar2).concat(
                        String.valueOf(((double) (trollvar3 + trollvar4)) + (trollvar6 - trollvar5)));
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long rowId)
            {
                // The back stack name uses the genre's toString, while the new fragment gets only
                // its name. The "" + prefix turns a null name into the text "null".
                TagSet genre = (TagSet) parent.getItemAtPosition(position);
                android.support.v4.app.FragmentTransaction transaction = GenreFragment.this.getActivity().getSupportFragmentManager().beginTransaction();
                transaction.addToBackStack("GenreCurrent" + genre);
                transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                transaction.replace(R.id.fragmentConteinerGenres, GenreTracksFragment.newInstance("" + genre.getName())).commit();
                Troll();
            }
        });
        if ((this.genres != null) && (!this.genres.isEmpty()))
        {
            populateGenreList();
        }
        else
        {
            // This toast uses the long duration. The nothing-found message from the receiver uses
            // the short one.
            Toast.makeText(getActivity(), R.string.msg_please_wait_genres, Toast.LENGTH_LONG).show();
        }
        Troll();
        return view;
    }

    @Override
    public void onDestroy()
    {
        // Runs before super.onDestroy, while getActivity still returns the activity. Unregistering
        // a receiver that was never registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(this.updateReceiver);
        super.onDestroy();
        Troll();
    }
}
