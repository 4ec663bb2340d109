package torsano.photogrid.picturecollage.collageart.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import torsano.photogrid.picturecollage.collageart.Privacy_Dev_Policy;
import torsano.photogrid.picturecollage.collageart.R;
import torsano.photogrid.picturecollage.collageart.locker.PasswordActivity;

/**
 * Main screen: opens the photo locker or the privacy policy.
 */
public class Dev_MainActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.locker).setOnClickListener(this);
        findViewById(R.id.privacy).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.locker:
                startActivity(new Intent(this, PasswordActivity.class));
                break;
            case R.id.privacy:
                startActivity(new Intent(this, Privacy_Dev_Policy.class));
                break;
            default:
                break;
        }
    }
}
