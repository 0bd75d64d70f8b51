/*
 * Produces a device identifier by falling back through the telephony ids, the Wi-Fi MAC and
 * ANDROID_ID, and reads the app's version name.
 */
package com.gardetix.yilijia.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class ImeiUtil {

	/*
	 此方法必须声明权限,如下所示
	 <uses-permission android:name="android.permission.READ_PHONE_STATE"></uses-permission>
	 */
	public static String getImei(Context context){
		// 使用电话管理器,获得IEMI
		TelephonyManager telephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		String szImei = telephonyMgr.getDeviceId();
		// 如果不存在，查询国际用户识别码
		if(szImei==null || szImei.equals("000000000000000")){
			szImei = telephonyMgr.getSubscriberId();
		}
		// 仍然没有，查询WifiMac地址
		if(szImei==null || szImei.equals("") || szImei.equals("000000000000000")){
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			// Colons are stripped before the comparison below, which expects the colon-free form.
			szImei = info.getMacAddress();

			if(szImei!=null){
				// 将其中的":"去除
				szImei = szImei.replaceAll(":", "");
			}
			// Android 6.0 起所有设备都返回同一个 02:00:00:00:00:00，改用 ANDROID_ID
			if(szImei==null || szImei.equals("020000000000")){
				szImei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			}
		}
		// The format of the result depends on which source answered: a device id, subscriber id,
		// colon-free MAC or ANDROID_ID string.
		return szImei;
	}

	/**
	 * 获得版本名称
	 * @param context
	 * @return
	 */
	public static String getVersionName(Context context) {
		PackageManager packageManager = context.getPackageManager();
		// getPackageName()是你当前类的包名，0代表是获取版本信息
		PackageInfo packInfo = null;
		// An empty string is returned when the package lookup fails.
		String version = "";
		try {
			// The app's own package is looked up, so versionName reflects the installed build.
			packInfo = packageManager.getPackageInfo(context.getPackageName(),
					0);
			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return version;

	}
}
