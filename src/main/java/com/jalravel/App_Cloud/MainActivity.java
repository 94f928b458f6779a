/*
 * Shows one web page in a WebView when a network is active, covering it with a loading layout that
 * shows the percentage until progress reaches 100. With no active network it shows a no-connection
 * message instead. Everything happens once in onCreate, and the network is not checked again
 * afterwards.
 */
package com.jalravel.App_Cloud;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class MainActivity extends AppCompatActivity {

    public WebView webView;

    /**
     * Assigned only in the connected branch; it stays null when no network is active.
     */
    public WebSettings webSettings;

    public LinearLayout networkLayout;

    public TextView infoTxt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        webView = findViewById(R.id.idWebView1);
        networkLayout = findViewById(R.id.idLayoutH1);
        infoTxt = findViewById(R.id.idTextInfo);

        ConnectivityManager connectivityManager =
                (ConnectivityManager) getApplicationContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no default network is active, which selects the offline branch below.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        if (activeNetworkInfo != null) {
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // The page and the loading layout swap visibility on every update. For
                    // example, progress 45 shows Loading ...45% and keeps the page hidden until
                    // 100.
                    if (newProgress == 100) {
                        webView.setVisibility(View.VISIBLE);
                        networkLayout.setVisibility(View.GONE);
                    } else {
                        networkLayout.setVisibility(View.VISIBLE);
                        infoTxt.setText("Loading ..." + newProgress + "%");
                        webView.setVisibility(View.GONE);
                    }
                }
            });

            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to a browser app.
            webView.setWebViewClient(new WebViewClient());

            webView.loadUrl("https://tenant.login.example/");

            webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);
            // Two separate checks: only Wi-Fi and mobile get a toast, and any other network type
            // shows none.
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                Toast.makeText(this, "Anda menggunakan jaringan wifi", Toast.LENGTH_SHORT)
                        .show();
            }
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                Toast.makeText(this, "Anda menggunakan jaringan mobile", Toast.LENGTH_SHORT)
                        .show();
            }
        } else {
            Toast.makeText(this, "Tidak ada koneksi internet", Toast.LENGTH_SHORT).show();
            // The page is never loaded on this path, so the message stays until onCreate runs
            // again.
            networkLayout.setVisibility(View.VISIBLE);
            infoTxt.setText("Tidak ada koneksi internet");
            webView.setVisibility(View.GONE);
        }
    }
}
