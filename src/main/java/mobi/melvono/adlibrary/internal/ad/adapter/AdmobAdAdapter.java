/*
 * Picks an AdMob format from flow num of the node: INTERSTITIAL builds an InterstitialAd and any
 * other type builds a banner AdView, both using the flow's key as unit id and a default AdRequest.
 * Results go through the onAdLoadlistener inherited from AdAdapter. A loaded banner is stored in
 * vAdView before onLoad, so getAdView, getCallBackView and setOnAdTouchListener see it only from
 * that callback on. The shared Listener maps failures to AdError and turns ad opens into click
 * callbacks.
 */
package mobi.melvono.adlibrary.internal.ad.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import mobi.melvono.adlibrary.internal.ad.AdError;
import mobi.melvono.adlibrary.internal.ad.NativeAdData;
import mobi.melvono.adlibrary.internal.ad.OnAdClickListener;
import mobi.melvono.adlibrary.internal.ad.OnCancelAdListener;
import mobi.melvono.adlibrary.internal.ad.WrapInterstitialAd;
import mobi.melvono.adlibrary.internal.ad.bean.AdNode;
import mobi.melvono.adlibrary.internal.ad.bean.Flow;
import mobi.melvono.adlibrary.internal.cache.CacheManager;
import mobi.melvono.adlibrary.internal.utils.MyLog;

/**
 * Loads an AdMob banner, or an interstitial when the flow's type is INTERSTITIAL. Neither is
 * native, so nothing is cached and a preload loads as usual.
 */
public class AdmobAdAdapter extends AdAdapter {
    /**
     * Null until a banner's onAdLoaded, and never set for interstitials.
     */
    private View vAdView;
    /**
     * Read when the ad opens, not when it loads, so it may be set before or after loadAd.
     */
    private OnAdClickListener mClickListener;

    public AdmobAdAdapter(Context context) {
        super(context);
    }

    @Override
    public void loadAd(boolean isPreLoad, int num, final AdNode node, ViewGroup parent) {
        // Throws if num is outside node.flow.
        final Flow flow = node.flow.get(num);
        AdRequest request = new AdRequest.Builder().build();
        if (INTERSTITIAL.equals(flow.type)) {
            final InterstitialAd interstitialAd = new InterstitialAd(mContext);
            interstitialAd.setAdUnitId(flow.key);
            // Each load gets its own listener, which keeps the node for the failure log.
            interstitialAd.setAdListener(new Listener(node) {
                @Override
                public void onAdLoaded() {
                    if (onAdLoadlistener != null) {
                        onAdLoadlistener.onLoadInterstitialAd(new WrapInterstitialAd(interstitialAd));
                    }
                }
            });
            interstitialAd.loadAd(request);
        } else {
            final AdView adView = new AdView(mContext);
            adView.setAdUnitId(flow.key);
            adView.setAdListener(new Listener(node) {
                @Override
                public void onAdLoaded() {
                    // Set before onLoad so the listener can call getAdView on this adapter.
                    vAdView = adView;
                    if (onAdLoadlistener != null) {
                        onAdLoadlistener.onLoad(AdmobAdAdapter.this);
                    }
                }
            });
            adView.loadAd(request);
        }
    }

    /**
     * Failures and clicks, alike for both kinds.
     */
    private abstract class Listener extends AdListener {
        private final AdNode mNode;

        Listener(AdNode node) {
            mNode = node;
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            MyLog.d(MyLog.TAG, "admob failed, code " + errorCode + " Ad id:" + mNode.slot_id);
            if (onAdLoadlistener != null) {
                // Only AdRequest.ERROR_CODE_NO_FILL maps to NO_FILL, and every other code maps to
                // NETWORK_ERROR.
                onAdLoadlistener.onLoadFailed(errorCode == AdRequest.ERROR_CODE_NO_FILL ? AdError.NO_FILL : AdError.NETWORK_ERROR);
            }
        }

        @Override
        public void onAdOpened() {
            // AdMob reports a click by opening the ad, so the open is passed on as the click.
            if (mClickListener != null) {
                mClickListener.onAdClick();
            }
        }
    }

    @Override
    public View getCallBackView() {
        return vAdView;
    }

    @Override
    public int getAdType() {
        // ADMOB for banners and interstitials alike, unlike NativeAdData's ADMOB_APP and
        // ADMOB_CONTENT.
        return CacheManager.ADMOB;
    }

    @Override
    public View getAdView() {
        return vAdView;
    }

    /**
     * Banners and interstitials have no native data.
     */
    @Override
    public NativeAdData getNativeAd() {
        return null;
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public void setOnCancelAdListener(OnCancelAdListener listener) {

    }

    @Override
    public void setOnAdClickListener(OnAdClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public void setOnAdTouchListener(View.OnTouchListener listener) {
        // Does nothing before a banner has loaded, and the listener is not kept for later.
        if (vAdView != null) {
            vAdView.setOnTouchListener(listener);
        }
    }

    @Override
    public void setOnPrivacyIconClickListener(View.OnClickListener listener) {

    }

    @Override
    public void registerViewForInteraction(View view) {

    }
}
