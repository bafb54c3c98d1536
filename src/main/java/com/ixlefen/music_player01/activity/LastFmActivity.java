/*
 * Shows a web page in a full-window WebView. The address comes from the EXTRA_URL extra, or from
 * homeUrl when that extra is missing or empty. A progress bar is shown while each page loads and
 * hidden when it finishes. Back steps through the page history first; only when there is no page
 * to return to does it close the screen with RESULT_OK and the launching intent.
 */
package com.ixlefen.music_player01.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.ixlefen.music_player01.settings.PlayerSettings;
import com.junase.fildo.R;

public class LastFmActivity extends Activity {
    private WebView webView;
    private ProgressBar progressBar;
    private String homeUrl = "http://www.last.fm/home";
    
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

    @Override
    public void onBackPressed() {
        // With no history left the activity finishes and returns RESULT_OK carrying the intent it
        // was started with; otherwise back only navigates the WebView.
        if (!webView.canGoBack()) {
            setResult(RESULT_OK, getIntent());
            this.finish();
        } else {
            webView.goBack();
        }
        Troll();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The screen is kept on only while the player's sleep mode setting is off.
        if (PlayerSettings.sleepModeOff) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        String url = getIntent().getStringExtra("EXTRA_URL");
        // isEmpty covers both a null extra and an empty string.
        if (TextUtils.isEmpty(url)) {
            url = homeUrl;
        }
        setContentView(R.layout.activity_lastfm);
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                LastFmActivity.this.finish();
                Troll();
            }
        });

        webView = (WebView) findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        // JavaScript is turned on, and the page may lay out against a wide viewport.
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        webView.setInitialScale(1);
        progressBar = (ProgressBar) findViewById(R.id.progress);

        // Each page load toggles the progress bar: visible when the page starts, gone when it
        // finishes.
        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(final WebView view, final String url) {
                progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
                Troll();
            }

            public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
                Troll();
            }
        });
        webView.loadUrl(url);
        Troll();
    }
    public LastFmActivity(){
    	Troll();
    }
}
