/*
 * Checks the screen shown after certification: its list holds the first two fast products. Its
 * action button opens the identity preview, and its more row opens the product list and closes
 * this screen.
 */
package com.zensara.newguide.activity;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zensara.newguide.AppTest;
import com.zensara.newguide.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CertificationResultActivityTest extends AppTest {

    @Test
    public void showsFirstTwoFastProductsAndOpensPreview() {
        CertificationResultActivity activity = launch(CertificationResultActivity.class, new Intent());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // The extra idle lets the list lay out its rows, so getChildCount counts the bound row
        // views.
        idleFor(100);
        assertEquals(2, list.getChildCount());
        assertEquals("闪电借", text(list, 0, R.id.tv_product_name));
        assertEquals("50000元", text(list, 1, R.id.tv_loan_max_limit));

        activity.findViewById(R.id.tv_action).performClick();
        assertEquals(PreViewIdentityActivity.class.getName(), started(activity).getComponent().getClassName());
        activity.findViewById(R.id.ll_more).performClick();
        assertEquals(ProductListActivity.class.getName(), started(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /**
     * Reads a text view inside the row at the given child index, which equals the adapter position
     * only while the list is unscrolled.
     */
    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }
}
