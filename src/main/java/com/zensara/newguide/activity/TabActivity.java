/*
 * Hosts three fragments in a ViewPager bound to a three-item bottom bar built from parallel icon
 * and title arrays. onCreate's order matters: views are looked up, bar items added and the
 * fragment list filled before the adapter is attached and the bar is bound to the pager. Only then
 * is the phone-state permission requested. Back needs two presses within 3 s to leave. Once
 * READ_PHONE_STATE is granted, a login flag and the device's line number are saved in SPUtils for
 * one-key login.
 */
package com.zensara.newguide.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.chaychan.library.BottomBarItem;
import com.chaychan.library.BottomBarLayout;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.yanzhenjie.permission.AndPermission;
import com.zensara.newguide.R;
import com.zensara.newguide.base.BaseActivity;
import com.zensara.newguide.base.TabFragment;
import com.zensara.newguide.fragment.HomeFragment;
import com.zensara.newguide.fragment.MarketFragment;
import com.zensara.newguide.fragment.MyFragment;
import com.zensara.newguide.util.ObjectUtils;
import com.zensara.newguide.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class TabActivity extends BaseActivity {

    private BottomBarLayout mBottomBar;
    /**
     * List order is page order: index 0 home, 1 market, 2 my. MyAdapter serves pages straight from
     * this list.
     */
    private List<TabFragment> mFragments;

    private ViewPager mVpContent;

    /**
     * The three arrays are parallel: index i of each describes tab i. createBottomBarItem reads
     * all three at the same position, so their lengths must match tabTitles, which drives the loop
     * in initTab.
     */
    private int[] tabSelectRes = {R.mipmap.ic_tab1_bright, R.mipmap.ic_tab2_bright, R.mipmap.ic_tab3_bright};
    private int[] tabUnSelectRes = {R.mipmap.ic_tab1_drak, R.mipmap.ic_tab2_drak, R.mipmap.ic_tab3_drak};
    private String[] tabTitles = {"首页", "借款大全", "我的"};
    /**
     * Set by the first back press and cleared by the timer. While true, the next press exits.
     */
    private boolean backPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab);

        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);

        initView();
        initTab();
        initFragments();
        initSet();
        readTelPhone();
    }

    @Override
    public void onBackPressed() {
        // A second press within the 3000 ms window falls through to the default back handling and
        // closes the activity.
        if (backPressedOnce) {
            super.onBackPressed();
        } else {
            Toast.makeText(this, "再点击一次退出~", Toast.LENGTH_SHORT).show();
            backPressedOnce = true;
            // Only onFinish matters: it clears backPressedOnce after 3000 ms. Ticks are ignored.
            CountDownTimer timer = new CountDownTimer(3000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    backPressedOnce = false;
                }
            };
            timer.start();
        }
    }

    /**
     * 读取phone
     */
    public void readTelPhone() {
        // Only the granted branch is handled, so on denial nothing is stored. "isAllowLogin" is
        // saved as soon as permission is granted, even when no number can be read afterwards.
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.READ_PHONE_STATE)
                .onGranted(permissions -> {
                    SPUtils.getInstance().put("isAllowLogin", true);
                    TelephonyManager teleManager = (TelephonyManager) TabActivity.this
                            .getSystemService(Context.TELEPHONY_SERVICE);

                    // getLine1Number requires this permission, so it is checked again inside the
                    // lambda before the call.
                    if (ActivityCompat.checkSelfPermission(TabActivity.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                        String phoneNumber = teleManager.getLine1Number();
                        // getLine1Number can return null when the SIM exposes no number. In that
                        // case only the login flag remains saved.
                        if (phoneNumber == null) {
                            return;
                        }
                        phoneNumber = phoneNumber.trim();
                        // A trimmed 14-character number loses its first three characters, e.g.
                        // "+8612345678901" becomes "12345678901". Any other length is stored
                        // unchanged.
                        if (phoneNumber.length() == 14) {
                            SPUtils.getInstance().put("oneKeyLoginPhone", phoneNumber.substring(3));
                        } else {
                            SPUtils.getInstance().put("oneKeyLoginPhone", phoneNumber);
                        }
                    }
                })
                .start();
    }

    private void initSet() {
        // Runs after initTab and initFragments, so the adapter sees all three fragments and the
        // bar already holds its items when bound to the pager. An offscreen limit of 2 keeps every
        // page alive.
        mVpContent.setAdapter(new MyAdapter(getSupportFragmentManager()));

        mBottomBar.setViewPager(mVpContent);
        mVpContent.setOffscreenPageLimit(2);
    }

    /**
     * Creates the list only when ObjectUtils reports it empty, then appends the three pages in tab
     * order.
     */
    private void initFragments() {
        if (ObjectUtils.isEmpty(mFragments))
            mFragments = new ArrayList<>();

        mFragments.add(HomeFragment.newInstance());
        mFragments.add(MarketFragment.newInstance());
        mFragments.add(MyFragment.newInstance());
    }

    /**
     * Adds one item per title and starts on tab 0. The selection listener only enlarges the newly
     * selected icon to 1.1; the previous and current positions are not used.
     */
    private void initTab() {
        for (int i = 0; i < tabTitles.length; i++) {
            BottomBarItem item = createBottomBarItem(i);
            mBottomBar.addItem(item);
        }

        mBottomBar.setCurrentItem(0);
        mBottomBar.setSmoothScroll(true);
        mBottomBar.setOnItemSelectedListener((BottomBarItem bottomBarItem, int previousPosition, int currentPosition) -> {
            bottomBarItem.getImageView().animate().scaleX(1.1f).scaleY(1.1f).start();
        });
    }

    private void initView() {
        mVpContent = findViewById(R.id.vp_content);
        mBottomBar = findViewById(R.id.bottomBar);
    }


    /**
     * position indexes all three arrays, so it must be 0..2 or the array access throws.
     */
    private BottomBarItem createBottomBarItem(int position) {
        return new BottomBarItem.Builder(this)
                .titleTextSize(8)
                .titleNormalColor(R.color.minor_text)
                .titleSelectedColor(R.color.blue)
                .marginTop(5)
                .itemPadding(5)
                .create(tabUnSelectRes[position], tabSelectRes[position], tabTitles[position]);
    }

    /**
     * Lets other code switch tabs through the bar, which also moves the bound pager.
     */
    public void setTab(int position) {
        mBottomBar.setCurrentItem(position);
    }

    /**
     * Reads mFragments directly, so initFragments must have filled it before initSet attaches this
     * adapter.
     */
    class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return mFragments.get(i);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

    }

}
