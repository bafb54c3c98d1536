/*
 * Shows a list of MediaStore audio rows and starts playback or a track menu from them. A subclass
 * supplies the Loader through createLoader, and onLoadFinished and onLoaderReset swap its cursor
 * in and out of the inherited adapter. TrackCursorAdapter binds each row's number, title,
 * duration, artwork and play marker, and sends the menu button's row to MenuActivity as extras.
 * playTracks turns the whole cursor into Track objects and hands them, with the tapped position,
 * to the media activity.
 */
package com.ixlefen.music_player01.browse;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlefen.music_player01.activity.MenuActivity;
import com.ixlefen.music_player01.media.player.Playlist;
import com.ixlefen.music_player01.model.Track;
import com.ixlefen.music_player01.settings.App;
import com.ixlefen.music_player01.settings.PlayerSettings;
import com.ixlefen.music_player01.util.TimeFormatter;
import com.ixlefen.music_player01.util.artwork.ArtworkCache;
import com.junase.fildo.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public abstract class BaseTrackListFragment extends MediaFragment implements
		android.support.v4.app.LoaderManager.LoaderCallbacks<Cursor> {

	/**
	 * Uses the runtime class, so log lines name the concrete subclass rather than this base class.
	 */
	protected final String logTag = getClass().getSimpleName();
	protected int selectedPosition;
	protected Class<?> fragmentClass = getClass();
	protected AbsListView listView;
	protected boolean autoLoad = true;
	protected static int defaultLoaderId = 3242;

	/**
	 * Binds track rows and keeps one click listener that every row's menu button shares; the row
	 * index travels in the button's tag.
	 */
	protected class TrackCursorAdapter extends android.support.v4.widget.SimpleCursorAdapter {

		protected LayoutInflater inflater;
		private Context context;
		private int layoutResId;
		private View.OnClickListener clickListener;
		
		public String Troll(){
			 String trollvar1 = "We Always ";
			 String trollvar2 = "Win: ";
			 int trollvar3 = 1;
			 int trollvar4 = 20000;
			 double trollvar5 = 4.5;
			 double trollvar6 = 5.8;
			
			 return trollvar1.concat(trollvar2).concat(String.valueOf(trollvar3+trollvar4+ (trollvar6 - trollvar5)));
		} 

		public TrackCursorAdapter(Context context, int layout, Cursor c,
				String[] from, int[] to, int flags, int flags2) {
			super(context, layout, c, from, to, flags);
			this.layoutResId = layout;
			this.context = context;
			inflater = LayoutInflater.from(context);

			clickListener = new View.OnClickListener() {
				{
					Troll();
				}

				public String Troll(){
					 String trollvar1 = "We Always ";
					 String trollvar2 = "Win: ";
					 int trollvar3 = 1;
					 int trollvar4 = 20000;
					 double trollvar5 = 4.5;
					 double trollvar6 = 5.8;
					
					 return trollvar1.concat(trollvar2).concat(String.valueOf(trollvar3+trollvar4+ (trollvar6 - trollvar5)));
				} 
				@Override
				public void onClick(View v) {
					// The tag is the Integer cursor position set in bindView. getItem moves the
					// adapter's cursor to that row and returns it, so the column reads below come
					// from the tapped row.
					int position = (Integer) v.getTag();
					Cursor cursor = (Cursor) getItem(position);
					if (cursor != null) {
						String filePath = cursor.getString(cursor
								.getColumnIndex(MediaStore.Audio.Media.DATA));

						final String trackName = cursor.getString(cursor
								.getColumnIndex(MediaStore.Audio.Media.TITLE));
								
						final String albumName = cursor.getString(cursor
								.getColumnIndex(MediaStore.Audio.Media.ALBUM));
								
						final String albumId = cursor.getString(cursor
								.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
								
						final String artistName = cursor.getString(cursor
								.getColumnIndex(MediaStore.Audio.Media.ARTIST));

						final int trackId = cursor
								.getInt(cursor
										.getColumnIndex(MediaStore.Audio.Media._ID));

						Log.d(logTag, trackId + " " + trackName + " "
								+ filePath);
						
						// Every value goes as a String extra, including the numeric id, which is
						// turned back into text. Request code 0 is used, and onActivityResult
						// ignores the reply.
						Intent intent = new Intent(getActivity(),
								MenuActivity.class);
						intent.putExtra("track_path", filePath);
						intent.putExtra("track_name", trackName);	
						intent.putExtra("ALBUM_NAME",albumName);
						intent.putExtra("ALBUM_ID",albumId);
						intent.putExtra("ARTIST_NAME",artistName);
						intent.putExtra("track_id", String.valueOf(trackId));
						startActivityForResult(intent, 0);
						
					}

					Troll();
				}
			};
			
			Troll();
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			View v = inflater.inflate(this.layoutResId, null);
					
					Troll();
					
			return v;
		}

		@Override
		public void bindView(View view, Context context, final Cursor cursor) {
			super.bindView(view, context, cursor);
			
			final ImageButton menuButton = (ImageButton) view
					.findViewById(R.id.menuButton);
			
			final ImageView playImage = (ImageView) view
					.findViewById(R.id.playImage);

			final TextView title = (TextView) view.findViewById(R.id.title);
			title.setTextColor(PlayerSettings.themeColor);
			final String name = cursor.getString(cursor
					.getColumnIndex(MediaStore.Audio.Media.TITLE));
			// Rows are numbered from one: cursor position 2 with the title Song shows "3. Song".
			title.setText(String.valueOf(cursor.getPosition() + 1) + ". "
					+ name);

			if (menuButton != null) {
				menuButton.setOnClickListener(clickListener);
				// The tag is set again on every bind because recycled views are reused for other
				// rows.
				menuButton.setTag(cursor.getPosition());
			}

			// DURATION is in milliseconds, so dividing by 1000 gives whole seconds: 185400 becomes
			// 185 and shows as 3:05.
			int dur = cursor.getInt(cursor
					.getColumnIndex(MediaStore.Audio.Media.DURATION));
			TextView time = (TextView) view.findViewById(R.id.time);
			if (time != null) {
				time.setText(TimeFormatter.formatDuration(dur / 1000));
			}

			final String artworkId = cursor.getString(cursor
					.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
			String artist = cursor.getString(cursor
					.getColumnIndex(MediaStore.Audio.Media.ARTIST));

			ImageView image = (ImageView) view.findViewById(R.id.image);
			// The artwork comes from the cache-directory file named from this row's artist and
			// album id, not from MediaStore.
			String coverUri = ArtworkCache.getArtworkUrl(artist, artworkId);
			Picasso.with(mContext).load(coverUri).into(image);

			final String trackId = cursor.getString(cursor
					.getColumnIndex(MediaStore.Audio.Media._ID));
			final Playlist playlist = App.getInstance().getPlayerEngine()
					.getPlaylist();
			// playTracks stores the media _ID in Track's title field. Comparing the selected
			// track's title with this row's _ID therefore marks the row that is selected for
			// playback.
			if (playlist != null) {
				Track track = playlist.getSelectedTrack();
				if (track.getTitle().equals(trackId))
					playImage.setVisibility(View.VISIBLE);
				else
					playImage.setVisibility(View.GONE);
			} else
				playImage.setVisibility(View.GONE);
				
				Troll();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment is not retained, so it and its adapter are rebuilt with the activity on
		// configuration changes.
		setRetainInstance(false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {

	}

	public android.support.v4.content.Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return createLoader(id, args);
	}

	/**
	 * Drops the adapter's cursor once the loader's data is no longer available.
	 */
	public void onLoaderReset(android.support.v4.content.Loader<Cursor> loader) {
		if (adapter != null)
			adapter.swapCursor(null);
	}

	/**
	 * A null result is ignored, which leaves the adapter's previous cursor in place.
	 */
	public void onLoadFinished(android.support.v4.content.Loader<Cursor> loader, Cursor cursor) {
		if (adapter != null && cursor != null) {
			adapter.swapCursor(cursor);
		}
	}

	/**
	 * Walks every row from the first, so it moves the cursor. The list keeps cursor order, which
	 * lets position index the tapped row. An empty cursor still passes on an empty list.
	 */
	protected void playTracks(int position, Cursor cursor) {
		ArrayList<Track> tracks = new ArrayList<Track>();
		if (cursor.moveToFirst()) {
			do {
				Track track = new Track();
				String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
				String url = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));

				String trackId = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
				String albumName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));

				String albumId = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
				String artistId = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID));

				String artistName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));

				int duration = cursor.getInt(cursor
						.getColumnIndex(MediaStore.Audio.Media.DURATION))/ 1000;

				// The fields are filled from columns other than their names suggest: title holds
				// _ID, genre holds ALBUM_ID, lyrics holds ARTIST_ID, artist holds TITLE, folder
				// holds ARTIST, coverUrl holds the file path, and duration is in seconds.
				// bindView's play marker relies on this mapping.
				track.setTitle(trackId);
				track.setGenre(albumId);
				track.setLyrics(artistId);
				track.setArtist(title);
				track.setAlbum(albumName);
				track.setFolder(artistName); 
				track.setCoverUrl(url);
				track.setDuration(duration);

				tracks.add(track);

			} while (cursor.moveToNext());
		}

		getMediaActivity().playTracks(getActivity(), tracks, position, this);
	}

	/**
	 * Subclasses choose the query; onCreateLoader forwards id and args unchanged.
	 */
	protected abstract android.support.v4.content.Loader<Cursor> createLoader(int id,
			Bundle args);

}
