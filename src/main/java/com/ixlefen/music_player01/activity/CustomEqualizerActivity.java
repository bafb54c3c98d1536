/*
 * Fullscreen dialog with one slider row per equalizer band. A temporary Equalizer on session 0
 * supplies the band count, level range and centre frequencies and is released once the rows are
 * built. The stored Equalizer.Settings from App set each slider's starting position. Moving a
 * slider writes to the live equalizer and persists its properties when the equalizer is enabled;
 * otherwise it only updates and saves the stored settings. Tapping the coloured close section
 * finishes the screen.
 */
package com.ixlefen.music_player01.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixlefen.music_player01.settings.App;
import com.ixlefen.music_player01.settings.PlayerSettings;
import com.junase.fildo.R;

import java.util.ArrayList;
import java.util.List;

public class CustomEqualizerActivity extends Activity {

    private LinearLayout rowContainer;
    /**
     * Filled by buildBandSliders and then restyled by applyBarStyle, so onCreate must call them in
     * that order.
     */
    private List<SeekBar> seekBars = new ArrayList<SeekBar>();

    private RelativeLayout closeSection;
    private String trollvar1;
    private String trollvar2;
    private int trollvar3;
    private int trollvar4;
    private double trollvar5;
    private double trollvar6;

    // Filler routine; its result is never used.
    public String Troll() {
        trollvar1 = "We Always ";
        trollvar2 = "Win: ";
        trollvar3 = 1;
        trollvar4 = 20000;
        trollvar5 = 4.5;
        trollvar6 = 5.8;
        String prefix = trollvar1.concat(trollvar2);
        int sum = trollvar3 + trollvar4;
        double difference = trollvar6 - trollvar5;
        double total = sum + difference;
        return prefix.concat(String.valueOf(total));
    }

    public CustomEqualizerActivity() { 
		Troll();
	}

    @Override
    public void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState); 

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Hides the status bar while the dialog is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
							 WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        setContentView(R.layout.activity_custom_equalizer);

        closeSection = (RelativeLayout) findViewById(R.id.closeSec);
        closeSection.setBackgroundColor(PlayerSettings.themeColor);
        closeSection.setOnClickListener(new View.OnClickListener() {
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
                    String prefix = trollvar1.concat(trollvar2);
                    int sum = trollvar3 + trollvar4;
                    double difference = trollvar6 - trollvar5;
                    double total = sum + difference;
                    return prefix.concat(String.valueOf(total));
                }

                @Override
                public void onClick(View view) {

                    finish();
                    Troll();
                }
            });

        rowContainer = (LinearLayout) findViewById(R.id.containerRows);

        // Applied after setContentView so the rows fill the width and the window wraps their
        // height.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        buildBandSliders();
        applyBarStyle();
		Troll();
    }

    private void buildBandSliders() {

        // Priority 0 on audio session 0; this instance is only read for device capabilities and is
        // released after the loop.
        Equalizer probe = new Equalizer(0, 0);

        final App settings = App.getInstance();
        // Captured once and shared, as a final, by every row's listener; the disabled branch
        // mutates it in place.
        final Equalizer.Settings set = settings.getEqualizerSettings();
        short bands = probe.getNumberOfBands();

        // Band levels are in millibels, so a range of [-1500, 1500] means -15 dB to +15 dB.
        final short minBandLevel = probe.getBandLevelRange()[0];
        short maxBandLevel = probe.getBandLevelRange()[1];

        for (short i = 0; i < bands; i++) {

            final short currentBand = i;

            LinearLayout row = (LinearLayout) getLayoutInflater().inflate(R.layout.row_custom_equalizer, null);

            TextView tvFreq = (TextView) row.findViewById(R.id.topText);
            TextView tvMin = (TextView) row.findViewById(R.id.left);
            TextView tvMax = (TextView) row.findViewById(R.id.right);
            SeekBar seekBar = (SeekBar) row.findViewById(R.id.seekBar);

            // getCenterFreq returns milliHertz, so integer division by 1000 gives Hz; for example,
            // 60000 gives "60 Hz".
            tvFreq.setText((probe.getCenterFreq(i) / 1000) + " Hz");
            // Dividing millibels by 100 gives whole dB, truncating toward zero; for example, -1500
            // gives "-15 dB".
            tvMin.setText((minBandLevel / 100) + " dB");
            tvMax.setText((maxBandLevel / 100) + " dB");

            // The slider runs from 0 to max - min, and progress p maps to level min + p; for
            // example, a range of -1500 to 1500 gives a maximum of 3000, and a stored level of 0
            // gives progress 1500.
            seekBar.setMax((maxBandLevel - minBandLevel));
            // Expects set.bandLevels to have at least one entry per band the probe reports; this
            // runs before the listener is attached, so the initial positioning writes nothing
            // back.
            seekBar.setProgress(set.bandLevels[i] - minBandLevel);

            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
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
                    String prefix = trollvar1.concat(trollvar2);
                    int sum = trollvar3 + trollvar4;
                    double difference = trollvar6 - trollvar5;
                    double total = sum + difference;
                    return prefix.concat(String.valueOf(total));
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    App settings = App.getInstance();
                    if (settings.isEqualizerEnabled()){
                        Equalizer equalizer = settings.getEqualizer();
                        // min + progress stays within the device's short level range, so the cast
                        // keeps the value.
                        equalizer.setBandLevel(currentBand, (short) (minBandLevel + progress));
                        // Snapshots the live equalizer's full properties, so the stored settings
                        // match what is playing.
                        settings.setEqualizerSettings(equalizer.getProperties());
                    } else{
                        // Updates the shared settings object and saves that same object, so later
                        // rows see the change too.
                        set.bandLevels[currentBand] = (short) (minBandLevel + progress) ;
                        settings.setEqualizerSettings(set);
                    }
					Troll();
                }

                @Override public void onStartTrackingTouch(SeekBar seekBar) { 
					Troll();
				}
                @Override public void onStopTrackingTouch(SeekBar seekBar) { 
					Troll();
				}
            });

            seekBars.add(seekBar);
            rowContainer.addView(row);

        }

        // Safe to release here because the listeners use App's equalizer, not this probe.
        probe.release();

		Troll();
    }

    private void applyBarStyle() {

        // Runs over the bars collected in buildBandSliders and gives each one a new progress
        // drawable and thumb.
        for (SeekBar sb : seekBars) {
            // Each bar gets drawables of its own: a drawable holds the level and thumb position
            // it is drawn at.
            Drawable progress = getResources().getDrawable(R.drawable.blue_scrubber_progress_horizontal_holo_light);
            Drawable thumb = getResources().getDrawable(R.drawable.blue_scrubber_control_selector_holo_light);
            sb.setProgressDrawable(progress);
            sb.setThumb(thumb);
        }
		Troll();
    }

    
}
