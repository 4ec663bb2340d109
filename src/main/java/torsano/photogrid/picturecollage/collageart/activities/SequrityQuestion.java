/*
 * Screen for picking a security question from a spinner and typing an answer, in one of three
 * modes chosen by intent extras. With "isUpdate" it preloads the stored question index and answer
 * and saves the edited pair. With "isForget" it preloads the stored question, and if the typed
 * answer matches the stored one it opens PasswordActivity with "isChangePin". Otherwise it takes a
 * new PIN from the "Pin" extra and stores PIN, question and answer together. All stored values go
 * through PinManager, and the question index is stored as a decimal string.
 */
package torsano.photogrid.picturecollage.collageart.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import torsano.photogrid.picturecollage.collageart.R;
import torsano.photogrid.picturecollage.collageart.locker.PasswordActivity;

import unnamed.PinManager;

public class SequrityQuestion extends AppCompatActivity implements View.OnClickListener {
    public Toolbar toolbar;
    public Button save;
    public EditText ans;

    public Spinner spinner;

    public String[] questions;
    public String pin;

    public ArrayAdapter<String> arrayAdapter;

    /**
     * When both extras are true, update wins, because init and onClick test update first.
     */
    public Boolean update = false, forget = false;


    public final void init() {

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        spinner = findViewById(R.id.spinner);
        ans = findViewById(R.id.ans);

        save = findViewById(R.id.save);
        questions = getResources().getStringArray(R.array.questions_select);
        arrayAdapter = new ArrayAdapter<String>(SequrityQuestion.this, R.layout.spinner_item, R.id.textView, questions);
        spinner.setAdapter(arrayAdapter);

        update = getIntent().getBooleanExtra("isUpdate", false);

        forget = getIntent().getBooleanExtra("isForget", false);

        if (update) {

            // The stored index must parse as an int; a value that does not throws
            // NumberFormatException here.
            spinner.setSelection(Integer.parseInt(PinManager.getQuestionIndex()));


            ans.setText(PinManager.getAnswer());

            toolbar.setVisibility(View.VISIBLE);

            getSupportActionBar().setTitle("Update Security Question");

        } else if (forget) {

            spinner.setSelection(Integer.parseInt(PinManager.getQuestionIndex()));

        } else {
            // Only the create mode reads the PIN, and it is kept in this field until Save is
            // pressed.
            pin = getIntent().getStringExtra("Pin");

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sequrity_question);
        init();
        save.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        String message = "";
        if (v.getId() == R.id.save) {

            // Position 0 counts as no choice, so the first entry of questions_select works as a
            // prompt and never gets saved.
            if (spinner.getSelectedItemPosition() == 0) {
                message = "Please Select Question";
            } else if (!ans.getText().toString().trim().isEmpty()) {
                // The answer is trimmed both when saved and when compared, so " blue " is stored
                // and matched as "blue".
                if (update) {

                    PinManager.saveQuestionIndex(spinner.getSelectedItemPosition() + "");

                    PinManager.saveAnswer(ans.getText().toString().trim());
                    // Update mode returns without a toast and without finishing, so the user stays
                    // on this screen.
                    return;

                } else if (!forget) {

                    // The PIN is stored only after a question and a non-empty answer are present,
                    // so PIN and question are saved in the same step.
                    PinManager.setPin(pin);
                    PinManager.setPinSet(true);
                    PinManager.saveQuestionIndex(spinner.getSelectedItemPosition() + "");

                    PinManager.saveAnswer(ans.getText().toString().trim());

                    message = "Pin Created Successfully";
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    finish();
                    return;

                } else {
                    String enteredAnswer = ans.getText().toString().trim();
                    String savedAnswer = PinManager.getAnswer();
                    // The match is exact and case sensitive: "Blue" does not match a stored
                    // "blue".
                    if (enteredAnswer.equals(savedAnswer)) {

                        Intent intent = new Intent(SequrityQuestion.this, PasswordActivity.class);
                        intent.putExtra("isChangePin", true);
                        startActivity(intent);
                        finish();
                        return;
                    } else {
                        message = "Wrong Answer";
                    }
                }

            } else {
                message = "Please Provide Some Answer";
            }
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {

            // In forget mode the up arrow opens PasswordActivity instead of going back, and this
            // screen is not finished.
            if (!forget)
                onBackPressed();
            else {
                startActivity(new Intent(this, PasswordActivity.class));
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
