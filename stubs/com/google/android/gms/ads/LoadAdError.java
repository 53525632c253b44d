/*
 * Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served): why an ad
 * failed to load; the stand-in always fails with "no fill".
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
