/*
 * Checks the sifted product screen. The first load fails and shows the error layout, and its retry
 * lists class 3. A click on a row opens that product's detail with the low_list entry type.
 */
package com.zensara.newguide.activity;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zensara.newguide.AppTest;
import com.zensara.newguide.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class ProductSiftActivityTest extends AppTest {

    @Test
    public void aFailedLoadRetriesThenListsTheClassAboveTheFooterLine() {
        // Set before launch so the very first request goes to port 1 on the loopback address.
        System.setProperty("okgo.origin", "http://127.0.0.1:1");
        ProductSiftActivity screen = launch(ProductSiftActivity.class,
                ProductSiftActivity.createIntent(RuntimeEnvironment.getApplication(), "3", "超低利息产品"));
        waitFor(() -> screen.findViewById(R.id.btn_empty) != null);
        System.setProperty("okgo.origin", origin());
        screen.findViewById(R.id.btn_empty).performClick();
        // The five products of class 3, then the footer line.
        waitFor(() -> screen.findViewById(R.id.recyclerView) != null);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = started(screen);
        assertEquals("2", detail.getStringExtra("productId"));
        assertEquals("low_list", detail.getStringExtra("mProEnterType"));
        list.scrollToPosition(5);
        idleFor(1000);
        assertEquals("到底了，小主 钱借款到了没~", ((TextView) list.findViewHolderForAdapterPosition(5).itemView).getText().toString());
    }
}
