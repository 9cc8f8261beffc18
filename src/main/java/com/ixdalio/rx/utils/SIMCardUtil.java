/*
 * Reads telephony identifiers: the line-1 phone number, a carrier name chosen from the subscriber
 * ID prefix, and a device ID that falls back to the secure ANDROID_ID setting. The two static
 * helpers each fetch their own TelephonyManager from the given Context. getProvidersName instead
 * uses the manager captured by the constructor and leaves the last subscriber ID in the IMSI
 * field.
 */
package com.ixdalio.rx.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;

public class SIMCardUtil {

		private String IMSI; 
		private TelephonyManager telephonyManager; 
		/**
		 * Keeps the TelephonyManager that getProvidersName reads from; the static helpers don't
		 * use it.
		 */
		public SIMCardUtil(Context context)
		{
			this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		}
		public	static String getNativePhoneNumber(Context context)
		{
			String NativePhoneNumber=null; 
			
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			NativePhoneNumber=telephonyManager.getLine1Number();
			// A 14-character number loses its first three characters and keeps its last 11.
			// Numbers of any other length pass through unchanged.
			if(NativePhoneNumber != null && NativePhoneNumber.length()==14){
				NativePhoneNumber = NativePhoneNumber.substring(3);
			}
			// Null becomes an empty string, so this method never returns null.
			if(NativePhoneNumber == null || NativePhoneNumber.equals("")){
				NativePhoneNumber = "";
			}
			return NativePhoneNumber; 
			
		}
		public String getProvidersName() 
		{
			String ProvidersName = null; 
			IMSI = telephonyManager.getSubscriberId(); 
			System.out.println(IMSI); 
			// With no subscriber ID there is no prefix to match, so null comes back at once.
			if (IMSI == null) {
				return null;
			}
			if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) 
			{
			ProvidersName = "中国移动"; 
			} else if (IMSI.startsWith("46001"))
			{
			ProvidersName = "中国联通"; 
			} else if (IMSI.startsWith("46003")) 
			{
			ProvidersName = "中国电信"; 
			}
			
			// Still null when the subscriber ID starts with none of the four listed prefixes.
			return ProvidersName; 
		}
		
		 public static String getIMEI(Context context) {
		        TelephonyManager tm = (TelephonyManager) context
		                .getSystemService(Context.TELEPHONY_SERVICE);
		        PackageManager pm = context.getPackageManager();
		        String imei = "";
		        // The device ID is read only when READ_PHONE_STATE is granted. The "pad" and "id"
		        // prefixes show which ANDROID_ID fallback produced the value, so it can be told
		        // apart from a real device ID.
		        if (pm.checkPermission(
		                android.Manifest.permission.READ_PHONE_STATE,
		                context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
		            String id = tm.getDeviceId();
		            if (id != null && !"".equals(id)) {
		                imei = id;
		            } else {
		                
		                imei = "pad"
		                        + Settings.Secure.getString(context.getContentResolver(), Secure.ANDROID_ID);
		            }
		        } else {
		                      
		            imei = "id"+Settings.Secure.getString(context.getContentResolver(), Secure.ANDROID_ID);
		        }
		        return imei;
		    }
		
		}
