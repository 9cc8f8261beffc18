/*
 * Portrait form of the classic platform page: onCreate asks for portrait orientation before
 * running the base onCreate, and newAdapter hands the given cells to a PlatformPageAdapterPort
 * bound to this page.
 */
package com.ixdalio.notyu.onekeyshare.themes.classic.port;

import com.ixdalio.notyu.onekeyshare.OnekeyShareThemeImpl;
import com.ixdalio.notyu.onekeyshare.themes.classic.PlatformPage;
import com.ixdalio.notyu.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

public class PlatformPagePort extends PlatformPage {

	public PlatformPagePort(OnekeyShareThemeImpl impl) {
		super(impl);
	}

	public void onCreate() {
		requestPortraitOrientation();
		super.onCreate();
	}

	protected PlatformPageAdapter newAdapter(ArrayList<Object> cells) {
		return new PlatformPageAdapterPort(this, cells);
	}

}
