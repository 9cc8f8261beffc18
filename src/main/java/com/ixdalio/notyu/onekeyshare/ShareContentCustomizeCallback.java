/*
 * Declares one hook that is given a platform and its share parameters.
 */
package com.ixdalio.notyu.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {

	public void onShare(Platform platform, Platform.ShareParams paramsToShare);

}
