package torsano.photogrid.picturecollage.collageart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.io.File;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Follows the app from screen to screen as a person would. */
public final class Screens {

    /** Starts the activity that {@code from} opened last, after checking that it is {@code screen}. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the button of the AlertDialog shown last. */
    public static void answerDialog(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static final int[] DIGITS = {R.id.num0, R.id.num1, R.id.num2, R.id.num3, R.id.num4,
            R.id.num5, R.id.num6, R.id.num7, R.id.num8, R.id.num9};

    /** Taps the pin pad's digit keys. */
    public static void enter(Activity activity, String digits) {
        for (char digit : digits.toCharArray()) {
            tap(activity, DIGITS[digit - '0']);
        }
    }

    /** The device's external storage, with the folders that a device has. */
    public static File storage() {
        File root = Environment.getExternalStorageDirectory();
        new File(root, "Android/data").mkdirs();
        new File(root, "DCIM").mkdirs();
        return root;
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static final int YES = DialogInterface.BUTTON_POSITIVE;
}
