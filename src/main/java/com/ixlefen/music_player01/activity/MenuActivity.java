/*
 * Shows a pop-up menu of actions for one track, whose id, name, path, album, artist and optional
 * playlist id arrive as intent extras. Without a track id the activity finishes at once; otherwise
 * it builds the menu, hides the bio and lyrics entries for an unknown artist and shows
 * remove-from-playlist only when a playlist id was passed. Each entry either opens another
 * activity, starts the delete service, or runs a lookup, media-store update or playlist removal on
 * a new thread. Worker results come back to the main thread through a Handler before any view is
 * touched. Most actions finish this activity once started; share and the cancel buttons leave it
 * open.
 */
package com.ixlefen.music_player01.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlefen.music_player01.download.DownloadDeleteService;
import com.ixlefen.music_player01.loader.LibraryLoader;
import com.ixlefen.music_player01.media.info.LyricsFetcher;
import com.ixlefen.music_player01.media.info.MediaInfoFetcher;
import com.ixlefen.music_player01.settings.PlayerSettings;
import com.junase.fildo.R;

import java.io.File;

/**
 * Extras are read once in onCreate. The menu views are looked up only when a track id is present,
 * so every listener assumes they exist.
 */
public class MenuActivity extends Activity {
	private View firstSeparator, bioLyricsSeparator;
	private TextView shareSection, deleteSection, detailsSection,
			editSection, favoriteSection, bioSection, lyricsSection,
			removeFavoriteSection;
	/**
	 * Copied from the launching intent. Any of these may be null; only trackId is checked before
	 * the menu is built.
	 */
	private String trackId, albumId, trackName, artistName, albumName,
	playlistId, trackPath;
	private RelativeLayout closeSection;
	private File trackFile;
	private TextView titleView, closeButton;
	private RotateAnimation rotateAnimation;
	/**
	 * Created at the end of onCreate on the main thread. The bio and lyrics listeners post through
	 * it, which works because clicks can only arrive after onCreate has returned.
	 */
	private Handler mainHandler;
	private ImageView bioProgress, lyricsProgress;
	private View removeFavoriteSeparator;
	private View bioSeparator, extraBioSeparator;
	/**
	 * Built in the field initializer, which runs on the main thread when the activity is created,
	 * so posts from the playlist-removal worker land on the UI thread.
	 */
	private Handler postHandler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent data = getIntent();
		this.trackId = data.getStringExtra("track_id");
		
		this.trackName = data.getStringExtra("track_name");
		
		this.trackPath = data.getStringExtra("track_path");
		
		this.albumName = data.getStringExtra("ALBUM_NAME");
		
		this.albumId = data.getStringExtra("ALBUM_ID");
		
		
		this.artistName = data.getStringExtra("ARTIST_NAME");
		
		
		this.playlistId = data.getStringExtra("PLAYLIST_ID");
		
		// finish() does not stop onCreate, so the else branch is what keeps the layout from being
		// inflated for an empty request.
		if (this.trackId == null) {
			finish();
		} else {
			setContentView(R.layout.activity_menu);
			this.titleView = (TextView) findViewById(R.id.title);
			
			this.titleView.setText(this.trackName);
			
			this.closeButton = (TextView) findViewById(R.id.close);
			
			this.closeSection = (RelativeLayout) findViewById(R.id.closeSec);
			
			this.closeSection.setBackgroundColor(PlayerSettings.themeColor);
			
			this.closeButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					MenuActivity.this.setResult(RESULT_CANCELED);
					
					MenuActivity.this.finish();
				}
			});
			// File throws NullPointerException for a null path, so a launch with a track id also
			// needs track_path.
			this.trackFile = new File(this.trackPath);
			this.bioSeparator = findViewById(R.id.sep6);
			this.bioSection = (TextView) findViewById(R.id.bioSec);
			this.bioLyricsSeparator = findViewById(R.id.sep7);
			this.lyricsSection = (TextView) findViewById(R.id.lyricsSec);
			this.extraBioSeparator = findViewById(R.id.sep6);
			// Bio and lyrics lookups need a known artist
			if ((this.artistName == null) || (this.artistName.contains("unknown"))) {
				// The check is a case-sensitive substring test: an artist of "<unknown>" hides
				// these entries, while "Unknown Artist" keeps them.
				this.bioSection.setVisibility(View.GONE);
				
				this.bioLyricsSeparator.setVisibility(View.GONE);
				
				this.bioSeparator.setVisibility(View.GONE);
				
				this.lyricsSection.setVisibility(View.GONE);
				
				this.extraBioSeparator.setVisibility(View.GONE);
			}
			this.shareSection = (TextView) findViewById(R.id.shareSec);
			
			this.deleteSection = (TextView) findViewById(R.id.deleteSec);
			
			this.detailsSection = (TextView) findViewById(R.id.detailsSec);
			
			this.editSection = (TextView) findViewById(R.id.editSec);
			
			this.rotateAnimation = ((RotateAnimation) AnimationUtils
					.loadAnimation(this, R.anim.rotate));
			this.bioProgress = ((ImageView) findViewById(R.id.bioProgress));
			
			this.lyricsProgress = ((ImageView) findViewById(R.id.lyricsProgress));
			
			this.favoriteSection = (TextView) findViewById(R.id.favoriteSec);
			
			this.removeFavoriteSection = ((TextView) findViewById(R.id.removeFavoriteSec));
			
			this.removeFavoriteSeparator = findViewById(R.id.sep20);
			
			this.firstSeparator = findViewById(R.id.sep1);
			// TextUtils.isEmpty treats null and "" alike, so both leave the remove entry hidden.
			if (!TextUtils.isEmpty(this.playlistId)) {
				this.removeFavoriteSection.setVisibility(View.VISIBLE);
				
				this.removeFavoriteSeparator.setVisibility(View.VISIBLE);
				
				this.removeFavoriteSection.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The playlist removal runs off the main thread. Its boolean result is
						// posted back through postHandler so the views and Toast are updated on
						// the UI thread, and the menu closes whether or not removal succeeded.
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								// Long.valueOf parses playlistId, so a non-empty id must be a
								// decimal number.
								final boolean isRemoved = LibraryLoader
										.removeTrackFromPlaylist(MenuActivity.this.getApplicationContext(),
												trackId, Long.valueOf(MenuActivity.this.playlistId));
								MenuActivity.this.postHandler.post(new Runnable() {
									
									@Override
									public void run() {
										if (isRemoved) {
											MenuActivity.this.removeFavoriteSection.setVisibility(View.GONE);
											
											MenuActivity.this.removeFavoriteSeparator.setVisibility(View.GONE);
											
											Toast.makeText(MenuActivity.this.getApplicationContext(),
													R.string.msg_track_was_removed_from_playlists,
													Toast.LENGTH_SHORT).show();
										} else {
											Toast.makeText(MenuActivity.this.getApplicationContext(),
													R.string.msg_cannot_remove_track_from_playlist,
													Toast.LENGTH_SHORT).show();
										}
										MenuActivity.this.finish();
									}
								});
							}
						}).start();
					}
				});
			} else {
				this.removeFavoriteSection.setVisibility(View.GONE);
				
				this.removeFavoriteSeparator.setVisibility(View.GONE);
			}
			// Both calls dereference every section view, so they must come after all the
			// findViewById lookups above.
			applyColors();
			setClickListeners();
			this.mainHandler = new Handler();
		}
	}
	
	private void applyColors() {
		int color = PlayerSettings.themeColor;
		this.detailsSection.setTextColor(color);
		
		this.shareSection.setTextColor(color);
		
		this.deleteSection.setTextColor(color);
		
		this.bioSection.setTextColor(color);
		
		this.lyricsSection.setTextColor(color);
		
		this.favoriteSection.setTextColor(color);
		
		this.removeFavoriteSection.setTextColor(color);
		
		this.editSection.setTextColor(color);
		// setLayerType only exists from API 11, which is why applyTextShadow is marked
		// @TargetApi(HONEYCOMB).
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			applyTextShadow(this.closeButton);
		}
	}
	
	
	/**
	 * Draws a black shadow of radius 1 px, offset one pixel right and one down. The software layer
	 * is set first so the shadow renders on hardware-accelerated windows.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void applyTextShadow(TextView tv) {
		tv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		
		tv.setShadowLayer(1.0F, 1.0F, 1.0F, Color.BLACK);
	}
	
	private void setClickListeners() {
		this.editSection.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				showEditDialog();
			}
		});
		// A single name and path are passed under the plural keys that AddToPlaylistActivity
		// reads.
		this.favoriteSection.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent playlistIntent = new Intent();
				
				playlistIntent.putExtra("track_names", MenuActivity.this.trackName);
				
				playlistIntent.putExtra("track_paths", MenuActivity.this.trackPath);
				
				playlistIntent.setClass(MenuActivity.this, AddToPlaylistActivity.class);
				
				MenuActivity.this.startActivity(playlistIntent);
				
				MenuActivity.this.finish();
			}
		});
		this.detailsSection.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(MenuActivity.this,
						DetailsActivity.class);
				intent.putExtra("track_path", MenuActivity.this.trackPath);
				
				intent.putExtra("track_name", MenuActivity.this.trackName);
				
				intent.putExtra("ALBUM_NAME", MenuActivity.this.albumName);
				
				intent.putExtra("ARTIST_NAME", MenuActivity.this.artistName);
				
				MenuActivity.this.startActivity(intent);
				
				MenuActivity.this.finish();
			}
		});
		this.deleteSection.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showConfirmDialog(R.string.dialog_remove_message);
			}
		});
		this.shareSection.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent("android.intent.action.SEND");
				intent.setType("audio/*");
				
				intent.putExtra("android.intent.extra.STREAM", Uri.parse("file:///" + MenuActivity.this.trackPath));
				
				MenuActivity.this.startActivity(Intent.createChooser(intent, MenuActivity.this
						.getResources().getString(R.string.msg_share_sound)));
			}
		});
		this.bioSection.setOnClickListener(this.bioClickListener);
		
		this.lyricsSection.setOnClickListener(this.lyricsClickListener);
	}
	
	private void showEditDialog() {
		String title, album, artist;
		// Null fields become "" so that the edit boxes and the later change checks never see null.
		if (this.trackName == null) {
			title = "";
		} else {
			title = this.trackName;
		}
		if (this.artistName == null) {
			artist = "";
		} else {
			artist = this.artistName;
		}
		if (this.albumName == null) {
			album = "";
		} else {
			album = this.albumName;
		}
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.dialog_edit_media, null);
		final EditText titleEdit = (EditText) view.findViewById(R.id.titleEdit);
		titleEdit.setText(title);
		// Puts the cursor at the end of the prefilled text.
		titleEdit.setSelection(title.length());
		final EditText artistEdit = (EditText) view.findViewById(R.id.artistEdit);
		artistEdit.setText(artist);
		artistEdit.setSelection(artist.length());
		EditText albumEdit = (EditText) view.findViewById(R.id.albumEdit);
		albumEdit.setText(album);
		albumEdit.setSelection(album.length());
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.dialog_upload_edit_song);
		
		builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				new Thread(new Runnable() {
					public void run() {
						String newTitle, newAlbum, newArtist;
						newTitle = titleEdit.getText().toString().trim();
						newArtist = artistEdit.getText().toString().trim();
						newAlbum = albumEdit.getText().toString().trim();
						// trackId is parsed as an int to build the media-store row URI, so it must
						// be a decimal id that fits in an int.
						Uri uri = ContentUris.withAppendedId(
								MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
								Integer.valueOf(MenuActivity.this.trackId).intValue());
						ContentValues values = new ContentValues(1);
						// The comparison ignores case, so changing only the case of a field (for
						// example "abba" to "ABBA") is not written to the media store.
						if (!newTitle.equalsIgnoreCase(title)) {
							values.put("title", newTitle);
						}
						if (!newArtist.equalsIgnoreCase(artist)) {
							values.put("artist", newArtist);
						}
						if (!newAlbum.equalsIgnoreCase(album)) {
							values.put("album", newAlbum);
						}
						ContentResolver resolver = MenuActivity.this.getContentResolver();
						// With nothing changed there is nothing to write: the provider refuses
						// empty values.
						if (values.size() > 0) {
							resolver.update(uri, values, null, null);
						}
						// Notifying the playlist-members URI lets any observer of that playlist
						// reload its list after the edit.
						if (!TextUtils.isEmpty(MenuActivity.this.playlistId)) {
							resolver.notifyChange(MediaStore.Audio.Playlists.Members.getContentUri("external",
									Long.valueOf(MenuActivity.this.playlistId).longValue()),
									null);
						}
					}
				}).start();
				// The menu closes right away; the update thread keeps running independently and
				// reports nothing back.
				MenuActivity.this.finish();
			}
		});
		builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.setView(view);
		builder.show();
	}
	
	/**
	 * The listener removes itself while the lookup runs, so repeated taps cannot start parallel
	 * fetches. It is restored when the result arrives. The field is initialized before onCreate,
	 * so setClickListeners finds it set.
	 */
	final OnClickListener bioClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			MenuActivity.this.bioProgress.setVisibility(View.VISIBLE);
			
			MenuActivity.this.bioProgress.startAnimation(MenuActivity.this.rotateAnimation);
			
			MenuActivity.this.bioSection.setOnClickListener(null);
			new Thread(new Runnable() {
				public void run() {
					final String bioText = MediaInfoFetcher
							.getArtistBio(MenuActivity.this.artistName);
					MenuActivity.this.mainHandler.post(new Runnable() {
						@Override
						public void run() {
							MenuActivity.this.bioProgress.setVisibility(View.GONE);
							
							MenuActivity.this.bioProgress.clearAnimation();
							
							// Re-arming only matters on the empty-result path, because a found bio
							// finishes the activity.
							MenuActivity.this.bioSection.setOnClickListener(MenuActivity.this.bioClickListener);

							// An empty or null bio shows a short Toast and leaves the menu open
							// for another try.
							if (!TextUtils.isEmpty(bioText)) {
								MenuActivity.this
										.startActivity(new Intent(
												MenuActivity.this,
												BioActivity.class)
												.putExtra("EXTRA_TEXT", bioText)
												.putExtra("EXTRA_TRACK_NAME", MenuActivity.this.artistName));
								MenuActivity.this.finish();
							} else {
								Toast.makeText(
										MenuActivity.this,
										R.string.msg_nothing_found, Toast.LENGTH_SHORT)
										.show();
							}
						}
					});
				}
			}).start();
		}
	};
	
	/**
	 * Mirrors the bio flow, looking up lyrics by artist and track name. A hit opens DialogActivity
	 * with the text and both names; a miss shows a long Toast.
	 */
	final OnClickListener lyricsClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			MenuActivity.this.lyricsProgress.setVisibility(View.VISIBLE);
			
			MenuActivity.this.lyricsProgress.startAnimation(MenuActivity.this.rotateAnimation);
			
			MenuActivity.this.lyricsSection.setOnClickListener(null);
			new Thread(new Runnable() {
				public void run() {
					final String lyricsText = LyricsFetcher
							.fetchLyrics(MenuActivity.this.artistName, MenuActivity.this.trackName);
					MenuActivity.this.mainHandler.post(new Runnable() {
						@Override
						public void run() {
							MenuActivity.this.lyricsProgress.setVisibility(View.GONE);
							
							MenuActivity.this.lyricsProgress.clearAnimation();
							
							MenuActivity.this.lyricsSection.setOnClickListener(MenuActivity.this.lyricsClickListener);

							if (!TextUtils.isEmpty(lyricsText)) {
								MenuActivity.this
										.startActivity(new Intent(
												MenuActivity.this,
												DialogActivity.class)
												.putExtra("EXTRA_TEXT", lyricsText)
												.putExtra("EXTRA_TRACK_NAME", MenuActivity.this.trackName)
												.putExtra("EXTRA_ARTIST_NAME", MenuActivity.this.artistName));
								MenuActivity.this.finish();
							} else {
								Toast.makeText(
										MenuActivity.this,
										R.string.msg_lyrics_not_found, Toast.LENGTH_LONG)
										.show();
							}
						}
					});
				}
			}).start();
		}
	};
	
	/**
	 * The resource message and the track name are joined directly, so any spacing between them
	 * must come from the string resource.
	 */
	private void showConfirmDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(id) + this.trackName);
		
		builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				// DownloadDeleteService does the deletion, given the id, the path and a flag
				// marking the track as a media-store entry. The menu closes as soon as the service
				// is started.
				Intent delTrack = new Intent(getApplicationContext(),
						DownloadDeleteService.class);
				delTrack.putExtra("trackId", MenuActivity.this.trackId);
				
				delTrack.putExtra("trackPath", MenuActivity.this.trackPath);
				delTrack.putExtra("track_media_store", true);
				startService(delTrack);
				
				MenuActivity.this.finish();
			}
		});
		builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
			}
		});
		builder.show();
	}
}
