/*
 * Drives the app under Robolectric from its launcher entry to the main screen, and from there to
 * the locker and the privacy policy page. Each hop is checked with Screens.next, which asserts the
 * class of the activity that was started last and then builds that activity.
 */
package torsano.photogrid.picturecollage.collageart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import torsano.photogrid.picturecollage.collageart.activities.Dev_MainActivity;
import torsano.photogrid.picturecollage.collageart.locker.PasswordActivity;

import unnamed.AppIdSetup;
import unnamed.Urls;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The launcher activity steps its bar to 100, sets the app id and opens the main screen. */
    @Test
    public void launcherOpensMainScreen() throws Exception {
        // The launcher activity is looked up through the package manager, not named here, so the
        // test also checks that the manifest's launcher entry is SplashActivity; the cast below
        // throws ClassCastException if it is not.
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
        Activity start = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        SplashActivity splash = (SplashActivity) start;
        // The app id is already set once setup() returns, before the splash screen finishes.
        assertEquals(app.getString(R.string.app_id), AppIdSetup.appId);

        // Polls for up to 15 seconds. Idling runs the tasks posted to the main looper, and
        // sleeping lets real time pass for anything timed by the clock. If the splash never
        // finishes, the loop ends and the assertion below fails instead of hanging.
        for (long end = System.currentTimeMillis() + 15000; !splash.isFinishing() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One more idle runs anything posted during the last pass, so the final progress value is
        // in place.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(100, splash.progressBar.getProgress());
        assertTrue(splash.isFinishing());
        Dev_MainActivity main = Screens.next(splash, Dev_MainActivity.class);
        System.out.println("Started " + launcher.activityInfo.name + ", now showing " + main.getClass().getName());
    }

    /** The main screen's buttons open the locker and the privacy policy. */
    @Test
    public void mainScreenOpensLockerAndPolicy() {
        Dev_MainActivity main = Screens.open(Dev_MainActivity.class, new Intent());
        Screens.tap(main, R.id.locker);
        // getNextStartedActivity removes the intent it returns, so the next check sees only the
        // intent from the privacy tap.
        Screens.next(main, PasswordActivity.class);
        Screens.tap(main, R.id.privacy);
        Screens.next(main, Privacy_Dev_Policy.class);
    }

    /** The policy page shipped with the app loads, with a dialog until it has finished. */
    @Test
    public void privacyPolicyLoadsShippedPage() throws Exception {
        Privacy_Dev_Policy policy = Screens.open(Privacy_Dev_Policy.class, new Intent());
        WebView webView = policy.findViewById(R.id.wvPrivacyPolicy);
        // The shadow records the URL without loading anything.
        assertEquals(Urls.PRIVACY_POLICY_URL, shadowOf(webView).getLastLoadedUrl());
        // Strips the asset prefix and opens the file from the APK's assets; this throws
        // IOException, failing the test, if the page is not packaged.
        policy.getAssets().open(Urls.PRIVACY_POLICY_URL.substring("file:///android_asset/".length())).close();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Robolectric's WebView never finishes a load by itself, so the client's callback is
        // called by hand; the dialog is expected to close there.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, Urls.PRIVACY_POLICY_URL);
        assertFalse(dialog.isShowing());
        // From here on, starting an activity for an intent that no activity resolves throws, so
        // the link handling below cannot pass silently with an unresolvable intent.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // true means the client takes the mailto link itself instead of letting the WebView
        // navigate to it.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "mailto:help@example.com"));
    }
}
