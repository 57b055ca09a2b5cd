/*
 * Checks CacheManager's per-slot lists of native ads. Saving drops ads older than
 * NativeAdData.EXPIRE_TIME and pushes out the oldest once a slot passes its size. The AdMob getter
 * hands out the oldest live ad, and the Facebook getter prefers the least-visited one. The cache
 * comes from getInstance, so each test uses its own slot names.
 */
package mobi.melvono.adlibrary.internal.cache;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;

import mobi.melvono.adlibrary.internal.ad.NativeAdData;
import mobi.melvono.adlibrary.internal.ad.nativeview.AdmobAppNativeAdData;
import mobi.melvono.adlibrary.internal.ad.nativeview.FbNativeAdData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

    /**
     * Read once when the class loads, so ads stamped with it count as fresh.
     */
    static final long NOW = System.currentTimeMillis();
    final CacheManager mCache = CacheManager.getInstance();

    /**
     * Wraps a stub app-install ad; startTime sets how old the data counts as for expiry.
     */
    static NativeAdData admob(String id, long startTime) {
        return new AdmobAppNativeAdData(new NativeAppInstallAd(id), startTime, id);
    }

    /**
     * Calls increaseVisit the given number of times, giving the counts the Facebook getter ranks
     * by.
     */
    static NativeAdData visited(NativeAdData ad, int times) {
        for (int i = 0; i < times; i++) {
            ad.increaseVisit();
        }
        return ad;
    }

    @Test
    public void expiredAdsAreDroppedAndTheOldestGoesPastTheCacheSize() {
        // Started two EXPIRE_TIME periods ago, so the ad is already expired when saved and the
        // slot ends up empty.
        mCache.saveAd("expired", admob("late", NOW - 2 * NativeAdData.EXPIRE_TIME), 3);
        assertFalse(mCache.isAdCached("expired"));

        mCache.saveAd("sized", admob("late", NOW - 2 * NativeAdData.EXPIRE_TIME), 3);
        NativeAdData a1 = admob("a1", NOW);
        NativeAdData a2 = admob("a2", NOW);
        mCache.saveAd("sized", a1, 3);
        mCache.saveAd("sized", a2, 3);
        mCache.saveAd("sized", admob("a3", NOW), 3);
        // Four live ads in a slot of size 3, so a1, saved first, is the one pushed out.
        mCache.saveAd("sized", admob("a4", NOW), 3);
        // the AdMob getter hands out the oldest live ad: a1 went past the size of 3
        assertSame(a2, mCache.getAdmobNativeAdData("sized"));
    }

    @Test
    public void leastVisitedFacebookAdComesFirst() {
        Application app = RuntimeEnvironment.getApplication();
        NativeAdData[] ads = new NativeAdData[4];
        int[] visits = {2, 2, 1, 3}; // saved oldest first, so the list reads [3, 1, 2, 2]
        for (int i = 0; i < ads.length; i++) {
            ads[i] = visited(new FbNativeAdData(new NativeAd(app, "f" + i), NOW, "s"), visits[i]);
            mCache.saveAd("visits", ads[i], 10);
        }
        // With a size of 10 nothing is evicted, and ads[2] has the single lowest visit count, 1.
        assertSame(ads[2], mCache.getFBNativeAdData("visits"));
    }
}
