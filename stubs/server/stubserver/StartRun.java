// The app's start for a run under Robolectric, its host here (README): serves stubs/server/data on
// the address the manifest's settings name, lets the manifest's Application start, and prints
// what it did. Not a test: surefire runs it only when named with -Dtest=StartRun.
package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class StartRun {

    static StubServer sServer;

    /** Runs before the Application starts, so the server is up when the app first calls it. */
    @BeforeClass
    public static void serve() throws Exception {
        File data = Files.createTempDirectory("stubserver").toFile();
        for (File f : new File("stubs/server/data").listFiles()) {
            Files.copy(f.toPath(), new File(data, f.getName()).toPath());
        }
        Files.write(new File(data, "update-2.apk").toPath(), "stand-in package".getBytes(StandardCharsets.UTF_8));
        sServer = new StubServer(data, 18080);
        ShadowLog.stream = System.out;
    }

    @AfterClass
    public static void stop() {
        sServer.stop();
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 200 && shadowOf(nm).getAllNotifications().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            System.out.println("run: notification posted; tapping it");
            app.sendBroadcast(new Intent("com.rendalia.update.AUTO_UPDATE_CLICK").setPackage(app.getPackageName()));
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(app).getNextStartedActivity();
            System.out.println("run: started " + (started == null ? "nothing" : started.getAction() + " " + started.getData()));
        }
        System.out.println("run: done");
    }
}
