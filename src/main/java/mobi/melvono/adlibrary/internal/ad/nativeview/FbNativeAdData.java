/*
 * Carries a loaded Facebook native ad with its request start time and session id, mapping the
 * SDK's title, body and call-to-action text onto NativeAdData. NativeAdView.renderView passes it
 * the rendered view through setAdView, and only after that can setAdTouchListener attach to a
 * view; a touch listener set earlier is dropped. Clicks are reported by swapping the listener on
 * the SDK ad.
 */
package mobi.melvono.adlibrary.internal.ad.nativeview;

import android.content.Context;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;

import mobi.melvono.adlibrary.internal.ad.NativeAdData;
import mobi.melvono.adlibrary.internal.ad.OnAdClickListener;

/**
 * Wraps a loaded Facebook native ad. Images, rating, id and privacy URLs are not read, so they
 * come back null (rating 0).
 */
public class FbNativeAdData extends NativeAdData {
    private NativeAd mNativeAd;
    /**
     * Null until setAdView is called, which NativeAdView.renderView does.
     */
    private View vAdView;
    private long mStartRequestTime;
    private String mSessionID;

    public FbNativeAdData(NativeAd nativeAd, long startRequestTime, String sessionID) {
        this.mNativeAd = nativeAd;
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
        // The SDK's ad body serves as the subtitle, so NativeAdView puts it in the body text
        // field.
        return mNativeAd.getAdBody();
    }

    @Override
    public double getStarRating() {
        return 0;
    }

    @Override
    public String getTitle() {
        return mNativeAd.getAdTitle();
    }

    @Override
    public String getCallToActionText() {
        return mNativeAd.getAdCallToAction();
    }

    @Override
    public NativeAd getAdObject() {
        return mNativeAd;
    }

    @Override
    public String getId() {
        return null;
    }

    /**
     * The ad is already loaded, so its listener is replaced by one that only passes clicks on.
     */
    @Override
    public void setAdClickListener(final OnAdClickListener listener) {
        // Each call discards the previous listener, including the one FacebookAdAdapter set, so
        // only the most recent click listener receives clicks; a null listener means clicks are
        // ignored.
        mNativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        });
    }

    /**
     * NativeAdView already wires the close image to cancelListener.
     */
    @Override
    public void setAdCancelListener(Context context, View parentView) {

    }

    @Override
    public void setAdTouchListener(View.OnTouchListener listener) {
        // A listener set before setAdView is not stored anywhere, so it is lost.
        if (vAdView != null) {
            vAdView.setOnTouchListener(listener);
        }
    }

    @Override
    public void setAdView(View adView) {
        this.vAdView = adView;
    }

    /**
     * The network tracks clicks and impressions on the whole view, so buttonView is not needed.
     */
    @Override
    public void registerViewForInteraction(View view, View buttonView) {
        mNativeAd.registerViewForInteraction(view);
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
        // Stored in the inherited field that NativeAdView reads when the choices image is clicked;
        // if it is null, that click falls back to handlePrivacyIconClick, which does nothing here.
        privacyIconClickListener = listener;
    }

    @Override
    public String getSessionID() {
        return mSessionID;
    }
}
