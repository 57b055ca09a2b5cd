// Stand-in for the AdMob SDK's AdLoader (the ad network's SDK is not rebuilt): it fills a native ad
// for a non-empty unit id, with texts taken from the id, and answers no-fill for an empty one, on
// the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

/**
 * Ignores the AdRequest and answers by unit id alone; when both format listeners are set, only the
 * app-install one ever gets an ad, unlike the AdMob SDK, which may deliver either format when both
 * are registered.
 */
public class AdLoader {

    private final Builder mBuilder;

    private AdLoader(Builder builder) {
        mBuilder = builder;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String id = mBuilder.mAdUnitId;
                if (TextUtils.isEmpty(id)) {
                    if (mBuilder.mAdListener != null) {
                        mBuilder.mAdListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                    }
                } else if (mBuilder.mAppInstallListener != null) {
                    mBuilder.mAppInstallListener.onAppInstallAdLoaded(new NativeAppInstallAd(id));
                } else if (mBuilder.mContentListener != null) {
                    mBuilder.mContentListener.onContentAdLoaded(new NativeContentAd(id));
                }
            }
        });
    }

    public static class Builder {

        private final String mAdUnitId;
        private NativeAppInstallAd.OnAppInstallAdLoadedListener mAppInstallListener;
        private NativeContentAd.OnContentAdLoadedListener mContentListener;
        private AdListener mAdListener;

        public Builder(Context context, String adUnitId) {
            mAdUnitId = adUnitId;
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            mAppInstallListener = listener;
            return this;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            mContentListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            mAdListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
