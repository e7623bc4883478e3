/*
 * Checks the three-page tab screen. The bottom bar and the pager stay in step whichever side
 * changes, and the back key needs two presses within three seconds to exit. A SIM line number
 * found at start-up is stored without its +86 prefix, together with a login-allowed flag.
 */
package com.zensara.newguide.activity;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.zensara.newguide.AppTest;
import com.zensara.newguide.R;
import com.zensara.newguide.util.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TabActivityTest extends AppTest {

    @Test
    public void bottomBarAndPagerFollowEachOther() {
        TabActivity tabs = launch(TabActivity.class, new Intent());
        ViewPager pager = tabs.findViewById(R.id.vp_content);
        ViewGroup bar = tabs.findViewById(R.id.bottomBar);
        assertEquals(3, pager.getAdapter().getCount());
        bar.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(1);
        // Child 1 of the second bar item is read as its title; after page 1 is chosen through the
        // pager it must show the tab name in the blue colour.
        TextView title = (TextView) ((ViewGroup) bar.getChildAt(1)).getChildAt(1);
        assertEquals("借款大全", title.getText().toString());
        assertEquals(ContextCompat.getColor(tabs, R.color.blue), title.getCurrentTextColor());
        tabs.setTab(0);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void backTwiceWithinThreeSecondsExits() {
        TabActivity tabs = launch(TabActivity.class, new Intent());
        tabs.onBackPressed();
        assertEquals("再点击一次退出~", ShadowToast.getTextOfLatestToast());
        // 3100 ms is just past the three-second window, so the next press counts as a first press
        // again and must not finish; the press after it is inside the new window and does.
        idleFor(3100);
        tabs.onBackPressed();
        assertFalse(tabs.isFinishing());
        tabs.onBackPressed();
        assertTrue(tabs.isFinishing());
    }

    @Test
    public void grantedPhoneStateKeepsTheLineNumber() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("+8613800000000");
        launch(TabActivity.class, new Intent());
        // The stored value is polled rather than read once after launch; +8613800000000 must be
        // saved as 13800000000.
        waitFor(() -> SPUtils.getInstance().getString("oneKeyLoginPhone").equals("13800000000"));
        assertTrue(SPUtils.getInstance().getBoolean("isAllowLogin"));
    }
}
