package co.telnofen.bxsdkdemo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app under Robolectric, playing the Android system's part and no more: it starts the
 * manifest's MAIN / LAUNCHER activity, answers a permission request as a user tapping Allow
 * would, starts each activity the app starts in turn, and prints every screen it reaches.
 * It is not a test (the plain test command skips it); the README's start command runs it.
 * Settings: -Dsim=IMSI puts a SIM in the phone; the JVM's http.proxyHost / http.proxyPort send the
 * app's HTTP to the config stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    private static final long SCREEN_WAIT_MILLIS = 5000;

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String sim = System.getProperty("sim", "");
        if (!sim.isEmpty()) {
            shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(sim);
        }
        System.out.println("SIM: " + (sim.isEmpty() ? "none" : sim) + ", HTTP proxy: "
                + System.getProperty("http.proxyHost", "none") + ":" + System.getProperty("http.proxyPort", ""));
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (intent != null) {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            intent = null;
            boolean answered = false;
            for (long end = System.currentTimeMillis() + SCREEN_WAIT_MILLIS; intent == null && System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idle();
                ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
                if (request != null && !answered) {
                    print(activity, "asks for " + String.join(", ", request.requestedPermissions));
                    System.out.println("  the user taps Allow");
                    shadowOf(app).grantPermissions(request.requestedPermissions);
                    int[] results = new int[request.requestedPermissions.length];
                    Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
                    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
                    answered = true;
                }
                intent = nextScreen(app);
                if (intent == null) {
                    Thread.sleep(50);
                }
            }
            print(activity, activity.isFinishing() ? "finished" : "shown");
        }
    }

    /**
     * The next activity of this app that was started, if any. The permission request that
     * Robolectric records as a started activity is skipped; any other outside intent is printed.
     */
    private static Intent nextScreen(Application app) {
        for (Intent intent = shadowOf(app).getNextStartedActivity(); intent != null; intent = shadowOf(app).getNextStartedActivity()) {
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName())) {
                return intent;
            }
            if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                System.out.println("  opens outside the app: " + intent);
            }
        }
        return null;
    }

    private static void print(Activity activity, String state) {
        System.out.println("Screen " + activity.getClass().getSimpleName() + " (" + state + ")");
        TextView title = activity.findViewById(R.id.titleTv);
        if (title != null) {
            System.out.println("  title: " + title.getText());
        }
        System.out.println("  texts: " + texts(activity.getWindow().getDecorView(), new ArrayList<String>()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  dialog: " + texts(dialog.getWindow().getDecorView(), new ArrayList<String>()));
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static List<String> texts(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }
}
