/*
 * Shows a web login page in an X5 WebView, but each time a page reports its title the activity
 * downloads that URL again with Jsoup on a worker thread, removes some header blocks, renames a
 * site name and loads the edited HTML back into the view. The worker passes the URL to the UI
 * handler, which reads the HTML from urlContents, loads it and hides the spinner 500 ms later.
 * When navigation reaches a fixed landing page, a Login(true) event is posted and the activity
 * closes.
 */
package co.telnofen.bxsdkdemo.ui.activity;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.base.BaseActivity;
import co.telnofen.bxsdkdemo.collectionlibary.utils.NetworkUtils;
import co.telnofen.bxsdkdemo.domain.Login;
import co.telnofen.bxsdkdemo.util.ThreadPoolManager;
import co.telnofen.bxsdkdemo.view.X5ObserveWebView;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class LoginActivity extends BaseActivity {
    private AVLoadingIndicatorView avLoadView;
    private RelativeLayout loadingLin;
    X5ObserveWebView webView;


    @Override
    public void handleUiMessage(Message msg) {
        // Code 2000 only hides the spinner; any other code carries in obj a URL whose edited HTML
        // is in urlContents, and passing that URL as base lets relative links resolve against the
        // original page.
        switch (msg.what) {
            case 2000:
                showAvLoadingState(false);
                break;
            default:
                String url = (String) msg.obj;
                webView.loadDataWithBaseURL(url, urlContents.get(url), "text/html", "utf-8", null);
                mUiHandler.sendEmptyMessageDelayed(2000, 500);
                break;
        }
    }


    private String loadingUrl;
    /**
     * Synchronized because the pool thread writes entries while the UI thread reads them; keyed by
     * URL, so fetching the same URL again overwrites the earlier HTML.
     */
    private Map<String, String> urlContents = Collections.synchronizedMap(new HashMap<String, String>());

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void init() {
        loadingLin = (RelativeLayout) findViewById(R.id.loadingLin1);
        avLoadView = (AVLoadingIndicatorView) findViewById(R.id.avLoadView1);
        webView = (X5ObserveWebView) findViewById(R.id.webView1);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                // Only URLs containing "http" start a fetch; a page with no URL or another scheme
                // stays as the WebView shows it.
                if (!TextUtils.isEmpty(webView.getUrl()) && webView.getUrl().contains("http")) {
                    loadingUrl = webView.getUrl();
                    //检查网络状态
                    if (!NetworkUtils.isNetworkConnected(LoginActivity.this)) {
                        Toast.makeText(LoginActivity.this, "网络出小差，请检查网络稍后重试", Toast.LENGTH_SHORT).show();
                    }
                    showAvLoadingState(true);
                    // Copied to a final local so the worker fetches the URL current at this
                    // moment, even if loadingUrl changes before it runs.
                    final String fetchUrl = loadingUrl;
                    //在子线程中抓取页面内容
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            Document doc = null;
                            try {
                                doc = Jsoup.connect(fetchUrl).get();//获取对应的文档对象
                                String html = doc.html();//获取该文档的内容
                                // replace matches text exactly, so a header whose whitespace or
                                // line breaks differ from these literals stays in the page.
                                String result = html.replace("<header class=\"user_tit\">\n" +
                                        "    登录题库\n" +
                                        "   </header>", "");
                                //清除注册
                                result = result.replace("<header class=\"user_tit\">\n" +
                                        "    注册题库\n" +
                                        "   </header>", "");
                                //清除题库账号
                                result = result.replace("<header class=\"user_tit\">\n" +
                                        "    题库账号\n" +
                                        "   </header>", "");
                                //正则表达式
                                result = result.replaceAll("中公教师题库", "题库");
                                // Stored before the message is sent so the handler finds the HTML
                                // for this URL when it runs.
                                urlContents.put(fetchUrl, result);
                                Message message = new Message();
                                message.obj = fetchUrl;
                                mUiHandler.sendMessage(message);
                            } catch (IllegalArgumentException e) {
                                mUiHandler.sendEmptyMessage(2000);
                            } catch (IOException e) {
                                mUiHandler.sendEmptyMessage(2000);
                            }
                        }
                    });
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // An exact match on the landing URL counts as a finished login; returning false
                // still lets the WebView load it while the activity finishes.
                if (s.equals("https://ti.zgjsks.com/mobile/index/index.html")) {
                    EventBus.getDefault().post(new Login(true));
                    finish();
                }
                return false;
            }
        });
    }

    @Override
    public void requestData() {
        webView.loadUrl("https://ti.zgjsks.com/mobile/users/login.html?action=login_view&ref=");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
    }

    /**
     * 加载圈
     *
     * @param isShow
     */
    private void showAvLoadingState(boolean isShow) {
        if (isShow) {
            loadingLin.setVisibility(View.VISIBLE);
            avLoadView.show();
        } else {
            loadingLin.setVisibility(View.GONE);
            avLoadView.hide();
        }
    }
}
