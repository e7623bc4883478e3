/*
 * Shows a swipeable intro of SplashFragment pages under a translucent status bar with dark icons.
 */
package com.zensara.newguide.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.zensara.newguide.R;
import com.zensara.newguide.base.BaseActivity;
import com.zensara.newguide.fragment.SplashFragment;

public class GuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        //ViewPage的设置
        QMUIViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return SplashFragment.newInstance(i);
            }

            @Override
            public int getCount() {
                // The count is fixed at three, so SplashFragment.newInstance receives the indexes
                // 0, 1 and 2.
                return 3;
            }
        });
    }
}
