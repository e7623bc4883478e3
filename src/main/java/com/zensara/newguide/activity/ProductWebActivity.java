package com.zensara.newguide.activity;

import android.content.Context;
import android.content.Intent;

import com.zensara.newguide.dialog.FirstPartyDownDialog;

/**
 * A product's apply page under the product's name. Back shows the returned products: closing them
 * leaves the page, a product tapped loads its link here.
 */
public class ProductWebActivity extends WebActivity {

    private FirstPartyDownDialog mDownDialog;

    public static Intent createIntent(Context context, String productName, String linkUrl, String productId, String proEnterType) {
        Intent intent = new Intent(context, ProductWebActivity.class);
        intent.putExtra("title", productName);
        intent.putExtra("url", linkUrl);
        intent.putExtra("productId", productId);
        intent.putExtra("proEnterType", proEnterType);
        return intent;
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
    }
}
