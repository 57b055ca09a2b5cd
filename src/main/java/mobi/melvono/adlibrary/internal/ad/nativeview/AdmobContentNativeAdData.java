/*
 * Carries a loaded AdMob content ad, together with the request start time and session id the
 * adapter created, in the shape of NativeAdData so that cached ads from different networks share
 * one type. Only the title and the call-to-action text are read from the SDK ad; the other getters
 * return fixed values.
 */
package mobi.melvono.adlibrary.internal.ad.nativeview;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.formats.NativeContentAd;

import mobi.melvono.adlibrary.internal.ad.NativeAdData;
import mobi.melvono.adlibrary.internal.ad.OnAdClickListener;

/**
 * Wraps an AdMob content ad for the cache, as AdmobAppNativeAdData does an app-install ad. Image
 * URLs, subtitle, id and privacy URLs are null, and the hooks do nothing.
 */
public class AdmobContentNativeAdData extends NativeAdData {
    private NativeContentAd mNativeContentAd;
    private long mStartRequestTime;
    private String mSessionID;

    public AdmobContentNativeAdData(NativeContentAd nativeAd, long startRequestTime, String sessionID) {
        this.mNativeContentAd = nativeAd;
        this.mStartRequestTime = startRequestTime;
        this.mSessionID = sessionID;
    }

    @Override
    public long getStartRequestTime() {
        return mStartRequestTime;
    }

    @Override
    public String getCoverImageUrl() {
        return null;
    }

    @Override
    public String getIconImageUrl() {
        return null;
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public double getStarRating() {
        // No rating is read; 0 is returned for every ad.
        return 0;
    }

    @Override
    public String getTitle() {
        // The SDK returns a CharSequence; toString turns it into a plain String, which drops any
        // styling spans.
        return mNativeContentAd.getHeadline().toString();
    }

    @Override
    public String getCallToActionText() {
        return mNativeContentAd.getCallToAction().toString();
    }

    @Override
    public NativeContentAd getAdObject() {
        // The covariant return type lets callers that hold this class get the NativeContentAd
        // without a cast.
        return mNativeContentAd;
    }

    @Override
    public String getId() {
        return null;
    }

    /**
     * For AdMob ads, AdmobNativeAdAdapter reports clicks through its own AdListener, so nothing is
     * kept here.
     */
    @Override
    public void setAdClickListener(OnAdClickListener listener) {

    }

    @Override
    public void setAdCancelListener(Context context, View parentView) {

    }

    @Override
    public void setAdTouchListener(View.OnTouchListener listener) {

    }

    /**
     * No view is kept, so a touch listener set through the adapter has no effect for this ad.
     */
    @Override
    public void setAdView(View adView) {

    }

    @Override
    public void registerViewForInteraction(View view, View buttonView) {

    }

    @Override
    public String getPrivacyInformationIconUrl() {
        return null;
    }

    @Override
    public String getPrivacyInformationIconClickThroughUrl() {
        return null;
    }

    @Override
    public void handlePrivacyIconClick(Context context, View privacyIcon) {

    }

    @Override
    public void setPrivacyIconClickListener(View.OnClickListener listener) {

    }

    @Override
    public String getSessionID() {
        return mSessionID;
    }
}
