/*
 * Account tab whose header and menus depend on whether the user is logged in. initSet reads the
 * login state and sets the phone text, the header image and the visibility of the third menu
 * child. It runs at view creation, when a "login_success" string arrives on RxBus, and from
 * onActivityResult. Menu taps open the activity page, the credit-certification flow, a business
 * email dialog or settings. The certification entry asks the server for the user's submission
 * flags and then routes to the result screen, the certification form, the login screen or a
 * preview screen, depending on login state and the response.
 */
package com.zensara.newguide.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.rxbus.RxBus;
import com.lzy.okgo.model.Response;
import com.zensara.baselib.bean.CheckCreditBean;
import com.zensara.baselib.http.DcResponse;
import com.zensara.baselib.http.JsonCallBack;
import com.zensara.baselib.http.ServerApi;
import com.zensara.newguide.R;
import com.zensara.newguide.activity.ActivityActivity;
import com.zensara.newguide.activity.CertificationActivity;
import com.zensara.newguide.activity.CertificationResultActivity;
import com.zensara.newguide.activity.LoginActivity;
import com.zensara.newguide.activity.PreViewIdentityActivity;
import com.zensara.newguide.activity.SetActivity;
import com.zensara.newguide.base.TabFragment;
import com.zensara.newguide.dialog.EmailDialog;
import com.zensara.newguide.manager.MobManager;
import com.zensara.newguide.manager.UserInfoManager;

public class MyFragment extends TabFragment {
    private LinearLayout mLlUserInfo;
    private TextView mTvUserPhone;
    private LinearLayout mLlMenu1;
    private LinearLayout mLlMenu2;
    private ImageView mIvUserHeader;
    private LinearLayout mMenuContainer;

    public static MyFragment newInstance() {
        Bundle args = new Bundle();
        MyFragment fragment = new MyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_our, container, false);

        // initView must run first so that initSet has its views.
        initView(view);

        initSet();

        return view;
    }

    private void initSet() {
        if(UserInfoManager.getInstance().isLogin()) {
            mTvUserPhone.setText(UserInfoManager.getInstance().getUserPhone());
            // Child 2 of the menu container is the settings entry (see its click listener below),
            // hidden while logged out.
            mMenuContainer.getChildAt(2).setVisibility(View.VISIBLE);
            mIvUserHeader.setImageResource(R.mipmap.img_login_user_header);
        }else {
            mTvUserPhone.setText("欢迎登录");
            mMenuContainer.getChildAt(2).setVisibility(View.GONE);
            mIvUserHeader.setImageResource(R.mipmap.icon_user_header);
        }
    }

    private void initView(View view) {
        mLlUserInfo = view.findViewById(R.id.ll_user_info);
        mTvUserPhone = view.findViewById(R.id.tv_user_phone);
        mLlMenu1 = view.findViewById(R.id.ll_menu_1);
        mLlMenu2 = view.findViewById(R.id.ll_menu_2);
        mIvUserHeader = view.findViewById(R.id.iv_user_header);
        mMenuContainer = view.findViewById(R.id.menu_container);

        // Logs the event and opens the activity page with no login check.
        mLlMenu1.setOnClickListener(v -> {
            MobManager.getInstance().onEvent(mActivity, "my_rich_enter", false);
            startActivity(new Intent(mActivity, ActivityActivity.class));
        });

        mLlMenu2.setOnClickListener(v -> {

            ServerApi.checkIsCredit(UserInfoManager.getInstance().getUserId(), new JsonCallBack<DcResponse<CheckCreditBean>>() {
                @Override
                public void onSuccess(Response<DcResponse<CheckCreditBean>> response) {
                    MobManager.getInstance().onEvent(mActivity, "my_auth_enter", false);
                    if(UserInfoManager.getInstance().isLogin()) {
                        CheckCreditBean data = response.body().data;
                        if(data.getIs_sub_basic().equals("1") && data.getIs_sub_pic().equals("1")) {
                            startActivity(new Intent(mActivity, CertificationResultActivity.class));
                        }else {
                            startActivity(new Intent(mActivity, CertificationActivity.class));
                        }
                    }else {
                        startActivity(new Intent(mActivity, LoginActivity.class));
                    }
                }

                @Override
                public void onError(Response<DcResponse<CheckCreditBean>> response) {
                    startActivity(new Intent(mActivity, PreViewIdentityActivity.class));
                }
            });

        });

        // Logged-out users go straight to login without a server call. When logged in, the check
        // result decides the route: both basic info and pictures flagged "1" opens the result
        // screen, any other combination opens the certification form, and a failed request opens
        // the preview screen.
        mLlMenu2.setOnClickListener(v -> {
            // 去信用认证页
            if(UserInfoManager.getInstance().isLogin()) {
                ServerApi.checkIsCredit(UserInfoManager.getInstance().getUserId(), new JsonCallBack<DcResponse<CheckCreditBean>>() {
                    @Override
                    public void onSuccess(Response<DcResponse<CheckCreditBean>> response) {
                        MobManager.getInstance().onEvent(mActivity, "my_auth_enter", false);
                        // Checked again when the response arrives, so a logout during the request
                        // sends the user to login.
                        if(UserInfoManager.getInstance().isLogin()) {
                            CheckCreditBean data = response.body().data;
                            // equals is called on both flags, so neither may be null. Example:
                            // basic "1" with pic "1" opens the result screen, while basic "1" with
                            // pic "0" opens the form.
                            if(data.getIs_sub_basic().equals("1") && data.getIs_sub_pic().equals("1")) {
                                startActivity(new Intent(mActivity, CertificationResultActivity.class));
                            }else {
                                startActivity(new Intent(mActivity, CertificationActivity.class));
                            }
                        }else {
                            startActivity(new Intent(mActivity, LoginActivity.class));
                        }
                    }

                    @Override
                    public void onError(Response<DcResponse<CheckCreditBean>> response) {
                        startActivity(new Intent(mActivity, PreViewIdentityActivity.class));
                    }
                });
            }else {
                startActivity(new Intent(mActivity, LoginActivity.class));
            }
        });

        // Child 0 of the menu container opens the business contact email dialog.
        mMenuContainer.getChildAt(0).setOnClickListener(v -> {
            // 商务合作邮箱弹窗
            showBusinessDialog();

        });

        mMenuContainer.getChildAt(2).setOnClickListener(v -> {
            // Opens settings with request code 4099; the result comes back through
            // onActivityResult.
            startActivityForResult(new Intent(mActivity, SetActivity.class), 4099);
        });

        // Does nothing once the user is logged in.
        mLlUserInfo.setOnClickListener(v -> {
            // 点击去登录
            if(!UserInfoManager.getInstance().isLogin()) {
                startActivity(new Intent(mActivity, LoginActivity.class));
            }
        });

        // Subscribes with this fragment as the subscriber key. String events are delivered here,
        // and only "login_success" refreshes the header and menus.
        RxBus.getDefault().subscribe(this, new RxBus.Callback<String>() {

            @Override
            public void onEvent(String event) {

                if(event.equals("login_success")) {
                    // 刷新界面
                    initSet();
                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result returns before super is called, so nothing further handles it.
        if(resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        // initSet runs again only when resultCode is 4099, the same number used as the request
        // code for settings.
        if(resultCode == 4099) {
            initSet();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showBusinessDialog() {
        EmailDialog dialog = EmailDialog.newInstance();
        // showNow adds the dialog at once instead of scheduling the transaction, tagged with this
        // class name.
        dialog.showNow(getFragmentManager(), MyFragment.class.getName());
    }
}
