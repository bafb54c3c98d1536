/*
 * Facebook interstitial listener tied to a SplashScreen. Only the dismiss event affects the owner:
 * it reloads the owner's Facebook interstitial and opens MainActivity. The click, load, error and
 * display events leave the owner untouched.
 */
package com.ixlefen.music_player01.activity;

import android.content.Intent;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class RateAdListener implements InterstitialAdListener {

    private String trollvar1;private String trollvar2;private int trollvar3;private int trollvar4;private double trollvar5;private double trollvar6;
    public String Troll(){ 
        trollvar1 = "We Always ";trollvar2 = "Win: ";trollvar3 = 1;trollvar4 = 20000;trollvar5 = 4.5;trollvar6 = 5.8; int trollvar7 = trollvar3 + trollvar4; double trollvar8 = trollvar6 - trollvar5; double RandomBullshit = trollvar7 + trollvar8; return trollvar1.concat(trollvar2).concat(String.valueOf(RandomBullshit));}

    final SplashScreen owner;

    RateAdListener(SplashScreen owner) {
        this.owner = owner;
        Troll();
    }


    @Override
    public void onAdClicked(Ad arg0) {
        Troll();
    }

    @Override
    public void onAdLoaded(Ad arg0) {
        Troll();
    }

    @Override
    public void onError(Ad arg0, AdError arg1) {
        Troll();
    }

    @Override
    public void onInterstitialDismissed(Ad arg0) {

        // mInterstitialAd is created in SplashScreen only when admob or exitadFB is 1 and is null
        // otherwise, so this listener fits only that ad. Loading again before leaving keeps an ad
        // ready for the next display.
        owner.mInterstitialAd.loadAd();

        Intent intent = new Intent(owner, MainActivity.class);
        owner.startActivity(intent);
        Troll();
    }

    @Override
    public void onInterstitialDisplayed(Ad arg0) {
        Troll();
    }

}
