package mobi.melvono.adlibrary.internal.ad;

import android.view.View;
import android.view.ViewGroup;

import mobi.melvono.adlibrary.internal.ad.bean.AdNode;
import mobi.melvono.adlibrary.internal.ad.bean.Flow;

/**
 * An ad source for a slot: loads the ad and gives its view and native data.
 */
public interface IAd {

    /**
     * Loads the flow at index interceptTime of the node. isIntercept tells the source it is a
     * preload, so a native ad goes to the cache instead of the listener.
     */
    void loadAd(boolean isIntercept, int interceptTime, AdNode key, ViewGroup container);

    void loadAd(AdNode key);

    void loadAd(AdNode key, ViewGroup conatiner);

    void onLoadNext(Flow flow);

    View getAdView();

    NativeAdData getNativeAd();

    String getIconUrl();

    void setOnCancelAdListener(OnCancelAdListener listener);

    void setOnAdClickListener(OnAdClickListener listener);

    void setOnAdTouchListener(View.OnTouchListener listener);

    void setOnPrivacyIconClickListener(View.OnClickListener listener);

    void registerViewForInteraction(View view);
}
