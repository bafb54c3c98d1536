package com.ixlefen.music_player01.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.ads.interstitial.InterstitialConfig;
import com.ixlefen.music_player01.Host;
import com.junase.fildo.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import host.LookupServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start splash, its config file, and rating the app. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Host host = new Host();
    private HttpServer server;

    @Before
    public void unreachableConfig() {
        System.setProperty("config.url", "http://127.0.0.1:9");
    }

    @After
    public void stopServer() {
        if (server != null) server.stop(0);
    }

    // With the config unreachable, Yes and No both go on to the main screen: through the
    // Appnext close callback, or at once when no ad has loaded; the back key finishes the splash.
    @Test
    public void yesAndNoOpenMainActivityAndBackFinishes() {
        for (boolean adLoaded : new boolean[] {true, false})
            for (int button : new int[] {R.id.yesButton, R.id.noButton}) {
                SplashScreen splash = host.launch(SplashScreen.class);
                if (!adLoaded) // offline: the ad is still loading
                    splash.interstitial_Ad = new Interstitial(splash, "placement", new InterstitialConfig());
                splash.findViewById(button).performClick();
                host.run();
                assertTrue(host.top() instanceof MainActivity);
            }
        SplashScreen splash = host.launch(SplashScreen.class);
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(splash.isFinishing());
    }

    // The config's texts reach the splash (a literal \n becomes a line break), and its
    // forceExit=1 with no exit ads makes No finish the splash.
    @Test
    public void configTextsAndForceExitReachTheSplash() throws Exception {
        serveConfig("messageEn=\"Terms\\nhere\" messageEs=\"Terminos\" buttonYesEn=\"Agree\" buttonNoEn=\"Leave\""
                + " buttonYesEs=\"Si\" buttonNoEs=\"Salir\" forceExit=\"1\"");
        SplashScreen splash = host.launch(SplashScreen.class);
        assertEquals("Terms\nhere", text(splash, R.id.eulaText));
        assertEquals("Agree", text(splash, R.id.yesButton));
        assertEquals("Leave", text(splash, R.id.noButton));
        splash.findViewById(R.id.noButton).performClick();
        host.run();
        assertTrue(splash.isFinishing());
    }

    // A layout entry missing an attribute leaves that text at the layout's default.
    @Test
    public void configMissingAnAttributeLeavesTheDefault() throws Exception {
        serveConfig("messageEn=\"Terms\" messageEs=\"Terminos\" buttonYesEn=\"Agree\""
                + " buttonYesEs=\"Si\" buttonNoEs=\"Salir\" forceExit=\"0\"");
        SplashScreen splash = host.launch(SplashScreen.class);
        assertEquals("No", text(splash, R.id.noButton));
    }

    // A rating above the bound opens the store page and disables the rate button for the
    // next splash.
    @Test
    public void highRatingOpensStoreAndHidesRateButtonNextTime() {
        Intent intent = rate(5);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=" + RuntimeEnvironment.getApplication().getPackageName(),
                intent.getData().toString());
        SplashScreen next = host.launch(SplashScreen.class);
        assertEquals(View.GONE, next.findViewById(R.id.rateButton).getVisibility());
    }

    // A rating at or below the bound opens an e-mail to the support address.
    @Test
    public void lowRatingOpensEmail() {
        Intent intent = rate(1);
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        assertEquals("mailto:contact@mail.example", intent.getData().toString());
    }

    /** Taps the rate button on a new splash, rates in the dialog, and returns the intent started. */
    private Intent rate(int stars) {
        SplashScreen splash = host.launch(SplashScreen.class);
        Button rateButton = splash.findViewById(R.id.rateButton);
        assertEquals(View.VISIBLE, rateButton.getVisibility());
        rateButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(stars);
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app).getNextStartedActivity();
    }

    private void serveConfig(String layoutAttributes) throws Exception {
        File xml = new File(folder.getRoot(), "wp-content/uploads/apps/fildomusic17/xmlstructure.xml");
        xml.getParentFile().mkdirs();
        Files.write(xml.toPath(), ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<config>\n"
                + "<layout " + layoutAttributes + "/>\n"
                + "<adtype admob=\"0\" appnext=\"1\" staticAds=\"0\" exitadFB=\"0\" exitadAppnext=\"0\"/>\n"
                + "</config>\n").getBytes(StandardCharsets.UTF_8));
        server = LookupServer.start(0, folder.getRoot());
        System.setProperty("config.url", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    private static String text(SplashScreen splash, int id) {
        return ((TextView) splash.findViewById(id)).getText().toString();
    }
}
