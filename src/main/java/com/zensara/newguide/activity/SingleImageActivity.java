/*
 * Shows one drawable full width under the title extra, its height scaled from the width and height
 * extras; createIntent packs all five extras this screen reads. With showAction the bottom button
 * sets result 4098 and finishes, which only a caller that started it for a result receives.
 */
package com.zensara.newguide.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zensara.newguide.R;
import com.zensara.newguide.base.BaseActivity;

/**
 * One long image shown full width at its width:height ratio under a title. With showAction, a
 * button at the bottom returns result 4098 and closes.
 */
public class SingleImageActivity extends BaseActivity {

    private QMUITopBar mTopBar;
    private ImageView mIvImage;
    private View mTvAction;

    public static Intent createIntent(Context context, int imageRes, int width, int height, String title, boolean showAction) {
        Intent intent = new Intent(context, SingleImageActivity.class);
        intent.putExtra("imageRes", imageRes);
        intent.putExtra("width", width);
        intent.putExtra("height", height);
        intent.putExtra("title", title);
        intent.putExtra("showAction", showAction);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_image);
        initView();
        initSet();
    }

    private void initSet() {
        Intent intent = getIntent();
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        mTopBar.setTitle(intent.getStringExtra("title"));
        mTopBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        // Multiplies before dividing to keep integer precision: a 1080 px screen with width 750
        // and height 3000 gives 1080 * 3000 / 750 = 4320 px. A missing width falls back to 1 and a
        // missing height to 0; a width extra of 0 makes the division throw.
        mIvImage.getLayoutParams().height = QMUIDisplayHelper.getScreenWidth(this)
                * intent.getIntExtra("height", 0) / intent.getIntExtra("width", 1);
        mIvImage.setImageResource(intent.getIntExtra("imageRes", 0));
        mTvAction.setVisibility(intent.getBooleanExtra("showAction", false) ? View.VISIBLE : View.GONE);
        mTvAction.setOnClickListener(v -> {
            setResult(4098);
            finish();
        });
    }

    private void initView() {
        mTopBar = findViewById(R.id.topBar);
        mIvImage = findViewById(R.id.iv_image);
        mTvAction = findViewById(R.id.tv_action);
    }
}
