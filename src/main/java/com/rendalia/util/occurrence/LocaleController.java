/*
 * Matches the device's default locale, lowercased, against the inherited "eq"/"in" string rules,
 * which are lowercased too.
 */
package com.rendalia.util.occurrence;

import android.content.Context;

import com.rendalia.util.AndroidUtil;
import com.rendalia.util.StringUtil;

public class LocaleController extends StringController {

	public LocaleController(Context context, String ruleString) {
		super(context, ruleString);
	}
	
	@Override
	public String getValue() {
		return StringUtil.toLower(AndroidUtil.getDefaultLocale(mContext));
	}

}
