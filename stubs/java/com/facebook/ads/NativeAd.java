// Stand-in for the Facebook Audience Network SDK's NativeAd (the ad network's SDK is not rebuilt):
// it fills for a non-empty placement id, with texts taken from the id, and answers no-fill for an
// empty one, on the main thread.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

public class NativeAd implements Ad {

    private final String mPlacementId;
    private AdListener mAdListener;

    public NativeAd(Context context, String placementId) {
        mPlacementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        mAdListener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mAdListener == null) {
                    return;
                }
                if (TextUtils.isEmpty(mPlacementId)) {
                    mAdListener.onError(NativeAd.this, AdError.NO_FILL);
                } else {
                    mAdListener.onAdLoaded(NativeAd.this);
                }
            }
        });
    }

    public String getAdTitle() {
        return "Headline " + mPlacementId;
    }

    public String getAdBody() {
        return "Body " + mPlacementId;
    }

    public String getAdCallToAction() {
        return "Open " + mPlacementId;
    }

    /**
     * The stand-in tracks no clicks or impressions.
     */
    public void registerViewForInteraction(View view) {
    }
}
