/*
 * Drives the download manager against a local stub HTTP server that serves a 30000-byte random
 * file, and checks which callbacks fire, on which thread, and what ends up on disk. setUp resets
 * the shared manager and writes the served file and its MD5. Each test starts downloads, and await
 * then runs queued main-thread work until a Recorder has seen an end event. Recorder gathers event
 * names and progress values from both per-task and per-type listeners, so tests can compare their
 * order and thread. Cases cover resuming with Range, MD5 failure, missing files, no network, a
 * post-process veto, joining a running key and cancelling.
 */
package com.rendalia.update.mgr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.rendalia.update.protocol.PackageInfo;
import com.rendalia.util.Md5;
import com.sun.net.httpserver.HttpExchange;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadMgrTest {

    /**
     * Each test gets a fresh directory that is deleted afterwards; the served root and every local
     * target live under it.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;
    private DownloadMgr mgr;
    private StubServer server;
    private File served;
    /**
     * Tests compare downloaded files against these bytes and pass md5, computed from the written
     * file, as the expected hash.
     */
    private byte[] data;
    private String md5;

    /** Records the events it is given, and whether each came on the main thread. */
    static class Recorder extends DownloadMgr.Callback {
        /**
         * Holds every callback except onProgress in call order; progress values go to the separate
         * list below.
         */
        final List<String> events = new ArrayList<>();
        final List<Long> progress = new ArrayList<>();
        /**
         * Sticky: once any callback runs off the main looper it stays true, so one check at the
         * end covers the whole download.
         */
        boolean offMain;
        boolean done;
        boolean cancelled;
        String msg;
        /**
         * Read inside onSuccess, while the task still exists; after its last callback the task is
         * removed and its state reads STATE_NOT_EXIST.
         */
        int stateAtEnd;
        DownloadMgr.DownloadItem item;

        private void on(String e) {
            // A worker thread without a looper gets null from myLooper, which also counts as off
            // the main thread.
            offMain |= Looper.myLooper() != Looper.getMainLooper();
            events.add(e);
        }

        String last() {
            return events.get(events.size() - 1);
        }

        @Override public void onCreate(DownloadMgr.DownloadItem item) { on("create"); }
        @Override public void onStart(DownloadMgr.DownloadItem item) { on("start"); }
        @Override public void onDownload(DownloadMgr.DownloadItem item) { on("download"); }

        @Override
        public void onProgress(DownloadMgr.DownloadItem item, long p) {
            offMain |= Looper.myLooper() != Looper.getMainLooper();
            progress.add(p);
        }

        @Override
        public void onSuccess(DownloadMgr.DownloadItem item) {
            on("success");
            stateAtEnd = DownloadMgr.shared().getState(item.key);
            this.item = item;
            // Set last in both end callbacks, because await polls it and the test then reads the
            // other fields.
            done = true;
        }

        @Override
        public void onFailed(DownloadMgr.DownloadItem item, boolean cancelled, String msg) {
            on("failed");
            this.cancelled = cancelled;
            this.msg = msg;
            done = true;
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        DownloadMgr.sDownloadMgr = null; // a fresh manager: no tasks or typed listeners left over
        // shared() builds a new instance here because the static was just cleared; init must run
        // before any download.
        mgr = DownloadMgr.shared();
        mgr.init(app);
        File root = tmp.newFolder("srv");
        server = new StubServer(root);
        // The seed is fixed, so every run serves the same bytes; 30000 is larger than the
        // 8192-byte first chunk the slow handler sends, so a download can be caught partway
        // through.
        data = new byte[30000];
        new Random(7).nextBytes(data);
        served = new File(root, "file.bin");
        Files.write(served.toPath(), data);
        md5 = Md5.md5(served);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs posted main-thread work until cond holds. */
    private static void await(BooleanSupplier cond) throws InterruptedException {
        // A deadline of 15 seconds: the assert fails the test instead of letting it hang when cond
        // never becomes true.
        long end = System.currentTimeMillis() + 15000;
        do {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            // Work posted to the main looper runs only when the test idles it, so this loop
            // delivers the callbacks that set cond.
            shadowOf(Looper.getMainLooper()).idle();
        } while (!cond.getAsBoolean());
    }

    /**
     * Starts an untyped (type 0) download with no tag and data.length as the expected length, and
     * blocks until success or failure.
     */
    private Recorder run(String key, File local, String url, String md5, boolean resumable) throws Exception {
        Recorder r = new Recorder();
        mgr.download(key, 0, local.getPath(), url, md5, data.length, resumable, null, r);
        await(() -> r.done);
        return r;
    }

    @Test
    public void plainDownloadReachesTaskAndTypedListenersOnMainThread() throws Exception {
        File local = new File(tmp.getRoot(), "out/a.bin");
        Recorder task = new Recorder();
        Recorder typed = new Recorder();
        Recorder untyped = new Recorder();
        final List<String> leaver = new ArrayList<>();
        // Registered before typed, and removes itself while success is dispatched; typed still
        // getting success shows that the removal skips no later listener.
        mgr.register(7, new DownloadMgr.Callback() {
            @Override
            public void onSuccess(DownloadMgr.DownloadItem item) {
                leaver.add(item.key);
                mgr.unregister(7, this); // leaving from its own callback skips no other listener
            }
        });
        mgr.register(7, typed);
        mgr.register(7, typed); // added once only
        mgr.register(0, untyped); // type 0 is never stored

        // The expected MD5 is passed in upper case, and the download still succeeds, so the hash
        // comparison ignores case.
        mgr.download("a", 7, local.getPath(), server.url("/file.bin"), md5.toUpperCase(), data.length, false, "tag", task);
        // Checked as soon as download returns: the task already exists, in STATE_CREATED or a
        // later state.
        assertTrue(mgr.getState("a") >= DownloadMgr.STATE_CREATED);
        await(() -> task.done && typed.done);

        List<String> expected = Arrays.asList("create", "start", "download", "success");
        assertEquals(expected, task.events);
        assertEquals(expected, typed.events);
        // untyped heard nothing, because type 0 is never stored and this download is type 7.
        assertTrue(untyped.events.isEmpty());
        // The self-removing listener ran exactly once.
        assertEquals(Arrays.asList("a"), leaver);
        assertFalse(task.offMain || typed.offMain);
        assertEquals(DownloadMgr.STATE_FINISHED, task.stateAtEnd);
        // The last progress value equals the total length, 30000.
        assertEquals(Long.valueOf(data.length), task.progress.get(task.progress.size() - 1));
        assertEquals(task.progress, typed.progress);
        assertArrayEquals(data, Files.readAllBytes(local.toPath()));

        // the task is gone once its last callback ran
        assertEquals(DownloadMgr.STATE_NOT_EXIST, mgr.getState("a"));
        assertEquals(0, mgr.getProgress("a"));

        // True even with length 1 and an arbitrary first field, so here the MD5 of the file at the
        // path decides.
        assertTrue(mgr.isDownloaded(local.getPath(), new PackageInfo("any", md5, 1)));
        assertFalse(mgr.isDownloaded(local.getPath(), new PackageInfo("any", "0123", 1)));
    }

    @Test
    public void resumeAppendsAfter206AndStartsOverOtherwise() throws Exception {
        String url = server.url("/file.bin");

        // a correct partial file is finished by a range request: counting goes on from its end
        File partial = new File(tmp.getRoot(), "p.bin");
        // Keeps only the first 10000 of the 30000 bytes.
        Files.write(partial.toPath(), Arrays.copyOf(data, 10000));
        Recorder r = run("p", partial, url, md5, true);
        assertEquals("success", r.last());
        // The first progress value is already above 10000, so counting went on from the bytes
        // already on disk.
        assertTrue(r.progress.get(0) > 10000);
        assertArrayEquals(data, Files.readAllBytes(partial.toPath()));

        // a local file as long as the expected length but with a wrong MD5 is fetched anew
        File full = new File(tmp.getRoot(), "f.bin");
        // Zero-filled and exactly 30000 bytes long: the length matches but the MD5 does not, so
        // the file is downloaded again.
        Files.write(full.toPath(), new byte[data.length]);
        r = run("f", full, url, md5, true);
        assertEquals("success", r.last());
        assertArrayEquals(data, Files.readAllBytes(full.toPath()));

        // a server that ignores Range answers 200: the file is written from byte 0
        server.setIgnoreRange(true);
        File junk = new File(tmp.getRoot(), "j.bin");
        Files.write(junk.toPath(), new byte[10000]);
        r = run("j", junk, url, md5, true);
        assertEquals("success", r.last());
        // At most 8192 means counting restarted from 0 and not from the 10000 bytes already there.
        assertTrue(r.progress.get(0) <= 8192);
        assertArrayEquals(data, Files.readAllBytes(junk.toPath()));

        // a resumable download failing its MD5 leaves no file behind
        File bad = new File(tmp.getRoot(), "b.bin");
        // The expected hash "0123" cannot match, so the download fails after the transfer.
        r = run("b", bad, url, "0123", true);
        assertEquals("download_error_network_poor", r.msg);
        assertFalse(bad.exists());
    }

    @Test
    public void failuresCarryTheirMessage() throws Exception {
        File local = new File(tmp.getRoot(), "x.bin");

        Recorder r = run("md5", local, server.url("/file.bin"), "0123", false);
        assertEquals(Arrays.asList("create", "start", "download", "failed"), r.events);
        assertFalse(r.cancelled);
        assertEquals("download_error_network_poor", r.msg);

        r = run("404", new File(tmp.getRoot(), "y.bin"), server.url("/missing.bin"), md5, false);
        assertFalse(r.cancelled);
        assertEquals("download_error_network_unavailable", r.msg);

        // Port 1 on loopback refuses the connection, which gives the same message as a 404.
        r = run("bad-url", new File(tmp.getRoot(), "z.bin"), "http://127.0.0.1:1/none", md5, true);
        assertEquals("download_error_network_unavailable", r.msg);

        // no network: nothing is asked of the server
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        final AtomicInteger hits = new AtomicInteger();
        server.handle("/count.bin", ex -> {
            hits.incrementAndGet();
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        r = run("offline", new File(tmp.getRoot(), "o.bin"), server.url("/count.bin"), md5, false);
        assertEquals("download_error_network_unavailable", r.msg);
        assertEquals(0, hits.get());

        // ... but a file already there with the right MD5 succeeds at once, offline too
        r = run("have", served, server.url("/count.bin"), md5, true);
        assertEquals("success", r.last());
        assertFalse(r.item.isNetwork());
        assertEquals(0, hits.get());
    }

    @Test
    public void typedPostProcessCanVetoAVerifiedFile() throws Exception {
        final List<String> asked = new ArrayList<>();
        // This type-3 listener refuses every file offered to it for post-processing.
        mgr.register(3, new DownloadMgr.Callback() {
            @Override
            public boolean onPostProcess(DownloadMgr.DownloadItem item) {
                asked.add(item.key);
                return false;
            }
        });
        Recorder r = new Recorder();
        mgr.download("v", 3, new File(tmp.getRoot(), "v.bin").getPath(), server.url("/file.bin"), md5, data.length, false, null, r);
        await(() -> r.done);
        // It was asked once, for key "v", after the MD5 had passed, and its refusal turns the
        // download into a plain failure.
        assertEquals(Arrays.asList("v"), asked);
        assertEquals("failed", r.last());
        assertFalse(r.cancelled);
    }

    @Test
    public void sameKeyJoinsTheRunningTaskAndCancelStopsIt() throws Exception {
        final CountDownLatch release = new CountDownLatch(1);
        final AtomicInteger hits = new AtomicInteger();
        // Sends the first 8192 bytes, then blocks on release for up to 15 s, so the download stays
        // in progress while the test inspects it.
        server.handle("/slow.bin", (HttpExchange ex) -> {
            hits.incrementAndGet();
            ex.sendResponseHeaders(200, data.length);
            OutputStream os = ex.getResponseBody();
            os.write(data, 0, 8192);
            os.flush();
            try {
                release.await(15, TimeUnit.SECONDS);
                os.write(data, 8192, data.length - 8192);
                os.close();
            } catch (Exception e) {
            }
            ex.close();
        });
        Recorder first = new Recorder();
        Recorder second = new Recorder();
        mgr.download("s", 0, new File(tmp.getRoot(), "s.bin").getPath(), server.url("/slow.bin"), md5, data.length, false, null, first);
        // The same key with a different type, path, URL, length and resumable flag joins the
        // running task rather than starting a second one.
        mgr.download("s", 5, new File(tmp.getRoot(), "other.bin").getPath(), server.url("/file.bin"), md5, 1, true, null, second);
        // An unknown key cannot be cancelled.
        assertFalse(mgr.cancel("unknown"));

        await(() -> !first.progress.isEmpty());
        // Both callbacks got the same progress values, because they are attached to one task.
        assertEquals(first.progress, second.progress);
        assertEquals(DownloadMgr.STATE_DOWNLOAD, mgr.getState("s"));
        assertEquals((long) first.progress.get(0), mgr.getProgress("s"));

        // Cancel comes before release, so the handler's remaining bytes arrive only after the task
        // was cancelled.
        assertTrue(mgr.cancel("s"));
        release.countDown();
        await(() -> first.done && second.done);
        assertTrue(first.cancelled && second.cancelled);
        // A cancelled download reports an empty message.
        assertEquals("", first.msg);
        // Only one request reached the server, and the joining call's own path was never written.
        assertEquals(1, hits.get());
        assertFalse(new File(tmp.getRoot(), "other.bin").exists());
        assertEquals(DownloadMgr.STATE_NOT_EXIST, mgr.getState("s"));
    }
}
