/*
 * Base page for web content. onCreate inflates the layout and binds the top bar and WebView, then
 * sets the title, back button and JavaScript and loads the URL. Subclasses change what is shown by
 * overriding title() and url(). They reach the protected mWebView once super.onCreate returns.
 */
package com.zensara.newguide.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zensara.newguide.R;
import com.zensara.newguide.base.BaseActivity;

/**
 * A web page under its title, such as the user agreement or the privacy policy. Links open in the
 * same view; the top bar's back button acts as Back.
 */
public class WebActivity extends BaseActivity {

    protected QMUITopBar mTopBar;
    protected WebView mWebView;

    /**
     * Always targets WebActivity itself; a subclass needs its own intent builder.
     */
    public static Intent createIntent(Context context, String title, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        initView();
        initSet();
    }

    /**
     * Called from onCreate, before a subclass's own onCreate body runs.
     */
    protected String title() {
        return getIntent().getStringExtra("title");
    }

    protected String url() {
        return getIntent().getStringExtra("url");
    }

    private void initSet() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        mTopBar.setTitle(title());
        // Routes through onBackPressed, so a subclass's override also handles this button.
        mTopBar.addLeftBackImageButton().setOnClickListener(v -> onBackPressed());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(url());
    }

    private void initView() {
        mTopBar = findViewById(R.id.topBar);
        mWebView = findViewById(R.id.webView);
    }
}
