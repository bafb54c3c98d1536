// Stand-in for Facebook Audience Network (not served): banner sizes.
package com.facebook.ads;

public enum AdSize {
    BANNER_320_50
}
