/*
 * Follows the launch screen through its phone-state permission paths and the config fetch that
 * decides the next screen. A MockWebServer stands in as the HTTP proxy through system properties,
 * so the config request reaches it whatever host it names, and the test checks the URL it asked
 * for. Depending on the response, the screen goes to the home screen, a start screen or the
 * web-page shell, or stays with a toast when the network fails.
 */
package co.telnofen.bxsdkdemo.ui.activity;

import static co.telnofen.bxsdkdemo.AppTestSupport.assertNextScreen;
import static co.telnofen.bxsdkdemo.AppTestSupport.findByText;
import static co.telnofen.bxsdkdemo.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import co.telnofen.bxsdkdemo.R;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    private static final String[] PHONE_STATE = {Manifest.permission.READ_PHONE_STATE};
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Serves config replies as an HTTP proxy; started only by tests that need it.
     */
    private final MockWebServer configHost = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        // Proxy properties are JVM-wide, so leaving them set would send later tests' HTTP through
        // a closed port.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        configHost.shutdown();
    }

    @Test
    public void launchMakesStatusBarTranslucentAndAsksForPhoneState() {
        WelcomeActivity activity = Robolectric.setupActivity(WelcomeActivity.class);

        assertEquals(Color.TRANSPARENT, activity.getWindow().getStatusBarColor());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(0, request.requestCode);
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);
    }

    @Test
    public void refusedButAskableShowsADialogToQuitOrAskAgain() {
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PHONE_STATE[0], true);
        WelcomeActivity quitting = refuse();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
        assertTrue(findByText(dialog.getWindow().getDecorView(), app.getString(R.string.btn2)) != null);
        findByText(dialog.getWindow().getDecorView(), app.getString(R.string.btn1)).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(quitting.isFinishing());

        WelcomeActivity askingAgain = refuse();
        ShadowActivity.PermissionsRequest first = shadowOf(askingAgain).getLastRequestedPermission();
        findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.btn2)).performClick();
        assertFalse(askingAgain.isFinishing());
        assertNotSame(first, shadowOf(askingAgain).getLastRequestedPermission());
    }

    @Test
    public void refusedForGoodOffersTheAppSettingsPage() {
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PHONE_STATE[0], false);
        WelcomeActivity activity = refuse();
        findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.btn3)).performClick();

        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:co.telnofen.bxsdkdemo", settings.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void grantedWithoutSimOpensTheHomeScreen() {
        WelcomeActivity activity = Robolectric.setupActivity(WelcomeActivity.class);
        shadowOf(app).grantPermissions(PHONE_STATE);
        activity.onRequestPermissionsResult(0, PHONE_STATE, new int[]{PackageManager.PERMISSION_GRANTED});

        assertNextScreen(IndexActivity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unsuccessfulConfigOpensTheHomeScreen() throws Exception {
        launchWithSim("{\"success\":false,\"url\":\"http://x.example/\"}");

        assertNextScreen(IndexActivity.class);
    }

    @Test
    public void emptyConfigUrlOpensTheSdkStartScreenWhichGoesHome() throws Exception {
        launchWithSim("{\"success\":true,\"url\":\"https://\"}");

        assertNextScreen(StartActivity.class);
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        assertNextScreen(IndexActivity.class);
        assertTrue(start.isFinishing());
    }

    @Test
    public void configUrlOpensTheWebPageShell() throws Exception {
        WelcomeActivity activity = launchWithSim("{\"success\":true,\"url\":\"http://h5.example/start\"}");

        Intent next = assertNextScreen(WebActivity.class);
        assertEquals("http://h5.example/start", next.getStringExtra("url"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void networkFailureShowsAToastAndStays() throws Exception {
        // Starting then stopping the server gives a port with nothing listening; using it as the
        // proxy makes the config request fail to connect.
        configHost.start();
        int closedPort = configHost.getPort();
        configHost.shutdown();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(closedPort));
        // The fetch still runs with this subscriber id, and the failure shows a toast without
        // finishing the screen.
        WelcomeActivity activity = launchGranted("46001");

        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("网络开小差，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    private WelcomeActivity refuse() {
        WelcomeActivity activity = Robolectric.setupActivity(WelcomeActivity.class);
        // Replies with a denial for request code 0, which the screen handles by showing its
        // refusal dialog.
        activity.onRequestPermissionsResult(0, PHONE_STATE, new int[]{PackageManager.PERMISSION_DENIED});
        return activity;
    }

    private WelcomeActivity launchWithSim(String config) throws Exception {
        configHost.enqueue(new MockResponse().setBody(config));
        configHost.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(configHost.getPort()));
        WelcomeActivity activity = launchGranted("460001234567890");
        // Every config path tested here ends by finishing the screen, so this waits for the fetch
        // to finish; a path that did not finish would time out after ten seconds.
        waitUntil(() -> activity.isFinishing());
        assertEquals("http://config.example/getAppConfig.php?appid=YOUR_APP_ID", configHost.takeRequest().getRequestLine().split(" ")[1]);
        return activity;
    }

    private WelcomeActivity launchGranted(String imsi) {
        // Granted before the screen is created, so launch takes the granted path without a
        // permission callback.
        shadowOf(app).grantPermissions(PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(imsi);
        return Robolectric.setupActivity(WelcomeActivity.class);
    }
}
