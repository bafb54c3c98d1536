package com.ixlefen.music_player01.activity;

import android.os.Bundle;

import com.ixlefen.music_player01.browse.MainMenuFragment;
import com.ixlefen.music_player01.settings.PlayerSettings;
import com.junase.fildo.R;

/**
 * The main screen: the player with the mini bar style from the settings, and the tab menu in its
 * browse area. Back pops the opened sub-lists (they go on the back stack) before it leaves;
 * FragmentActivity does that.
 */
public class MainActivity extends PlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // PlayerActivity.onCreate inflates layoutResId, so it is set first.
        layoutResId = PlayerSettings.getMiniBarLayout(this);
        super.onCreate(savedInstanceState);
        // A recreated activity gets its fragments back from the saved state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new MainMenuFragment()).commit();
        }
    }
}
