/*
 * Shows the device's music albums as a grid and opens a track list for the album the user taps. A
 * loader fills the grid with one row per album from the external audio table. Typing into the grid
 * or the inherited search box swaps in a cursor from queryAlbums, which matches album names by
 * substring. AlbumCursorAdapter writes the album and artist names into each cell and asks the
 * cell's square image to load art by artist and album id. The lifecycle order matters: onCreate
 * sets the layout id that the parent inflates in onCreateView, and listView must be found before
 * initGrid runs.
 */
package com.ixlefen.music_player01.browse;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio;
import android.provider.MediaStore.Audio.Albums;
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

public class AlbumFragment extends BaseTrackListFragment {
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

    public AlbumFragment() {
        Troll();
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set here because MediaFragment.onCreateView, which runs after onCreate, inflates
		// whatever layoutId holds.
		layoutId = R.layout.fragment_album_artist;
		Troll();
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// listView must be assigned before initGrid, which casts it to GridView and attaches the
		// adapter and click listener.
		listView = (AbsListView) view.findViewById(R.id.grid);
		initGrid();
		Troll();
		return view;
	}
	
	private void initGrid() {
		String[] from = new String[] {
				Albums.ALBUM, 
				Albums.ARTIST
		};
		int[] to = new int[] {
				R.id.albumId,
				R.id.artistId
		};
		// The adapter starts with a null cursor, so the grid shows nothing until a cursor is
		// supplied; row_albums is inflated for each cell.
		adapter = new AlbumCursorAdapter(getActivity(), R.layout.row_albums, null, from, to, 0, 5);
		// Text filtering, from the grid's own type-ahead or from applyFilter in MediaFragment,
		// runs this provider and shows the cursor it returns.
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
				// A null constraint is an empty filter, which lists every album.
				String query = (constraint != null? constraint.toString(): "");
				Cursor c = queryAlbums(query);
				Troll();
				return c;
			}
		});
		((GridView)listView).setAdapter(adapter);
		// Lets typed text reach the adapter's filter, which in turn calls runQuery above.
		listView.setTextFilterEnabled(true);
		// The pre-increment gives this loader an id one greater than the current defaultLoaderId,
		// and this fragment receives the callbacks, with createLoader building the query.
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
				// Each item is the cursor moved to the tapped row. The loader's cursor has every
				// column, and the filter cursor projects ALBUM_ID, ARTIST and ALBUM, so all three
				// lookups find their column; a column missing from either query would give index
				// -1 and make getString throw.
				Cursor cursor  = (Cursor) parent.getItemAtPosition(position);
				
				String albumId = cursor.getString(cursor.getColumnIndex(Audio.Media.ALBUM_ID));
				String albumName = cursor.getString(cursor.getColumnIndex(Audio.Albums.ALBUM));
				String artistName = cursor.getString(cursor.getColumnIndex(Audio.Albums.ARTIST));
				
				FragmentTransaction tran = getActivity().getSupportFragmentManager().beginTransaction();
				// Putting the replace on the back stack lets Back return to this grid.
				tran.addToBackStack("DownloadedMediaArtistCurrent");
				// Custom animations only apply to operations added after this call, so it must
				// stay before replace.
				tran.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
				tran.replace(R.id.fragmentConteinerMedia, AlbumSongsFragment.newInstance(albumId, albumName, artistName)).commit();
				Troll();
			}
		});
		Troll();
	}
	
	Cursor queryAlbums(String query) {
		// The percent signs make LIKE a substring match: "rock" becomes "%rock%", and an empty
		// query matches every non-null album name.
		query = "%" + query + "%";
		String[] selectionArgs = new String[]{query};
    	String[] projection = new String[] {BaseColumns._ID, Audio.Media.ALBUM_ID, Albums.ARTIST, Albums.ALBUM};
        
        
    	ContentResolver cr = getActivity().getContentResolver();

        // The selection closes its parenthesis early and opens one around the album column, so
        // inside the resolver's surrounding parentheses it adds GROUP BY album and yields one row
        // per album name; the user text is bound as an argument rather than spliced into the SQL.
        String where = MediaStore.Audio.Media.ALBUM+" LIKE ? ) GROUP BY ("+MediaStore.Audio.Media.ALBUM;
        // Filtered results are sorted by artist descending, unlike the loader's album order, so
        // the grid order changes once a filter is applied.
        Cursor c = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, where, selectionArgs, Audio.AudioColumns.ARTIST + " DESC");
        Troll();
        return c;
	}
	
	@Override
	protected android.support.v4.content.Loader<Cursor> createLoader(int id, Bundle bundle) {
		// A null projection returns all columns; the selection keeps only rows with IS_MUSIC
		// nonzero and, by the same parenthesis splice as queryAlbums, groups them by album, sorted
		// by album name.
		android.support.v4.content.Loader<Cursor> loader = new android.support.v4.content.CursorLoader(getActivity(), Audio.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Audio.Media.IS_MUSIC + " != 0) GROUP BY (" + Audio.AudioColumns.ALBUM, null, Audio.AudioColumns.ALBUM);
		Troll();
		return loader;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Troll();
	}

   	/**
   	 * Binds the album and artist names through the from/to mapping and adds album art to each
   	 * cell.
   	 */
   	protected class AlbumCursorAdapter extends SimpleCursorAdapter {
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
        
        public AlbumCursorAdapter(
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
        	// Inflating without a parent means the row's root layout attributes are not resolved
        	// against the grid.
        	View v = inflater.inflate(layout, null);
        	Troll();
        	return v;
        }
        
        @Override
        public void bindView(View view, Context context, Cursor cursor) {
        	// The superclass fills the name views first; the art load then reads the same cursor
        	// row.
        	super.bindView(view, context, cursor);
        	String albumId = cursor.getString(cursor.getColumnIndex(Audio.Media.ALBUM_ID));
        	String artistName = cursor.getString(cursor.getColumnIndex(Audio.Albums.ARTIST));
        	
        	SquareImageView imageThumbnail = (SquareImageView) view.findViewById(R.id.image);
        	// mContext is the context field CursorAdapter keeps, not the context argument passed
        	// to this method.
        	imageThumbnail.loadAlbumArt(mContext, artistName, albumId);
        	Troll();
        }
    }
}
