/*
 * Robolectric tests that fix PrefMgr's behaviour: typed get and set on the default "pref" file and
 * on named files, the trigger-guide gate whose wait grows with each trigger, the one-shot, expiry
 * and after-start checks, and counters. Each test starts from a freshly initialised PrefMgr.
 * Instead of waiting, the tests simulate elapsed time by writing backdated timestamps with ago().
 */
package com.rendalia.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Pair;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class PrefMgrTest {

    @Before
    public void setUp() {
        PrefMgr.sSharedPreferences = null; // cached from an earlier test's app otherwise
        PrefMgr.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Returns a timestamp ms milliseconds before now; for example, ago(ONE_DAY) is exactly one day
     * ago.
     */
    private static long ago(long ms) {
        return System.currentTimeMillis() - ms;
    }

    @Test
    public void typedValuesLiveInTheirOwnFiles() {
        assertTrue(PrefMgr.setBoolean("b", true));
        PrefMgr.setInt("i", 3);
        PrefMgr.setLong("l", 1L << 40);
        PrefMgr.setFloat("f", 1.5f);
        PrefMgr.setString("s", "x");
        PrefMgr.setStringSet("set", new HashSet<>(Arrays.asList("a", "b")));
        // A null pair and a pair with a null key sit between valid pairs; the test requires only
        // that s1 and s2 are still stored.
        PrefMgr.setStrings(Pair.create("s1", "one"), null, Pair.create((String) null, "lost"), Pair.create("s2", "two"));

        assertTrue(PrefMgr.getBoolean("b"));
        assertEquals(3, PrefMgr.getInt("i"));
        assertEquals(1L << 40, PrefMgr.getLong("l"));
        assertEquals(1.5f, PrefMgr.getFloat("f"), 0f);
        assertEquals("x", PrefMgr.getString("s"));
        assertEquals(new HashSet<>(Arrays.asList("a", "b")), PrefMgr.getStringSet("set"));
        assertEquals("one", PrefMgr.getString("s1"));
        assertEquals("two", PrefMgr.getString("s2"));

        // values are written through to the "pref" file
        assertEquals(3, RuntimeEnvironment.getApplication().getSharedPreferences("pref", Context.MODE_PRIVATE).getInt("i", 0));

        // remove takes several keys at once and returns true, after which neither key is present.
        assertTrue(PrefMgr.remove("i", "s"));
        assertFalse(PrefMgr.contains("i") || PrefMgr.contains("s"));

        // a named file is apart from "pref"
        PrefMgr.setPrefInt("other", "i", 5);
        PrefMgr.setPrefString("other", "s", "y");
        assertEquals(5, PrefMgr.getPrefInt("other", "i", 0));
        assertEquals("y", PrefMgr.getPrefString("other", "s", null));
        assertTrue(PrefMgr.contains("other", "i"));
        // Writing i to the other file does not put it back into pref.
        assertFalse(PrefMgr.contains("i"));
    }

    @Test
    public void guideGapsGrowWithEachTrigger() {
        assertTrue(PrefMgr.checkTriggerGuide("rate", 3)); // count 0: no wait
        assertEquals(1, PrefMgr.getInt("rate_times"));
        assertFalse(PrefMgr.checkTriggerGuide("rate", 3)); // now a day

        // Backdating the stored trigger time to just over one day meets the one-day wait that
        // follows the first trigger.
        PrefMgr.setLong("rate", ago(PrefMgr.ONE_DAY + PrefMgr.ONE_MINUTE));
        assertTrue(PrefMgr.checkTriggerGuide("rate", 3));
        assertEquals(2, PrefMgr.getInt("rate_times"));

        PrefMgr.setLong("rate", ago(PrefMgr.ONE_DAY + PrefMgr.ONE_HOUR)); // two days needed now
        // canTriggerGuide gives the same answer as checkTriggerGuide without counting a trigger.
        assertFalse(PrefMgr.canTriggerGuide("rate", 3));
        assertFalse(PrefMgr.checkTriggerGuide("rate", 3));

        PrefMgr.setLong("rate", ago(2 * PrefMgr.ONE_DAY + PrefMgr.ONE_MINUTE));
        assertTrue(PrefMgr.canTriggerGuide("rate", 3));
        assertEquals(2, PrefMgr.getInt("rate_times")); // asking consumes nothing
        assertTrue(PrefMgr.checkTriggerGuide("rate", 3));

        PrefMgr.setLong("rate", ago(100 * PrefMgr.ONE_DAY)); // the count limit is reached
        // With rate_times at 3 and a limit of 3, even a hundred-day gap is refused.
        assertFalse(PrefMgr.canTriggerGuide("rate", 3));
        assertFalse(PrefMgr.checkTriggerGuide("rate", 3));

        // the three-argument form counts under the given key; the gap stops growing at 8 days
        PrefMgr.setInt("n", 40);
        // With the count at 40, the wait would be far beyond 8 days if it kept growing; one hour
        // short of 8 days fails and one minute over succeeds, so the gap is capped at 8 days.
        PrefMgr.setLong("d", ago(8 * PrefMgr.ONE_DAY - PrefMgr.ONE_HOUR));
        assertFalse(PrefMgr.checkTriggerGuide("d", "n", 50));
        PrefMgr.setLong("d", ago(8 * PrefMgr.ONE_DAY + PrefMgr.ONE_MINUTE));
        assertTrue(PrefMgr.checkTriggerGuide("d", "n", 50));
        assertEquals(41, PrefMgr.getInt("n"));
        // The one-argument form passes with no stored state, and straight after one trigger the
        // next check is refused.
        assertTrue(PrefMgr.canTriggerGuide("fresh"));
        assertTrue(PrefMgr.checkTriggerGuide("fresh"));
        assertFalse(PrefMgr.canTriggerGuide("fresh"));
    }

    @Test
    public void onceExpiryAndAfterStartGates() {
        assertTrue(PrefMgr.canDoneOnce("o"));
        assertTrue(PrefMgr.canDoneOnce("o")); // asking does not set it
        assertTrue(PrefMgr.checkDoneOnce("o"));
        assertFalse(PrefMgr.checkDoneOnce("o"));
        assertFalse(PrefMgr.canDoneOnce("o"));

        // A key that was never stored counts as expired.
        assertTrue(PrefMgr.checkExpire("never", PrefMgr.ONE_WEEK));
        PrefMgr.setLong("e", ago(PrefMgr.ONE_MINUTE));
        assertFalse(PrefMgr.checkExpire("e", PrefMgr.ONE_HOUR));
        PrefMgr.setLong("e", ago(2 * PrefMgr.ONE_HOUR));
        assertTrue(PrefMgr.checkExpire("e", PrefMgr.ONE_HOUR));

        assertFalse(PrefMgr.canDoneAfterStart("a", PrefMgr.ONE_HOUR)); // records the start
        assertTrue(PrefMgr.contains("a"));
        assertFalse(PrefMgr.canDoneAfterStart("a", PrefMgr.ONE_HOUR));
        PrefMgr.setLong("a", ago(2 * PrefMgr.ONE_HOUR));
        assertTrue(PrefMgr.canDoneAfterStart("a", PrefMgr.ONE_HOUR));
        assertTrue(PrefMgr.getLong("a") < ago(PrefMgr.ONE_HOUR)); // the start is not moved
        // A negative stored start passes even with the largest possible wait.
        PrefMgr.setLong("neg", -1);
        assertTrue(PrefMgr.canDoneAfterStart("neg", Long.MAX_VALUE));
    }

    @Test
    public void counters() {
        // incr returns the new total: 0 + 2 = 2, then 2 + 3 = 5.
        assertEquals(2, PrefMgr.incr("c", 2));
        assertEquals(5, PrefMgr.incr("c", 3));
        assertEquals(5, PrefMgr.getInt("c"));

        // only the old value is held to the limit
        assertTrue(PrefMgr.checkIncrLimit("n", 3, 5));
        // The first call goes from 0 to 3 and this one from 3 to 6; each passes because the old
        // value is below 5, even though 6 is over it.
        assertTrue(PrefMgr.checkIncrLimit("n", 3, 5));
        assertEquals(6, PrefMgr.getInt("n"));
        // The old value 6 is not below 5, so the call is refused and nothing is added.
        assertFalse(PrefMgr.checkIncrLimit("n", 3, 5));
        assertEquals(6, PrefMgr.getInt("n"));
    }
}
