/*
 * Tests MainActivity's startup check against a local HTTP server from SelnerixSite. The app's HTTP
 * is routed through the server by setting the proxy system properties before the activity is
 * built. If the server answers, the site must load in the WebView. If it cannot be reached, or the
 * WebView reports a load error, OfflineItActivity must start and MainActivity must finish. The
 * proxy properties are saved when each test instance is created and put back afterwards.
 */
package eu.selnerix.dissionaripiemonteis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sun.net.httpserver.HttpServer;

import eu.selnerix.site.SelnerixSite;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Read when JUnit creates the instance, before start() overwrites them. Null means the
     * property was unset.
     */
    private final String proxyHost = System.getProperty("http.proxyHost");
    private final String proxyPort = System.getProperty("http.proxyPort");
    private HttpServer site;

    @Before
    public void startSite() throws Exception {
        // Port 0 lets the OS pick a free port, so launchWithSite asks the server which one it got.
        site = SelnerixSite.start(0);
    }

    @After
    public void restore() {
        site.stop(0);
        restore("http.proxyHost", proxyHost);
        restore("http.proxyPort", proxyPort);
    }

    /**
     * System.setProperty rejects a null value, so a property that was unset is cleared instead of
     * set.
     */
    private static void restore(String key, String value) {
        if (value == null) System.clearProperty(key);
        else System.setProperty(key, value);
    }

    /**
     * Returns as soon as the activity is set up. The check's answer arrives from another thread
     * and has not been run on the main looper yet.
     */
    private static MainActivity start(int proxyPort) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(proxyPort));
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
    }

    private static MainActivity launch(int proxyPort) throws InterruptedException {
        MainActivity activity = start(proxyPort);
        // Sleeps while the main looper is idle, for up to 1000 × 10 ms, then runs whatever the
        // check posted.
        Launcher.awaitMainLooper();
        return activity;
    }

    private MainActivity launchWithSite() throws InterruptedException {
        return launch(site.getAddress().getPort());
    }

    private static void assertOfflineItStarted(MainActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OfflineItActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void siteAnswers_showsItInTheWebView() throws Exception {
        MainActivity activity = launchWithSite();
        WebView webView = activity.findViewById(R.id.webview);
        // The server acts as a proxy, so the WebView still reports the site's own address.
        assertEquals("http://www.selnerix.eu", shadowOf(webView).getLastLoadedUrl());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void siteDoesNotAnswer_opensTheOfflineItalianDictionary() throws Exception {
        int closedPort;
        // The socket is bound and closed at once, so the port number is known but nothing is
        // listening there afterwards.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        assertOfflineItStarted(launch(closedPort));
    }

    @Test
    public void slowSite_screenAnswersWhileTheCheckWaits() throws Exception {
        MainActivity activity;
        // This socket is bound but never accepts, so the check's request hangs while the test
        // touches the screen.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            activity = start(silent.getLocalPort());
            assertFalse(activity.isFinishing());
            assertNull(shadowOf(activity).getNextStartedActivity());
            // clickMenuItem returns true only if the activity handled the item, so the close item
            // must work while the check is still running.
            assertTrue(shadowOf(activity).clickMenuItem(R.id.action_close));
        }
        // Closing the socket ends the hanging check. Once its answer is run, an already finishing
        // activity must not go on to open the offline dictionary.
        Launcher.awaitMainLooper();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void loadError_opensTheOfflineItalianDictionary() throws Exception {
        MainActivity activity = launchWithSite();
        WebView webView = activity.findViewById(R.id.webview);
        // Simulates a failed host lookup by calling the client's error callback directly.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP,
                "net::ERR_NAME_NOT_RESOLVED", "http://www.selnerix.eu");
        assertOfflineItStarted(activity);
    }

    @Test
    public void links_webPagesStayOthersGoToTheirApp() throws Exception {
        MainActivity activity = launchWithSite();
        WebView webView = activity.findViewById(R.id.webview);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // http and https links return false, so they stay in the WebView and no intent is started.
        assertFalse(client.shouldOverrideUrlLoading(webView, "http://www.selnerix.eu/page"));
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://www.selnerix.eu/"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Any other scheme returns true and is handed on as an ACTION_VIEW intent, with the
        // activity staying open.
        assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:info@selnerix.eu"));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("mailto:info@selnerix.eu", view.getDataString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void closeItem_finishes() throws Exception {
        MainActivity activity = launchWithSite();
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_close));
        assertTrue(activity.isFinishing());
    }
}
