/*
 * Renders an HTML description in a WebView and reports through a Completable when the page has
 * finished loading. Links open outside the view: mailto goes to an email chooser and http(s) goes
 * to an external viewer. The PublishSubject completes on the first finished page and stays
 * completed, so setData calls after that return an already completed Completable.
 */
package ch.mitaza.android.presentation.dealproduct.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import ch.mitaza.android.R;

import io.reactivex.Completable;
import io.reactivex.subjects.PublishSubject;

public class WebViewDescriptionView extends LinearLayout {

    private WebView webView;
    private PublishSubject<Boolean> subject;
    private WebViewClient webClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            subject.onComplete();
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("mailto:")) {
                if (url.startsWith("mailto:")) {
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                    getContext().startActivity(Intent.createChooser(intent, getResources().getString(R.string.send_email_address)));
                }
                return true;
            } else if (url.startsWith("http")) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                getContext().startActivity(intent);
                return true;
            }
            return url.startsWith("file:");
        }
    };

    public WebViewDescriptionView(Context context) {
        super(context);
        init();
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.reusable_web_view_with_header, this, true);
        subject = PublishSubject.create();

        setOrientation(VERTICAL);
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(webClient);
    }

    public WebViewDescriptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Completable setData(String data) {
        if (!TextUtils.isEmpty(data)) {
            setVisibility(VISIBLE);
            // The asset base URL lets relative links in the HTML resolve to files in the app
            // assets.
            webView.loadDataWithBaseURL("file:///android_asset/", data, "text/html", "UTF-8", null);
        } else {
            // With empty data nothing loads, so the returned Completable completes only once some
            // later page finishes.
            setVisibility(GONE);
        }
        return subject.ignoreElements();
    }

}
