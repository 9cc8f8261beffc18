package com.ixdalio.notyu;

import android.app.Application;

import com.baidu.android.pushservice.PushManager;
import com.ixdalio.notyu.entity.Token;
import com.ixdalio.notyu.utils.DirUtils;
import com.ixdalio.notyu.utils.PreferenceUtils;
import com.ixdalio.media.utils.PlayerFileUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

/**
 * The application of the first generation: holds the sign-in token, sets up the image loader,
 * the app's folders and the player's library folder, and starts push when the user allows it.
 */
public class AppMain extends Application {

    private static Token token;

    public static void setToken(Token token) {
        AppMain.token = token;
    }

    public static Token getToken() {
        return token;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        token = new PreferenceUtils(this).getToken();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        File root = getExternalFilesDir(null);
        if (root == null) {
            root = getFilesDir();
        }
        DirUtils.appFileDir = new File(root, "notyu");
        DirUtils.cacheFileDir = new File(DirUtils.appFileDir, "cache");
        DirUtils.guideFileDir = new File(DirUtils.appFileDir, "guide");
        DirUtils.cacheFileDir.mkdirs();
        DirUtils.guideFileDir.mkdirs();
        com.ixdalio.planmodule.utils.DirUtils.appFileDir = new File(root, "gp4.0");
        com.ixdalio.planmodule.utils.DirUtils.cacheFileDir = new File(com.ixdalio.planmodule.utils.DirUtils.appFileDir, "cache");
        com.ixdalio.planmodule.utils.DirUtils.cacheFileDir.mkdirs();
        PlayerFileUtil.initLibPath(new File(getFilesDir(), "player").getAbsolutePath() + File.separator);

        if (new PreferenceUtils(this).getPushStatus()) {
            PushManager.startWork(this, 0, getPackageName());
        }
    }
}
