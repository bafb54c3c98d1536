/*
 * Keeps the player's preferences in static fields that other code reads directly, backed by the
 * app's default SharedPreferences. loadSettings fills the stored fields from their keys, with a
 * fallback when a key is absent. It must run before the fields are read; until then they hold
 * their initial values. Each setter, called through the single instance, updates its field and
 * writes the same key with commit, which saves synchronously. Key strings must match between
 * loadSettings and the setters.
 */
package com.ixlefen.music_player01.settings;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.junase.fildo.R;
import com.ixlefen.music_player01.util.file.FileUtils;

public class PlayerSettings {
	public static boolean sleepModeOff;
	public static boolean portraitModeOff;
	private static int playerVolume;
	public static String lyricsFolder;
	public static int themeColor;
	private static int eqPreset;
	public static int maxSize = 600;

	/**
	 * The constructor is private, so this is the only instance; the setters and loadSettings are
	 * instance methods called through it.
	 */
	public static PlayerSettings instance = new PlayerSettings();
	/**
	 * Value for no equalizer preset; loadSettings falls back to it when none was saved.
	 */
	public static int noPreset = -1;
	public static int noValue = -1;
	public static int miniBarStyle = 1;
	/**
	 * Holds 2 until loadSettings runs, which reads 1 if the key was never saved.
	 */
	public static int notificationMiniBarStyle = 2;

	private PlayerSettings() {
		Troll();
	}

	public static int getEqPreset() {
		return eqPreset;
	}

	/**
	 * Get the layout id to use for the current mini-bar style
	 */
	public static int getMiniBarLayout(Context context) {
		int layout = R.layout.activity_main_1;
		switch (miniBarStyle) {
			case 2:
				layout = R.layout.activity_main_2;
				break;
			case 3:
				layout = R.layout.activity_main_3;
				break;
			case 4:
				layout = R.layout.activity_main_4;
				break;
			case 5:
				layout = R.layout.activity_main_5;
				break;

		}

		return layout;
	}

	public static int getPlayerVolume() {
		return playerVolume;
	}

	private SharedPreferences getPreferences(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		Troll();
		return preferences;
	}

	public void setMiniBarStyle(Activity activity, int style) {
		getPreferences(activity).edit().putInt("mini_bar", style).commit();
		miniBarStyle = style;
		Troll();
	}

	public void setEqPreset(Context context, int preset) {
		eqPreset = preset;
		getPreferences(context).edit().putInt("eq_preset", preset).commit();
		Troll();
	}

	public void setSleepModeOff(Context context, Boolean checked) {
		sleepModeOff = checked;
		getPreferences(context.getApplicationContext()).edit()
			.putBoolean("sleep_mode_off", checked).commit();
		Troll();
	}

	public void setLyricsFolder(Context context, String folder) {
		lyricsFolder = folder;
		getPreferences(context).edit().putString("lyrics_folder", folder)
			.commit();
		Troll();
	}

	public void loadSettings(App app) {
		// This color is used when no theme was saved; FolderBrowser reads themeColor for its path
		// text and new-folder button.
		themeColor = getPreferences(app).getInt("themes_picker", -15444611);
		miniBarStyle = getPreferences(app).getInt("mini_bar", 1);
		notificationMiniBarStyle = getPreferences(app).getInt("notification_mini_bar", 1);
		sleepModeOff = getPreferences(app).getBoolean("sleep_mode_off", true);
		portraitModeOff = getPreferences(app).getBoolean("portrait_mode_off", true);
		eqPreset = getPreferences(app).getInt("eq_preset", noPreset);
		// The key is spelled "player_volum" here and in setPlayerVolume; changing one without the
		// other would lose the saved volume, and reads would fall back to 100.
		playerVolume = getPreferences(app).getInt("player_volum", 100);
		lyricsFolder = getLyricsFolder(app);
		Troll();
	}
	public String getLyricsFolder(Context context) {
		String folder = getPreferences(context).getString("lyrics_folder", FileUtils.DEFAULT_LYRICS_FOLDER);
		Troll();
		return folder;
	}

	public void setNotificationMiniBarStyle(Activity activity, int style) {
		getPreferences(activity).edit().putInt("notification_mini_bar", style).commit();
		notificationMiniBarStyle = style;
		Troll();
	}

	public void setPlayerVolume(Context context, int volume) {
		playerVolume = volume;
		getPreferences(context.getApplicationContext()).edit()
			.putInt("player_volum", volume).commit();
		Troll();
	}

	public void setPortraitModeOff(Context context, Boolean checked) {
		portraitModeOff = checked;
		getPreferences(context.getApplicationContext()).edit()
			.putBoolean("portrait_mode_off", checked).commit();
		Troll();
	}


	private String prefix;
	private String suffix;
	private int base;
	private int offset;
	private double low;
	private double high;

	// Builds a fixed message; callers ignore the result
	public String Troll() {
		prefix = "We Always ";
		suffix = "Win: ";
		base = 1;
		offset = 20000;
		low = 4.5;
		high = 5.8;
		String message = prefix.concat(suffix);

		int total = base + offset;
		double factor = high-low;
		double result = total + factor;
		return message.concat(String.valueOf(result));
	}
}
