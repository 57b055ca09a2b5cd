/*
 * Tests one package's version code against integer rules. The rule string is "package|rule|…": the
 * part before the first "|" names the package and the rest goes to IntController. For example,
 * "com.x|gt 10" tests com.x against "gt 10". A blank package name means the app's own package.
 */
package com.rendalia.util.occurrence;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.rendalia.util.StringUtil;

public class PackageVersionController extends IntController {

	final String mPackageName;
	
	public PackageVersionController(Context context, String ruleString) {
        // Without any "|", indexOf gives -1, so the whole string becomes the rules and the package
        // substring on the next line throws StringIndexOutOfBoundsException.
        super(context, ruleString.substring(ruleString.indexOf('|') + 1, ruleString.length()));
        mPackageName = StringUtil.trim(ruleString.substring(0, ruleString.indexOf('|')));
	}
	
	@Override
	public int getValue() {
        PackageManager pm = mContext.getPackageManager();
		return getPackageVersionCode(mContext, pm, mPackageName);
	}
	
	@Override
	public boolean check() {
        int currValue = getValue();
		// -1 marks a package that could not be read; rejecting it before the rules keeps a rule
		// like "!eq 5" from passing for a missing package.
		if(currValue < 0) {
			return false;
		}
		
		return super.check();
	}
	
    /**
     * Returns -1 when the package is not found or the lookup throws.
     */
    public static int getPackageVersionCode(Context context, PackageManager pm, String pkg) {
        int ret = -1;
        
        pkg = StringUtil.toString(pkg);
        if("".equals(pkg.trim())) {
            pkg = context.getPackageName();
        }
        
        try {
            PackageInfo packageInfo = pm.getPackageInfo(pkg, 0);
            if(packageInfo != null) {
                ret = packageInfo.versionCode;
            }
        } catch (Exception e) {
        }
        
        return ret;
    }

}
