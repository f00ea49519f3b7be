/*
 * start packs the url and title into the launching Intent, and initViews reads them back, sets the
 * title bar and its back button, then configures the WebView before loading the url. A
 * WebChromeClient drives the progress bar and sends JavaScript prompts to SwipeWebView first.
 */
package com.velretix.jingyu.business.h5;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.velretix.jingyu.R;
import com.velretix.jingyu.base.mvp.BaseActivity;
import com.velretix.jingyu.di.component.AppComponent;
import com.velretix.jingyu.di.module.ActivityModule;

/**
 * Shows the page of the url passed under "h5_url" (the push receiver uses the same key) under the
 * given title.
 */
public class WebActivity extends BaseActivity {

    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    @BindView(R.id.webview)
    SwipeWebView webview;

    public static void start(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("h5_url", url);
        intent.putExtra("h5_title", title);
        activity.startActivity(intent);
    }

    public static void start(Activity activity, String url) {
        // An empty title leaves the title bar blank for pages opened without one.
        start(activity, url, "");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void setupComponent(AppComponent appComponent, ActivityModule activityModule) {

    }

    @Override
    protected void initViews() {
        mTitleView.setTitle(getIntent().getStringExtra("h5_title"));
        mTitleView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webview.getSettings().setJavaScriptEnabled(true);
        // With a client set, links clicked in the page load inside this WebView instead of going
        // to another app.
        webview.setWebViewClient(new WebViewClient());
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressbar.setProgress(newProgress);
                // The bar shows while a load is under way and disappears once progress reaches
                // 100.
                progressbar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            // Prompts starting with "MyApp:" call the page's javascript interfaces
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                // When SwipeWebView handles the prompt, returning true stops the default prompt
                // dialog; other prompts fall through to the default handling.
                if (webview.onJsPrompt(message, result)) {
                    return true;
                }
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        });
        // Loading comes last so the first page already reports progress and prompts through the
        // clients set above.
        webview.loadUrl(getIntent().getStringExtra("h5_url"));
    }

    @Override
    protected void onRetry() {

    }

    @Override
    protected String getPageName() {
        return "H5页面";
    }
}
