package com.rendalia.util.occurrence;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.rendalia.util.StringUtil;

/**
 * Matches the SIM's country code, or the network's when the SIM gives none, lowercased to fit the
 * lowercased rules.
 */
public class CountryController extends StringController {

	public CountryController(Context context, String ruleString) {
		super(context, ruleString);
	}
	
	@Override
	public String getValue() {
		TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		if(tm == null) {
			return null;
		}
		String country = tm.getSimCountryIso();
		if(StringUtil.isEmpty(country)) {
			country = tm.getNetworkCountryIso();
		}
		return StringUtil.toLower(country);
	}

}
