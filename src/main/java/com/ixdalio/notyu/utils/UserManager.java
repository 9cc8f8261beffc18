/*
 * Caches the logged-in consumer and training users in static fields and rebuilds them on demand
 * from the user-info JSON stored in preferences. getToBUser reads user_info itself for internal
 * users, or its bind_user child otherwise, and copies the login name into planmodule's
 * preferences. isLogin shows a login popup when no consumer user can be loaded.
 */
package com.ixdalio.notyu.utils;

import android.content.Context;

import com.ixdalio.planmodule.entity.ToBUser;
import com.ixdalio.planmodule.entity.ToCUser;
import com.ixdalio.notyu.listener.ClickToLoginListener;
import com.ixdalio.notyu.view.LoginPopMenu;

public class UserManager {
	
	private static ToCUser toCUser = null;
	private static ToBUser toBUser = null;
	public static void setToCUser(ToCUser toCUser) {
		UserManager.toCUser = toCUser;
	}
	public static void setToBUser(ToBUser toBUser) {
		UserManager.toBUser = toBUser;
	}
	/**
	 * Parses user_info from stored JSON only while the cache is empty; a missing or empty store
	 * returns null, so the next call tries again.
	 */
	public static ToCUser getToCUser(Context context) {
		if (toCUser==null) {
			String body = new PreferenceUtils(context).getUserInfo();
			if (body==null||"".equals(body)) {
				return toCUser;
			}
			ResponseJsonUtil rju = new ResponseJsonUtil(body, "RONGXUENEW_JSON");
			toCUser = (ToCUser) rju.toJsonNode(rju.getRootNode(),"user_info",ToCUser.class); 
		}
		return toCUser;
	}
	public static ToBUser getToBUser(Context context) {
		if (toBUser==null) {
			// Cleared first so planmodule's key holds no login when no training user can be built.
			new com.ixdalio.planmodule.utils.PreferenceUtils(context).saveToBUser(null);
			String body = new PreferenceUtils(context).getUserInfo();
			if (body==null||"".equals(body)) {
				return toBUser;
			}
			ResponseJsonUtil rju = new ResponseJsonUtil(body, "RONGXUENEW_JSON");
			// Loads the consumer user if needed, because is_internal decides which JSON node holds
			// the training user.
			if (toCUser==null) {
				toCUser = (ToCUser) rju.toJsonNode(rju.getRootNode(),"user_info",ToCUser.class); 
			}
			if (toCUser!=null&&toCUser.is_internal()) {
				toBUser = (ToBUser) rju.toJsonNode(rju.getRootNode(), "user_info",ToBUser.class);
			} else {
				// A NullPointerException from this chained lookup is caught, leaving toBUser null.
				try {
					toBUser = (ToBUser) rju.toJsonNode(rju.getRootNode().getAsJsonObject("user_info"),"bind_user",ToBUser.class);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}
			// The training screens (planmodule) read the training login from their own key.
			if (toBUser != null) {
				new com.ixdalio.planmodule.utils.PreferenceUtils(context).saveToBUser(toBUser.getLogin_name());
			}
		}
		return toBUser;
	}
	/**
	 * Returns true when a consumer user exists; otherwise it shows a LoginPopMenu with the given
	 * listener and returns false.
	 */
	public static boolean isLogin(Context context, ClickToLoginListener mClickToLoginListener) {
		boolean result = false;
		ToCUser toCUser = getToCUser(context);
		if (toCUser != null) {
			result = true;
		} else {
			LoginPopMenu menu = new LoginPopMenu(context, mClickToLoginListener);
			menu.show();
		}
		return result;
	}
}
