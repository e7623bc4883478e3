/*
 * Shows the About screen. onCreate inflates the layout and looks up the three views before initSet
 * fills them; initSet dereferences those fields. The name comes from the application label and the
 * version from the package's versionName.
 */
package com.zensara.newguide.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zensara.newguide.R;
import com.zensara.newguide.base.BaseActivity;

/**
 * About: the app's logo, name and version.
 */
public class AboutOurActivity extends BaseActivity {

    private QMUITopBar mTopBar;
    private TextView mTvAppName;
    private TextView mTvVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_our);
        initView();
        initSet();
    }

    private void initSet() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        mTopBar.setTitle("关于我们");
        mTopBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        mTvAppName.setText(getApplicationInfo().loadLabel(getPackageManager()));
        try {
            // A versionName of "1.2.0" shows as "版本号 V1.2.0"; if the lookup throws, the text stays
            // as the layout set it.
            mTvVersion.setText("版本号 V" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // The app always finds its own package.
        }
    }

    private void initView() {
        mTopBar = findViewById(R.id.topBar);
        mTvAppName = findViewById(R.id.tv_app_name);
        mTvVersion = findViewById(R.id.tv_version);
    }
}
