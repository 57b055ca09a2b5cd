// Stand-in for the AdMob SDK's NativeContentAd (the ad network's SDK is not rebuilt): its texts are
// taken from the ad unit id it was filled for.
package com.google.android.gms.ads.formats;

public class NativeContentAd {

    private final String mAdUnitId;

    public NativeContentAd(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public CharSequence getHeadline() {
        return "Headline " + mAdUnitId;
    }

    public CharSequence getBody() {
        return "Body " + mAdUnitId;
    }

    public CharSequence getCallToAction() {
        return "Open " + mAdUnitId;
    }

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }
}
