/*
 * Landscape form of the classic platform page: onCreate asks for landscape orientation before
 * running the base onCreate, and newAdapter hands the given cells to a PlatformPageAdapterLand
 * bound to this page.
 */
package com.ixdalio.notyu.onekeyshare.themes.classic.land;

import com.ixdalio.notyu.onekeyshare.OnekeyShareThemeImpl;
import com.ixdalio.notyu.onekeyshare.themes.classic.PlatformPage;
import com.ixdalio.notyu.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

public class PlatformPageLand extends PlatformPage {

	public PlatformPageLand(OnekeyShareThemeImpl impl) {
		super(impl);
	}

	public void onCreate() {
		requestLandscapeOrientation();
		super.onCreate();
	}

	protected PlatformPageAdapter newAdapter(ArrayList<Object> cells) {
		return new PlatformPageAdapterLand(this, cells);
	}

}
