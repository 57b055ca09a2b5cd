package mobi.melvono.adlibrary.internal.ad;

/**
 * Called when the user closes an ad with its close image.
 */
public interface OnCancelAdListener {

    void cancelAd();
}
