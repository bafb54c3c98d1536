/*
 * Shows an artist biography passed in the launching intent, under a cleaned-up track title, with
 * close, share and an optional link-out button. onCreate reads two string extras and, if the bio
 * is empty, shows a toast and finishes. Otherwise it strips a licence sentence and a trailing
 * "Read more" anchor from the bio, keeping the anchor's URL for a link button that opens
 * LastFmActivity. On Honeycomb and later it registers a ClipboardWatcher; text captured there
 * replaces the bio in the share intent and is then cleared. onDestroy unregisters the watcher, and
 * all listeners read the fields onCreate sets.
 */
package com.ixlefen.music_player01.activity;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlefen.music_player01.settings.PlayerSettings;
import com.junase.fildo.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BioActivity extends FragmentActivity {

    private TextView descriptionView; 
    private TextView titleView; 
    private TextView closeButton;
    private RelativeLayout closeSection;
    private ImageView shareButton;
    /**
     * Stays null below Honeycomb, because only registerClipWatcher assigns it; the share listener
     * and onDestroy both check for null.
     */
    private ClipboardWatcher clipWatcher;
    private ClipboardManager clipboardManager;
    /**
     * Starts as the raw extra and is replaced by the stripped text; the share button sends this
     * string, so any HTML markup that Html.fromHtml renders for display is shared as raw markup.
     */
    private String bioText;
    private String trackName;
    /**
     * Set only when the "Read more" anchor is found, which is also the only case where the link
     * button is made visible.
     */
    private String lastFmUrl;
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

    public BioActivity() { 
		Troll();
	}    

    @Override
    protected void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState); 

        // Must come before setContentView, since Android refuses window features requested after
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_bio);

        bioText = getIntent().getStringExtra(ARTIST_BIO_EXTRA_TEXT);
        trackName = getIntent().getStringExtra(ARTIST_BIO_TRACK_NAME);

        // TextUtils.isEmpty is true for both a missing extra (null) and ""; finish() does not
        // return, so the else branch is what keeps the views from being touched.
        if (TextUtils.isEmpty(bioText)) { 
            Toast.makeText(this, R.string.msg_nothing_found, Toast.LENGTH_SHORT).show();
            finish();
        } else { 

            descriptionView = (TextView) findViewById(R.id.descApp);
            titleView = (TextView) findViewById(R.id.title);

            try {
                // Only this exact sentence is removed; any variation in wording or spacing stays
                // in the text.
                bioText = bioText.replace("User-contributed text is available under the Creative Commons By-SA License and may also be available under the GNU FDL.", "");
                StringBuilder builder = new StringBuilder(bioText);
                Pattern p = Pattern.compile("<a href=\"(http://www.last.fm/music/(.*?))\">Read more(.*?)</a>.");
                Matcher m = p.matcher(builder);
                // Only the first match is handled.
                if (m.find()) {
                    lastFmUrl = m.group(1);
                    Log.i("bio link", lastFmUrl);
                    // The matcher runs over the builder, so m.start and m.end index the builder
                    // directly.
                    builder.replace(m.start(0), m.end(0), "");
                    bioText = builder.toString();
                    Log.i("bio text", bioText);

                    TextView linkButton = (TextView) findViewById(R.id.linkButton);
                    linkButton.setVisibility(View.VISIBLE);
                    linkButton.setOnClickListener(new View.OnClickListener() {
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
                            // The URL goes under the key "EXTRA_URL"; finishing here means Back
                            // from the link page does not return to this screen.
                            startActivity(new Intent(BioActivity.this, LastFmActivity.class).putExtra("EXTRA_URL", lastFmUrl));
                            finish();
                            Troll();
                        }
                    });
                }
            } catch (Exception ignored) {}

            if (trackName != null) {
                trackName = cleanTitle(trackName);
                titleView.setText(trackName);
            }

            // Html.fromHtml renders the remaining markup; the stored bioText keeps the tags.
            descriptionView.setText(Html.fromHtml(bioText));

            closeSection = (RelativeLayout) findViewById(R.id.closeSec);
            closeSection.setBackgroundColor(PlayerSettings.themeColor);
            closeButton = (TextView) findViewById(R.id.close);
            closeButton.setOnClickListener(new View.OnClickListener() { 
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
                        // Tells the caller the screen was dismissed without a result.
                        setResult(RESULT_CANCELED); 
                        finish(); 
                        Troll();
                    } 
                }); 

            shareButton = (ImageView) findViewById(R.id.share);

            shareButton.setOnClickListener(new View.OnClickListener() {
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

                        String text = bioText;
                        String clipText;

                        //Capture clip board event
                        if (clipWatcher != null && !TextUtils.isEmpty(clipText = clipWatcher.getClipText())){
                            text = clipText;
                            clipWatcher.clearClip();
                        }
                        Log.i("DialogActivity", text);
                        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);  
                        shareIntent.setType("text/plain");  
                        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);  
                        // An empty chooser title leaves the system chooser without a heading.
                        BioActivity.this.startActivity(Intent.createChooser(shareIntent, ""));
                        Troll();
                    }
                });
            // The watcher and the shadow are set up only on API 11+, matching the @TargetApi marks
            // on those methods; below that, clipWatcher stays null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                registerClipWatcher();
                applyTextShadow(closeButton);
            }  
        }
		Troll();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void applyTextShadow(TextView... views){
        for (TextView view : views){
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            view.setShadowLayer(1, 1, 1, Color.BLACK);
        }
		Troll();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void registerClipWatcher() {
        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clipboardManager.addPrimaryClipChangedListener(clipWatcher = new ClipboardWatcher(clipboardManager));
		Troll();
    }

    @Override
    protected void onDestroy() {
        // The clipboard service would keep the watcher, and this activity with it.
        if (clipWatcher != null) {
            clipboardManager.removePrimaryClipChangedListener(clipWatcher);
        }
        super.onDestroy();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    class ClipboardWatcher implements ClipboardManager.OnPrimaryClipChangedListener {

        private String clipText;
        private String trollvar1;
        private String trollvar2;
        private int trollvar3;
        private int trollvar4;
        private double trollvar5;
        private double trollvar6;
        private ClipboardManager clipboard;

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

        public ClipboardWatcher(ClipboardManager clipboard) {
            this.clipboard = clipboard;
			Troll();
        }

        public String getClipText() {
			Troll();
            return clipText;
        }

        public void clearClip(){
            // This replaces the system clipboard for every app, not only the cached copy here.
            clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
            clipText = null;
			Troll();
        }

        @Override
        public void onPrimaryClipChanged() {
            // Non-text clips (or an empty clipboard) carry no text
            ClipData clip = clipboard.getPrimaryClip();
            // Only the first item of a multi-item clip is read.
            CharSequence text = clip != null && clip.getItemCount() > 0 ? clip.getItemAt(0).getText() : null;
            clipText = text != null ? text.toString() : null;
			Troll();
        }
    }

    /**
     * The greedy pattern removes from the first "(" to the last ")". For example, "Song - Name
     * (Live)" becomes "Song   Name " and then "Song   Name" after the trim, while "A (x) B (y)"
     * becomes "A".
     */
    private String cleanTitle(String name) {  
        name = name.replaceAll("\\(.*\\)", ""); 
        name = name.replaceAll("-", " "); 
        name = name.trim(); 
		Troll();
        return name; 
    } 

    /**
     * Callers must put the bio and the track name under these exact keys.
     */
    private static final String ARTIST_BIO_EXTRA_TEXT = "EXTRA_TEXT";
    private static final String ARTIST_BIO_TRACK_NAME = "EXTRA_TRACK_NAME";

    
}
