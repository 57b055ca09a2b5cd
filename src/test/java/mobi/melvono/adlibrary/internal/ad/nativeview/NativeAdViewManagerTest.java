/*
 * Checks the two NativeAdViewManager classes, which turn a style index and an ad into a filled
 * native view. Each layout carries a string tag, so the tests read which layout an index picked,
 * the headline copied from the stub ad, and whether the AdChoices image shows. The nativeview
 * manager only returns the view and gives null for an index with no layout. The layout manager
 * also adds the view to the container and throws past its table.
 */
package mobi.melvono.adlibrary.internal.ad.nativeview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import mobi.melvono.adlibrary.R;
import mobi.melvono.adlibrary.internal.ad.NativeAdData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NativeAdViewManagerTest {

    final Application mApp = RuntimeEnvironment.getApplication();
    final FrameLayout mContainer = new FrameLayout(mApp);

    /**
     * Returns the visibility of the AdChoices image, which the test expects shown for some layouts
     * and gone for others.
     */
    static int choices(View view) {
        return view.findViewById(R.id.native_ad_choices_image).getVisibility();
    }

    @Test
    public void nativeviewManagerPicksTheLayoutByStyleIndex() {
        NativeAdData fb = new FbNativeAdData(new NativeAd(mApp, "fb"), 0, "s");
        View view = NativeAdViewManager.loadAdView(mApp, 2, fb, mContainer);
        assertEquals("three", view.getTag());
        assertEquals("Headline fb", ((TextView) view.findViewById(R.id.native_ad_title)).getText().toString());
        // Past the end of its table, the nativeview manager answers null instead of throwing.
        assertNull(NativeAdViewManager.loadAdView(mApp, 20, fb, mContainer));

        NativeAppInstallAd app = new NativeAppInstallAd("app");
        assertEquals("fourteen", NativeAdViewManager.loadAdView(mApp, 3, app, mContainer).getTag());
        // Index 3 keeps AdChoices visible for an app-install ad, while index 8 hides it.
        assertEquals(View.VISIBLE, choices(NativeAdViewManager.loadAdView(mApp, 3, app, mContainer)));
        assertEquals(View.GONE, choices(NativeAdViewManager.loadAdView(mApp, 8, app, mContainer)));
        // ten further on, index 10 has no layout
        assertNull(NativeAdViewManager.loadAdView(mApp, 10, app, mContainer));

        View content = NativeAdViewManager.loadAdView(mApp, 8, new NativeContentAd("content"), mContainer);
        assertEquals("nine", content.getTag());
        assertEquals(View.GONE, choices(content));
        // None of the calls above added their view to mContainer.
        assertEquals(0, mContainer.getChildCount());
    }

    @Test
    public void layoutManagerAddsTheViewAndThrowsPastNine() {
        NativeAdData fb = new FbNativeAdData(new NativeAd(mApp, "fb"), 0, "s");
        // Fully qualified because the simple name resolves to this package's NativeAdViewManager.
        View view = mobi.melvono.adlibrary.internal.layout.NativeAdViewManager.loadAdView(mApp, 0, fb, mContainer);
        assertEquals("one", view.getTag());
        assertSame(view, mContainer.getChildAt(0));
        // Index 9 throws rather than returning null, so this manager's table holds at most nine
        // layouts.
        assertThrows(ArrayIndexOutOfBoundsException.class,
                () -> mobi.melvono.adlibrary.internal.layout.NativeAdViewManager.loadAdView(mApp, 9, fb, mContainer));
    }
}
