/*
 * Drives the phone login screen in one of two modes. One-key mode is chosen in checkStatus when a
 * saved flag and a saved phone are present; otherwise manual mode asks for a phone number and an
 * SMS code. onCreate binds views before listeners and the mode check, because each later step
 * reads the fields set by initView. The text watchers, the agreement checkbox and the mode switch
 * all call enableLogin to gate the send button. The send button then calls requestLogin, which
 * saves the returned user as JSON, broadcasts a login event and closes the screen.
 */
package com.zensara.newguide.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.blankj.rxbus.RxBus;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.zensara.baselib.bean.LoginBean;
import com.zensara.baselib.bean.SmsBean;
import com.zensara.baselib.http.DcResponse;
import com.zensara.baselib.http.JsonCallBack;
import com.zensara.baselib.http.ServerApi;
import com.zensara.baselib.http.Urls;
import com.zensara.newguide.R;
import com.zensara.newguide.base.BaseActivity;
import com.zensara.newguide.listener.MyTextWatcher;
import com.zensara.newguide.manager.MobManager;
import com.zensara.newguide.util.CountDownTimerUtils;
import com.zensara.newguide.util.ObjectUtils;
import com.zensara.newguide.util.SPUtils;
import com.zensara.newguide.util.SpanStrUtils;
import com.zensara.newguide.view.SmoothCheckBox;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;

public class LoginActivity extends BaseActivity {

    /**
     * Passed to setResult after a successful login, but only when the caller supplied a clazzName;
     * 0X99 is 153.
     */
    public static final int LOGIN_RESULT_CODE = 0X99;
    private TextView mTvPinNum1, mTvPinNum2, mTvPinNum3, mTvPinNum4, mYzm, mSend, mTvOtherPhone, mTvAgreement, mTVAgreementPrivacy;
    private LinearLayout mPinCode, mLlPhoneLogin;
    private TextView mTvPasteCode;
    private EditText mUserPhone, mUserCode;
    private SmoothCheckBox mCbAgreement;//同意协议
    /**
     * SMS code taken from the server's sms response. checkCode compares the typed code against it,
     * and it stays empty until getPinCode succeeds.
     */
    private String mAuthCode;
    private ImageView mBack;
    private String clazzName;
    /**
     * isOneKeyLogin records whether one-key login was available at start. isOneKeyLoginStatus is
     * the current mode, and the switch link clears it.
     */
    private boolean isOneKeyLogin = false;
    private boolean isOneKeyLoginStatus = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initIntentParams();
        initView();
        initListener();
        checkStatus();
        initSet();
    }

    /**
     * Both mode flags stay false unless isAllowLogin is true and oneKeyLoginPhone is stored
     * non-empty, so a missing key falls back to manual login.
     */
    private void checkStatus() {
        if (SPUtils.getInstance().getBoolean("isAllowLogin", false)) {
            isOneKeyLogin = ObjectUtils.isNotEmpty(SPUtils.getInstance().getString("oneKeyLoginPhone"));
            isOneKeyLoginStatus = isOneKeyLogin;
        }
        setLoginUI();
    }

    /**
     * 根据登录方式设置登录页面
     */
    private void setLoginUI() {
        // One-key mode hides the phone and code form and shows the switch link; manual mode does
        // the reverse. The same send button is relabelled for each mode.
        if (isOneKeyLoginStatus) {
            mTvOtherPhone.setVisibility(View.VISIBLE);
            mLlPhoneLogin.setVisibility(View.GONE);
            mSend.setText("本机号码登录");
        } else {
            mTvOtherPhone.setVisibility(View.GONE);
            mLlPhoneLogin.setVisibility(View.VISIBLE);
            mSend.setText("立即拿钱");
        }
    }

    protected void initView() {
        mTvPinNum1 = findViewById(R.id.tv_pin_num1);
        mTvPinNum2 = findViewById(R.id.tv_pin_num2);
        mTvPinNum3 = findViewById(R.id.tv_pin_num3);
        mTvPinNum4 = findViewById(R.id.tv_pin_num4);
        mPinCode = findViewById(R.id.pin_code);
        mUserPhone = findViewById(R.id.user_phone);
        mUserCode = findViewById(R.id.user_code);
        mYzm = findViewById(R.id.yzm);
        mLlPhoneLogin = findViewById(R.id.ll_phone_login);
        mSend = findViewById(R.id.send);
        mTvOtherPhone = findViewById(R.id.tv_other_phone);
        mCbAgreement = findViewById(R.id.cb_agreement);
        mTvAgreement = findViewById(R.id.tv_agreement);
        mTVAgreementPrivacy = findViewById(R.id.tv_agreement_privacy);
        mTvPasteCode = findViewById(R.id.tv_paste_code);
        mBack = findViewById(R.id.back);
    }

    /**
     * Runs after checkStatus so that the closing enableLogin call sees the chosen mode. The
     * agreement starts checked, and the pin digits and paste hint stay hidden until they are used.
     */
    private void initSet() {
        QMUIStatusBarHelper.translucent(this);
        mCbAgreement.setChecked(true);
        mPinCode.setVisibility(View.GONE);
        mTvPasteCode.setVisibility(View.GONE);
        enableLogin();
    }

    protected void initListener() {
        mUserPhone.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String phoneNum = mUserPhone.getText().toString();
                // Only at exactly 11 characters does focus move to the code field and the
                // send-code button become enabled. Other lengths leave both as they are.
                if (phoneNum.length() == 11) {
                    mUserPhone.clearFocus();
                    mUserCode.requestFocus();
                    mYzm.setEnabled(true);
                }
                enableLogin();
            }
        });
        mUserCode.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    String code = s.toString();
                    // The code is compared only once four characters are typed, with a warning if
                    // it differs from mAuthCode. enableLogin still runs on every change, so the
                    // button tracks the match.
                    if (code.length() == 4) {
                        if (!checkCode()) {
                            toast("验证码错误");
                        }
                    }
                }
                enableLogin();
            }
        });
        mCbAgreement.setOnCheckedChangeListener((checkBox, isChecked) -> {
            enableLogin();
        });
        mYzm.setOnClickListener((v) -> {
            if (!checkPhone()) {
                toast("请输入正确手机号");
            } else {
                // The countdown on the button starts with 60000 and 1000 before the request is
                // sent, so it runs even if the sms call fails.
                new CountDownTimerUtils(this, mYzm, 60000, 1000).start();
                getPinCode();
            }
        });


        mSend.setOnClickListener((v) -> {
            QMUIKeyboardHelper.hideKeyboard(mSend);
            String pin_code;
            String phone;

            // In one-key mode the phone comes from SPUtils, and the code is generated locally,
            // shown in the four pin views and sent as the login code. In manual mode both fields
            // must be non-empty or the tap stops with a toast.
            if (isOneKeyLoginStatus) {
                phone = SPUtils.getInstance().getString("oneKeyLoginPhone");
                pin_code = createPin_code();
            } else {
                phone = mUserPhone.getText().toString().trim();//登录手机号
                pin_code = mUserCode.getText().toString().trim();//登录验证码
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(getApplicationContext(), "请输入手机号", Toast.LENGTH_LONG).show();
                    return;
                }

                if (TextUtils.isEmpty(pin_code)) {
                    Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_LONG).show();
                    return;
                }
            }

            // If the agreement is unchecked, the tap only warns and re-checks the box, so a second
            // tap goes on to log in. The event records "fast" or "normal" by mode.
            if (mCbAgreement.isChecked()) {
                MobManager.getInstance().onEvent(this, "user_login", "type", isOneKeyLoginStatus? "fast":"normal", false);
                requestLogin(phone, pin_code);
            } else {
                toast("确认已仔细阅读以上2份协议~");
                mCbAgreement.setChecked(true);
            }
        });

        //用户协议
        mTvAgreement.setText(SpanStrUtils.createBuilder("我已阅读并同意")
                .setForegroundColor(ActivityCompat.getColor(this, R.color.minor_text))
                .append("《用户协议》").setForegroundColor(Color.parseColor("#5E80EC"))
                .create());
        mTvAgreement.setOnClickListener((v) -> {
            startActivity(WebActivity.createIntent(this, "用户协议", Urls.baseUrl() + "xy.html?type=1&name=" + "小伍钱包"));
        });
        //隐私协议
        mTVAgreementPrivacy.setOnClickListener((v) -> {
            String url = Urls.baseUrl() + "privacy.html?";
            startActivity(WebActivity.createIntent(this, "隐私协议", url + "app_id=" + 938 + "&channel_id=" + "6"));
        });
        mBack.setOnClickListener((v) -> {
            finish();
        });
        mTvOtherPhone.setOnClickListener((v) -> {
            setLoginUI();
        });
        // Set last, this listener replaces the one just above. It clears one-key mode and hides
        // the keyboard if it is shown. It then redraws the form and recomputes the button, which
        // now needs a valid phone and a matching code.
        mTvOtherPhone.setOnClickListener((v) -> {
            isOneKeyLoginStatus = false;
            if (QMUIKeyboardHelper.isKeyboardVisible(this)) {
                QMUIKeyboardHelper.hideKeyboard(mTvOtherPhone);
            }
            setLoginUI();
            enableLogin();
        });

        //验证码粘贴
        mTvPasteCode.setOnClickListener((v) -> {
            // Setting the text fires the code watcher, which validates the code and updates the
            // button.
            mUserCode.setText(mAuthCode);
        });

    }


    /**
     * @param phone   手机号
     * @param pin_num 登录验证码
     */
    private void requestLogin(String phone, String pin_num) {
        // deviceToken defaults to "0" when none is saved.
        ServerApi.login(phone,
                SPUtils.getInstance().getString("deviceToken", String.valueOf(0)), pin_num,
                new JsonCallBack<DcResponse<LoginBean>>() {
                    @Override
                    public void onSuccess(Response<DcResponse<LoginBean>> response) {
                        // The user is stored as JSON under userInfo before login_success is
                        // posted, so subscribers can read it. The result code is set only when a
                        // clazzName was passed in; either way the screen finishes.
                        LoginBean data = response.body().data;
                        SPUtils.getInstance().put("userInfo", new Gson().toJson(data));
                        RxBus.getDefault().post("login_success");
                        if (ObjectUtils.isNotEmpty(clazzName)) {
                            setResult(LOGIN_RESULT_CODE);
                            finish();
                        } else {
                            finish();
                        }
                    }

                    @Override
                    public void onError(Response<DcResponse<LoginBean>> response) {
                        super.onError(response);
                        toast("登录失败");
                    }
                }
        );

    }

    /**
     * One-key mode always enables the button. Manual mode needs both checkPhone and checkCode, so
     * the button stays disabled until an SMS code has arrived and been typed exactly.
     */
    private void enableLogin() {
        if (isOneKeyLoginStatus) {
            setLoginBtnState(true);
        } else {
            boolean phone = checkPhone();
            boolean code = checkCode();
            setLoginBtnState(phone && code);
        }
    }

    private void setLoginBtnState(boolean enable) {
        mSend.setEnabled(enable);
    }

    /**
     * Returns false when the input is empty or no code has arrived. Otherwise it is true only on
     * an exact match, e.g. typed "1234" with mAuthCode "1234".
     */
    private boolean checkCode() {
        String pinNum = mUserCode.getText().toString().trim();
        if (TextUtils.isEmpty(pinNum)) {
            return false;
        } else {
            if (TextUtils.isEmpty(mAuthCode)) {
                return false;
            } else {
                if (pinNum.equals(mAuthCode)) {
                    return true;
                } else {
                    return false;
                }
            }
        }
    }

    /**
     * Requests an SMS for the trimmed phone. On success the returned code is kept in mAuthCode and
     * shown in the paste hint; on error mAuthCode keeps its previous value.
     */
    private void getPinCode() {
        ServerApi.sms(mUserPhone.getText().toString().trim(),
                SPUtils.getInstance().getString("deviceToken", String.valueOf(0)),
                new JsonCallBack<DcResponse<SmsBean>>() {
                    @Override
                    public void onSuccess(Response<DcResponse<SmsBean>> response) {
                        SmsBean data = response.body().data;
                        mAuthCode = data.getSmsCode();
                        mTvPasteCode.setVisibility(View.VISIBLE);
                        mTvPasteCode.setText("点击粘贴：" + mAuthCode);
                        toast("短信发送成功");
                    }

                    @Override
                    public void onError(Response<DcResponse<SmsBean>> response) {
                        toast("短信发送失败");
                    }
                }
        );
    }

    /**
     * Accepts only trimmed input of 11 characters starting with 1, e.g. "13800000000". The other
     * characters are not checked to be digits.
     */
    private boolean checkPhone() {
        String phone = mUserPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        if (phone.length() != 11 || !phone.startsWith("1")) {
            return false;
        }
        return true;
    }

    /**
     * Draws digits 0-9 into a HashSet until it holds four, so duplicates are redrawn and no digit
     * repeats. The output follows the set's iteration order, not the draw order.
     */
    public String randomNum() {
        // 生成4位随机验证码
        Random random = new Random();
        Set<Integer> pinNums = new HashSet<>();

        while (pinNums.size() < 4) {
            pinNums.add(random.nextInt(10));
        }

        StringBuffer buffer = new StringBuffer();
        for (Iterator<Integer> it = pinNums.iterator(); it.hasNext(); ) {
            buffer.append("" + it.next());
        }
        return buffer.toString();
    }

    /**
     * randomNum always yields four characters, which the four substrings rely on; each digit goes
     * into its own pin view.
     */
    public String createPin_code() {
        String pin_code = randomNum();
        pin_code = pin_code.trim();
        mTvPinNum1.setText(pin_code.substring(0, 1));
        mTvPinNum2.setText(pin_code.substring(1, 2));
        mTvPinNum3.setText(pin_code.substring(2, 3));
        mTvPinNum4.setText(pin_code.substring(3, 4));
        return pin_code;
    }

    /**
     * A caller that passes a clazzName gets LOGIN_RESULT_CODE back on success; initIntentParams
     * reads the extra in onCreate.
     */
    public static Intent createIntent(Context context, String clazzName) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("clazzName", clazzName);
        return intent;
    }

    public void initIntentParams() {
        this.clazzName = getIntent().getStringExtra("clazzName");
    }


}
