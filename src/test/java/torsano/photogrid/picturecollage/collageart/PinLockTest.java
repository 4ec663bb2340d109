package torsano.photogrid.picturecollage.collageart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static torsano.photogrid.picturecollage.collageart.Screens.enter;
import static torsano.photogrid.picturecollage.collageart.Screens.next;
import static torsano.photogrid.picturecollage.collageart.Screens.open;
import static torsano.photogrid.picturecollage.collageart.Screens.tap;
import static torsano.photogrid.picturecollage.collageart.Screens.toast;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import torsano.photogrid.picturecollage.collageart.activities.SequrityQuestion;
import torsano.photogrid.picturecollage.collageart.locker.PasswordActivity;
import torsano.photogrid.picturecollage.collageart.locker.SecuredImages;

import unnamed.PinManager;

@RunWith(RobolectricTestRunner.class)
public class PinLockTest {

    @Before
    public void setUp() {
        Screens.storage();
        new PinManager(RuntimeEnvironment.getApplication());
    }

    private static PasswordActivity lockScreen() {
        return open(PasswordActivity.class, new Intent());
    }

    private static String pin(PasswordActivity screen) {
        return ((TextView) screen.findViewById(R.id.pinView)).getText().toString();
    }

    private static void answer(SequrityQuestion screen, int question, String answer) {
        ((Spinner) screen.findViewById(R.id.spinner)).setSelection(question);
        ((EditText) screen.findViewById(R.id.ans)).setText(answer);
        tap(screen, R.id.save);
    }

    private static void savePin(String pin, int question, String answer) {
        PinManager.setPin(pin);
        PinManager.setPinSet(true);
        PinManager.saveQuestionIndex(question + "");
        PinManager.saveAnswer(answer);
    }

    /** A new pin entered twice, then a question and answer, is stored. */
    @Test
    public void createsPin() {
        PasswordActivity screen = lockScreen();
        enter(screen, "1234");
        assertEquals("Enter Again", ((TextView) screen.findViewById(R.id.button)).getText().toString());
        assertEquals("", pin(screen));
        enter(screen, "1234");
        enter(screen, "5");
        assertEquals("1234", pin(screen));
        SequrityQuestion question = next(screen, SequrityQuestion.class);
        answer(question, 2, " Rex ");
        assertEquals("Pin Created Successfully", toast());
        assertTrue(question.isFinishing());
        assertEquals("1234", PinManager.getPin());
        assertTrue(PinManager.isPinSet());
        assertEquals("2", PinManager.getQuestionIndex());
        assertEquals("Rex", PinManager.getAnswer());
        assertEquals("Go", ((TextView) lockScreen().findViewById(R.id.button)).getText().toString());
    }

    @Test
    public void rejectsMismatchedPinAndIncompleteQuestion() {
        PasswordActivity screen = lockScreen();
        enter(screen, "1234");
        enter(screen, "1243");
        assertEquals("Pin do not match, Please Enter Again", toast());
        assertEquals("", pin(screen));

        SequrityQuestion question = open(SequrityQuestion.class, new Intent().putExtra("Pin", "1234"));
        answer(question, 0, "Rex");
        assertEquals("Please Select Question", toast());
        answer(question, 1, "  ");
        assertEquals("Please Provide Some Answer", toast());
        assertEquals(false, PinManager.isPinSet());
    }

    /** The stored pin opens the locker and creates its folder. */
    @Test
    public void storedPinUnlocks() {
        savePin("1234", 1, "Rex");
        PasswordActivity screen = lockScreen();
        enter(screen, "1234");
        next(screen, SecuredImages.class);
        assertTrue(new File(Screens.storage(), "Android/data/com.applocker.gallerylocker/.MyImages/MyImages").isDirectory());
        PinManager.setSecondPinUnlocked(true);
        assertEquals(0, ((GridView) open(SecuredImages.class, new Intent()).findViewById(R.id.gridView)).getAdapter().getCount());
    }

    @Test
    public void wrongPinAndBackKey() {
        savePin("1234", 1, "Rex");
        PasswordActivity screen = lockScreen();
        enter(screen, "12");
        tap(screen, R.id.numback);
        assertEquals("1", pin(screen));
        enter(screen, "235");
        assertEquals("Enter valid Pin", toast());
        assertEquals("", pin(screen));
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    /** The right answer to the stored question lets the pin be changed. */
    @Test
    public void forgottenPinIsReset() {
        savePin("1234", 3, "Rex");
        PasswordActivity screen = lockScreen();
        tap(screen, R.id.numdone);
        Screens.answerDialog(Screens.YES);
        SequrityQuestion question = next(screen, SequrityQuestion.class);
        assertEquals(3, ((Spinner) question.findViewById(R.id.spinner)).getSelectedItemPosition());
        answer(question, 3, "Rex");
        PasswordActivity change = next(question, PasswordActivity.class);
        enter(change, "5678");
        enter(change, "5678");
        assertEquals("Pin Changed Successfully", toast());

        PasswordActivity again = lockScreen();
        enter(again, "1234");
        assertEquals("Enter valid Pin", toast());
        enter(again, "5678");
        next(again, SecuredImages.class);
    }

    @Test
    public void wrongAnswerKeepsPin() {
        savePin("1234", 3, "Rex");
        SequrityQuestion question = open(SequrityQuestion.class, new Intent().putExtra("isForget", true));
        answer(question, 3, "rex");
        assertEquals("Wrong Answer", toast());
        assertEquals(null, shadowOf(question).getNextStartedActivity());
    }

    /** The locker's menu opens the stored question and answer for update. */
    @Test
    public void securityQuestionIsUpdatedFromLocker() {
        savePin("1234", 1, "Rex");
        SecuredImages locker = open(SecuredImages.class, new Intent());
        shadowOf(locker).clickMenuItem(R.id.security_question);
        SequrityQuestion update = next(locker, SequrityQuestion.class);
        assertEquals(1, ((Spinner) update.findViewById(R.id.spinner)).getSelectedItemPosition());
        assertEquals("Rex", ((EditText) update.findViewById(R.id.ans)).getText().toString());
        answer(update, 4, "Pizza");
        assertEquals("4", PinManager.getQuestionIndex());
        assertEquals("Pizza", PinManager.getAnswer());
        assertEquals("1234", PinManager.getPin());
    }
}
