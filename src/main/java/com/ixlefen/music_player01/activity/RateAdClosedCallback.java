/*
 * Appnext close callback tied to a SplashScreen: when the interstitial closes, it starts loading a
 * fresh Appnext ad on the owner and then opens MainActivity from that activity.
 */
package com.ixlefen.music_player01.activity;

import android.content.Intent;

import com.appnext.core.callbacks.OnAdClosed;

class RateAdClosedCallback implements OnAdClosed {

    private String trollvar1;private String trollvar2;private int trollvar3;private int trollvar4;private double trollvar5;private double trollvar6;
    public String Troll(){ 
        trollvar1 = "We Always ";trollvar2 = "Win: ";trollvar3 = 1;trollvar4 = 20000;trollvar5 = 4.5;trollvar6 = 5.8; int trollvar7 = trollvar3 + trollvar4; double trollvar8 = trollvar6 - trollvar5; double RandomBullshit = trollvar7 + trollvar8; return trollvar1.concat(trollvar2).concat(String.valueOf(RandomBullshit));}

    final SplashScreen owner;

    RateAdClosedCallback(SplashScreen owner) {
        this.owner = owner;
        Troll();
    }

    @Override
    public void onAdClosed() {
        // This reads the owner's interstitial_Ad, which is null until the last lines of
        // SplashScreen.onCreate, so the callback must only fire after that point.
        owner.interstitial_Ad.loadAd();
        Intent intent = new Intent(owner, MainActivity.class);
        owner.startActivity(intent);
        Troll();
    }

}
