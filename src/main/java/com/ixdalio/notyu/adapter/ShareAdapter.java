/*
 * Hides the ShareSDK logo on its authorization page once the base onCreate has run.
 */
package com.ixdalio.notyu.adapter;

import cn.sharesdk.framework.authorize.AuthorizeAdapter;

public class ShareAdapter extends AuthorizeAdapter {
	@Override
	public void onCreate() {
		super.onCreate();
		hideShareSDKLogo();
	}
}
