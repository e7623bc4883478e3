/*
 * Exercises the home tab's product list inside a launched TabActivity. It covers the seven product
 * names shown in the RecyclerView, the screens its rows and buttons start, reloads triggered by
 * RxBus events, and per-section retry buttons. open() launches the tabs and keeps the
 * HomeFragment's recyclerView in fields the other helpers read, so every test calls it first. One
 * test serves a fake backend from the JDK's HttpServer and switches the okgo.origin system
 * property between it and origin() to change what the list loads.
 */
package com.zensara.newguide.fragment;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.rxbus.RxBus;
import com.sun.net.httpserver.HttpServer;
import com.zensara.newguide.AppTest;
import com.zensara.newguide.R;
import com.zensara.newguide.activity.AboutOurActivity;
import com.zensara.newguide.activity.DetailActivity;
import com.zensara.newguide.activity.ProductSiftActivity;
import com.zensara.newguide.activity.SingleImageActivity;
import com.zensara.newguide.activity.TabActivity;

import org.junit.Test;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class HomeFragmentTest extends AppTest {
    /**
     * Four speed-section names followed by three from the more section; the same name may appear
     * in both sections.
     */
    private static final List<String> SHOWN = Arrays.asList("闪电借", "速达贷", "金豆借", "好享借", "闪电借", "速达贷", "月满花");

    private TabActivity tabs;
    private RecyclerView list;

    private void open() {
        tabs = launch(TabActivity.class, new Intent());
        list = tabs.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof HomeFragment)
                .findFirst().get().getView().findViewById(R.id.recyclerView);
    }

    /** The product names shown, speed section first, then the "more" section. */
    private List<String> names() {
        List<String> names = new ArrayList<>();
        // Only attached child views are scanned, so rows not laid out are missed, and children
        // without a tv_product_name view are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_product_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /**
     * Clicks the first view with that id in the list's view tree, reads the next started intent
     * and asserts its target class before returning it.
     */
    private Intent opened(int viewId, Class<?> screen) {
        list.findViewById(viewId).performClick();
        Intent intent = started(tabs);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void showsFourSpeedAndThreeMoreProductsAndOpensWhatIsTapped() {
        open();
        waitFor(() -> names().equals(SHOWN));
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("1", started(tabs).getStringExtra("productId"));
        list.findViewById(R.id.tv_recommend).performClick();
        // The recommend click starts its screen later; peek leaves the intent queued so
        // started(tabs) can read it on the next line.
        waitFor(() -> shadowOf(tabs).peekNextStartedActivity() != null);
        Intent recommend = started(tabs);
        assertEquals(DetailActivity.class.getName(), recommend.getComponent().getClassName());
        assertEquals("1", recommend.getStringExtra("productId"));
        assertEquals("recommend", recommend.getStringExtra("mProEnterType"));
        assertEquals("1", opened(R.id.iv_action_two, ProductSiftActivity.class).getStringExtra("productType"));
        opened(R.id.iv_two, AboutOurActivity.class);
        Intent guide = opened(R.id.iv_three, SingleImageActivity.class);
        ViewPager pager = tabs.findViewById(R.id.vp_content);
        // Delivers result code 4098 with no data for the guide intent; the fragment must react by
        // moving the pager to page 1, and idleFor gives that change time to happen.
        shadowOf(tabs).receiveResult(guide, 4098, null);
        idleFor(100);
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        // Tapping iv_one must also bring the pager back to page 1 after it was reset to 0.
        list.findViewById(R.id.iv_one).performClick();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void eventsReloadAndAShortSpeedClassIsPaddedFromTheFullList() throws Exception {
        // A server whose class 1 holds products 1 and 3, and whose full list is 3, 1, 4, 2, 5.
        HttpServer fake = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        fake.createContext("/", ex -> {
            // Paths ending in ByClass get ids 1 and 3, and every other path gets 3, 1, 4, 2, 5;
            // each id becomes a row with that id and the name "p" plus the id.
            String ids = ex.getRequestURI().getPath().endsWith("ByClass") ? "13" : "31425";
            StringBuilder rows = new StringBuilder();
            for (char id : ids.toCharArray()) {
                rows.append(rows.length() == 0 ? "" : ",").append("{\"id\":\"").append(id).append("\",\"name\":\"p").append(id).append("\"}");
            }
            // The body is a code 200 envelope with total 1, and Content-Length is the UTF-8 byte
            // count, sent before the body is written.
            byte[] body = ("{\"code\":200,\"data\":{\"total\":1,\"list\":[" + rows + "]}}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        fake.start();
        try {
            open();
            waitFor(() -> names().equals(SHOWN));
            // Redirected only after the first load has shown SHOWN, so only the reload caused by
            // the event reads the fake server.
            System.setProperty("okgo.origin", "http://127.0.0.1:" + fake.getAddress().getPort());
            RxBus.getDefault().post("home_refresh");
            // Class 1 gives p1 and p3, which are padded to four from the full list with p4 and p2,
            // skipping ids already used; the more section then shows the first three of the full
            // list, p3, p1 and p4.
            waitFor(() -> names().equals(Arrays.asList("p1", "p3", "p4", "p2", "p3", "p1", "p4")));
            System.setProperty("okgo.origin", origin());
            // With the origin restored, a login_success event must also reload both sections back
            // to the default names.
            RxBus.getDefault().post("login_success");
            waitFor(() -> names().equals(SHOWN));
        } finally {
            // stop(0) shuts the server down at once, even when an assertion above failed.
            fake.stop(0);
        }
    }

    @Test
    public void eachRetryButtonReloadsItsOwnSection() {
        // Connections to port 1 on loopback are expected to fail, so both first loads fail; the
        // origin is restored right after open so that only the retries succeed.
        System.setProperty("okgo.origin", "http://127.0.0.1:1");
        open();
        System.setProperty("okgo.origin", origin());
        // The first btn_empty found must belong to the speed section, since its retry restores
        // only the first four names; the next one found then reloads the more section.
        list.findViewById(R.id.btn_empty).performClick();
        waitFor(() -> names().equals(SHOWN.subList(0, 4)));
        list.findViewById(R.id.btn_empty).performClick();
        waitFor(() -> names().equals(SHOWN));
    }
}
