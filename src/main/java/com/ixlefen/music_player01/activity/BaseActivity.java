package com.ixlefen.music_player01.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

import com.ixlefen.music_player01.media.player.PlaybackController;
import com.ixlefen.music_player01.settings.App;
import com.ixlefen.music_player01.settings.PlayerSettings;

/**
 * Base of the player screens: gives the app's player engine and applies the sleep and portrait
 * settings.
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Space kept free at the top of the screens; these screens keep none, so it stays 0.
     */
    public static int topPadding;

    public PlaybackController getEngine() {
        return App.getInstance().getPlayerEngine();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is kept on only when sleep mode is off.
        if (PlayerSettings.sleepModeOff) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        if (!PlayerSettings.portraitModeOff) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
