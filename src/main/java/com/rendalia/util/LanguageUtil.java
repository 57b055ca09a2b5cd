/*
 * Resolves display text from I18nString tables for a language or locale, falling back from the
 * exact locale to its language, then the "zz" default key, then English, then the caller's default
 * value. The current locale comes from the context's resource configuration, and parse builds a
 * table from a JSON object keyed by language. Two fixed lists mark the languages for which needCap
 * and supportGesture return false.
 */
package com.rendalia.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.rendalia.update.protocol.I18nString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 
 * 语言相关的一些处理，比如国际化的一些问题
 * 
 */
public class LanguageUtil {
	public static final String LANG_DEFAULT = "zz";
	public static final String LANG_ENGLISH = "en";

	final static HashMap<String, Integer> sLanguageIcons = new HashMap<String, Integer>();
	/**
	 * Entries are compared ignoring case against the whole argument, so te_IN matches "te_in" but
	 * not a bare "te".
	 */
	final static List<String> mNeedNotCap = new ArrayList<String>();
	final static List<String> mNotSupportGesture = new ArrayList<String>();
	static {
		mNeedNotCap.add("fa"); /* Persian */
		mNeedNotCap.add("ur"); /* Urdu */
		mNeedNotCap.add("th"); /* Thai */
		mNeedNotCap.add("hi"); /* Hindi */
		mNeedNotCap.add("te_IN"); /* Telugu */
		mNeedNotCap.add("ta_IN"); /* Tamil */
		mNeedNotCap.add("mr_IN"); /* Marathi */
		mNeedNotCap.add("ko"); /* Korean */
		mNeedNotCap.add("gu");
	}

	static {
		mNotSupportGesture.add("ru");
		mNotSupportGesture.add("nb");
		mNotSupportGesture.add("lt");
		mNotSupportGesture.add("iw");
		mNotSupportGesture.add("el");
		mNotSupportGesture.add("cs");
		mNotSupportGesture.add("hi");
		mNotSupportGesture.add("ar");
		mNotSupportGesture.add("ur");
		mNotSupportGesture.add("fa");
		mNotSupportGesture.add("bn");
		mNotSupportGesture.add("vi");
		mNotSupportGesture.add("az");
		mNotSupportGesture.add("bg");
		mNotSupportGesture.add("tl");
	}

	/**
	 * 获取当前手机设备设置的语言
	 * 
	 * @param context
	 * @return
	 */
	public static String getCurrentLanguage(Context context) {
		// English is returned if reading the configuration throws.
		String ret = LANG_ENGLISH;
		try {
			final Resources res = context.getResources();
			final Configuration conf = res.getConfiguration();
			ret = conf.locale.getLanguage().toLowerCase(Locale.US);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 获取当前手机设备的locale
	 * 
	 * @param context
	 * @return
	 */
	public static Locale getCurrentLocale(Context context) {
		Locale ret = null;
		try {
			final Resources res = context.getResources();
			final Configuration conf = res.getConfiguration();
			// The configured locale is returned as it is, and Locale.getDefault is used only when
			// reading the configuration throws.
			return conf.locale;
		} catch (Exception e) {
			e.printStackTrace();
			ret = Locale.getDefault();
		}
		return ret;
	}

	/**
	 * 获取国际化字符串
	 * 
	 * @param language
	 * @param defValue
	 * @return
	 */
	public static String getText(I18nString i18n, String language, String defValue) {
		String ret = defValue;
		if (i18n != null && i18n.getStrings() != null) {
			Hashtable<String, String> table = i18n.getStrings();
			// Lookup order for language "fr": "fr", then "zz", then "en"; when none is present, or
			// the object or its table is null, defValue comes back.
			if (table.containsKey(language)) {
				ret = table.get(language);
			} else if (table.containsKey(LANG_DEFAULT)) {
				ret = table.get(LANG_DEFAULT);
			} else if (table.containsKey(LANG_ENGLISH)) {
				ret = table.get(LANG_ENGLISH);
			}
		}
		return ret;
	}

	public static String getText(I18nString i18n, Locale locale, String defValue) {
		String ret = defValue;
		if (i18n != null && i18n.getStrings() != null && locale != null) {
			Hashtable<String, String> table = i18n.getStrings();
			// The key is the full locale string as Locale.toString gives it (for example "pt_BR"),
			// passed through StringUtil.toLower; if it is absent, the bare language and the same
			// "zz" and "en" fallbacks follow.
			String languageAndCountry = StringUtil.toLower(locale.toString());
			if (languageAndCountry != null && table.containsKey(languageAndCountry)) {
				ret = table.get(languageAndCountry);
			} else {
				String language = StringUtil.toLower(locale.getLanguage());
				if (language != null && table.containsKey(language)) {
					ret = table.get(language);
				} else if (table.containsKey(LANG_DEFAULT)) {
					ret = table.get(LANG_DEFAULT);
				} else if (table.containsKey(LANG_ENGLISH)) {
					ret = table.get(LANG_ENGLISH);
				}
			}
		}
		return ret;
	}

	/**
	 * 获取当前系统的语言文字
	 * 
	 * @param defValue
	 * @return
	 */
	public static String getCurrentText(Context ctx, I18nString i18n, String defValue) {
		return getText(i18n, getCurrentLocale(ctx), defValue);
	}

	public static String getCurrentText(Context ctx, I18nString i18n) {
		// Same lookup as above, with an empty string as the value returned when no key matches.
		return getText(i18n, getCurrentLocale(ctx), "");
	}

	/**
	 * 是否需要大写
	 * 
	 * @param language
	 * @return
	 */
	public static boolean needCap(String language) {
		// A null or unlisted language keeps the default of true, since equalsIgnoreCase with a
		// null argument is false.
		boolean ret = true;
		for (String lang : mNeedNotCap) {
			if (lang.equalsIgnoreCase(language)) {
				ret = false;
				break;
			}
		}
		return ret;
	}

	/**
	 * 是否支持手势，列表中的语言不支持
	 * 
	 * @param language
	 * @return
	 */
	public static boolean supportGesture(String language) {
		// Same matching as needCap: for example "RU" or "ru" gives false, while "en" gives true.
		boolean ret = true;
		for (String lang : mNotSupportGesture) {
			if (lang.equalsIgnoreCase(language)) {
				ret = false;
				break;
			}
		}
		return ret;
	}

	/**
	 * 从jsonObject中获取相应的string
	 * 
	 * @param obj
	 * @return
	 */
	public static I18nString parse(JSONObject obj) {
		// An empty I18nString is returned for null input, so callers get no null back and getText
		// then falls through to its default.
		I18nString ret = new I18nString();
		if (obj != null) {
			Iterator<String> keys = obj.keys();
			while (keys != null && keys.hasNext()) {
				String lang = keys.next();
				// Keys without a value, or with null, are skipped. Non-string values are stored in
				// their string form.
				String value = obj.isNull(lang) ? null : obj.optString(lang, null);
				if (value != null) {
					ret.putToStrings(lang, value);
				}
			}
		}
		return ret;
	}
}
