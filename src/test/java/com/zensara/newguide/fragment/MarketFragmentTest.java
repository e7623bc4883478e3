/*
 * Tests the market tab's paged product list: two header rows, then pages of six products loaded as
 * the list scrolls, and a footer once the last page is in. It also covers tapping through to a
 * product and an error layout whose button retries after a failed first load. open() launches
 * TabActivity and keeps the MarketFragment's root view; list() looks the RecyclerView up again on
 * each call because the error layout can take its place.
 */
package com.zensara.newguide.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zensara.newguide.AppTest;
import com.zensara.newguide.R;
import com.zensara.newguide.activity.TabActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class MarketFragmentTest extends AppTest {

    private TabActivity tabs;
    private View market;

    private RecyclerView open() {
        tabs = launch(TabActivity.class, new Intent());
        market = tabs.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MarketFragment)
                .findFirst().get().getView();
        return list();
    }

    /** The list, null while the error layout stands in its place. */
    private RecyclerView list() {
        return market.findViewById(R.id.recyclerView);
    }

    @Test
    public void loadsPagesUnderTheHeadersUntilTheFooterAndOpensAProduct() {
        RecyclerView list = open();
        // Two header rows, then the first page of six products.
        waitFor(() -> list.getAdapter().getItemCount() == 8);
        // Scrolling to the last loaded row is what must trigger the next page.
        list.scrollToPosition(7);
        // The second and last page, then the "no more data" footer.
        waitFor(() -> list.getAdapter().getItemCount() == 15);
        list.scrollToPosition(14);
        idleFor(1000);
        assertNotNull(list.findViewById(R.id.ll_list_bottom));
        list.findViewHolderForAdapterPosition(13).itemView.performClick();
        Intent detail = started(tabs);
        assertEquals("12", detail.getStringExtra("productId"));
        assertEquals("main_list", detail.getStringExtra("mProEnterType"));
    }

    @Test
    public void aFailedLoadShowsTheErrorLayoutWhoseButtonRetries() {
        // A connection to port 1 on loopback is expected to fail, so the first load shows the
        // error layout.
        System.setProperty("okgo.origin", "http://127.0.0.1:1");
        open();
        waitFor(() -> market.findViewById(R.id.btn_empty) != null);
        System.setProperty("okgo.origin", origin());
        market.findViewById(R.id.btn_empty).performClick();
        // list() can still be null while the error layout is shown, hence the null check before
        // the count.
        waitFor(() -> list() != null && list().getAdapter().getItemCount() == 8);
    }
}
