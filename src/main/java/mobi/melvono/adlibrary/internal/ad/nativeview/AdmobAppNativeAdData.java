/*
 * Presents an AdMob app-install ad as the library's NativeAdData. The title and button text come
 * from the wrapped ad, and the request start time and session id are the values given to the
 * constructor. The image URLs, subtitle, id and privacy fields return null, the listener and
 * registration methods do nothing, and the star rating is a fixed field.
 */
package mobi.melvono.adlibrary.internal.ad.nativeview;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.formats.NativeAppInstallAd;

import mobi.melvono.adlibrary.internal.ad.NativeAdData;
import mobi.melvono.adlibrary.internal.ad.OnAdClickListener;

public class AdmobAppNativeAdData extends NativeAdData {
    private NativeAppInstallAd mNativeAppInstallAd;
    private View vAdView;
    /**
     * Set only here, so getStarRating always returns 5.0, whatever the ad itself reports.
     */
    private double mRating = 5.0D;

    private long mStartRequestTime;
    private String mSessionID;

    /**
     * nativeAd may be null, which makes the title and call-to-action text empty strings, and the
     * other two values are stored as given.
     */
    public AdmobAppNativeAdData(NativeAppInstallAd nativeAd, long startRequestTime,String sessionID) {
        this.mNativeAppInstallAd = nativeAd;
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
        return mRating;
    }

    @Override
    public String getTitle() {

        // Checks for a null ad first, then converts the headline with toString.
        return mNativeAppInstallAd != null ? mNativeAppInstallAd.getHeadline().toString() : "";
    }

    @Override
    public String getCallToActionText() {
        return mNativeAppInstallAd != null ? mNativeAppInstallAd.getCallToAction().toString() : "";
    }

    /**
     * Callers receive the raw AdMob object.
     */
    @Override
    public NativeAppInstallAd getAdObject() {
        return mNativeAppInstallAd;
    }

    @Override
    public String getId() {
        return null;
    }

    @Override
    public void setAdClickListener(OnAdClickListener listener) {

    }

    @Override
    public void setAdCancelListener(Context context, View parentView) {

    }

    @Override
    public void setAdTouchListener(View.OnTouchListener listener) {

    }

    @Override
    public void setAdView(View adView) {
        // The view is only stored; no other method here reads it.
        this.vAdView = adView;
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

    /**
     * Returns the constructor's session id, which may be null.
     */
    @Override
    public String getSessionID() {
        return mSessionID;
    }
}
