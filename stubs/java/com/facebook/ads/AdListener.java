// Stand-in for the Facebook Audience Network SDK's AdListener (the ad network's SDK is not
// rebuilt): only what the ad module's adapters call.
package com.facebook.ads;

public interface AdListener {

    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    /**
     * The user clicked the ad. The stand-in never calls it.
     */
    void onAdClicked(Ad ad);
}
