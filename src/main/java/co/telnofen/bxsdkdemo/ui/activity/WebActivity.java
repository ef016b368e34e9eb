/*
 * Shows web pages in an X5ObserveWebView, but for each http page it downloads the HTML itself on a
 * worker thread with Jsoup. It strips a fixed list of markup fragments from that HTML, caches the
 * result in urlContents keyed by URL, and renders it with loadDataWithBaseURL. onReceivedTitle is
 * where each navigation enters; the worker hands the URL back to the main-thread handler, which
 * renders the cached copy and pushes it onto currentUrls. currentUrls is a back stack that
 * showCurrentPage pops on each Back key press or back-icon tap, re-rendering the previous cached
 * page or ending the process once it is empty. isBack makes the title callback that follows any
 * re-render of a cached page skip the fetch path, and showNavBtn switches the toolbar between its
 * start-page and inner-page state by comparing the shown URL with the launch url.
 */
package co.telnofen.bxsdkdemo.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.collectionlibary.utils.NetworkUtils;
import co.telnofen.bxsdkdemo.util.ThreadPoolManager;
import co.telnofen.bxsdkdemo.view.X5ObserveWebView;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class WebActivity extends Activity {
    private static final int swipeRefreshHeight = 200;               //swipeRefreshHeight: 下拉的长度
    private AVLoadingIndicatorView avLoadView;                       //项目加载动画控件
    private RelativeLayout loadingLin;                               //项目加载动画父布局
    X5ObserveWebView webView;                                        //webview控件
    private String url;                                              //传递过来的url，此处方便显示首页按钮
    private LinearLayout common_toolbar;
    private TextView titleTv;                                        //标题字符
    private ImageView navBack;                                       //返回图片
    private int currentY = 0;                                        //currentY: 当前滑动Y轴
    private boolean isShowToolBar = true;                             //true: 显示工具栏  false 不显示工具栏
    /**
     * Written on the main thread in onReceivedTitle. The worker Runnable fetches the copy taken
     * when it was submitted, so a later navigation does not change what it fetches or caches.
     */
    private String loadingUrl;                                       //正在加载的html url
    /**
     * Holds the cleaned HTML for each absolute URL. The worker threads write it and the main
     * thread reads it, so it is synchronized. Nothing in this class removes entries, so every
     * visited page stays cached for the activity's lifetime.
     */
    private Map<String, String> urlContents = Collections.synchronizedMap(new HashMap<String, String>());       //存储url html内容的map
    /**
     * The back stack: the last element is the page currently shown. init seeds it with the launch
     * url, and showCurrentPage pops one entry per back action.
     */
    private List<String> currentUrls = new ArrayList<>();            //当前网页历史记录 urls

    /**
     * Set just before each re-render of a cached page (by showCurrentPage, the cached path and the
     * handler), so that the next onReceivedTitle is consumed once and then reset instead of
     * rendering or fetching the page again.
     */
    private boolean isBack = false;


    /**
     * Runs on the main thread. Message 2000 hides the loading overlay, and 3000 reveals the
     * WebView after a cached page was swapped in. Any other what, including the default 0 that the
     * worker's new Message carries, is treated as a finished fetch whose URL is in obj.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2000:
                    showAvLoadingState(false);
                    break;
                case 3000:
                    webView.setVisibility(View.VISIBLE);
                    break;
                default:
                    String tempHtmlUrl = (String) msg.obj;
                    isBack = true;
                    // Using the page URL as the base URL makes relative links and resources in the
                    // cleaned HTML resolve against the original page.
                    webView.loadDataWithBaseURL(tempHtmlUrl, urlContents.get(tempHtmlUrl), "text/html", "utf-8", null);

                    // Prevents a duplicate top entry. If the stack is [home, A] and A is posted
                    // again, nothing is pushed. This relies on the list being non-empty, which
                    // init ensures by seeding it.
                    if (!currentUrls.get(currentUrls.size()-1).equals(tempHtmlUrl)){
                        currentUrls.add(tempHtmlUrl);
                    }
                    // The overlay is hidden 500 ms after the render is requested, not at once.
                    handler.sendEmptyMessageDelayed(2000, 500);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        init();
    }

    public void init() {
        // The launch URL from the intent extra "url". It is loaded first and is later compared
        // against to decide whether the start page is showing.
        url = getIntent().getStringExtra("url");
        // Defaults to true, so the toolbar is managed unless the caller passes false.
        isShowToolBar = getIntent().getBooleanExtra("isShowToolBar", true);
        common_toolbar = (LinearLayout) findViewById(R.id.common_toolbar);
        titleTv = (TextView) findViewById(R.id.titleTv);
        navBack = (ImageView) findViewById(R.id.navBack);
        loadingLin = (RelativeLayout) findViewById(R.id.loadingLin);
        avLoadView = (AVLoadingIndicatorView) findViewById(R.id.avLoadView);
        webView = (X5ObserveWebView) findViewById(R.id.webView);

        // Forces software rendering for this WebView.
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);


        // If the given package is installed, the click opens a chat through its custom URI scheme;
        // otherwise it only shows a toast.
        findViewById(R.id.kefu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkApkExist(WebActivity.this, "com.tencent.mobileqq")) {
                    startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=10000000&version=1")));
                }else {
                    Toast.makeText(WebActivity.this, "本机未安装QQ应用", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //隐藏"首页"按钮
        showNavBtn(false);
        //隐藏LoadingView
        showAvLoadingState(false);
        //加载url
        webView.loadUrl(url);

        // Seeds the back stack with the launch URL. Its title callback then fetches and caches it,
        // and the handler finds it already on top and does not push it again.
        currentUrls.add(url);

        navBack.setImageResource(R.mipmap.nav_back);
        navBack.setVisibility(View.GONE);
        // Returning true consumes every long click, so the WebView's default long-press behaviour
        // never starts.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        if (navBack != null) {
            navBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showCurrentPage();
                }
            });
        }

        //设置WebChromeClient，监听url的变化，也可以用getUrl获取当前url
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The title that arrives right after a back re-render is ignored once, and the
                // flag is cleared for the next navigation.
                if (isBack){
                    isBack = false;
                }else {
                    // Titles for pages whose URL is empty or lacks "http" are ignored, so only web
                    // URLs are fetched and cached.
                    if (TextUtils.isEmpty(view.getUrl()) || !view.getUrl().contains("http")) {
                        return;
                    }
                    loadingUrl = view.getUrl();
                    // The toolbar shows its start-page state only when the page is exactly the
                    // launch URL.
                    if (loadingUrl.equals(url)) showNavBtn(false);
                    else showNavBtn(true);
                    // Cached path: the WebView is hidden, the cached HTML is rendered without
                    // fetching again on its own title callback, and message 3000 shows it again
                    // 500 ms later. The swap from the navigated page to the cleaned copy therefore
                    // happens while nothing is visible.
                    if (urlContents.containsKey(loadingUrl)) {
                        webView.setVisibility(View.INVISIBLE);
                        isBack = true;
                        webView.loadDataWithBaseURL(loadingUrl, urlContents.get(loadingUrl), "text/html", "utf-8", null);
                        if (!currentUrls.get(currentUrls.size()-1).equals(loadingUrl)){
                            currentUrls.add(loadingUrl);
                        }
                        handler.sendEmptyMessageDelayed(3000, 500);
                    } else {
                        // When offline, the URL is pushed here directly, because the fetch below
                        // will fail and the handler push that normally follows a successful fetch
                        // will not happen.
                        if (!NetworkUtils.isNetworkConnected(WebActivity.this)) {
                            Toast.makeText(WebActivity.this, "网络出小差，请检查网络稍后重试", Toast.LENGTH_SHORT).show();
                            currentUrls.add(loadingUrl);
                        }
                        // The overlay stays visible until a 2000 message hides it, which follows
                        // the render of a successful fetch, or a failed fetch at once.
                        showAvLoadingState(true);
                        final String fetchUrl = loadingUrl;
                        // Jsoup.connect().get() does blocking network I/O, which Android does not
                        // allow on the main thread, so the fetch runs on the shared thread pool.
                        ThreadPoolManager.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                // Jsoup fetches and parses the page, and document.html()
                                // re-serialises it with Jsoup's own formatting. Each fragment
                                // below must therefore match that output exactly, including its
                                // spaces, newlines and indentation; a fragment that differs by one
                                // character is simply left in place. replace matches literal text,
                                // while replaceAll treats its first argument as a regular
                                // expression. Some calls remove only an opening tag or a bare text
                                // label, not a whole element. A malformed URL
                                // (IllegalArgumentException) or any I/O failure caches nothing
                                // and only hides the loading overlay.
                                try {
                                    //查询html
                                    Document document = Jsoup.connect(fetchUrl).get();
                                    //进行去底操作
                                    String retHtml = document.html()
                                            .replace(" <div class=\"navbar navbar-expand-lg navbar-light bg-light border-bottom mb-1 py-1\"> ", "")
                                            .replace("<div class=\"container\">", "")
                                            .replace("<a class=\"navbar-brand\" href=\"/\">首页</a> ", "")
                                            .replace("<button class=\"navbar-toggler \" type=\"button\" data-toggle=\"collapse\" data-target=\"#navbar1\" aria-controls=\"navbar1\"> <span class=\"navbar-toggler-icon\"></span> </button>", "")
                                            .replace(" <div class=\"collapse navbar-collapse\" id=\"navbar1\">", "")
                                            .replace("<ul class=\"navbar-nav ml-auto\" style=\"font-size:1rem\">", "")
                                            .replace("<li class=\"nav-item\"> <a href=\"javascript:void(0);\" class=\"nav-link\" id=\"login\" onclick=\"goregister('/index.php/index/login/goregister?action=login')\">登录</a> </li>", "")
                                            .replace("<li class=\"nav-item\"> <a href=\"javascript:void(0);\" class=\"nav-link\" id=\"register\" onclick=\"goregister('/index.php/index/login/goregister?action=register')\">注册</a> </li>", "")
                                            .replace("<p class=\"font-weight-light\">手机/微信 : 10000000001</p> ", "")
                                            .replace("<p class=\"font-weight-light\">手机/微信 : 10000000002</p> ", "")
                                            .replace("<div class=\"py-3\">", "")
                                            .replace("<p class=\"font-weight-light\">QQ : 10000001</p>", "")
                                            .replace("商务联系", "")
                                            .replace("<div class=\"bg-dark px-0 py-3 text-light \">", "")
                                            .replace("<footer class=\"container-fluid border-top bg-dark mt-2\">", "")
                                            .replace("本站特点", "")
                                            .replace("<p class=\"font-weight-light\">1. 致力于中小学题库开发</p>", "")
                                            .replace("<p class=\"font-weight-light\">2. 提供优质的组卷服务</p>", "")
                                            .replace("<p class=\"font-weight-light\">认真的服务好每一个用户</p>", "")
                                            .replace("<p class=\"font-weight-light\">题库中国教师群 : 17522170</p>", "")
                                            .replace("<p class=\"font-weight-light\">十年高考(物理) : 513519348</p>", "")
                                            .replace("<button type=\"button\" class=\"btn btn-success w-100 my-3 font-weight-light\" onclick=\"location.href='http://www.tiku.cn/index/person/recharge'\" style=\"height:6rem; font-size: 2rem\">499享永久VIP</button>", "")
                                            .replace("<button type=\"button\" class=\"btn btn-danger w-100 font-weight-light\" onclick=\"location.href='http://help.tiku.cn/510630'\" style=\"height:6rem; font-size: 2rem\">组卷送金币</button>", "")
                                            .replace("<div class=\"navbar navbar-expand-lg py-0 navbar-dark index-green mb-2 line-height-1\">", "")
                                            .replace("<div class=\"nav-bar-left\">", "")
                                            .replace("<div class=\"nav-bar-right\">", "")
                                            .replace("<div data-cid=\"12\" class=\"ml-2 course lead\">\n       当前 ：高中语文 \n      <i class=\"fa fa-angle-double-down\"></i> \n     </div>", "")
                                            .replace("<div data-cid=\"12\" class=\"ml-2 course lead\">\n       当前 ：高中数学 \n      <i class=\"fa fa-angle-double-down\"></i> \n     </div>", "")
                                            .replace("<div data-cid=\"12\" class=\"ml-2 course lead\">\n       当前 ：高中语文 \n      <i class=\"fa fa-angle-double-down\"></i> \n     </div>", "")
                                            .replace("<div data-cid=\"12\" class=\"ml-2 course lead\">\n       当前 ：高中英语 \n      <i class=\"fa fa-angle-double-down\"></i> \n     </div>", "")
                                            .replace("<div data-cid=\"12\" class=\"ml-2 course lead\">\n       当前 ：高中物理 \n      <i class=\"fa fa-angle-double-down\"></i> \n     </div>", "")
                                            .replace("<div data-cid=\"12\" class=\"ml-2 course lead\">\n       当前 ：高中化学 \n      <i class=\"fa fa-angle-double-down\"></i> \n     </div>", "")
                                            .replace("<div data-cid=\"12\" class=\"ml-2 course lead\">\n       当前 ：高中生物 \n      <i class=\"fa fa-angle-double-down\"></i> \n     </div>", "")
                                            .replace("<div data-cid=\"12\" class=\"ml-2 course lead\">\n       当前 ：高中地理 \n      <i class=\"fa fa-angle-double-down\"></i> \n     </div>", "")
                                            .replace("<div data-cid=\"12\" class=\"ml-2 course lead\">\n       当前 ：高中历史 \n      <i class=\"fa fa-angle-double-down\"></i> \n     </div>", "")
                                            .replace("<div data-cid=\"12\" class=\"ml-2 course lead\">\n       当前 ：高中政治 \n      <i class=\"fa fa-angle-double-down\"></i> \n     </div>", "")
                                            .replace("<div data-cid=\"12\" class=\"ml-2 course lead\">\n       当前 ：初中数学 \n      <i class=\"fa fa-angle-double-down\"></i> \n     </div>", "")
                                            .replace("<div data-cid=\"12\" class=\"ml-2 course lead\">\n       当前 ：初中语文 \n      <i class=\"fa fa-angle-double-down\"></i> \n     </div>", "")
                                            .replace("<div data-cid=\"12\" class=\"ml-2 course lead\">\n       当前 ：初中英语 \n      <i class=\"fa fa-angle-double-down\"></i> \n     </div>", "")
                                            .replace("<div data-cid=\"12\" class=\"ml-2 course lead\">\n       当前 ：初中物理 \n      <i class=\"fa fa-angle-double-down\"></i> \n     </div>", "")
                                            .replace("<div data-cid=\"12\" class=\"ml-2 course lead\">\n       当前 ：初中化学 \n      <i class=\"fa fa-angle-double-down\"></i> \n     </div>", "")
                                            .replace("<div data-cid=\"12\" class=\"ml-2 course lead\">\n       当前 ：初中生物 \n      <i class=\"fa fa-angle-double-down\"></i> \n     </div>", "")
                                            .replace("<div data-cid=\"12\" class=\"ml-2 course lead\">\n       当前 ：初中地理 \n      <i class=\"fa fa-angle-double-down\"></i> \n     </div>", "")
                                            .replace("<div data-cid=\"12\" class=\"ml-2 course lead\">\n       当前 ：初中历史 \n      <i class=\"fa fa-angle-double-down\"></i> \n     </div>", "")
                                            .replace("<div data-cid=\"12\" class=\"ml-2 course lead\">\n       当前 ：初中思品 \n      <i class=\"fa fa-angle-double-down\"></i> \n     </div>", "")
                                            .replace("<div data-cid=\"12\" class=\"ml-2 course lead\">\n       当前 ：小学数学 \n      <i class=\"fa fa-angle-double-down\"></i> \n     </div>", "")
                                            .replace("<div data-cid=\"12\" class=\"ml-2 course lead\">\n       当前 ：小学语文 \n      <i class=\"fa fa-angle-double-down\"></i> \n     </div>", "")
                                            .replace("<div data-cid=\"12\" class=\"ml-2 course lead\">\n       当前 ：小学英语 \n      <i class=\"fa fa-angle-double-down\"></i> \n     </div>", "")
                                            .replace("<div class=\"sub-sch px-2\"> \n       <div class=\"lead\">\n        高中\n       </div> \n       <a href=\"/index/index/questions?cid=4&amp;cno=1\">数学</a> \n       <a href=\"/index/index/questions?cid=19&amp;cno=1\">语文</a> \n       <a href=\"/index/index/questions?cid=22&amp;cno=1\">英语</a> \n       <a href=\"/index/index/questions?cid=11&amp;cno=1\">物理</a> \n       <a href=\"/index/index/questions?cid=16&amp;cno=1\">化学</a> \n       <a href=\"/index/index/questions?cid=13&amp;cno=1\">生物</a> \n       <a href=\"/index/index/questions?cid=9&amp;cno=1\">地理</a> \n       <a href=\"/index/index/questions?cid=17&amp;cno=1\">历史</a> \n       <a href=\"/index/index/questions?cid=8&amp;cno=1\">政治</a> \n      </div> \n     </div> \n    </div> ", "")
                                            .replace("<div class=\"sub-sch px-2\"> \n       <div class=\"lead\">\n        初中\n       </div> \n       <a href=\"/index/index/questions?cid=10&amp;cno=1\">数学</a> \n       <a href=\"/index/index/questions?cid=20&amp;cno=1\">语文</a> \n       <a href=\"/index/index/questions?cid=24&amp;cno=1\">英语</a> \n       <a href=\"/index/index/questions?cid=12&amp;cno=1\">物理</a> \n       <a href=\"/index/index/questions?cid=15&amp;cno=1\">化学</a> \n       <a href=\"/index/index/questions?cid=7&amp;cno=1\">生物</a> \n       <a href=\"/index/index/questions?cid=5&amp;cno=1\">地理</a> \n       <a href=\"/index/index/questions?cid=18&amp;cno=1\">历史</a> \n       <a href=\"/index/index/questions?cid=6&amp;cno=1\">思品</a> \n      </div>", "")
                                            .replace("<div class=\"sub-sch px-2\"> \n       <div class=\"lead\">\n        小学\n       </div> \n       <a href=\"/index/index/questions?cid=14&amp;cno=1\">数学</a> \n       <a href=\"/index/index/questions?cid=21&amp;cno=1\">语文</a> \n       <a href=\"/index/index/questions?cid=23&amp;cno=1\">英语</a> \n      </div>", "")
                                            .replaceAll("<i class=\"fa fa-heart-o\"></i> 收藏", "")
                                            .replaceAll("<i class=\"fa fa-list\"></i> <span>查看解析</span>", "")
                                            .replaceAll("<i class=\"fa fa-plus-square\" aria-hidden=\"true\"></i> <span>试题篮</span>", "")
                                            .replace("建议使用word2007及以上版本打开", "")
                                            .replace("<i class=\"fa fa-star text-warning\"></i> 收藏试卷", "")
                                            .replace("去网页复制", "")
                                            .replace("<i class=\"fa fa-download text-warning\"></i> 下载试卷", "")
                                            .replaceAll("fa-download", "")
                                            .replace("<span><i class=\"fa fa-copy text-warning\">", "");

                                    // The HTML is cached before the message is posted, so the
                                    // handler always finds content for the URL it receives.
                                    urlContents.put(fetchUrl, retHtml);

                                    // A fresh Message has what 0, which sends it to the handler's
                                    // default branch.
                                    Message message = new Message();
                                    message.obj = fetchUrl;
                                    handler.sendMessage(message);
                                } catch (IllegalArgumentException | IOException exception) {
                                    handler.sendEmptyMessage(2000);
                                }
                            }
                        });
                    }
                }

            }

        });


        // Both overrides only defer to the default behaviour (one also logs), so links navigate
        // normally and the title callback handles each new page.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Log.d("100000", "rrrrrrr:"+url);
                return super.shouldOverrideUrlLoading(webView, url);
            }
        });
    }

    /**
     * 检查手机上是否安装了指定的软件
     * @param packageName：应用包名
     */
    public boolean checkApkExist(Context context, String packageName) {
        // A null or empty package name returns false without querying the PackageManager.
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            // getApplicationInfo throws NameNotFoundException when the package is unknown.
            // GET_UNINSTALLED_PACKAGES also matches packages that were uninstalled but kept their
            // data.
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only Back pops the history; other keys keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return showCurrentPage();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 显示或隐藏项目加载动画
     */
    private void showAvLoadingState(boolean isShow) {
        // The parent layout and the indicator animation are toggled together, so the spinner never
        // runs inside a hidden overlay.
        if (isShow) {
            loadingLin.setVisibility(View.VISIBLE);
            avLoadView.show();
        } else {
            loadingLin.setVisibility(View.GONE);
            avLoadView.hide();
        }
    }


    /**
     * 返回上一页，没有历史记录时退出应用
     * @return 是否显示了上一页
     */
    private boolean showCurrentPage() {

        // Set before the re-render so that the resulting onReceivedTitle does not fetch the page
        // again or push it onto the stack.
        isBack = true;
        // Hides the loading overlay 500 ms later, in case a fetch left it showing.
        handler.sendEmptyMessageDelayed(2000, 500);


        for (int i = 0;i<currentUrls.size();i++){
            Log.d("1000000", "xxxxxxx:"+currentUrls.get(i));
        }

        // Drops the current page. This needs a non-empty list; called with an empty list,
        // remove(-1) would throw IndexOutOfBoundsException. Example: [home, A, B] becomes [home,
        // A], and A is rendered with the back icon visible because A differs from url.
        currentUrls.remove(currentUrls.size() - 1);

        if (currentUrls.size() >= 1) {
            String historyUrl = currentUrls.get(currentUrls.size() - 1);
            // The previous page is rendered from the cache only; no network request is made.
            webView.loadDataWithBaseURL(historyUrl, urlContents.get(historyUrl), "text/html", "utf-8", null);

            if (historyUrl.equals(url)) showNavBtn(false);
            else showNavBtn(true);

            return true;
        } else {
            showNavBtn(false);

            // Ends the whole process rather than just finishing this activity, so the return below
            // is never reached.
            System.exit(0);

            return false;
        }
    }


    /**
     * @param isShow
     * 显示"首页"按钮
     */
    private void showNavBtn(boolean isShow) {
        // When the caller disabled the toolbar, this method leaves it exactly as the layout
        // defines it.
        if (isShowToolBar) {
            if (!isShow) {
                // Start-page state: the toolbar is visible, the back icon is hidden, and the title
                // reads "知识分类".
                common_toolbar.setVisibility(View.VISIBLE);
                navBack.setVisibility(View.GONE);
                titleTv.setText("知识分类");
            } else {
                // Inner-page state: the back icon is shown so the user can pop the history, and
                // the title reads "知识讲解".
                common_toolbar.setVisibility(View.VISIBLE);
                navBack.setVisibility(View.VISIBLE);
                titleTv.setText("知识讲解");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the lifecycle to the WebView so it resumes its paused work. The null check
        // covers a resume before init has assigned the view.
        if (webView != null) webView.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the WebView together with the activity.
        if (webView != null) webView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the handler's pending messages and releases the WebView after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        if (webView != null) webView.destroy();
    }
}
