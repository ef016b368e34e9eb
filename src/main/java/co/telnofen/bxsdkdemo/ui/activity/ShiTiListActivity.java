/*
 * Shows the intent's url in an X5ObserveWebView inside the shared web layout. init wires up the
 * views and the web clients, requestData then loads the page, and the lifecycle callbacks pass
 * resume, pause and destroy on to the web view. The loading overlay stays up until a page
 * finishes.
 */
package co.telnofen.bxsdkdemo.ui.activity;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.base.BaseActivity;
import co.telnofen.bxsdkdemo.view.X5ObserveWebView;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * 试题列表页：在应用内显示 intent 的 "url"，标题取 "title"，没有时取网页自己的标题
 */
public class ShiTiListActivity extends BaseActivity {
    private RelativeLayout loadingLin;
    private AVLoadingIndicatorView avLoadView;
    X5ObserveWebView webView;
    private String title;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void init() {
        // activity_web must supply every id looked up here, and also titleTv and navBack for the
        // base helpers.
        loadingLin = (RelativeLayout) findViewById(R.id.loadingLin);
        avLoadView = (AVLoadingIndicatorView) findViewById(R.id.avLoadView);
        webView = (X5ObserveWebView) findViewById(R.id.webView);
        findViewById(R.id.kefu).setVisibility(View.GONE);
        // This may be null, in which case the title bar stays empty until the page reports its own
        // title.
        title = getIntent().getStringExtra("title");
        showHomeAsUp(R.mipmap.nav_back);
        setTitleContent(title);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                // title is read when the callback runs, so a title from the intent always wins
                // over the page's title.
                if (TextUtils.isEmpty(title)) {
                    setTitleContent(s);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                loadingLin.setVisibility(View.GONE);
                avLoadView.hide();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // Returning false lets the web view load each link itself instead of handing it to
                // another app.
                return false;
            }
        });
        avLoadView.show();
    }

    @Override
    public void requestData() {
        // Runs after init in BaseActivity's order, so webView has already been found.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void handleUiMessage(Message msg) {
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }
}
