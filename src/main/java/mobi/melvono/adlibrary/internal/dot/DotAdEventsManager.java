package mobi.melvono.adlibrary.internal.dot;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

import mobi.melvono.adlibrary.internal.utils.MyLog;

public class DotAdEventsManager {
	private static DotAdEventsManager mMtaMgr = new DotAdEventsManager();
	private DotAdEventsListener mDotAdEventsListener = null;
	private static Context contextA;

	/**
	 * A null context keeps the one stored by an earlier call.
	 */
	public static DotAdEventsManager getInstance(Context context) {
		if (null != context) {
			contextA = context;
		}
		return mMtaMgr;
	}

	public DotAdEventsManager() {

	}

	public void setDotAdEventsListener(DotAdEventsListener mtaInterface) {
		mDotAdEventsListener = mtaInterface;
	}

	/**
	 * Nothing is sent without a listener, and memo is only logged. For example, app label "My App"
	 * with eventId "click" sends "My_App_click".
	 */
	public void sendEvent(String eventId, String memo) {
		if (null != mDotAdEventsListener) {

			if (contextA != null) {
				PackageManager pm = contextA.getPackageManager();
				String packageNaming = contextA.getApplicationInfo()
						.loadLabel(pm).toString();
				packageNaming = packageNaming.replace(" ", "_");
				eventId = packageNaming + "_" + eventId;
			}

			MyLog.d(MyLog.TAG, eventId + memo);
			mDotAdEventsListener.sendUAEvent(eventId, null, null,
					new HashMap<String, String>());
		}
	}

	public void sendEvent(String eventId, String label, Long value,
			Map<String, String> ambuanceLog) {
		// ambuanceLog must not be null once a listener is set, since it is read for logging.
		if (null != mDotAdEventsListener) {
			MyLog.d(MyLog.TAG, "eventId :" + eventId + "    sessionId:"
					+ ambuanceLog.get("sessionid"));
			mDotAdEventsListener.sendUAEvent(eventId, label, value, ambuanceLog);
		}
	}

}
