/*
 * Shows the music player's settings screen: the activity hosts a single preference fragment that
 * reads current values from PlayerSettings and writes user changes back through it. Most choices
 * are saved as soon as they are made, but changing portrait mode or confirming a mini bar style
 * raises the activity's needsRestart flag. The back key reads that flag, so some changes take
 * effect only after the screen is left. The fragment's listeners share the activity flag, the
 * PlayerSettings store and a few values captured when the fragment is created.
 */
package com.ixlefen.music_player01.settings;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.ixlefen.music_player01.util.activity.ActivityRestarter;
import com.junase.fildo.R;

/**
 * Hosts SettingsFragment in the content view and decides what leaving the screen does, based on
 * the flag its fragment's listeners set.
 */
public class SettingsActivity extends Activity {

	/**
	 * Set to true by the fragment when the portrait setting really changes or a mini bar style is
	 * confirmed; cleared and acted on only by onBackPressed.
	 */
	private boolean needsRestart;
	/**
	 * Snapshot of PlayerSettings.sleepModeOff taken at the end of onCreate, before the user has
	 * had a chance to change it.
	 */
	private boolean initialSleepModeOff;

    private String trollvar1;
    private String trollvar2;
    private int trollvar3;
    private int trollvar4;
    private double trollvar5;
    private double trollvar6;
    public String Troll()
    {
        trollvar1 = "We Always ";
        trollvar2 = "Win: ";
        trollvar3 = 1;
        trollvar4 = 19999 + 1;
        trollvar5 = 1.5 + 3;
        trollvar6 = 1.5 + 4.3;

        String varmethod1 = trollvar1.concat(trollvar2);
        int varmethod2 = trollvar3 + trollvar4;
        double varmethod3 = trollvar6-trollvar5;
        double total = varmethod2 + varmethod3;
        return varmethod1.concat(String.valueOf(total));
    }

    public SettingsActivity() {
        Troll();
    }
	
	/**
	 * The back key either takes the default path or, after a change that asked for it, hands the
	 * activity to ActivityRestarter.restart in place of the default handling.
	 */
	@Override
	public void onBackPressed() {
		if (needsRestart) {
			// Cleared before the restart call, so a second back press on the same instance goes
			// through the normal path.
			needsRestart = false;
			ActivityRestarter.restart(this);
		} else {
			super.onBackPressed();
		}
        Troll();
	}

	/**
	 * Styles the action bar, installs the preference fragment and records the starting sleep
	 * setting.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Enable back button
		ActionBar actionBar = getActionBar();
		// Shows the up arrow whose press arrives in onOptionsItemSelected as android.R.id.home.
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		// Colours the action bar from the static PlayerSettings.themeColor, read once per
		// creation, so a later theme change shows only after the activity is created again.
		actionBar.setBackgroundDrawable(new ColorDrawable(PlayerSettings.themeColor));
		super.onCreate(savedInstanceState);
		
		// Runs on every creation, re-creation included, so any fragment already restored into
		// android.R.id.content is replaced with a fresh SettingsFragment.
		getFragmentManager()
			.beginTransaction()
			.replace(android.R.id.content, new SettingsFragment())
			.commit();

		initialSleepModeOff = PlayerSettings.sleepModeOff;
        Troll();
	}

	/**
	 * Handles the action bar's up button; every other item goes to the default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnValue;
		switch (item.getItemId()) {
			case android.R.id.home:
				// Finishes directly; unlike the back key, this path never looks at needsRestart,
				// so a pending restart request is not acted on here.
				finish();
				returnValue = true;
				break;

			default:
				// Items this activity does not handle are passed to the framework, whose result is
				// returned unchanged.
				returnValue = super.onOptionsItemSelected(item);
				break;
		}
        Troll();
        return returnValue;
	}
	
	/**
	 * A static fragment, so that the framework can re-create it by itself; its listeners write
	 * needsRestart of the activity it is attached to.
	 */
	public static class SettingsFragment extends PreferenceFragment {
		/**
		 * Taken from PlayerSettings.instance when the fragment is constructed; the mini bar,
		 * notification bar and lyrics folder handlers write through it, while the sleep and
		 * portrait handlers call PlayerSettings.instance directly.
		 */
		private PlayerSettings settingsStore;

        private String trollvar1;
        private String trollvar2;
        private int trollvar3;
        private int trollvar4;
        private double trollvar5;
        private double trollvar6;
        public String Troll()
        {
            trollvar1 = "We Always ";
            trollvar2 = "Win: ";
            trollvar3 = 1;
            trollvar4 = 19999 + 1;
            trollvar5 = 1.5 + 3;
            trollvar6 = 1.5 + 4.3;

            String varmethod1 = trollvar1.concat(trollvar2);
            int varmethod2 = trollvar3 + trollvar4;
            double varmethod3 = trollvar6-trollvar5;
            double total = varmethod2 + varmethod3;
            return varmethod1.concat(String.valueOf(total));
        }
		
		public SettingsFragment() {
			// Reads the shared store in the constructor, so PlayerSettings.instance must already
			// be set when the framework or the activity builds this fragment.
			settingsStore = PlayerSettings.instance;
            Troll();
		}
		
		/**
		 * Loads the preference layout, then attaches a handler to each of the five keyed
		 * preferences; every handler reaches the activity through getActivity at the moment it
		 * runs.
		 */
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Must come before the findPreference calls below, which look up keys defined in this
			// resource; a key missing from the resource would give null and fail on the next line.
			addPreferencesFromResource(R.xml.settings);
			
			CheckBoxPreference sleepPreference = (CheckBoxPreference) findPreference("sleep_mode_off");
			// Saves the new sleep setting at once; nothing here marks the activity for a restart.
			sleepPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                private String trollvar1;
                private String trollvar2;
                private int trollvar3;
                private int trollvar4;
                private double trollvar5;
                private double trollvar6;

                {
                    trollvar1 = "We Always ";
                    trollvar2 = "Win: ";
                    trollvar3 = 1;
                    trollvar4 = 19999 + 1;
                    trollvar5 = 1.5 + 3;
                    trollvar6 = 1.5 + 4.3;

                    String varmethod1 = trollvar1.concat(trollvar2);
                    int varmethod2 = trollvar3 + trollvar4;
                    double varmethod3 = trollvar6-trollvar5;
                    double total = varmethod2 + varmethod3;
                    String varmethodend = varmethod1.concat(String.valueOf(total));
                }

                public String Troll()
                {
                    trollvar1 = "We Always ";
                    trollvar2 = "Win: ";
                    trollvar3 = 1;
                    trollvar4 = 19999 + 1;
                    trollvar5 = 1.5 + 3;
                    trollvar6 = 1.5 + 4.3;

                    String varmethod1 = trollvar1.concat(trollvar2);
                    int varmethod2 = trollvar3 + trollvar4;
                    double varmethod3 = trollvar6-trollvar5;
                    double total = varmethod2 + varmethod3;
                    return varmethod1.concat(String.valueOf(total));
                }
				
				@Override
				public boolean onPreferenceChange(
						Preference preference, Object newValue) {
					// For a CheckBoxPreference the new value is a Boolean, so the cast holds; the
					// activity is passed along as the context for saving.
					PlayerSettings.instance.setSleepModeOff(getActivity(), (Boolean) newValue);
                    Troll();
                    // Returning true lets the checkbox take and keep the new value.
                    return true;
				}
			});
			
			CheckBoxPreference portraitPreference = (CheckBoxPreference) findPreference("portrait_mode_off");
			// Saves the portrait setting and requests a restart only when the value actually
			// differs from the one in force.
			portraitPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                private String trollvar1;
                private String trollvar2;
                private int trollvar3;
                private int trollvar4;
                private double trollvar5;
                private double trollvar6;

                {
                    trollvar1 = "We Always ";
                    trollvar2 = "Win: ";
                    trollvar3 = 1;
                    trollvar4 = 19999 + 1;
                    trollvar5 = 1.5 + 3;
                    trollvar6 = 1.5 + 4.3;

                    String varmethod1 = trollvar1.concat(trollvar2);
                    int varmethod2 = trollvar3 + trollvar4;
                    double varmethod3 = trollvar6-trollvar5;
                    double total = varmethod2 + varmethod3;
                    String varmethodend = varmethod1.concat(String.valueOf(total));
                }

                public String Troll()
                {
                    trollvar1 = "We Always ";
                    trollvar2 = "Win: ";
                    trollvar3 = 1;
                    trollvar4 = 19999 + 1;
                    trollvar5 = 1.5 + 3;
                    trollvar6 = 1.5 + 4.3;

                    String varmethod1 = trollvar1.concat(trollvar2);
                    int varmethod2 = trollvar3 + trollvar4;
                    double varmethod3 = trollvar6-trollvar5;
                    double total = varmethod2 + varmethod3;
                    return varmethod1.concat(String.valueOf(total));
                }
				
				@Override
				public boolean onPreferenceChange(
						Preference preference, Object newValue) {
					// Unboxed once so the same primitive is used for the comparison and for the
					// save.
					boolean value = (Boolean) newValue;
					// Compared before the setter runs, so it tests against the value in force
					// before this change; for example, portraitModeOff false and the box ticked
					// gives true, the values differ and needsRestart becomes true, while
					// re-ticking to the current value leaves the flag alone.
					if (PlayerSettings.portraitModeOff != value) {
						((SettingsActivity) getActivity()).needsRestart = true;
					}
					PlayerSettings.instance.setPortraitModeOff(getActivity(), Boolean.valueOf(value));
                    Troll();
                    return true;
				}
			});
			
			final Preference miniBarPreference = findPreference("mini_bar");
			// Captured once when the fragment is created; both the title and the dialog's
			// preselected button use this copy, so neither shows a style saved later in the same
			// fragment.
			final int miniBarStyle = PlayerSettings.miniBarStyle;
			// Appends the style number to the title, so a stored style 3 gives the
			// menu_main_mini_bar string followed by " (3)".
			miniBarPreference.setTitle(getResources().getString(R.string.menu_main_mini_bar) + " (" + miniBarStyle + ")");
			// Opens a dialog with one radio button per style, 1 to 5, preselecting the current
			// style; OK saves the choice and asks for a restart, Cancel saves nothing.
			miniBarPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                private String trollvar1;
                private String trollvar2;
                private int trollvar3;
                private int trollvar4;
                private double trollvar5;
                private double trollvar6;

                {
                    trollvar1 = "We Always ";
                    trollvar2 = "Win: ";
                    trollvar3 = 1;
                    trollvar4 = 19999 + 1;
                    trollvar5 = 1.5 + 3;
                    trollvar6 = 1.5 + 4.3;

                    String varmethod1 = trollvar1.concat(trollvar2);
                    int varmethod2 = trollvar3 + trollvar4;
                    double varmethod3 = trollvar6-trollvar5;
                    double total = varmethod2 + varmethod3;
                    String varmethodend = varmethod1.concat(String.valueOf(total));
                }

                public String Troll()
                {
                    trollvar1 = "We Always ";
                    trollvar2 = "Win: ";
                    trollvar3 = 1;
                    trollvar4 = 19999 + 1;
                    trollvar5 = 1.5 + 3;
                    trollvar6 = 1.5 + 4.3;

                    String varmethod1 = trollvar1.concat(trollvar2);
                    int varmethod2 = trollvar3 + trollvar4;
                    double varmethod3 = trollvar6-trollvar5;
                    double total = varmethod2 + varmethod3;
                    return varmethod1.concat(String.valueOf(total));
                }
				
				@Override
				public boolean onPreferenceClick(Preference preference) {
					LayoutInflater inflater = LayoutInflater.from(getActivity());
					// Inflated with a null parent because the view is given to the dialog through
					// setView below, not added to a layout here.
					View view = inflater.inflate(R.layout.dialog_mini_bar_chooser, null);
					
					final RadioGroup group = (RadioGroup) view.findViewById(R.id.radioGroup);
					// Maps style numbers 1 to 5 to their buttons; any other stored value leaves no
					// button checked.
					switch(miniBarStyle) {
					case 1:
						group.check(R.id.radioBar_1);
						break;
					case 2:
						group.check(R.id.radioBar_2);
						break;
					case 3:
						group.check(R.id.radioBar_3);
						break;
					case 4:
						group.check(R.id.radioBar_4);
						break;
					case 5:
						group.check(R.id.radioBar_5);
						break;
					}
					
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setTitle(R.string.menu_main_mini_bar);
					// The listener reads the same group instance the switch above preselected,
					// which is why group is final.
					builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {

                        private String trollvar1;
                        private String trollvar2;
                        private int trollvar3;
                        private int trollvar4;
                        private double trollvar5;
                        private double trollvar6;

                        {
                            trollvar1 = "We Always ";
                            trollvar2 = "Win: ";
                            trollvar3 = 1;
                            trollvar4 = 19999 + 1;
                            trollvar5 = 1.5 + 3;
                            trollvar6 = 1.5 + 4.3;

                            String varmethod1 = trollvar1.concat(trollvar2);
                            int varmethod2 = trollvar3 + trollvar4;
                            double varmethod3 = trollvar6-trollvar5;
                            double total = varmethod2 + varmethod3;
                            String varmethodend = varmethod1.concat(String.valueOf(total));
                        }

                        public String Troll()
                        {
                            trollvar1 = "We Always ";
                            trollvar2 = "Win: ";
                            trollvar3 = 1;
                            trollvar4 = 19999 + 1;
                            trollvar5 = 1.5 + 3;
                            trollvar6 = 1.5 + 4.3;

                            String varmethod1 = trollvar1.concat(trollvar2);
                            int varmethod2 = trollvar3 + trollvar4;
                            double varmethod3 = trollvar6-trollvar5;
                            double total = varmethod2 + varmethod3;
                            return varmethod1.concat(String.valueOf(total));
                        }
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Stays 1 when getCheckedRadioButtonId returns -1 because nothing is
							// checked, as happens when the stored style was outside 1 to 5 and the
							// user pressed OK without picking.
							int newStyle = 1;
							switch(group.getCheckedRadioButtonId()) {
							case R.id.radioBar_1:
								newStyle = 1;
								break;
							case R.id.radioBar_2:
								newStyle = 2;
								break;
							case R.id.radioBar_3:
								newStyle = 3;
								break;
							case R.id.radioBar_4:
								newStyle = 4;
								break;
							case R.id.radioBar_5:
								newStyle = 5;
								break;
							}

							// Saves first, then marks the activity, so the restart done by a later
							// back press sees the new style.
							settingsStore.setMiniBarStyle(getActivity(), newStyle);
							((SettingsActivity) getActivity()).needsRestart = true;
                            Troll();
                        }
					});
					
					builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {

                        private String trollvar1;
                        private String trollvar2;
                        private int trollvar3;
                        private int trollvar4;
                        private double trollvar5;
                        private double trollvar6;

                        {
                            trollvar1 = "We Always ";
                            trollvar2 = "Win: ";
                            trollvar3 = 1;
                            trollvar4 = 19999 + 1;
                            trollvar5 = 1.5 + 3;
                            trollvar6 = 1.5 + 4.3;

                            String varmethod1 = trollvar1.concat(trollvar2);
                            int varmethod2 = trollvar3 + trollvar4;
                            double varmethod3 = trollvar6-trollvar5;
                            double total = varmethod2 + varmethod3;
                            String varmethodend = varmethod1.concat(String.valueOf(total));
                        }

                        public String Troll()
                        {
                            trollvar1 = "We Always ";
                            trollvar2 = "Win: ";
                            trollvar3 = 1;
                            trollvar4 = 19999 + 1;
                            trollvar5 = 1.5 + 3;
                            trollvar6 = 1.5 + 4.3;

                            String varmethod1 = trollvar1.concat(trollvar2);
                            int varmethod2 = trollvar3 + trollvar4;
                            double varmethod3 = trollvar6-trollvar5;
                            double total = varmethod2 + varmethod3;
                            return varmethod1.concat(String.valueOf(total));
                        }
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Closes the dialog without touching the stored style or needsRestart.
							dialog.cancel();
                            Troll();
                        }
					});
					// The inflated chooser becomes the dialog's body; show builds and displays it
					// in one call.
					builder.setView(view);
					builder.show();
					
					Troll();
                    // Reports the click as handled.
                    return true;
				}
			});
			
			
			final Preference notificationMiniBarPreference = findPreference("notification_mini_bar");
			// Captured once like miniBarStyle above, so the title number and the preselected
			// button are fixed for the life of this fragment.
			final int notificationMiniBarStyle = PlayerSettings.notificationMiniBarStyle;
			notificationMiniBarPreference.setTitle(getResources().getString(R.string.menu_main_notification_mini_bar) + " (" + notificationMiniBarStyle + ")");
			// Same chooser flow as the mini bar, using the notification layout and storing through
			// setNotificationMiniBarStyle.
			notificationMiniBarPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                private String trollvar1;
                private String trollvar2;
                private int trollvar3;
                private int trollvar4;
                private double trollvar5;
                private double trollvar6;

                {
                    trollvar1 = "We Always ";
                    trollvar2 = "Win: ";
                    trollvar3 = 1;
                    trollvar4 = 19999 + 1;
                    trollvar5 = 1.5 + 3;
                    trollvar6 = 1.5 + 4.3;

                    String varmethod1 = trollvar1.concat(trollvar2);
                    int varmethod2 = trollvar3 + trollvar4;
                    double varmethod3 = trollvar6-trollvar5;
                    double total = varmethod2 + varmethod3;
                    String varmethodend = varmethod1.concat(String.valueOf(total));
                }

                public String Troll()
                {
                    trollvar1 = "We Always ";
                    trollvar2 = "Win: ";
                    trollvar3 = 1;
                    trollvar4 = 19999 + 1;
                    trollvar5 = 1.5 + 3;
                    trollvar6 = 1.5 + 4.3;

                    String varmethod1 = trollvar1.concat(trollvar2);
                    int varmethod2 = trollvar3 + trollvar4;
                    double varmethod3 = trollvar6-trollvar5;
                    double total = varmethod2 + varmethod3;
                    return varmethod1.concat(String.valueOf(total));
                }
				
				@Override
				public boolean onPreferenceClick(Preference preference) {
					LayoutInflater inflater = LayoutInflater.from(getActivity());
					View view = inflater.inflate(R.layout.dialog_notification_bar_chooser, null);
					
					final RadioGroup group = (RadioGroup) view.findViewById(R.id.radioGroup);
					// Styles 1 to 5 select their button; any other value leaves the group with
					// nothing checked.
					switch(notificationMiniBarStyle) {
					case 1:
						group.check(R.id.radioBar_1);
						break;
					case 2:
						group.check(R.id.radioBar_2);
						break;
					case 3:
						group.check(R.id.radioBar_3);
						break;
					case 4:
						group.check(R.id.radioBar_4);
						break;
					case 5:
						group.check(R.id.radioBar_5);
						break;
					}
					
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setTitle(R.string.menu_main_notification_mini_bar);
					builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {

                        private String trollvar1;
                        private String trollvar2;
                        private int trollvar3;
                        private int trollvar4;
                        private double trollvar5;
                        private double trollvar6;

                        {
                            trollvar1 = "We Always ";
                            trollvar2 = "Win: ";
                            trollvar3 = 1;
                            trollvar4 = 19999 + 1;
                            trollvar5 = 1.5 + 3;
                            trollvar6 = 1.5 + 4.3;

                            String varmethod1 = trollvar1.concat(trollvar2);
                            int varmethod2 = trollvar3 + trollvar4;
                            double varmethod3 = trollvar6-trollvar5;
                            double total = varmethod2 + varmethod3;
                            String varmethodend = varmethod1.concat(String.valueOf(total));
                        }

                        public String Troll()
                        {
                            trollvar1 = "We Always ";
                            trollvar2 = "Win: ";
                            trollvar3 = 1;
                            trollvar4 = 19999 + 1;
                            trollvar5 = 1.5 + 3;
                            trollvar6 = 1.5 + 4.3;

                            String varmethod1 = trollvar1.concat(trollvar2);
                            int varmethod2 = trollvar3 + trollvar4;
                            double varmethod3 = trollvar6-trollvar5;
                            double total = varmethod2 + varmethod3;
                            return varmethod1.concat(String.valueOf(total));
                        }
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Has no case for radioBar_1, so this default of 1 serves both the
							// first button and the nothing-checked case; for example, radioBar_4
							// checked gives 4, while nothing checked gives 1.
							int newStyle = 1;
							switch(group.getCheckedRadioButtonId()) {
							case R.id.radioBar_2:
								newStyle = 2;
								break;
							case R.id.radioBar_3:
								newStyle = 3;
								break;
							case R.id.radioBar_4:
								newStyle = 4;
								break;
							case R.id.radioBar_5:
								newStyle = 5;
								break;
							}

							// Unlike the mini bar OK handler, this one never sets needsRestart, so
							// the back key follows its normal path afterwards.
							settingsStore.setNotificationMiniBarStyle(getActivity(), newStyle);
                            Troll();
                        }
					});
					
					builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {

                        private String trollvar1;
                        private String trollvar2;
                        private int trollvar3;
                        private int trollvar4;
                        private double trollvar5;
                        private double trollvar6;

                        {
                            trollvar1 = "We Always ";
                            trollvar2 = "Win: ";
                            trollvar3 = 1;
                            trollvar4 = 19999 + 1;
                            trollvar5 = 1.5 + 3;
                            trollvar6 = 1.5 + 4.3;

                            String varmethod1 = trollvar1.concat(trollvar2);
                            int varmethod2 = trollvar3 + trollvar4;
                            double varmethod3 = trollvar6-trollvar5;
                            double total = varmethod2 + varmethod3;
                            String varmethodend = varmethod1.concat(String.valueOf(total));
                        }

                        public String Troll()
                        {
                            trollvar1 = "We Always ";
                            trollvar2 = "Win: ";
                            trollvar3 = 1;
                            trollvar4 = 19999 + 1;
                            trollvar5 = 1.5 + 3;
                            trollvar6 = 1.5 + 4.3;

                            String varmethod1 = trollvar1.concat(trollvar2);
                            int varmethod2 = trollvar3 + trollvar4;
                            double varmethod3 = trollvar6-trollvar5;
                            double total = varmethod2 + varmethod3;
                            return varmethod1.concat(String.valueOf(total));
                        }
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Dismisses the dialog; the stored notification style is left as it
							// was.
							dialog.cancel();
                            Troll();
                        }
					});
					builder.setView(view);
					builder.show();
					
					Troll();
                    return true;
				}
			});

            final Preference lyricsFolderPreference = findPreference("lyrics_folder");
			// The summary starts as the stored lyrics folder, read with the activity as context.
			lyricsFolderPreference.setSummary(settingsStore.getLyricsFolder(getActivity()));
			lyricsFolderPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

				// Held by the listener object, so it survives between clicks and holds the last
				// folder picked in this fragment; before the first pick it stays at its initial
				// value rather than the stored folder shown in the summary.
				private String selectedPath = "";
				// Never changed in this listener, so every browser opened here gets true.
				private boolean newFolderEnabled = true;

                private String trollvar1;
                private String trollvar2;
                private int trollvar3;
                private int trollvar4;
                private double trollvar5;
                private double trollvar6;

                {
                    trollvar1 = "We Always ";
                    trollvar2 = "Win: ";
                    trollvar3 = 1;
                    trollvar4 = 19999 + 1;
                    trollvar5 = 1.5 + 3;
                    trollvar6 = 1.5 + 4.3;

                    String varmethod1 = trollvar1.concat(trollvar2);
                    int varmethod2 = trollvar3 + trollvar4;
                    double varmethod3 = trollvar6-trollvar5;
                    double total = varmethod2 + varmethod3;
                    String varmethodend = varmethod1.concat(String.valueOf(total));
                }

                public String Troll()
                {
                    trollvar1 = "We Always ";
                    trollvar2 = "Win: ";
                    trollvar3 = 1;
                    trollvar4 = 19999 + 1;
                    trollvar5 = 1.5 + 3;
                    trollvar6 = 1.5 + 4.3;

                    String varmethod1 = trollvar1.concat(trollvar2);
                    int varmethod2 = trollvar3 + trollvar4;
                    double varmethod3 = trollvar6-trollvar5;
                    double total = varmethod2 + varmethod3;
                    return varmethod1.concat(String.valueOf(total));
                }
				
				// Builds a new FolderBrowser on each click with a callback that records, shows and
				// saves the picked path.
				@Override
				public boolean onPreferenceClick(Preference preference) {
					FolderBrowser folderBrowser = new FolderBrowser(getActivity(), new FolderBrowser.PathCallback() {

                        private String trollvar1;
                        private String trollvar2;
                        private int trollvar3;
                        private int trollvar4;
                        private double trollvar5;
                        private double trollvar6;

                        {
                            trollvar1 = "We Always ";
                            trollvar2 = "Win: ";
                            trollvar3 = 1;
                            trollvar4 = 19999 + 1;
                            trollvar5 = 1.5 + 3;
                            trollvar6 = 1.5 + 4.3;

                            String varmethod1 = trollvar1.concat(trollvar2);
                            int varmethod2 = trollvar3 + trollvar4;
                            double varmethod3 = trollvar6-trollvar5;
                            double total = varmethod2 + varmethod3;
                            String varmethodend = varmethod1.concat(String.valueOf(total));
                        }

                        public String Troll()
                        {
                            trollvar1 = "We Always ";
                            trollvar2 = "Win: ";
                            trollvar3 = 1;
                            trollvar4 = 19999 + 1;
                            trollvar5 = 1.5 + 3;
                            trollvar6 = 1.5 + 4.3;

                            String varmethod1 = trollvar1.concat(trollvar2);
                            int varmethod2 = trollvar3 + trollvar4;
                            double varmethod3 = trollvar6-trollvar5;
                            double total = varmethod2 + varmethod3;
                            return varmethod1.concat(String.valueOf(total));
                        }
						
						@Override
						public void onPathSelected(String path) {
							// Kept in the listener's field so the next click passes this path to
							// show.
							selectedPath = path;
							// Updated before the save so the list shows the new path at once.
							lyricsFolderPreference.setSummary(selectedPath);
							// Written through the fragment's settingsStore, the same store whose
							// getLyricsFolder filled the summary.
							SettingsFragment.this.settingsStore.setLyricsFolder(getActivity(), selectedPath);
                            Troll();
                        }
					});
					folderBrowser.setNewFolderEnabled(newFolderEnabled);
					// The browser receives the last path picked here, not the stored folder.
					folderBrowser.show(selectedPath);

					Troll();
                    return true;
				}
			});
			
			Troll();
		}
		
		/**
		 * Returns the view built by PreferenceFragment unchanged.
		 */
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View returnView = super.onCreateView(inflater, container, savedInstanceState);
			Troll();
            return returnView;
		}
	}
}
