/*
 * Shows the online dictionary in a WebView when the site answers, and otherwise falls back to the
 * offline Italian lookup screen. onCreate sets up the WebView and runs isSelnerixSiteAvailable on
 * a worker thread. Back on the UI thread it either loads the page or starts OfflineItActivity and
 * finishes, and a later load error takes the same offline path. Links with schemes other than http
 * and https are handed to whichever app handles them.
 */
package eu.selnerix.dissionaripiemonteis;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        WebView myWebView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = myWebView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);
        // A load error replaces this screen with the offline one, so the user is not left on a
        // broken page.
        myWebView.setWebViewClient(new WebViewClient() {
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // handle error here
                view.stopLoading();
                view.clearView();

                Intent startIntent = new Intent(MainActivity.this, OfflineItActivity.class);
                startActivity(startIntent);
                finish();
            }

            // Returning false lets the WebView load http and https pages itself. Any other scheme,
            // such as mailto:, becomes an ACTION_VIEW intent, and returning true stops the WebView
            // from loading it.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http:") || url.startsWith("https:")){
                    return false;
                }
                // Otherwise, the link is not a web page, so launch another Activity that handles it

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // no app handles this link: stay on the page
                }
                return true;
            }
        });

        // the check waits on the network: away from the UI thread, then back to it with the answer
        new Thread(() -> {
            boolean available = isSelnerixSiteAvailable();
            runOnUiThread(() -> {
                // The check can last up to its timeouts, so the activity may already be finishing
                // or destroyed when the answer arrives. In that case nothing is started or loaded.
                if (isFinishing() || isDestroyed()) return;
                if (available) {
                    myWebView.loadUrl("http://www.selnerix.eu");
                } else {
                    Intent startIntent = new Intent(MainActivity.this, OfflineItActivity.class);
                    startActivity(startIntent);
                    finish();
                }
            });
        }).start();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.close, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_close:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    //controlla (x la presenza di una parola) se, ora, il sito e' raggiungibile
    public boolean isSelnerixSiteAvailable(){
        // Reports true only if some line of the home page contains the marker word, so a server
        // that answers with a different page still counts as unavailable.
        HttpURLConnection urlc = null;
        try {
            // Relaxes StrictMode on the calling thread so the blocking network read is not
            // flagged; when called from onCreate, that is the worker thread.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            URL url = new URL("http://www.selnerix.eu/");
            urlc = (HttpURLConnection) url.openConnection();
            // Connecting, and each read, give up after 3000 ms, which bounds the wait before the
            // offline fallback.
            urlc.setConnectTimeout(3000);
            urlc.setReadTimeout(3000);
            InputStream in = new BufferedInputStream(urlc.getInputStream());

            boolean found = false;
            BufferedReader r = new BufferedReader(new InputStreamReader(in));
            String line = "";
            while ((line = r.readLine()) != null) {
                if (line.indexOf("Dissionari") >= 0) {
                    found = true;
                    break;
                }
            }
            in.close();
            return found;
        } catch (IOException x) {
            // No network, a timeout, or an HTTP error status (which getInputStream throws as an
            // IOException) all count as unavailable.
            return false;
        } finally {
            if (urlc != null) urlc.disconnect();
        }
    }
}
