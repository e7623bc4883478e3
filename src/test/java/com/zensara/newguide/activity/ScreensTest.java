/*
 * Covers several small screens: a product web page whose back press offers other products, and an
 * H5 page that asks before leaving. It also covers the about page, the single-image guide, and
 * logout from settings. The helpers read the top bar title, the URL last loaded into the screen's
 * webView, and a text field.
 */
package com.zensara.newguide.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zensara.baselib.bean.BackProductBean;
import com.zensara.baselib.util.UrlHelper;
import com.zensara.newguide.AppTest;
import com.zensara.newguide.R;
import com.zensara.newguide.manager.UserInfoManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScreensTest extends AppTest {

    private static String title(AppCompatActivity page) {
        return ((QMUITopBar) page.findViewById(R.id.topBar)).getTitle().toString();
    }

    /**
     * Reads the shadow's record of the last URL loaded into the page's webView.
     */
    private static String loaded(AppCompatActivity page) {
        return shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    private static String text(AppCompatActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void productPageBackOffersReturnedProducts() {
        String link = origin() + "/apply/1.html";
        ProductWebActivity page = launch(ProductWebActivity.class,
                ProductWebActivity.createIntent(RuntimeEnvironment.getApplication(), "闪电借", link, "1", "1"));
        assertEquals("闪电借", title(page));
        assertEquals(link, loaded(page));
        page.onBackPressed();
        Dialog dialog = dialog(page);
        RecyclerView list = dialog.findViewById(R.id.recyclerView);
        // Three rows of returned products must be shown before the third is read and clicked.
        waitFor(() -> list.getChildCount() == 3);
        // Its id is taken from the adapter so the expected link can be built without fixing the
        // data in the test.
        BackProductBean.ListBean item = (BackProductBean.ListBean) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getItem(2);
        list.getChildAt(2).performClick();
        // Picking a product loads its apply page into the same screen, closes the dialog and keeps
        // the page open.
        waitFor(() -> (origin() + "/apply/" + item.getId() + ".html").equals(loaded(page)));
        assertFalse(dialog.isShowing());
        assertFalse(page.isFinishing());
        page.onBackPressed();
        // On the second back press, the close icon finishes the page.
        dialog(page).findViewById(R.id.iv_close).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void activityPageAsksBeforeLeaving() {
        ActivityActivity page = launch(ActivityActivity.class, new Intent());
        assertEquals(UrlHelper.getInstance().getH5BaseUrl(), loaded(page));
        page.onBackPressed();
        Dialog dialog = dialog(page);
        // The right button only dismisses the dialog; the left one, on the next back press,
        // finishes the page.
        dialog.findViewById(R.id.btn_right).performClick();
        idleFor(100);
        assertFalse(dialog.isShowing());
        assertFalse(page.isFinishing());
        page.onBackPressed();
        dialog(page).findViewById(R.id.btn_left).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aboutShowsNameAndVersion() {
        AboutOurActivity page = launch(AboutOurActivity.class, new Intent());
        assertEquals("小伍钱包", text(page, R.id.tv_app_name));
        assertEquals("版本号 V1.0", text(page, R.id.tv_version));
    }

    @Test
    public void guideImageFillsTheWidthAndReturns4098WhenAsked() {
        SingleImageActivity page = launch(SingleImageActivity.class, SingleImageActivity.createIntent(
                RuntimeEnvironment.getApplication(), R.mipmap.img_new_guide, 360, 1492, "新手指引", true));
        assertEquals("新手指引", title(page));
        View image = page.findViewById(R.id.iv_image);
        // The height follows the 360 by 1492 ratio with integer division: a view 360 wide is 1492
        // high, and one 720 wide is 2984 high.
        assertEquals(image.getWidth() * 1492 / 360, image.getHeight());
        page.findViewById(R.id.tv_action).performClick();
        // The last createIntent flag decides whether the action button shows; when it does, it
        // finishes with 4098.
        assertEquals(4098, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
        SingleImageActivity plain = launch(SingleImageActivity.class, SingleImageActivity.createIntent(
                RuntimeEnvironment.getApplication(), R.mipmap.img_new_guide, 360, 1492, "新手指引", false));
        assertEquals(View.GONE, plain.findViewById(R.id.tv_action).getVisibility());
    }

    @Test
    public void logOutClearsTheLoginAndReturns4099() {
        login("10001", "13800000000");
        SetActivity page = launch(SetActivity.class, new Intent());
        page.findViewById(R.id.tv_logout).performClick();
        assertFalse(UserInfoManager.getInstance().isLogin());
        assertEquals(4099, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
    }
}
