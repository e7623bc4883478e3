/*
 * Binds two JSON-built products through HotProductAdapter and checks each row's texts, visibility
 * and enabled state for the "99" and "3" types passed to the constructor. The row helper creates a
 * holder with a plain FrameLayout parent and view type 0, then binds the given position. No
 * RecyclerView or layout pass is involved.
 */
package com.zensara.newguide.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zensara.baselib.bean.ProductBean;
import com.zensara.newguide.AppTest;
import com.zensara.newguide.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class HotProductAdapterTest extends AppTest {

    private static BaseViewHolder row(HotProductAdapter adapter, int position) {
        BaseViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    private static String text(BaseViewHolder row, int id) {
        return ((TextView) row.getView(id)).getText().toString();
    }

    @Test
    public void bindsProductsInTheHotStyle() {
        // Gson parses the string leniently, so unquoted names and single-quoted values are
        // accepted; the first product's rate_type 日 must give the caption 日利率.
        List<ProductBean> products = new Gson().fromJson("[{name:'闪电借',maxMoney:20000,rate:'0.05%',rate_type:'日'},"
                + "{name:'速达贷',maxMoney:50000,rate:'0.8%',rate_type:'月'}]", new TypeToken<List<ProductBean>>() {}.getType());
        HotProductAdapter hot = new HotProductAdapter(products, "99");
        BaseViewHolder first = row(hot, 0);
        assertEquals("闪电借", text(first, R.id.tv_product_name));
        assertEquals("20000", text(first, R.id.tv_loan_max_limit));
        assertEquals("0.05%", text(first, R.id.tv_loan_rate));
        assertEquals("日利率", text(first, R.id.tv_loan_rate_name));
        assertEquals("今日新品 限额200份", text(first, R.id.tv_hint));
        // The percentage is not fixed, so only its range, 60 to 89 by the regex, is checked.
        assertTrue(text(first, R.id.tv_progress).matches("已申请[6-8]\\d%"));
        assertTrue(first.getView(R.id.tv_action).isEnabled());
        assertEquals(View.VISIBLE, first.getView(R.id.fl_tag).getVisibility());
        assertEquals(View.GONE, first.getView(R.id.tv_tag).getVisibility());
        // Type 99's second row is sold out for today.
        BaseViewHolder second = row(hot, 1);
        assertEquals("今日抢完", text(second, R.id.tv_hint));
        assertEquals("明日再来", text(second, R.id.tv_progress));
        // A sold-out row also disables its action button.
        assertFalse(second.getView(R.id.tv_action).isEnabled());
        // Type 3 shows the tag line instead of the progress.
        BaseViewHolder other = row(new HotProductAdapter(products, "3"), 0);
        assertEquals("(98%的用户都在抢)", text(other, R.id.tv_tag));
        assertEquals(View.GONE, other.getView(R.id.ll_progress).getVisibility());
        // With type 3 the tag frame is INVISIBLE rather than GONE, so it still takes its space,
        // while the progress row is GONE and takes none.
        assertEquals(View.INVISIBLE, other.getView(R.id.fl_tag).getVisibility());
    }
}
