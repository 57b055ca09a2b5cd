/*
 * Inflates one of nine preset native-ad layouts for the given ad data and attaches the result to a
 * container.
 */
package mobi.melvono.adlibrary.internal.layout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import mobi.melvono.adlibrary.R;
import mobi.melvono.adlibrary.internal.ad.NativeAdData;
import mobi.melvono.adlibrary.internal.ad.nativeview.NativeAdView;

public class NativeAdViewManager {

    private static int[] layouts = {
            R.layout.layout_ad_view_model_one,
            R.layout.layout_ad_view_model_two,
            R.layout.layout_ad_view_model_three,
            R.layout.layout_ad_view_model_four,
            R.layout.layout_ad_view_model_five,
            R.layout.layout_ad_view_model_six,
            R.layout.layout_ad_view_model_seven,
            R.layout.layout_ad_view_model_eight,
            R.layout.layout_ad_view_model_nine
    };

    /**
     * index selects a layout from 0 to 8, and any other value throws
     * ArrayIndexOutOfBoundsException. The rendered view is added to viewContainer on every call,
     * so repeated calls stack views, and it is also returned to the caller.
     */
    public static View loadAdView(Context context, int index, NativeAdData nativeAdData, ViewGroup viewContainer) {
        int layout = layouts[index];
        NativeAdView nativeAdView = new NativeAdView();
        View adView = nativeAdView.renderView(context, layout, nativeAdData, viewContainer);
        viewContainer.addView(adView);
        return adView;
    }
}
