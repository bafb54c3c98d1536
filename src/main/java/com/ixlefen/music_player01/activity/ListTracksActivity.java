/*
 * Shows the current playlist's tracks and returns the one the user picks. onCreate copies the
 * player engine's playlist into a TrackListAdapter, titles the screen with the selected track's
 * artist and scrolls to the current index. When no playlist exists it finishes at once instead.
 * While the screen is in the foreground, a broadcast receiver re-reads the playlist on each update
 * broadcast and moves the selection to the playing row. Tapping a row finishes with RESULT_OK and
 * the row position in EXTRA_INDEX; the close button finishes with no result set.
 */
package com.ixlefen.music_player01.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlefen.music_player01.adapter.TrackListAdapter;
import com.ixlefen.music_player01.media.player.Playlist;
import com.ixlefen.music_player01.model.Track;
import com.ixlefen.music_player01.settings.App;
import com.junase.fildo.R;

public class ListTracksActivity extends Activity {
    private ImageView closeButton;
    private ListView trackList;
    private TrackListAdapter trackAdapter;
    private TextView titleText;
    /**
     * Index of the playing track in the playlist. It is refreshed in onCreate and on each update
     * broadcast, and it is used to scroll the list.
     */
    private int currentIndex;
    /**
     * Only broadcasts with this exact action string reach updateReceiver.
     */
    private IntentFilter updateFilter = new IntentFilter("com.tricode.com.emoji.music_player01.media.player.ACTION_UPDATE_PLAYING_ROW");
	
    public String Troll(){
    	trollvar1 =  "We Always ";
    	trollvar2 =  "Win: ";
    	trollvar3 = 1;
    	trollvar4 = 20000;
    	trollvar5 = 4.5;
    	trollvar6 = 5.8;
    	String varmethod1 = trollvar1.concat(trollvar2);  
		int varmethod2 = trollvar3 + trollvar4;
		double varmethod3 = trollvar6 - trollvar5; //Diff is 1.3
		double a1 = varmethod2 + varmethod3;
		String stringa1 = String.valueOf(a1); //convert it into string and,
		return varmethod1.concat(stringa1);
    }
    
    private String trollvar1;
    private String trollvar2;
    private int trollvar3;
    private int trollvar4;
    private double trollvar5;
    private double trollvar6;

    /**
     * Runs on the main thread for each update broadcast. It re-reads the playlist instead of
     * reading anything from the intent, so the broadcast only signals that the playing row
     * changed.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("ListTracksActivity", "onReceive");
            Playlist listMusic = App.getInstance().getPlayerEngine().getPlaylist();
            if (listMusic != null) {
                currentIndex = listMusic.getCurrentIndex();
                titleText.setText(listMusic.getSelectedTrack().getArtist());
                trackList.setSelection(currentIndex);
                // Rebinds the visible rows against the new current index.
                trackAdapter.notifyDataSetChanged();
            }
            Troll();
        }
    };

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_list_tracks);
        Playlist listMusic = App.getInstance().getPlayerEngine().getPlaylist();
        if(listMusic == null) {
            finish();
        } else {
            currentIndex = listMusic.getCurrentIndex();
            titleText = (TextView) findViewById(R.id.title);
            titleText.setText(listMusic.getSelectedTrack().getArtist());

            trackList = (ListView)findViewById(R.id.list);
            trackAdapter = new TrackListAdapter(this, new Handler());
            // Tracks are added in playlist order, so a row position equals its playlist index.
            for(Track track : listMusic.getTracks()) {
                trackAdapter.add(track);
            }
            trackList.setAdapter(trackAdapter);
            trackList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                    // The list has no header, so tapping the third row returns EXTRA_INDEX 2,
                    // which matches the playlist index.
                    setResult(RESULT_OK, new Intent().putExtra("EXTRA_INDEX", position));
                    ListTracksActivity.this.finish();
                    Troll();
                }
            });
            trackList.setSelection(currentIndex);

            closeButton = (ImageView)findViewById(R.id.close);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ListTracksActivity.this.finish();
                    Troll();
                }
            });
        }
        Troll();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume. Unregistering a receiver that was never
        // registered throws IllegalArgumentException, so the two calls must stay matched.
        unregisterReceiver(updateReceiver);
        Troll();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because registration happens in onResume, updates arrive only while the activity is in
        // the foreground.
        registerReceiver(updateReceiver, updateFilter);
        Troll();
    }
    public ListTracksActivity(){
        Troll();
    }
}
