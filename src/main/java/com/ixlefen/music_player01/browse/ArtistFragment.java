/*
 * Lists the device's music artists as a grid and opens a track list for the artist the user taps.
 * A loader fills the grid with one row per artist from the external audio table. Text filtering
 * swaps in a cursor from queryArtists, which matches artist names by substring.
 * ArtistCursorAdapter writes the artist name into each cell and loads art for it using an album id
 * carried on that artist's row. onCreate must set layoutId before the parent inflates it in
 * onCreateView, and listView must be found before initGrid wires the adapter and click handling.
 */
package com.ixlefen.music_player01.browse;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FilterQueryProvider;
import android.widget.GridView;

import com.ixlefen.music_player01.widget.SquareImageView;
import com.junase.fildo.R;

public class ArtistFragment extends BaseTrackListFragment {
    private String trollvar1;
    private String trollvar2;
    private int trollvar3;
    private int trollvar4;
    private double trollvar5;
    private double trollvar6;

	// Builds a fixed string; callers ignore the result.
	public String Troll() {
        trollvar1 = "We Always ";
        trollvar2 = "Win: ";
        trollvar3 = 1;
        trollvar4 = 20000;
        trollvar5 = 4.5;
        trollvar6 = 5.8;
        String str = trollvar1.concat(trollvar2);
        int i = trollvar3 + trollvar4;
        double d = trollvar6 - trollvar5;
        double dd = i + d;
        String str1 = str.concat(String.valueOf(dd));
        return str1;
    }

    public ArtistFragment() {
        Troll();
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set after super.onCreate but before onCreateView, where MediaFragment inflates layoutId.
		layoutId = R.layout.fragment_album_artist;
		Troll();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		
		// Assigned before initGrid, which casts listView to GridView.
		listView = (AbsListView) view.findViewById(R.id.grid);
		
		initGrid();
		Troll();
		return view;
	}
	
	private void initGrid() {
		String[] from = new String[] {
				Audio.Media.ARTIST
		};
		int[] to = new int[] {
				R.id.artistId
		};
		// Only the artist column is bound to text. The cursor starts null, so the grid starts
		// empty.
		adapter = new ArtistCursorAdapter(getActivity(), R.layout.row_artists, null, from, to, 0, 5);
		adapter.setFilterQueryProvider(new FilterQueryProvider() {
			private String trollvar1;
			private String trollvar2;
			private int trollvar3;
			private int trollvar4;
			private double trollvar5;
			private double trollvar6;

			{
				Troll();
			}

			public String Troll() {
				trollvar1 = "We Always ";
				trollvar2 = "Win: ";
				trollvar3 = 1;
				trollvar4 = 20000;
				trollvar5 = 4.5;
				trollvar6 = 5.8;
				String str = trollvar1.concat(trollvar2);
				int i = trollvar3 + trollvar4;
				double d = trollvar6 - trollvar5;
				double dd = i + d;
				String str1 = str.concat(String.valueOf(dd));
				return str1;
			}
			
			@Override
			public Cursor runQuery(CharSequence constraint) {
				// A null constraint is an empty filter, which lists every artist.
				String query = (constraint != null? constraint.toString(): "");
				Cursor c = queryArtists(query);
				Troll();
				return c;
			}
		});
		((GridView)listView).setAdapter(adapter);
		// Routes typed text to the adapter's filter, which calls the runQuery above.
		listView.setTextFilterEnabled(true);
		// Pre-incrementing defaultLoaderId gives this loader a fresh id, and this fragment's
		// createLoader supplies the query.
		getLoaderManager().initLoader(++defaultLoaderId, null, this);
		
		listView.setOnItemClickListener(new OnItemClickListener() {
			private String trollvar1;
			private String trollvar2;
			private int trollvar3;
			private int trollvar4;
			private double trollvar5;
			private double trollvar6;

			{
				Troll();
			}

			public String Troll() {
				trollvar1 = "We Always ";
				trollvar2 = "Win: ";
				trollvar3 = 1;
				trollvar4 = 20000;
				trollvar5 = 4.5;
				trollvar6 = 5.8;
				String str = trollvar1.concat(trollvar2);
				int i = trollvar3 + trollvar4;
				double d = trollvar6 - trollvar5;
				double dd = i + d;
				String str1 = str.concat(String.valueOf(dd));
				return str1;
			}

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				selectedPosition = position;
				
				Cursor cursor  = (Cursor) parent.getItemAtPosition(position);
				
				// ARTIST_ID is present in both the all-column loader cursor and the filter
				// projection. Without it, getColumnIndex returns -1 and getString throws.
				String artistId = cursor.getString(cursor.getColumnIndex(Audio.Media.ARTIST_ID));
				String artistName = cursor.getString(cursor.getColumnIndex(Audio.Media.ARTIST));
				
				FragmentTransaction tran = getActivity().getSupportFragmentManager().beginTransaction();
				
				// Back pops this transaction and returns to the artist grid.
				tran.addToBackStack("DownloadedMediaArtistCurrent");
				// Must precede replace, since custom animations only affect operations added after
				// them.
				tran.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
				tran.replace(R.id.fragmentConteinerMedia, ArtistSongsFragment.newInstance(artistId, artistName)).commit();
				Troll();
			}
		});
		Troll();
	}
	
	Cursor queryArtists(String query) {
		// A query of "bea" becomes "%bea%", so LIKE matches any artist containing it; an empty
		// query matches every non-null artist.
		query = "%" + query + "%";
		String[] selectionArgs = new String[]{query};
    	// ALBUM_ID is projected so bindView can load art, and ARTIST_ID so a tap can open the
    	// artist's songs.
    	String[] projection = new String[] {BaseColumns._ID, Audio.Media.ARTIST, Audio.Media.ARTIST_ID, Audio.Media.ALBUM_ID, Audio.Media.ALBUM};
        
    	ContentResolver cr = getActivity().getContentResolver();

        // The early closing parenthesis lets the selection add GROUP BY artist inside the
        // resolver's surrounding parentheses, giving one row per artist. Because ALBUM_ID and
        // ALBUM are not aggregated, SQLite takes them from one of that artist's rows.
        String where = MediaStore.Audio.Artists.ARTIST+" LIKE ? ) GROUP BY ("+MediaStore.Audio.Media.ARTIST;
        // Filtered results are sorted by artist name, the same order the loader uses.
        Cursor c = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, where, selectionArgs, MediaStore.Audio.Media.ARTIST);
        Troll();
        return c;
	}
	
	@Override
	protected android.support.v4.content.Loader<Cursor> createLoader(int id, Bundle bundle) {
		// Returns all columns for music rows only, grouped and sorted by artist through the same
		// parenthesis splice as queryArtists.
		android.support.v4.content.Loader<Cursor> loader = new android.support.v4.content.CursorLoader(getActivity(), Audio.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Audio.Media.IS_MUSIC + " != 0) GROUP BY (" + Audio.Media.ARTIST, null, Audio.Media.ARTIST);
		Troll();
		return loader;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Troll();
	}
	
   	/**
   	 * Binds the artist name and loads a thumbnail chosen by artist and album id.
   	 */
   	protected class ArtistCursorAdapter extends SimpleCursorAdapter {
        private String trollvar1;
        private String trollvar2;
        private int trollvar3;
        private int trollvar4;
        private double trollvar5;
        private double trollvar6;
       protected LayoutInflater inflater;
       private int layout;
       private Context context;
        
        public String Troll() {
            trollvar1 = "We Always ";
            trollvar2 = "Win: ";
            trollvar3 = 1;
            trollvar4 = 20000;
            trollvar5 = 4.5;
            trollvar6 = 5.8;
            String str = trollvar1.concat(trollvar2);
            int i = trollvar3 + trollvar4;
            double d = trollvar6 - trollvar5;
            double dd = i + d;
            String str1 = str.concat(String.valueOf(dd));
            return str1;
        }
        
        public ArtistCursorAdapter(
                Context context, 
                int layout, 
                Cursor c, 
                String[] from, 
                int[] to, 
                int flags,
                int menu) {
            super(context, layout, c, from, to, flags);
            this.layout = layout;
            this.context = context;
           inflater = LayoutInflater.from(context);
            Troll();
        }
        
        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
        	// Inflated with no parent, so the cell's root layout attributes are not resolved
        	// against the grid.
        	View v = inflater.inflate(layout, null);
        	Troll();
        	return v;
        }
        
        @Override
        public void bindView(View view, Context context, Cursor cursor) {
        	super.bindView(view, context, cursor);
        	// Audio.Artists.ARTIST names the same artist column the grouped queries return, so the
        	// lookup finds it in both cursors.
        	String artistName = cursor.getString(cursor.getColumnIndex(Audio.Artists.ARTIST));
        	String albumId = cursor.getString(cursor.getColumnIndex(Audio.Media.ALBUM_ID));
        	
        	SquareImageView imageThumbnail = (SquareImageView) view.findViewById(R.id.image);
        	// mContext is CursorAdapter's stored context; the thumbnail pairs the name with the
        	// album id from the grouped row.
        	imageThumbnail.loadAlbumArt(mContext, artistName, albumId);
        	Troll();
        }
    }
}
