/*
 * Drives FlowAdAdapter through whole slot loads under Robolectric. The stub ad SDKs fill any
 * non-empty unit id and answer no-fill for an empty one. Each test builds an AdNode of Flow
 * entries with the static helpers and runs it through load(), which idles the main looper so the
 * stubs' posted answers run. It then reads three outcomes: the callbacks a Recorder caught, the
 * view added to mContainer, and the event ids sent to the DotAdEventsManager listener installed in
 * setUp. Between them, the tests cover falling through failing flows, closed flows and slots, a
 * cached ad shown ahead of the network, interstitials, and show limits kept in preferences.
 */
package mobi.melvono.adlibrary.internal.ad.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import mobi.melvono.adlibrary.R;
import mobi.melvono.adlibrary.internal.ad.AdError;
import mobi.melvono.adlibrary.internal.ad.IAd;
import mobi.melvono.adlibrary.internal.ad.OnAdLoadListener;
import mobi.melvono.adlibrary.internal.ad.WrapInterstitialAd;
import mobi.melvono.adlibrary.internal.ad.bean.AdNode;
import mobi.melvono.adlibrary.internal.ad.bean.Flow;
import mobi.melvono.adlibrary.internal.ad.nativeview.FbNativeAdData;
import mobi.melvono.adlibrary.internal.cache.CacheManager;
import mobi.melvono.adlibrary.internal.dot.DotAdEventsListener;
import mobi.melvono.adlibrary.internal.dot.DotAdEventsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FlowAdAdapterTest {

    /**
     * mApp and mContainer are rebuilt in setUp for each test, and the container is where the
     * adapter is expected to place a shown native view.
     */
    Application mApp;
    FrameLayout mContainer;
    /**
     * Holds only the event ids passed to sendUAEvent. JUnit makes a new instance per test method,
     * so the list starts empty for each test, but events from every load within one test pile up
     * here.
     */
    final List<String> mEvents = new ArrayList<>();

    // what a listener was told
    static class Recorder implements OnAdLoadListener {
        /**
         * Each list grows once per callback, so its size counts how often the adapter reported
         * that outcome. A load that reports nothing leaves all three lists empty.
         */
        final List<IAd> loaded = new ArrayList<>();
        final List<AdError> failed = new ArrayList<>();
        final List<WrapInterstitialAd> interstitials = new ArrayList<>();

        @Override
        public void onLoad(IAd iAd) {
            loaded.add(iAd);
        }

        @Override
        public void onLoadFailed(AdError error) {
            failed.add(error);
        }

        @Override
        public void onLoadInterstitialAd(WrapInterstitialAd ad) {
            interstitials.add(ad);
        }
    }

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        mContainer = new FrameLayout(mApp);
        // Replaces the manager's listener so each event id the adapter sends is recorded in
        // mEvents; label, value and map are dropped.
        DotAdEventsManager.getInstance(mApp).setDotAdEventsListener(new DotAdEventsListener() {
            @Override
            public void sendUAEvent(String eventId, String label, Long value, Map<String, String> map) {
                mEvents.add(eventId);
            }
        });
    }

    /**
     * Builds an open flow with native_style 3. An empty key makes the stub SDKs answer no-fill,
     * and any other key fills with texts such as "Headline " plus the key.
     */
    static Flow flow(String platform, String key, int admobType, String type) {
        Flow flow = new Flow();
        flow.platform = platform;
        flow.key = key;
        flow.admob_type = admobType;
        flow.type = type;
        flow.open_status = true;
        flow.native_style = 3;
        return flow;
    }

    /**
     * A native flow uses admob_type 1 with type AdAdapter.NATIVE, whereas the interstitial test
     * passes 0 with INTERSTITIAL.
     */
    static Flow nativeFlow(String platform, String key) {
        return flow(platform, key, 1, AdAdapter.NATIVE);
    }

    // an open slot with no chance rolls and no limits
    static AdNode node(String slot, Flow... flows) {
        AdNode node = new AdNode();
        node.slot_id = slot;
        node.slot_name = slot;
        node.open_status = true;
        node.show_priority = 2;
        node.cache_size = 3;
        // Copied into an ArrayList so the node holds a resizable list, not the fixed-size view
        // that Arrays.asList returns.
        node.flow = new ArrayList<>(Arrays.asList(flows));
        return node;
    }

    Recorder load(AdNode node) {
        return load(new FlowAdAdapter(mApp), node);
    }

    /**
     * Sets the recorder before loadAd so no callback is missed. It then idles the main looper,
     * where the stubs post their fill or no-fill answer, so the recorder is read only after those
     * answers, and any loads they start, have run.
     */
    Recorder load(FlowAdAdapter adapter, AdNode node) {
        Recorder recorder = new Recorder();
        adapter.setAdListener(recorder);
        adapter.loadAd(node, mContainer);
        shadowOf(Looper.getMainLooper()).idle();
        return recorder;
    }

    /**
     * Throws a NullPointerException if the adapter added nothing, since getChildAt(0) is then
     * null.
     */
    String shownTitle() {
        return ((TextView) mContainer.getChildAt(0).findViewById(R.id.native_ad_title)).getText().toString();
    }

    @Test
    public void noFillMovesToTheNextFlowWhichIsShown() {
        // The empty key fails first, so the headline "Headline unit_b" shows that the second flow
        // filled and was displayed.
        Recorder recorder = load(node("walk", nativeFlow("admob", ""), nativeFlow("admob", "unit_b")));

        assertEquals(1, recorder.loaded.size());
        assertEquals(1, mContainer.getChildCount());
        assertEquals("Headline unit_b", shownTitle());
        assertTrue(mEvents.contains("Update_FILL_AD_FAILED_AND_LOAD_NEXT_AD_walk"));
        assertTrue(mEvents.contains("Update_SHOW_ADMOB_NATIVE_APP_AD_SUCCESS_walk"));
    }

    @Test
    public void failingFlowsEndInOnLoadFailedAndAClosedSlotLoadsNothing() {
        // Both keys are empty, so the Facebook and AdMob stubs both answer no-fill. The test
        // expects a single NO_FILL after the last flow, not one per flow.
        Recorder recorder = load(node("fail", nativeFlow("facebook", ""), nativeFlow("admob", "")));
        assertEquals(Arrays.asList(AdError.NO_FILL), recorder.failed);
        assertEquals(0, recorder.loaded.size());

        // a closed first flow hands over to the next, whose failure is final: it is not tried again
        Flow shut = nativeFlow("admob", "unit");
        shut.open_status = false;
        recorder = load(node("skip", shut, nativeFlow("admob", "")));
        assertEquals(Arrays.asList(AdError.NO_FILL), recorder.failed);
        // Exactly one failure event for the skip slot shows that the second flow was tried only
        // once.
        assertEquals(1, Collections.frequency(mEvents, "Update_FILL_AD_FAILED_skip"));

        AdNode closed = node("closed", nativeFlow("admob", "unit"));
        closed.open_status = false;
        recorder = load(closed);
        // Neither onLoad nor onLoadFailed fires for a closed slot.
        assertEquals(0, recorder.loaded.size() + recorder.failed.size());
        assertEquals(0, mContainer.getChildCount());
    }

    @Test
    public void cachedAdIsShownFirstAndTheNetworkAdGoesToTheCache() {
        long now = System.currentTimeMillis();
        // Seeds slot "cached" with a Facebook ad whose texts come from placement id "old", stamped
        // now so it has not expired.
        CacheManager.getInstance().saveAd("cached", new FbNativeAdData(new NativeAd(mApp, "old"), now, "s"), 3);
        FlowAdAdapter adapter = new FlowAdAdapter(mApp);
        adapter.isPreLoad = true;

        Recorder recorder = load(adapter, node("cached", nativeFlow("facebook", "new")));

        // onLoad receives the adapter itself as the IAd, exactly once.
        assertEquals(Arrays.asList((IAd) adapter), recorder.loaded);
        assertEquals("Headline old", shownTitle());
        // the old ad was handed out once, so the unvisited network ad comes next
        assertEquals("Headline new", CacheManager.getInstance().getFBNativeAdData("cached").getTitle());
    }

    @Test
    public void interstitialFlowReachesOnLoadInterstitialAd() {
        // A flow with admob_type 0 and type INTERSTITIAL is expected to report through
        // onLoadInterstitialAd and never through onLoad.
        Recorder recorder = load(node("full", flow("admob", "unit_full", 0, AdAdapter.INTERSTITIAL)));

        assertEquals(1, recorder.interstitials.size());
        assertEquals(0, recorder.loaded.size());
        assertTrue(mEvents.contains("Update_FILL_FULL_SCREEN_AD_SUCCESS_full"));
    }

    @Test
    public void frequencyAndDailyLimitsStopAShow() throws Exception {
        AdNode hourly = node("hourly", nativeFlow("admob", "unit"));
        // With room for ten shows a day, only the hourly interval can block the second load.
        hourly.frequency = 1;
        hourly.daily_times = 10;
        assertEquals(1, load(hourly).loaded.size());
        // a new adapter reads the shows kept in preferences
        assertEquals(0, load(hourly).loaded.size());

        AdNode once = node("once", nativeFlow("admob", "unit"));
        once.frequency = 0.0001f; // 360 ms
        // 0.0001 times 3,600,000 ms per hour gives the 360 ms noted above. After the 500 ms sleep
        // the interval has passed, so only daily_times 1 can block the second show.
        once.daily_times = 1;
        assertEquals(1, load(once).loaded.size());
        Thread.sleep(500);
        assertEquals(0, load(once).loaded.size());
    }
}
