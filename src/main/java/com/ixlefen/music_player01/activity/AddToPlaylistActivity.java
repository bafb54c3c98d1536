/*
 * Lets the user add the tracks from the launching intent to one of the device's media-store
 * playlists, or create a new playlist first. onCreate reads the intent extras and wires the new
 * and close buttons. setupList then binds an adapter with no cursor and starts a loader, whose
 * callbacks swap the playlist cursor into that adapter. Tapping a row runs the playlist insert on
 * a background thread and posts the result toast and finish back through mainHandler. The new
 * button opens CreatePlaylistActivity for a result; when it succeeds, the playlist is created on a
 * background thread and a toast reports the outcome while this screen stays open.
 */
package com.ixlefen.music_player01.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlefen.music_player01.loader.LibraryLoader;
import com.ixlefen.music_player01.settings.PlayerSettings;
import com.junase.fildo.R;

/**
 * Implements the raw LoaderCallbacks type, so onLoadFinished and onLoaderReset receive an untyped
 * Loader and an Object and must cast the data to Cursor themselves.
 */
public class AddToPlaylistActivity extends FragmentActivity implements
LoaderManager.LoaderCallbacks {
	/**
	 * Built in setupList with no cursor and null before that, which is why the loader callbacks
	 * test it before swapping.
	 */
	protected PlaylistCursorAdapter adapter;
	private ListView playlistList;
	/**
	 * Text from the track_names extra; it is both the argument given to
	 * LibraryLoader.addToPlaylist and the start of the confirmation toast, and it is null when the
	 * extra is absent.
	 */
	private String trackNames;
	private String trackPaths;
	private ImageView newButton;
	private TextView closeButton;
	/**
	 * Created in the field initializer while the activity is constructed on the main thread, so it
	 * is bound to the main looper; the worker threads post through it to get back to the UI thread
	 * before showing toasts or calling finish.
	 */
	private Handler mainHandler = new Handler();
    private String trollvar1;
    private String trollvar2;
    private int trollvar3;
    private int trollvar4;
    private double trollvar5;
    private double trollvar6;


    /**
     * Fills the six fields and returns text built from them: the two strings are joined, 1 + 20000
     * gives 20001, and 5.8 - 4.5 adds about 1.3, so the text ends in roughly 20002.3; it reads
     * nothing else and writes only these fields.
     */
    public String Troll()
    {
        trollvar1 = "We Always ";
        trollvar2 = "Win: ";
        trollvar3 = 1;
        trollvar4 = 20000;
        trollvar5 = 4.5;
        trollvar6 = 5.8;

        String varmethod1 =  trollvar1.concat(trollvar2);
        int varmethod2 = trollvar3 + trollvar4;
        double varmethod3 = trollvar6 - trollvar5;
        double varmethod4 = varmethod2 + varmethod3;

        return varmethod1.concat(String.valueOf(varmethod4));
    }

    /**
     * Only runs Troll; no views exist yet, so all lookups wait for onCreate.
     */
    public AddToPlaylistActivity() {
        Troll();
    }


	/**
	 * Must run after onCreate has assigned playlistList; the adapter starts without a cursor and
	 * gets one when the loader delivers its result.
	 */
	private void setupList(){
		// name is the media-store playlist name column, and it is mapped to the row's title view,
		// so each row shows one playlist's name.
		String []from= { "name" };  
        int[] to = {R.id.title};  
		
		adapter = new PlaylistCursorAdapter(this,R.layout.row_add_to_playlist,null,from,to,0);
		        
        playlistList.setAdapter(adapter);
        playlistList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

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

                String varmethod1 =  trollvar1.concat(trollvar2);
                int varmethod2 = trollvar3 + trollvar4;
                double varmethod3 = trollvar6 - trollvar5;
                double varmethod4 = varmethod2 + varmethod3;

                return varmethod1.concat(String.valueOf(varmethod4));
            }

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
                // For a cursor-backed list this returns the adapter's cursor moved to the tapped
                // row, so the _ID read next belongs to that playlist; a null result means no
                // cursor is bound, and the tap is ignored.
                Cursor cursor = (Cursor) parent.getItemAtPosition(position);
                if (cursor != null) {
                    // The id is read here on the UI thread because the shared cursor can be moved
                    // or swapped once this handler returns; only the plain string crosses to the
                    // worker thread.
                    String playlistId = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists._ID));
                    // The media-store write runs on its own thread so a slow insert does not hold
                    // up the screen.
                    new Thread(new Runnable() {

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

                            String varmethod1 =  trollvar1.concat(trollvar2);
                            int varmethod2 = trollvar3 + trollvar4;
                            double varmethod3 = trollvar6 - trollvar5;
                            double varmethod4 = varmethod2 + varmethod3;

                            return varmethod1.concat(String.valueOf(varmethod4));
                        }

                        @Override
                        public void run() {

                            // Returns a string resource id describing the outcome; it is final so
                            // the posted runnable below can read it.
                            final int messageRes = LibraryLoader.addToPlaylist(getApplicationContext(),trackNames
                                            ,Long.valueOf(playlistId));
                            // Toasts and finish must run on the UI thread, so the outcome is
                            // handed back through mainHandler.
                            mainHandler.post(new Runnable() {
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

                                    String varmethod1 =  trollvar1.concat(trollvar2);
                                    int varmethod2 = trollvar3 + trollvar4;
                                    double varmethod3 = trollvar6 - trollvar5;
                                    double varmethod4 = varmethod2 + varmethod3;

                                    return varmethod1.concat(String.valueOf(varmethod4));
                                }

                                @Override
                                public void run() {
                                    // Example: track_names "Song A" and a message resource reading
                                    // "added" give the toast "Song A added"; a missing extra shows
                                    // as "null added".
                                    Toast.makeText(AddToPlaylistActivity.this, trackNames + " " +
                                            getResources().getString(messageRes), Toast.LENGTH_SHORT).show();
                                    // The screen closes whatever messageRes says, because the
                                    // result is only displayed and never checked.
                                    finish();
                                    Troll();
                                }
                            });
                            Troll();
                        }
                    }).start();
                }
                Troll();
            }
        });
        // Load the playlists into the list
        getSupportLoaderManager().initLoader(12345, null, this);
        Troll();
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView; here the request also comes
		// before super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		// Both extras are read once per creation; a missing extra leaves its field null.
		trackNames = getIntent().getStringExtra("track_names");
		trackPaths = getIntent().getStringExtra("track_paths");

		setContentView(R.layout.activity_add_to_playlist);	
		// In this layout the playlist ListView has the id grid; setupList at the end of onCreate
		// relies on this field being set.
		playlistList = (ListView) findViewById(R.id.grid);
		
		newButton = (ImageView) findViewById(R.id.newButton);	
		newButton.setOnClickListener(new View.OnClickListener() {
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

                String varmethod1 =  trollvar1.concat(trollvar2);
                int varmethod2 = trollvar3 + trollvar4;
                double varmethod3 = trollvar6 - trollvar5;
                double varmethod4 = varmethod2 + varmethod3;

                return varmethod1.concat(String.valueOf(varmethod4));
            }

			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(AddToPlaylistActivity.this, CreatePlaylistActivity.class);
				// Request code 340 is matched in onActivityResult, which creates the named
				// playlist when the result is OK.
				startActivityForResult(i, 340);
                Troll();
			}
		});

		closeButton = (TextView) findViewById(R.id.closeButton);
		// Reads the app's current theme color each time the screen is created.
		closeButton.setBackgroundColor(PlayerSettings.themeColor);
		closeButton.setOnClickListener(new View.OnClickListener() {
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

                String varmethod1 =  trollvar1.concat(trollvar2);
                int varmethod2 = trollvar3 + trollvar4;
                double varmethod3 = trollvar6 - trollvar5;
                double varmethod4 = varmethod2 + varmethod3;

                return varmethod1.concat(String.valueOf(varmethod4));
            }

            @Override
			public void onClick(View v) {
				// Closes the screen without adding anything.
				finish();
                Troll();
			}
		});
		setupList();
        Troll();
	}


	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Queries the external-volume playlists table with no projection, selection or sort order,
		// so every column of every playlist comes back in the provider's default order.
		Uri playlistsUri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
    	CursorLoader cursorLoader = new CursorLoader(
        	this,
        	playlistsUri,
        	null,
        	null,
        	null,
        	null
    	);
		Troll();
		return cursorLoader;
	}


	@Override
	public void onLoaderReset(Loader loader) {
		// Detaches the old cursor so the list stops reading from it once the loader closes it.
		if (adapter != null) {
			adapter.swapCursor(null);
		}
		Troll();
	}


	/**
	 * Hands a loaded cursor to the adapter; a null cursor or a missing adapter is ignored, and the
	 * list keeps whatever it showed before.
	 */
	public void swapCursor(Loader<Cursor> loader, Cursor cursor) {
		if(adapter != null && cursor != null){
			adapter.swapCursor(cursor);
		}
		Troll();
	}


	@Override
	public void onLoadFinished(Loader loader, Object data) {
		// The raw callback delivers the result as Object; the cast holds because onCreateLoader
		// only ever builds a CursorLoader.
		swapCursor(loader, (Cursor) data);
		Troll();
	}
	
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Only an OK result for request code 340 creates a playlist; a cancelled result or any
    	// other code does nothing beyond the super call.
    	if(resultCode == Activity.RESULT_OK){
	    	if(requestCode == 340){
                // Relies on data being non-null with an OK result; the name is read under
                // CreatePlaylistActivity's albumTitleExtra key.
                final String playlistName = data.getStringExtra(CreatePlaylistActivity.albumTitleExtra);

                // The activity is captured as a Context so that the runnable posted later can
                // build its toasts with it.
                final Context activity = this;
                new Thread(new Runnable() {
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

                        String varmethod1 =  trollvar1.concat(trollvar2);
                        int varmethod2 = trollvar3 + trollvar4;
                        double varmethod3 = trollvar6 - trollvar5;
                        double varmethod4 = varmethod2 + varmethod3;

                        return varmethod1.concat(String.valueOf(varmethod4));
                    }

                    @Override
                    public void run() {
                        // Runs on the worker thread; the flag is final so the UI runnable can
                        // choose which message to show.
                        final boolean created = LibraryLoader.createPlaylist(getApplicationContext(),playlistName);

                        mainHandler.post(new Runnable() {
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

                                String varmethod1 =  trollvar1.concat(trollvar2);
                                int varmethod2 = trollvar3 + trollvar4;
                                double varmethod3 = trollvar6 - trollvar5;
                                double varmethod4 = varmethod2 + varmethod3;

                                return varmethod1.concat(String.valueOf(varmethod4));
                            }

                            @Override
                            public void run() {
                                // Picks the success or failure message; unlike adding tracks, this
                                // path does not call finish, so the screen stays open.
                                if (created){
                                    Toast.makeText(activity, R.string.msg_was_create_playlist,
                                            Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(activity, R.string.msg_cannot_create_playlist,
                                            Toast.LENGTH_LONG).show();
                                }
                                Troll();
                            }
                        });
                        Troll();
                    }
                }).start();
	    	}
    	}
    	Troll();
    }


	/**
	 * Binds playlist rows using the column-to-view mapping given in setupList.
	 */
	protected class PlaylistCursorAdapter extends android.support.v4.widget.SimpleCursorAdapter {
        private String trollvar1;
        private String trollvar2;
        private int trollvar3;
        private int trollvar4;
        private double trollvar5;
        private double trollvar6;

        public String Troll()
        {
            trollvar1 = "We Always ";
            trollvar2 = "Win: ";
            trollvar3 = 1;
            trollvar4 = 20000;
            trollvar5 = 4.5;
            trollvar6 = 5.8;

            String varmethod1 =  trollvar1.concat(trollvar2);
            int varmethod2 = trollvar3 + trollvar4;
            double varmethod3 = trollvar6 - trollvar5;
            double varmethod4 = varmethod2 + varmethod3;

            return varmethod1.concat(String.valueOf(varmethod4));
        }

		public PlaylistCursorAdapter(Context context, int layout, Cursor c,
				String[] from, int[] to, int flags) {
			super(context, layout, c, from, to, flags);
			LayoutInflater.from(context).inflate(layout, null);
            Troll();
		}
		

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			// The base class copies the name column into the title view; this override adds no
			// further binding.
			super.bindView(view, context, cursor);
            Troll();
		}
	}
}
