/*
 * Exercises the web-page shell, the login page and the video player against a MockWebServer that
 * serves a page template. The shell is driven by loading a URL and then faking the title callback;
 * that callback makes it fetch the HTML itself and render it with loadDataWithBaseURL under the
 * page's URL. The tests then check what was stripped from the rendered HTML, the toolbar for each
 * page, the cache used by back navigation, and the overlay and toasts on failure. Fetches finish
 * on another thread, so waitUntil idles the main looper until the expected render appears.
 */
package co.telnofen.bxsdkdemo.ui.activity;

import static co.telnofen.bxsdkdemo.AppTestSupport.shadowWeb;
import static co.telnofen.bxsdkdemo.AppTestSupport.system;
import static co.telnofen.bxsdkdemo.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.domain.Login;
import co.telnofen.bxsdkdemo.view.X5ObserveWebView;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    /**
     * First %s fills the header, second fills the last paragraph of the container. The header, the
     * contact line and the business-contact paragraph are the parts that the rendered HTML must no
     * longer hold, while the paragraph text stays.
     */
    private static final String PAGE = "<html><head><title>t</title></head><body><div><header class=\"user_tit\">%s</header></div>"
            + "<div class=\"container\"><p class=\"font-weight-light\">QQ : 10000001</p><p>商务联系</p><p>%s</p></div></body></html>";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Separate server per test instance, shut down in tearDown so each test's port and queue are
     * its own.
     */
    private final MockWebServer site = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        site.shutdown();
    }

    @Test
    public void shellFetchesCleansCachesAndGoesBack() throws Exception {
        // Exactly two responses are queued, and request count 2 at the end proves that back
        // navigation and reopening the second page came from the cache.
        site.enqueue(new MockResponse().setBody(String.format(PAGE, "登录题库", "知识点一")));
        site.enqueue(new MockResponse().setBody(String.format(PAGE, "登录题库", "知识点二")));
        String first = site.url("/first").toString();
        String second = site.url("/second").toString();
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("url", first)).setup().get();
        X5ObserveWebView web = activity.findViewById(R.id.webView);

        String html = open(web, first);
        // After a page renders, its title callback must not fetch or render again. Otherwise every
        // render would set off another one.
        titleRendersNothing(web);
        assertTrue(html.contains("知识点一"));
        assertFalse(html.contains("<div class=\"container\">"));
        assertFalse(html.contains("QQ : 10000001"));
        assertFalse(html.contains("商务联系"));
        // The first page gets one title with back hidden; the second gets another title with back
        // shown, as checked below.
        assertToolbar(activity, "知识分类", View.GONE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, activity.findViewById(R.id.loadingLin).getVisibility());

        assertTrue(open(web, second).contains("知识点二"));
        titleRendersNothing(web);
        assertToolbar(activity, "知识讲解", View.VISIBLE);

        // A non-back key is not consumed and leaves the second page rendered; back is consumed and
        // re-renders the first page from cache.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertEquals(second, shadowWeb(web).getLastLoadDataWithBaseURL().baseUrl);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertRendered(web, first, "知识点一");
        assertToolbar(activity, "知识分类", View.GONE);

        titleRendersNothing(web);
        // Loading the second URL again and sending the title renders the cached copy, with no
        // third request.
        web.loadUrl(second);
        shadowWeb(web).getWebChromeClient().onReceivedTitle(system(web), "t");
        assertRendered(web, second, "知识点二");
        titleRendersNothing(web);
        // The toolbar back arrow goes back the same way as the back key.
        activity.findViewById(R.id.navBack).performClick();
        assertRendered(web, first, "知识点一");
        assertEquals(2, site.getRequestCount());
    }

    @Test
    public void shellCachesAPageThatArrivesLateUnderItsOwnUrl() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        // Holds /slow for up to 10 seconds until the latch opens, so its response reaches the
        // shell after /fast has rendered. Every path gets the template with its own path as the
        // body text.
        site.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                if (request.getPath().equals("/slow")) {
                    release.await(10, TimeUnit.SECONDS);
                }
                return new MockResponse().setBody(String.format(PAGE, "", request.getPath()));
            }
        });
        String slow = site.url("/slow").toString();
        String fast = site.url("/fast").toString();
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("url", fast)).setup().get();
        X5ObserveWebView web = activity.findViewById(R.id.webView);
        web.loadUrl(slow);
        shadowWeb(web).getWebChromeClient().onReceivedTitle(system(web), "t");
        // Waits until the slow request has reached the server, so the fast fetch is surely started
        // after it.
        site.takeRequest();

        assertTrue(open(web, fast).contains("/fast"));
        release.countDown();
        // Once released, the slow page must be rendered under its own URL, not under the URL that
        // was current when it arrived.
        waitUntil(() -> shadowWeb(web).getLastLoadDataWithBaseURL().data.contains("/slow"));
        assertEquals(slow, shadowWeb(web).getLastLoadDataWithBaseURL().baseUrl);
    }

    @Test
    public void shellOfflineShowsAToastAndAFailedFetchDropsTheOverlay() throws Exception {
        // The only queued response is a 500, so the fetch fails even though the server is
        // reachable.
        site.enqueue(new MockResponse().setResponseCode(500));
        // No active network, so the shell shows the offline toast but still keeps the overlay up
        // until the failed fetch drops it.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("url", site.url("/").toString())).setup().get();
        X5ObserveWebView web = activity.findViewById(R.id.webView);
        shadowWeb(web).getWebChromeClient().onReceivedTitle(system(web), "t");

        assertEquals("网络出小差，请检查网络稍后重试", ShadowToast.getTextOfLatestToast());
        View overlay = activity.findViewById(R.id.loadingLin);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        waitUntil(() -> overlay.getVisibility() == View.GONE);
    }

    @Test
    public void customerServiceOpensTheChatAppOnlyWhenInstalled() {
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("url", "http://h5.example/")).setup().get();
        activity.findViewById(R.id.kefu).performClick();
        // With the chat app's package absent, tapping customer service shows a toast and starts
        // nothing.
        assertEquals("本机未安装QQ应用", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        PackageInfo chat = new PackageInfo();
        chat.packageName = "com.tencent.mobileqq";
        // Once the package is installed, the same tap starts an ACTION_VIEW intent with the app's
        // chat URI.
        shadowOf(app.getPackageManager()).installPackage(chat);
        activity.findViewById(R.id.kefu).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString().startsWith("mqqwpa://im/chat"));
    }

    @Test
    public void loginPageRendersTheCleanedPageAndPostsLoginAtTheIndex() throws Exception {
        // The login page first gets a page to clean, then a 500 for the broken-link check.
        site.enqueue(new MockResponse().setBody(String.format(PAGE, "登录题库", "欢迎来到中公教师题库")));
        site.enqueue(new MockResponse().setResponseCode(500));
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        X5ObserveWebView web = activity.findViewById(R.id.webView1);
        // The login screen starts on the live site's login URL; the test then opens a mock-server
        // URL to see the cleaning.
        assertEquals("https://ti.zgjsks.com/mobile/users/login.html?action=login_view&ref=", shadowWeb(web).getLastLoadedUrl());

        String html = open(web, site.url("/mobile/users/login.html").toString());
        // Header markup is removed and the welcome text appears with some of its wording cut out.
        assertFalse(html.contains("user_tit"));
        assertTrue(html.contains("欢迎来到题库"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View overlay = activity.findViewById(R.id.loadingLin1);
        assertEquals(View.GONE, overlay.getVisibility());

        // A failed fetch shows the overlay and then hides it once the error comes back from the
        // fetch thread.
        web.loadUrl(site.url("/mobile/users/gone.html").toString());
        shadowWeb(web).getWebChromeClient().onReceivedTitle(system(web), "t");
        assertEquals(View.VISIBLE, overlay.getVisibility());
        waitUntil(() -> overlay.getVisibility() == View.GONE);

        LoginCatcher catcher = new LoginCatcher();
        // Registered only around the call and removed in finally so the default bus keeps no
        // subscriber for later tests.
        EventBus.getDefault().register(catcher);
        try {
            // Navigation to the site index is taken as a finished login: the screen posts
            // Login(true) and finishes.
            shadowWeb(web).getWebViewClient().shouldOverrideUrlLoading(system(web), "https://ti.zgjsks.com/mobile/index/index.html");
        } finally {
            EventBus.getDefault().unregister(catcher);
        }
        assertTrue(catcher.login.isLogin());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void videoPlayerPlaysTheGivenUrl() {
        VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class,
                new Intent().putExtra("url", "http://v.example/lesson.mp4")).setup().get();
        ShadowVideoView video = shadowOf((VideoView) activity.findViewById(R.id.videoView));

        assertEquals("http://v.example/lesson.mp4", video.getVideoURIString());
        // The player is given the URL and started, and its toolbar shows a title with back
        // visible.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertToolbar(activity, "视频", View.VISIBLE);
    }

    /** Navigates to the URL as the page would, and returns the HTML that the screen renders for it. */
    private static String open(X5ObserveWebView web, String url) throws InterruptedException {
        web.loadUrl(url);
        shadowWeb(web).getWebChromeClient().onReceivedTitle(system(web), "t");
        // Both checks are needed: the last render may be null before the first fetch, or may still
        // hold the previous page's URL.
        waitUntil(() -> shadowWeb(web).getLastLoadDataWithBaseURL() != null && url.equals(shadowWeb(web).getLastLoadDataWithBaseURL().baseUrl));
        return shadowWeb(web).getLastLoadDataWithBaseURL().data;
    }

    /** Sends the title callback that follows a render, and checks that it renders nothing again. */
    private static void titleRendersNothing(X5ObserveWebView web) {
        ShadowWebView.LoadDataWithBaseURL rendered = shadowWeb(web).getLastLoadDataWithBaseURL();
        shadowWeb(web).getWebChromeClient().onReceivedTitle(system(web), "t");
        // assertSame compares the recorded render object, so any new loadDataWithBaseURL call
        // fails even with the same HTML.
        assertSame(rendered, shadowWeb(web).getLastLoadDataWithBaseURL());
    }

    private static void assertRendered(X5ObserveWebView web, String url, String text) {
        ShadowWebView.LoadDataWithBaseURL rendered = shadowWeb(web).getLastLoadDataWithBaseURL();
        assertEquals(url, rendered.baseUrl);
        assertTrue(rendered.data.contains(text));
    }

    private static void assertToolbar(android.app.Activity activity, String title, int backVisibility) {
        assertEquals(title, ((TextView) activity.findViewById(R.id.titleTv)).getText().toString());
        assertEquals(backVisibility, activity.findViewById(R.id.navBack).getVisibility());
    }

    public static class LoginCatcher {
        Login login;

        @Subscribe
        public void onLogin(Login login) {
            this.login = login;
        }
    }
}
