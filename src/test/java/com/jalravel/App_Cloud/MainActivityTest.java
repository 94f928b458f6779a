/*
 * Launches the app's launcher activity under Robolectric with a simulated active network and
 * checks how MainActivity reacts. With a connection it loads its page in its WebView and toasts
 * the kind of network; with none it shows an offline message instead. start() sets the network
 * before building the activity, because the activity's checks run during setup. Each call builds a
 * fresh activity, but the toasts that ShadowToast records add up across calls within one test.
 */
package com.jalravel.App_Cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Sets the active network (null for none), then starts the manifest's launcher activity. */
    private static MainActivity start(NetworkInfo network) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The shadow ConnectivityManager hands this NetworkInfo to the activity; null means no
        // active network.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(network);
        // The class comes from the manifest's launch intent, so the cast below fails if the
        // launcher is not MainActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume, so its network check and
        // page load have run by the time it returns.
        return (MainActivity) Robolectric.buildActivity(launcher, launch).setup().get();
    }

    private static NetworkInfo network(int type) {
        // The network is connected and available, with subtype 0; only the type differs between
        // tests.
        return ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
    }

    @Test
    public void loadsThePageInItsOwnWebViewWithJavaScriptAndZoom() throws Exception {
        MainActivity activity = start(network(ConnectivityManager.TYPE_WIFI));
        assertEquals("https://tenant.login.example/", shadowOf(activity.webView).getLastLoadedUrl());
        // A WebViewClient set on the view keeps navigation inside it rather than handing links to
        // a browser.
        assertNotNull(activity.webView.getWebViewClient());
        WebSettings settings = activity.webView.getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.supportZoom());
        assertTrue(settings.getBuiltInZoomControls());
    }

    @Test
    public void showsProgressTextInPlaceOfThePageUntilItHasLoaded() throws Exception {
        MainActivity activity = start(network(ConnectivityManager.TYPE_WIFI));
        WebChromeClient chrome = activity.webView.getWebChromeClient();
        // Calling the chrome client directly drives progress without a real load; below 100, the
        // text layout covers the page.
        chrome.onProgressChanged(activity.webView, 40);
        assertEquals("Loading ...40%", activity.infoTxt.getText().toString());
        assertEquals(View.GONE, activity.webView.getVisibility());
        assertEquals(View.VISIBLE, activity.networkLayout.getVisibility());
        chrome.onProgressChanged(activity.webView, 100);
        assertEquals(View.VISIBLE, activity.webView.getVisibility());
        assertEquals(View.GONE, activity.networkLayout.getVisibility());
    }

    @Test
    public void toastsWifiOrMobileAndNothingForOtherNetworks() throws Exception {
        start(network(ConnectivityManager.TYPE_WIFI));
        assertEquals("Anda menggunakan jaringan wifi", ShadowToast.getTextOfLatestToast());
        start(network(ConnectivityManager.TYPE_MOBILE));
        assertEquals("Anda menggunakan jaringan mobile", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());
        start(network(ConnectivityManager.TYPE_ETHERNET));
        // An ethernet network adds no toast, so the count stays at the two from wifi and mobile.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void showsTheOfflineMessageAndLoadsNoPageWithoutANetwork() throws Exception {
        MainActivity activity = start(null);
        assertEquals("Tidak ada koneksi internet", ShadowToast.getTextOfLatestToast());
        assertEquals("Tidak ada koneksi internet", activity.infoTxt.getText().toString());
        assertEquals(View.VISIBLE, activity.networkLayout.getVisibility());
        assertEquals(View.GONE, activity.webView.getVisibility());
        assertNull(shadowOf(activity.webView).getLastLoadedUrl());
    }
}
