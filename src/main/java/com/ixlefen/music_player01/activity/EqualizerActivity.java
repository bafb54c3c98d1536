/*
 * Lists the audio equalizer's built-in presets plus a custom entry, and applies or records the one
 * the user taps. onCreate needs a live Equalizer from App. Without one it shows a message and
 * closes. Otherwise it builds the header row and the adapter, then calls populatePresets, which
 * reads preset names from a temporary Equalizer. A tapped preset is applied at once when the
 * effect is enabled, or kept as pending otherwise; its rank is then saved through PlayerSettings
 * and the screen closes. The custom row clears the preset and opens CustomEqualizerActivity
 * instead.
 */
package com.ixlefen.music_player01.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlefen.music_player01.adapter.ItemAdapter;
import com.ixlefen.music_player01.model.ItemInfo;
import com.ixlefen.music_player01.settings.App;
import com.ixlefen.music_player01.settings.PlayerSettings;
import com.junase.fildo.R;

import java.util.ArrayList;
import java.util.List;

public class EqualizerActivity extends Activity {
    private ListView presetList;
    private ItemAdapter presetAdapter;
    /**
     * Preset index read from the app's Equalizer in onCreate; it is handed to ItemAdapter, and a
     * value of -1 turns the custom row red.
     */
    private short currentPreset;
    private PlayerSettings settings;
    private RelativeLayout closeSection;
    /**
     * Builds a string from the trollvar fields: it joins the two text fields, then appends the int
     * sum plus the double difference, converted with String.valueOf. Each call sets all six fields
     * first, so the result never depends on earlier state.
     */
    public String Troll(){
    	trollvar1 =  "We Always ";
    	trollvar2 =  "Win: ";
    	trollvar3 = 1;
    	trollvar4 = 20000;
    	trollvar5 = 4.5;
    	trollvar6 = 5.8;
    	String varmethod1 = trollvar1.concat(trollvar2);  
		int varmethod2 = trollvar3 + trollvar4;
		double varmethod3 = trollvar6 - trollvar5; //Diff is 1.3
		double a1 = varmethod2 + varmethod3;
		String stringa1 = String.valueOf(a1); //convert it into string and,
		return varmethod1.concat(stringa1);
    }
    private String trollvar1;
    private String trollvar2;
    private int trollvar3;
    private int trollvar4;
    private double trollvar5;
    private double trollvar6;

    private void populatePresets() {
        // Audio session 0 at priority 0 opens a separate instance only to read preset names; it is
        // released at the end of this method.
        final Equalizer equalizer = new Equalizer(0, 0);
        Log.i(App.logTag, "setupEqualizerFxAndUI " + equalizer.getNumberOfPresets());

        App.getInstance().getEqualizerSettings();
        new SparseArray<>();
        String allTitle = getString(R.string.equalizer);
        List<ItemInfo> itemList = new ArrayList<ItemInfo>();
        // Walks ranks from highest to lowest, so with 10 presets the first list row is rank 9 and
        // the last is rank 0. A row is marked selected when its rank equals the preset stored in
        // PlayerSettings.
        for (int i = equalizer.getNumberOfPresets() - 1; i >= 0; i--) {
            String name = equalizer.getPresetName((short)i);
            boolean selected = (PlayerSettings.getEqPreset() == i);
            if (selected) {
                allTitle += " (" + name + ")";
            }
            itemList.add(new ItemInfo(name, 0, (short)i, selected));
        }

        // Rows are added after the loop, and the adapter is notified once.
        for (ItemInfo item : itemList) {
            presetAdapter.add(item);
        }
        presetAdapter.notifyDataSetChanged();
        equalizer.release();
        Troll();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // presetAdapter stays null when onCreate closed early for lack of an Equalizer, hence the
        // check before refreshing.
        if (null != presetAdapter) {
            presetAdapter.notifyDataSetChanged();
        }
        Troll();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.activity_equalizer);
        closeSection = (RelativeLayout) findViewById(R.id.closeSec);
        closeSection.setBackgroundColor(PlayerSettings.themeColor);
        closeSection.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                finish();
                Troll();
            }
        });
        settings = PlayerSettings.instance;
        findViewById(R.id.rootView).setPadding(0, BaseActivity.topPadding, 0, 0);

        Equalizer equalizer = App.getInstance().getEqualizer();
        // A null Equalizer is taken to mean the player has not started; the activity finishes
        // without building the list, so presetList and presetAdapter stay unset.
        if (null == equalizer) {
            Toast.makeText(EqualizerActivity.this, R.string.msg_run_player_first, Toast.LENGTH_SHORT).show();
           finish();
       } else {
            currentPreset = equalizer.getCurrentPreset();
           // The custom row is a header view, so it sits above the preset rows and handles its
           // clicks through its own listener rather than the list's item listener.
           TextView customItem = (TextView) LayoutInflater.from(this).inflate(R.layout.row_equalizer, null);
           customItem.setText(R.string.equalizer_custom);
           customItem.setTextColor(PlayerSettings.themeColor);
           customItem.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
           customItem.setShadowLayer(1, 1, 1, Color.BLACK);
           customItem.setOnClickListener(new View.OnClickListener() {
             public void onClick(final View v) {
                customItem.setTextColor(getResources().getColor(R.color.red));
                 // Storing noPreset marks the settings as custom before CustomEqualizerActivity
                 // opens.
                 settings.setEqPreset(EqualizerActivity.this, PlayerSettings.noPreset);
                 startActivityForResult(new Intent(EqualizerActivity.this, CustomEqualizerActivity.class), 1234);
                 EqualizerActivity.this.finish();
                 Troll();
               }
            });
            if (-1 == currentPreset) {
               customItem.setTextColor(getResources().getColor(R.color.red));
            }

            presetList = (ListView)findViewById(R.id.equalizerPreset);
            presetList.addHeaderView(customItem);
            presetAdapter = new ItemAdapter(this, presetList, currentPreset);
            presetList.setAdapter(presetAdapter);
            presetList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
             public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                customItem.setTextColor(PlayerSettings.themeColor);
                 // getItemAtPosition counts the header, so position 1 maps to the adapter's first
                 // row, which holds the highest rank.
                 final ItemInfo info = (ItemInfo) parent.getItemAtPosition(position);
                 // When the effect is on, the preset is applied and its properties saved.
                 // Otherwise the rank only goes to setPendingPreset. In both cases the rank is
                 // stored in settings.
                 if (App.getInstance().isEqualizerEnabled()) {
                     Equalizer equalizer = App.getInstance().getEqualizer();
                     equalizer.usePreset(info.getRank());
                       App.getInstance().setEqualizerSettings(equalizer.getProperties());
                   } else {
                       App.getInstance().setPendingPreset(info.getRank());
                   }
                   settings.setEqPreset(EqualizerActivity.this, info.getRank());
                   EqualizerActivity.this.finish();
                   Troll();
               }
           });
           populatePresets();
        }
        Troll();
    }

    /**
     * Troll runs here at construction, before onCreate, and touches only this instance's trollvar
     * fields.
     */
    public EqualizerActivity(){
    	Troll();
    }
}
