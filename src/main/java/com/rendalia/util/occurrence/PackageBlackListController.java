/*
 * Passes only when none of a comma-separated list of packages is installed. The list is parsed
 * once in the constructor, and each check() asks the PackageManager at call time, failing at the
 * first installed package. A null or empty list always passes. parse() and isAppInstalled() are
 * static and are also used by PackageWhiteListController.
 */
package com.rendalia.util.occurrence;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class PackageBlackListController implements Controller {

	final Context mContext;
	final List<String> mPackages = new ArrayList<>();
	
	public PackageBlackListController(Context context, String packages) {
		if(context == null) {
			throw new NullPointerException();
		}
		mContext = context;
		parse(packages, mPackages);
	}
	
	@Override
	public boolean check() {
        PackageManager pm = mContext.getPackageManager();
		
		for(String pkg : mPackages) {
			if(pkg != null && pkg.length() > 0) {
				if(isAppInstalled(pm, pkg)) {
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public void commit() {
		
	}
    
    
    /**
     * Appends without clearing out: " a, ,b " adds "a" and "b", and null adds nothing.
     */
    public static void parse(String packages, List<String> out) {
    	if(packages != null) {
    		String[] split = packages.split(",");
    		if(split != null) {
    			for(String pkg : split) {
    				if(pkg != null) {
    					pkg = pkg.trim();
    				}
    				if(pkg != null && pkg.length() > 0) {
    					out.add(pkg);
    				}
    			}
    		}
    	}
    }

	public static boolean isAppInstalled(PackageManager pm, String packageName){
        boolean installed = false;
        // Any exception from the lookup, including an unknown package name, counts as not
        // installed.
        try {
            PackageInfo pi = pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            if(pi != null) {
                installed = true;
            }
        } catch (Exception e) {
        }
        return installed;
	}
}
