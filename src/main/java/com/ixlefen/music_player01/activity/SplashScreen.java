/*
 * Shows a start screen whose text, button labels and ad behaviour come from a remote XML file,
 * read with XmlStructure on the main thread during onCreate; setStricMode runs first and relaxes
 * the thread policy so that network read is allowed. The config fields start at -1 or empty and
 * keep those values when the fetch fails, so every check tests for exactly 1 or a non-empty
 * string. Yes and No show a Facebook or Appnext interstitial and open MainActivity once it closes,
 * or at once when none is loaded. No (under forceExit) and Back can instead finish the activity
 * behind an exit ad.
 */
package com.ixlefen.music_player01.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.ads.interstitial.InterstitialConfig;
import com.appnext.core.callbacks.OnAdClosed;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.junase.fildo.R;

import java.util.List;
import java.util.Locale;

// Pantalla splash con botones Si y No

public class SplashScreen extends Activity  {

    /**
     * Folder segment that readXmlStructure puts into the config URL path, which picks which
     * xmlstructure.xml is fetched.
     */
    private String _folderId = "fildomusic17";

    /**
     * Created on first use in readXmlStructure and kept, so a later call reuses the same instance.
     */
    XmlStructure _xmlStructure;

    private AdView adView;
    FiveStarsDialog fiveStarsDialog;
    /**
     * Facebook interstitial, created in onCreate only when admob or exitadFB is 1. Every use of it
     * in this class sits behind one of those two flags.
     */
    InterstitialAd  mInterstitialAd;
    /**
     * Appnext interstitial, null until the last lines of onCreate. Click handlers run only after
     * onCreate returns, so they find it set.
     */
    Interstitial interstitial_Ad = null;
    SharedPreferences sharedPrefs;
    private String language;

    /**
     * Remote flags: -1 means the XML was not read or had no single matching element, and only the
     * value 1 turns a behaviour on. forceExit == 1 makes the No button leave the app instead of
     * continuing.
     */
    private int forceExit = -1;

    /**
     * admob == 1 makes Yes and No try the Facebook interstitial before Appnext. staticAds == 1
     * picks the static Appnext creative. exitadFB and exitadAppnext choose the exit ad for No and
     * Back.
     */
    private int admob = -1;
    private int appnext = -1;
    private int staticAds = -1;
    private int exitadFB = -1;
    private int exitadAppnext = -1;

    /**
     * An empty string means the layout's own text stays. readXmlStructure fills these only when
     * the XML has exactly one layout element.
     */
    private String messageEn = "";
    private String messageEs = "";
    private String buttonYesEn = "";
    private String buttonNoEn = "";
    private String buttonYesEs = "";
    private String buttonNoEs = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);



        // Private preferences file named after the package; this class reads only the disabled
        // flag from it.
        sharedPrefs = getSharedPreferences(
                getPackageName(), MODE_PRIVATE);

        // Para que no salga exception de red
        setStricMode();

        // Language code of the default locale. Only "es" selects the Spanish strings; any other
        // language gets the English ones.
        language = Locale.getDefault().getLanguage();

        // Leemos xml aqui
        readXmlStructure();

        // Convertimos los "\n" literales del xml en saltos de linea
        messageEn = messageEn.replace("\\n", "\n");
        messageEs = messageEs.replace("\\n", "\n");

        TextView eula = (TextView) findViewById(R.id.eulaText);

        // A config string is used only when it is non-empty, so after a failed fetch both branches
        // are skipped and eulaText keeps its layout text. Example: language "es" with an empty
        // messageEs keeps the default, even when messageEn is set.
        if (language.equals("es") && !messageEs.equals("")) {
            eula.setText(messageEs);
        }
        else if (!language.equals("es") && !messageEn.equals("")) {
            eula.setText(messageEn);
        }


        // When disabled is true, the rate button is hidden from the start. Otherwise a click opens
        // the five-star dialog and hides the button, so it works once per screen.
        boolean disabled = sharedPrefs.getBoolean("disabled", false);

        if(!disabled){
            //Set your email
            fiveStarsDialog = new FiveStarsDialog(this,"contact@mail.example");

            final Button ratebutton = (Button) findViewById(R.id.rateButton);
            ratebutton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The dialog is configured and shown only on click, never when the screen
                    // opens.
                    fiveStarsDialog.setRateText(getString(R.string.ratetext))
                            .setTitle(getString(R.string.ratetitle))
                            .setForceMode(false)

                            .setUpperBound(2)
                            .showAfter(0);
                    ratebutton.setVisibility(View.GONE);
                }
            });
        }else{
            Button ratebutton = (Button) findViewById(R.id.rateButton);
            ratebutton.setVisibility(View.GONE);
        }

        Button button = (Button) findViewById(R.id.yesButton);

        // Same locale rule as the message: an empty config label keeps the button's layout text.
        if (language.equals("es") && !buttonYesEs.equals("")) {
            button.setText(buttonYesEs);
        }
        else if (!language.equals("es") && !buttonYesEn.equals("")) {
            button.setText(buttonYesEn);
        }

        // MainActivity is opened from an ad's close or dismiss callback, or at once when no ad is
        // loaded.
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // admob == 1 tries the Facebook ad first, then the Appnext ad, then opens
                // MainActivity directly. mInterstitialAd exists here because onCreate builds it
                // whenever admob is 1.
                if (admob == 1) {
                    if(mInterstitialAd.isAdLoaded()){
                        mInterstitialAd.show();
                    }else{

                        if(interstitial_Ad.isAdLoaded()){
                            interstitial_Ad.showAd();

                        } else {
                            // No ad has loaded (offline, or still loading): go on at once.
                            startActivity(new Intent(SplashScreen.this, MainActivity.class));
                        }
                        // Registered after showAd() on each click in this branch. On close it
                        // reloads the Appnext ad, then opens MainActivity.
                        interstitial_Ad.setOnAdClosedCallback(new OnAdClosed() {
                            @Override
                            public void onAdClosed() {
                                interstitial_Ad.loadAd();
                                Intent intent = new Intent(SplashScreen.this, MainActivity.class);
                                startActivity(intent);

                            }
                        });
                    }
                    // Attached on each click after show() was called. The dismiss handler loads
                    // the next Facebook ad before opening MainActivity; the other events do
                    // nothing.
                    mInterstitialAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad arg0) {

                        }

                        @Override
                        public void onInterstitialDismissed(Ad arg0) {
                            mInterstitialAd.loadAd();

                            Intent intent = new Intent(SplashScreen.this, MainActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onError(Ad arg0, AdError arg1) {

                        }

                        @Override
                        public void onAdLoaded(Ad arg0) {

                        }

                        @Override
                        public void onAdClicked(Ad arg0) {

                        }
                    });
                }else{
                    // Any admob value other than 1, including -1 after a failed fetch, uses only
                    // the Appnext ad.
                    if(interstitial_Ad.isAdLoaded()){
                        interstitial_Ad.showAd();

                    } else {
                        startActivity(new Intent(SplashScreen.this, MainActivity.class));
                    }
                    interstitial_Ad.setOnAdClosedCallback(new OnAdClosed() {
                        @Override
                        public void onAdClosed() {
                            interstitial_Ad.loadAd();
                            Intent intent = new Intent(SplashScreen.this, MainActivity.class);
                            startActivity(intent);

                        }
                    });
                }
            }
        });


        // Reuses the variable for the No button, whose labels follow the same locale rule.
        button = (Button) findViewById(R.id.noButton);

        if (language.equals("es") && !buttonNoEs.equals("")) {
            button.setText(buttonNoEs);
        }
        else if (!language.equals("es") && !buttonNoEn.equals("")) {
            button.setText(buttonNoEn);
        }

        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // forceExit == 1 turns No into an exit: the Facebook exit ad if exitadFB is 1,
                // else the Appnext one if exitadAppnext is 1, else finish() at once. Example:
                // forceExit 1, exitadFB 0 and exitadAppnext 1 show the Appnext ad and finish when
                // it closes.
                if (forceExit == 1) {
                    if (exitadFB == 1) {
                        showFacebookExit();
                    }
                    else if (exitadAppnext == 1) {
                        showAppnextExit();
                    }
                    else {
                        finish();
                    }
                }
                else {
                    // Without forceExit, No goes on to MainActivity exactly like Yes, through the
                    // same ad order.
                    if (admob == 1) {
                        if(mInterstitialAd.isAdLoaded()){
                            mInterstitialAd.show();
                        }else{

                            if(interstitial_Ad.isAdLoaded()){
                                interstitial_Ad.showAd();

                            } else {
                                startActivity(new Intent(SplashScreen.this, MainActivity.class));
                            }
                            interstitial_Ad.setOnAdClosedCallback(new OnAdClosed() {
                                @Override
                                public void onAdClosed() {
                                    interstitial_Ad.loadAd();

                                    Intent intent = new Intent(SplashScreen.this, MainActivity.class);
                                    startActivity(intent);
                                }
                            });
                        }
                        mInterstitialAd.setAdListener(new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad arg0) {

                            }

                            @Override
                            public void onInterstitialDismissed(Ad arg0) {
                                mInterstitialAd.loadAd();
                                Intent intent = new Intent(SplashScreen.this, MainActivity.class);
                                startActivity(intent);
                            }

                            @Override
                            public void onError(Ad arg0, AdError arg1) {

                            }

                            @Override
                            public void onAdLoaded(Ad arg0) {

                            }

                            @Override
                            public void onAdClicked(Ad arg0) {

                            }
                        });
                    }else{
                        if(interstitial_Ad.isAdLoaded()){
                            interstitial_Ad.showAd();

                        } else {
                            startActivity(new Intent(SplashScreen.this, MainActivity.class));
                        }
                        interstitial_Ad.setOnAdClosedCallback(new OnAdClosed() {
                            @Override
                            public void onAdClosed() {
                                interstitial_Ad.loadAd();
                                Intent intent = new Intent(SplashScreen.this, MainActivity.class);
                                startActivity(intent);
                            }
                        });
                    }
                }
            }
        });

        // The banner is built and loaded on every start, whatever the config says.
        adView = new AdView(this, "YOUR_FACEBOOK_BANNER_PLACEMENT_ID", AdSize.BANNER_320_50);
        // Find the Ad Container
        RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.banner_container);
        // Add the ad view to your activity layout
        adContainer.addView(adView);
        // Request an ad
        adView.loadAd();

        // Created only when a path can use it: the admob branches of both buttons or the Facebook
        // exit ad. Loading starts now, so an ad may be ready by the first click.
        if (admob == 1 || exitadFB == 1) {
            mInterstitialAd = new InterstitialAd(this, "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID");
            mInterstitialAd.loadAd();
        }

        // Configuracion del interstitial de Appnext
        InterstitialConfig interstitialConfig = new InterstitialConfig();

        // Any staticAds value but 1, including -1 from a failed fetch, selects the managed
        // creative type. The Appnext ad is created and loaded last; the button listeners only run
        // after onCreate returns, so they find it set.
        if (staticAds == 1) {

            interstitialConfig.setCreativeType("static");
        }
        else {

            interstitialConfig.setCreativeType("managed");
        }

        // Creamos el interstitial de Appnext
        interstitial_Ad = new com.appnext.ads.interstitial.Interstitial(SplashScreen.this, "YOUR_APPNEXT_PLACEMENT_ID", interstitialConfig);

        // Load the ad
        interstitial_Ad.loadAd();
    }

    /**
     * Call only when exitadFB == 1, so that mInterstitialAd exists. It falls back to Appnext when
     * the Facebook ad isn't loaded. The activity finishes from a close callback, or at once when
     * neither ad is loaded.
     */
    public void showFacebookExit() {

        // mInterstitialAd is non-null here only because every caller checks exitadFB == 1 first,
        // and onCreate builds it whenever that flag is 1.
        if(mInterstitialAd.isAdLoaded()){
            mInterstitialAd.show();
        }else{

            if(interstitial_Ad.isAdLoaded()){
                interstitial_Ad.showAd();

            } else {
                // Neither ad is loaded, so the activity finishes without showing anything.
                finish();
            }
            interstitial_Ad.setOnAdClosedCallback(new OnAdClosed() {
                @Override
                public void onAdClosed() {

                    finish();
                }
            });
        }

        // Attached after show(). Dismissing the Facebook ad finishes the activity; the other
        // events do nothing.
        mInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad arg0) {

            }

            @Override
            public void onInterstitialDismissed(Ad arg0) {
                finish();
            }

            @Override
            public void onError(Ad arg0, AdError arg1) {

            }

            @Override
            public void onAdLoaded(Ad arg0) {

            }

            @Override
            public void onAdClicked(Ad arg0) {

            }
        });
    }

    /**
     * The activity finishes when the Appnext ad closes, or at once when no ad is loaded.
     */
    public void showAppnextExit() {

        // Same order as showFacebookExit, without the Facebook step.
        if(interstitial_Ad.isAdLoaded()){
            interstitial_Ad.showAd();

        } else {
            finish();
        }
        interstitial_Ad.setOnAdClosedCallback(new OnAdClosed() {
            @Override
            public void onAdClosed() {

                finish();
            }
        });
    }

    /**
     * Back runs the exit path without checking forceExit: the Facebook exit ad, the Appnext exit
     * ad, or finish(). Returning true marks Back as handled, and any other key goes to the default
     * handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (exitadFB == 1) {

                showFacebookExit();
            }
            else if (exitadAppnext == 1)
                showAppnextExit();
            else
                finish();
        }
        else
            return super.onKeyDown(keyCode, event);

        return true;
    }

    /**
     * Fetches and applies the remote config synchronously. Fields change only when read() succeeds
     * and the matching list has exactly one entry; otherwise the -1 and empty defaults stay.
     * Example: an XML with two layout elements leaves every message and button field unchanged but
     * can still set the ad flags.
     */
    public void readXmlStructure() {

        if (_xmlStructure == null)
            _xmlStructure = new XmlStructure();

        // The base comes from the config.url system property, with a built-in default when it is
        // unset. The path then adds _folderId and the file name.
        String ruta=System.getProperty("config.url", "https://config.example") + "/wp-content/uploads/apps/" + _folderId + "/xmlstructure.xml";

        try {

            if (_xmlStructure.read(SplashScreen.this, ruta)) {
                //Cargamos los datos de los tipos de layout
                List<XmlStructure.XmlInfo> xml_layouts = _xmlStructure.layoutTypes();

                //Cargamos los datos de los tipos de anuncios
                List<XmlStructure.XmlInfo> xml_adtypes = _xmlStructure.adTypes();

                // Exactly one layout element is required; zero or several apply nothing.
                if (xml_layouts != null && xml_layouts.size() == 1) {
                    XmlStructure.XmlInfo layouts = xml_layouts.get(0);

                    messageEn = layouts.messageEn;
                    messageEs = layouts.messageEs;
                    buttonYesEn = layouts.buttonYesEn;
                    buttonYesEs = layouts.buttonYesEs;
                    buttonNoEn = layouts.buttonNoEn;
                    buttonNoEs = layouts.buttonNoEs;
                    forceExit = layouts.forceExit;
                }

                if (xml_adtypes != null && xml_adtypes.size() == 1) {
                    XmlStructure.XmlInfo adtypes = xml_adtypes.get(0);

                    admob = adtypes.admob;
                    appnext = adtypes.appnext;
                    staticAds = adtypes.staticAds;
                    exitadFB = adtypes.exitadFB;
                    exitadAppnext = adtypes.exitadAppnext;
                }
            }

        }
        catch (Exception e) {
            // Failures are printed and swallowed, so onCreate carries on with whatever fields were
            // already set.
            e.printStackTrace();
        }
    }

    /**
     * Above Gingerbread, a permit-all thread policy stops StrictMode from throwing on network
     * access from the main thread, which readXmlStructure needs. onCreate calls this before
     * reading the XML.
     */
    public void setStricMode() 	{
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) 	{
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
    }
}
