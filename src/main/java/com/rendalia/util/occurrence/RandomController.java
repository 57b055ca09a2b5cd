/*
 * Passes at random with probability mLimit / MAX, drawn independently on every check(). The limit
 * is a percentage such as "%10" or a raw count out of 65536. No state is kept, so commit() does
 * nothing.
 */
package com.rendalia.util.occurrence;

import android.content.Context;

import com.rendalia.util.StringUtil;

import java.util.Random;

public class RandomController implements Controller {
	public static final int MAX = 65536;

	final Context mContext;
    final int mLimit;	// check() returns true with probability mLimit / MAX
    /**
     * One generator shared by every instance.
     */
    static final Random sRandom = new Random();
	
	public RandomController(Context context, String limit) {
		if(context == null) {
			throw new NullPointerException();
		}
		mContext = context;
		mLimit = parseValue(limit);
	}

    /*
     * value="%10",   return 6553
     * value="64880", return 64880
     * */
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

	@Override
	public boolean check() {
		// nextInt(MAX) gives 0 to 65535, so a limit of 65536 or more always passes and 0 or less
		// never does.
		return sRandom.nextInt(MAX) < mLimit;
	}

	@Override
	public void commit() {
		
	}

}
