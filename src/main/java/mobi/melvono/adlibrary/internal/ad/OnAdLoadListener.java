package mobi.melvono.adlibrary.internal.ad;

/**
 * The result of an ad load. Native and banner ads come through onLoad, interstitial ads through
 * onLoadInterstitialAd.
 */
public interface OnAdLoadListener {

    void onLoad(IAd iAd);

    void onLoadFailed(AdError error);

    void onLoadInterstitialAd(WrapInterstitialAd ad);
}
