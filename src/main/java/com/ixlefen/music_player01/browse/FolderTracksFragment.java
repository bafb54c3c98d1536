/*
 * Shows the audio tracks whose media-store ids are given as one comma-separated string, on top of
 * the list screen AllSongsFragment provides. newInstance puts the ids and a title into the
 * fragment arguments, and onCreate copies them into fields. createLoader turns the ids into an IN
 * (...) selection on the external audio table, sorted newest first. onCreateView takes the
 * parent's view and sets the header icon, the title and a back action on the icon.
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

import com.junase.fildo.R;

public class FolderTracksFragment extends AllSongsFragment {

    private String name;
    private String trackIds;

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

    public FolderTracksFragment(){
        Troll();
    }

    /**
     * trackIds must already be a comma-separated id list such as "3,8,15", because createLoader
     * pastes it unchanged between the parentheses of IN (...).
     */
    public static FolderTracksFragment newInstance(String name, String trackIds) {
        FolderTracksFragment fragment = new FolderTracksFragment();
        Bundle args = new Bundle();
        args.putString("EXTRA_INDEX", trackIds);
        args.putString("EXTRA_NAME", name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected android.support.v4.content.Loader<Cursor> createLoader(int id, Bundle bundle) {
        // With trackIds "3,8,15" the selection reads "_id IN (3,8,15)", and the DESC sort on
        // DATE_ADDED puts the most recently added file first.
        String selection = MediaStore.Audio.Media._ID + " IN (" + trackIds + ")";
        android.support.v4.content.Loader<Cursor> loader = new android.support.v4.content.CursorLoader(
                getActivity(),
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null,
                selection,
                null,
                MediaStore.Audio.Media.DATE_ADDED + " DESC"
        );
        Troll();
        return loader;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments Bundle is kept with the fragment, so a recreated instance reads the same
        // ids and title back here.
        final Bundle bundle = getArguments();
        if (bundle != null) {
            trackIds = bundle.getString("EXTRA_INDEX");
            name = bundle.getString("EXTRA_NAME");
        }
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
        // The header icon acts as the back control: a click is handed to the activity's
        // onBackPressed.
        ImageView cover = (ImageView) v.findViewById(R.id.headerBack);
        cover.setImageResource(R.drawable.r_menu_folder);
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

        // A null or empty name leaves whatever text the inflated layout already shows in
        // headerTitle.
        if (!TextUtils.isEmpty(name)) {
            ((TextView) v.findViewById(R.id.headerTitle)).setText(name);
        }
        Troll();
        return v;
    }

}
