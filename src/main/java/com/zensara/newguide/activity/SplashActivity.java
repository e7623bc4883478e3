/*
 * Shows the launcher logo and app name, then probes the network to choose the API and H5 base URLs
 * before moving on. Once the window is attached, detectOutDomain sends a GET to the first host. On
 * success it picks the first URL pair, reports and calls splash. On error it hands over to
 * detectInDomain, which probes a second host. Success there picks the second pair, error falls
 * back to the first pair, and onFinish then reports and calls splash. splash either opens the tab
 * screen or first shows a privacy dialog whose agreement is persisted in SPUtils.
 */
package com.zensara.newguide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.zensara.baselib.http.DcResponse;
import com.zensara.baselib.http.JsonCallBack;
import com.zensara.baselib.http.ServerApi;
import com.zensara.baselib.util.UrlHelper;
import com.zensara.newguide.R;
import com.zensara.newguide.base.BaseActivity;
import com.zensara.newguide.dialog.PrivacyDialog;
import com.zensara.newguide.util.SPUtils;

public class SplashActivity extends BaseActivity {
    private ImageView mIvLogo;
    private TextView mTvAppName;

    private ImageView mMyImageView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        QMUIStatusBarHelper.translucent(this);

        mMyImageView = findViewById(R.id.my_image_view);

        mIvLogo = findViewById(R.id.iv_logo);
        mTvAppName = findViewById(R.id.tv_app_name);

        mIvLogo.setImageResource(R.mipmap.ic_launcher);
        mTvAppName.setText("小伍钱包");
    }


    /**
     * Sends a fixed set of values through ServerApi.report and ignores the success body. It runs
     * only after a probe callback has set the base URLs.
     */
    private void report() {
        ServerApi.report(
                "32",
                String.valueOf(938),
                "6",
                "110",
                "小伍钱包",
                new JsonCallBack<DcResponse<Void>>() {
                    @Override
                    public void onSuccess(Response<DcResponse<Void>> response) {

                    }
                });
    }

    /**
     * The launch flow starts here rather than in onCreate. Everything after the layout hangs off
     * the probe chain started by this call.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        detectOutDomain();
    }

    /**
     * When the stored "isAgreePrivacy" flag is true, the dialog is skipped and the tab screen
     * opens after the delay.
     */
    private void splash() {
        if (SPUtils.getInstance().getBoolean("isAgreePrivacy")) {
            toTab();
        } else {
            final PrivacyDialog privacyDialog = PrivacyDialog.newInstance();
            privacyDialog.showNow(getSupportFragmentManager(), SplashActivity.class.getName());
            privacyDialog.setPrivacyCallback(new PrivacyDialog.PrivacyCallback() {
                @Override
                public void onAgreement() {
                    // Saving the flag before navigating means later launches go straight to toTab.
                    SPUtils.getInstance().put("isAgreePrivacy", true);
                    toTab();
                }

                @Override
                public void onDisAgreement() {
                    // Declining closes the splash without ever opening the tab screen.
                    finish();
                }
            });
        }
    }

    private void toTab() {
        // Waits 1500 ms on the calling thread's looper. Calling finish after startActivity drops
        // the splash from the back stack, so back from the tabs does not return here.
        new Handler().postDelayed(() -> {
            startActivity(new Intent(this, TabActivity.class));
            finish();
        }, 1500);
    }

    private void detectOutDomain() {
        StringCallback callback = new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                UrlHelper.getInstance().setBaseUrl("https://mapi.loan-a.example/");
                UrlHelper.getInstance().setH5BaseUrl("https://app.loan-a.example/");
                report();
                splash();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                detectInDomain();
            }
        };

        // Any successful response counts as reachable; the body is never read. Tagging with the
        // activity groups the request under it.
        OkGo.<String>get("http://mapi.loan-a.example/generate_204")
                .tag(this)
                .execute(callback);
    }

    private void detectInDomain() {
        StringCallback callback = new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                UrlHelper.getInstance().setBaseUrl("https://mapi.loan-b.example/");
                UrlHelper.getInstance().setH5BaseUrl("https://app.loan-b.example/");
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                UrlHelper.getInstance().setBaseUrl("https://mapi.loan-a.example/");
                UrlHelper.getInstance().setH5BaseUrl("https://app.loan-a.example/");
            }

            @Override
            public void onFinish() {
                // OkGo calls onFinish after either onSuccess or onError, so report and splash run
                // once whichever way the second probe ends.
                report();
                splash();
            }
        };

        // This second probe only decides which URL pair is set; both outcomes continue the launch.
        OkGo.<String>get("http://c.51y5.net/generate_204")
                .tag(this)
                .execute(callback);
    }
}
