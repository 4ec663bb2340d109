/*
 * Splash screen that registers an app id and then starts a worker thread. The thread raises the
 * shared progress field by 20 each second. After each step, it posts an updater to the main
 * thread, which copies the value to the bar. Once progress reaches 100, the thread opens
 * Dev_MainActivity and finishes the splash, unless the splash is already finishing or destroyed.
 */
package torsano.photogrid.picturecollage.collageart;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ProgressBar;

import torsano.photogrid.picturecollage.collageart.activities.Dev_MainActivity;

import unnamed.AppIdSetup;

public class SplashActivity extends Activity {

    public int progress;
    public Handler handler;
    public ProgressBar progressBar;

    public SplashActivity() {
        // Built with no looper argument, the handler binds to the thread creating the activity, so
        // posted updaters run on the main thread.
        this.handler = new Handler();
        this.progress = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        this.progressBar = findViewById(R.id.progressBar);
        progressBar.setProgress(0);
        progressBar.setSecondaryProgress(100);
        int customColor = getResources().getColor(R.color.white);
        // Both drawables are tinted, so the bar is white in either indeterminate or determinate
        // mode.
        progressBar.getIndeterminateDrawable().setColorFilter(customColor, PorterDuff.Mode.SRC_IN);
        progressBar.getProgressDrawable().setColorFilter(customColor, PorterDuff.Mode.SRC_IN);

        progress = 0;
        // The app id is set before the timer thread starts.
        AppIdSetup.setAppId(this, getResources().getString(R.string.app_id));

        new Thread(new ProgressTask()).start();
    }

    // Advances the progress bar step by step, then opens the main screen
    public class ProgressTask implements Runnable {

        @Override
        public void run() {
            // Trace: 0→20→40→60→80→100 takes five passes, roughly five seconds, and the loop stops
            // with progress at exactly 100.
            while (SplashActivity.this.progress < 100) {
                SplashActivity.this.progress += 20;
                try {
                    // An interrupt only logs and does not stop the loop; the step still counts.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Each updater reads progress when it runs, not when it is posted.
                SplashActivity.this.handler.post(new ProgressUpdater());
            }

            // A splash that was left (back pressed or destroyed) opens nothing.
            if (SplashActivity.this.progress >= 100 && !isFinishing() && !isDestroyed()) {
                try {
                    // This adds a 100 ms pause after the last update is posted, before switching
                    // screens.
                    Thread.sleep(100);
                    startActivity(new Intent(SplashActivity.this.getBaseContext(), Dev_MainActivity.class));
                    finish();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        public class ProgressUpdater implements Runnable {

            @Override
            public void run() {
                // This runs on the main thread through the handler, because views may be changed
                // only there.
                SplashActivity.this.progressBar.setProgress(SplashActivity.this.progress);
            }
        }
    }
}
