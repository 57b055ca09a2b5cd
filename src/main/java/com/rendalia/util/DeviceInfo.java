package com.rendalia.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Locale;

/**
 * Device Info class
 * 
 */
public class DeviceInfo {

	/**
	 * initialize must be called before the first shared(). Otherwise init finds no context, and
	 * the singleton keeps empty values for good, since it is built only once.
	 */
	private static Context sContext;
	private String mIMSI, mIMEI, mOSVer, mBrand, mModel, mMAC, mAndroidId;
	private static DeviceInfo sShared = null;

	/**
	 * Return instance of this class
	 * 
	 * @return
	 */
	public static DeviceInfo shared() {
		if (sShared == null) {
			sShared = new DeviceInfo();
			sShared.init();
		}
		return sShared;
	}

	/**
	 * Private constructor
	 */
	private DeviceInfo() {
	}

	/**
	 * initialize this class
	 * 
	 * @param ctx
	 */
	public static void initialize(Context ctx) {
		sContext = ctx;
	}

	/**
	 * Init this class
	 */
	private void init() {
		if (sContext != null) {
			final TelephonyManager mTelephonyMgr = (TelephonyManager) sContext.getSystemService(Context.TELEPHONY_SERVICE);

			// Each lookup is caught on its own, so a failure such as a SecurityException leaves
			// only that one field null.
			try {
				mIMEI = mTelephonyMgr.getDeviceId();

			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				mIMSI = mTelephonyMgr.getSubscriberId();

			} catch (Exception e) {
				e.printStackTrace();
			}
			// Spaces are replaced by underscores; for example, "Nexus 5" becomes "Nexus_5".
			mBrand = Build.MANUFACTURER.replace(' ', '_');
			mModel = Build.MODEL.replace(' ', '_');
			mOSVer = Build.VERSION.RELEASE.replace(' ', '_');
			try {
				WifiManager wm = (WifiManager) sContext.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wi = wm.getConnectionInfo();
				mMAC = wi.getMacAddress();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				mAndroidId = getAndroidId(sContext);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * (getDeviceId()). getter for mIMEI. Return empty string if unavailable.
	 * 
	 * @return String
	 */
	public String getIMEI() {
		return mIMEI != null ? mIMEI : "";
	}

	/**
	 * 手机SIM卡在网络上的唯一标识码
	 * (getSubscriberId()). getter for mIMSI. Return empty string if unavailable.
	 * 
	 * @return String
	 */
	public String getIMSI() {
		return mIMSI != null ? mIMSI : "";
	}

	/**
	 * (android.os.Build.MANUFACTURER). getter for mBrand. Return empty string if unavailable.
	 * 
	 * @return String
	 */
	public String getBrand() {
		return mBrand != null ? mBrand : "";
	}

	/**
	 * (android.os.Build.MODEL). getter for mModel. Return empty string if unavailable.
	 * 
	 * @return String
	 */
	public String getModel() {
		return mModel != null ? mModel : "";
	}

	/**
	 * (android.os.Build.VERSION.RELEASE).
	 * 
	 * @return String
	 */
	public String getOSVersion() {
		return mOSVer != null ? mOSVer : "";
	}

	/**
	 * (android.os.Build.VERSION.SDK_INT).
	 * 
	 * @return int
	 */
	public int getSDKVersion() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * MAC地址。 getter for mMAC. Return empty string if unavailable.
	 * 
	 * @return String
	 */
	public String getMACAddress() {
		return mMAC != null ? mMAC : "";
	}

	/**
	 * getter for mAndroidId
	 */
	public String getAndroidId() {
		return mAndroidId != null ? mAndroidId : "";
	}

	/**
	 * Get this device's android id
	 * 
	 * @param ctx
	 * @return
	 */
	public static String getAndroidId(Context ctx) {
		return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * getter for deviceId, an MD5 of IMEI, brand, model and MAC address
	 * 
	 * @return String
	 */
	public String getDeviceId() {
		// Unavailable parts count as empty strings, so a hash is still produced from whatever is
		// known. An empty string is returned if hashing throws.
		String ret = "";
		try {
			String deviceId = getIMEI();
			deviceId += getBrand();
			deviceId += getModel();
			deviceId += getMACAddress();
			ret = Md5.md5(deviceId);
		} catch (Exception e) {
		}
		return ret;
	}

	/**
	 * Go get CPU name
	 * 
	 * @return
	 */
	public static String getCpuName() {
		// The result stays "N/A" when /proc/cpuinfo cannot be read or has no processor line.
		String ret = "N/A";
		try {
			BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
			String line = reader.readLine();
			while (line != null) {
				// Only the first line containing "processor", in any case, is used. The value is
				// the text between the first colon-plus-whitespace and the next one.
				if (line.toLowerCase(Locale.US).indexOf("processor") >= 0) {
					String parts[] = line.split(":\\s");
					ret = parts[1].trim();
					break;
				}
				line = reader.readLine();
			}
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
}
