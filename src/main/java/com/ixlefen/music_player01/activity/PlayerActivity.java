/*
 * Hosts the player screen: a sliding panel whose collapsed bar shows the current track and whose
 * expanded body shows a cover, transport buttons, a progress scrubber and a volume popup, all
 * driving the shared engine returned by getEngine(). onCreate inflates layoutResId, then
 * setupPanel finds the panel views and calls bindViews, which wires every control and ends in
 * applyColors. While the activity is resumed, a PlaybackListener registered with App pushes track,
 * progress, buffer and play-state changes into the views. Cover, bio and lyrics lookups run off
 * the main thread and report back through a Handler. Covers are matched against currentTrack's
 * title so that late results for a track no longer shown are dropped.
 */
package com.ixlefen.music_player01.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.ixlefen.music_player01.browse.MediaFragment;
import com.ixlefen.music_player01.media.info.LyricsFetcher;
import com.ixlefen.music_player01.media.info.MediaInfoFetcher;
import com.ixlefen.music_player01.media.player.PlaybackListener;
import com.ixlefen.music_player01.media.player.Playlist;
import com.ixlefen.music_player01.media.player.SeekDirection;
import com.ixlefen.music_player01.media.player.SeekTouchListener;
import com.ixlefen.music_player01.model.Track;
import com.ixlefen.music_player01.settings.App;
import com.ixlefen.music_player01.settings.PlayerSettings;
import com.ixlefen.music_player01.util.TimeFormatter;
import com.ixlefen.music_player01.util.artwork.ArtworkCache;
import com.ixlefen.music_player01.widget.SquareImageView;
import com.junase.fildo.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PlayerActivity extends BaseActivity {

	private App app = App.getInstance();

	/**
	 * Only the title of this object is ever written (in onTrackChanged), and the cover callbacks
	 * compare against it to decide whether a finished load still belongs on screen.
	 */
	private Track currentTrack = new Track();

	private SeekBar volumeSeekBar;

	private ImageView arrowImage;

	/** Set once a playlist has been handed to the player engine */
	private static boolean queueLoaded;

	private PlaybackListener playerListener;
	private ImageButton playPauseButton;
	private ImageButton favoriteButton;
	private ImageButton shareButton;
	private ImageButton infoButton;

	private TextView elapsedLabel;
	private TextView durationLabel;

	private ImageButton bioButton;
	private ImageButton lyricsButton;
	private ImageButton listButton;
	private ImageButton soundButton;
	private RelativeLayout soundSection;
	private ToggleButton soundToggle;

	protected LinearLayout playerBar;
	protected SquareImageView albumArt;
	protected TextView titleView;
	protected TextView artistView;

	private SeekBar progressSeekBar;

	private ProgressBar coverLoader;
	private ImageView coverImage;
	private RelativeLayout playerBarControls;
	private RelativeLayout rootPlayer;
	protected SlidingUpPanelLayout slidingPanel;

	/**
	 * Toggles on the engine's own state rather than on the button image; the icon itself is
	 * swapped later by the listener's canPlay, onPause and onStop callbacks.
	 */
	private OnClickListener playPauseListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (getEngine().isPlaying())
				getEngine().pause();
			else
				getEngine().play();
		}
	};
	private ProgressBar bioLoader;
	private ProgressBar lyricsLoader;
	private boolean panelExpanded;
	protected ImageButton nextButton;

	/**
	 * Both seek listeners capture whatever getEngine() returns while the activity object is being
	 * constructed, before onCreate has run.
	 */
	private SeekTouchListener nextTouchListener = new SeekTouchListener(getEngine(),
			SeekDirection.EForward);

	protected ImageButton previousButton;
	private SeekTouchListener previousTouchListener = new SeekTouchListener(getEngine(),
			SeekDirection.ERewind);

	protected int layoutResId;
	protected ImageButton shuffleButton;

	/**
	 * Flips only the shuffle half of the play mode and keeps the repeat half, so NORMAL and
	 * SHUFFLE swap, as do REPEAT and SHUFFLE_AND_REPEAT; the icon follows the new state.
	 */
	private OnClickListener shuffleListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Log.d("SHUFFLE ", getEngine().getPlaybackMode().toString());
			switch (getEngine().getPlaybackMode()) {
			case NORMAL:
				getEngine().setPlaybackMode(Playlist.PlayMode.SHUFFLE);
				shuffleButton
						.setImageResource(R.drawable.shuffle_active);
				// Turning shuffle on reorders the playlist and restarts at index 0 of the new
				// order; turning it off leaves the order and position as they are.
				restartFromBeginning(true);

				break;
			case REPEAT:
				getEngine().setPlaybackMode(Playlist.PlayMode.SHUFFLE_AND_REPEAT);
				shuffleButton
						.setImageResource(R.drawable.shuffle_active);
				restartFromBeginning(true);

				break;
			case SHUFFLE:
				getEngine().setPlaybackMode(Playlist.PlayMode.NORMAL);
				shuffleButton
						.setImageResource(R.drawable.shuffle_inactive);
				break;

			case SHUFFLE_AND_REPEAT:
				getEngine().setPlaybackMode(Playlist.PlayMode.REPEAT);
				shuffleButton
						.setImageResource(R.drawable.shuffle_inactive);

				break;

			default:
				break;

			}
		}

		// Does nothing when restart is false or the engine has no playlist, so the first click
		// before any queue exists only changes the mode.
		private void restartFromBeginning(boolean restart) {
			Playlist playlist = getEngine().getPlaylist();
			if (restart && null != playlist) {
				playlist.shuffle();
				getEngine().jumpTo(0);
			}
		}

	};
	/**
	 * Mirror of the shuffle listener: flips only the repeat half of the mode, keeps the shuffle
	 * half, and swaps the repeat icon.
	 */
	private OnClickListener repeatListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Log.d("REPEAT ", getEngine().getPlaybackMode().toString());

			switch (getEngine().getPlaybackMode()) {
			case NORMAL:
				// The playlist's own repeat flag is set along with the engine's mode, so the two
				// stay in step for every transition in this switch.
				setRepeat(true);
				getEngine().setPlaybackMode(Playlist.PlayMode.REPEAT);
				repeatButton
						.setImageResource(R.drawable.repeat_active);

				break;
			case REPEAT:
				setRepeat(false);
				getEngine().setPlaybackMode(Playlist.PlayMode.NORMAL);
				repeatButton
						.setImageResource(R.drawable.repeat_inactive);
				break;

			case SHUFFLE:
				setRepeat(true);
				getEngine().setPlaybackMode(Playlist.PlayMode.SHUFFLE_AND_REPEAT);
				repeatButton
						.setImageResource(R.drawable.repeat_active);

				break;

			case SHUFFLE_AND_REPEAT:
				setRepeat(false);
				getEngine().setPlaybackMode(Playlist.PlayMode.SHUFFLE);
				repeatButton
						.setImageResource(R.drawable.repeat_inactive);

				break;

			default:
				break;
			}
		}

		private void setRepeat(boolean repeat) {
			getEngine().getPlaylist().setRepeat(repeat);
		}
	};

	protected ImageButton repeatButton;

	/**
	 * Runs on an executor thread as the fallback when no local artwork was found: it looks up a
	 * remote artist image URL, records it as the track's path, downloads and decodes the image,
	 * and scales it to a PlayerSettings.maxSize square. Any URL or I/O failure is printed and
	 * leaves the bitmap null, and the result is always handed back to the main thread so the
	 * loading key is released.
	 */
	private void fetchCover(PlayerActivity activity, Track track,
			String artistName, long coverKey) {
		Bitmap bitmap = null;
		InputStream inputStream = null;
		// The remote image URL for the artist is stored on the track.
		String path = MediaInfoFetcher.getArtistImageUrl(artistName);
		track.setPath(path);
		URL imageUrl;
		try {
			imageUrl = new URL(path);
			inputStream = imageUrl.openConnection().getInputStream();

			Bitmap userImage = BitmapFactory.decodeStream(inputStream);
			// BitmapFactory returns null for data it cannot decode; the bitmap then stays null and
			// the view is cleared below.
			if (null != userImage)
				bitmap = Bitmap.createScaledBitmap(userImage,
						PlayerSettings.maxSize, PlayerSettings.maxSize, true);

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closed in finally so the connection stream is released on success and on every
			// caught exception; a failing close is ignored.
			if (null != inputStream)
				try {
					inputStream.close();
				} catch (IOException e) {
				}
		}
		if (null != activity && null != handler) {
			final Bitmap result = bitmap;
			handler.post(new Runnable() {

				@Override
				public void run() {
					try {
						// The key is released before the title check, so a later loadCover for the
						// same artist and album can start a fresh load even if this one is
						// discarded.
						loadingKeys.remove(coverKey);
						// Both the loader and the image are left untouched when the user has moved
						// to another track, so a slow download cannot overwrite the newer track's
						// cover.
						if (track.getTitle().equals(
								currentTrack.getTitle())) {
							coverLoader.setVisibility(View.GONE);

							if (null != result) {
								Log.i("Player", "from execute remote");
								coverImage.setImageBitmap(result);
								ArtworkCache.putCachedBitmap(coverKey, result);
							} else
								coverImage
										.setImageBitmap(null);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * Memory cache keys whose load is in flight. It is added to in loadCover and cleared only in
	 * runnables posted to handler, so it is touched from the main thread and not from the workers.
	 */
	private Set<Long> loadingKeys = new HashSet<Long>();

	/**
	 * Fills the collapsed bar. The bar is made visible only once playTracks has loaded a queue,
	 * and its thumbnail comes from the disk cache under folder + "_" + genre, a separate key from
	 * the hashed key loadCover uses for the large cover.
	 */
	private void showTrack(Track track) {
		if (null != track) {
			if (queueLoaded)
				playerBar.setVisibility(View.VISIBLE);
			artistView.setText(track.getFolder());
			titleView.setText(track.getArtist());
			final String thumbnailKey = track.getFolder() + "_"
					+ track.getGenre();
			albumArt.setImageBitmap(ArtworkCache
					.loadFromDisk(thumbnailKey));
		}
	}

	/**
	 * Shows the large cover for a track: a memory-cache hit is displayed at once; otherwise one
	 * worker task is started per key, which tries local artwork via ArtworkCache.getArtwork and
	 * then falls back to fetchCover. The loader spinner stays visible until one of those paths
	 * posts a result for the track still shown.
	 */
	private void loadCover(final Track track) {

		Log.i("Player", "loadCover");

		coverImage.setImageBitmap(null);
		coverLoader.setVisibility(View.VISIBLE);

		final String albumName = track.getGenre();
		final String artistName = track.getFolder();
		// The int hash of artist and album concatenated, widened to long; the same pair always
		// maps to the same key, so repeated opens of the panel hit the cache.
		long key = (artistName + albumName).hashCode();

		Bitmap bitmap = ArtworkCache.getCachedBitmap(key);

		if (null != bitmap) {
			Log.i("Player", "from cach big cover");
			coverLoader.setVisibility(View.GONE);

			coverImage.setImageBitmap(bitmap);
		} else {
			// A load for this key is already running; its posted result will update the view, so
			// no second task is queued.
			if (loadingKeys.contains(key)) {
				Log.i("Player", "mLoadingSet");
			} else {
				loadingKeys.add(key);

				executor.execute(new Runnable() {

					@Override
					public void run() {
						// The genre string, parsed as a long, is what identifies the local artwork
						// here, and the image is requested at the maxSize square.
						final Bitmap bitmap = ArtworkCache.getArtwork(
								PlayerActivity.this, Long.parseLong(albumName),
								PlayerSettings.maxSize, PlayerSettings.maxSize);
						if (null != bitmap) {
							ArtworkCache.putCachedBitmap(key, bitmap);
							handler.post(new Runnable() {

								@Override
								public void run() {
									loadingKeys.remove(key);
									// Results can arrive after the user has moved on, so the
									// loader is hidden and the cover shown only when the title
									// still matches the track shown now.
									if (track.getTitle().equals(
											currentTrack.getTitle())) {
										coverLoader.setVisibility(View.GONE);
										coverImage.setImageBitmap(bitmap);
									}

									Log.i("Player",
											"from execute local");
								}
							});
						} else {
							// fetchCover runs on this same worker thread, so the network download
							// never blocks the UI, and it does its own key release and title
							// check.
							fetchCover(PlayerActivity.this, track, artistName, key);
						}
					}

				});
			}

		}

	}

	/**
	 * SlidingPanel alows to create a panel which could drag up.
	 */
	private void setupPanel() {
		slidingPanel = (SlidingUpPanelLayout) findViewById(R.id.sliding_panel);
		// Panel callbacks keep the content's parallax offset, the arrow icon and panelExpanded in
		// step with the drag state.
		slidingPanel.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {

			@Override
			public void onPanelSlide(View panel, float slideOffset) {
				// Called repeatedly while dragging, so the views around the content follow the
				// panel continuously.
				offsetContent(slidingPanel.getCurrentParalaxOffset());
			}

			@Override
			public void onPanelExpanded(View panel) {
				panelExpanded = true;
				Log.i("Player", "onPanelExpanded");
				arrowImage
						.setBackgroundResource((R.drawable.one_arrow_down_shadow));
				// The large cover is fetched only on expansion; onTrackChanged loads it directly
				// only when the panel is already expanded.
				Playlist playlist = getEngine().getPlaylist();
				Track track = playlist.getSelectedTrack();
				loadCover(track);

			}

			@Override
			public void onPanelCollapsed(View panel) {
				panelExpanded = false;
				Log.i("Player", "onPanelCollapsed");
				arrowImage.setBackgroundResource((R.drawable.one_arrow_up_shadow));
			}

			@Override
			public void onPanelAnchored(View panel) {
				Log.i("Player", "onPanelAnchored");
			}

			@Override
			public void onPanelHidden(View panel) {
			}
		});
		playerBarControls = (RelativeLayout) findViewById(R.id.playerBarControlls);
		rootPlayer = (RelativeLayout) findViewById(R.id.rootPlayer);
		playerBar = (LinearLayout) findViewById(R.id.playerBar);
		// Hidden until showTrack finds queueLoaded set, so an empty bar is not shown before any
		// playlist was opened.
		playerBar.setVisibility(View.GONE);

		// bindViews must run after the four lookups above, because its final applyColors call
		// paints slidingPanel, playerBar, playerBarControls and rootPlayer.
		bindViews();
		Log.i("Player", "isPanelExpanded " + panelExpanded);
	}

	/**
	 * Binds elements in the layout to variables for later manipulation.
	 */
	private void bindViews() {

		// Records in the shared App object that playback is of type TRACK whenever this screen
		// binds its views.
		App.getInstance().setPlaybackType(App.PlaybackType.TRACK);

		albumArt = (SquareImageView) findViewById(R.id.imageBar);

		arrowImage = (ImageView) findViewById(R.id.arrowPanel);
		albumArt.setBackgroundResource(R.drawable.ic_launcher);

		titleView = (TextView) findViewById(R.id.titleSong);
		artistView = (TextView) findViewById(R.id.titleArtist);

		elapsedLabel = (TextView) findViewById(R.id.firstTime);
		durationLabel = (TextView) findViewById(R.id.secondTime);

		playPauseButton = (ImageButton) findViewById(R.id.play_pause);
		playPauseButton.setOnClickListener(playPauseListener);

		coverImage = (ImageView) findViewById(R.id.image);
		coverLoader = (ProgressBar) findViewById(R.id.loaderBar);

		lyricsButton = (ImageButton) findViewById(R.id.lyrics);
		lyricsButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				loadLyrics();
			}
		});
		favoriteButton = (ImageButton) findViewById(R.id.favorite);
		favoriteButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Playlist playlist = getEngine().getPlaylist();
				if (null != playlist) {
					Track track = playlist.getSelectedTrack();
					Intent intent = new Intent();
					// The selected track's artist and cover URL are passed under the extras that
					// AddToPlaylistActivity reads as names and paths.
					intent.putExtra("track_names", track.getArtist());
					intent.putExtra("track_paths", track.getCoverUrl());
					intent.setClass(PlayerActivity.this,
							AddToPlaylistActivity.class);
					startActivity(intent);
				}

			}
		});

		shareButton = (ImageButton) findViewById(R.id.share);
		shareButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Playlist playlist = getEngine().getPlaylist();
				if (null != playlist) {
					Track track = playlist.getSelectedTrack();

					Intent sendIntent = new Intent(Intent.ACTION_SEND);
					sendIntent.setType("audio/*");
					sendIntent.putExtra(Intent.EXTRA_STREAM,
							Uri.parse("file:///" + track.getCoverUrl()));
					startActivity(Intent.createChooser(
							sendIntent,
							getResources().getString(
									R.string.msg_share_sound)));
				}
			}
		});

		infoButton = (ImageButton) findViewById(R.id.info);
		infoButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Playlist playlist = getEngine().getPlaylist();
				if (null != playlist) {
					Track track = playlist.getSelectedTrack();
					Intent intent = new Intent(PlayerActivity.this,
							DetailsActivity.class);
					intent.putExtra("track_path",
							track.getCoverUrl());
					intent.putExtra("track_name",
							track.getArtist());
					intent.putExtra("ALBUM_NAME",
							track.getAlbum());
					intent.putExtra("ARTIST_NAME",
							track.getFolder());
					startActivity(intent);
				}
			}
		});

		bioButton = (ImageButton) findViewById(R.id.bio);
		bioLoader = (ProgressBar) findViewById(R.id.bioProgress);
		lyricsLoader = (ProgressBar) findViewById(R.id.lyricsProgress);
		bioButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button is swapped for a spinner while the bio loads; the posted result
				// restores both before either opening BioActivity or showing a toast when the text
				// is empty.
				bioButton.setVisibility(View.GONE);
				bioLoader.setVisibility(View.VISIBLE);
				Playlist playlist = getEngine().getPlaylist();
				if (playlist == null) {
					return;
				}

				final String artistName = playlist.getSelectedTrack().getFolder();
				// A plain Thread rather than the executor, so shutdownNow in onDestroy does not
				// interrupt this lookup.
				new Thread(new Runnable() {
					@Override
					public void run() {

						final String bio = MediaInfoFetcher
								.getArtistBio(artistName);
						handler.post(new Runnable() {
							@Override
							public void run() {
								bioLoader.setVisibility(View.GONE);
								bioButton.setVisibility(View.VISIBLE);
								if (!TextUtils.isEmpty(bio)) {
									startActivity(
											new Intent(PlayerActivity.this,
													BioActivity.class)
													.putExtra(
															"EXTRA_TEXT",
															bio)
													.putExtra(
															"EXTRA_TRACK_NAME",
															artistName));
								} else {
									Toast.makeText(
											PlayerActivity.this,
											R.string.msg_nothing_found,
											Toast.LENGTH_SHORT).show();
								}
							}
						});
					}
				}).start();

			}
		});

		// When the fade finishes the section is set GONE, so the fade only animates the hide and
		// does not replace it.
		final Animation fadeOut = AnimationUtils.loadAnimation(this,
				R.anim.fade_out);
		fadeOut.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				soundSection.setVisibility(View.GONE);
			}
		});

		// This local Handler shadows the handler field inside bindViews and carries only the
		// auto-hide timer, so removeCallbacks here never touches posts made on the field.
		final Handler handler = new Handler();
		final Runnable hideRunnable = new Runnable() {

			@Override
			public void run() {

				if (soundSection.getVisibility() == View.VISIBLE) {

					soundSection.startAnimation(fadeOut);
				}

			}

		};

		soundSection = (RelativeLayout) findViewById(R.id.soundSec);

		volumeSeekBar = (SeekBar) findViewById(R.id.soundSeekBar);
		// Volume runs 0 to 100, the same scale passed to engine.setVolume and stored in
		// PlayerSettings.
		volumeSeekBar.setMax(100);
		volumeSeekBar.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// A finger on the bar cancels any pending hide and forces the section visible;
				// lifting it schedules the hide six seconds later.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					handler.postDelayed(hideRunnable, 6 * 1000);
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					soundSection.clearAnimation();
					soundSection.setVisibility(View.VISIBLE);
					handler.removeCallbacks(hideRunnable);
				}
				// Returning false lets the SeekBar still handle the touch, so dragging keeps
				// working underneath this listener.
				return false;
			}
		});

		// Set before the change listener is attached, so restoring the saved value does not call
		// engine.setVolume.
		volumeSeekBar.setProgress(PlayerSettings.getPlayerVolume());
		volumeSeekBar
				.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// Every step of a drag is applied to the engine at once, but the value is
						// saved only on release.
						getEngine().setVolume(progress);
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						// On release the value is saved and the mute toggle is synced; for
						// example, dragging to 0 unchecks it, which also sets engine volume 0 and
						// shows the off icon.
						int progress = seekBar.getProgress();
						PlayerSettings.instance
								.setPlayerVolume(PlayerActivity.this, progress);

						if (progress == 0)
							soundToggle.setChecked(false);
						else
							soundToggle.setChecked(true);
					}
				});

		soundToggle = (ToggleButton) findViewById(R.id.soundImage);

		soundToggle
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						// Unmuting restores the saved volume, not the bar's current position, and
						// both the toggle and soundButton icons are switched together.
						if (isChecked) {
							getEngine().setVolume(PlayerSettings.getPlayerVolume());
							soundToggle
									.setButtonDrawable(R.drawable.ic_volume);
							soundButton.setImageResource(R.drawable.ic_volume);
						} else {
							getEngine().setVolume(0);
							soundButton
									.setImageResource(R.drawable.ic_volume_off);
							soundToggle
									.setButtonDrawable(R.drawable.ic_volume_off);
						}

					}
				});

		soundButton = (ImageButton) findViewById(R.id.sound);

		soundButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opening the popup restarts the six-second hide timer; closing it cancels any
				// running fade and hides it at once without the animation.
				if (soundSection.getVisibility() == View.GONE) {
					soundSection.setVisibility(View.VISIBLE);
					handler.removeCallbacks(hideRunnable);
					handler.postDelayed(hideRunnable, 6 * 1000);
				} else {
					soundSection.clearAnimation();
					soundSection.setVisibility(View.GONE);
				}
			}
		});

		nextButton = (ImageButton) findViewById(R.id.next);
		// Next and previous use touch listeners rather than click listeners, which lets
		// SeekTouchListener react to press and release in the given direction.
		nextButton.setOnTouchListener(nextTouchListener);

		previousButton = (ImageButton) findViewById(R.id.previous);
		previousButton.setOnTouchListener(previousTouchListener);

		progressSeekBar = (SeekBar) findViewById(R.id.seekBar);

		progressSeekBar
				.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(SeekBar seekBar, int progress,
							boolean fromUser) {
						// While dragging, seeks are sent only when progress is a multiple of 10,
						// e.g. at 30 and 40 but not at 33, which limits seek calls; the exact
						// final position is sent on release.
						if (fromUser && progress % 10 == 0
								) {
							getEngine().seekTo(progress * 1000);
						}
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						// Progress is multiplied by 1000 for seekTo, so a bar position of 37
						// becomes seekTo(37000).
						getEngine().seekTo(seekBar.getProgress() * 1000);
					}
				});

		shuffleButton = (ImageButton) findViewById(R.id.shuffle);
		shuffleButton.setOnClickListener(shuffleListener);

		repeatButton = (ImageButton) findViewById(R.id.repeat);
		repeatButton.setOnClickListener(repeatListener);

		// Runs after progressSeekBar and volumeSeekBar are bound above, since it replaces their
		// drawables.
		applyColors();

		listButton = (ImageButton) findViewById(R.id.listTracks);
		listButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Request code 0 is the one onActivityResult handles to jump to the chosen track.
				startActivityForResult(new Intent(PlayerActivity.this,
						ListTracksActivity.class).setFlags(
						Intent.FLAG_ACTIVITY_CLEAR_TOP), 0);
			}
		});

	}

	/**
	 * apply the scrubber drawables and the theme color
	 */
	private void applyColors() {
		progressSeekBar
				.setProgressDrawable(getResources()
						.getDrawable(
								R.drawable.white_scrubber_progress_horizontal_holo_light));
		progressSeekBar.setThumb(getResources().getDrawable(
				R.drawable.white_scrubber_control_selector_holo_light));

		volumeSeekBar
				.setProgressDrawable(getResources()
						.getDrawable(
								R.drawable.white_scrubber_progress_horizontal_holo_light));
		volumeSeekBar.setThumb(getResources()
				.getDrawable(
						R.drawable.white_scrubber_control_selector_holo_light));

		// The same theme color is applied to the panel, the bar, the bar controls and the player
		// root, so they read as one surface.
		int themeColor = PlayerSettings.themeColor;

		slidingPanel.setBackgroundColor(themeColor);
		playerBar.setBackgroundColor(themeColor);
		playerBarControls.setBackgroundColor(themeColor);
		rootPlayer.setBackgroundColor(themeColor);

		applyTextShadow();
	}

	/**
	 * add shadow to Artist and Title
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void applyTextShadow() {
		// Only on API 11 and above; older devices get no shadow. Both views are put on a software
		// layer before a 1-pixel black shadow offset by (1, 1) is set.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			artistView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			titleView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

			artistView.setShadowLayer(1, 1, 1, Color.BLACK);
			titleView.setShadowLayer(1, 1, 1, Color.BLACK);
		}
	}

	/**
	 * Swaps the lyrics button for a spinner, fetches lyrics for the selected track's folder and
	 * artist on the executor, then on the main thread restores the button and either opens
	 * DialogActivity with the text or shows a toast when the result is empty.
	 */
	private void loadLyrics() {
		lyricsLoader.setVisibility(View.VISIBLE);
		lyricsButton.setVisibility(View.GONE);
		Playlist playlist = getEngine().getPlaylist();
		if (playlist == null) {
			return;
		}

		final Track track = playlist.getSelectedTrack();
		final String artistName = track.getFolder();
		final String trackName = track.getArtist();
		executor.execute(new Runnable() {

			@Override
			public void run() {
				final String lyrics = LyricsFetcher.fetchLyrics(artistName,
						trackName);
				handler.post(new Runnable() {
					@Override
					public void run() {
						lyricsLoader.setVisibility(View.GONE);
						lyricsButton.setVisibility(View.VISIBLE);
						if (TextUtils.isEmpty(lyrics))
							Toast.makeText(PlayerActivity.this,
									R.string.msg_lyrics_not_found,
									Toast.LENGTH_LONG).show();
						else
							startActivity(new Intent(PlayerActivity.this,
									DialogActivity.class).putExtra(
									"EXTRA_TEXT", lyrics)
									.putExtra("EXTRA_TRACK_NAME",
											trackName)
									.putExtra("EXTRA_ARTIST_NAME",
											artistName));
					}
				});

			}
		});

	}

	private Handler handler = new Handler();

	/**
	 * Moves the views outside the content area by the panel's parallax offset
	 */
	@SuppressLint("NewApi")
	public void offsetContent(float offset) {
		// Works on the parent of the content view, i.e. the window's decor layout, and moves every
		// sibling of the content (such as a title or action bar) with the panel's parallax offset.
		ViewGroup vg = (ViewGroup) PlayerActivity.this.findViewById(
				android.R.id.content).getParent();
		for (int i = 0, len = vg.getChildCount(); i < len; i++) {

			View v = vg.getChildAt(i);
			// Shifts every sibling of the content view by the panel's parallax offset and hides it
			// once the offset passes its own height.
			if (v.getId() != android.R.id.content) {

				// A view is hidden once it has moved fully off screen: with a height of 56, an
				// offset of -60 hides it, while -20 keeps it visible and shifted up by 20.
				if (offset <= -v.getHeight())
					v.setVisibility(View.GONE);
				else {
					v.setVisibility(View.VISIBLE);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						v.setTranslationY(offset);
					} else {
						// Before API 11 View has no setTranslationY, so the nineoldandroids
						// AnimatorProxy applies the same translation.
						com.nineoldandroids.view.animation.AnimatorProxy.wrap(v).setTranslationY(offset);
					}
				}
			}

		}
	}

	/**
	 * Three worker threads shared by cover and lyrics loads; shutdownNow in onDestroy interrupts
	 * whatever is still running.
	 */
	private ExecutorService executor = Executors.newFixedThreadPool(3);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// layoutResId must already hold a layout containing every id looked up in setupPanel and
		// bindViews, or those lookups cast or dereference null.
		setContentView(layoutResId);
		setupPanel();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		executor.shutdownNow();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Unregistering here means engine callbacks reach these views only between onResume and
		// onPause.
		App.getInstance().setBindListener(null);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// A new listener is registered on each resume and kept in playerListener so the refresh
		// below can call it directly.
		App.getInstance().setBindListener(playerListener = new PlaybackListener() {

					@Override
					public void onStop() {
						playPauseButton
								.setImageResource(R.drawable.play);
					}

					@Override
					public void onProgress(int progress) {
						elapsedLabel.setText(TimeFormatter
								.formatDuration(progress));
						progressSeekBar.setProgress(progress);
					}

					@Override
					public void onTrackChanged(Track track) {
						// Copying the title into currentTrack first means any cover result already
						// in flight for the previous track fails its title check.
						if (null != currentTrack && null != track) {
							currentTrack.setTitle(track.getTitle());
							showTrack(track);

							// The cover is loaded here only when the panel is expanded; otherwise
							// it waits for onPanelExpanded.
							if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED)
								loadCover(track);

							elapsedLabel.setText(TimeFormatter
									.formatDuration(0));
							durationLabel.setText(TimeFormatter
									.formatDuration(track
											.getDuration()));
							progressSeekBar.setProgress(0);
							// The scrubber's range is the track duration in the same units as
							// onProgress values, so position and buffer are both scaled against
							// it.
							progressSeekBar.setMax(track.getDuration());

							if (null != getEngine())
								if (getEngine().isPlaying()) {
									playPauseButton
											.setImageResource(R.drawable.pause);
								} else {
									playPauseButton
											.setImageResource(R.drawable.play);
								}
						}

					}

					@Override
					public void onBufferUpdate(int percentage) {

						// Maps buffer percent onto the scrubber range: 25 percent of a max of 240
						// gives a secondary progress of 60.
						int secondaryProgress = (int) (((float) percentage / 100f) * progressSeekBar
								.getMax());
						progressSeekBar
								.setSecondaryProgress(secondaryProgress);
					}

					@Override
					public boolean canPlay() {
						// Switches the icon to pause and always returns true, so this screen never
						// blocks playback.
						playPauseButton.setImageResource(R.drawable.pause);
						return true;
					}

					@Override
					public void onPause() {
						playPauseButton.setImageResource(R.drawable.play);
					}

					@Override
					public void onError() {
						Toast.makeText(PlayerActivity.this,
								R.string.msg_stream_error, Toast.LENGTH_LONG)
								.show();
					}
				});

		// Replays the selected track through the listener so the views catch up on anything that
		// changed while the activity was paused.
		Playlist playlist = getEngine().getPlaylist();
		if (null != playlist) {
			Track track = playlist.getSelectedTrack();
			playerListener.onTrackChanged(track);
		}
	}

	public void playTracks(Context context, ArrayList<Track> tracks,
			int trackIndex, MediaFragment fromFragment) {
		// Rotates the list so the chosen track plays first and the earlier ones follow at the end:
		// tracks A, B, C, D with index 2 give C, D, A, B; index 0 keeps the order.
		Playlist playlist = new Playlist();

		if (trackIndex == 0)
			playlist.addTracks(tracks);
		else {
			List<Track> earlierTracks = tracks.subList(0, trackIndex);
			playlist.addTracks(tracks.subList(trackIndex, tracks.size()));
			playlist.addTracks(earlierTracks);
		}
		App.getInstance().getPlayerEngine().openPlaylist(playlist);

		// Static, so once any instance has opened a queue, every later PlayerActivity shows the
		// player bar in showTrack.
		queueLoaded = true;
	}

	/**
	 * getting information from the list of tracks on which track you clicked
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				// A missing EXTRA_INDEX falls back to 0, jumping to the start of the playlist.
				int index = data.getIntExtra("EXTRA_INDEX", 0);
				getEngine().jumpTo(index);
				break;
			}
		}
	}

}
