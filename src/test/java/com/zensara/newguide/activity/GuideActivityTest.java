/*
 * Walks the three-page guide. The enter button is hidden at first and visible on the last page,
 * and clicking it opens the tabs and closes the guide.
 */
package com.zensara.newguide.activity;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.zensara.newguide.AppTest;
import com.zensara.newguide.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class GuideActivityTest extends AppTest {

    /** The enter button shown on one of the pager's live pages, or null. */
    private static View shownAction(ViewPager pager) {
        // Only pages the pager currently holds as children are checked, so the result depends on
        // which pages are kept alive around the current one.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View action = pager.getChildAt(i).findViewById(R.id.tv_action);
            if (action.getVisibility() == View.VISIBLE) {
                return action;
            }
        }
        return null;
    }

    @Test
    public void lastOfThreePagesOpensTheTabs() {
        GuideActivity guide = launch(GuideActivity.class, new Intent());
        ViewPager pager = guide.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertNull(shownAction(pager));
        // Jumps without animation so the last page becomes current at once.
        pager.setCurrentItem(2, false);
        idleFor(100);
        View action = shownAction(pager);
        assertNotNull(action);
        action.performClick();
        assertEquals(TabActivity.class.getName(), started(guide).getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
