/*
 * Shows the current user's identity record read-only. onCreate binds views and sets up the top
 * bar, then fetches the user by the id from UserInfoManager. On success refreshUi fills in the
 * name and ID number and loads four photos, each turning its stored key into a URL through
 * QiNiuUpImageUtil.getUrl.
 */
package com.zensara.newguide.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zensara.baselib.bean.UserInfoBean;
import com.zensara.baselib.http.DcResponse;
import com.zensara.baselib.http.JsonCallBack;
import com.zensara.baselib.http.ServerApi;
import com.zensara.baselib.image.ImageLoader;
import com.zensara.newguide.R;
import com.zensara.newguide.base.BaseActivity;
import com.zensara.newguide.manager.UserInfoManager;
import com.zensara.newguide.util.QiNiuUpImageUtil;

public class PreViewIdentityActivity extends BaseActivity {

    private QMUITopBar mTopBar;
    private TextView mTvUserName;
    private TextView mTvIdCard;
    private ImageView mIvFront;
    private ImageView mIvBackup;
    private ImageView mIvHandleFront;
    private ImageView mIvHandleBackup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_identity);
        initView();
        initSet();
        findUserInfo();
    }

    /**
     * get用户详情
     */
    private void findUserInfo() {
        // Only onSuccess is overridden, so a failed request leaves the fields as the layout
        // defines them.
        ServerApi.findUserInfo(UserInfoManager.getInstance().getUserId(), new JsonCallBack<DcResponse<UserInfoBean>>() {
            @Override
            public void onSuccess(Response<DcResponse<UserInfoBean>> response) {
                UserInfoBean data = response.body().data;
                refreshUi(data);
            }
        });
    }

    /**
     * Each image key maps to one view: face and opposite go to the front and back views, and hold
     * and hold_fan go to the two handheld views.
     */
    private void refreshUi(UserInfoBean data) {
        //身份证信息
        mTvUserName.setText(data.getReal_name());
        mTvIdCard.setText(data.getIdcard());
        ImageLoader.loadImage(this, QiNiuUpImageUtil.getUrl(data.getPic_face()), mIvFront);
        ImageLoader.loadImage(this, QiNiuUpImageUtil.getUrl(data.getPic_opposite()), mIvBackup);
        ImageLoader.loadImage(this, QiNiuUpImageUtil.getUrl(data.getPic_hold()), mIvHandleFront);
        ImageLoader.loadImage(this, QiNiuUpImageUtil.getUrl(data.getPic_hold_fan()), mIvHandleBackup);
    }

    /**
     * Uses light status bar mode; the back button only finishes the activity.
     */
    private void initSet() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        mTopBar.setTitle("我的认证信息");
        mTopBar.addLeftBackImageButton().setOnClickListener(v -> finish());
    }

    private void initView() {
        mTopBar = findViewById(R.id.topBar);
        mTvUserName = findViewById(R.id.tv_user_name);
        mTvIdCard = findViewById(R.id.tv_id_card);
        mIvFront = findViewById(R.id.iv_front);
        mIvBackup = findViewById(R.id.iv_backup);
        mIvHandleFront = findViewById(R.id.iv_handle_front);
        mIvHandleBackup = findViewById(R.id.iv_handle_backup);
    }
}
