/*
 * Requests one AdMob native ad for a chosen flow of an AdNode and serves it through the AdAdapter
 * interface. loadAd builds an AdLoader for the flow's key and registers either the app-install or
 * the content callback. Both callbacks wrap the ad as NativeAdData and meet in onNativeAdLoaded,
 * which either caches the ad (preload) or wires the close image and reports success. Failures and
 * opens go through one shared AdListener. The setters that write into mNativeAd do nothing until
 * an ad has loaded, because mNativeAd is null before then; setOnAdClickListener keeps its listener
 * on the adapter instead, so it can be set at any time.
 */
package mobi.melvono.adlibrary.internal.ad.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.util.UUID;

import mobi.melvono.adlibrary.R;
import mobi.melvono.adlibrary.internal.ad.AdError;
import mobi.melvono.adlibrary.internal.ad.NativeAdData;
import mobi.melvono.adlibrary.internal.ad.OnAdClickListener;
import mobi.melvono.adlibrary.internal.ad.OnCancelAdListener;
import mobi.melvono.adlibrary.internal.ad.bean.AdNode;
import mobi.melvono.adlibrary.internal.ad.bean.Flow;
import mobi.melvono.adlibrary.internal.ad.nativeview.AdmobAppNativeAdData;
import mobi.melvono.adlibrary.internal.ad.nativeview.AdmobContentNativeAdData;
import mobi.melvono.adlibrary.internal.ad.nativeview.NativeAdViewManager;
import mobi.melvono.adlibrary.internal.cache.CacheManager;
import mobi.melvono.adlibrary.internal.utils.MyLog;

/**
 * Loads one AdMob native ad: an app-install ad for admob_type 1, a content ad otherwise.
 */
public class AdmobNativeAdAdapter extends AdAdapter {
    /**
     * Set only when the load is not a preload; for a preload it stays null, so getAdView and
     * getCallBackView return null.
     */
    private View vAdView;
    private NativeAdData mNativeAd;
    private OnAdClickListener mClickListener;
    /**
     * Set at the start of loadAd from admob_type, before the request completes, so getAdType has a
     * value even if loading fails.
     */
    private int mAdType;

    public AdmobNativeAdAdapter(Context context) {
        super(context);
    }

    /**
     * A preload puts the ad into the cache and tells no listener.
     */
    @Override
    public void loadAd(final boolean isPreLoad, int num, final AdNode node, final ViewGroup parent) {
        // num selects which flow entry of the node to request; its key is the ad unit id and its
        // native_style selects the layout.
        final Flow flow = node.flow.get(num);
        // startTime and sessionId are taken once per request and captured by both load callbacks,
        // so the wrapped ad records when the request began rather than when the ad arrived.
        final long startTime = System.currentTimeMillis();
        final String sessionId = UUID.randomUUID().toString();
        AdLoader.Builder builder = new AdLoader.Builder(mContext, flow.key);
        mAdType = flow.admob_type == 1 ? CacheManager.ADMOB_APP : CacheManager.ADMOB_CONTENT;
        if (flow.admob_type == 1) {
            builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                    mNativeAd = new AdmobAppNativeAdData(ad, startTime, sessionId);
                    if (!isPreLoad) {
                        // A preloaded ad gets no view here, so vAdView stays null for it.
                        vAdView = NativeAdViewManager.loadAdView(mContext, flow.native_style, ad, parent);
                    }
                    onNativeAdLoaded(isPreLoad, node);
                }
            });
        } else {
            builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                @Override
                public void onContentAdLoaded(NativeContentAd ad) {
                    mNativeAd = new AdmobContentNativeAdData(ad, startTime, sessionId);
                    if (!isPreLoad) {
                        vAdView = NativeAdViewManager.loadAdView(mContext, flow.native_style, ad, parent);
                    }
                    onNativeAdLoaded(isPreLoad, node);
                }
            });
        }
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                MyLog.d(MyLog.TAG, "admob native failed, code " + errorCode + " Ad id:" + node.slot_id);
                if (onAdLoadlistener != null) {
                    // Only AdMob's no-fill code maps to NO_FILL; every other error code is
                    // reported as NETWORK_ERROR.
                    onAdLoadlistener.onLoadFailed(errorCode == AdRequest.ERROR_CODE_NO_FILL ? AdError.NO_FILL : AdError.NETWORK_ERROR);
                }
            }

            @Override
            public void onAdOpened() {
                // AdMob reports a click as the ad opening; it goes to whatever listener is set at
                // that moment.
                if (mClickListener != null) {
                    mClickListener.onAdClick();
                }
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    private void onNativeAdLoaded(boolean isPreLoad, AdNode node) {
        if (isPreLoad) {
            MyLog.d(MyLog.TAG, "admob native preloaded into cache   Ad id:" + node.slot_id);
            // Only the wrapped ad goes to the cache, keyed by the slot id and with the node's
            // cache_size; the adapter itself is not passed on.
            CacheManager.getInstance().saveAd(node.slot_id, mNativeAd, node.cache_size);
            return;
        }
        // The close image ends the ad through whichever cancel listener is set when it is clicked.
        View close = vAdView != null ? vAdView.findViewById(R.id.close_image) : null;
        if (close != null) {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mNativeAd.cancelListener != null) {
                        mNativeAd.cancelListener.cancelAd();
                    }
                }
            });
        }
        // Success is reported after the close image is wired, so a listener that shows the view at
        // once already gets a working close.
        if (onAdLoadlistener != null) {
            onAdLoadlistener.onLoad(this);
        }
    }

    @Override
    public View getCallBackView() {
        return vAdView;
    }

    @Override
    public int getAdType() {
        return mAdType;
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
        // Null before a load; for a content ad it is null in any case, since
        // AdmobContentNativeAdData returns no icon URL.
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
        mClickListener = listener;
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
            // The same view is passed as both the ad view and the button view.
            mNativeAd.registerViewForInteraction(view, view);
        }
    }
}
