/*
 * Turns protocol descriptions (TimeSpanInfo, ControllerInfo, OccurrenceInfo) into occurrence
 * TimeSpan and Controller objects. Their int type fields are matched against Thrift enum values.
 * The main path is createController(OccurrenceInfo): it folds the info's time spans into one
 * TimeSpanList, builds one controller per ControllerInfo into an AndController, and puts a
 * TimeSpanController in front. A null info, an unmatched type or an exception from a constructor
 * becomes NoneTimeSpan or NoneController instead of propagating. The prefs and itemName pair is
 * handed unchanged to each controller constructor that takes it.
 */
package com.rendalia.update.rpc;

import android.content.Context;
import android.content.SharedPreferences;

import com.rendalia.update.protocol.ControllerInfo;
import com.rendalia.update.protocol.ControllerType;
import com.rendalia.update.protocol.OccurrenceInfo;
import com.rendalia.update.protocol.TimeSpanInfo;
import com.rendalia.update.protocol.TimeSpanType;
import com.rendalia.util.occurrence.AbsoluteTimeSpan;
import com.rendalia.util.occurrence.AndController;
import com.rendalia.util.occurrence.AppInstallLimitController;
import com.rendalia.util.occurrence.AppStartLimitController;
import com.rendalia.util.occurrence.Controller;
import com.rendalia.util.occurrence.CountIntervalController;
import com.rendalia.util.occurrence.CountLimitController;
import com.rendalia.util.occurrence.CountryController;
import com.rendalia.util.occurrence.DailyTimeSpan;
import com.rendalia.util.occurrence.DurationController;
import com.rendalia.util.occurrence.ForeverController;
import com.rendalia.util.occurrence.ForeverTimeSpan;
import com.rendalia.util.occurrence.GrayController;
import com.rendalia.util.occurrence.LanguageController;
import com.rendalia.util.occurrence.LocaleController;
import com.rendalia.util.occurrence.MinIntervalController;
import com.rendalia.util.occurrence.NoneController;
import com.rendalia.util.occurrence.NoneTimeSpan;
import com.rendalia.util.occurrence.OrController;
import com.rendalia.util.occurrence.PackageBlackListController;
import com.rendalia.util.occurrence.PackageVersionController;
import com.rendalia.util.occurrence.PackageWhiteListController;
import com.rendalia.util.occurrence.RandomController;
import com.rendalia.util.occurrence.RandomStatefulController;
import com.rendalia.util.occurrence.TimeSpan;
import com.rendalia.util.occurrence.TimeSpanController;
import com.rendalia.util.occurrence.TimeSpanList;
import com.rendalia.util.occurrence.TodayTimeSpan;
import com.rendalia.util.occurrence.VariantIntervalController;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.thrift.TEnum;

public class ApiUtil {

	/**
	 * A null enum never matches, so isEnumEqual(2, null) is false, while any non-null enum is
	 * compared by its numeric value.
	 */
	public static boolean isEnumEqual(int value, TEnum enumObject) {
		return enumObject != null && value == enumObject.getValue();
	}

	/**
	 * DAILY and ABSOLUTE use the info's start and end times, while FOREVER and TODAY take none. A
	 * null info, a type outside these four, or an exception thrown while reading or constructing
	 * all end in NoneTimeSpan.
	 */
	public static TimeSpan createTimeSpan(TimeSpanInfo tsi) {
		if (tsi == null) {
			return new NoneTimeSpan();
		}

		try {
			if (isEnumEqual(tsi.getType(), TimeSpanType.DAILY)) {
				return new DailyTimeSpan(tsi.getTimeStart(), tsi.getTimeEnd());
			} else if (isEnumEqual(tsi.getType(), TimeSpanType.ABSOLUTE)) {
				return new AbsoluteTimeSpan(tsi.getTimeStart(),
						tsi.getTimeEnd());
			} else if (isEnumEqual(tsi.getType(), TimeSpanType.FOREVER)) {
				return new ForeverTimeSpan();
			} else if (isEnumEqual(tsi.getType(), TimeSpanType.TODAY)) {
				return new TodayTimeSpan();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return new NoneTimeSpan();
	}

	/**
	 * Keeps input order, and null elements become NoneTimeSpan through the single-info overload.
	 * The collection itself is not null-checked here, so callers must pass a non-null one, as
	 * createController(OccurrenceInfo) does.
	 */
	public static TimeSpan createTimeSpan(Collection<TimeSpanInfo> tsis) {
		List<TimeSpan> list = new ArrayList<TimeSpan>();
		for (TimeSpanInfo tsi : tsis) {
			list.add(createTimeSpan(tsi));
		}

		return new TimeSpanList(list);
	}

	/**
	 * Chooses the controller class by ci's type. COUNT_LIMIT and DURATION use ci's count or
	 * interval plus timeSpan, and VARIANT_INTERVAL uses ci's extra string plus timeSpan. These
	 * three are the only branches that receive timeSpan, so a null timeSpan reaches no other type.
	 * The list, version, locale, gray and random types get ci.getExtra(). A null ci, an unmatched
	 * type or a constructor exception returns NoneController.
	 */
	public static Controller createController(Context context,
			ControllerInfo ci, SharedPreferences prefs, String itemName,
			TimeSpan timeSpan) {

		if (ci == null) {
			return new NoneController();
		}

		try {
			if (isEnumEqual(ci.getType(), ControllerType.COUNT_LIMIT)) {
				return new CountLimitController(prefs, itemName, timeSpan,
						ci.getCount());
			} else if (isEnumEqual(ci.getType(), ControllerType.MIN_INTERVAL)) {
				return new MinIntervalController(prefs, itemName,
						ci.getInterval());
			} else if (isEnumEqual(ci.getType(), ControllerType.FOREVER)) {
				return new ForeverController();
			} else if (isEnumEqual(ci.getType(), ControllerType.APP_START_LIMIT)) {
				return new AppStartLimitController(prefs, ci.getInterval());
			} else if (isEnumEqual(ci.getType(),
					ControllerType.APP_INSTALL_LIMIT)) {
				return new AppInstallLimitController(prefs, ci.getInterval());
			} else if (isEnumEqual(ci.getType(),
					ControllerType.PACKAGE_BLACK_LIST)) {
				return new PackageBlackListController(context, ci.getExtra());
			} else if (isEnumEqual(ci.getType(),
					ControllerType.PACKAGE_WHITE_LIST)) {
				return new PackageWhiteListController(context, ci.getExtra());
			} else if (isEnumEqual(ci.getType(), ControllerType.DURATION)) {
				return new DurationController(prefs, itemName, timeSpan,
						ci.getInterval());
			} else if (isEnumEqual(ci.getType(), ControllerType.GRAY)) {
				return new GrayController(context, ci.getExtra());
			} else if (isEnumEqual(ci.getType(),
					ControllerType.PACKAGE_VERSION)) {
				return new PackageVersionController(context, ci.getExtra());
			} else if (isEnumEqual(ci.getType(), ControllerType.RANDOM)) {
				return new RandomController(context, ci.getExtra());
			} else if (isEnumEqual(ci.getType(), ControllerType.RANDOM_STATEFUL)) {
				return new RandomStatefulController(context, prefs, itemName,
						ci.getExtra());
			} else if (isEnumEqual(ci.getType(), ControllerType.COUNTRY)) {
				return new CountryController(context, ci.getExtra());
			} else if (isEnumEqual(ci.getType(), ControllerType.LANGUAGE)) {
				return new LanguageController(context, ci.getExtra());
			} else if (isEnumEqual(ci.getType(), ControllerType.LOCALE)) {
				return new LocaleController(context, ci.getExtra());
			} else if (isEnumEqual(ci.getType(), ControllerType.COUNT_INTERVAL)) {
				return new CountIntervalController(context, prefs, itemName,
						ci.getExtra());
			} else if (isEnumEqual(ci.getType(),
					ControllerType.VARIANT_INTERVAL)) {
				return new VariantIntervalController(prefs, itemName, timeSpan,
						ci.getExtra());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return new NoneController();
	}

	/**
	 * A null ControllerInfo inside cis still adds an entry, because createController turns it into
	 * NoneController. A null cis yields an AndController with an empty list.
	 */
	public static AndController createAndController(Context context,
			Collection<ControllerInfo> cis, SharedPreferences prefs,
			String itemName, TimeSpan timeSpan) {

		List<Controller> list = new ArrayList<Controller>();
		if (cis != null) {
			for (ControllerInfo ci : cis) {
				list.add(createController(context, ci, prefs, itemName,
						timeSpan));
			}
		}

		return new AndController(list);
	}

	// controller types that are built without a time span
	public static boolean isStaticController(int type) {
		return isEnumEqual(type, ControllerType.FOREVER)
				|| isEnumEqual(type, ControllerType.GRAY)
				|| isEnumEqual(type, ControllerType.PACKAGE_BLACK_LIST)
				|| isEnumEqual(type, ControllerType.PACKAGE_WHITE_LIST)
				|| isEnumEqual(type, ControllerType.PACKAGE_VERSION)
				|| isEnumEqual(type, ControllerType.COUNTRY)
				|| isEnumEqual(type, ControllerType.LANGUAGE)
				|| isEnumEqual(type, ControllerType.LOCALE);
	}

	/**
	 * Unlike createAndController, null infos and types rejected by isStaticController are dropped,
	 * not added as NoneController. Each kept type is built with a null time span.
	 */
	public static AndController createAndControllerStatic(Context context,
			Collection<ControllerInfo> cis, SharedPreferences prefs,
			String itemName) {

		List<Controller> list = new ArrayList<Controller>();
		if (cis != null) {
			for (ControllerInfo ci : cis) {
				if (ci != null && isStaticController(ci.getType())) {
					list.add(createController(context, ci, prefs, itemName,
							null));
				}
			}
		}

		return new AndController(list);
	}

	/**
	 * Builds its list exactly as createAndController does, then combines it in an OrController.
	 */
	public static OrController createOrController(Context context,
			Collection<ControllerInfo> cis, SharedPreferences prefs,
			String itemName, TimeSpan timeSpan) {

		List<Controller> list = new ArrayList<Controller>();
		if (cis != null) {
			for (ControllerInfo ci : cis) {
				list.add(createController(context, ci, prefs, itemName,
						timeSpan));
			}
		}

		return new OrController(list);
	}

	/**
	 * Example: with two time span infos and three controller infos, the result is an AndController
	 * of four entries, the TimeSpanController first and then the three built controllers in order.
	 * With no time spans, timeSpan stays null, no TimeSpanController is added, and the controllers
	 * that take a time span receive null. A null oi returns ForeverController, not NoneController.
	 */
	public static Controller createController(Context context,
			OccurrenceInfo oi, SharedPreferences prefs, String itemName) {

		if (oi == null) {
			return new ForeverController();
		}

		TimeSpan timeSpan = null;
		if (oi.getTimeSpans() != null) {
			timeSpan = createTimeSpan(oi.getTimeSpans());
		}

		AndController ac = createAndController(context, oi.getControllers(),
				prefs, itemName, timeSpan);

		if (timeSpan != null) {
			// Index 0 places the time-span controller ahead of every controller already in the
			// list.
			ac.add(0, new TimeSpanController(timeSpan));
		}

		return ac;
	}
}
