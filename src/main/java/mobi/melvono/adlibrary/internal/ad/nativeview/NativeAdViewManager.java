/*
 * Picks one of twenty layout resources by style index and renders a native ad into it. There are
 * three overloads: one for the library's NativeAdData, one for AdMob app-install ads and one for
 * AdMob content ads. An index outside the usable range gives null instead of throwing. The two
 * AdMob overloads hide the ad choices image for index 8.
 */
package mobi.melvono.adlibrary.internal.ad.nativeview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import mobi.melvono.adlibrary.R;
import mobi.melvono.adlibrary.internal.ad.NativeAdData;

public class NativeAdViewManager {
    /**
     * Twenty entries, indexed 0 to 19 by position, so their order decides which layout an index
     * selects; the app-install overload uses only entries 10 to 19.
     */
    private static int[] layouts = new int[]{
            R.layout.layout_ad_view_model_one,
            R.layout.layout_ad_view_model_two,
            R.layout.layout_ad_view_model_three,
            R.layout.layout_ad_view_model_four,
            R.layout.layout_ad_view_model_five,
            R.layout.layout_ad_view_model_six,
            R.layout.layout_ad_view_model_seven,
            R.layout.layout_ad_view_model_eight,
            R.layout.layout_ad_view_model_nine,
            R.layout.layout_ad_view_model_ten,
            R.layout.layout_ad_view_model_eleven,
            R.layout.layout_ad_view_model_twelve,
            R.layout.layout_ad_view_model_thirteen,
            R.layout.layout_ad_view_model_fourteen,
            R.layout.layout_ad_view_model_fifteen,
            R.layout.layout_ad_view_model_sixteen,
            R.layout.layout_ad_view_model_seventeen,
            R.layout.layout_ad_view_model_eighteen,
            R.layout.layout_ad_view_model_nineteen,
            R.layout.layout_ad_view_model_tewenty
    };


    public static View loadAdView(Context context, int index, NativeAdData nativeAd, ViewGroup container) {
        View view = null;
        int layoutId = 0;
        // An index of -1 or 20 fails this check, so layoutId stays 0.
        if (index >= 0 && index < layouts.length) {
            layoutId = layouts[index];
        }
        // 0 marks "no layout"; resource ids generated in R are never 0.
        if (layoutId == 0) {
            return null;
        } else {
            // A new renderer is made for each call, so no render state carries over between calls.
            NativeAdView adView = new NativeAdView();
            view = adView.renderView(context, layoutId, nativeAd, container);
        }
        return view;
    }

    public static View loadAdView(Context context, int index, NativeAppInstallAd nativeAd, ViewGroup container ) {
        View view = null;
        int layoutId = 0;
        if (index >= 0 && index + 10 < layouts.length){
            // Offset by ten, so index 3 renders layouts[13] (layout fourteen); only 0 to 9 fit.
            layoutId = layouts[index + 10];
        }
        if (layoutId == 0){
            return null;
        }else {
            AdmobNativeAdView adView = new AdmobNativeAdView();
            view = adView.renderView(context,layoutId,nativeAd,container);
            // The index tested here is the unshifted one, so for app-install ads this hides the
            // image in layouts[18], layout nineteen.
            if (index == 8){
                view.findViewById(R.id.native_ad_choices_image).setVisibility(View.GONE);
            }
        }
        return view;

    }

    public static View loadAdView(Context context, int index, NativeContentAd nativeAd, ViewGroup container) {
        View view = null;
        int layoutId = 0;
        // Content ads use the whole table with no offset, so index 3 picks layouts[3], while the
        // app-install overload picks layouts[13].
        if (index >= 0 && index < layouts.length ){
            layoutId = layouts[index];
        }
        if (layoutId == 0){
            return  null;
        }else {
            AdmobNativeAdView adView = new AdmobNativeAdView();
            view = adView.renderView(context, layoutId, nativeAd, container);
            // Here index 8 maps to layouts[8], layout nine, unlike the app-install case.
            if (index == 8){
                view.findViewById(R.id.native_ad_choices_image).setVisibility(View.GONE);
            }
        }
        return view;

    }

}
