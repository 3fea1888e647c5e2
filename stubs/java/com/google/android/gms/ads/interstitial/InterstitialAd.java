/*
 * Stand-in for the ad network SDK's interstitial (the ad service is not rebuilt here): there are
 * no ads, so load never calls onAdLoaded and no interstitial shows.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public abstract class InterstitialAd {
    public static void load(Context context, AdRequest request, InterstitialAdLoadCallback callback) {
    }

    public abstract void show(Activity activity);
}
