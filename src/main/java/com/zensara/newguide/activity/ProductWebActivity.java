package com.zensara.newguide.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.webkit.URLUtil;

import com.blankj.rxbus.RxBus;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.zensara.newguide.dialog.FirstPartyDownDialog;

import java.io.File;

/**
 * A product's apply page under the product's name. A file the page offers, such as the lender's
 * app, is saved in the app's own storage and "down_load_complete" is posted. Back shows the
 * returned products, told of a saved file: closing them leaves the page, a product tapped loads
 * its link here.
 */
public class ProductWebActivity extends WebActivity {

    private FirstPartyDownDialog mDownDialog;
    private File mDownloadedFile;

    public static Intent createIntent(Context context, String productName, String linkUrl, String productId, String proEnterType) {
        Intent intent = new Intent(context, ProductWebActivity.class);
        intent.putExtra("title", productName);
        intent.putExtra("url", linkUrl);
        intent.putExtra("productId", productId);
        intent.putExtra("proEnterType", proEnterType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) ->
                OkGo.<File>get(url).tag(this).execute(new FileCallback(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath(),
                        URLUtil.guessFileName(url, contentDisposition, mimetype)) {
                    @Override
                    public void onSuccess(Response<File> response) {
                        mDownloadedFile = response.body();
                        RxBus.getDefault().post("down_load_complete");
                    }
                }));
    }

    @Override
    public void onBackPressed() {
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
        if (mDownloadedFile != null) {
            mDownDialog.callback(mDownloadedFile);
        }
    }
}
