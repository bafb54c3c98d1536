// Stand-in for the Appnext SDK (not served): the interstitial's close callback.
package com.appnext.core.callbacks;

public interface OnAdClosed {
    void onAdClosed();
}
