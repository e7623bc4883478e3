package com.zensara.newguide.activity;

import com.zensara.baselib.util.UrlHelper;
import com.zensara.newguide.dialog.ActivityBackDialog;

/**
 * The H5 activity page at the H5 base URL. Back asks through ActivityBackDialog before leaving.
 */
public class ActivityActivity extends WebActivity {

    private ActivityBackDialog mBackDialog;

    @Override
    protected String title() {
        return "热门活动";
    }

    @Override
    protected String url() {
        return UrlHelper.getInstance().getH5BaseUrl();
    }

    @Override
    public void onBackPressed() {
        if (mBackDialog == null) {
            mBackDialog = ActivityBackDialog.newInstance();
        }
        mBackDialog.showNow(getSupportFragmentManager(), ActivityActivity.class.getName());
    }
}
