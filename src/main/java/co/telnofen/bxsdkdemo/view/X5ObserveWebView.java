/*
 * Wraps the X5 WebView with fixed settings: hidden scrollbars, JavaScript and DOM storage on, an
 * app cache under the SD path, mixed content allowed, and pages fitted to the screen width. It
 * also forwards each scroll change to an optional callback set by the host.
 */
package co.telnofen.bxsdkdemo.view;

import android.content.Context;
import android.util.AttributeSet;

import co.telnofen.bxsdkdemo.config.AppConfig;
import co.telnofen.bxsdkdemo.listener.OnScrollChangedCallback;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

public class X5ObserveWebView extends WebView {


    /**
     * Each constructor applies the settings after super() returns, and by then the field
     * initializer for path has already run.
     */
    public X5ObserveWebView(Context context) {
        super(context);
        initWebViewSettings();
    }

    public X5ObserveWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initWebViewSettings();
    }

    public X5ObserveWebView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initWebViewSettings();
    }

    private String path = AppConfig.SDPATH + "X5Cache/";

    /**
     * 内容禁止滚动条消失
     */
    private void initWebViewSettings() {

        // The scrollbars are turned off on the view from getView(), the inner view that X5
        // actually draws.
        this.getView().setVerticalScrollBarEnabled(false);
        this.getView().setHorizontalScrollBarEnabled(false);


        WebSettings webSetting = getSettings();

        //////////////////////////////////////离线缓存start///////////////////////////////////////////////

        webSetting.setJavaScriptEnabled(true);//设置js功能的开启
        webSetting.setAppCacheEnabled(true);//开启H5(APPCache)缓存功能
        webSetting.setDomStorageEnabled(true);
        // The directory comes from AppConfig.SDPATH, so the cache lives wherever that base path
        // points.
        webSetting.setAppCachePath(path);
        // Long.MAX_VALUE sets no practical size cap from this code.
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);

        // Lets images load from the network together with the page instead of being held back.
        getSettings().setBlockNetworkImage(false);
        //(WebView(max api21))允许http/https混合模式
        webSetting.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);//设置允许https加载http资源（WebView(max api21)）

        //////////////////////////////////////离线缓存end///////////////////////////////////////////////

        //////////////////////////////////////缓存模式设置start////////////////////////////////////////////
        //根据cache-control获取数据
        //LOAD_CACHE_ELSE_NETWORK 只要本地有，就不去服务器请求 没有就去服务器请求
        //LOAD_NO_CACHE 不使用缓存  只从网络获取数据.
        //LOAD_CACHE_ONLY 不使用网络，只读取本地缓存数据
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        //////////////////////////////////////缓存模式设置endt////////////////////////////////////////////

        webSetting.setUseWideViewPort(true);
        // Wide viewport plus overview mode shrinks the page to the screen width, and SINGLE_COLUMN
        // fits content into one column.
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSetting.setLoadWithOverviewMode(true);
    }
    //////////////////////////////////////监听webview滑动//////////////////////////////////////////////
    private OnScrollChangedCallback onScrollChangedCallback;
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The null check makes the callback optional; scrolls are still handled by super when it
        // is unset.
        if (onScrollChangedCallback != null)
            onScrollChangedCallback.onScrollChange(this, l, t, oldl, oldt);
    }

    public OnScrollChangedCallback getOnScrollChangedCallback() {
        return onScrollChangedCallback;
    }

    /**
     * Replaces any earlier callback, and passing null stops forwarding.
     */
    public void setOnScrollChangedCallback(final OnScrollChangedCallback onScrollChangedCallback) {
        this.onScrollChangedCallback = onScrollChangedCallback;
    }
}
