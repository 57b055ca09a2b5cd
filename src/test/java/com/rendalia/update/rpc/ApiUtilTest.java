/*
 * Tests how ApiUtil turns OccurrenceInfo and ControllerInfo into Controller objects, and how those
 * controllers decide through check() and keep state through commit() in SharedPreferences.
 * Table-driven tests read each controller type and each time span type from JSON. Others exercise
 * OR composition, the builder that keeps only static types, the rule syntax of the gray, package
 * version, language, locale and package list controllers, and the stored state of the
 * random-stateful and min-interval controllers.
 */
package com.rendalia.update.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.rendalia.update.PrefMgr;
import com.rendalia.update.protocol.ControllerInfo;
import com.rendalia.update.protocol.ControllerType;
import com.rendalia.update.protocol.OccurrenceInfo;
import com.rendalia.update.protocol.TimeSpanType;
import com.rendalia.util.TimeUtil;
import com.rendalia.util.occurrence.AppStartLimitController;
import com.rendalia.util.occurrence.Controller;
import com.rendalia.util.occurrence.ForeverController;
import com.rendalia.util.occurrence.GrayController;
import com.rendalia.util.occurrence.LanguageController;
import com.rendalia.util.occurrence.MinIntervalController;
import com.rendalia.util.occurrence.PackageVersionController;
import com.rendalia.util.occurrence.RandomStatefulController;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiUtilTest {
	/**
	 * In the unit of System.currentTimeMillis, since absolute spans below add it to now.
	 */
	static final long HOUR = PrefMgr.ONE_HOUR;
	static final String ITEM = "item";

	Application mApp;
	SharedPreferences mSp;

	@Before
	public void setUp() {
		mApp = RuntimeEnvironment.getApplication();
		mSp = prefs("occ");
	}

	SharedPreferences prefs(String name) {
		return mApp.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * Parses the JSON into an OccurrenceInfo and builds one controller from its time spans and
	 * controllers.
	 */
	Controller fromJson(String json, SharedPreferences sp) throws Exception {
		OccurrenceInfo oi = new OccurrenceInfo();
		oi.read(new JSONObject(json));
		return ApiUtil.createController(mApp, oi, sp, ITEM);
	}

	static ControllerInfo ci(ControllerType type, int count, long interval, String extra) {
		return new ControllerInfo(type.getValue(), count, interval, extra);
	}

	// one controller of the given type, with no count, interval or time span, built by ApiUtil
	Controller build(ControllerType type, String extra) {
		return ApiUtil.createController(mApp, ci(type, 0, 0, extra), mSp, ITEM, null);
	}

	/**
	 * Registers the package in the shadow package manager, so controllers see it installed with
	 * this versionCode.
	 */
	void install(String pkg, int versionCode) {
		PackageInfo pi = new PackageInfo();
		pi.packageName = pkg;
		pi.versionCode = versionCode;
		pi.applicationInfo = new ApplicationInfo();
		pi.applicationInfo.packageName = pkg;
		shadowOf(mApp.getPackageManager()).installPackage(pi);
	}

	@Test
	public void everyControllerTypeFromJsonBeforeAndAfterCommit() throws Exception {
		// type, count, interval, extra, passes before commit, passes after commit
		Object[][] rows = {
				{ControllerType.COUNT_LIMIT, 1, 0L, "", true, false},
				{ControllerType.MIN_INTERVAL, 0, HOUR, "", true, false},
				{ControllerType.FOREVER, 0, 0L, "", true, true},
				{ControllerType.APP_START_LIMIT, 0, 0L, "", true, true},
				{ControllerType.APP_INSTALL_LIMIT, 0, 0L, "", true, true},
				{ControllerType.PACKAGE_BLACK_LIST, 0, 0L, "com.example.absent", true, true},
				{ControllerType.PACKAGE_WHITE_LIST, 0, 0L, mApp.getPackageName(), true, true},
				{ControllerType.DURATION, 0, 0L, "", true, false},
				{ControllerType.GRAY, 0, 0L, "%0,%100", true, true},
				{ControllerType.PACKAGE_VERSION, 0, 0L, "|gt -1", true, true},
				{ControllerType.RANDOM, 0, 0L, "%100", true, true},
				{ControllerType.RANDOM_STATEFUL, 0, 0L, "%100", true, true},
				{ControllerType.COUNTRY, 0, 0L, "!eq zz", true, true},
				{ControllerType.LANGUAGE, 0, 0L, "eq en", true, true},
				{ControllerType.LOCALE, 0, 0L, "in fr-fr en-us", true, true},
				{ControllerType.COUNT_INTERVAL, 0, 0L, "0," + HOUR, true, false},
				{ControllerType.VARIANT_INTERVAL, 0, 0L, "0," + HOUR, true, false},
		};
		// A FOREVER time span leaves the decision to the one controller, and each type gets its
		// own preference file so committed state cannot leak between rows.
		for (Object[] row : rows) {
			ControllerType type = (ControllerType) row[0];
			String json = "{\"timeSpans\":[{\"type\":" + TimeSpanType.FOREVER.getValue() + "}],"
					+ "\"controllers\":[{\"type\":" + type.getValue() + ",\"count\":" + row[1]
					+ ",\"interval\":" + row[2] + ",\"extra\":\"" + row[3] + "\"}]}";
			SharedPreferences sp = prefs("type" + type.getValue());
			Controller c = fromJson(json, sp);
			assertEquals("before commit, type " + type.getValue(), row[4], c.check());
			c.commit();
			// A new controller built from the same JSON and file sees the commit, so the state
			// lives in SharedPreferences and not in the instance.
			assertEquals("after commit, type " + type.getValue(), row[5], fromJson(json, sp).check());
		}
	}

	@Test
	public void everyTimeSpanTypeFromJsonDecidesAlone() throws Exception {
		long now = System.currentTimeMillis();
		// Milliseconds since the natural start of today; at 09:00 it is 9 hours, so the away
		// window is 12 h to 24 h and does not contain now.
		long offset = now - TimeUtil.getNaturalDayStart(now);
		// a daily window on the other half of the day from now
		long[] away = offset < 12 * HOUR ? new long[] {12 * HOUR, 24 * HOUR} : new long[] {0, 12 * HOUR};
		// type, start, end, passes now; no controllers, so only the time span decides
		Object[][] rows = {
				{TimeSpanType.DAILY.getValue(), 0L, 24 * HOUR, true},
				{TimeSpanType.DAILY.getValue(), away[0], away[1], false},
				{TimeSpanType.ABSOLUTE.getValue(), now - HOUR, now + HOUR, true},
				{TimeSpanType.ABSOLUTE.getValue(), now - 2 * HOUR, now - HOUR, false},
				{TimeSpanType.FOREVER.getValue(), 0L, 0L, true},
				{TimeSpanType.TODAY.getValue(), 0L, 0L, true},
				{99, 0L, 24 * HOUR, false},
		};
		for (Object[] row : rows) {
			String json = "{\"timeSpans\":[{\"type\":" + row[0] + ",\"timeStart\":" + row[1]
					+ ",\"timeEnd\":" + row[2] + "}],\"controllers\":[]}";
			assertEquals(json, row[3], fromJson(json, mSp).check());
		}
		// spans in the list are ORed
		assertTrue(fromJson("{\"timeSpans\":[{\"type\":2,\"timeStart\":0,\"timeEnd\":1},{\"type\":3}]}", mSp).check());
	}

	@Test
	public void nullInfoUnknownTypeAndThrowingConstructor() throws Exception {
		// A null OccurrenceInfo gives a ForeverController, which always passes.
		Controller forever = ApiUtil.createController(mApp, (OccurrenceInfo) null, mSp, ITEM);
		assertTrue(forever instanceof ForeverController);
		assertTrue(forever.check());
		// an unknown type and a bad rule both become NoneController, which fails the whole AND
		assertFalse(fromJson("{\"controllers\":[{\"type\":3},{\"type\":99}]}", mSp).check());
		assertFalse(fromJson("{\"controllers\":[{\"type\":3},{\"type\":14,\"extra\":\"is en\"}]}", mSp).check());
		// A null ControllerInfo also builds a controller that fails.
		assertFalse(ApiUtil.createController(mApp, (ControllerInfo) null, mSp, ITEM, null).check());
	}

	@Test
	public void staticAndKeepsOnlyStaticTypes() {
		// count 0 and a one-hour start limit would fail if built; only FOREVER is kept
		Controller c = ApiUtil.createAndControllerStatic(mApp, Arrays.asList(
				ci(ControllerType.FOREVER, 0, 0, null), ci(ControllerType.COUNT_LIMIT, 0, 0, null),
				ci(ControllerType.APP_START_LIMIT, 0, HOUR, null), null), mSp, ITEM);
		assertTrue(c.check());
		// The start-limit controller was never built, so its start-time key was never written.
		assertFalse(mSp.contains(AppStartLimitController.KEY_START_TIME));
		// a static type that fails is kept
		assertFalse(ApiUtil.createAndControllerStatic(mApp, Arrays.asList(
				ci(ControllerType.FOREVER, 0, 0, null), ci(ControllerType.GRAY, 0, 0, "")), mSp, ITEM).check());
	}

	@Test
	public void orPassesWhenAnyChildPasses() {
		// Count 0 and an empty gray rule each fail, and OR passes as soon as one FOREVER is added.
		ControllerInfo fail1 = ci(ControllerType.COUNT_LIMIT, 0, 0, null);
		ControllerInfo fail2 = ci(ControllerType.GRAY, 0, 0, "");
		assertFalse(ApiUtil.createOrController(mApp, Arrays.asList(fail1, fail2), mSp, ITEM, null).check());
		assertTrue(ApiUtil.createOrController(mApp, Arrays.asList(fail1,
				ci(ControllerType.FOREVER, 0, 0, null), fail2), mSp, ITEM, null).check());
	}

	@Test
	public void grayRangesAgainstDeviceHash() {
		int h = GrayController.calcDeviceHash();
		// The range h,h+1 takes its minimum inclusively, so the device hash h falls inside it.
		assertTrue(build(ControllerType.GRAY, h + "," + (h + 1)).check());
		assertFalse(build(ControllerType.GRAY, (h + 1) + "," + (h + 2)).check());
		assertFalse("max is excluded", build(ControllerType.GRAY, "0," + h).check());
		assertTrue("a single value is max", build(ControllerType.GRAY, String.valueOf(h + 1)).check());
		assertTrue("ranges are ORed", build(ControllerType.GRAY, "0,0|" + h + "," + (h + 1)).check());
		assertFalse(build(ControllerType.GRAY, "").check());
	}

	@Test
	public void intRulesThroughPackageVersion() {
		install("com.example.tool", 7);
		// The installed version is 7, so bt 5 7 excludes it and bt 5 8 includes it.
		assertFalse("bt is half-open", build(ControllerType.PACKAGE_VERSION, "com.example.tool|bt 5 7").check());
		assertTrue(build(ControllerType.PACKAGE_VERSION, "com.example.tool|bt 5 8").check());
		// Spaces around the package name and an upper-case operator are accepted.
		assertTrue(build(ControllerType.PACKAGE_VERSION, " com.example.tool |EQ 7").check());
		// in 3 5 fails on 7, but !lt 7 passes because 7 is not below 7.
		assertTrue("rules are ORed", build(ControllerType.PACKAGE_VERSION, "com.example.tool|in 3 5|!lt 7").check());
		assertFalse(build(ControllerType.PACKAGE_VERSION, "com.example.tool|!in 6 7").check());
		assertFalse("missing app fails even negated", build(ControllerType.PACKAGE_VERSION, "com.example.missing|!eq 5").check());
		// An unknown operator, an empty number from a double space, or no rule at all make the
		// constructor throw.
		assertThrows(IllegalArgumentException.class, () -> new PackageVersionController(mApp, "com.example.tool|le 8"));
		assertThrows(NumberFormatException.class, () -> new PackageVersionController(mApp, "com.example.tool|eq 7  8"));
		assertThrows(RuntimeException.class, () -> new PackageVersionController(mApp, "com.example.tool"));
	}

	@Test
	public void stringRulesThroughLanguageAndLocale() {
		assertTrue(build(ControllerType.LOCALE, "eq en-US").check());
		// eq en-US passes while !eq en-us fails, so the locale comparison ignores case.
		assertFalse(build(ControllerType.LOCALE, "!eq en-us").check());
		assertTrue(build(ControllerType.LOCALE, "!in fr de").check());
		assertTrue(build(ControllerType.LANGUAGE, "eq fr|IN de en").check());
		assertFalse(build(ControllerType.LANGUAGE, "eq fr|eq de").check());
		// An unknown operator is refused even when another rule in the list is valid.
		assertThrows(IllegalArgumentException.class, () -> new LanguageController(mApp, "eq en|is fr"));
	}

	@Test
	public void packageBlackAndWhiteLists() {
		install("com.example.present", 1);
		assertTrue(build(ControllerType.PACKAGE_BLACK_LIST, "com.example.absent").check());
		// Entries are comma-separated; any installed entry fails the black list, and an empty list
		// fails nothing.
		assertFalse(build(ControllerType.PACKAGE_BLACK_LIST, "com.example.absent, com.example.present").check());
		assertTrue(build(ControllerType.PACKAGE_BLACK_LIST, "").check());
		// The white list skips the blank entry and passes on the installed one; an empty list
		// fails.
		assertTrue(build(ControllerType.PACKAGE_WHITE_LIST, " ,com.example.present").check());
		assertFalse(build(ControllerType.PACKAGE_WHITE_LIST, "com.example.absent").check());
		assertFalse(build(ControllerType.PACKAGE_WHITE_LIST, "").check());
	}

	@Test
	public void randomStatefulKeepsItsDrawUntilCommit() {
		// Both keys are the item name plus a suffix, in the same preference file.
		String random = ITEM + RandomStatefulController.SUFFIX_LAST_RANDOM;
		String committed = ITEM + RandomStatefulController.SUFFIX_LAST_COMMITTED;
		Controller c = build(ControllerType.RANDOM_STATEFUL, "%50");
		// Repeated checks give the same answer and keep the same stored draw until a commit.
		boolean answer = c.check();
		int draw = mSp.getInt(random, -1);
		for (int i = 0; i < 3; i++) {
			assertEquals(answer, c.check());
			assertEquals(draw, mSp.getInt(random, -1));
		}
		// a new instance (a restart) reuses the stored draw; the limit is exclusive
		assertTrue(build(ControllerType.RANDOM_STATEFUL, String.valueOf(draw + 1)).check());
		assertFalse(build(ControllerType.RANDOM_STATEFUL, String.valueOf(draw)).check());
		c.commit();
		// commit sets the committed flag, and the next check clears it and may store a new draw,
		// which later checks keep again.
		assertTrue(mSp.getBoolean(committed, false));
		answer = c.check();
		assertFalse(mSp.getBoolean(committed, true));
		draw = mSp.getInt(random, -1);
		assertEquals(answer, c.check());
		assertEquals(draw, mSp.getInt(random, -1));
	}

	@Test
	public void minIntervalWaitsFromLastCommit() {
		Controller c = ApiUtil.createController(mApp, ci(ControllerType.MIN_INTERVAL, 0, HOUR, null), mSp, ITEM, null);
		assertTrue(c.check());
		c.commit();
		assertFalse(c.check());
		String last = ITEM + MinIntervalController.SUFFIX_LAST_TIME;
		// Moves the stored commit time back by one hour plus 1000 ms, so the interval has passed
		// and check succeeds again.
		mSp.edit().putLong(last, mSp.getLong(last, 0) - HOUR - 1000).commit();
		assertTrue(c.check());
	}
}
