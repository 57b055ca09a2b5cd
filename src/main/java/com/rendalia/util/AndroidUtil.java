package com.rendalia.util;

import android.content.Context;

import java.util.Locale;

public class AndroidUtil {

	public static String getPackageName(Context ctx) {
		return ctx.getPackageName();
	}

	/**
	 * The language of the configuration's locale, such as "en".
	 */
	public static String getDefaultLanguage(Context ctx) {
		return getLocale(ctx).getLanguage();
	}

	/**
	 * Language and country, such as "en-US".
	 */
	public static String getDefaultLocale(Context ctx) {
		Locale locale = getLocale(ctx);
		return StringUtil.isEmpty(locale.getCountry()) ? locale.getLanguage()
				: locale.getLanguage() + "-" + locale.getCountry();
	}

	private static Locale getLocale(Context ctx) {
		return ctx.getResources().getConfiguration().getLocales().get(0);
	}
}
