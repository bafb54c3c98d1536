// Stand-in for the Appnext SDK (not served): interstitial settings.
package com.appnext.ads.interstitial;

public class InterstitialConfig {
    private String creativeType = "managed";

    public void setCreativeType(String creativeType) {
        this.creativeType = creativeType;
    }
}
