/*
 * Settings screen whose logout button empties the stored "userInfo" entry, sets result 4099 and
 * finishes. Leaving through the top bar sets no result.
 */
package com.zensara.newguide.activity;

import android.os.Bundle;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zensara.newguide.R;
import com.zensara.newguide.base.BaseActivity;
import com.zensara.newguide.util.SPUtils;

/**
 * Settings, opened from the My tab: logging out clears the stored login and returns 4099 so the
 * tab redraws.
 */
public class SetActivity extends BaseActivity {

    private QMUITopBar mTopBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        mTopBar = findViewById(R.id.topBar);
        initSet();
    }

    private void initSet() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        mTopBar.setTitle("设置");
        mTopBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        findViewById(R.id.tv_logout).setOnClickListener(v -> {
            // Writes an empty string instead of removing the key, so code reading userInfo must
            // treat "" as logged out.
            SPUtils.getInstance().put("userInfo", "");
            setResult(4099);
            finish();
        });
    }
}
