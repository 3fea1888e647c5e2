/*
 * Loads a banner into a given AdView and, as a separate call, loads an interstitial that is shown
 * as soon as it arrives; neither method keeps any state between calls.
 */
package com.lordato.RoyalsMusic;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class Ads {
    public void bannerAds(Activity activity, AdView adView) {
        adView.loadAd(new AdRequest.Builder().build());
    }

    // Shows an interstitial once one has loaded.
    public void interAds(Activity activity) {
        // Nothing is held after the call, so each call fetches a new interstitial and shows it
        // over the activity that was passed in.
        InterstitialAd.load(activity, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                interstitialAd.show(activity);
            }
        });
    }
}
