/*
 * Lists every music track on external storage newest first, filters it by title as the user types,
 * plays a tapped track, and shows an interstitial ad at most once every 15 minutes. onCreate picks
 * the layout. onCreateView loads the preferences, creates the ad, requests the first ad, attaches
 * the close listener and calls setupList, which builds the adapter, the filter, the loader and the
 * click handler. The preference "last_ads_time" ties these together: onAdClosed writes it and the
 * click handler reads it. Subclasses override queryAudio, createLoader and setupList, and because
 * onCreateView calls setupList, an override also runs from here.
 */
package com.ixlefen.music_player01.browse;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FilterQueryProvider;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.junase.fildo.R;

public class AllSongsFragment extends BaseTrackListFragment {

	/**
	 * Created in onCreateView; requestAd dereferences it without a check, so requestAd must not
	 * run earlier.
	 */
	private InterstitialAd interstitialAd;
	private AdRequest adRequest;
	/**
	 * One editor is kept and reused for every ad close.
	 */
	private SharedPreferences.Editor prefsEditor;
	private SharedPreferences prefs;

	private String name;
	private String designer;
	private int level, score;
	private double progress, maxProgress;

	// builds a fixed string; callers ignore the result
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

	public AllSongsFragment() {
		Troll();
	}

	private void requestAd() {
		// A fresh request is built on each call.
		adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
		Troll();
	}

	private void showAd() {
		// When no ad is loaded, the click passes without an ad and last_ads_time stays unchanged,
		// so the next click checks again.
		if (interstitialAd != null && interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
		Troll();
	}

	/**
	 * Package-private hook called by the filter's runQuery; subclasses override it to add their
	 * own id condition.
	 */
	Cursor queryAudio(String query) {
		query = "%" + query + "%";
		String[] selectArgs = new String[] { query };
		String[] projection = new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ARTIST,
				MediaStore.Audio.Media.ARTIST_ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ALBUM,
				MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION };
		// Uses the same DATE_ADDED DESC order and IS_MUSIC condition as createLoader, so filtering
		// keeps the unfiltered order and rows.
		Cursor cursor = getActivity().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				projection, MediaStore.Audio.Media.TITLE + " LIKE ? AND " + MediaStore.Audio.Media.IS_MUSIC + " != 0", selectArgs,
				MediaStore.Audio.Media.DATE_ADDED + " DESC");
		Troll();
		return cursor;
	}

	@Override
	protected Loader<Cursor> createLoader(int id, Bundle bundle) {
		// A null projection returns all columns.
		CursorLoader loader = new CursorLoader(getActivity(), MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
				MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.DATE_ADDED + " DESC");
		Troll();
		return loader;
	}

	protected void setupList() {
		// map track columns to the views of the row layout
		String[] from = { MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM };
		// Mapping is positional: title to title, artist to the album view and album to the desc
		// view.
		int[] to = { R.id.title, R.id.album, R.id.desc };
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
				// A null constraint becomes "%%" in queryAudio, which lists every music track
				// again.
				String query = constraint != null ? constraint.toString() : "";
				Cursor cursor = queryAudio(query);
				Troll();
				return cursor;
			}
		});

		((ListView) listView).setAdapter(adapter);

		listView.setTextFilterEnabled(true);

		// force a load
		getLoaderManager().initLoader(++defaultLoaderId, null, this);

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
				selectedPosition = position;
				Cursor cursor = (Cursor) parent.getItemAtPosition(selectedPosition);
				// Playback starts before the ad check, so an ad shown here appears over a track
				// that is already starting.
				playTracks(selectedPosition, cursor);

				// at most one ad every 15 minutes
				if (System.currentTimeMillis() - prefs.getLong("last_ads_time", 0L) >= 900000L) {
					// show the ad
					showAd();
				}
				Troll();
			}
		});
		Troll();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		layoutId = R.layout.fragment_songs;
		Troll();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// The preferences must be set before any click, since the handler reads them without a
		// null check; setupList runs only later in this method.
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		prefsEditor = prefs.edit();

		listView = (AbsListView) view.findViewById(R.id.grid);

		// add interstitial ads
		interstitialAd = new InterstitialAd(getActivity());
		interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		// first ad
		requestAd();

		interstitialAd.setAdListener(new AdListener() {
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
			public void onAdClosed() {
				// The timestamp is taken when the ad is closed, so the 15 minute window starts at
				// dismissal, and commit writes it synchronously.
				prefsEditor.putLong("last_ads_time", System.currentTimeMillis());
				prefsEditor.commit();
				super.onAdClosed();
				// request another ad for the next time round
				requestAd();
				Troll();
			}
		});

		// This dispatches to a subclass's setupList when one overrides it.
		setupList();
		Troll();
		return view;
	}

}
