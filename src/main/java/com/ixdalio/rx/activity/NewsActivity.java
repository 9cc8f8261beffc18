/*
 * Shows hot-news web pages in a WebView and lets a logged-in user comment on the open article.
 * initData sets up the WebView and loads a page. With no "news_id" extra it loads the list page;
 * with one it loads the detail page, adding login_name when toCUser is set. Page scripts call
 * setShare on the bridge named "android", which stores newsId and the favorite and share data. The
 * page callbacks show or hide the favorite, share and comment controls depending on whether the
 * URL contains "newsList". onClick posts a comment for the stored newsId and then runs the page's
 * refreshComments().
 */
package com.ixdalio.rx.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixdalio.planmodule.utils.StringUtils;
import com.ixdalio.qx.R;
import com.ixdalio.rx.base.BaseActivity;
import com.ixdalio.rx.config.MApi;
import com.ixdalio.rx.utils.HttpUtil;
import com.ixdalio.media.utils.ToastUtils;
import com.ixdalio.rx.utils.UserManager;
import com.ixdalio.planmodule.utils.https.HttpResponse;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 热点资讯
 */
public class NewsActivity extends BaseActivity {
    @BindView(R.id.news_wv)
    WebView newsWv;
    @BindView(R.id.comment_text)
    EditText commentText;
    @BindView(R.id.comment_btn)
    Button commentBtn;
    @BindView(R.id.bottom_rl)
    RelativeLayout bottomRl;
    /**
     * Set only by the page through setShare, so it stays null until a detail page reports its id,
     * and until then onClick returns without posting.
     */
    private String newsId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news;
    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected void initSubView() {

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void initData() {
        // These start hidden, and the page callbacks later show them from the URL, so the list
        // page never shows them.
        bottomRl.setVisibility(View.GONE);
        favorIb.setVisibility(View.GONE);
        shareIb.setVisibility(View.GONE);
        newsWv.setWebViewClient(new MyWebViewClient());
        newsWv.setWebChromeClient(new MyWebViewClient1());
        // Page scripts reach the JavaScript object as window.android, and only its
        // @JavascriptInterface method setShare is callable.
        newsWv.addJavascriptInterface(new JavaScript(), "android");
        WebSettings ws = newsWv.getSettings();
        // Both steps share one try, so if the reflective lookup throws NoSuchMethodException the
        // mixed-content setting below is skipped as well; the exception is only logged.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                Class<?> clazz = newsWv.getSettings().getClass();
                Method method = clazz.getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
                if (method != null) {
                    method.invoke(newsWv.getSettings(), false);
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Compatibility mode lets an HTTPS page load some insecure subresources, as the
                // platform defines it.
                ws.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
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
        ws.setDomStorageEnabled(true);
        ws.setDatabaseEnabled(true);
        // The WebView database and the app cache both use the app's private files directory.
        String cacheDirPath = getFilesDir().getAbsolutePath();
        System.out.println("cacheDirPath=" + cacheDirPath);
        ws.setDatabasePath(cacheDirPath);
        ws.setAppCachePath(cacheDirPath);
        ws.setAppCacheEnabled(true);
        ws.setJavaScriptEnabled(true);
        ws.setAllowContentAccess(true);
        ws.setAllowFileAccess(true);
        try {
            // getDeclaredMethod is used only as a probe: if it throws, the direct call on the next
            // line is skipped and the exception is logged.
            WebSettings.class.getDeclaredMethod("setAllowFileAccessFromFileURLs", boolean.class);
            ws.setAllowFileAccessFromFileURLs(false);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        try {
            WebSettings.class.getDeclaredMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
            ws.setAllowUniversalAccessFromFileURLs(false);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        ws.setPluginState(WebSettings.PluginState.ON);
        ws.setSupportZoom(false);
        ws.setTextSize(WebSettings.TextSize.NORMAL);
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        // For example, news_id "42" with a logged-in user gives the detail page with news_id=42
        // and that user's login_name; a blank or missing id loads the list page and ignores the
        // login.
        String id = getIntent().getStringExtra("news_id");
        String url = "http://app.example//h5/app/newsList.html";
        if (!StringUtils.isBlank(id)) {
            url = "http://app.example//h5/app/newsDetail.html?news_id=" + id;
            if (toCUser != null) {
                url = "http://app.example//h5/app/newsDetail.html?news_id=" + id + "&login_name=" + toCUser.getLogin_name();
            }
        }
        newsWv.loadUrl(url);
    }

    /**
     * A bridge object whose annotated methods are called from page scripts on a thread other than
     * the UI thread.
     */
    public class JavaScript {
        /**
         * 设置 分享信息，收藏 信息
         *
         * @param news_id    新闻id
         * @param is_favor   是否收藏
         * @param shareTitle 分享标题
         */
        @JavascriptInterface
        public void setShare(String news_id, final boolean is_favor, String shareTitle, String shareText, String shareUrl, String shareImage) {
            // Keeps the favorite state on the button's tag as a Boolean. The image change below is
            // posted to the UI thread because this call does not arrive on it.
            favorIb.setTag(is_favor);
            setBusinessIdAndType(news_id, "news");
            setShares(shareTitle, shareText, shareUrl, shareImage);
            // Storing the id here is what enables commenting in onClick.
            newsId = news_id;
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (is_favor) {
                        favorIb.setImageResource(R.drawable.finance_help_favor_checked);
                    } else {
                        favorIb.setImageResource(R.drawable.finance_help_favor_normal);
                    }
                }
            });
        }
    }

    /**
     * Keeps every navigation inside this WebView and updates the title, the favorite and share
     * buttons, and the comment bar to match the page being shown.
     */
    class MyWebViewClient extends WebViewClient {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (errorCode == 404) {
                System.out.print("404");
            }
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load, so such a page is never shown.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A URL that contains either scheme anywhere is consumed: true is returned and nothing
            // is loaded.
            if (url.contains("native://") || url.contains("rxweb://")) {
                return true;
            }
            if (url.contains("http://")) {
                // A detail link opened while logged in gets "&login_name=" plus the user's name
                // appended before it is loaded.
                if (url.contains("newsDetail") && toCUser != null) {
                    url = url + "&login_name=" + toCUser.getLogin_name();
                }
                view.loadUrl(url);
                // This reads the title right after loadUrl starts; onPageFinished sets the title
                // again once the page has loaded.
                commonTitleTv.setText(view.getTitle());// 获取标题;
            } else {
                view.loadUrl(url);
            }

            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The list page hides favorite and share; every other URL shows them.
            if (url.contains("newsList")) {
                favorIb.setVisibility(View.GONE);
                shareIb.setVisibility(View.GONE);
            } else {
                favorIb.setVisibility(View.VISIBLE);
                shareIb.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            commonTitleTv.setText(view.getTitle());// 获取标题;
            // The comment bar appears only on pages whose URL does not contain "newsList".
            if (url.contains("newsList")) {
                bottomRl.setVisibility(View.GONE);
            } else {
                bottomRl.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            return super.shouldOverrideKeyEvent(view, event);
        }
    }

    /**
     * Reports load progress in the window title, and for page dialogs returns a fixed answer
     * without showing them.
     */
    class MyWebViewClient1 extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            NewsActivity.this.setTitle("页面加载中，请稍候..." + newProgress + "%");
            // Activity.setProgress uses a 0–10000 scale, so 57% becomes 5700.
            NewsActivity.this.setProgress(newProgress * 100);
            // At 100% the loading text is replaced with the app name.
            if (newProgress == 100) {
                NewsActivity.this.setTitle(R.string.app_name);
            }
        }

        // 页面的对话框不显示，但要给出结果，页面的脚本才能继续：提示算确定，确认和输入算取消
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            result.confirm();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                                   JsResult result) {
            result.cancel();
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message,
                                  String defaultValue, JsPromptResult result) {
            result.cancel();
            return true;
        }

        @Override
        public void onRequestFocus(WebView view) {
            super.onRequestFocus(view);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Page console output goes to logcat under the tag "webview", and the default handling
            // still decides the return value.
            Log.i("webview", "consoleMessage:" + consoleMessage.message());
            return super.onConsoleMessage(consoleMessage);
        }

    }

    @Override
    public void onBackPressed() {
        // Back moves through the WebView's history first and closes the activity only when there
        // is no earlier page.
        if (newsWv.canGoBack()) {
            newsWv.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.comment_btn)
    void onClick() {
        String content = commentText.getEditableText().toString();
        // Returns without any message when the user is not logged in, the text is blank, or the
        // page has not yet reported a newsId.
        if (!UserManager.isLogin(context) || StringUtils.isBlank(content) || StringUtils.isBlank(newsId)) {
            return;
        }
        hideSoftInput();
        // toCUser supplies the login name; the login check above is meant to ensure it is present.
        HttpUtil.postHttpsData(context, MApi.comment("news", newsId, content, toCUser.getLogin_name()), new HttpUtil.HttpsListener() {
            @Override
            protected void onPostGet(HttpResponse httpResponse, int errorCode, String errorMsg) {
                super.onPostGet(httpResponse, errorCode, errorMsg);
                // Only error code 0 counts as success, and any other code shows the server's
                // errorMsg.
                if (errorCode == 0) {
                    ToastUtils.showToast(context, "评论成功");
                    commentText.setText("");
                    // After the toast and clearing the box, the page's refreshComments() is posted
                    // through a new Handler on the current thread's looper.
                    new Handler() {
                    }.post(new Runnable()

                            {
                                @Override
                                public void run() {
                                    newsWv.loadUrl("javascript:refreshComments()");
                                }
                            }

                    );
                } else {
                    ToastUtils.showToast(context, errorMsg);
                }
            }

            @Override
            protected void onPreGet() {
                super.onPreGet();
            }
        });
    }
}
