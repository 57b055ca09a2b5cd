// Stand-in for the AdMob SDK's NativeAppInstallAd (the ad network's SDK is not rebuilt): its texts
// are taken from the ad unit id it was filled for.
package com.google.android.gms.ads.formats;

public class NativeAppInstallAd {

    private final String mAdUnitId;

    public NativeAppInstallAd(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public CharSequence getHeadline() {
        return "Headline " + mAdUnitId;
    }

    public CharSequence getBody() {
        return "Body " + mAdUnitId;
    }

    public CharSequence getCallToAction() {
        return "Install " + mAdUnitId;
    }

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}
