/*
 * Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served): why an ad
 * failed.
 */
package com.google.android.gms.ads;

public class AdError {
}
