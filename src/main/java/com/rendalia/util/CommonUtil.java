package com.rendalia.util;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import java.io.File;

/**
 * Global utility functions
 * 
 */
public class CommonUtil {

	/**
	 * Send broadcast
	 * 
	 * @param ctx
	 * @param handler
	 * @param extras
	 * @param actions
	 */
	public static void broadcast(Context ctx, Handler handler, Intent extras, String... actions) {
		// All the work runs later on the handler's thread, not in the caller.
		handler.post(new Runnable() {
			@Override
			public void run() {
				String pkgName = AndroidUtil.getPackageName(ctx);
				// Null actions are skipped. Each remaining action gets its own Intent, limited to
				// this app's package and carrying the given extras, so one call can send several
				// actions with the same extras.
				for (String action : actions) {
					if (action == null) {
						continue;
					}
					Intent intent = new Intent(action);
					intent.setPackage(pkgName);
					if (extras != null) {
						intent.putExtras(extras);
					}
					ctx.sendBroadcast(intent);
				}
			}
		});
	}

	/**
	 * send local broadcast
	 * 
	 * @param ctx
	 * @param handler
	 * @param extras
	 * @param actions
	 */
	public static void localBroadcast(Context ctx, Handler handler, Intent extras, String... actions) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				String pkgName = AndroidUtil.getPackageName(ctx);
				for (String action : actions) {
					if (action == null) {
						continue;
					}
					Intent intent = new Intent(action);
					intent.setPackage(pkgName);
					if (extras != null) {
						intent.putExtras(extras);
					}
					// This works like broadcast, except the Intent is delivered in-process through
					// LocalBroadcastManager.
					LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
				}
			}
		});
	}

	/**
	 * Popup a toast message
	 * 
	 * @param ctx
	 * @param message
	 */
	public static void showToast(Context ctx, String message) {
		Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Popup a toast message
	 * 
	 * @param ctx
	 * @param messageId
	 */
	public static void showToast(Context ctx, int messageId) {
		Toast.makeText(ctx, messageId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Go get our external storage directory
	 * 
	 * @param ctx
	 * @return
	 */
	public static File getExternalStorageDirectory(Context ctx) {
		File ret = null;
		// When external storage is not mounted, the folder is placed under the app's own files
		// directory instead.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			//get the storage directory for our app
			ret = new File(Environment.getExternalStorageDirectory(), ctx.getPackageName());
		} else {
			ret = new File(ctx.getFilesDir(), ctx.getPackageName());
		}
		// A plain file sitting at the path is deleted first so mkdirs can create the directory
		// there. The mkdirs result is not checked, so the returned File may still not exist.
		if (ret.exists() == false ||  ret.isDirectory() == false) {
			if (ret.isFile()) {
				ret.delete();
			}
			//make if it does not exist
			ret.mkdirs();
		}
		return ret;
	}

	/**
	 * Print out exception's stack trace
	 * 
	 * @param e
	 */
	public static void printStackTrace(Throwable e) {
		if (e != null) {
			e.printStackTrace();
		}
	}

}
