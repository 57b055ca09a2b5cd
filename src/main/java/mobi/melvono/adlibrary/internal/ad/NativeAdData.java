/*
 * Describes one native ad from Facebook or AdMob through abstract getters for its texts, images,
 * ids and listeners, which each network's subclass fills in. The shared helpers work on top of
 * those getters: getAdType maps the wrapped ad object to a CacheManager type constant, and
 * isExpired measures the age of the request from getStartRequestTime. mVisitCount counts calls to
 * increaseVisit.
 */
package mobi.melvono.adlibrary.internal.ad;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import mobi.melvono.adlibrary.internal.cache.CacheManager;

/**
 * One loaded native ad from any network, as the renderers and the cache see it.
 */
public abstract class NativeAdData {

    /**
     * A loaded ad is kept for one hour from its request.
     */
    public static final long EXPIRE_TIME = DateUtils.HOUR_IN_MILLIS;

    public OnCancelAdListener cancelListener;
    public View.OnClickListener privacyIconClickListener;

    /**
     * Starts at 0 for each instance, is raised only by increaseVisit, is never reset here, and is
     * not synchronized.
     */
    private int mVisitCount;

    /**
     * Epoch ms of the ad's request; isExpired measures the hour from this.
     */
    public abstract long getStartRequestTime();

    public abstract String getCoverImageUrl();

    public abstract String getIconImageUrl();

    public abstract String getSubtitle();

    public abstract double getStarRating();

    public abstract String getTitle();

    public abstract String getCallToActionText();

    public abstract Object getAdObject();

    public abstract String getId();

    public abstract void setAdClickListener(OnAdClickListener listener);

    public abstract void setAdCancelListener(Context context, View parentView);

    public abstract void setAdTouchListener(View.OnTouchListener listener);

    public abstract void setAdView(View adView);

    public abstract void registerViewForInteraction(View view, View buttonView);

    public abstract String getPrivacyInformationIconUrl();

    public abstract String getPrivacyInformationIconClickThroughUrl();

    public abstract void handlePrivacyIconClick(Context context, View privacyIcon);

    public abstract void setPrivacyIconClickListener(View.OnClickListener listener);

    public abstract String getSessionID();

    /**
     * Taken from the wrapped ad: CacheManager.FB, ADMOB_APP or ADMOB_CONTENT, else OTHER.
     */
    public int getAdType() {
        // A null object, or one of any other class, fails every instanceof and gives OTHER.
        Object ad = getAdObject();
        if (ad instanceof NativeAd) {
            return CacheManager.FB;
        } else if (ad instanceof NativeAppInstallAd) {
            return CacheManager.ADMOB_APP;
        } else if (ad instanceof NativeContentAd) {
            return CacheManager.ADMOB_CONTENT;
        }
        return CacheManager.OTHER;
    }

    public boolean isExpired() {
        // Strictly greater, so an ad exactly 3,600,000 ms old is still live and one 3,600,001 ms
        // old is expired.
        return System.currentTimeMillis() - getStartRequestTime() > EXPIRE_TIME;
    }

    public int getVisitCount() {
        return mVisitCount;
    }

    /**
     * Counts one more hand-out from the cache and returns this ad.
     */
    public NativeAdData increaseVisit() {
        // Returning this lets a caller count the ad and hand it out in one expression.
        mVisitCount++;
        return this;
    }
}
