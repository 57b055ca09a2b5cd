/*
 * Passes when at least one package from a comma-separated list is installed, using
 * PackageBlackListController's parsing and lookup. An empty list never passes.
 */
package com.rendalia.util.occurrence;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class PackageWhiteListController implements Controller {

	final Context mContext;
	final List<String> mPackages = new ArrayList<>();
	
	public PackageWhiteListController(Context context, String packages) {
		if(context == null) {
			throw new NullPointerException();
		}
		mContext = context;
		PackageBlackListController.parse(packages, mPackages);
	}
	
	@Override
	public boolean check() {
        PackageManager pm = mContext.getPackageManager();
		
		for(String pkg : mPackages) {
			if(pkg != null && pkg.length() > 0) {
				if(PackageBlackListController.isAppInstalled(pm, pkg)) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void commit() {
		
	}

}
