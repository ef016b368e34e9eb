/*
 * Drives the two-tab home screen under Robolectric. Each test builds the activity, idles the main
 * looper so its first loads run, and keeps the two web views, one per tab. Page events are faked
 * by calling the clients the activity set on each view's underlying system WebView, and the tests
 * then check the last loaded URL, view state and the next started screen. Login state arrives
 * either as a Login event on the default EventBus or through the title that the mine tab's page
 * reports, and either one changes how the exam tab handles links.
 */
package co.telnofen.bxsdkdemo.ui.activity;

import static co.telnofen.bxsdkdemo.AppTestSupport.assertNextScreen;
import static co.telnofen.bxsdkdemo.AppTestSupport.findByText;
import static co.telnofen.bxsdkdemo.AppTestSupport.shadowWeb;
import static co.telnofen.bxsdkdemo.AppTestSupport.system;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.domain.Login;
import co.telnofen.bxsdkdemo.view.X5ObserveWebView;

import java.io.InputStream;
import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {
    /**
     * Base of every site URL the tabs are expected to load; tests append paths such as
     * index/index.html to it.
     */
    private static final String SITE = "http://ti.zgjsks.com/mobile/";
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<IndexActivity> controller;
    private IndexActivity activity;
    private X5ObserveWebView examWeb;
    private X5ObserveWebView mineWeb;

    @Before
    public void setUp() {
        // setup() runs create, start and resume, so both web views have their clients and first
        // URLs by the time the test begins.
        controller = Robolectric.buildActivity(IndexActivity.class).setup();
        // Runs work the activity posted during setup; without this, posted loads or view updates
        // would not have happened yet.
        shadowOf(Looper.getMainLooper()).idle();
        activity = controller.get();
        // Exam tab's web view; the mine tab's view is webView1.
        examWeb = activity.findViewById(R.id.webView);
        mineWeb = activity.findViewById(R.id.webView1);
    }

    @After
    public void tearDown() {
        // Destroys the activity after each test so the next test starts from a fresh instance.
        controller.destroy();
    }

    @Test
    public void tabsSwitchPageTitleColoursAndIcon() {
        ViewGroup tabs = activity.findViewById(R.id.customTabView);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(2, tabs.getChildCount());
        assertEquals(2, pager.getAdapter().getCount());

        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("我的题本", ((TextView) activity.findViewById(R.id.titleTv)).getText().toString());
        // The selected tab text takes colorPrimary and the other tab takes common_secondary_font2,
        // so index 1 and index 0 are checked against different colours.
        assertEquals(activity.getColor(R.color.colorPrimary), tabText(tabs, 1).getCurrentTextColor());
        assertEquals(activity.getColor(R.color.common_secondary_font2), tabText(tabs, 0).getCurrentTextColor());
        assertTrue(tabs.getChildAt(1).findViewById(R.id.iv_tab_icon).isSelected());
        assertFalse(tabs.getChildAt(0).findViewById(R.id.iv_tab_icon).isSelected());

        pager.setCurrentItem(0);
        assertEquals("教师资格", ((TextView) activity.findViewById(R.id.titleTv)).getText().toString());
        assertTrue(tabs.getChildAt(0).findViewById(R.id.iv_tab_icon).isSelected());
    }

    @Test
    public void examTabLoadsTheIndexHidesTheSiteHeaderAndTheOverlay() {
        // The exam tab loads the index page straight after setup, and the loading overlay stays
        // visible until the page finishes.
        assertEquals(SITE + "index/index.html", shadowWeb(examWeb).getLastLoadedUrl());
        View overlay = activity.findViewById(R.id.loadingLin);
        assertEquals(View.VISIBLE, overlay.getVisibility());

        // Any loaded resource triggers a javascript: URL that refers to .active_box, which the
        // test takes as the script hiding the site header.
        shadowWeb(examWeb).getWebViewClient().onLoadResource(system(examWeb), SITE + "a.js");
        assertTrue(shadowWeb(examWeb).getLastLoadedUrl().startsWith("javascript:"));
        assertTrue(shadowWeb(examWeb).getLastLoadedUrl().contains(".active_box"));

        shadowWeb(examWeb).getWebViewClient().onPageFinished(system(examWeb), SITE + "index/index.html");
        // The overlay is hidden only after a delay, so the clock is advanced 500 ms before its
        // visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void categoryPickerLoadsTheChosenCategory() {
        // Tapping the category label opens a dialog holding a ListView; findList fetches it from
        // the dialog's decor view.
        activity.findViewById(R.id.contentTv).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ListView list = (ListView) findList(dialog);
        assertEquals("幼儿", list.getAdapter().getItem(2));

        // Chooses position 1 (id 1), but nothing is applied until the confirm button is pressed.
        // After that the exam tab reloads with that category's exam_id, the label shows the chosen
        // name and the dialog closes.
        list.performItemClick(null, 1, 1);
        findByText(dialog, "确定").performClick();
        assertEquals(SITE + "index/index.html?exam_id=96", shadowWeb(examWeb).getLastLoadedUrl());
        assertEquals("小学", ((TextView) activity.findViewById(R.id.contentTv)).getText().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void examLinksNeedALoginThenOpenTheVideoAndListPages() {
        String daily = SITE + "daily/dailylist.html?action=list&exam_id=97&paper_type=6";
        // While logged out, the daily-practice link is consumed (true) and the LoginActivity opens
        // instead of the page.
        assertTrue(examLink(daily));
        assertNextScreen(LoginActivity.class);

        // After the Login(true) event, a video URL opens the player with the URL as the "url"
        // extra, and the daily link opens the list screen with a fixed title and the original URL.
        EventBus.getDefault().post(new Login(true));
        examLink("http://v.example/lesson.mp4");
        assertEquals("http://v.example/lesson.mp4", assertNextScreen(VideoPlayerActivity.class).getStringExtra("url"));
        examLink(daily);
        Intent list = assertNextScreen(ShiTiListActivity.class);
        assertEquals("每日一练", list.getStringExtra("title"));
        assertEquals(daily, list.getStringExtra("url"));
    }

    @Test
    public void mineTabSeesTheSessionShowsItsPageAndLogsTheExamTabIn() {
        assertEquals(SITE + "my/question.html", shadowWeb(mineWeb).getLastLoadedUrl());
        shadowWeb(mineWeb).getWebChromeClient().onReceivedTitle(system(mineWeb), "我的题本");

        assertEquals("file:///android_asset/mine.html", shadowWeb(mineWeb).getLastLoadedUrl());
        examLink("http://v.example/lesson.mp4");
        assertNextScreen(VideoPlayerActivity.class);

        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Showing the mine tab again keeps mine.html, with no reload; compare the logged-out test
        // below, where showing the tab reloads the question page.
        assertEquals("file:///android_asset/mine.html", shadowWeb(mineWeb).getLastLoadedUrl());
    }

    @Test
    public void mineTabLoggedOutShowsTheLoginButtonAndReloadsWhenShown() {
        // Being sent to the site's login page shows the native login button; tapping it opens
        // LoginActivity.
        mineLink(SITE + "users/login.html?action=login_view&ref=");
        View loginBtn = activity.findViewById(R.id.loginBtn);
        assertEquals(View.VISIBLE, loginBtn.getVisibility());
        loginBtn.performClick();
        assertNextScreen(LoginActivity.class);

        // Moves the mine view off the question page so the reload that comes with showing the tab
        // can be seen in the last loaded URL.
        mineWeb.loadUrl("about:blank");
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        assertEquals(SITE + "my/question.html", shadowWeb(mineWeb).getLastLoadedUrl());
    }

    @Test
    public void mineHtmlLinksOpenTheirListPages() throws Exception {
        // Expected screens in the same order as the links appear in mine.html. A fifth link would
        // overflow this array, and fewer links would fail the count check at the end.
        Class<?>[] screens = {ErrorTiListActivity.class, CollectionTiListActivity.class, DoTiListActivity.class, CePingActivity.class};
        try (InputStream page = app.getAssets().open("mine.html")) {
            int i = 0;
            // Reads the real asset with jsoup, so the test follows whatever hrefs the bundled page
            // holds. Each href must open its screen with itself as the "url" extra.
            for (Element link : Jsoup.parse(page, "utf-8", "file:///android_asset/").select("a[href]")) {
                mineLink(link.attr("href"));
                assertEquals(link.attr("href"), assertNextScreen(screens[i++]).getStringExtra("url"));
            }
            assertEquals(4, i);
        }
    }

    @Test
    public void listPageShowsItsUrlAndTitleAndClosesOnBack() {
        String url = SITE + "wrong/list.html?action=list_view&job_id=3";
        // A list screen given a "title" extra shows that title, loads the "url" extra, and
        // finishes when back is tapped.
        ShiTiListActivity titled = Robolectric.buildActivity(ShiTiListActivity.class,
                new Intent().putExtra("url", url).putExtra("title", "专项练习")).setup().get();
        assertEquals(url, shadowWeb((X5ObserveWebView) titled.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("专项练习", ((TextView) titled.findViewById(R.id.titleTv)).getText().toString());
        titled.findViewById(R.id.navBack).performClick();
        assertTrue(titled.isFinishing());

        // Without a title extra, the title comes from the page's reported title. The overlay is
        // gone straight after onPageFinished, with no clock advance, unlike the home screen's exam
        // tab.
        ErrorTiListActivity untitled = Robolectric.buildActivity(ErrorTiListActivity.class, new Intent().putExtra("url", url)).setup().get();
        X5ObserveWebView web = untitled.findViewById(R.id.webView);
        shadowWeb(web).getWebChromeClient().onReceivedTitle(system(web), "我的错题");
        shadowWeb(web).getWebViewClient().onPageFinished(system(web), url);
        assertEquals("我的错题", ((TextView) untitled.findViewById(R.id.titleTv)).getText().toString());
        assertEquals(View.GONE, untitled.findViewById(R.id.loadingLin).getVisibility());
    }

    /**
     * Returns whether the exam tab's client took over the URL; true means the web view does not
     * load it itself.
     */
    private boolean examLink(String url) {
        return shadowWeb(examWeb).getWebViewClient().shouldOverrideUrlLoading(system(examWeb), url);
    }

    private void mineLink(String url) {
        shadowWeb(mineWeb).getWebViewClient().shouldOverrideUrlLoading(system(mineWeb), url);
    }

    private static TextView tabText(ViewGroup tabs, int i) {
        return tabs.getChildAt(i).findViewById(R.id.tabText);
    }

    /**
     * Depth-first search for the first ListView under view, or null if there is none.
     */
    private static View findList(View view) {
        if (view instanceof ListView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
