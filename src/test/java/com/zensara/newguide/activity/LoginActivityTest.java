/*
 * Drives the login screen through three paths: SMS code login, one-key login with a stored number,
 * and a failed code request. Each test checks the toasts, whether the screen finishes with
 * LoginActivity.LOGIN_RESULT_CODE, and what UserInfoManager then holds.
 */
package com.zensara.newguide.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.rxbus.RxBus;
import com.zensara.newguide.AppTest;
import com.zensara.newguide.R;
import com.zensara.newguide.manager.UserInfoManager;
import com.zensara.newguide.util.SPUtils;
import com.zensara.newguide.view.SmoothCheckBox;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTest {

    @Test
    public void smsCodeLogsInAndAnswersTheCaller() {
        List<String> events = new ArrayList<>();
        // Collects every string posted on the bus under this test as tag, so the login event can
        // be checked after the screen closes.
        RxBus.getDefault().subscribe(this, new RxBus.Callback<String>() {
            @Override
            public void onEvent(String event) {
                events.add(event);
            }
        });
        LoginActivity login = launch(LoginActivity.class,
                LoginActivity.createIntent(RuntimeEnvironment.getApplication(), DetailActivity.class.getName()));
        login.findViewById(R.id.tv_agreement).performClick();
        assertTrue(started(login).getStringExtra("url").contains("xy.html"));
        TextView yzm = login.findViewById(R.id.yzm);
        TextView paste = login.findViewById(R.id.tv_paste_code);
        EditText code = login.findViewById(R.id.user_code);
        ((EditText) login.findViewById(R.id.user_phone)).setText("13800000301");
        yzm.performClick();
        waitFor(() -> paste.getVisibility() == View.VISIBLE);
        assertFalse(yzm.isEnabled());
        // The code button stays disabled through the countdown; after a minute of idle time it is
        // enabled again with its original label.
        idleFor(60000);
        assertTrue(yzm.isEnabled());
        assertEquals("获取验证码", yzm.getText().toString());
        paste.performClick();
        // After pasting, the hint reads its prefix followed by whatever the code field now holds.
        assertEquals("点击粘贴：" + code.getText(), paste.getText().toString());

        SmoothCheckBox agreement = login.findViewById(R.id.cb_agreement);
        // With the agreement unchecked, the first send only shows the reminder toast and ticks the
        // box; the second send performs the login.
        agreement.setChecked(false);
        login.findViewById(R.id.send).performClick();
        assertEquals("确认已仔细阅读以上2份协议~", ShadowToast.getTextOfLatestToast());
        assertTrue(agreement.isChecked());
        assertTrue(login.findViewById(R.id.send).isEnabled());
        login.findViewById(R.id.send).performClick();
        waitFor(login::isFinishing);
        // The subscription is dropped before the asserts, so the collected list is final.
        RxBus.getDefault().unregister(this);
        assertEquals(LoginActivity.LOGIN_RESULT_CODE, shadowOf(login).getResultCode());
        assertEquals("13800000301", UserInfoManager.getInstance().getUserPhone());
        assertTrue(events.contains("login_success"));
    }

    /** One-key login with the number the tabs kept, refused by the server, then accepted. */
    @Test
    public void oneKeyLoginUsesTheKeptNumber() {
        // Preferences the one-key path reads: the flag that allows it and the number it sends.
        SPUtils.getInstance().put("isAllowLogin", true);
        SPUtils.getInstance().put("oneKeyLoginPhone", "5550100");
        LoginActivity login = launch(LoginActivity.class, new Intent());
        TextView send = login.findViewById(R.id.send);
        assertEquals("本机号码登录", send.getText().toString());
        send.performClick();
        // The first number is refused: a failure toast appears and no user is logged in.
        waitFor(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserInfoManager.getInstance().isLogin());

        // Only the stored number changes; the same send button retries with it.
        SPUtils.getInstance().put("oneKeyLoginPhone", "13800000302");
        send.performClick();
        waitFor(login::isFinishing);
        assertEquals("13800000302", UserInfoManager.getInstance().getUserPhone());
    }

    /** A code request that fails shows no code, says so and leaves login off. */
    @Test
    public void failedSmsRequestGivesNoCode() {
        refuseRequests();
        LoginActivity login = launch(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.user_phone)).setText("13800000303");
        login.findViewById(R.id.yzm).performClick();
        waitFor(() -> "短信发送失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, login.findViewById(R.id.tv_paste_code).getVisibility());
        assertFalse(login.findViewById(R.id.send).isEnabled());
    }
}
