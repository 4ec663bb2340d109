/*
 * Shows the privacy policy web page in a WebView with JavaScript on, covering it with a modal
 * progress dialog from the moment loading starts. The dialog is closed when a page finishes
 * loading. Load errors appear as a short toast with the error description. The WebView loads web
 * links itself and passes links of other schemes to an external app.
 */
package torsano.photogrid.picturecollage.collageart;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.Urls;

public class Privacy_Dev_Policy extends AppCompatActivity {

    public WebView webView;
    public ProgressDialog progressDialog;

    @Override
    public void onBackPressed() {
        // Back closes the screen at once, without stepping back through the WebView's page
        // history.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        this.progressDialog = new ProgressDialog(this);
        this.webView = findViewById(R.id.wvPrivacyPolicy);
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // The client is set before loadUrl so that its callbacks already apply to the first load
        // of the policy page.
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String str) {
                // This runs for every page that finishes, so the check makes later pages do
                // nothing once the dialog is gone.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String str) {
                Toast.makeText(Privacy_Dev_Policy.this, description, Toast.LENGTH_SHORT).show();
            }

            // Non-web links are handed to other apps; a link that no app handles is ignored
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String str) {
                // Returning false lets the WebView load the page itself; for example, an https:
                // link stays in the view, while a mailto: link falls through to the intent.
                if (str.startsWith("http:") || str.startsWith("https:")) {
                    return false;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(str)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                // True stops the WebView from loading the non-web link itself, even when no app
                // took it.
                return true;
            }
        });
        this.progressDialog.setMessage("Loading...Please wait...");
        // A touch outside cannot close the dialog; only onPageFinished does.
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.show();
        this.webView.loadUrl(Urls.PRIVACY_POLICY_URL);
    }
}
