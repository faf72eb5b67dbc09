/*
 * WebView client for the privacy policy page that closes a caller-supplied loading dialog when a
 * page finishes and reports load errors as short toasts.
 */
package app.menu;

import android.app.ProgressDialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.quavelia.ganeshringtones.PrivacyPolicyActivity;

public class PrivacyWebViewClient extends WebViewClient
{
    public final PrivacyPolicyActivity activity;
    public final ProgressDialog progressDialog;

    public PrivacyWebViewClient(PrivacyPolicyActivity privacyPolicyActivity, ProgressDialog progressDialog) {
        activity = privacyPolicyActivity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
            // Runs on every finished page load, including later navigations inside the same
            // WebView.
            progressDialog.dismiss();
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String
            description, String failingUrl) {
        // The description text comes straight from the WebView and is shown unchanged.
        Toast.makeText(activity, description,
                Toast.LENGTH_SHORT).show();
    }
}
