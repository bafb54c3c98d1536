/*
 * Shows a grid of folders, each a KeyValueStore, and opens a track list for the folder that is
 * tapped. onCreateView binds the grid and its click listener. It then starts a loader whose id is
 * the hash of "BaseFolders" and forces a fresh load. The loader callbacks receive the folder list
 * and either show a nothing-found toast or build a FolderAdapter for the grid. applyFilter passes
 * a query to that adapter only once the adapter exists.
 */
package com.ixlefen.music_player01.browse;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ixlefen.music_player01.adapter.FolderAdapter;
import com.ixlefen.music_player01.loader.FolderLoader;
import com.ixlefen.music_player01.model.KeyValueStore;
import com.junase.fildo.R;

import java.util.ArrayList;

public class FolderFragment extends MediaFragment
{
    /**
     * Stays null until a load delivers a non-empty list, which is why applyFilter checks it before
     * filtering.
     */
    private FolderAdapter folderAdapter;
    /**
     * Set in onCreateView before initLoader is called, so populateFolderList can rely on it when
     * load results arrive.
     */
    private AbsListView gridView;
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

    public FolderFragment()
    {
        Troll();
    }

    /**
     * The anonymous class implements the raw interface type, which is why onLoadFinished receives
     * an Object that must be cast to a list before it reaches onFoldersLoaded.
     */
    private android.support.v4.app.LoaderManager.LoaderCallbacks<ArrayList<KeyValueStore>> loaderCallbacks = new android.support.v4.app.LoaderManager.LoaderCallbacks()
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
        public android.support.v4.content.Loader<ArrayList<KeyValueStore>> onCreateLoader(int loaderId, Bundle args)
        {
            // The loader id and args are ignored. Every loader comes from FolderLoader for the
            // fragment's current activity.
            android.support.v4.content.Loader<ArrayList<KeyValueStore>> loader = FolderLoader.createLoader(FolderFragment.this.getActivity());
            Troll();
            return loader;
        }

        @Override
        public void onLoaderReset(android.support.v4.content.Loader loader)
        {
            Troll();
        }

        @Override
        public void onLoadFinished(android.support.v4.content.Loader loader, Object data)
        {
            // The unchecked cast assumes FolderLoader delivers an ArrayList of KeyValueStore.
            onFoldersLoaded(loader, (ArrayList) data);
            Troll();
        }

        // A result that arrives while the fragment has no activity is dropped. An empty list shows
        // a short toast and leaves any earlier adapter in place. folders must not be null, because
        // isEmpty is called on it.
        public void onFoldersLoaded(android.support.v4.content.Loader<ArrayList<KeyValueStore>> loader, ArrayList<KeyValueStore> folders)
        {
            Activity activity = FolderFragment.this.getActivity();
            if (activity != null)
            {
                if (folders.isEmpty())
                {
                    Toast.makeText(activity, R.string.msg_nothing_found, Toast.LENGTH_SHORT).show();
                    Troll();
                    return;
                }
                FolderFragment.this.populateFolderList(activity, folders);
            }
            Troll();
        }
    };

    /**
     * A new adapter is built on each call, so a filter applied to the previous adapter does not
     * carry over after a reload.
     */
    private void populateFolderList(Activity activity, ArrayList<KeyValueStore> folders)
    {
        this.folderAdapter = new FolderAdapter(activity, folders);
        this.gridView.setAdapter(this.folderAdapter);
        Troll();
    }

    @Override
    public void applyFilter(String query)
    {
        // Before the first non-empty load there is no adapter, and the query is discarded rather
        // than saved for later.
        if (this.folderAdapter != null)
            this.folderAdapter.getFilter().filter(query);
        Troll();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Set before super.onCreateView so the base class sees this layout id.
        this.layoutId = R.layout.fragment_genres;
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Casting to AbsListView lets the layout put either a grid or a list under R.id.grid.
        this.gridView = ((AbsListView) view.findViewById(R.id.grid));
        this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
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
                // The joined keys both name the back stack entry and go to FolderTracksFragment,
                // so two folders whose keys join to the same string share an entry name.
                KeyValueStore folder = (KeyValueStore) parent.getItemAtPosition(position);
                String label = folder.getLabel();
                String keys = folder.joinKeys();
                android.support.v4.app.FragmentTransaction transaction = FolderFragment.this.getActivity().getSupportFragmentManager().beginTransaction();
                transaction.addToBackStack("FolderCurrent" + keys);
                transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                // replace swaps out the container's current fragment, and because the transaction
                // is on the back stack, Back returns to this grid.
                transaction.replace(R.id.fragmentConteinerGenres, FolderTracksFragment.newInstance(label, keys)).commit();
                Troll();
            }
        });
        // initLoader reuses a loader that already has this id, but forceLoad then starts a new
        // load anyway, so the folders are rescanned each time the view is created. The saved state
        // bundle is passed as loader args, which onCreateLoader ignores.
        getLoaderManager().initLoader("BaseFolders".hashCode(), savedInstanceState, this.loaderCallbacks).forceLoad();
        Troll();
        return view;
    }
}
