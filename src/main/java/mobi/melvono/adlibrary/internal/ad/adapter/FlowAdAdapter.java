/*
 * Loads a native ad for one slot by walking the slot's list of flows in order, as a waterfall, and
 * can show a cached native ad before or alongside the network request. loadAd decides through
 * shouldLoadAd whether the slot may show or request at all. It then reads cached ads through
 * readAllCache or readCacheCurrentFlow, and loadAdFromNet creates a platform child adapter for the
 * current flow. When a child fails, the next flow is tried. isCached marks that a cached ad was
 * already reported, after which network results are no longer passed on. setAdListener must be
 * called before loadAd, because cached results are reported synchronously inside loadAd.
 */
package mobi.melvono.adlibrary.internal.ad.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.util.HashMap;
import java.util.Random;

import mobi.melvono.adlibrary.R;
import mobi.melvono.adlibrary.internal.ad.AdError;
import mobi.melvono.adlibrary.internal.ad.IAd;
import mobi.melvono.adlibrary.internal.ad.NativeAdData;
import mobi.melvono.adlibrary.internal.ad.OnAdClickListener;
import mobi.melvono.adlibrary.internal.ad.OnAdLoadListener;
import mobi.melvono.adlibrary.internal.ad.OnCancelAdListener;
import mobi.melvono.adlibrary.internal.ad.WrapInterstitialAd;
import mobi.melvono.adlibrary.internal.ad.bean.AdLimitAdInfo;
import mobi.melvono.adlibrary.internal.ad.bean.AdNode;
import mobi.melvono.adlibrary.internal.ad.bean.Flow;
import mobi.melvono.adlibrary.internal.ad.nativeview.NativeAdViewManager;
import mobi.melvono.adlibrary.internal.cache.CacheManager;
import mobi.melvono.adlibrary.internal.dot.DotAdEventsManager;
import mobi.melvono.adlibrary.internal.utils.MyLog;

/**
 * facebook ,admob native advertisement adapter class.
 */
public class FlowAdAdapter extends AdAdapter {
    /**
     * Outer listener that receives the slot's result. It may be null: the cache path, the failure
     * path and most of the success path check for that.
     */
    private OnAdLoadListener listener;
    /**
     * Child adapter for the flow currently loaded from the network. Each loadAdFromNet that starts
     * a load replaces it, so the listener attached in loadAd and the click forwarding act on the
     * latest child.
     */
    private AdAdapter adAdapter;
    /**
     * View built from the most recent cache read, or null when that read built none.
     * setOnAdClickListener checks it before forwarding clicks to the child.
     */
    private View vCacheView;
    /**
     * Cached view handed back through getAdView. It is set only when no parent view was given;
     * with a parent, the view is placed directly and this stays null.
     */
    private View vBackView;
    /**
     * Native ad from the most recent cache read. Only readCacheCurrentFlow assigns it, so the
     * listener setters below act on the cached ad.
     */
    private NativeAdData mNativeAd;
    /**
     * Cached native ad handed back through getNativeAd. Every cache read that gets past the null
     * checks sets it, whether or not a view was built.
     */
    private NativeAdData mBackNativeAd;
    /**
     * Becomes true once a cached ad has been reported through the listener. From then on, network
     * successes and the final failure are not passed on. Only readCacheCurrentFlow sets it here.
     */
    private volatile boolean isCached;
    /**
     * Per slot id show-limit records, created lazily by getAdLimitByTime or addShowTime.
     */
    private HashMap<String, AdLimitAdInfo> mAdLimitInfoMap = new HashMap<String, AdLimitAdInfo>();
    /**
     * One Random per slot id, so every chance roll for a slot draws from the same generator.
     */
    private HashMap<String, Random> mRandomGeneratorMap = new HashMap<>();

    public FlowAdAdapter(Context context) {
        super(context);
    }

    /**
     * Starts a fresh load: not a preload, and from the first flow.
     */
    @Override
    public void loadAd(final AdNode node, final ViewGroup viewGroup) {
        loadAd(false, 0, node, viewGroup);
    }

    /**
     * Tries flow num of the node. Cache reading and the show_chance roll are tied to num 0, and
     * every flow is gated again by request_chance before its network load. A skipped or failed
     * flow leads to a call with num + 1, so one call can walk the rest of the list.
     */
    @Override
    public void loadAd(final boolean isPreLoad, final int num, final AdNode node, final ViewGroup parentView) {
        MyLog.d(MyLog.TAG, "line 59 isCached:" + isCached);
        if (node == null) {
            MyLog.d(MyLog.TAG, "FlowAdAdapter AdNode is null:");
            return;
        }
        // An index past the end, including an empty flow list, returns without notifying the
        // listener. This is how the skip recursion stops after the last flow.
        if (num >= node.flow.size()) {
            return;
        }
        final Flow flow = node.flow.get(num);
        if (flow == null) {
            return;
        }
        boolean started;
        // With show_priority 1, every flow's cache is searched, but only on the first flow. A
        // failed show_chance or limit check at num 0 ends the whole load without a callback.
        if (node.show_priority == 1) {//读取渠道缓存数据--只对第一次做判断之后不再做判断
            MyLog.d(MyLog.TAG, "node.show_priority == 1");
            if (num == 0 && shouldLoadAd(true, node)) {
                readAllCache(node, parentView);
            } else if (num == 0) {
                MyLog.d(MyLog.TAG, "criterion is not met ,can't load node from cache");
                return;
            }
            // For num > 0 this branch goes straight to the network; the cache was already searched
            // at num 0.
            started = loadAdFromNet(num, node, flow, parentView);
        } else {//无渠道缓存的情况  读取当前广告数据
            // Any other show_priority reads only the cache of the current flow, and does so for
            // every num, not only the first.
            MyLog.d(MyLog.TAG, "node.show_priority == 2");
            MyLog.d(MyLog.TAG, "line88 shouldloadAD  读取当前flow对应的缓存数据--只对第一次做判断之后如果再做判断会降低概率");
            // The show_chance gate applies only at num 0. Later flows reached by skipping or
            // failing are not rolled again here.
            if (num == 0 && !shouldLoadAd(true, node)) {
                MyLog.d(MyLog.TAG, "criterion is not met ,can't load node from cache");
                return;
            }
            readCacheCurrentFlow(node, num, parentView);
            started = loadAdFromNet(num, node, flow, parentView);
        }
        // started is false when the flow was skipped. In that case the nested loadAd already
        // handled the next flow and attached its own listener, so attaching one here would
        // overwrite it.
        if (adAdapter == null || !started) {
            return;
        }
        // The listener is attached only after loadAdFromNet has already started the child load,
        // and only when this call started it: a skipped flow's nested call attaches its own.
        // This relies on the child reporting its result after this method returns.
        adAdapter.setAdListener(new OnAdLoadListener() {
            @Override
            public void onLoad(IAd iAd) {
                MyLog.d(MyLog.TAG,"line 99 isCached:"+ isCached);
                // A network ad is put into the parent only if no cached ad was reported, so a
                // cached ad already on screen is not replaced.
                if (parentView != null && !isCached) {
                    // Counts one show against the slot's frequency and daily limits.
                    addShowTime(node.slot_id, node.frequency, node.daily_times);
                    MyLog.d(MyLog.TAG,
                            "add view by flow   Ad id:" + node.slot_id + " Ad name:" + node.slot_name);
                    if (((AdAdapter) iAd).getCallBackView() != null) {
                        parentView.removeAllViews();
                        parentView.addView(((AdAdapter) iAd).getCallBackView());
                        iAd.registerViewForInteraction(((AdAdapter) iAd).getCallBackView());
                        // FB is logged as Facebook native, ADMOB_APP as AdMob app install and
                        // ADMOB_CONTENT as AdMob content. Anything else is logged as other.
                        if (adAdapter.getAdType() == CacheManager.FB) {
                            DotAdEventsManager.getInstance(mContext).sendEvent("SHOW_FACEBOOK_AD_NATIVE_SUCCESS_" + node.slot_name, "    Ad id:" + node.slot_id);
                        } else if (adAdapter.getAdType() == CacheManager.ADMOB_APP) {
                            DotAdEventsManager.getInstance(mContext).sendEvent("SHOW_ADMOB_NATIVE_APP_AD_SUCCESS_" + node.slot_name, "    Ad id:" + node.slot_id);
                        } else if (adAdapter.getAdType() == CacheManager.ADMOB_CONTENT) {
                            DotAdEventsManager.getInstance(mContext).sendEvent("SHOW_ADMOB_NATIVE_CONTENT_AD_SUCCESS_" + node.slot_name, "    Ad id:" + node.slot_id);
                        } else {
                            DotAdEventsManager.getInstance(mContext).sendEvent("SHOW_OTHER_AD_IS_SUCCESS_" + node.slot_name, "    Ad id:" + node.slot_id);
                        }
                    }
                    // Reached whenever the network ad is accepted with a parent, even if the child
                    // supplied no view to add.
                    listener.onLoad(iAd);
                } else {
                    MyLog.d(MyLog.TAG, "back data    Ad id:" + node.slot_id + " Ad name:" + node.slot_name);
                    MyLog.d(MyLog.TAG,"line 119 isCached:"+ isCached);
                    if (!isCached && listener != null) {
                        MyLog.d(MyLog.TAG, "OnAdLoadListener callback   Ad id:" + node.slot_id + " Ad name:" + node.slot_name);
                        listener.onLoad(iAd);
                    }
                }

            }

            @Override
            public void onLoadFailed(AdError error) {
                int flowSize = node.flow.size();
                DotAdEventsManager.getInstance(mContext).sendEvent("FILL_AD_FAILED_" + node.slot_name, "    Ad id:" + node.slot_id);
                MyLog.d(MyLog.TAG, "ERROR--" + error.name() + "   Ad id:" + node.slot_id + " Ad name:" + node.slot_name);
                // num + 2 > flowSize holds only for the last index. For example, with 3 flows, num
                // 1 gives 3 > 3, which is false, so flow 2 is tried; num 2 gives 4 > 3, so the
                // failure is reported.
                if (num + 2 > flowSize) {
                    MyLog.d(MyLog.TAG, "num + 2 > size:" + num + "size:" + flowSize);
                    MyLog.d(MyLog.TAG,"line 134 isCached:"+ isCached);
                    if (!isCached && listener != null) {
                        listener.onLoadFailed(error);
                    }
                } else {
                    MyLog.d(MyLog.TAG, "num + 2 < size:" + num + "size:" + flowSize);
                    DotAdEventsManager.getInstance(mContext).sendEvent("FILL_AD_FAILED_AND_LOAD_NEXT_AD_" + node.slot_name, "  Ad id:" + node.slot_id);
                    // The fallback is not a preload. It may also read that flow's cache when
                    // show_priority is not 1.
                    loadAd(false, num + 1, node, parentView);
                }

            }

            @Override
            public void onLoadInterstitialAd(WrapInterstitialAd ad) {
                // Interstitial results are forwarded even when isCached is true, unlike native
                // results.
                DotAdEventsManager.getInstance(mContext).sendEvent("FILL_FULL_SCREEN_AD_SUCCESS_" + node.slot_name, "    Ad id:" + node.slot_id);
                if (listener != null) {
                    listener.onLoadInterstitialAd(ad);
                }
            }


        });
    }

    /**
     * Returns a fixed 0 and not the type of the cached or child ad.
     */
    @Override
    public int getAdType() {
        return 0;
    }

    /**
     * Returns true only when a child adapter was created and told to load. When the slot fails the
     * request_chance roll or limits, or the flow is closed, it moves straight to the next flow
     * through loadAd and returns false.
     */
    private boolean loadAdFromNet(final int num, final AdNode node, final Flow flow, final ViewGroup parentView) {
        MyLog.d(MyLog.TAG, "line164 shouldloadAD   从网络加载的判断");
        // request_chance is rolled again for each flow tried, so every flow has its own
        // independent chance of being requested.
        if (!shouldLoadAd(false, node) || !flow.open_status) {
            loadAd(false, num + 1, node, parentView);
            MyLog.d(MyLog.TAG, "  " + "读第非第一个flow criterion is not met ,can't load node from net");
            return false;
        } else {
            // facebook and any unknown platform get FacebookAdAdapter. admob with admob_type 1 or
            // 2 gets AdmobNativeAdAdapter, and any other admob_type gets AdmobAdAdapter.
            switch (flow.platform) {
                case "facebook":
                    adAdapter = new FacebookAdAdapter(mContext);
                    MyLog.d(MyLog.TAG, "new FacebookAdAdapter" + "  " + " Ad id:" + node.slot_id + " Ad name:" + node.slot_name);
                    break;
                case "admob":
                    if (flow.admob_type == 1 || flow.admob_type == 2) {
                        MyLog.d(MyLog.TAG, "new AdmobnativeAdAdapter" + "  " + " Ad id:" + node.slot_id + " Ad name:" + node.slot_name);
                        adAdapter = new AdmobNativeAdAdapter(mContext);
                    } else {
                        MyLog.d(MyLog.TAG, "new AdmobAdAdapter" + "  " + " Ad id:" + node.slot_id + " Ad name:" + node.slot_name);
                        adAdapter = new AdmobAdAdapter(mContext);
                    }
                    break;
                default:
                    adAdapter = new FacebookAdAdapter(mContext);
                    MyLog.d(MyLog.TAG, "new FacebookAdAdapter default" + "  " + " Ad id:" + node.slot_id + " Ad name:" + node.slot_name);
                    break;
            }
            // The child is flagged as a preload only when isPreLoad is set and a cached ad has
            // already been reported.
            adAdapter.loadAd(isPreLoad && isCached, num, node, parentView);
            return true;
        }
    }


    /**
     * Takes the cached ad for the flow's platform and slot and builds a view when possible. It
     * places the view in the parent, or keeps it for getAdView when there is no parent, and
     * reports the first such hit to the listener. It returns true only for the call that performed
     * that first report.
     */
    private boolean readCacheCurrentFlow(final AdNode node, int num, final ViewGroup parent) {
        MyLog.d(MyLog.TAG, "readCacheCurrentFlow:" + node.slot_name);
        boolean isAddCache = false;
        Flow adflow = node.flow.get(num);
        // A closed flow reads no cache and leaves every field unchanged.
        if (!adflow.open_status) {
            MyLog.d(MyLog.TAG, "open status is false and return:" + node.slot_name);
            return isAddCache;
        }
        View adView = null;
        // Platforms other than admob and facebook read no cache. adView stays null and mNativeAd
        // keeps whatever an earlier read left.
        if (adflow.platform.equals("admob")) {
            mNativeAd = CacheManager.getInstance().getAdmobNativeAdData(node.slot_id);
            MyLog.d(MyLog.TAG, "从缓存里面拿的AOMOB_NATIVE广告位slot_id:" + node.slot_id);
            if (mNativeAd == null) {
                return isAddCache;
            }
            // A cached AdMob ad gets a view only when its kind matches the flow: admob_type 1 with
            // ADMOB_APP, or admob_type 2 with ADMOB_CONTENT. On a mismatch adView stays null, but
            // mNativeAd is still kept and reported.
            if (adflow.admob_type == 1 && mNativeAd.getAdType() == CacheManager.ADMOB_APP) {

                adView = NativeAdViewManager.loadAdView(mContext, adflow.native_style, (NativeAppInstallAd) mNativeAd.getAdObject(), parent);

                // When the layout has a close image, its click runs whichever cancel listener is
                // on mNativeAd at click time, so setOnCancelAdListener may be called after
                // loading.
                if (adView.findViewById(R.id.close_image) != null) {
                    MyLog.d(MyLog.TAG, "缓存里面拿的 close_image not NULL");
                    mNativeAd.setAdCancelListener(mContext, adView.findViewById(R.id.close_image));
                    adView.findViewById(R.id.close_image).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mNativeAd.cancelListener != null) {
                                mNativeAd.cancelListener.cancelAd();
                            }
                            MyLog.d(MyLog.TAG, "相应全屏XX 应用广告点击事件");
                        }
                    });
                }

                if (adView.findViewById(R.id.close_image) != null) {
                    MyLog.d(MyLog.TAG, "缓存里面拿的 XX 应用广告 close_image is NULL");
                }

            } else if (adflow.admob_type == 2 && mNativeAd.getAdType() == CacheManager.ADMOB_CONTENT) {
                adView = NativeAdViewManager.loadAdView(mContext, adflow.native_style, (NativeContentAd) mNativeAd.getAdObject(), parent);

                if (adView.findViewById(R.id.close_image) != null) {
                    MyLog.d(MyLog.TAG, "缓存里面拿的 close_image not NULL");
                    mNativeAd.setAdCancelListener(mContext, adView.findViewById(R.id.close_image));
                    adView.findViewById(R.id.close_image).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mNativeAd.cancelListener != null) {
                                mNativeAd.cancelListener.cancelAd();
                            }
                            MyLog.d(MyLog.TAG, "相应全屏XX 内容广告点击事件");
                        }
                    });
                }

                MyLog.d(MyLog.TAG, "缓存里面拿的 XX 内容广告 close_image is NULL");
            }

            DotAdEventsManager.getInstance(mContext).sendEvent("ADD_AD_FROM_ADMOB_CACHE_" + node.slot_name, "  Ad id:" + node.slot_id + "Ad title:" + mNativeAd.getTitle() + " SessionId:" + mNativeAd.getSessionID());

        } else if (adflow.platform.equals("facebook")) {
            mNativeAd = CacheManager.getInstance().getFBNativeAdData(node.slot_id);
            if (mNativeAd == null) {
                return isAddCache;
            }
            DotAdEventsManager.getInstance(mContext).sendEvent("ADD_AD_FROM_FB_CACHE_" + node.slot_name, "  Ad id:" + node.slot_id + "Ad title:" + mNativeAd.getTitle() + " SessionId:" + mNativeAd.getSessionID());
            adView = NativeAdViewManager.loadAdView(mContext, adflow.native_style, mNativeAd, parent);
        }
        // Without a parent, the caller gets the cached view and ad through getAdView and
        // getNativeAd.
        if (parent == null) {
            if (adView != null) {
                vBackView = adView;
                mBackNativeAd = mNativeAd;
                // Both calls register the same view, since vBackView was just set to adView.
                registerViewForInteraction(adView);
                registerViewForInteraction(vBackView);
            } else {
                vBackView = null;
                mBackNativeAd = mNativeAd;
            }

            MyLog.d(MyLog.TAG, "reback cache data" + "  " + " Ad id:" + node.slot_id + " Ad name:" + node.slot_name);
        } else {
            // With a parent, the cached view replaces the parent's children, and getAdView returns
            // null.
            if (adView != null) {
                vBackView = null;
                mBackNativeAd = mNativeAd;
                parent.removeAllViews();
                parent.addView(adView);
                registerViewForInteraction(adView);
                if (adflow.platform.equals("facebook")) {
                    DotAdEventsManager.getInstance(mContext).sendEvent("SHOW_FACEBOOK_AD_NATIVE_SUCCESS_" + node.slot_name, "  Ad id:" + node.slot_id + "Ad title:" + mNativeAd.getTitle() + " SessionId:" + mNativeAd.getSessionID());
                } else if (adflow.platform.equals("admob")) {
                    // adView is non-null here only when the ad kind matched, so admob_type 1 means
                    // an app ad and anything else a content ad.
                    String appendString = adflow.admob_type == 1 ? "SHOW_ADMOB_NATIVE_APP_AD_SUCCESS" : "SHOW_ADMOB_NATIVE_CONTENT_AD_SUCCESS";
                    DotAdEventsManager.getInstance(mContext).sendEvent(appendString + "_" + node.slot_name, "  Ad id:" + node.slot_id + "Ad title:" + mNativeAd.getTitle() + " SessionId:" + mNativeAd.getSessionID());
                } else {
                    DotAdEventsManager.getInstance(mContext).sendEvent("SHOW_OTHER_AD_IS_SUCCESS_" + node.slot_name, "  Ad id:" + node.slot_id + "Ad title:" + mNativeAd.getTitle() + " SessionId:" + mNativeAd.getSessionID());
                }


            } else {
                vBackView = null;
                mBackNativeAd = mNativeAd;
                MyLog.d(MyLog.TAG, "reback data" + "  " + " Ad id:" + node.slot_id + " Ad name:" + node.slot_name);
            }

        }
        MyLog.d(MyLog.TAG,"line 258 isCached:"+ isCached);
        // Overwritten on every read that gets this far, including reads that build no view.
        vCacheView = adView;
        // Only the first cache hit on this adapter is reported. Later reads still update views and
        // fields but return false.
        if (mNativeAd != null && !isCached) {
            isAddCache = true;
            MyLog.d(MyLog.TAG, " listener.onLoad");
            if (listener != null) {
                // The show is counted only when a listener exists to receive it.
                addShowTime(node.slot_id, node.frequency, node.daily_times);
                listener.onLoad(this);
            }
            // Set even when no listener was attached, which still blocks network results from
            // being reported later.
            isCached = true;
            MyLog.d(MyLog.TAG,"line 264 isCached:"+ isCached);
        } else {
            MyLog.d(MyLog.TAG, " listener.onLoad dissmiss");
        }

        return isAddCache;
    }


    /**
     * Searches the flows in order for a cached ad, stopping at the first flow whose read reports
     * one.
     */
    private void readAllCache(AdNode parentNode, ViewGroup parent) {
        // Exits early, without the READ event, when neither the Facebook cache nor the AdMob cache
        // holds anything for the slot.
        if (CacheManager.getInstance().getFBNativeAdData(parentNode.slot_id) == null
                && CacheManager.getInstance().getAdmobNativeAdData(parentNode.slot_id) == null) {
            return;
        }
        DotAdEventsManager.getInstance(mContext).sendEvent("READ_AD_FROM_CACHE_" + parentNode.slot_name, "Ad id:" + parentNode.slot_id + " Ad name:" + parentNode.slot_name);
        int size = parentNode.flow.size();
        for (int i = 0; i < size; i++) {
            // Once isCached is true no read returns true, so the loop then reads the cache of
            // every open flow.
            if (readCacheCurrentFlow(parentNode, i, parent)) {
                break;
            }
        }
        MyLog.d(MyLog.TAG, "add cache adView is finish" + "  " + " Ad id:" + parentNode.slot_id + " Ad name:" + parentNode.slot_name);

    }


    /**
     * Must be set before loadAd, because cached hits are reported synchronously during loading.
     */
    @Override
    public void setAdListener(OnAdLoadListener mOnAdLoadListener) {
        listener = mOnAdLoadListener;
    }

    /**
     * Non-null only after a cached view was built without a parent.
     */
    @Override
    public View getAdView() {
        return vBackView;
    }

    /**
     * The cached ad from the latest read that got past the null checks, whether or not a view was
     * built.
     */
    @Override
    public NativeAdData getNativeAd() {
        return mBackNativeAd;
    }

    /**
     * Uses the cached ad only. It returns null before any cache hit, even if a network ad loaded.
     */
    @Override
    public String getIconUrl() {
        return mNativeAd != null ? mNativeAd.getIconImageUrl() : null;
    }

    /**
     * Applies to the cached ad only. Without one, the listener is dropped and only logged.
     */
    @Override
    public void setOnCancelAdListener(OnCancelAdListener listener) {
        if (mNativeAd != null) {
            mNativeAd.cancelListener = listener;
        }
        MyLog.d(MyLog.TAG, "setOnCancelAdListener");
    }

    /**
     * Applies only when a cached ad exists. For cached AdMob ads with a view, the child also
     * receives the listener.
     */
    @Override
    public void setOnAdClickListener(OnAdClickListener listener) {
        if (mNativeAd == null) {
            return;
        }
        // For cached AdMob ads (ADMOB_APP and ADMOB_CONTENT) that have a view, the click listener
        // is also passed to the current child adapter.
        if (vCacheView != null && (mNativeAd.getAdType() == CacheManager.ADMOB_APP || mNativeAd.getAdType() == CacheManager.ADMOB_CONTENT)) {
            if (adAdapter != null)
                adAdapter.setOnAdClickListener(listener);
        }
        mNativeAd.setAdClickListener(listener);
        MyLog.d(MyLog.TAG, "setOnAdClickListener");
    }

    /**
     * Like the other setters, it acts only on the cached ad.
     */
    @Override
    public void setOnAdTouchListener(View.OnTouchListener listener) {
        if (mNativeAd != null) {
            mNativeAd.setAdTouchListener(listener);
            MyLog.d(MyLog.TAG, "setOnAdTouchListener");
        }
    }

    /**
     * Stored on the cached ad, if any. Without one, the call does nothing.
     */
    @Override
    public void setOnPrivacyIconClickListener(View.OnClickListener listener) {
        if (mNativeAd != null) {
            mNativeAd.privacyIconClickListener = listener;
            MyLog.d(MyLog.TAG, "setonPrivacyIconClickListener");
        }
    }

    /**
     * Registers the view both as the ad view and as its clickable view. A null view or a missing
     * cached ad makes this a no-op.
     */
    @Override
    public void registerViewForInteraction(View view) {
        if (mNativeAd != null && view != null) {
            mNativeAd.registerViewForInteraction(view, view);
            MyLog.d(MyLog.TAG, "registerViewForInteraction");
        }
    }

    /**
     * Always null, so an onLoad handler like the one above, which checks getCallBackView, adds no
     * view for this adapter.
     */
    @Override
    public View getCallBackView() {
        return null;
    }


    /**
     * Returns whether the slot may show (isCacheChance true, using show_chance) or request (false,
     * using request_chance). A null or closed node gives false. Otherwise the result is the chance
     * roll, followed by the limit check when both limits are positive.
     */
    private boolean shouldLoadAd(boolean isCacheChance, AdNode mAdNode) {
        boolean isLoad = false;
        if (mAdNode == null) {
            MyLog.d(MyLog.TAG, "mAdNode is null ,no ad data");
        } else if (mAdNode != null && mAdNode.open_status) {
            MyLog.d(MyLog.TAG, "AD open_status:true");
            isLoad = true;
        } else {
            MyLog.d(MyLog.TAG, "AD open_status:false");
        }
        // This block recomputes the result from scratch; the branch above only sets a provisional
        // value and logs.
        if (mAdNode != null && mAdNode.open_status) {
            isLoad = true;
            int chance = 0;
            if (isCacheChance) {
                chance = mAdNode.show_chance;
                MyLog.d(MyLog.TAG, "show_chance is:" + chance);
            } else {
                chance = mAdNode.request_chance;
                MyLog.d(MyLog.TAG, "request_chance is:" + chance);
            }
            // Only a chance from 1 to 100 is rolled. With chance 30, draws 1 to 30 pass and 31 to
            // 100 fail, about 30 percent. A chance of 0, a negative chance or one above 100 skips
            // the roll and passes.
            if (chance > 0 && chance <= 100) {
                int myNum = getRandomNumber(mAdNode.slot_id);
                MyLog.d(MyLog.TAG, "random number is " + myNum);
                if (myNum > chance) {
                    isLoad = false;
                    MyLog.d(MyLog.TAG, "myNum > chance not request");
                    return isLoad;
                }
            }
            float hoursOneTime = mAdNode.frequency;
            float oneDayTimes = mAdNode.daily_times;
            // The show limits are checked only when both frequency and daily_times are above zero;
            // otherwise a passed roll means true.
            if (hoursOneTime > 0 && oneDayTimes > 0) {
                if (getAdLimitByTime(mAdNode.slot_id, hoursOneTime, oneDayTimes)) {
                    isLoad = true;
                } else {
                    isLoad = false;
                }
            }
            MyLog.d(MyLog.TAG, "AD final shouldLoadAd is:" + isLoad);
        }
        return isLoad;
    }

    /**
     * Creates the slot's generator on first use and reuses it for later rolls.
     */
    private int getRandomNumber(String id) {
        Random rand = mRandomGeneratorMap.get(id);
        if (rand == null) {
            rand = new Random();
            mRandomGeneratorMap.put(id, rand);
        }
        // nextInt(100) gives 0 to 99, so the result is 1 to 100 inclusive.
        return rand.nextInt(100) + 1;
    }

    /**
     * Calls init again on every check, so the current node's frequency and daily_times are used
     * even for an existing record.
     */
    private boolean getAdLimitByTime(String slotId, float mHoursOneTime, float mDayTimes) {
        AdLimitAdInfo adLimitAdInfo = mAdLimitInfoMap.get(slotId);
        if (adLimitAdInfo == null) {
            adLimitAdInfo = new AdLimitAdInfo();
            mAdLimitInfoMap.put(slotId, adLimitAdInfo);
        }
        adLimitAdInfo.init(mContext, mHoursOneTime, mDayTimes, slotId);
        return adLimitAdInfo.getAdSuccessedByLimit();
    }

    /**
     * Unlike getAdLimitByTime, this calls init only when the record is new, then records one show.
     */
    private void addShowTime(String slotId, float mHoursOneTime, float mDayTimes) {
        AdLimitAdInfo adLimitAdInfo = mAdLimitInfoMap.get(slotId);
        if (adLimitAdInfo == null) {
            adLimitAdInfo = new AdLimitAdInfo();
            mAdLimitInfoMap.put(slotId, adLimitAdInfo);
            adLimitAdInfo.init(mContext, mHoursOneTime, mDayTimes, slotId);
        }
        adLimitAdInfo.addShowtime();
    }

}
