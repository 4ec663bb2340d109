/*
 * Runs a four-digit pin pad that either unlocks the photo locker or sets a new pin. Digit and back
 * keys edit the PinView text, and a text watcher calls checkPin as soon as the text holds four
 * characters. In unlock mode the entry is compared with PinManager's main pin, then its second
 * pin, and the match sets the second-pin flag that SecuredImages reads to pick its folder.
 * Otherwise the pin is typed twice, with savedPin holding the first entry, before it is stored or
 * handed to the security-question screen. onPause finishes the activity, so each visit starts from
 * an empty pad.
 */
package torsano.photogrid.picturecollage.collageart.locker;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.chaos.view.PinView;

import java.io.File;

import torsano.photogrid.picturecollage.collageart.R;
import torsano.photogrid.picturecollage.collageart.activities.SequrityQuestion;

import unnamed.AdClosedListener;
import unnamed.AdRequestFactory;
import unnamed.InterstitialAdHelper;
import unnamed.PinManager;

public class PasswordActivity extends AppCompatActivity implements View.OnClickListener {

    PinView pinView;
    TextView goButton;
    TextView num1Button, num2Button, num3Button, num4Button, num5Button, num6Button, num7Button, num8Button, num9Button, num0Button;
    ImageView doneButton, backButton;
    // "abc" marks that the first entry of a new pin has not been made yet
    String savedPin = "abc";
    String folderName;
    String lockerPath;
    /**
     * Read from the "isChangePin" extra in bindViews; when true, checkPin runs the enter-twice
     * flow even if a pin exists, then saves the new pin directly.
     */
    Boolean isChangePin = false;
    private InterstitialAdHelper interstitialAdHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        // Created before bindViews and checkPin, which call PinManager only through static
        // methods; the instance itself is not kept.
        new PinManager(this);
        interstitialAdHelper = new InterstitialAdHelper(PasswordActivity.this);
        interstitialAdHelper.setAdUnitId(getResources().getString(R.string.interstitial_full_screen2));
        interstitialAdHelper.loadAd(new AdRequestFactory.AdRequestBuilder().build());
        folderName = ".MyImages";
        // Fixed locker directory under external storage; createFolder builds it, and SecuredImages
        // builds the same path.
        lockerPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.applocker.gallerylocker/" + folderName;
        Log.d("PasswordActivity", "onCreate:path " + lockerPath);

        bindViews();
        goButton.setOnClickListener(this);
        num1Button.setOnClickListener(this);
        num2Button.setOnClickListener(this);
        num3Button.setOnClickListener(this);
        num4Button.setOnClickListener(this);
        num5Button.setOnClickListener(this);
        num6Button.setOnClickListener(this);
        num7Button.setOnClickListener(this);
        num8Button.setOnClickListener(this);
        num9Button.setOnClickListener(this);
        num0Button.setOnClickListener(this);
        backButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);

        pinView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every key press replaces the whole text, so the length reaches 4 once per fourth
                // digit; for example keys 1, 2, 3, 4 make "1234" and the check fires on the last
                // key, after which checkPin either navigates or clears the pad.
                if (charSequence.length() == 4) {
                    checkPin();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * With a pin set and no change requested, the entry is matched against the main pin first, so
     * if both pins were equal the main locker wins. Without a pin, or when changing it, the first
     * entry is parked in savedPin and the second must equal it.
     */
    private void checkPin() {
        if (PinManager.isPinSet() && !isChangePin) {
            if (PinManager.isPinSet() && PinManager.getPin().equals(pinView.getText().toString().trim())) {
                Toast.makeText(this, "Pin Matchedd", Toast.LENGTH_LONG).show();
                // Navigation to the locker runs right away when no interstitial is ready, or in
                // onAdClosed after the shown ad is dismissed; setSecondPinUnlocked(false) makes
                // SecuredImages set its main locker path.
                if (interstitialAdHelper.isLoaded()) {
                    interstitialAdHelper.show();
                } else {
                    createFolder("MyImages");
                    startActivity(new Intent(this, SecuredImages.class));
                    PinManager.setSecondPinUnlocked(false);
                    finish();
                }
                interstitialAdHelper.setAdListener(new AdClosedListener() {
                    @Override
                    public void onAdClosed() {
                        createFolder("MyImages");
                        startActivity(new Intent(PasswordActivity.this, SecuredImages.class));
                        PinManager.setSecondPinUnlocked(false);
                        finish();
                    }
                });
            } else if (PinManager.hasSecondPin() && PinManager.getSecondPin().equals(pinView.getText().toString().trim())) {
                Toast.makeText(this, "Pin Matched", Toast.LENGTH_SHORT).show();
                final Intent intent = new Intent(PasswordActivity.this, SecuredImages.class);
                PinManager.setSecondPinUnlocked(true);
                startActivity(intent);
                finish();
            } else {
                // Clearing drops the length below 4, so the next four digits trigger a fresh
                // check.
                pinView.setText("");
                Toast.makeText(this, "Enter valid Pin", Toast.LENGTH_SHORT).show();

            }

        } else {
            if (savedPin.equals("abc")) {

                savedPin = pinView.getText().toString().trim();
                goButton.setText("Enter Again");
                Toast.makeText(this, "Enter Again Pin", Toast.LENGTH_SHORT).show();

                pinView.setText("");

            } else {
                if (savedPin.equals(pinView.getText().toString().trim())) {
                    goButton.setText("Go");
                    // A brand-new pin is not stored here: it travels in the "Pin" extra to
                    // SequrityQuestion, and onPause closes this screen once that one comes to the
                    // front. A changed pin is saved at once together with the set flag.
                    if (!isChangePin) {
                        Intent intent = new Intent(PasswordActivity.this, SequrityQuestion.class);
                        intent.putExtra("Pin", pinView.getText().toString().trim());
                        startActivity(intent);

                    } else {
                        PinManager.setPin(pinView.getText().toString().trim());
                        PinManager.setPinSet(true);
                        finish();
                        Toast.makeText(this, "Pin Changed Successfully", Toast.LENGTH_SHORT).show();

                    }
                } else {
                    // A mismatch restores the sentinel, so the next four digits count as a new
                    // first entry, not a retry of the second.
                    savedPin = "abc";
                    pinView.setText("");
                    Toast.makeText(this, "Pin do not match, Please Enter Again", Toast.LENGTH_LONG).show();
                }


            }
        }
    }

    /**
     * Creates lockerPath/subFolderName, making one missing parent per recursive call. From
     * nothing: the app folder is made and it recurses, then the locker folder is made and it
     * recurses again, then lockerPath exists and the subfolder is made. If any mkdir fails the
     * recursion stops there.
     */
    private void createFolder(String subFolderName) {
        File lockerFolder = new File(lockerPath);
        if (lockerFolder.exists()) {
            File subFolder = new File(lockerPath + "/" + subFolderName);
            subFolder.mkdir();
        } else {
            File appFolder = new File(Environment.getExternalStorageDirectory() + "/Android/data/com.applocker.gallerylocker");
            if (!appFolder.exists()) {
                if (appFolder.mkdir()) {
                    createFolder(subFolderName);
                }
            } else {
                File newLockerFolder = new File(Environment.getExternalStorageDirectory() + "/Android/data/com.applocker.gallerylocker/" + folderName);
                if (!newLockerFolder.exists()) {
                    if (newLockerFolder.mkdir()) {
                        createFolder(subFolderName);
                    }
                }
            }
        }

    }

    private void bindViews() {
        pinView = findViewById(R.id.pinView);
        goButton = findViewById(R.id.button);
        num1Button = findViewById(R.id.num1);
        num2Button = findViewById(R.id.num2);
        num3Button = findViewById(R.id.num3);
        num4Button = findViewById(R.id.num4);
        num5Button = findViewById(R.id.num5);
        num6Button = findViewById(R.id.num6);
        num7Button = findViewById(R.id.num7);
        num8Button = findViewById(R.id.num8);
        num9Button = findViewById(R.id.num9);
        num0Button = findViewById(R.id.num0);
        doneButton = findViewById(R.id.numdone);
        backButton = findViewById(R.id.numback);
        // The mode must be known before the label is chosen below and before checkPin can run.
        isChangePin = getIntent().getBooleanExtra("isChangePin", false);
        if (PinManager.isPinSet() && !isChangePin) {
            goButton.setText("Go");

        } else {
            goButton.setText("Enter New Pin");
        }
        PinManager.refresh();
    }

    /**
     * Opened by the done key; Reset hands over to SequrityQuestion with "isForget" set and closes
     * the pad, while No only dismisses.
     */
    private void showResetDialog() {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(PasswordActivity.this);
        dialogBuilder.setTitle("HELP");
        dialogBuilder.setMessage("Do you forget your Pin ?");
        dialogBuilder.setNegativeButton("No", null);
        dialogBuilder.setPositiveButton("Reset", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(PasswordActivity.this, SequrityQuestion.class);
                intent.putExtra("isForget", true);
                startActivity(intent);
                finish();
            }
        });
        dialogBuilder.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.numdone:
                showResetDialog();
                break;
            case R.id.numback:
                // Back removes the last digit; on an empty pad it does nothing.
                if (pinView.getText().toString().trim().length() > 0) {
                    pinView.setText(pinView.getText().toString().trim().substring(0, pinView.getText().toString().trim().length() - 1));
                }
                break;
            case R.id.num0:
                // Each digit key appends only while fewer than four digits are shown, so the pad
                // never holds more than four.
                if (pinView.getText().toString().trim().length() < 4) {
                    pinView.setText(pinView.getText().toString().trim() + "0");
                }
                break;
            case R.id.num1:
                if (pinView.getText().toString().trim().length() < 4) {
                    pinView.setText(pinView.getText().toString().trim() + "1");
                }
                break;
            case R.id.num2:
                if (pinView.getText().toString().trim().length() < 4) {
                    pinView.setText(pinView.getText().toString().trim() + "2");
                }
                break;
            case R.id.num3:
                if (pinView.getText().toString().trim().length() < 4) {
                    pinView.setText(pinView.getText().toString().trim() + "3");
                }
                break;
            case R.id.num4:
                if (pinView.getText().toString().trim().length() < 4) {
                    pinView.setText(pinView.getText().toString().trim() + "4");
                }
                break;
            case R.id.num5:
                if (pinView.getText().toString().trim().length() < 4) {
                    pinView.setText(pinView.getText().toString().trim() + "5");
                }
                break;
            case R.id.num6:
                if (pinView.getText().toString().trim().length() < 4) {
                    pinView.setText(pinView.getText().toString().trim() + "6");
                }
                break;
            case R.id.num7:
                if (pinView.getText().toString().trim().length() < 4) {
                    pinView.setText(pinView.getText().toString().trim() + "7");
                }
                break;
            case R.id.num8:
                if (pinView.getText().toString().trim().length() < 4) {
                    pinView.setText(pinView.getText().toString().trim() + "8");
                }
                break;
            case R.id.num9:
                if (pinView.getText().toString().trim().length() < 4) {
                    pinView.setText(pinView.getText().toString().trim() + "9");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        // Finishing on every pause means any move away from this screen, including starting the
        // next activity, ends this instance, and a return needs a new launch and a new entry.
        finish();
        super.onPause();
    }
}
