// Stand-in for Facebook Audience Network (not served): an ad error (the stand-in never reports one).
package com.facebook.ads;

public class AdError {
}
