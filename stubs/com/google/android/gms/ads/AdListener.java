// Stand-in for Google Mobile Ads (not served): the ad listener, whose callbacks do nothing by default.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
