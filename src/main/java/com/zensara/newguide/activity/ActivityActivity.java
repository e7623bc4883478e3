package com.zensara.newguide.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zensara.baselib.util.UrlHelper;
import com.zensara.newguide.R;
import com.zensara.newguide.base.BaseActivity;
import com.zensara.newguide.dialog.ActivityBackDialog;

/**
 * The H5 activity page at the H5 base URL. Back asks through ActivityBackDialog before leaving.
 */
public class ActivityActivity extends BaseActivity {

    private QMUITopBar mTopBar;
    private WebView mWebView;
    private ActivityBackDialog mBackDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        initView();
        initSet();
    }

    @Override
    public void onBackPressed() {
        showBackDialog();
    }

    private void showBackDialog() {
        if (mBackDialog == null) {
            mBackDialog = ActivityBackDialog.newInstance();
        }
        mBackDialog.showNow(getSupportFragmentManager(), ActivityActivity.class.getName());
    }

    private void initSet() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        mTopBar.setTitle("热门活动");
        mTopBar.addLeftBackImageButton().setOnClickListener(v -> showBackDialog());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(UrlHelper.getInstance().getH5BaseUrl());
    }

    private void initView() {
        mTopBar = findViewById(R.id.topBar);
        mWebView = findViewById(R.id.webView);
    }
}
