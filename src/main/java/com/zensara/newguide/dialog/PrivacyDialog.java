/*
 * Privacy consent dialog: initView sets the title and builds a styled notice. The notice's two
 * bracketed titles are clickable and open the user agreement and privacy pages in WebActivity. The
 * confirm and cancel buttons go to PrivacyCallback. Neither button dismisses the dialog, so the
 * caller decides what agreeing or refusing does.
 */
package com.zensara.newguide.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zensara.baselib.http.Urls;
import com.zensara.newguide.R;
import com.zensara.newguide.activity.WebActivity;
import com.zensara.newguide.base.BaseDialogFragment;
import com.zensara.newguide.util.SpanStrUtils;

public class PrivacyDialog extends BaseDialogFragment {


    public static PrivacyDialog newInstance() {
        Bundle args = new Bundle();
        PrivacyDialog instance = new PrivacyDialog();
        instance.setArguments(args);
        return instance;
    }

    @Override
    protected int fragmentLayoutId() {
        return R.layout.dialog_privacy;
    }

    @Override
    protected void initView(View view) {
        // Outside taps are ignored and the base class consumes the back key, so the user has to
        // pick a button.
        dialog.setCanceledOnTouchOutside(false);
        TextView tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText("小伍钱包隐私政策");
        TextView tv_agreement = view.findViewById(R.id.tv_agreement);
        // LinkMovementMethod is needed for the ClickableSpans below to receive taps; without it
        // the titles render but do nothing.
        tv_agreement.setMovementMethod(LinkMovementMethod.getInstance());
        tv_agreement.setText(SpanStrUtils.createBuilder("点击")
                .setForegroundColor(Color.parseColor("#999999"))
                .append("同意")
                .setForegroundColor(Color.parseColor("#666666"))
                .append("即表示您已阅读并同意我们的\n")
                .setForegroundColor(Color.parseColor("#999999"))
                .append("《用户协议》")
                .setForegroundColor(Color.parseColor("#586dee"))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // The agreement page is xy.html under the server base URL, with type=1.
                        String agreementUrl = Urls.baseUrl() + "xy.html?type=1&name=";
                        startActivity(WebActivity.createIntent(getActivity(), "用户协议", agreementUrl));
                    }
                })
                .append("和")
                .setForegroundColor(Color.parseColor("#999999"))
                .append("《隐私政策》")
                .setForegroundColor(Color.parseColor("#586dee"))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        String secretUrl = Urls.baseUrl() + "privacy.html?";
                        // With these fixed values the page is privacy.html?app_id=938&channel_id=6
                        // under the base URL.
                        StringBuilder privacyUrl = new StringBuilder(secretUrl).append("app_id=").append("938").
                                append("&channel_id=").append("6");
                        startActivity(WebActivity.createIntent(getActivity(), "隐私协议", privacyUrl.toString()));
                    }
                })
                .append("。我们将\n尽全力保护您的个人信息及合法权限,感谢您的信任。")
                .setForegroundColor(Color.parseColor("#999999"))
                .create());
        view.findViewById(R.id.confirm).setOnClickListener(v->{
            // Both buttons do nothing when no callback is set, so set it before showing the
            // dialog.
            if(privacyCallback!=null){
                privacyCallback.onAgreement();
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(v->{
            if(privacyCallback!=null){
                privacyCallback.onDisAgreement();
            }
        });
    }

    /**
     * Set by the caller through setPrivacyCallback; null until then.
     */
    private PrivacyCallback privacyCallback;

    public void setPrivacyCallback(PrivacyCallback privacyCallback) {
        this.privacyCallback = privacyCallback;
    }

    /**
     * Callback for the two buttons: onAgreement for confirm, onDisAgreement for cancel.
     */
    public interface  PrivacyCallback{
        void onAgreement();
        void onDisAgreement();
    }
}
