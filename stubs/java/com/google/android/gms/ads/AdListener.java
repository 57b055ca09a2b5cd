// Stand-in for the AdMob SDK's AdListener (the ad network's SDK is not rebuilt): only what the ad
// module's adapters call.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    /**
     * The user clicked the ad. The stand-in never calls it.
     */
    public void onAdOpened() {
    }
}
