/*
 * Base for controllers that test an integer from the subclass's getValue() against rules such as
 * "lt 5|!eq 3". The constructor splits the rule string on "|" and parses each piece into a Rule,
 * so one malformed piece fails construction. check() fetches the value once and passes as soon as
 * any rule matches, so the rules are OR-ed. commit() keeps no state.
 */
package com.rendalia.util.occurrence;

import android.content.Context;

import com.rendalia.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class IntController implements Controller {
	final Context mContext;
	final List<Rule> mRules = new ArrayList<>();
	
	public IntController(Context context, String ruleString) {
		if(context == null) {
			throw new NullPointerException();
		}
		mContext = context;
		
		// A null rule string throws NullPointerException here, and a piece with an unknown type
		// throws IllegalArgumentException from Rule.
		String[] ruleStrings = ruleString.split("\\|");
		for(int i = 0; i < ruleStrings.length; i ++) {
			mRules.add(new Rule(ruleStrings[i]));
		}
	}

	@Override
	public boolean check() {
        int value = getValue();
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
	
	public abstract int getValue();
		
	static class Rule {
		public static final String TOKEN_NEGATIVE = "!";
		public static final String TOKEN_EQUAL = "eq";
		public static final String TOKEN_LESS_THEN = "lt";
		public static final String TOKEN_GREATER_THEN = "gt";
		public static final String TOKEN_BETWEEN = "bt";
		public static final String TOKEN_IN = "in";
		
		public static final int TYPE_NONE = 0;
		public static final int TYPE_EQUAL = 1;
		public static final int TYPE_LESS_THEN = 2;
		public static final int TYPE_GREATER_THEN = 3;
		public static final int TYPE_BETWEEN = 4;
		public static final int TYPE_IN = 5;
		
		final boolean mNegative;
		final int mType;
		final List<Integer> mValues = new ArrayList<>();
		
		/*
		 *     eq 0
		 *     lt 1
		 *     gt 2
		 *     bt 1 5
		 *     !eq 5
		 *     in 3 5 7
		 *     
		 *     eq 0|lt 1|gt 2|!eq 5|in 3 5 7
		 * */
		public Rule(String ruleString) {	// format: [!]type value[ value2 ...]
			// Lowercasing lets "EQ 3" parse. Nothing is trimmed before the tokens are matched, so
			// a piece with a leading space, such as " lt 1" from "eq 0| lt 1", is rejected as an
			// invalid type.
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
			} else if (ruleString.startsWith(TOKEN_LESS_THEN)) {
				mType = TYPE_LESS_THEN;
				ruleString = ruleString.substring(TOKEN_LESS_THEN.length(), ruleString.length()).trim();
			} else if (ruleString.startsWith(TOKEN_GREATER_THEN)) {
				mType = TYPE_GREATER_THEN;
				ruleString = ruleString.substring(TOKEN_GREATER_THEN.length(), ruleString.length()).trim();
			} else if (ruleString.startsWith(TOKEN_BETWEEN)) {
				mType = TYPE_BETWEEN;
				ruleString = ruleString.substring(TOKEN_BETWEEN.length(), ruleString.length()).trim();
			} else if (ruleString.startsWith(TOKEN_IN)) {
				mType = TYPE_IN;
				ruleString = ruleString.substring(TOKEN_IN.length(), ruleString.length()).trim();
			} else {
				throw new IllegalArgumentException("Invalid Type");
			}
			
			// Values must be separated by single spaces. A double space, or a type with no value
			// such as "eq", yields an empty string that parseInt rejects with
			// NumberFormatException.
			String[] valueStrings = ruleString.split(" ");
			for(String valueString : valueStrings) {
				mValues.add(Integer.parseInt(valueString));
			}
		}

		public boolean check(int currValue) {
			try {
				boolean ret = false;
				switch (mType) {
					case TYPE_EQUAL:
						ret = Integer.valueOf(currValue).equals(mValues.get(0));
						break;
					case TYPE_LESS_THEN:
						ret = currValue < mValues.get(0);
						break;
					case TYPE_GREATER_THEN:
						ret = currValue > mValues.get(0);
						break;
					case TYPE_BETWEEN:
						// Half-open: "bt 1 5" matches 1, 2, 3 and 4.
						ret = currValue >= mValues.get(0) && currValue < mValues.get(1);
						break;
					case TYPE_IN:
						// contains() receives a boxed Integer, so it compares by value.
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
