/*
 * Shows a web page in an in-app WebView under a title bar. The static startActivity passes the
 * title and url as extras, and initData reads them back, configures the WebView and loads the url;
 * the back button finishes the activity. While the page loads, the title reported by the WebView
 * replaces the passed one, except that a title equal to the privacy or service policy url is shown
 * as a fixed label.
 */
package com.lorlavex.mobile.aty;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;

import com.lorlavex.mobile.R;
import com.lorlavex.mobile.UrlConstants;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.webview)
    WebView webView;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.btnBack)
    View btnBack;

    public static void startActivity(Activity activity, String title, String url) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        // With an empty url nothing is started; a null title is sent as "", so the title extra is
        // never null.
        if (TextUtils.isEmpty(url)) return;
        if (title != null) {
            intent.putExtra("title", title);
        } else {
            intent.putExtra("title", "");
        }
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @Override
    public boolean isBackPress() {
        return false;
    }

    @Override
    public int layoutId() {
        return R.layout.ac_user_agreement;
    }

    @Override
    public void initData() {
        String title = getIntent().getStringExtra("title");
        tvTitle.setText(title);
        String url = getIntent().getStringExtra("url");
        // When the activity is started without a url, it closes at once.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        WebSettings webSettings = webView.getSettings();
        // File and content access are on, but file URLs may not read other file URLs or
        // cross-origin resources; JavaScript, DOM storage, database storage and the app cache are
        // on, with LOAD_DEFAULT cache mode.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        //设置不允许file协议页面访问跨域资源
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // 开启应用程序缓存 默认是关闭的。
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(final WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (title != null) {
                    if (TextUtils.equals(title, UrlConstants.privacyPolicyUrl)) {
                        tvTitle.setText("隐私协议");
                    } else if (TextUtils.equals(title, UrlConstants.privacyPolicyUrl.replace("http://", ""))) {
                        tvTitle.setText("隐私协议");
                    } else if (TextUtils.equals(title, UrlConstants.servicePolicyUrl)) {
                        tvTitle.setText("服务协议");
                    } else if (TextUtils.equals(title, UrlConstants.servicePolicyUrl.replace("http://", ""))) {
                        tvTitle.setText("服务协议");
                    } else {
                        tvTitle.setText(title);
                    }
                }
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void bleDisConnect() {

    }

    @Override
    public void bleDisConnecting() {

    }

    @Override
    public void initListener() {
        btnBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // btnBack is the only view registered with this listener, so any click here closes the
        // page.
        finish();
    }
}
