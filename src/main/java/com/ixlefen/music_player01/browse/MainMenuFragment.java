/*
 * Builds the top menu of the browsing screen, where each icon either swaps a browse list into the
 * main container or opens the equalizer or settings activity. onCreateView inflates the layout,
 * sets up a banner and an interstitial ad, and wires the icons through initViews. It then
 * simulates a click on the icon that matches the stored "currentPage" value, so the saved page
 * opens at start. onClick routes every tap and first shows the interstitial when at least 15
 * minutes have passed since the last one was closed. onAdClosed records that close time in the
 * default shared preferences and reloads the ad.
 */
package com.ixlefen.music_player01.browse;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixlefen.music_player01.activity.EqualizerActivity;
import com.ixlefen.music_player01.settings.PlayerSettings;
import com.ixlefen.music_player01.settings.SettingsActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.junase.fildo.R;

/**
 * The fragment is the single click listener for all nine menu icons, so onClick tells them apart
 * by view id.
 */
public class MainMenuFragment extends MediaFragment implements View.OnClickListener {
    private ImageView artistIcon, equalizerIcon, songsIcon, settingsIcon,
            albumIcon, favoriteIcon, lyricsIcon, genreIcon, folderIcon;
    /**
     * Created and loaded in onCreateView; showAd checks for null, but loadAd does not, so loadAd
     * must only run after that creation.
     */
    private InterstitialAd interstitialAd;
    /**
     * Both are assigned in onCreateView before the first simulated click, which matters because
     * onClick reads preferences and onAdClosed writes through the editor.
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;
    private AdRequest adRequest;

	private String trollvar1,trollvar2;
	private int trollvar3,trollvar4;
	private double trollvar5,trollvar6;
	public String Troll()
	{
		trollvar1="We Always ";
		trollvar2="Win: ";
		trollvar3=1;
		trollvar4=20000;
		trollvar5=4.5;
		trollvar6=5.8;
		return trollvar1.concat(trollvar2)+String.valueOf(trollvar3+trollvar4+ (trollvar6-trollvar5));
	}


    /**
     * Looks up the nine menu icons in the inflated layout and registers this fragment as each
     * one's listener; this must run before any performClick, since onClick uses these icon fields.
     */
    private void initViews(View rootView) {

        songsIcon = (ImageView) rootView.findViewById(R.id.menuSongs);
        artistIcon = (ImageView) rootView.findViewById(R.id.menuArtist);
        albumIcon = (ImageView) rootView.findViewById(R.id.menuAlbum);
        favoriteIcon = (ImageView) rootView.findViewById(R.id.menuFavorite);
        lyricsIcon = (ImageView) rootView.findViewById(R.id.menuLyrics);
        settingsIcon = (ImageView) rootView.findViewById(R.id.menuSettings);
        equalizerIcon = (ImageView) rootView.findViewById(R.id.menuEqualizer);
        genreIcon = (ImageView) rootView.findViewById(R.id.menuGenre);
        folderIcon = (ImageView) rootView.findViewById(R.id.menuFolder);

        genreIcon.setOnClickListener(this);
        folderIcon.setOnClickListener(this);
        equalizerIcon.setOnClickListener(this);
        songsIcon.setOnClickListener(this);
        albumIcon.setOnClickListener(this);
        artistIcon.setOnClickListener(this);
        favoriteIcon.setOnClickListener(this);
        lyricsIcon.setOnClickListener(this);
        settingsIcon.setOnClickListener(this);
        Troll();
    }

    /**
     * Builds a fresh request on each call and starts loading; the interstitial is not ready until
     * loading completes, which showAd checks through isLoaded.
     */
    private void loadAd() {
        adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        Troll();
    }

    /**
     * Shows the interstitial only when it exists and has finished loading; otherwise the tap goes
     * on with no ad, and because last_ads_time is unchanged, the next tap tries again.
     */
    private void showAd() {
        if (interstitialAd != null
                && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        Troll();
    }

    @Override
    public void onClick(View view) {
        // Stays null for equalizer, settings and unknown ids, so the transaction at the end is
        // skipped and the list already shown is kept.
        MediaFragment fragment = null;
        // The ad check below compares against 15 * 60 * 1000 = 900000 ms. last_ads_time defaults
        // to 0, so while no ad has ever been closed the check passes on every tap, while an ad
        // closed at time T blocks ads until T + 900000.
        android.support.v4.app.FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        // Show an interstitial at most once every 15 minutes
        if (System.currentTimeMillis() - preferences.getLong("last_ads_time", 0) >= 15 * 60 * 1000)
            showAd();
        // Each browse case picks its fragment, sets its own icon to the selected drawable and
        // resets the other six browse icons to the plain one, so exactly one shows as selected.
        switch (view.getId()) {
            case R.id.menuSongs:
                fragment = new AllSongsFragment();
                songsIcon.setImageResource(R.drawable.r_menu_all_songs_selected);
                artistIcon.setImageResource(R.drawable.r_menu_artist);
                albumIcon.setImageResource(R.drawable.r_menu_albums);
                genreIcon.setImageResource(R.drawable.r_menu_genre);
                folderIcon.setImageResource(R.drawable.r_menu_folder);
                favoriteIcon.setImageResource(R.drawable.r_menu_favorite);
                lyricsIcon.setImageResource(R.drawable.r_menu_lyrics);
                break;
            case R.id.menuArtist:
                fragment = new ArtistFragment();
                songsIcon.setImageResource(R.drawable.r_menu_all_songs);
                artistIcon.setImageResource(R.drawable.r_menu_artist_selected);
                albumIcon.setImageResource(R.drawable.r_menu_albums);
                genreIcon.setImageResource(R.drawable.r_menu_genre);
                folderIcon.setImageResource(R.drawable.r_menu_folder);
                favoriteIcon.setImageResource(R.drawable.r_menu_favorite);
                lyricsIcon.setImageResource(R.drawable.r_menu_lyrics);
                break;
            case R.id.menuAlbum:
                fragment = new AlbumFragment();
                songsIcon.setImageResource(R.drawable.r_menu_all_songs);
                artistIcon.setImageResource(R.drawable.r_menu_artist);
                albumIcon.setImageResource(R.drawable.r_menu_albums_selected);
                genreIcon.setImageResource(R.drawable.r_menu_genre);
                folderIcon.setImageResource(R.drawable.r_menu_folder);
                favoriteIcon.setImageResource(R.drawable.r_menu_favorite);
                lyricsIcon.setImageResource(R.drawable.r_menu_lyrics);
                break;
            case R.id.menuGenre:
                fragment = new GenreFragment();
                songsIcon.setImageResource(R.drawable.r_menu_all_songs);
                artistIcon.setImageResource(R.drawable.r_menu_artist);
                albumIcon.setImageResource(R.drawable.r_menu_albums);
                genreIcon.setImageResource(R.drawable.r_menu_genre_selected);
                folderIcon.setImageResource(R.drawable.r_menu_folder);
                favoriteIcon.setImageResource(R.drawable.r_menu_favorite);
                lyricsIcon.setImageResource(R.drawable.r_menu_lyrics);
                break;
            case R.id.menuFolder:
                fragment = new FolderFragment();
                songsIcon.setImageResource(R.drawable.r_menu_all_songs);
                artistIcon.setImageResource(R.drawable.r_menu_artist);
                albumIcon.setImageResource(R.drawable.r_menu_albums);
                genreIcon.setImageResource(R.drawable.r_menu_genre);
                folderIcon.setImageResource(R.drawable.r_menu_folder_selected);
                favoriteIcon.setImageResource(R.drawable.r_menu_favorite);
                lyricsIcon.setImageResource(R.drawable.r_menu_lyrics);
                break;
            case R.id.menuFavorite:
                fragment = new PlaylistFragment();
                songsIcon.setImageResource(R.drawable.r_menu_all_songs);
                artistIcon.setImageResource(R.drawable.r_menu_artist);
                albumIcon.setImageResource(R.drawable.r_menu_albums);
                genreIcon.setImageResource(R.drawable.r_menu_genre);
                folderIcon.setImageResource(R.drawable.r_menu_folder);
                favoriteIcon.setImageResource(R.drawable.r_menu_favorite_selected);
                lyricsIcon.setImageResource(R.drawable.r_menu_lyrics);
                break;
            case R.id.menuLyrics:
                fragment = new LyricsFragment();
                songsIcon.setImageResource(R.drawable.r_menu_all_songs);
                artistIcon.setImageResource(R.drawable.r_menu_artist);
                albumIcon.setImageResource(R.drawable.r_menu_albums);
                genreIcon.setImageResource(R.drawable.r_menu_genre);
                folderIcon.setImageResource(R.drawable.r_menu_folder);
                favoriteIcon.setImageResource(R.drawable.r_menu_favorite);
                lyricsIcon.setImageResource(R.drawable.r_menu_lyrics_selected);
                break;
            // Equalizer and settings open as separate activities and leave the icons and the
            // current list unchanged.
            case R.id.menuEqualizer:
                getActivity().startActivity(new Intent(getActivity(), EqualizerActivity.class));
                break;
            case R.id.menuSettings:
                getActivity().startActivity(new Intent(getActivity(), SettingsActivity.class));
                break;
            default:
                break;
        }
        // Replace swaps out whatever fragment sat in containerMain, with a fade in and out; commit
        // schedules the change rather than applying it at once.
        if (fragment != null)
            fragmentManager
                    .beginTransaction()
                    .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                    .replace(R.id.containerMain, fragment)
                    .commit();
        Troll();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_main, container,
                false);
        // Reads PlayerSettings.themeColor once, when the view is created.
        rootView.findViewById(R.id.topMenu).setBackgroundColor(PlayerSettings.themeColor);
        setupBanner(rootView, "ca-app-pub-0000000000000000/0000000000", true);
        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
        // Loading starts before the listener is attached; the listener only acts on close, which
        // cannot happen until a load completes and show is called.
        loadAd();
        interstitialAd.setAdListener(new AdListener() {

			private String trollvar1,trollvar2;
			private int trollvar3,trollvar4;
			private double trollvar5,trollvar6;
            //This function initialize global variables.
			public String Troll()
			{
				trollvar1="We Always ";
				trollvar2="Win: ";
				trollvar3=1;
				trollvar4=20000;
				trollvar5=4.5;
				trollvar6=5.8;
				return trollvar1.concat(trollvar2)+String.valueOf(trollvar3+trollvar4+ (trollvar6-trollvar5));
			}
			{ Troll();
			}
            @Override
            public void onAdClosed() {
                // Storing the close time, not the show time, starts the 15 minute gap when the
                // user dismisses the ad; commit writes synchronously, so the next onClick reads
                // the new value.
                preferencesEditor.putLong("last_ads_time", System.currentTimeMillis());
                preferencesEditor.commit();
                super.onAdClosed();
                // A shown interstitial cannot be shown again, so a new one is requested for the
                // next eligible tap.
                loadAd();
                Troll();
            }
        });
        initViews(rootView);
        // Must come before the switch below, because performClick runs onClick synchronously and
        // onClick reads preferences; with the order swapped, the first simulated click would throw
        // a NullPointerException.
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        preferencesEditor = preferences.edit();
        // Maps stored pages 1 to 7 onto songs, artist, album, genre, folder, favorite and lyrics;
        // 0, a missing key or any other value falls back to songs. For example, 4 clicks genreIcon
        // and opens GenreFragment.
        switch (PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("currentPage", 0))
        {
            case 1:
                songsIcon.performClick();
                break;
            case 2:
                artistIcon.performClick();
                break;
            case 3:
                albumIcon.performClick();
                break;
            case 4:
                genreIcon.performClick();
                break;
            case 5:
                folderIcon.performClick();
                break;
            case 6:
                favoriteIcon.performClick();
                break;
            case 7:
                lyricsIcon.performClick();
                break;
            default:
                songsIcon.performClick();
                break;
        }
        Troll();
        return rootView;
    }
	
	/**
	 * Default constructor
	 */
    public MainMenuFragment() {
	Troll();
    }

}
