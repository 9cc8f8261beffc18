/*
 * Reads SIM and device identifiers through TelephonyManager: the line-1 phone number, a carrier
 * name picked from the subscriber ID's prefix, and a device ID that falls back to ANDROID_ID. The
 * two static methods fetch their own TelephonyManager from the Context on each call.
 * getProvidersName needs an instance: the constructor caches the manager, and the method stores
 * the subscriber ID it read.
 */
package com.ixdalio.notyu.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

//需要添加权限：android.permission.READ_PHONE_STATE
//有一些手机获取不到
public class SIMCardUtil {
	private TelephonyManager telephonyManager;

	public SIMCardUtil(Context context) {
		// Used only by getProvidersName; the static methods look up their own TelephonyManager.
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		
	}
	/**
	 * 获取当前手机号
	 * 有一些手机获取不到,需要权限  android.permission.READ_PHONE_STATE
	 */
	public static String getNativePhoneNumber(Context context) {
		String NativePhoneNumber=null;  
		TelephonyManager telephonyManager =(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);                
		NativePhoneNumber=telephonyManager.getLine1Number();
		// A number of exactly 14 characters keeps its last 11 (the first three are dropped). Any
		// other length passes through unchanged.
		if(NativePhoneNumber!=null && NativePhoneNumber.length()==14){  
			NativePhoneNumber=NativePhoneNumber.substring(3);               
		}
		// Null is normalised to "", so callers never get null. A blank result means the number was
		// unavailable.
		if(NativePhoneNumber==null || NativePhoneNumber.equals("")){
			NativePhoneNumber ="";
		}
		return NativePhoneNumber;
	}  

	/**
	 * Holds the subscriber ID from the most recent getProvidersName call, including null.
	 */
	private String IMSI;// 手机卡唯一标示

	/**
	 * 获取手机运营商
	 */
	public String getProvidersName() {

		String ProvidersName = null;
		IMSI = telephonyManager.getSubscriberId();
		// IMSI号前面3位460是国家，紧接着后面2位00 02是中国移动，01是中国联通，03是中国电信。
		System.out.println(IMSI);
		// With no subscriber ID there is nothing to match, so the result is null.
		if (IMSI == null) {
			return ProvidersName;
		}
		// Prefixes are tested in order. An ID matching none of them also yields null, so callers
		// must handle null for both unknown and unreadable IDs.
		if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
			ProvidersName = "中国移动";
		} else if (IMSI.startsWith("46001")) {
			ProvidersName = "中国联通";
		} else if (IMSI.startsWith("46003")) {
			ProvidersName = "中国电信";
		}
		return ProvidersName;
	}
	/**
	 * 获取IMEI，取不到或没有权限时使用ANDROID_ID
	 * @param context
	 * @return
	 */
	
	public static String getIMEI(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		String DEVICE_ID;
		// The permission is checked up front so that getDeviceId is only called when the app holds
		// READ_PHONE_STATE.
		if (context.getPackageManager().checkPermission(Manifest.permission.READ_PHONE_STATE,
				context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
			DEVICE_ID = tm.getDeviceId();
			if (DEVICE_ID == null || "".equals(DEVICE_ID)) {
				// The "pad" prefix marks IDs where permission was granted but no device ID came
				// back. The "id" prefix below marks IDs where permission was missing.
				DEVICE_ID = "pad" + Settings.Secure.getString(context.getContentResolver(),
					    Settings.Secure.ANDROID_ID);
			}
		} else{
			DEVICE_ID = "id" + Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			
		}
		return DEVICE_ID;
	}
}
