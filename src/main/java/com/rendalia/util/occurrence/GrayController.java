/*
 * Selects a fixed slice of devices by hash. The constructor reads the first four characters of the
 * device id as a hex number, giving a hash from 0 to 65535, and parses the rule string into ranges
 * once. check() then passes when that hash lies in any half-open range [min, max). The static test
 * mode flag is shared by every instance and forces check() to true. commit() keeps no state.
 */
package com.rendalia.util.occurrence;

import android.content.Context;

import com.rendalia.util.DeviceInfo;
import com.rendalia.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class GrayController implements Controller{
	/**
	 * Size of the hash space, which "%" values scale against: "%50" gives (int)(50 * 65536 / 100)
	 * = 32768.
	 */
	public static final int MAX = 65536;
	static boolean sTestMode = false;
	
	final Context mContext;
	final int mDeviceHash;
	final List<Limit> mLimits;
	
	public GrayController(Context context, String value) {
		if(context == null) {
			throw new NullPointerException();
		}
		mContext = context;
		// Computed once per instance, so every check() compares the same number.
		mDeviceHash = calcDeviceHash();
        mLimits = Limit.parseLimits(value);
	}
	
	static class Limit {
		public final int min;
		public final int max;
		
		public Limit(int min, int max) {
			this.min = min;
			this.max = max;
		}
		
	    /**
	     * A leading "%" reads a percentage of MAX, and anything else is a plain number truncated
	     * to int. Null or blank gives 0, and malformed text throws NumberFormatException. Example:
	     * "%1" gives 655.36, which truncates to 655.
	     */
	    public static int parseValue(String value) {
	        int ret = 0;
	        value = (value != null ? value.trim() : null);
	        if(!StringUtil.isEmpty(value)) {
	            if(value.startsWith("%")) {
	                ret = (int) (Float.parseFloat(value.substring(1)) * MAX / 100f);
	            } else {
	                ret = (int) Float.parseFloat(value.substring(0));
	            }
	        }
	        return ret;
	    }

		public static Limit parseLimit(String value) {
			value = (value != null ? value.trim() : null);
			Limit ret;
			
			if(StringUtil.isEmpty(value)) {
				ret = new Limit(0, 0);
			} else {
		        String[] array = value.split(",");	// format: [min,]max, for example: "%0.99,%1"
		        // A value made only of commas, such as ",", splits to an empty array, giving the
		        // range (0, 0), which never matches.
		        if(array.length == 0) {
		        	ret = new Limit(0, 0);
		        } else if(array.length == 1) {
		        	// A lone value is the upper bound: "%10" becomes [0, 6553).
		        	ret = new Limit(0, parseValue(array[0]));	// only max given
		        } else {
		        	// Fields after the second are ignored.
		        	ret = new Limit(parseValue(array[0]), parseValue(array[1]));
		        }
			}
			return ret;
		}

		public static List<Limit> parseLimits(String value) {
			List<Limit> ret = new ArrayList<>();
			value = (value != null ? value.trim() : null);
			if(!StringUtil.isEmpty(value)) {
		        // "|" is escaped because split takes a regular expression; each piece becomes one
		        // Limit, and a blank piece becomes (0, 0).
		        String[] array = value.split("\\|");
		        for(String item : array) {	// format: "min,max|min,max"
		        	ret.add(parseLimit(item));
		        }
			}
			return ret;
		}
	}

	@Override
	public boolean check() {
    	if(sTestMode) {
    		return true;
    	}
        
        if(mLimits != null) {
        	for(Limit limit : mLimits) {
	            if(limit != null) {
	            	// The upper bound is exclusive, so a max of 65536 is needed to include hash
	            	// 65535, and min == max matches nothing.
	            	if(mDeviceHash >= limit.min && mDeviceHash < limit.max) {
	            		return true;
	            	}
	            }
	        }
        }
		return false;
	}

	@Override
	public void commit() {
		
	}

    public static boolean isTestMode() {
        return sTestMode;
    }

    public static void setTestMode(boolean testMode) {
        GrayController.sTestMode = testMode;
    }

	
    /**
     * An id shorter than four characters throws StringIndexOutOfBoundsException, and non-hex
     * characters throw NumberFormatException, both out of the constructor. Example: an id starting
     * "1a2b" gives 0x1a2b = 6699.
     */
    public static int calcDeviceHash() {
        String deviceId = DeviceInfo.shared().getDeviceId();
        String subId = deviceId.substring(0, 4);
        return Integer.parseInt(subId, 16);
    }
}
