/*
 * Builds a WebView in code, makes it the whole content view with no layout file, and loads the
 * blog address during creation.
 */
package com.weldazo.bitcoinminerpool;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

/** The app's blog, in a WebView that fills the screen. */
public class BlogActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl("http://miner-app.example/blog");
    }
}
