/*
 * Shows a remote H5 page inside a WebView that Butterknife binds. The base activity drives the
 * screen through getLayoutId and the init hooks, and only initData does work here. initData sets
 * the title and shows the share button, then configures the WebView's security, cache and layout
 * settings. It then loads a URL carrying the user's login name. Once the page finishes loading, it
 * copies the page title into the title bar and passes that title to setShares. commonTitleTv,
 * shareIb, toCUser and setShares are all inherited.
 */
package com.ixdalio.rx.activity;

import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.ixdalio.qx.R;
import com.ixdalio.rx.base.BaseActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class HuoDongActivity extends BaseActivity {

    /**
     * The binding fills this field and sets it back to null on unbind.
     */
    @BindView(R.id.huodong_wv)
    WebView huodongWv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_huo_dong;
    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected void initSubView() {

    }

    @Override
    protected void initData() {
        commonTitleTv.setText("活动");
        shareIb.setVisibility(View.VISIBLE);
        // Any SSL error cancels the request, so a page whose certificate check fails does not
        // load.
        huodongWv.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });

        WebSettings ws = huodongWv.getSettings();
        try {
            // All of these steps share one try block. If the reflective lookup throws
            // NoSuchMethodException, the mixed-content setting below is skipped as well.
            if(android.os.Build.VERSION.SDK_INT>=16) {
                Class<?> clazz = huodongWv.getSettings().getClass();
                Method method = clazz.getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
                if (method != null) {
                    method.invoke(huodongWv.getSettings(), false);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Compatibility mode lets the WebView decide, resource by resource, whether to
                    // load HTTP content inside an HTTPS page.
                    ws.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        // Cached content is used whenever it exists, even if stale. The network is used only when
        // nothing is cached.
        ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        ws.setDomStorageEnabled(true);
        ws.setDatabaseEnabled(true);
        // The app's private files directory serves as both the database path and the app cache
        // path.
        String cacheDirPath = getFilesDir().getAbsolutePath();
        System.out.println("cacheDirPath=" + cacheDirPath);
        ws.setDatabasePath(cacheDirPath);
        ws.setAppCachePath(cacheDirPath);
        ws.setAppCacheEnabled(true);
        ws.setJavaScriptEnabled(true);
        ws.setAllowContentAccess(true); // 是否可访问Content Provider的资源
        ws.setAllowFileAccess(true);    // 是否可访问本地文件
        // 是否允许通过file url加载的Javascript读取本地文件
        try {
            // getDeclaredMethod only checks that the method exists. If it throws, the direct call
            // on the next line is skipped.
            WebSettings.class.getDeclaredMethod("setAllowFileAccessFromFileURLs", boolean.class);
            ws.setAllowFileAccessFromFileURLs(false);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        // 是否允许通过file url加载的Javascript读取全部资源(包括文件,http,https)
        try {
            WebSettings.class.getDeclaredMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
            ws.setAllowUniversalAccessFromFileURLs(false);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        // The zoom and layout settings that follow decide how the page fits the screen. Wide
        // viewport together with overview mode scales the page out to the WebView's width.
        ws.setPluginState(WebSettings.PluginState.ON);
        ws.setSupportZoom(false);
        ws.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        ws.setTextSize(WebSettings.TextSize.NORMAL);
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        // login_name is empty when toCUser is null. The trailing timestamp makes every request URL
        // different, so a cache entry stored for an earlier URL does not match.
        huodongWv.loadUrl("http://www.service.example//h5/hd/index.html?login_name="+(toCUser == null ? "" : toCUser.getLogin_name())+"&"+System.currentTimeMillis());

        huodongWv.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                commonTitleTv.setText(view.getTitle());
                setShares("融学活动", view.getTitle(),"http://www.service.example//h5/hd/index.html?share=1");
            }
        });
    }
}
