/*
 * Shows the help screen: a collapsing toolbar titled from a string resource with an up button, and
 * a WebView that renders HTML read from a raw resource. A loader view is made visible when the
 * WebView reports a page starting and is hidden again when the page finishes. Choosing the home
 * item closes the activity.
 */
package com.jalnozo.bohdan.schultetable.ui.main.help;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.jalnozo.bohdan.schultetable.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class HelpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitle(getString(R.string.title_help));
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        ImageView imgView = findViewById(R.id.image_books);
        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // The base URL makes relative references inside the HTML resolve against the app's raw
        // resources; readTxt runs synchronously on this thread before loading starts.
        webView.loadDataWithBaseURL("file:///android_res/raw/", readTxt(), "text/html", "utf-8", null);
        webView.setWebViewClient(new WebViewClient() {
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showLoader();
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissLoader();
            }
        });
    }

    private void dismissLoader() {
        findViewById(R.id.loader).setVisibility(View.GONE);
    }

    private void showLoader() {
        findViewById(R.id.loader).setVisibility(View.VISIBLE);
    }

    /**
     * Copies the raw resource one byte at a time and decodes it with the platform's default
     * charset; on an IOException it prints the trace and returns whatever was read before the
     * failure.
     */
    private String readTxt() {
        InputStream inputStream = getResources().openRawResource(R.raw.description);

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int i;
        try {
            i = inputStream.read();
            while (i != -1) {
                byteArrayOutputStream.write(i);
                i = inputStream.read();
            }
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return byteArrayOutputStream.toString();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // finish is called for the up arrow, but the event is still passed on to the superclass
        // afterwards.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
