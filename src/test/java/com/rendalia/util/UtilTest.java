/*
 * Checks the util helpers under Robolectric: LanguageUtil text lookup and language lists, FileUtil
 * zip extraction, naming, creation and deletion, the hashed DeviceInfo id, and CommonUtil
 * broadcasts, toasts and storage folder. Each test builds its own input, either files under the
 * TemporaryFolder rule or shadowed system services, and reads results back through the same
 * helpers or the file system. DeviceInfo holds static state, so its test clears that state by
 * reflection before and after use. The storage tests set the shadowed external storage state
 * before they query it.
 */
package com.rendalia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;

import com.rendalia.update.protocol.I18nString;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    /**
     * Each test gets a fresh folder that is removed afterwards, so zip output and created files do
     * not carry over between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void textIsPickedByLocaleWithFallbacks() throws Exception {
        // The asserts below trace the lookup order: the exact language_country key, then the bare
        // language, then the zz entry, then en, and last the caller's default.
        I18nString s = LanguageUtil.parse(new JSONObject("{\"zh_cn\":\"A\",\"zh\":\"B\",\"zz\":\"C\",\"en\":\"D\"}"));
        assertEquals("A", LanguageUtil.getText(s, Locale.SIMPLIFIED_CHINESE, "-"));
        // zh_TW has no key of its own, so the bare zh entry B answers.
        assertEquals("B", LanguageUtil.getText(s, Locale.TRADITIONAL_CHINESE, "-"));
        assertEquals("C", LanguageUtil.getText(s, Locale.FRENCH, "-"));
        assertEquals("C", LanguageUtil.getText(s, "fr", "-"));
        s.getStrings().remove("zz");
        assertEquals("D", LanguageUtil.getText(s, Locale.FRENCH, "-"));
        assertEquals("D", LanguageUtil.getText(s, "fr", "-"));
        assertEquals("D", LanguageUtil.getCurrentText(app, s)); // Robolectric runs in en_US
        s.getStrings().remove("en");
        assertEquals("-", LanguageUtil.getText(s, Locale.FRENCH, "-"));
        // Where getText would return the caller's default, getCurrentText returns the empty
        // string.
        assertEquals("", LanguageUtil.getCurrentText(app, s));
        assertEquals("-", LanguageUtil.getText(null, Locale.FRENCH, "-"));
        // Parsing null still yields an I18nString, only with a null map.
        assertNull(LanguageUtil.parse(null).getStrings());
    }

    @Test
    public void capitalAndGestureLists() {
        assertFalse(LanguageUtil.needCap("hi"));
        assertFalse(LanguageUtil.needCap("KO"));
        assertFalse(LanguageUtil.needCap("te_in"));
        // te and te_in get different answers, so the lists are matched on the whole code as given;
        // a null code counts as needing capitals.
        assertTrue(LanguageUtil.needCap("te")); // listed only with its country
        assertTrue(LanguageUtil.needCap(null));
        assertFalse(LanguageUtil.supportGesture("RU"));
        assertTrue(LanguageUtil.supportGesture("en"));
    }

    /**
     * Writes one entry; a null body leaves it empty, which together with a trailing slash in the
     * name makes a folder entry.
     */
    private static void put(ZipOutputStream zos, String name, String body) throws Exception {
        zos.putNextEntry(new ZipEntry(name));
        if (body != null) {
            zos.write(body.getBytes(StandardCharsets.UTF_8));
        }
        zos.closeEntry();
    }

    @Test
    public void zipIsExtractedInsideItsFolderOnly() throws Exception {
        // The archive mixes a plain file, a nested file with no parent folder entries, a bare
        // folder entry, and two names that climb out with ../, the last one aimed at a sibling
        // folder.
        File zip = tmp.newFile("a.zip");
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip))) {
            put(zos, "top.txt", "top");
            put(zos, "deep/er/file.txt", "deep"); // no folder entries before it
            put(zos, "empty/", null);
            put(zos, "../evil.txt", "evil");
            put(zos, "../out2/sibling.txt", "evil");
        }
        File out = new File(tmp.getRoot(), "out");
        assertTrue(FileUtil.isZip(zip));
        assertTrue(FileUtil.extractZip(zip, out));
        assertEquals("top", new String(Files.readAllBytes(new File(out, "top.txt").toPath()), StandardCharsets.UTF_8));
        assertEquals("deep", new String(Files.readAllBytes(new File(out, "deep/er/file.txt").toPath()), StandardCharsets.UTF_8));
        assertTrue(new File(out, "empty").isDirectory());
        // Neither ../ entry lands outside out, and extractZip still returns true for the archive
        // as a whole.
        assertFalse(new File(tmp.getRoot(), "evil.txt").exists());
        assertFalse(new File(tmp.getRoot(), "out2").exists());

        File notZip = tmp.newFile("b.zip");
        // Three bytes are not a zip archive, so both isZip and extractZip report false.
        Files.write(notZip.toPath(), new byte[] {1, 2, 3});
        assertFalse(FileUtil.isZip(notZip));
        assertFalse(FileUtil.extractZip(notZip, out));
    }

    @Test
    public void fileNamesAndExtensions() {
        // The extension starts at the last dot of the last path segment, so c.tar.gz gives .gz,
        // while a dot that appears only in a folder name, as in a.b/c, gives the empty string.
        assertEquals(".gz", FileUtil.getFileExtension("/x/c.tar.gz"));
        assertEquals("", FileUtil.getFileExtension("/a.b/c"));
        assertEquals("", FileUtil.getFileExtension("plain"));
        assertNull(FileUtil.getFileExtension(null));
        // getFilename cuts at the first dot even when a slash follows, so a.b/c.txt gives a, and a
        // name with no dot comes back whole.
        assertEquals("a", FileUtil.getFilename("a.b/c.txt"));
        assertEquals("plain", FileUtil.getFilename("plain"));
        assertNull(FileUtil.getFilename(null));
    }

    @Test
    public void deletesAndCreates() throws Exception {
        File root = tmp.newFolder("d");
        // createFile makes the missing x/y parents before it makes the file itself.
        File nested = FileUtil.createFile(new File(root, "x/y/z.tmp").getPath());
        assertTrue(nested.isFile());
        File keep = new File(root, "README.TXT");
        assertTrue(keep.createNewFile());
        assertTrue(new File(root, "w.tmp").createNewFile());
        // The lowercase name finds README.TXT, so the match ignores case.
        assertEquals(1, FileUtil.listFilesIgnoreCase(root, "readme.txt").length);

        assertTrue(FileUtil.deleteFilteredFiles(root, (dir, name) -> name.endsWith(".tmp")));
        assertFalse(new File(root, "w.tmp").exists());
        assertTrue(keep.exists());
        // A plain file passed where a folder is expected gives false.
        assertFalse(FileUtil.deleteFilteredFiles(keep, (dir, name) -> true));

        assertTrue(FileUtil.deleteRecursively(new File(root, "x")));
        assertFalse(new File(root, "x").exists());
        assertTrue(FileUtil.delete(keep));
        // delete returns true when the file is already absent, so calling it twice is harmless.
        assertTrue(FileUtil.delete(keep)); // already gone
    }

    /**
     * Sets the static fields sShared and sContext to null by reflection, so the next initialize or
     * shared call starts with no stored state.
     */
    private static void resetDeviceInfo() throws Exception {
        for (String name : new String[] {"sShared", "sContext"}) {
            Field f = DeviceInfo.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @Test
    public void deviceIdIsTheMd5OfItsParts() throws Exception {
        // Every input to the id is set through shadows first: the phone permission and device id,
        // the maker and model, and the wifi MAC.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("3530");
        ShadowBuild.setManufacturer("Big Co");
        ShadowBuild.setModel("Nexus 5");
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("aa:bb");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);

        resetDeviceInfo();
        DeviceInfo.initialize(app);
        DeviceInfo info = DeviceInfo.shared();
        // The model comes back with its space turned into an underscore. The expected id is the
        // Md5 of the device id, maker, model and MAC joined in that order with no separator, with
        // the maker's and model's spaces also turned into underscores.
        assertEquals("Nexus_5", info.getModel());
        assertEquals(Md5.md5("3530Big_CoNexus_5aa:bb"), info.getDeviceId());
        assertSame(info, DeviceInfo.shared());

        // without a context every part is empty, and the id is still a hash
        resetDeviceInfo();
        assertEquals(Md5.md5(""), DeviceInfo.shared().getDeviceId());
        // A final reset leaves no DeviceInfo state behind for later tests in the same process.
        resetDeviceInfo();
    }

    /**
     * Records every intent in arrival order, so tests can check both the order and the extras.
     */
    static class RecordingReceiver extends BroadcastReceiver {
        final List<Intent> intents = new ArrayList<>();

        @Override
        public void onReceive(Context context, Intent intent) {
            intents.add(intent);
        }
    }

    @Test
    public void broadcastsReachTheirReceivers() {
        RecordingReceiver global = new RecordingReceiver();
        IntentFilter both = new IntentFilter("A");
        both.addAction("B");
        app.registerReceiver(global, both, Context.RECEIVER_NOT_EXPORTED);
        RecordingReceiver local = new RecordingReceiver();
        LocalBroadcastManager.getInstance(app).registerReceiver(local, new IntentFilter("L"));
        Handler main = new Handler(Looper.getMainLooper());

        // broadcast sends the one intent once for each non-null action and posts the sends to the
        // given handler, so the receiver later sees A and then B.
        CommonUtil.broadcast(app, main, new Intent().putExtra("k", 1), "A", null, "B");
        CommonUtil.localBroadcast(app, main, new Intent().putExtra("k", 2), "L");
        assertTrue(global.intents.isEmpty()); // sent later, on the handler's thread
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, global.intents.size());
        assertEquals("A", global.intents.get(0).getAction());
        assertEquals("B", global.intents.get(1).getAction());
        // Each sent intent carries the app's own package, which limits delivery to this app, along
        // with the shared extra k.
        assertEquals(app.getPackageName(), global.intents.get(1).getPackage());
        assertEquals(1, global.intents.get(1).getIntExtra("k", 0));
        assertEquals(1, local.intents.size());
        // localBroadcast goes through LocalBroadcastManager, so only the local receiver sees this
        // intent and its own extra.
        assertEquals(2, local.intents.get(0).getIntExtra("k", 0));
        LocalBroadcastManager.getInstance(app).unregisterReceiver(local);
    }

    @Test
    public void toastsAndStorageDir() throws Exception {
        // showToast takes either text or a string resource id.
        CommonUtil.showToast(app, "hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        CommonUtil.showToast(app, android.R.string.ok);
        assertEquals(app.getString(android.R.string.ok), ShadowToast.getTextOfLatestToast());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File expected = new File(Environment.getExternalStorageDirectory(), app.getPackageName());
        expected.getParentFile().mkdirs();
        // A plain file sits at the folder's path first, which shows getExternalStorageDirectory
        // leaves a directory at that same path.
        assertTrue(expected.createNewFile()); // a plain file in the way is replaced
        File dir = CommonUtil.getExternalStorageDirectory(app);
        assertEquals(expected, dir);
        assertTrue(dir.isDirectory());
    }

    @Test
    public void storageDirectoryFallsBackToTheAppsFilesWhenUnmounted() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // With storage unmounted, the path is built under the app's files folder using a fixed
        // subfolder name.
        assertEquals(app.getFilesDir().getAbsolutePath() + "/swiftime", FileUtil.getStorageDirectory());
    }
}
