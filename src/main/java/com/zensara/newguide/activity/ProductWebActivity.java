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
import com.zensara.newguide.dialog.FirstPartyDownDialog;

/**
 * A product's apply page under the product's name. Back shows the returned products: closing them
 * leaves the page, a product tapped loads its link here.
 */
public class ProductWebActivity extends BaseActivity {

    private QMUITopBar mTopBar;
    private WebView mWebView;
    private FirstPartyDownDialog mDownDialog;

    public static Intent createIntent(Context context, String productName, String linkUrl, String productId, String proEnterType) {
        Intent intent = new Intent(context, ProductWebActivity.class);
        intent.putExtra("productName", productName);
        intent.putExtra("linkUrl", linkUrl);
        intent.putExtra("productId", productId);
        intent.putExtra("proEnterType", proEnterType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        initView();
        initSet();
    }

    @Override
    public void onBackPressed() {
        showDownDialog();
    }

    private void showDownDialog() {
        if (mDownDialog == null) {
            mDownDialog = FirstPartyDownDialog.newInstance();
            // The dialog only reports the close; dismissing it is left to this page.
            mDownDialog.setOnDialogDismissListener(() -> {
                mDownDialog.dismissAllowingStateLoss();
                finish();
            });
            mDownDialog.setClickCallback(item -> {
                mDownDialog.dismissAllowingStateLoss();
                mWebView.loadUrl(item.getLinkUrl());
            });
        }
        mDownDialog.showNow(getSupportFragmentManager(), ProductWebActivity.class.getName());
    }

    private void initSet() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        mTopBar.setTitle(getIntent().getStringExtra("productName"));
        mTopBar.addLeftBackImageButton().setOnClickListener(v -> showDownDialog());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getIntent().getStringExtra("linkUrl"));
    }

    private void initView() {
        mTopBar = findViewById(R.id.topBar);
        mWebView = findViewById(R.id.webView);
    }
}
