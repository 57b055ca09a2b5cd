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
     * Loads the flow at index num of the node. isPreLoad tells the source it is a preload, so a
     * native ad goes to the cache instead of the listener.
     */
    void loadAd(boolean isPreLoad, int num, AdNode node, ViewGroup container);

    void loadAd(AdNode node);

    void loadAd(AdNode node, ViewGroup container);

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
