/*
 * Exercises the occurrence controllers, whose state lives in one SharedPreferences file. For each
 * controller, check reports whether the item is allowed right now and commit records an
 * occurrence. KeySpan accepts every time and returns a key the test can change, so a test can move
 * to a new period on demand. rewind moves a stored timestamp back directly, which simulates
 * waiting without touching the clock. The tests also cover the three TimeSpan kinds and the
 * country check, which reads shadowed telephony values.
 */
package com.rendalia.util.occurrence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;

import com.rendalia.util.TimeUtil;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OccurrenceRulesTest {
	static final long HOUR = DateUtils.HOUR_IN_MILLIS;
	static final String ITEM = "item";

	Application mApp;
	SharedPreferences mSp;
	final KeySpan mSpan = new KeySpan();

	// a span that holds every time, with a key the test sets
	static class KeySpan implements TimeSpan {
		String key = "a";

		@Override
		public boolean inSpan(long timeInMilli) {
			return true;
		}

		@Override
		public String getKey(long timeInMilli) {
			return key;
		}
	}

	@Before
	public void setUp() {
		mApp = RuntimeEnvironment.getApplication();
		mSp = mApp.getSharedPreferences("occ", Context.MODE_PRIVATE);
	}

	// moves a stored time into the past, as if ms had gone by
	void rewind(String key, long ms) {
		// Fails with the key as its message if the controller never stored that time, so a test
		// cannot rewind a value that does not exist.
		assertTrue(key, mSp.contains(key));
		mSp.edit().putLong(key, mSp.getLong(key, 0) - ms).commit();
	}

	@Test
	public void timeSpansAreHalfOpenAndKeyed() {
		// day is the start of today as TimeUtil computes it, and nextDay is the start of the day
		// after.
		long day = TimeUtil.getNaturalDayStart(System.currentTimeMillis());
		long nextDay = TimeUtil.getNaturalDayEnd(day);
		DailyTimeSpan daily = new DailyTimeSpan(HOUR, 2 * HOUR);
		assertTrue(daily.inSpan(day + HOUR));
		assertTrue(daily.inSpan(day + 2 * HOUR - 1));
		assertFalse(daily.inSpan(day + 2 * HOUR));
		assertFalse(daily.inSpan(day + HOUR - 1));
		// The window repeats every day, and its key is the formatted date, so each day is its own
		// period.
		assertTrue(daily.inSpan(nextDay + HOUR));
		assertEquals(TimeUtil.formatDate(day), daily.getKey(day + HOUR));
		assertNotEquals(daily.getKey(day + HOUR), daily.getKey(nextDay + HOUR));

		AbsoluteTimeSpan absolute = new AbsoluteTimeSpan(100, 200);
		assertTrue(absolute.inSpan(100));
		assertFalse(absolute.inSpan(200));
		assertFalse(absolute.inSpan(99));
		assertEquals(absolute.getKey(100), absolute.getKey(199));
		// The absolute key depends on both ends, so two spans with the same start but different
		// ends get different keys.
		assertNotEquals(absolute.getKey(100), new AbsoluteTimeSpan(100, 300).getKey(100));

		ForeverTimeSpan forever = new ForeverTimeSpan();
		assertTrue(forever.inSpan(0) && forever.inSpan(Long.MAX_VALUE));
		assertEquals(forever.getKey(0), forever.getKey(Long.MAX_VALUE));
	}

	@Test
	public void andSkipsNullChildrenAndCommitsAll() {
		// With no children the check passes.
		assertTrue(new AndController(new ArrayList<Controller>()).check());
		Controller once = new CountLimitController(mSp, ITEM, null, 1);
		AndController and = new AndController(Arrays.asList(null, new ForeverController(), once));
		assertTrue(and.check());
		// commits the child behind the null one
		and.commit();
		assertFalse(and.check());
		AndController gated = new AndController(Arrays.asList(new ForeverController()));
		// add(0, ...) puts a NoneController first, and that one failing child makes the whole
		// check false.
		gated.add(0, new NoneController());
		assertFalse(gated.check());
	}

	@Test
	public void countLimitCountsWithinTheSpanKey() {
		// The limit is 2 per key: two commits under key a use it up, and switching to key b starts
		// counting again from zero.
		Controller c = new CountLimitController(mSp, ITEM, mSpan, 2);
		assertTrue(c.check());
		c.commit();
		assertTrue(c.check());
		c.commit();
		assertFalse(c.check());
		mSpan.key = "b";
		assertTrue(c.check());
		c.commit();
		assertTrue(c.check());

		// without a span every commit counts, across instances
		new CountLimitController(mSp, "all", null, 1).commit();
		assertFalse(new CountLimitController(mSp, "all", null, 1).check());
	}

	@Test
	public void durationRunsFromFirstCommitInTheSpan() {
		// check passes until HOUR has gone by since the first commit under the key; rewinding that
		// first time by two hours ends the window.
		Controller c = new DurationController(mSp, ITEM, mSpan, HOUR);
		assertTrue(c.check());
		c.commit();
		assertTrue(c.check());
		rewind(ITEM + DurationController.SUFFIX_FIRST_TIME, 2 * HOUR);
		assertFalse(c.check());
		// a later commit in the same span does not restart it
		c.commit();
		assertFalse(c.check());
		// A new span key gives a fresh start time, so check passes again.
		mSpan.key = "b";
		assertTrue(c.check());
	}

	@Test
	public void appStartAndInstallCountFromFirstSeen() {
		// Both controllers store a first-seen time and fail until HOUR has passed since that time.
		String[] keys = {AppStartLimitController.KEY_START_TIME, AppInstallLimitController.KEY_INSTALL_TIME};
		for (int i = 0; i < 2; i++) {
			Controller c = i == 0 ? new AppStartLimitController(mSp, HOUR) : new AppInstallLimitController(mSp, HOUR);
			assertFalse(keys[i], c.check());
			rewind(keys[i], HOUR + 1000);
			long first = mSp.getLong(keys[i], 0);
			// a later instance keeps the first time
			c = i == 0 ? new AppStartLimitController(mSp, HOUR) : new AppInstallLimitController(mSp, HOUR);
			assertTrue(keys[i], c.check());
			assertEquals(first, mSp.getLong(keys[i], 0));
		}
	}

	@Test
	public void countIntervalIndexesByCommitsAndRepeatsTheLast() {
		// The list 0, 1000,5000 parses despite its spaces. Commit n needs intervals[n] ms since
		// the last commit, and past the end the last value repeats, so the waits are 1000, 5000
		// and 5000.
		Controller c = new CountIntervalController(mApp, mSp, ITEM, "0, 1000,5000");
		String last = ITEM + CountIntervalController.SUFFIX_LAST_TIME;
		assertTrue(c.check());
		long[] needs = {1000, 5000, 5000};
		for (long need : needs) {
			c.commit();
			assertFalse(c.check());
			// Rewinding by need - 500 leaves the wait 500 ms short, and a further 1000 puts it 500
			// ms past, so each loop tests both sides of the boundary.
			rewind(last, need - 500);
			assertFalse(need + "", c.check());
			rewind(last, 1000);
			assertTrue(need + "", c.check());
		}

		// the first occurrence waits intervals[0] from the first check
		Controller first = new CountIntervalController(mApp, mSp, "first", "1000");
		assertFalse(first.check());
		rewind("first" + CountIntervalController.SUFFIX_LAST_TIME, 1500);
		assertTrue(first.check());

		// An empty list or a non-numeric item makes the constructor throw NumberFormatException.
		assertThrows(NumberFormatException.class, () -> new CountIntervalController(mApp, mSp, ITEM, ""));
		assertThrows(NumberFormatException.class, () -> new CountIntervalController(mApp, mSp, ITEM, "1,a"));
	}

	@Test
	public void variantIntervalRestartsTheCountInANewSpan() {
		// With intervals 0 then HOUR, the first check under a key passes at once and the next one
		// needs HOUR since the last commit.
		Controller c = new VariantIntervalController(mSp, ITEM, mSpan, "0," + HOUR);
		assertTrue(c.check());
		c.commit();
		assertFalse(c.check());
		// A new key restarts the index, so interval 0 applies again despite the commit just made.
		mSpan.key = "b";
		assertTrue(c.check());
		c.commit();
		assertFalse(c.check());
		rewind(ITEM + VariantIntervalController.SUFFIX_LAST_TIME, HOUR + 1000);
		assertTrue(c.check());
	}

	@Test
	public void countryUsesSimThenNetwork() {
		TelephonyManager tm = (TelephonyManager) mApp.getSystemService(Context.TELEPHONY_SERVICE);
		// An empty SIM country falls back to the network country, and de matches DE, so the
		// comparison ignores case.
		shadowOf(tm).setSimCountryIso("");
		shadowOf(tm).setNetworkCountryIso("DE");
		assertTrue(new CountryController(mApp, "eq de").check());
		shadowOf(tm).setSimCountryIso("FR");
		assertFalse(new CountryController(mApp, "eq de").check());
		// in takes a list of codes after the operator, and FR is the one that matches here.
		assertTrue(new CountryController(mApp, "in it FR").check());
	}
}
