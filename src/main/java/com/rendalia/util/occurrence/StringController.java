/*
 * Base for controllers that test a string from getValue() against "|"-separated rules of the form
 * [!]eq value or [!]in v1 v2 …. The whole rule string is lowercased, so a value with uppercase
 * letters never equals a rule value. check() reads the value once and passes when any rule
 * matches. commit() keeps no state.
 */
package com.rendalia.util.occurrence;

import android.content.Context;

import com.rendalia.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class StringController  implements Controller {
	protected final Context mContext;
	protected final List<Rule> mRules = new ArrayList<>();
	
	public StringController(Context context, String ruleString) {
		if(context == null) {
			throw new NullPointerException();
		}
		mContext = context;
		
		// A null rule string throws NullPointerException here, and an unknown type throws
		// IllegalArgumentException from Rule.
		String[] ruleStrings = ruleString.toLowerCase(Locale.ENGLISH).split("\\|");
		for(int i = 0; i < ruleStrings.length; i ++) {
			mRules.add(new Rule(ruleStrings[i]));
		}
	}

	@Override
	public boolean check() {
        String value = getValue();
		for(Rule rule : mRules) {
			if(rule.check(value)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void commit() {
		
	}
	
	public abstract String getValue();
		
	static class Rule {
		public static final String TOKEN_NEGATIVE = "!";
		public static final String TOKEN_EQUAL = "eq";
		public static final String TOKEN_IN = "in";
		
		public static final int TYPE_NONE = 0;
		public static final int TYPE_EQUAL = 1;
		public static final int TYPE_IN = 5;
		
		final boolean mNegative;
		final int mType;
		final List<String> mValues = new ArrayList<>();
		
		/*
		 *     eq en-US
		 *     in zh-CN en-US
		 *     
		 *     eq en-US|in zh-CN en-US
		 * */
		public Rule(String ruleString) {	// format: [!]type value[ value2 ...]
			// Nothing is trimmed before the tokens are matched, so a piece with a leading space,
			// such as " in a", is rejected as an invalid type.
			ruleString = StringUtil.toString(ruleString).toLowerCase(Locale.ENGLISH);
			
			if (ruleString.startsWith(TOKEN_NEGATIVE)) {
				mNegative = true;
				ruleString = ruleString.substring(TOKEN_NEGATIVE.length(), ruleString.length()).trim();
			} else {
				mNegative = false;
			}
			
			if (ruleString.startsWith(TOKEN_EQUAL)) {
				mType = TYPE_EQUAL;
				ruleString = ruleString.substring(TOKEN_EQUAL.length(), ruleString.length()).trim();
			} else if (ruleString.startsWith(TOKEN_IN)) {
				mType = TYPE_IN;
				ruleString = ruleString.substring(TOKEN_IN.length(), ruleString.length()).trim();
			} else {
				throw new IllegalArgumentException("Invalid Type");
			}
			
			// Extra spaces leave empty entries: "in a  b" stores "a", "" and "b", so an empty
			// value matches.
			String[] valueStrings = ruleString.split(" ");
			for(String valueString : valueStrings) {
				mValues.add(StringUtil.trim(valueString));
			}
		}

		public boolean check(String currValue) {
			try {
				boolean ret = false;
				switch (mType) {
					case TYPE_EQUAL:
						// A null value throws NullPointerException here, which counts as no match,
						// so "!eq x" fails on null.
						ret = currValue.equals(mValues.get(0));
						break;
					case TYPE_IN:
						// A null value is simply not contained, so "!in x y" passes on null,
						// unlike "!eq".
						ret = mValues.contains(currValue);
						break;
					default:
						return false;
				}
				if (mNegative) {
					ret = !ret;
				}
				return ret;
			} catch (Exception e) {
			}
			return false;
		}
	}
}
