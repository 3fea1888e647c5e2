/* Stand-in for the ad network SDK's interstitial load callback (the ad service is not rebuilt here). */
package com.google.android.gms.ads.interstitial;

public abstract class InterstitialAdLoadCallback {
    public abstract void onAdLoaded(InterstitialAd interstitialAd);
}
