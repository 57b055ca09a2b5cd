/*
 * Requests one Facebook native ad for a chosen flow of an AdNode and serves it through AdAdapter.
 * loadAd creates the SDK NativeAd, attaches a listener and starts loading. On success the ad is
 * wrapped as FbNativeAdData and is either cached (preload) or rendered and reported. On error the
 * code is mapped to NO_FILL or NETWORK_ERROR. Each listener setter forwards to the wrapped ad, so
 * any setter called before a load succeeds is ignored.
 */
package mobi.melvono.adlibrary.internal.ad.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;

import java.util.UUID;

import mobi.melvono.adlibrary.internal.ad.AdError;
import mobi.melvono.adlibrary.internal.ad.NativeAdData;
import mobi.melvono.adlibrary.internal.ad.OnAdClickListener;
import mobi.melvono.adlibrary.internal.ad.OnCancelAdListener;
import mobi.melvono.adlibrary.internal.ad.bean.AdNode;
import mobi.melvono.adlibrary.internal.ad.bean.Flow;
import mobi.melvono.adlibrary.internal.ad.nativeview.FbNativeAdData;
import mobi.melvono.adlibrary.internal.ad.nativeview.NativeAdViewManager;
import mobi.melvono.adlibrary.internal.cache.CacheManager;
import mobi.melvono.adlibrary.internal.utils.MyLog;

/**
 * Loads one Facebook native ad.
 */
public class FacebookAdAdapter extends AdAdapter {
    /**
     * Set only for a load that is not a preload; otherwise it stays null.
     */
    private View vAdView;
    private FbNativeAdData mNativeAd;

    public FacebookAdAdapter(Context context) {
        super(context);
    }

    /**
     * A preload puts the ad into the cache and tells no listener.
     */
    @Override
    public void loadAd(final boolean isPreLoad, int num, final AdNode node, final ViewGroup parent) {
        final Flow flow = node.flow.get(num);
        // Taken before the request starts, so the wrapped ad records the request time; the session
        // id, by contrast, is made only when the ad arrives.
        final long startTime = System.currentTimeMillis();
        final NativeAd nativeAd = new NativeAd(mContext, flow.key);
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, com.facebook.ads.AdError error) {
                MyLog.d(MyLog.TAG, "facebook native failed, code " + error.getErrorCode() + " Ad id:" + node.slot_id);
                if (onAdLoadlistener != null) {
                    // Only the SDK's no-fill code maps to NO_FILL; any other error is reported as
                    // NETWORK_ERROR.
                    onAdLoadlistener.onLoadFailed(error.getErrorCode() == com.facebook.ads.AdError.NO_FILL_ERROR_CODE ? AdError.NO_FILL : AdError.NETWORK_ERROR);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Wraps the NativeAd instance created above; the Ad argument of the callback is
                // not used.
                mNativeAd = new FbNativeAdData(nativeAd, startTime, UUID.randomUUID().toString());
                if (isPreLoad) {
                    MyLog.d(MyLog.TAG, "facebook native preloaded into cache   Ad id:" + node.slot_id);
                    CacheManager.getInstance().saveAd(node.slot_id, mNativeAd, node.cache_size);
                    return;
                }
                // The view is built before onLoad, so getAdView already returns it when the
                // listener runs.
                vAdView = NativeAdViewManager.loadAdView(mContext, flow.native_style, mNativeAd, parent);
                if (onAdLoadlistener != null) {
                    onAdLoadlistener.onLoad(FacebookAdAdapter.this);
                }
            }

            // Clicks are not reported from here. setOnAdClickListener goes through FbNativeAdData,
            // which replaces this whole listener, so this listener no longer sees errors or loads
            // for this ad afterwards.
            @Override
            public void onAdClicked(Ad ad) {
            }
        });
        nativeAd.loadAd();
    }

    @Override
    public View getCallBackView() {
        return vAdView;
    }

    @Override
    public int getAdType() {
        // A fixed type, unlike the AdMob adapter, whose type depends on the flow.
        return CacheManager.FB;
    }

    @Override
    public View getAdView() {
        return vAdView;
    }

    @Override
    public NativeAdData getNativeAd() {
        return mNativeAd;
    }

    @Override
    public String getIconUrl() {
        return mNativeAd != null ? mNativeAd.getIconImageUrl() : null;
    }

    @Override
    public void setOnCancelAdListener(OnCancelAdListener listener) {
        if (mNativeAd != null) {
            mNativeAd.cancelListener = listener;
        }
    }

    @Override
    public void setOnAdClickListener(OnAdClickListener listener) {
        if (mNativeAd != null) {
            mNativeAd.setAdClickListener(listener);
        }
    }

    @Override
    public void setOnAdTouchListener(View.OnTouchListener listener) {
        if (mNativeAd != null) {
            mNativeAd.setAdTouchListener(listener);
        }
    }

    @Override
    public void setOnPrivacyIconClickListener(View.OnClickListener listener) {
        if (mNativeAd != null) {
            mNativeAd.privacyIconClickListener = listener;
        }
    }

    @Override
    public void registerViewForInteraction(View view) {
        if (mNativeAd != null && view != null) {
            mNativeAd.registerViewForInteraction(view, view);
        }
    }
}
