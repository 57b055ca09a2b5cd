/*
 * Runs update checks end to end: the app's metadata points UpdateMgr at a stub server that serves
 * a releases file and an APK, and the tests check the notification that appears and what its click
 * and delete broadcasts do. check() initialises the manager, waits until a marker task on its
 * executor has run, then idles the main looper until DownloadMgr has no tasks left. Other cases
 * post nothing: a release at version 1, a controller with count 0, a failing server and an MD5
 * mismatch.
 */
package com.rendalia.update.mgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.rendalia.update.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateMgrTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    Application app;
    NotificationManager nm;
    StubServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The APK body "package bytes" is 13 bytes long, which is the length the /bad answer below
        // declares.
        Files.write(tmp.newFile("update-2.apk").toPath(), "package bytes".getBytes(StandardCharsets.UTF_8));
        server = new StubServer(tmp.getRoot());
        pointAt(server.url("/update"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    void pointAt(String url) {
        // Writes the update URL into the app's metadata in the shadow package manager, where
        // UpdateMgr reads it under META_UPDATE_URL.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(UpdateMgr.META_UPDATE_URL, url);
    }

    void release(int versionCode, String controllers) throws Exception {
        // Two entries, one for this app and one for other.pkg at version 9; the description
        // carries only a zz string, yet the notification below still shows it.
        String json = "[{\"pkg\":\"" + app.getPackageName() + "\",\"file\":\"update-2.apk\",\"versionCode\":" + versionCode
                + ",\"title\":{\"strings\":{\"en\":\"New version\"}},\"description\":{\"strings\":{\"zz\":\"Tap to install\"}},"
                + "\"occurrenceInfo\":{\"controllers\":" + controllers + "}},"
                + "{\"pkg\":\"other.pkg\",\"file\":\"update-2.apk\",\"versionCode\":9}]";
        Files.write(new File(tmp.getRoot(), "releases.json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** Runs a check and waits until it and any download it started have finished. */
    void check() throws Exception {
        UpdateMgr.shared().init(app);
        final CountDownLatch done = new CountDownLatch(1);
        // This marker task runs on mExecutor after init; waiting for it keeps the test from
        // reading results before the check has run.
        UpdateMgr.shared().mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                done.countDown();
            }
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));
        // Polls DownloadMgr's task map for at most 400 × 25 ms = 10 s, idling the main looper so
        // that download callbacks are delivered.
        for (int i = 0; i < 400 && !DownloadMgr.shared().mDownloadTasks.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // One more idle delivers whatever the last callbacks posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    String text(Notification n, int id) {
        // Inflates the notification's RemoteViews so the test can read the text actually shown.
        View view = n.contentView.apply(app, null);
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void newerReleaseIsDownloadedNotifiedAndInstalledOnClick() throws Exception {
        release(2, "[]");
        check();

        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("New version", text(n, R.id.txt_title));
        assertEquals("Tap to install", text(n, R.id.txt_content));

        // The click broadcast is limited to this app's package, and idling the looper lets its
        // receiver run.
        app.sendBroadcast(new Intent(UpdateMgr.ACTION_AUTO_UPDATE_CLICK).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();

        // The click starts an install screen: ACTION_VIEW on the downloaded file with the
        // package-archive MIME type, and the notification is removed.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("package bytes", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()),
                StandardCharsets.UTF_8));
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }

    @Test
    public void deleteCommitsTheLimitSoTheNextCheckStaysQuiet() throws Exception {
        // A controller with count 1: the first check passes, and the delete broadcast commits it,
        // so the next check is refused.
        release(2, "[{\"type\":1,\"count\":1}]");
        check();
        assertEquals(1, shadowOf(nm).getAllNotifications().size());

        app.sendBroadcast(new Intent(UpdateMgr.ACTION_AUTO_UPDATE_DELETE).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        // Clears the shadow's list so that only what the second check posts is seen.
        nm.cancelAll();

        check();
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }

    @Test
    public void pathsThatStopPostNothing() throws Exception {
        release(1, "[]");
        check();
        assertTrue("no newer release", shadowOf(nm).getAllNotifications().isEmpty());

        // Count 0 blocks the notification even though version 2 is newer.
        release(2, "[{\"type\":1,\"count\":0}]");
        check();
        assertTrue("controller says no", shadowOf(nm).getAllNotifications().isEmpty());

        // No file is served at /missing, so the check request fails.
        pointAt(server.url("/missing"));
        check();
        assertTrue("server fails", shadowOf(nm).getAllNotifications().isEmpty());

        // Answers with a package of the right length whose MD5 does not match the served APK.
        server.handle("/bad", exchange -> {
            byte[] body = ("{\"autoUpdateInfo\":{\"versionCode\":2,\"packageInfo\":{\"url\":\"" + server.url("/update-2.apk")
                    + "\",\"md5\":\"00000000000000000000000000000000\",\"length\":13}}}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        pointAt(server.url("/bad"));
        check();
        assertTrue("md5 mismatch", shadowOf(nm).getAllNotifications().isEmpty());
        // The failed verification posts nothing and starts no install.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
