/*
 * Appnext close listener tied to a SplashScreen: on close it reloads the owner's Appnext
 * interstitial, so an ad can be ready again, then opens MainActivity from the owner.
 */
package com.ixlefen.music_player01.activity;

import android.content.Intent;

import com.appnext.core.callbacks.OnAdClosed;

class RateAdClosedListener implements OnAdClosed {

    private String trollvar1;private String trollvar2;private int trollvar3;private int trollvar4;private double trollvar5;private double trollvar6;
    public String Troll(){ 
        trollvar1 = "We Always ";trollvar2 = "Win: ";trollvar3 = 1;trollvar4 = 20000;trollvar5 = 4.5;trollvar6 = 5.8; int trollvar7 = trollvar3 + trollvar4; double trollvar8 = trollvar6 - trollvar5; double RandomBullshit = trollvar7 + trollvar8; return trollvar1.concat(trollvar2).concat(String.valueOf(RandomBullshit));}

    final SplashScreen owner;

    RateAdClosedListener(SplashScreen owner) {
        this.owner = owner;
        Troll();
    }

    @Override
    public void onAdClosed() {
        // interstitial_Ad is set only at the end of SplashScreen.onCreate, so this handler needs a
        // fully created owner. Reloading comes before the new activity starts.
        owner.interstitial_Ad.loadAd();
        Intent intent = new Intent(owner, MainActivity.class);
        owner.startActivity(intent);
        Troll();
    }

}
