package com.ixdalio.notyu;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.ixdalio.notyu.config.MApi;
import com.ixdalio.notyu.utils.MD5;
import com.ixdalio.notyu.utils.PreferenceUtils;
import com.ixdalio.notyu.utils.UserManager;
import com.ixdalio.planmodule.Legacy;
import com.ixdalio.planmodule.utils.HttpUtil;
import com.ixdalio.planmodule.utils.https.HttpResponse;

import java.util.concurrent.atomic.AtomicReference;

import stub.server.StubServer;

/** Test helper: the server stand-in and a user signed in the way the login screen stores it. */
public final class Session {
    private Session() {
    }

    public static StubServer start() {
        UserManager.setToCUser(null);
        UserManager.setToBUser(null);
        return Legacy.start("");
    }

    public static void signIn(String login) {
        AtomicReference<String> body = new AtomicReference<>();
        HttpUtil.postHttpsData(MApi.signIn(login, MD5.Md5("123456")), new HttpUtil.HttpsListener() {
            @Override
            protected void onPostGet(HttpResponse httpResponse) {
                body.set(httpResponse.getResponseBody());
            }
        });
        Legacy.waitFor(() -> body.get() != null);
        Context context = ApplicationProvider.getApplicationContext();
        UserManager.setToCUser(null);
        new PreferenceUtils(context).saveUserInfo(body.get());
    }
}
