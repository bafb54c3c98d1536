/*
 * Dialog-style screen that asks for a new playlist name and hands it back to the caller. A
 * non-empty name is returned as the ALBUM_TITLE extra with RESULT_OK and the screen finishes. An
 * empty field shows a toast and keeps the dialog open, and Cancel finishes without setting a
 * result. The soft keyboard is requested for the name field shortly after creation.
 */
package com.ixlefen.music_player01.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.junase.fildo.R;

public class CreatePlaylistActivity extends Activity {

    /**
     * The key under which callers read the name from the result intent; it is public, static and
     * not final.
     */
    public static String albumTitleExtra = "ALBUM_TITLE";

    private EditText playlistField;
    private TextView promptView;
    private Button createButton;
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

    public CreatePlaylistActivity() { 
		Troll();
	}

    @Override
    public void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState); 
        // While this dialog is in front, the volume keys adjust the music stream rather than the
        // ringer.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_create_playlist); 
        // Set after setContentView, so the dialog spans the screen width and wraps its height.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        promptView = (TextView) findViewById(R.id.prompt);
        playlistField = (EditText) findViewById(R.id.playlist);
        // Runs on the UI thread 200 ms later, after onCreate has returned, and asks for the
        // keyboard on the name field.
        playlistField.postDelayed(new Runnable() {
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
                public void run() {
					InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					mgr.showSoftInput(playlistField, 0);
					Troll();
                }
            }, 200);

        createButton = (Button) findViewById(R.id.create);
        // createListener is a field initializer, so it already exists when onCreate attaches it
        // here.
        createButton.setOnClickListener(createListener);

        Button cancelButton = (Button) findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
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
			public void onClick(View v) { 
				// No setResult call, so the caller gets the default RESULT_CANCELED with no data.
				finish(); 
				Troll();
			}
        });

        // The format placeholder in the string resource is filled with an empty string.
        promptView.setText(String.format(getString(R.string.create_new_playlist), ""));
		Troll();
    }

    private View.OnClickListener createListener = new View.OnClickListener() {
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
        public void onClick(View v) {
            String txt = playlistField.getText().toString();
            // getText().toString() never gives null here, so the length check is the real guard; a
            // name made only of spaces has a positive length and is accepted.
            if (txt != null && txt.length() > 0){
                // The name is returned exactly as typed, without trimming.
                setResult(Activity.RESULT_OK, new Intent().putExtra(albumTitleExtra, txt));
                finish();
            }else {
                // The dialog stays open so that the user can correct the name.
                Toast.makeText(CreatePlaylistActivity.this, R.string.msg_empty_field, Toast.LENGTH_LONG).show();
            }
			Troll();
        }
    };

    
}
