/*
 * Receives broadcasts and forwards the two auto-update notification actions, click and delete, to
 * the shared UpdateMgr; any other action is only logged.
 */
package com.rendalia.update.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.rendalia.update.mgr.UpdateMgr;

public class AutoUpdateReceiver extends BroadcastReceiver {
	private static final String TAG = "AutoUpdateReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {

		// The empty default covers a null intent, but getAction() may still return null, which
		// neither check below matches.
		String action = "";
		if (intent != null) {
			action = intent.getAction();
		}
		Log.i(TAG, "onReceive action:" + action);

		if (context != null) {

			// The constant goes first because getAction() may return null.
			if (UpdateMgr.ACTION_AUTO_UPDATE_CLICK.equals(action)) {
				UpdateMgr.shared().onNotificationAutoUpdateClick(context);
			}

			if (UpdateMgr.ACTION_AUTO_UPDATE_DELETE.equals(action)) {
				UpdateMgr.shared().onNotificationAutoUpdateDelete(context);
			}
		}
	}
}
