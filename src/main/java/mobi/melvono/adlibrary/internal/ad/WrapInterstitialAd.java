package mobi.melvono.adlibrary.internal.ad;

import com.google.android.gms.ads.InterstitialAd;

/**
 * A loaded interstitial ad, handed to the app to show when it chooses.
 */
public class WrapInterstitialAd {

    private InterstitialAd mInterstitialAd;

    public WrapInterstitialAd(InterstitialAd interstitialAd) {
        this.mInterstitialAd = interstitialAd;
    }

    public void show() {
        mInterstitialAd.show();
    }
}
