/*
 * Forwards analytics events to a single registered listener and does nothing while none is set.
 */
package mobi.melvono.adlibrary.internal.dot;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

import mobi.melvono.adlibrary.internal.utils.MyLog;

public class DotAdEventsManager {
	private static DotAdEventsManager sInstance = new DotAdEventsManager();
	private DotAdEventsListener mDotAdEventsListener = null;
	/**
	 * Holds the context from the most recent getInstance call with a non-null argument; null
	 * arguments keep the previous one.
	 */
	private static Context sContext;

	public static DotAdEventsManager getInstance(Context context) {
		if (null != context) {
			sContext = context;
		}
		return sInstance;
	}

	public DotAdEventsManager() {

	}

	public void setDotAdEventsListener(DotAdEventsListener listener) {
		mDotAdEventsListener = listener;
	}

	/**
	 * Prefixes the id with the app label, with spaces turned into underscores: label "My App" and
	 * id "click" send "My_App_click". memo is only logged. Label and value go out as null with an
	 * empty extras map.
	 */
	public void sendEvent(String eventId, String memo) {
		if (null != mDotAdEventsListener) {

			if (sContext != null) {
				PackageManager pm = sContext.getPackageManager();
				String appLabel = sContext.getApplicationInfo()
						.loadLabel(pm).toString();
				appLabel = appLabel.replace(" ", "_");
				eventId = appLabel + "_" + eventId;
			}

			MyLog.d(MyLog.TAG, eventId + memo);
			mDotAdEventsListener.sendUAEvent(eventId, null, null,
					new HashMap<String, String>());
		}
	}

	public void sendEvent(String eventId, String label, Long value,
			Map<String, String> extras) {
		// extras must not be null once a listener is set, since it is read for logging.
		if (null != mDotAdEventsListener) {
			MyLog.d(MyLog.TAG, "eventId :" + eventId + "    sessionId:"
					+ extras.get("sessionid"));
			mDotAdEventsListener.sendUAEvent(eventId, label, value, extras);
		}
	}

}
