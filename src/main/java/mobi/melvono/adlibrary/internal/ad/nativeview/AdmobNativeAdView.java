package mobi.melvono.adlibrary.internal.ad.nativeview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import mobi.melvono.adlibrary.R;

/**
 * Renders an AdMob native ad into one of the ad layouts. The view is not added to the container,
 * and the close image is left for the caller to wire.
 */
public class AdmobNativeAdView {

    public View renderView(Context context, int layoutId, NativeAppInstallAd nativeAd, ViewGroup container) {
        return render(context, layoutId, container, nativeAd.getHeadline(), nativeAd.getBody(), nativeAd.getCallToAction());
    }

    public View renderView(Context context, int layoutId, NativeContentAd nativeAd, ViewGroup container) {
        return render(context, layoutId, container, nativeAd.getHeadline(), nativeAd.getBody(), nativeAd.getCallToAction());
    }

    private View render(Context context, int layoutId, ViewGroup container, CharSequence title, CharSequence body, CharSequence action) {
        View view = LayoutInflater.from(context).inflate(layoutId, container, false);
        NativeAdView.setText(view, R.id.native_ad_title, title);
        NativeAdView.setText(view, R.id.native_ad_body, body);
        NativeAdView.setText(view, R.id.native_ad_call_to_action, action);
        return view;
    }
}
