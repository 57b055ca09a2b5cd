/*
 * Round-trips a list of AdNode objects with their Flow entries through StorageUtils file
 * serialization. It also checks that DotAdEventsManager prefixes each event id with the app's
 * label before handing it to its listener.
 */
package mobi.melvono.adlibrary.internal.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mobi.melvono.adlibrary.internal.ad.bean.AdNode;
import mobi.melvono.adlibrary.internal.ad.bean.Flow;
import mobi.melvono.adlibrary.internal.dot.DotAdEventsListener;
import mobi.melvono.adlibrary.internal.dot.DotAdEventsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StorageAndEventsTest {

    final Application mApp = RuntimeEnvironment.getApplication();

    @Test
    @SuppressWarnings("unchecked")
    public void adNodesWithTheirFlowsSurviveARoundTrip() {
        AdNode node = new AdNode();
        node.slot_id = "slot";
        node.flow = new ArrayList<>();
        Flow flow = new Flow();
        flow.key = "unit";
        node.flow.add(flow);
        ArrayList<AdNode> nodes = new ArrayList<>();
        nodes.add(node);
        // The sub folder is not created here, so the test expects serializeToFile to succeed even
        // when the parent folder is missing.
        String path = new File(mApp.getFilesDir(), "sub/nodes").getPath();

        assertTrue(StorageUtils.serializeToFile(nodes, path));
        // FileToObject returns Object, hence the unchecked cast and the suppression above.
        List<AdNode> back = (List<AdNode>) StorageUtils.FileToObject(path);
        assertEquals("slot", back.get(0).slot_id);
        assertEquals("unit", back.get(0).flow.get(0).key);
    }

    @Test
    public void eventsArePrefixedWithTheAppLabel() {
        final List<String> events = new ArrayList<>();
        // With labelRes 0, the label comes from nonLocalizedLabel. Its space becomes an
        // underscore, so "click" should arrive as "My_App_click".
        mApp.getApplicationInfo().labelRes = 0;
        mApp.getApplicationInfo().nonLocalizedLabel = "My App";
        DotAdEventsManager manager = DotAdEventsManager.getInstance(mApp);
        manager.setDotAdEventsListener(new DotAdEventsListener() {
            @Override
            public void sendUAEvent(String eventId, String label, Long value, Map<String, String> map) {
                events.add(eventId);
            }
        });
        // The listener above keeps only event ids, so the label "memo" is not recorded.
        manager.sendEvent("click", "memo");
        assertEquals("[My_App_click]", events.toString());
    }
}
