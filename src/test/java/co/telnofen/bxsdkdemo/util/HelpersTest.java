/*
 * Robolectric tests that run the app's helpers on Android's framework classes: placeholder image
 * loading, a blur transformation, relative-time formatting, a shared thread pool, the observable
 * web view and carrier detection from the subscriber ID. Each test builds its own input. The two
 * private helpers at the end drive the blur transformation directly and format a timestamp a given
 * amount in the past for DateUtil. Tests share only the application context and the date pattern.
 */
package co.telnofen.bxsdkdemo.util;

import static co.telnofen.bxsdkdemo.AppTestSupport.system;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;
import android.widget.ImageView;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.collectionlibary.utils.BlurTransformation;
import co.telnofen.bxsdkdemo.collectionlibary.utils.GlideUtils;
import co.telnofen.bxsdkdemo.view.X5ObserveWebView;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    /**
     * The same pattern formats the past timestamp in ago and parses it again in DateUtil, so both
     * sides must agree.
     */
    private static final String STYLE = "yyyy-MM-dd HH:mm:ss";
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void imageHelpersShowThePlaceholderWhileLoading() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ImageView banner = new ImageView(activity);
        ImageView blurred = new ImageView(activity);
        new GlideImageLoader().displayImage(activity, "http://img.example/a.png", banner);
        GlideUtils.loadImgBlur(activity, "http://img.example/b.png", R.mipmap.icon_default_task, blurred);
        // Running the main looper's pending work first means the assertions see the drawable each
        // view holds once queued loading steps have run.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(R.mipmap.icon_default_task, shadowOf(banner.getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.icon_default_task, shadowOf(blurred.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void blurSoftensASharpEdgeAfterSampling() {
        // The left four columns are black and the right four white, giving one vertical edge
        // between x=3 and x=4.
        Bitmap edge = Bitmap.createBitmap(8, 2, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 2; y++) {
                edge.setPixel(x, y, x < 4 ? Color.BLACK : Color.WHITE);
            }
        }
        // With radius 1 and sampling 1, the outer pixels at x=0 and x=7 stay pure, but x=3 borders
        // white, so its red channel lands strictly between 0 and 255.
        Bitmap blurred = blur(edge, 1, 1);
        assertEquals(Color.BLACK, blurred.getPixel(0, 0));
        assertEquals(Color.WHITE, blurred.getPixel(7, 0));
        int red = Color.red(blurred.getPixel(3, 0));
        assertTrue(red > 0 && red < 255);

        // Sampling 2 halves both sides, 8x2 to 4x1; pixel 1 comes from source columns 2 and 3,
        // both black, so with radius 0 it stays black.
        Bitmap sampled = blur(edge, 0, 2);
        assertEquals(4, sampled.getWidth());
        assertEquals(1, sampled.getHeight());
        assertEquals(Color.BLACK, sampled.getPixel(1, 0));
    }

    @Test
    public void shortTimeNamesTheLargestUnitAgo() {
        assertEquals("2年前", ago(Calendar.YEAR, 2));
        assertEquals("3天前", ago(Calendar.DAY_OF_MONTH, 3));
        assertEquals("5小时前", ago(Calendar.HOUR_OF_DAY, 5));
        assertEquals("10分前", ago(Calendar.MINUTE, 10));
        // Thirty seconds can tick over to thirty-one between building the timestamp and formatting
        // it, hence the range.
        assertTrue(ago(Calendar.SECOND, 30).matches("3[01]秒前"));
        // A time one hour ahead gives a negative difference, which still yields one second ago.
        assertEquals("1秒前", ago(Calendar.HOUR_OF_DAY, -1));
        assertNull(DateUtil.getShortTime("yesterday", STYLE));
        assertNull(DateUtil.getDateByString(null, STYLE));
    }

    @Test
    public void threadPoolRunsTasksAndRemovesOnlyQueuedOnes() throws Exception {
        // The later tasks here can only wait in the queue if this many blocking tasks covers every
        // worker.
        int threads = Runtime.getRuntime().availableProcessors() * 2 + 1;
        CountDownLatch release = new CountDownLatch(1);
        CountDownLatch running = new CountDownLatch(threads);
        for (int i = 0; i < threads; i++) {
            ThreadPoolManager.getInstance().execute(() -> {
                running.countDown();
                try {
                    release.await();
                } catch (InterruptedException ignored) {
                }
            });
        }
        // Waiting until every blocker has started keeps the next tasks from being taken by an idle
        // thread.
        assertTrue(running.await(5, TimeUnit.SECONDS));
        AtomicBoolean removedRan = new AtomicBoolean();
        Runnable queued = () -> removedRan.set(true);
        CountDownLatch done = new CountDownLatch(1);
        ThreadPoolManager.getInstance().execute(queued);
        ThreadPoolManager.getInstance().execute(done::countDown);
        // remove has to come before release; once a worker frees up it could run queued first.
        ThreadPoolManager.getInstance().remove(queued);
        release.countDown();

        // done was queued after queued, so its completion shows the queue has moved past where
        // queued would have run.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertFalse(removedRan.get());
    }

    @Test
    public void x5WebViewAppliesItsSettingsAndReportsScrolls() {
        X5ObserveWebView web = new X5ObserveWebView(Robolectric.setupActivity(Activity.class));
        WebSettings settings = system(web).getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.getDomStorageEnabled());
        assertTrue(settings.getUseWideViewPort());
        assertTrue(settings.getLoadWithOverviewMode());
        assertEquals(WebSettings.LOAD_DEFAULT, settings.getCacheMode());
        assertFalse(system(web).isVerticalScrollBarEnabled());

        int[] scrolled = new int[1];
        // The callback stores the new top offset t; the one-element array lets the lambda write
        // it.
        web.setOnScrollChangedCallback((view, l, t, oldl, oldt) -> scrolled[0] = t);
        system(web).scrollTo(0, 120);
        assertEquals(120, scrolled[0]);
    }

    @Test
    public void carrierCodeFollowsTheImsiPrefix() {
        // With no subscriber ID set, the result is 3.
        assertEquals(3, CheckOperatorsUtils.getCheckOperators(app));
        // Each pair maps an IMSI prefix, country plus network code, to the expected return; 46000
        // and 46002 both give 0.
        String[][] prefixes = {{"46000", "0"}, {"46002", "0"}, {"46001", "1"}, {"46003", "2"}, {"46011", "3"}};
        for (String[] prefix : prefixes) {
            shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(prefix[0] + "1234567890");
            // The prefix is the assertion message, so a failure names its case.
            assertEquals(prefix[0], Integer.parseInt(prefix[1]), CheckOperatorsUtils.getCheckOperators(app));
        }
    }

    private Bitmap blur(Bitmap source, int radius, int sampling) {
        // The bitmap is wrapped in a resource with a pool adapter that keeps nothing, so transform
        // runs outside Glide's loading pipeline; the output size equals the input, leaving
        // sampling as the only resize.
        return new BlurTransformation(app, radius, sampling)
                .transform(BitmapResource.obtain(source, new BitmapPoolAdapter()), source.getWidth(), source.getHeight()).get();
    }

    private static String ago(int field, int amount) {
        Calendar time = Calendar.getInstance();
        // A negative amount moves the time into the future.
        time.add(field, -amount);
        return DateUtil.getShortTime(new SimpleDateFormat(STYLE).format(time.getTime()), STYLE);
    }
}
