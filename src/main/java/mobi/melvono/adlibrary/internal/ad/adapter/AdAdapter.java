/*
 * Base for ad-network adapters that keeps the context given at construction and a load listener
 * set afterwards. Every IAd load method and onLoadNext has an empty body, so subclasses override
 * only the calls they need and report their own view and ad type.
 */
package mobi.melvono.adlibrary.internal.ad.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import mobi.melvono.adlibrary.internal.ad.IAd;
import mobi.melvono.adlibrary.internal.ad.OnAdLoadListener;
import mobi.melvono.adlibrary.internal.ad.bean.AdNode;
import mobi.melvono.adlibrary.internal.ad.bean.Flow;

public abstract class AdAdapter implements IAd {

    /**
     * String keys for ad formats; this class never reads them itself.
     */
    public static final String INTERSTITIAL = "fullscreen";
    public static final String NATIVE = "native";
    public static final String BANNER = "banner";
    public static final String ADMOBA_NATIVE_APP = "admobNativeApp";
    public static final String ADMOBA_NATVIE_CONTENT = "admobNativeContent";

    /**
     * Public and not assigned here; the loadAd overload that takes isPreLoad leaves it unchanged.
     */
    public boolean isPreLoad = false;
    protected Context mContext;

    /**
     * Null until setAdListener runs, so code that notifies it must handle the unset case.
     */
    OnAdLoadListener onAdLoadlistener;

    /**
     * Package-private, so only classes in this package can subclass it.
     */
    AdAdapter(Context context){
        this.mContext = context;
    }

    public void setAdListener(OnAdLoadListener listener){
        onAdLoadlistener = listener;
    }

    @Override
    public void loadAd(boolean isPreLoad, int num, AdNode node, ViewGroup container) {

    }

    @Override
    public void loadAd(AdNode node) {

    }

    @Override
    public void loadAd(AdNode node, ViewGroup container) {

    }

    @Override
    public void onLoadNext(Flow flow) {

    }

    public abstract View getCallBackView();
    public abstract int getAdType();
}
