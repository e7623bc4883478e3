/*
 * Checks the product list screen with two classes. Class 1 fits on one page. Class 4 is split over
 * two pages: the second page's load fails, the error layout appears, and its retry button loads
 * the missing page.
 */
package com.zensara.newguide.activity;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zensara.newguide.AppTest;
import com.zensara.newguide.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class ProductListActivityTest extends AppTest {

    /**
     * Set by open so each test can look up views on the launched screen.
     */
    private ProductListActivity screen;

    private RecyclerView open(String title, String productType) {
        screen = launch(ProductListActivity.class,
                ProductListActivity.createIntent(RuntimeEnvironment.getApplication(), title, productType));
        return screen.findViewById(R.id.recyclerView);
    }

    @Test
    public void listsTheFastClassAndOpensAProduct() {
        RecyclerView list = open("高放款率产品", "1");
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("借钱不求人，全程机审，秒批到账", ((TextView) screen.findViewById(R.id.tv_tag)).getText().toString());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("1", started(screen).getStringExtra("productId"));
    }

    @Test
    public void aFailedPageShowsTheErrorLayoutAndItsRetryLoadsThatPage() {
        RecyclerView list = open("新产品来了", "4");
        // The full list: six of its twelve products a page.
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        // From here requests go to port 1 on the loopback address; scrolling to the last row asks
        // for the next page, which the test expects to fail.
        System.setProperty("okgo.origin", "http://127.0.0.1:1");
        list.scrollToPosition(5);
        waitFor(() -> screen.findViewById(R.id.btn_empty) != null);
        System.setProperty("okgo.origin", origin());
        screen.findViewById(R.id.btn_empty).performClick();
        // Both conditions must hold: the list is attached to the window again and holds both
        // pages.
        waitFor(() -> list.isAttachedToWindow() && list.getAdapter().getItemCount() == 12);
        list.scrollToPosition(11);
        idleFor(1000);
        assertEquals("信达钱袋", ((TextView) list.findViewHolderForAdapterPosition(11).itemView
                .findViewById(R.id.tv_product_name)).getText().toString());
    }
}
