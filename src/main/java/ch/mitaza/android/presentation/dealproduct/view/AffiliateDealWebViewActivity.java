/*
 * Shows an affiliate deal page in a WebView with JavaScript and DOM storage enabled. buildIntent
 * puts the URL under the "url" extra, and onCreate rejects a missing URL. A progress bar replaces
 * the page until the client reports the page finished. onDestroy detaches the client and destroys
 * the WebView.
 */
package ch.mitaza.android.presentation.dealproduct.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import ch.mitaza.android.R;
import ch.mitaza.android.presentation.BaseToolbarActivity;

public class AffiliateDealWebViewActivity extends BaseToolbarActivity {

    private ProgressBar progressBar;
    private WebView webView;

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hideLoading();
        }
    };

    /**
     * The "url" key must match the key read in onCreate.
     */
    public static Intent buildIntent(Context context, String url) {
        Intent intent = new Intent(context, AffiliateDealWebViewActivity.class);
        intent.putExtra("url", url);
        return intent;
    }

    private void hideLoading() {
        webView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    private void showLoading() {
        webView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_affiliate_deal);
        initToolbar(getString(R.string.app_name));
        String url = getIntent().getStringExtra("url");
        // Throws before any view is bound, which is why onDestroy checks webView for null.
        if (url == null) {
            throw new IllegalArgumentException("AffiliateDealWebViewActivity requires an URL");
        }
        webView = findViewById(R.id.web_view);
        progressBar = findViewById(R.id.progress_bar);
        webView.setWebViewClient(webViewClient);
        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Hidden before loading, so the partly rendered page stays invisible until onPageFinished
        // calls hideLoading.
        showLoading();
        webView.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Detaching the client first stops onPageFinished from touching the views during
            // teardown.
            webView.setWebViewClient(null);
            webView.destroy();
        }
        webView = null;
    }
}
