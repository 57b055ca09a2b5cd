/*
 * Click callback, which AdmobAdAdapter fires from AdMob's onAdOpened.
 */
package mobi.melvono.adlibrary.internal.ad;

public interface OnAdClickListener {

    void onAdClick();
}
