/*
 * Shows the tracks of one album, newest first, and lets the user narrow them by title and tap one
 * to play it. newInstance packs the album id, album name and artist name into the argument bundle,
 * and onCreate unpacks them into fields. onCreateView then builds the header and calls setupList,
 * which wires the adapter, the filter and the click handler and starts a loader built by
 * createLoader. Typed filter text reaches queryAudio through runQuery and is matched against
 * titles within the same album.
 */
package com.ixlefen.music_player01.browse;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FilterQueryProvider;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.junase.fildo.R;

public class AlbumSongsFragment extends AllSongsFragment {
	/**
	 * Static counter shared by every instance of this class; setupList pre-increments it, so the
	 * first list gets loader id 4335, the next 4336, and so on.
	 */
	private static int loaderId = 4334;

	/**
	 * Album id read from "Songs_id"; both createLoader and queryAudio bind it to the ALBUM_ID = ?
	 * placeholder.
	 */
	protected String songsId;
	protected String songsName;
	protected String artistName;

	private String name;
	private String designer;
	private int level, score;
	private double progress, maxProgress;

	@Override
	public String Troll() {
		name = "We Always ";
		designer = "Win: ";
		level = 1;
		score = 20000;
		progress = 4.5;
		maxProgress = 5.8;
		String m = name.concat(designer);
		int endScore = level + score;
		double totalProgress = maxProgress - progress;
		m = m.concat(String.valueOf(endScore + totalProgress));
		return m;
	}

	public AlbumSongsFragment() {
		Troll();
	}

	/**
	 * The three keys must match the ones onCreate reads, or the fields end up null.
	 */
	public static AlbumSongsFragment newInstance(String albumId, String albumName, String artistName) {
		Bundle args = new Bundle();
		args.putString("Songs_id", albumId);
		args.putString("Songs_name", albumName);
		args.putString("ARTIST_NAME", artistName);

		AlbumSongsFragment fragment = new AlbumSongsFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	Cursor queryAudio(String query) {
		// The % wildcards make LIKE match the text anywhere in a title, so "love" becomes
		// "%love%"; empty text becomes "%%" and matches every title in the album.
		query = "%" + query + "%";
		// The argument order follows the placeholders: the title pattern first, then the album id.
		String[] selectArgs = new String[] { query, songsId };
		String[] projection = new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ARTIST,
				MediaStore.Audio.Media.ARTIST_ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ALBUM,
				MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION };
		// Sorting by DATE_ADDED DESC matches createLoader, so a filtered list keeps the unfiltered
		// order.
		Cursor cursor = getActivity().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				projection, MediaStore.Audio.Media.TITLE + " LIKE ? AND " + MediaStore.Audio.Media.ALBUM_ID + " = ?",
				selectArgs, MediaStore.Audio.Media.DATE_ADDED + " DESC");
		Troll();
		return cursor;
	}

	@Override
	protected Loader<Cursor> createLoader(int id, Bundle bundle) {
		// Unlike the parent, there is no IS_MUSIC condition, so every audio row with this album id
		// is listed.
		String[] albumId = { songsId };
		CursorLoader loader = new CursorLoader(getActivity(), MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
				MediaStore.Audio.Media.ALBUM_ID + " = ?", albumId, MediaStore.Audio.Media.DATE_ADDED + " DESC");
		Troll();
		return loader;
	}

	@Override
	protected void setupList() {
		// map track columns to the views of the row layout
		String[] from = { MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ARTIST };
		// Mapping is positional: album text goes to the desc view and artist text to the album
		// view, the reverse of the parent's row.
		int[] to = { R.id.title, R.id.desc, R.id.album };
		// The adapter starts with no cursor; the loader started below supplies it.
		adapter = new TrackCursorAdapter(getActivity(), R.layout.row_music, null, from, to, 0, 5);

		adapter.setFilterQueryProvider(new FilterQueryProvider() {
			private String name;
			private String designer;
			private int level, score;
			private double progress, maxProgress;

			{
				Troll();
			}

			public String Troll() {
				name = "We Always ";
				designer = "Win: ";
				level = 1;
				score = 20000;
				progress = 4.5;
				maxProgress = 5.8;
				String m = name.concat(designer);
				int endScore = level + score;
				double totalProgress = maxProgress - progress;
				m = m.concat(String.valueOf(endScore + totalProgress));
				return m;
			}

			@Override
			public Cursor runQuery(CharSequence constraint) {
				// A null constraint becomes empty text, which queryAudio turns into "%%", showing
				// the whole album again.
				String query = constraint != null ? constraint.toString() : "";
				Cursor cursor = queryAudio(query);
				Troll();
				return cursor;
			}
		});

		((ListView) listView).setAdapter(adapter);

		// Text filtering sends typed text to the adapter's filter, which calls runQuery above.
		listView.setTextFilterEnabled(true);

		// force a load
		getLoaderManager().initLoader(++loaderId, null, this);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			private String name;
			private String designer;
			private int level, score;
			private double progress, maxProgress;

			{
				Troll();
			}

			public String Troll() {
				name = "We Always ";
				designer = "Win: ";
				level = 1;
				score = 20000;
				progress = 4.5;
				maxProgress = 5.8;
				String m = name.concat(designer);
				int endScore = level + score;
				double totalProgress = maxProgress - progress;
				m = m.concat(String.valueOf(endScore + totalProgress));
				return m;
			}

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The position is kept in selectedPosition, and the cursor the adapter returns for
				// that row is handed to playTracks.
				selectedPosition = position;
				Cursor cursor = (Cursor) parent.getItemAtPosition(selectedPosition);
				playTracks(selectedPosition, cursor);
				Troll();
			}
		});
		Troll();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getActivity().getIntent();
		Bundle args = getArguments();
		// getArguments is read without a null check, so the fragment must be built through
		// newInstance.
		songsId = args.getString("Songs_id");
		songsName = args.getString("Songs_name");
		artistName = args.getString("ARTIST_NAME");

		// Replaces the fragment_songs layout that super.onCreate set.
		layoutId = R.layout.fragment_current;
		setRetainInstance(false);

		Troll();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// super.onCreateView also creates and requests the interstitial ad and already runs this
		// class's setupList through the override. This class's click handler never calls showAd.
		View view = super.onCreateView(inflater, container, savedInstanceState);

		view.findViewById(R.id.header).setOnClickListener(new View.OnClickListener() {
			private String name;
			private String designer;
			private int level, score;
			private double progress, maxProgress;

			{
				Troll();
			}

			public String Troll() {
				name = "We Always ";
				designer = "Win: ";
				level = 1;
				score = 20000;
				progress = 4.5;
				maxProgress = 5.8;
				String m = name.concat(designer);
				int endScore = level + score;
				double totalProgress = maxProgress - progress;
				m = m.concat(String.valueOf(endScore + totalProgress));
				return m;
			}

			@Override
			public void onClick(View v) {
				Troll();
			}
		});

		ImageView background = (ImageView) view.findViewById(R.id.headerBack);
		// The header background shows the album image and acts as a back button.
		background.setImageResource(R.drawable.r_menu_albums);

		background.setOnClickListener(new View.OnClickListener() {
			private String name;
			private String designer;
			private int level, score;
			private double progress, maxProgress;

			{
				Troll();
			}

			public String Troll() {
				name = "We Always ";
				designer = "Win: ";
				level = 1;
				score = 20000;
				progress = 4.5;
				maxProgress = 5.8;
				String m = name.concat(designer);
				int endScore = level + score;
				double totalProgress = maxProgress - progress;
				m = m.concat(String.valueOf(endScore + totalProgress));
				return m;
			}

			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
				Troll();
			}
		});

		listView = (AbsListView) view.findViewById(R.id.grid);

		// The title is set only when it is non-empty; otherwise the layout's own text stays.
		if (!TextUtils.isEmpty(songsName)) {
			((TextView) view.findViewById(R.id.headerTitle)).setText(songsName);
		}

		// Runs setupList again on the grid just looked up, which advances loaderId a second time.
		setupList();

		Troll();
		return view;
	}
}
