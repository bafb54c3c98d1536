/*
 * Shared base for the browse fragments. It inflates the layout a subclass names in layoutId, wires
 * a collapsible search box whose text filters the subclass's adapter, and refreshes that adapter
 * when a player broadcast arrives. onCreate registers the broadcast receiver and onDestroy
 * unregisters it, so the two must stay paired. onCreate also stores the open browse page in
 * default shared preferences, chosen by the concrete subclass. Subclasses must set layoutId before
 * onCreateView and assign adapter; filtering and refreshes do nothing while adapter is null.
 */
package com.ixlefen.music_player01.browse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.SearchView.OnCloseListener;
import android.widget.SearchView.OnQueryTextListener;

import com.ixlefen.music_player01.activity.PlayerActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.junase.fildo.R;

/**
 * Abstract class with common methods and fields
 */
public abstract class MediaFragment extends Fragment implements OnQueryTextListener {
	/**
	 * Layout resource inflated by onCreateView; subclasses set it in their onCreate.
	 */
	protected int layoutId;
	/**
	 * Null until a subclass creates it, which is why the receiver and applyFilter check it first.
	 */
	protected SimpleCursorAdapter adapter;
	
	/**
	 * Only broadcasts with this single action reach the receiver below.
	 */
	private IntentFilter filter = new IntentFilter("com.tricode.com.emoji.music_player01.media.player.ACTION_UPDATE_PLAYING_ROW");
	private BroadcastReceiver receiver = new BroadcastReceiver() {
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
		public void onReceive(Context context, Intent intent) {
			if (adapter != null) {
				// Redraws the visible rows from the current cursor without running a new query.
				adapter.notifyDataSetChanged();
			}
			Troll();
		}
	};
	
	/**
	 * Casts without a check, so it throws ClassCastException if the host activity is not a
	 * PlayerActivity.
	 */
	protected PlayerActivity getMediaActivity() {
		return (PlayerActivity) getActivity();
	}
	
	/**
	 * Adds an ad banner when showAd is set, otherwise hides the banner container
	 */
	protected void setupBanner(View view, String bannerId, boolean showAd) {
		// Layouts with no R.id.banner view skip ad setup entirely.
		FrameLayout banner = (FrameLayout) view.findViewById(R.id.banner);
		if (banner != null) {
			if (showAd) {
				AdView adView = new AdView(getActivity());
                adView.setAdUnitId(bannerId);
                // SMART_BANNER sizes the ad to the screen width.
                adView.setAdSize(AdSize.SMART_BANNER);
                
                AdRequest adRequest = new AdRequest.Builder().build();
                // Start loading the ad in the background.
                adView.loadAd(adRequest);
                
	            // Each call adds a new AdView to the container.
	            banner.addView(adView);
	            banner.setVisibility(View.VISIBLE);
	        } else {
	        	// GONE rather than INVISIBLE, so the empty container takes no layout space.
	        	banner.setVisibility(View.GONE);
	        }
		}
		
	}

	public void applyFilter(String query) {
		if (adapter != null) {
			// Filtering is asynchronous: the adapter's filter calls its FilterQueryProvider off
			// the UI thread and swaps in the cursor that comes back.
			adapter.getFilter().filter(query);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered on the activity here and unregistered in onDestroy; the two calls must stay
		// paired.
		getActivity().registerReceiver(receiver, filter);
        
		// Zero means there is no page to record. Only the seven listed subclasses get a number,
		// from 1 for AllSongsFragment to 7 for LyricsFragment.
		int currentPage = 0;
		Class<?> fragmentClass = getClass();
		// This is an exact class comparison, so a subclass of one of these fragments would not
		// match and would store nothing.
		if (fragmentClass == AllSongsFragment.class) {
			currentPage = 1;
		} else if (fragmentClass == ArtistFragment.class) {
			currentPage = 2;
		} else if (fragmentClass == AlbumFragment.class) {
			currentPage = 3;
		} else if (fragmentClass == GenreFragment.class) {
			currentPage = 4;
		} else if (fragmentClass == FolderFragment.class) {
			currentPage = 5;
		} else if (fragmentClass == PlaylistFragment.class) {
			currentPage = 6;
		} else if (fragmentClass == LyricsFragment.class) {
			currentPage = 7;
		}
		if (currentPage > 0) {
			// commit writes synchronously, so the page is saved before onCreate returns.
			PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putInt("currentPage", currentPage).commit();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		View v = inflater.inflate(layoutId, container, false);
		
		final ImageView searchButton =  (ImageView) v.findViewById(R.id.searchButton);
		final ImageView closeButton =  (ImageView) v.findViewById(R.id.searchClose);
		final RelativeLayout filterSection = (RelativeLayout) v.findViewById(R.id.filterSec);
		// All search wiring depends on filterSection. A layout without it gets no search handling;
		// when it is present, searchView, searchButton and closeButton must also exist or the
		// calls below throw.
		if (filterSection != null) {
			// Setting a click listener makes the section clickable, so taps on it are consumed
			// here instead of reaching views behind it.
			filterSection.setOnClickListener(new OnClickListener() {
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
				public void onClick(View view) {
					Troll();
				}
			});
			final SearchView searchView = (SearchView) v.findViewById(R.id.searchView);
	        // Typed text goes to onQueryTextChange below, which filters the adapter.
	        searchView.setOnQueryTextListener(this);
			searchView.setOnSearchClickListener(new OnClickListener() {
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
				public void onClick(View v) {
					// Opening the search shows the filter bar and hides the separate search button
					// until the view closes.
					filterSection.setVisibility(View.VISIBLE);
			        searchButton.setVisibility(View.GONE);
			        Troll();
				}
			});
			searchView.setOnCloseListener(new OnCloseListener() {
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
				public boolean onClose() {
					filterSection.setVisibility(View.GONE);
			        searchButton.setVisibility(View.VISIBLE);
			        Troll();
					// Returning false lets SearchView also perform its default close behavior.
					return false;
				}
			});
			searchButton.setOnClickListener(new OnClickListener() {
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
				public void onClick(View v) {
					// Expands the search view from the separate search button.
					searchView.onActionViewExpanded();
					Troll();
				}
			});
			closeButton.setOnClickListener(new OnClickListener() {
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
				public void onClick(View v) {
					// The visibility reset matches the close listener, so this button leaves the
					// bar in the same state as closing the search.
					searchView.onActionViewCollapsed();
					filterSection.setVisibility(View.GONE);
			        searchButton.setVisibility(View.VISIBLE);
			        Troll();
				}
			});
		}
		return v;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Uses getActivity, so the fragment must still be attached here, matching the registration
		// in onCreate.
		getActivity().unregisterReceiver(receiver);
	}
	 
	@Override
	public boolean onQueryTextChange(String query) {
		// Filtering is skipped while this fragment is not visible.
		if (isVisible()) {
			applyFilter(query);
		}
		// Returning true marks the change as handled.
		return true;
	}
	
	@Override
	public boolean onQueryTextSubmit(String query) {
	    // Returning true stops SearchView's default submit action; filtering already happens on
	    // each text change.
	    return true;
	}

}
