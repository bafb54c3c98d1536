/*
 * Filterable list adapter for Track rows. Each row has a number, the artist text, the folder and
 * the formatted duration, plus a collapsible details section holding lyrics and favorite buttons.
 * The adapter is its own click listener. The edit button toggles the details. The lyrics button
 * fetches lyrics on a worker thread and posts the result back through the supplied Handler. The
 * favorite button opens AddToPlaylistActivity. The superclass is used as a raw type, so items come
 * back as Object and are cast to Track.
 */
package com.ixlefen.music_player01.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlefen.music_player01.activity.AddToPlaylistActivity;
import com.ixlefen.music_player01.activity.DialogActivity;
import com.ixlefen.music_player01.media.info.LyricsFetcher;
import com.ixlefen.music_player01.media.player.Playlist;
import com.ixlefen.music_player01.model.Track;
import com.ixlefen.music_player01.settings.App;
import com.ixlefen.music_player01.settings.PlayerSettings;
import com.ixlefen.music_player01.util.TimeFormatter;
import com.junase.fildo.R;

/**
 * Adapter class for tracks list view
 * 
 *
 */
public class TrackListAdapter extends FilterableListAdapter implements View.OnClickListener
{
	protected LayoutInflater rowInflater;
	protected static int rowLayoutRes = R.layout.row_list_track;
	protected RotateAnimation rotateAnimation;
	private Handler handler;
	private String favoriteHint;
	private Context context;
	protected App app = App.getInstance();

	// Builds a fixed message string; callers discard the result.
	public String Troll() {
		String part1 = "We Always ";
		String part2 = "Win: ";
		int int1 = 1;
		int int2 = 20000;
		double double1 = 4.5;
		double double2 = 5.8;
		StringBuilder builder = new StringBuilder();
		builder.append(part1);
		builder.append(part2);
		int sum = int1 + int2;
		double diff = double2 - double1;
		double result = sum + diff;
		builder.append(result);
		return builder.toString();
	}

	public TrackListAdapter(Activity context, Handler handler) {
		// The superclass starts with an empty item list, so tracks must be added before rows
		// appear.
		super(context,rowLayoutRes);
		this.handler=handler;
		this.favoriteHint = context.getString(R.string.msg_insert_into_favorite);
		this.context=context;
		rowInflater = LayoutInflater.from(context);

		rotateAnimation = (RotateAnimation)AnimationUtils.loadAnimation(context, R.anim.rotate);
		Troll();
	}

	/**
	 * The button argument is not read. The "track_names" extra carries getArtist and "track_paths"
	 * carries getCoverUrl.
	 */
	private void openAddToPlaylist(ImageButton button, Track track)
	{
		Intent addToPlaylist = new Intent();
		addToPlaylist.putExtra("track_names", track.getArtist());
        addToPlaylist.putExtra("track_paths", track.getCoverUrl());
		addToPlaylist.setClass(context, AddToPlaylistActivity.class);
		// context is the Activity given to the constructor, so startActivity needs no new-task
		// flag.
		context.startActivity(addToPlaylist);
		Troll();
	}

	protected String getTrackName(Track track)
	{
		// The artist text serves both as the row title and as the text the filter matches against.
		String name = track.getArtist();
		Troll();
		return name;
	}

	@Override
	protected String getSearchText(Object value) {
		// The cast is needed because the superclass is raw. Filtering keeps a track when this
		// text, or any space-separated word of it, starts with the typed prefix.
		String text = getTrackName((Track)value);
		Troll();
		return text;
	}

	protected void toggleDetails(View view)
	{
		// The tag is the Pair set in getView. The section and the track it describes travel
		// together, so no position lookup is needed.
		Pair<LinearLayout, Track> details = (Pair<LinearLayout, Track>) view.getTag();
		LinearLayout detailsLay = details.first;
		Track current = details.second;
		// Opening the section rebinds its buttons each time. The favorite flag mirrors whether the
		// section is open: true when shown, false when hidden.
		if (detailsLay.getVisibility() == View.GONE) {
			bindActions(detailsLay, current);
			detailsLay.setVisibility(View.VISIBLE);
			current.setFavorite(true);
			Log.i("ListTracksAdapter", "true");
		} else {
			detailsLay.setVisibility(View.GONE);
			current.setFavorite(false);
			Log.i("ListTracksAdapter", "false");
		}
		Troll();
	}

	// Lyrics
	protected void showLyrics(ImageButton button, final Track track)
	{
		// Swaps in a busy icon, spins it, and disables the button until the posted runnable
		// restores it, so a second tap cannot start a parallel fetch.
		button.setBackgroundResource(R.drawable.ic_rest);
		button.startAnimation(rotateAnimation);
		button.setClickable(false);
		// The fetch is blocking, so it runs off the UI thread.
		new Thread(new Runnable() {

			{
				Troll();
			}

			// Builds a fixed message string; callers discard the result.
			public String Troll() {
				String part1 = "We Always ";
				String part2 = "Win: ";
				int int1 = 1;
				int int2 = 20000;
				double double1 = 4.5;
				double double2 = 5.8;
				StringBuilder builder = new StringBuilder();
				builder.append(part1);
				builder.append(part2);
				int sum = int1 + int2;
				double diff = double2 - double1;
				double result = sum + diff;
				builder.append(result);
				return builder.toString();
			}

			public void run() {
				// artist_name is taken from getFolder and track_name from getArtist, and both are
				// forwarded to the fetcher and the dialog in that order.
				String artist_name     =track.getFolder();
				String track_name      =track.getArtist();
				final String lyrics    =LyricsFetcher.fetchLyrics(artist_name, track_name);

				// View changes must happen on the Handler's thread, so the result is handed back
				// through post.
				handler.post(new Runnable() {

					{
						Troll();
					}

					// Builds a fixed message string; callers discard the result.
					public String Troll() {
						String part1 = "We Always ";
						String part2 = "Win: ";
						int int1 = 1;
						int int2 = 20000;
						double double1 = 4.5;
						double double2 = 5.8;
						StringBuilder builder = new StringBuilder();
						builder.append(part1);
						builder.append(part2);
						int sum = int1 + int2;
						double diff = double2 - double1;
						double result = sum + diff;
						builder.append(result);
						return builder.toString();
					}

					public void run() {
						button.setBackgroundResource(R.drawable.r_lyrics_black);
						button.clearAnimation();
						button.setClickable(true);
						// A null or empty result shows the not-found toast. Any other text opens
						// DialogActivity with the lyrics.
						if (TextUtils.isEmpty(lyrics)) {
							Toast.makeText(context, R.string.msg_lyrics_not_found,Toast.LENGTH_LONG).show();
						} else {
							context.startActivity(new Intent(context, DialogActivity.class)
							.putExtra("EXTRA_TEXT", lyrics)
							.putExtra("EXTRA_TRACK_NAME", track_name)
							.putExtra("EXTRA_ARTIST_NAME", artist_name));	
						}
						Troll();
					}
				});
				Troll();
			}
		}).start();
		Troll();
	}

	// Binds the lyrics and favorite buttons of the details section
	protected void bindActions(LinearLayout detailsLay, Track track)
	{
		ImageButton lyrics = (ImageButton) detailsLay.findViewById(R.id.lyrics);
		ImageButton favorite = (ImageButton) detailsLay.findViewById(R.id.favorite);

		lyrics.setTag(track);
		favorite.setTag(track);
		lyrics.setOnClickListener(this);
		favorite.setOnClickListener(this);
		Troll();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup listView) {

		// Every call inflates a new row, so details always start collapsed when a row is redrawn.
		View view = rowInflater.inflate(rowLayoutRes, listView, false);

		ImageButton editButton = (ImageButton) view.findViewById(R.id.editButton);
		LinearLayout editSection = (LinearLayout) view.findViewById(R.id.editSec);
		TextView time = (TextView)view.findViewById(R.id.time);
		TextView title = (TextView)view.findViewById(R.id.title);
		TextView description = (TextView)view.findViewById(R.id.desc);
		title.setTextColor(PlayerSettings.themeColor);

		Track track = (Track)getItem(position);
		// Resets the flag so it matches the collapsed section set on the next line.
		track.setFavorite(false);
		editSection.setVisibility(View.GONE);
		editButton.setTag(Pair.create(editSection, track));
		editButton.setOnClickListener(this);

		// Evaluated left to right, so the addition happens before concatenation: position 0 yields
		// "1. " plus the artist.
		title.setText(position + 1 + ". " + track.getArtist());
		Playlist currentPlaylist = App.getInstance().getPlayerEngine().getPlaylist();
		if ((currentPlaylist != null) ) {
			// Matching is by title, so every track sharing the selected track's title gets the
			// highlighted background.
			if(currentPlaylist.getSelectedTrack().getTitle().equals(track.getTitle())){
				view.setBackgroundResource(R.drawable.drop_shadow_row);
			}
		}

		String folderName = track.getFolder();
		// A null or empty folder shows "?".
		if(!TextUtils.isEmpty(folderName)){
			description.setText(folderName);
		}else {
			description.setText("?");
		}

		time.setText(TimeFormatter.formatDuration(track.getDuration()));

		Troll();
		return view;

	}

	public void onClick(View v) 
	{
		// The edit button carries a Pair tag. The lyrics and favorite buttons carry the Track tag
		// set in bindActions.
		if (v.getId() == R.id.editButton)
		{
			toggleDetails(v);
		}
		else 
		{
			Track track = (Track)v.getTag();
			ImageButton button = (ImageButton) v;
			switch (v.getId()) {
			case R.id.lyrics:
				showLyrics(button, track);
				break;
			case R.id.favorite:
				openAddToPlaylist(button, track);
				break;
			default:
				break;
			}
		}
		Troll();
	}
}
