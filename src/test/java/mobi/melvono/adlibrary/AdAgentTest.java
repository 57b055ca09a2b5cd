/*
 * Runs AdAgent's config loop end to end against a local StubServer. init fetches the JSON config,
 * saves it to a file, preloads the auto-load slot, sends a load-over broadcast and schedules the
 * next fetch on the main looper. The executor is replaced by a direct one, so idling the main
 * looper drives every step on the test thread. A request counter on the stub shows how many
 * fetches each step caused.
 */
package mobi.melvono.adlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import mobi.melvono.adlibrary.internal.ad.bean.AdNode;
import mobi.melvono.adlibrary.internal.cache.CacheManager;
import mobi.melvono.adlibrary.internal.utils.StorageUtils;
import stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A plain Application, so the app's own start doesn't begin a second config loop. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdAgentTest {

    /**
     * Only auto_slot sets is_auload, which lets the preload check tell the two slots apart.
     */
    static final String CONFIG = "[{\"slot_id\":\"auto_slot\",\"slot_name\":\"auto\",\"open_status\":true,"
            + "\"is_auload\":true,\"cache_size\":2,\"flow\":[{\"platform\":\"admob\",\"key\":\"pre_unit\","
            + "\"admob_type\":1,\"open_status\":true}]},"
            + "{\"slot_id\":\"plain_slot\",\"open_status\":true,\"cache_size\":2,"
            + "\"flow\":[{\"platform\":\"facebook\",\"key\":\"fb_unit\",\"open_status\":true}]}]";

    @Rule
    public TemporaryFolder mTemp = new TemporaryFolder();
    final Application mApp = RuntimeEnvironment.getApplication();
    final AtomicInteger mHits = new AtomicInteger();
    StubServer mServer;

    @Before
    public void setUp() throws IOException {
        // Running tasks inline keeps each fetch on the calling thread, so results are ready as
        // soon as the looper idles.
        AdAgent.sExecutor = Runnable::run;
        mServer = new StubServer(mTemp.getRoot());
        mServer.handle("/ad_config.json", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                mHits.incrementAndGet();
                byte[] body = CONFIG.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, body.length);
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(body);
                }
            }
        });
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void configLoadsBroadcastAndReArmAnHourLaterAtMostOnce() {
        String url = mServer.url("/ad_config.json");
        AdAgent.init(mApp, url);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, mHits.get());
        // The stored file holds both slots in config order and is read back through StorageUtils.
        List<AdNode> stored = (List<AdNode>) StorageUtils.FileToObject(new File(mApp.getFilesDir(), AdAgent.CONFIG_FILE));
        assertEquals(2, stored.size());
        assertEquals("pre_unit", stored.get(0).flow.get(0).key);
        List<Intent> sent = shadowOf(mApp).getBroadcastIntents();
        // The load-over intent is the last broadcast sent, and its extras carry the HTTP code, the
        // url and the auto-load flag.
        Intent over = sent.get(sent.size() - 1);
        assertEquals(AdAgent.ACTION_CONFIG_LOAD_OVER, over.getAction());
        assertEquals(HttpURLConnection.HTTP_OK, over.getIntExtra("code", 0));
        assertEquals(url, over.getStringExtra("configUrl"));
        assertTrue(over.getBooleanExtra("isAuLoad", false));
        // only the is_auload slot was preloaded
        assertTrue(CacheManager.getInstance().isHaveAdmobNativeCache("auto_slot"));
        assertFalse(CacheManager.getInstance().isHaveFBNativeCache("plain_slot"));
        // the receiver made the 0 ms interval an hour
        long delay = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
        assertEquals(Duration.ofHours(1).toMillis(), delay);

        // a second broadcast within five minutes schedules nothing
        mApp.sendBroadcast(new Intent(AdAgent.ACTION_CONFIG_LOAD_OVER).setPackage(mApp.getPackageName())
                .putExtra("intervalTime", 1000f).putExtra("configUrl", url));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        assertEquals(2, mHits.get());
    }
}
