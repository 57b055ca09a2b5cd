/*
 * Inflates an ad layout and fills it from any NativeAdData, then gives the view back to the ad
 * through setAdView and wires the close and privacy-choices images to the listeners the ad
 * carries. A layout may leave out any of these views, and missing ones are skipped. setText is
 * also used by AdmobNativeAdView for AdMob's SDK ads.
 */
package mobi.melvono.adlibrary.internal.ad.nativeview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import mobi.melvono.adlibrary.R;
import mobi.melvono.adlibrary.internal.ad.NativeAdData;

/**
 * Renders a NativeAdData into one of the ad layouts. The view is not added to the container,
 * which only supplies the layout params.
 */
public class NativeAdView {

    public View renderView(final Context context, int layoutId, final NativeAdData nativeAd, ViewGroup container) {
        View view = LayoutInflater.from(context).inflate(layoutId, container, false);
        setText(view, R.id.native_ad_title, nativeAd.getTitle());
        setText(view, R.id.native_ad_body, nativeAd.getSubtitle());
        setText(view, R.id.native_ad_call_to_action, nativeAd.getCallToActionText());
        // The view is handed over before returning, so the ad can attach touch listeners to it.
        nativeAd.setAdView(view);

        // The listeners are read on click, so ones set after rendering still count.
        View close = view.findViewById(R.id.close_image);
        if (close != null) {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (nativeAd.cancelListener != null) {
                        nativeAd.cancelListener.cancelAd();
                    }
                }
            });
        }
        View choices = view.findViewById(R.id.native_ad_choices_image);
        if (choices != null) {
            choices.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A listener set on the ad takes precedence over the ad's own privacy
                    // handling.
                    if (nativeAd.privacyIconClickListener != null) {
                        nativeAd.privacyIconClickListener.onClick(v);
                    } else {
                        nativeAd.handlePrivacyIconClick(context, v);
                    }
                }
            });
        }
        return view;
    }

    /**
     * A missing id is ignored instead of failing, so one method serves layouts that have different
     * text fields.
     */
    static void setText(View view, int id, CharSequence text) {
        TextView textView = view.findViewById(id);
        if (textView != null) {
            textView.setText(text);
        }
    }
}
